// Stand-in for the Android support library's AppCompatActivity under its short name c: the same
// activity, with i() giving the action bar in its short form a.
package android.support.v7.app;

public class c extends AppCompatActivity {

    /** getSupportActionBar() as an a, or null when the activity has no action bar. */
    public a i() {
        android.app.ActionBar bar = getActionBar();
        return bar == null ? null : new a(bar);
    }
}
