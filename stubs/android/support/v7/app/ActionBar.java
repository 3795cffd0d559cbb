// Stand-in for the Android support library's ActionBar: forwards to the framework action bar.
package android.support.v7.app;

public class ActionBar {

    private final android.app.ActionBar bar;

    ActionBar(android.app.ActionBar bar) {
        this.bar = bar;
    }

    /** Home-as-up indicator drawable. */
    public void a(int resId) {
        bar.setHomeAsUpIndicator(resId);
    }

    /** Shows home as up. */
    public void a(boolean showHomeAsUp) {
        bar.setDisplayHomeAsUpEnabled(showHomeAsUp);
    }

    /** Enables the home button. */
    public void b(boolean enabled) {
        bar.setHomeButtonEnabled(enabled);
    }

    /** Title. */
    public void a(CharSequence title) {
        bar.setTitle(title);
    }
}
