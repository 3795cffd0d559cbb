/*
 * Shows the privacy text and turns the support address in it into a link that opens an email
 * chooser with a feedback template. onCreate builds that template once, with the app name, device
 * make and model, OS and kernel versions, build fingerprint, locale and the time the screen
 * opened. Both the back key and the action bar's up button go to AboutActivity and close this
 * screen. Each close plays the slide animation set in finish.
 */
package com.ixberix.clean.master.lite.battery.saver;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import java.text.DateFormat;
import java.util.Calendar;
import java.util.Locale;

public class PrivacyActivity extends AppCompatActivity {

    String feedbackText;
    private TextView privacyView;

    /**
     * Starts cls and finishes this activity, so the new screen replaces this one rather than
     * stacking on top of it.
     */
    private void openActivity(Class cls) {
        Intent intent = new Intent();
        intent.setClass(this, cls);
        startActivity(intent);
        finish();
    }

    /**
     * Pairs linkTexts[i] with spans[i], so the span array must be at least as long as the
     * string array. Only the first match of each string gets a span; a string not in the text is
     * skipped.
     */
    public void linkifySpans(TextView textView, String[] linkTexts, ClickableSpan[] spans) {
        SpannableString spannableString = new SpannableString(textView.getText());
        int i = 0;
        while (i < linkTexts.length) {
            ClickableSpan clickableSpan = spans[i];
            String linkText = linkTexts[i];
            // The search runs on the view's plain text, which has the same characters as
            // spannableString, so the index found is valid for setSpan.
            int start = textView.getText().toString().indexOf(linkText);
            if (start >= 0) {
                // SPAN_EXCLUSIVE_EXCLUSIVE: the span covers start up to start +
                // length, e.g. a 25-character string found at 10 covers 10 to 35.
                spannableString.setSpan(clickableSpan, start, linkText.length() + start, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            i++;
        }
        // Without LinkMovementMethod the TextView would not pass taps to the ClickableSpan.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        textView.setText(spannableString, TextView.BufferType.SPANNABLE);
    }

    public void sendEmail(String subject, String body) {
        try {
            // ACTION_SEND with text/plain offers the apps that can send text. EXTRA_EMAIL must be
            // a String array even for a single recipient.
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_EMAIL, new String[]{"support@publisher.example"});
            intent.putExtra(Intent.EXTRA_SUBJECT, subject);
            intent.putExtra(Intent.EXTRA_TEXT, body);
            // The chooser makes the user pick an app each time; a failure to start it is only
            // logged.
            startActivity(Intent.createChooser(intent, "Send Mail"));
        } catch (SecurityException | IllegalArgumentException | ActivityNotFoundException | NullPointerException e) {
            Log.e("exception", "" + e);
        } catch (RuntimeException e) {
            Log.e("exception", "" + e);
        } catch (Exception e) {
            Log.e("exception", "" + e);
        }
    }

    public void finish() {
        // This runs for every close, including those from openActivity, so leaving slides out to
        // the right.
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
        super.finish();
    }

    public void onBackPressed() {
        openActivity(AboutActivity.class);
        super.finish();
    }

    protected void onCreate(Bundle savedInstanceState) {
        try {
        	super.onCreate(savedInstanceState);
	        setContentView(R.layout.activity_privacy);
	        ActionBar actionBar = getSupportActionBar();
	        actionBar.setHomeAsUpIndicator(R.drawable.back_w);
	        actionBar.setDisplayHomeAsUpEnabled(true);
	        actionBar.setHomeButtonEnabled(true);
	        actionBar.setTitle(getString(R.string.title_activity_privacy));
        } catch(NullPointerException | IllegalStateException | SecurityException e){
        	Log.e("exception", "" + e);
	    } catch(RuntimeException e){
	    	Log.e("exception", "" + e);
	    } catch(Exception e){
	    	Log.e("exception", "" + e);
	    } catch(Throwable th) {
	    	Log.e("exception", "" + th);
		    th.printStackTrace();
    	}
        // Reached even when the setup above threw, since those catches only log. The date and time
        // are taken here, so the report shows when the screen opened, not when the email is sent.
        Calendar calendar = Calendar.getInstance();
        String dateTime = DateFormat.getDateTimeInstance().format(calendar.getTime());
        privacyView = (TextView) findViewById(R.id.textPrivacy);
        // The version line uses the literal 1.5.10 rather than reading it from the package.
        feedbackText = "Please provide your valuable feedback for \"" + getString(R.string.app_name) + "\" below:\n\n\n\n====================\n" + getString(R.string.displayg_version) + ": 1.5.10" + "\n" + getString(R.string.dev_manufaturer) + ": " + Build.MANUFACTURER.toUpperCase() + "\n" + getString(R.string.dev_model) + ": " + Build.MODEL + " (" + Build.PRODUCT + ")" + "\n" + getString(R.string.os_version) + ": " + Build.VERSION.RELEASE + "\n" + getString(R.string.os_kernel_version) + ": " + System.getProperty("os.version") + "\n" + getString(R.string.dev_finger) + ": " + Build.FINGERPRINT + "\n" + getString(R.string.sim_country) + ": " + Locale.getDefault().toString() + " (" + Locale.getDefault().getDisplayLanguage() + ")\n\n" + getString(R.string.report_created) + "\n" + dateTime + "\n" + getString(R.string.copyRight) + "\nwww.publisher.example\n====================";
        linkifySpans(privacyView, new String[]{"support@publisher.example"}, new ClickableSpan[]{new ClickableSpan() {
	            public void onClick(View widget) {
	                // The toast appears as soon as the chooser is started, whether or not a
	                // message is then sent.
	                PrivacyActivity.this.sendEmail(PrivacyActivity.this.getString(R.string.app_name) + " Feedback", PrivacyActivity.this.feedbackText);
	                Toast.makeText(PrivacyActivity.this.getApplicationContext(), "Thank you for sharing your feedback", Toast.LENGTH_SHORT).show();
	            }
        }});
    }

    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_privacy, menu);
        return true;
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        // android.R.id.home is the action bar's up button, which is enabled in onCreate.
        if (item.getItemId() != android.R.id.home) {
            return super.onOptionsItemSelected(item);
        }
        openActivity(AboutActivity.class);
        super.finish();
        return true;
    }
}
