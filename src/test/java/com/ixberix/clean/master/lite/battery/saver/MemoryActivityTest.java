/*
 * Drives MemoryActivity under Robolectric with the shadowed activity manager from
 * BatteryActivityTest, sets memory through Phone, installs apps, and checks what each opened
 * screen killed, showed or started. RecordingActivityManager keeps killed and freedMbPerKill as
 * static state, so setUp resets them before every test. When a kill frees memory, the boosted
 * figures are checked. When nothing is freed, an alert leads back to MainActivity. The menu and
 * exit checks reuse the Menus helpers.
 */
package com.ixberix.clean.master.lite.battery.saver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.ixberix.clean.master.lite.battery.saver.BatteryActivityTest.RecordingActivityManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

// The same configuration as BatteryActivityTest, so both run in one sandbox.
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {BatteryActivityTest.RecordingActivityManager.class, BatteryActivityTest.RatedPowerProfile.class},
        instrumentedPackages = "com.ixberix.clean.master.lite.battery.saver")
public class MemoryActivityTest {

    @Before
    public void setUp() {
        // Both fields are static and outlive a test, so they are reset here. With 0 MB per kill
        // nothing counts as freed unless a test raises the value.
        RecordingActivityManager.killed.clear();
        RecordingActivityManager.freedMbPerKill = 0;
        // 1000 MB free of 4096 MB is the base that the freed amount is added to.
        Phone.setMemory(1000, 4096);
    }

    @Test
    public void openingKillsUserAppsAndCountsUpTheFreedRam() throws InterruptedException {
        Phone.installApp("com.example.game", false);
        // Only the package without FLAG_SYSTEM may appear in killed, so the system one must
        // survive the boost.
        Phone.installApp("com.example.systemui", true);
        RecordingActivityManager.freedMbPerKill = 25;
        // open() runs setup(), so the kill and its results are already in place when it returns.
        MemoryActivity activity = open();

        assertEquals(Collections.singletonList("com.example.game"), RecordingActivityManager.killed);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.textMemBoosted).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.textMB).getVisibility());
        BatteryActivityTest.settle(MemoryActivity.class);
        // One killed app at 25 MB gives 25 freed, and 1000 MB free plus 25 gives 1025 for the RAM
        // value.
        BatteryActivityTest.assertCount("", 25, text(activity, R.id.textRamBoosted));
        BatteryActivityTest.assertCount("", 1025, text(activity, R.id.textRamValue));
    }

    @Test
    public void nothingFreedShowsTheAlertWhoseOkLeadsToMain() {
        // No app is installed and freedMbPerKill is still 0, so this boost frees nothing and the
        // alert takes the place of the boosted text.
        MemoryActivity activity = open();

        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(alert.isShowing());
        assertEquals(activity.getString(R.string.msg_boost), shadowOf(alert).getMessage().toString());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.textMemBoosted).getVisibility());

        alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The button's handling goes through the main looper, so the looper is idled before the
        // started intent and the finishing state are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void shareSendsToWhatsAppAndLikeOpensTheStorePage() {
        MemoryActivity activity = open();

        activity.findViewById(R.id.btnshare).performClick();
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("com.whatsapp", share.getPackage());
        // The shared text must carry this package's store id.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("id=" + activity.getPackageName()));

        activity.findViewById(R.id.btnlike).performClick();
        Intent like = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, like.getAction());
        assertEquals("market://details?id=" + activity.getPackageName(), like.getDataString());
    }

    @Test
    public void menuItemsOpenTheirScreensOrIntents() {
        // A method reference lets Menus build a fresh MemoryActivity for each item that finishes
        // the one it runs on.
        Menus.assertMainMenuItems(MemoryActivityTest::open);
    }

    @Test
    public void exitFromTheMenuAsksFirstCancelStaysOkFinishes() {
        MemoryActivity activity = open();
        Menus.assertExitAsksFirst(activity);
        // OK on the exit question also leaves the thanksExit toast as the latest one.
        assertEquals(activity.getString(R.string.thanksExit), ShadowToast.getTextOfLatestToast());
    }

    private static MemoryActivity open() {
        // setup() takes the activity through create, start and resume, so the returned screen has
        // already run its boost.
        return Robolectric.buildActivity(MemoryActivity.class).setup().get();
    }

    private static String text(MemoryActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
