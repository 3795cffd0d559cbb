// Stand-in for the Android design library's Snackbar: the message is shown as a Toast of the same
// length. A toast has no button, so the action is not shown.
package android.support.design.widget;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

public class Snackbar {

    /**
     * This is Toast's value; the library's Snackbar.LENGTH_LONG is 0.
     */
    public static final int LENGTH_LONG = Toast.LENGTH_LONG;

    private final Context context;
    private final CharSequence text;
    private final int duration;

    private Snackbar(Context context, CharSequence text, int duration) {
        this.context = context;
        this.text = text;
        this.duration = duration;
    }

    public static Snackbar make(View view, CharSequence text, int duration) {
        return new Snackbar(view.getContext(), text, duration);
    }

    public Snackbar setAction(CharSequence text, View.OnClickListener listener) {
        return this;
    }

    public void show() {
        Toast.makeText(context, text, duration).show();
    }
}
