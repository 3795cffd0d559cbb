/*
 * Shows a splash for splashDelay milliseconds, then starts MainActivity and finishes. Meanwhile
 * the logo grows to 2.5 times its size. On API 11 and later, two background threads fade the app
 * name and tag in by posting alpha steps to main-thread Handlers. onDestroy clears the pending
 * MainActivity start.
 */
package com.ixberix.clean.master.lite.battery.saver;

import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

public class SplashScreenActivity extends Activity {
	
	/**
	 * Milliseconds before MainActivity starts. The fade loops derive their per-step sleep from it,
	 * while the logo animation uses its own fixed 1000 ms.
	 */
	private static int splashDelay = 1000;
	
	ObjectAnimator	scaleXAnimator;
	ObjectAnimator scaleYAnimator;
	
	private ImageView logoView;
	private ProgressBar progressBar;
	
	private TextView appNameView;
	private TextView appTagView;
	private int nameFadeAlpha = 0;
	private int tagFadeAlpha = 0;
	/**
	 * Created as the activity is constructed on the main thread, so their posts run there, where
	 * views may be changed.
	 */
	final Handler appNameHandler = new Handler();
	final Handler appTagHandler = new Handler();
	final Handler handler = new Handler();
	
	protected void onDestroy() {
	    // A user who leaves within the first second does not get the main screen afterwards.
	    handler.removeCallbacksAndMessages(null);
	    super.onDestroy();
	}

	public void finish() {
	    overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
	    super.finish();
	}
	
	protected void onCreate(Bundle savedInstanceState) {
		try {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.activity_splash_screen);
			
			super.onCreate(savedInstanceState);
			// FLAG_FULLSCREEN is set after the first setContentView, and the layout is
			// inflated again after it.
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
			setContentView(R.layout.activity_splash_screen);
		} catch(OutOfMemoryError | NullPointerException | IllegalStateException | SecurityException e){
			Log.e("exception", "" + e);
		} catch(RuntimeException e){
			Log.e("exception", "" + e);
		} catch(Exception e){
			Log.e("exception", "" + e);
		} catch(Throwable th){
			Log.e("exception", "" + th);
			th.printStackTrace();
		}
		
		logoView = (ImageView) findViewById(R.id.imgLogo);
        appNameView = (TextView) findViewById(R.id.app_name);
        appTagView = (TextView) findViewById(R.id.app_tag);
        progressBar = (ProgressBar) findViewById(R.id.progress_bar);      
    
		handler.postDelayed(new Runnable() {		
			@Override
			public void run() {
		        // finish runs after startActivity so the splash leaves the back stack, and Back
		        // from MainActivity does not return here.
		        Intent intent = new Intent(SplashScreenActivity.this, MainActivity.class);
		        startActivity(intent);
		        finish();		    
			}
		}, splashDelay);
			
		// GINGERBREAD_MR1 is API 10, so these branches need API 11, where ObjectAnimator and
		// View.setAlpha exist.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {
			// ofFloat with a single value animates from the view's current scale to 2.5; both axes
			// run 1000 ms and start together.
			scaleXAnimator = ObjectAnimator.ofFloat(logoView, "scaleX", 2.50f);
	    	scaleYAnimator = ObjectAnimator.ofFloat(logoView, "scaleY", 2.50f);
	    	scaleXAnimator.setDuration(1000);
	    	scaleYAnimator.setDuration(1000);       

	    	scaleXAnimator.start();
	    	scaleYAnimator.start();
		}

		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {
        	appNameView.setVisibility(View.VISIBLE);
        	
	    	Thread appNameThread = (new Thread(new Runnable() {
	    	    public void run() {
	    	        // Each thread steps its own counter. setAlpha takes a value from 0 to 1, so
	    	        // the 0..255 count is scaled down.
	    	        while (nameFadeAlpha <= 255) {
	    	        	// The count runs from 0 to 255 inclusive, 256 steps; for example, 128
	    	        	// gives about 0.50. alpha is copied to a final local so each posted
	    	        	// Runnable applies its own step after the counter moves on.
	    	        	final float alpha = nameFadeAlpha / 255f;
	    	        	appNameHandler.post(new Runnable() {
							@TargetApi(Build.VERSION_CODES.HONEYCOMB)
							public void run() {
	    	        			appNameView.setAlpha(alpha);
	    	        		}
	    	        	});
	    	            try {
	    	                // 256 steps fade the name in within about half of the splash and the
	    	                // tag within about all of it, so both loops end with the splash.
	    	                Thread.sleep(splashDelay / 512);
	    	            }catch (InterruptedException ex) {
	    	                ex.printStackTrace();
	    	            }
	    	        nameFadeAlpha++;	    	           
	    	        }
	    	    }
	    	}));
	    	appNameThread.start();
	    	
	    	progressBar.setProgress(25);
	    	appTagView.setVisibility(View.VISIBLE);
		
	    	Thread appTagThread = (new Thread(new Runnable() {	    	   
	    	    public void run() {
	    	        while (tagFadeAlpha <= 255) {
	    	        	final float alpha = tagFadeAlpha / 255f;
	    	        	appTagHandler.post(new Runnable() {
							@TargetApi(Build.VERSION_CODES.HONEYCOMB)
							public void run() {
	    	        			appTagView.setAlpha(alpha);
	    	        		}
	    	        	});
	    	            try {
	    	                // Integer division gives 1000 / 256 = 3, so each step sleeps 3 ms and
	    	                // the tag loop takes about 768 ms. The name loop's 1000 / 512 is 1 ms,
	    	                // about 256 ms in total.
	    	                Thread.sleep(splashDelay / 256);
	    	            }catch (InterruptedException ex) {
	    	                ex.printStackTrace();
	    	            }
	    	        tagFadeAlpha++;
	    	        }
	    	    }
	    	}));
	    	appTagThread.start();
		} else {
	    	appNameView.setVisibility(View.VISIBLE);
	    	appTagView.setVisibility(View.VISIBLE);
		}
	}	
}
