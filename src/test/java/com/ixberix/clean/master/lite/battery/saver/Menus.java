/*
 * Holds menu assertions shared by screens that reuse the main menu. Callers pass either a built
 * activity or a Supplier that builds one. Each check clicks an item through the activity's shadow
 * and takes the next started intent. Because of that, an intent left unread from an earlier click
 * would be compared in its place. Items that lead to another screen finish the activity, so each
 * of them gets a fresh activity, while the intent-only items share one.
 */
package com.ixberix.clean.master.lite.battery.saver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import org.robolectric.shadows.ShadowAlertDialog;

import java.util.function.Supplier;

/**
 * Checks of the menu items that each screen handles again in its own onOptionsItemSelected.
 */
final class Menus {

    private Menus() {
    }

    /** Exit asks first: Cancel closes the question and stays, OK finishes. */
    static void assertExitAsksFirst(Activity activity) {
        // The first round answers Cancel: the dialog must close and the activity must stay open.
        shadowOf(activity).clickMenuItem(R.id.menu_exit);
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.exitSure), shadowOf(ask).getMessage().toString());
        ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Dialog button handling is delivered on the main looper, so the looper is idled before
        // isShowing and isFinishing are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(ask.isShowing());
        assertFalse(activity.isFinishing());

        // The cancelled dialog is gone, so the item is clicked again to ask anew, and OK must then
        // finish.
        shadowOf(activity).clickMenuItem(R.id.menu_exit);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    /**
     * menu_main on a screen other than MainActivity: report, about, language and up open their
     * screen in place of it; pro version, rate, Facebook and WhatsApp start their intent.
     */
    static void assertMainMenuItems(Supplier<? extends Activity> open) {
        // screenItems and screens are parallel arrays: entry i of one pairs with entry i of the
        // other, so both must keep the same length and order. action_report and menu_report both
        // lead to ReportActivity.
        int[] screenItems = {R.id.action_report, R.id.menu_report, R.id.menu_about, R.id.menu_language, android.R.id.home};
        Class<?>[] screens = {ReportActivity.class, ReportActivity.class, AboutActivity.class, LocaleActivity.class, MainActivity.class};
        for (int i = 0; i < screenItems.length; i++) {
            // A new activity is built per item, because each of these clicks finishes the activity
            // it runs on.
            Activity activity = open.get();
            shadowOf(activity).clickMenuItem(screenItems[i]);
            assertEquals(screens[i].getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
            assertTrue(activity.isFinishing());
        }

        // The intent items below do not leave the screen, so one activity serves all four and must
        // still be open at the end.
        Activity activity = open.get();
        String pkg = activity.getPackageName();
        // The pro listing is the app's own package id with .pro appended.
        assertStartsView(activity, R.id.menu_pro, "market://details?id=" + pkg + ".pro");
        assertStartsView(activity, R.id.action_rateapp, "market://details?id=" + pkg);
        assertStartsView(activity, R.id.action_fb, "https://www.facebook.com/");
        shadowOf(activity).clickMenuItem(R.id.action_whatsapp);
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("com.whatsapp", share.getPackage());
        assertFalse(activity.isFinishing());
    }

    private static void assertStartsView(Activity activity, int item, String uri) {
        shadowOf(activity).clickMenuItem(item);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(uri, intent.getDataString());
    }
}
