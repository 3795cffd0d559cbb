/*
 * Builds PrivacyActivity and checks that its privacy text holds exactly one clickable span, with
 * LinkMovementMethod set so the span reacts to touches. Clicking the span must start a chooser
 * around an ACTION_SEND mail. The mail's first recipient must equal the linked text itself, and
 * the subject is the app name plus " Feedback". The body must quote the app name and give the
 * device model line with the product in brackets.
 */
package com.ixberix.clean.master.lite.battery.saver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Build;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PrivacyActivityTest {

    @Test
    public void supportAddressIsALinkThatOpensTheMailChooserWithTheFeedback() {
        PrivacyActivity activity = Robolectric.buildActivity(PrivacyActivity.class).setup().get();
        TextView privacy = activity.findViewById(R.id.textPrivacy);
        Spanned text = (Spanned) privacy.getText();
        ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
        assertEquals(1, links.length);
        assertTrue(privacy.getMovementMethod() instanceof LinkMovementMethod);

        // The span is clicked directly with the TextView as the view, as a touch on the link would
        // do.
        links[0].onClick(privacy);

        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        String address = mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0];
        // The address is cut from the text between the span's start and end, so the shown link and
        // the recipient must match exactly.
        assertEquals(address, text.subSequence(text.getSpanStart(links[0]), text.getSpanEnd(links[0])).toString());
        String appName = activity.getString(R.string.app_name);
        assertEquals(appName + " Feedback", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        String body = mail.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(body.contains("\"" + appName + "\""));
        assertTrue(body.contains(activity.getString(R.string.dev_model) + ": " + Build.MODEL + " (" + Build.PRODUCT + ")\n"));
    }
}
