// Stand-in for the Android support library's AlertDialog under its short name b, with its
// Builder as the nested b.a.
package android.support.v7.app;

import android.content.Context;

public class b extends AlertDialog {

    b(Context context) {
        super(context);
    }

    public static class a extends AlertDialog.Builder {

        public a(Context context) {
            super(context);
        }

        @Override
        public b b() {
            return fill(new b(context));
        }
    }
}
