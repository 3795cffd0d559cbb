/*
 * Builds the about screen on the shared sub-screen base. The action bar gets the back arrow and
 * the about title. One button replaces this screen with the privacy screen, and the other shows
 * the about dialog from AppActions while this screen stays open.
 */
package com.ixberix.clean.master.lite.battery.saver;

import android.os.Bundle;
import android.util.Log;
import android.view.View;

/**
 * Screen with the about text of the app, which opens the privacy policy or the app's about
 * dialog.
 */
public class AboutActivity extends SubScreenActivity {

    protected void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_about);
            setUpActionBar(R.string.title_activity_about);
            findViewById(R.id.btnPrivacy).setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // openActivity starts the privacy screen and then finishes this one, so this
                    // screen does not stay behind it.
                    openActivity(PrivacyActivity.class);
                }
            });
            findViewById(R.id.btnAboutApp).setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    AppActions.showAboutDialog(AboutActivity.this);
                }
            });
        } catch (NullPointerException | IllegalStateException | SecurityException e) {
            // Any runtime failure during setup is only logged and ends the setup, so the steps
            // after it, such as the listeners, are not set.
            Log.e("exception", "" + e);
        } catch (RuntimeException e) {
            Log.e("exception", "" + e);
        }
    }
}
