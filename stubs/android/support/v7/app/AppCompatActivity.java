// Stand-in for the Android support library's AppCompatActivity: a plain framework Activity whose
// "support" action bar is the framework action bar of the window.
package android.support.v7.app;

import android.app.Activity;
import android.support.v7.widget.Toolbar;

public class AppCompatActivity extends Activity {

    /** Makes the toolbar this activity's action bar. */
    public void setSupportActionBar(Toolbar toolbar) {
        setActionBar(toolbar);
    }

    /** The window's action bar, or null when the activity has none (e.g. a NoActionBar theme). */
    public ActionBar getSupportActionBar() {
        android.app.ActionBar bar = getActionBar();
        // New wrapper each call; the library keeps one.
        return bar == null ? null : new ActionBar(bar);
    }
}
