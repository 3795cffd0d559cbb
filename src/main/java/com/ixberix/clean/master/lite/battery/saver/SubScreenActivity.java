package com.ixberix.clean.master.lite.battery.saver;

import android.app.ActivityOptions;
import android.content.Intent;
import android.os.Build;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

/**
 * Base of the screens that MainActivity opens in place of itself (about, app manager, language):
 * their action bar's up button and back both lead to MainActivity, and every finish plays the
 * slide-right transition.
 */
public abstract class SubScreenActivity extends AppCompatActivity {

    /**
     * Starts cls with the slide-left transition above API 15, then finishes this screen.
     */
    void openActivity(Class cls) {
        Intent intent = new Intent(this, cls);
        // makeCustomAnimation arrived in API 16, the first level above ICE_CREAM_SANDWICH_MR1
        // (15); older phones start the screen without it.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
            startActivity(intent, ActivityOptions.makeCustomAnimation(this, R.anim.slide_in_left, R.anim.slide_out_left).toBundle());
        } else {
            startActivity(intent);
        }
        // This screen finishes as the next one starts, so it is not there to come back to.
        finish();
    }

    /**
     * Shows the back arrow and the title on the window's action bar.
     */
    void setUpActionBar(int titleId) {
        // Null under a theme without an action bar; the NullPointerException then lands in the
        // subclass's onCreate catch.
        ActionBar actionBar = getSupportActionBar();
        actionBar.setHomeAsUpIndicator(R.drawable.back_w);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeButtonEnabled(true);
        actionBar.setTitle(getString(titleId));
    }

    public void finish() {
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
        super.finish();
    }

    /**
     * MainActivity finished itself when it opened this screen, so back starts it anew rather than
     * returning to it.
     */
    public void onBackPressed() {
        openActivity(MainActivity.class);
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        // android.R.id.home is the action bar's up button.
        if (item.getItemId() != android.R.id.home) {
            return super.onOptionsItemSelected(item);
        }
        openActivity(MainActivity.class);
        return true;
    }
}
