// Stand-in for the Android support library's ActionBar under its short name a.
package android.support.v7.app;

public class a extends ActionBar {

    a(android.app.ActionBar bar) {
        super(bar);
    }
}
