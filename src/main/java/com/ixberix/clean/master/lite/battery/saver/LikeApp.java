/*
 * Shows the rate prompt. The rate button hands the activity to AppActions.rateApp, and the later
 * button finishes the prompt. The close always plays the slide-right transition.
 */
package com.ixberix.clean.master.lite.battery.saver;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;

/**
 * Rate prompt that MainActivity opens after enough launches: rate now, or later back to
 * MainActivity.
 */
public class LikeApp extends AppCompatActivity {

    public void finish() {
        // Setting the animation before super.finish makes it apply to this close, whether it comes
        // from the later button or from back, since back finishes the activity by default.
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
        super.finish();
    }

    protected void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_like_app);
            findViewById(R.id.btnRate).setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    AppActions.rateApp(LikeApp.this);
                }
            });
            findViewById(R.id.btnLater).setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    finish();
                }
            });
        } catch (NullPointerException | IllegalStateException | SecurityException e) {
            // Failures are only logged, so a missing button leaves the prompt open without that
            // handler.
            Log.e("exception", "" + e);
        } catch (RuntimeException e) {
            Log.e("exception", "" + e);
        }
    }
}
