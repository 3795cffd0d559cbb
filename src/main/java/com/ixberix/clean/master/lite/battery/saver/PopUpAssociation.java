/*
 * Shows the optimized message with a single close button. Closing finishes the screen with the
 * slide-right transition.
 */
package com.ixberix.clean.master.lite.battery.saver;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;

/**
 * Shown by BatteryActivity after a boost: tells that the battery has been optimized, and closes
 * back to the battery screen.
 */
public class PopUpAssociation extends AppCompatActivity {

    public void finish() {
        // Set before super.finish so this close, from the button or from back, slides out to the
        // right.
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
        super.finish();
    }

    protected void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_pop_up_association);
            findViewById(R.id.btnClose).setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    finish();
                }
            });
        } catch (NullPointerException | IllegalStateException | SecurityException e) {
            // Failures are only logged, leaving the pop-up open without its close handler.
            Log.e("exception", "" + e);
        } catch (RuntimeException e) {
            Log.e("exception", "" + e);
        }
    }
}
