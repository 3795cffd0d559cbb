// Stand-in for the Android support library's ContextCompat under its short name b.
package android.support.v4.a;

import android.content.Context;

import java.io.File;

public class b {

    /** The app's external files directories of the given type, one for each storage volume. */
    public static File[] a(Context context, String type) {
        return context.getExternalFilesDirs(type);
    }
}
