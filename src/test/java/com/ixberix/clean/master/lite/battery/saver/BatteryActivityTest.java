/*
 * Robolectric tests for BatteryActivity that build the screen, feed it battery broadcasts through
 * Phone and check the texts and images it shows. Two shadows replace platform classes: one records
 * each package whose background processes are killed, and the other sets the rated capacity the
 * screen reads. Both keep their state in static fields, so setUp resets them before each test.
 * Count-ups run on threads, so settle polls until they end, while the boost's timings are checked
 * by advancing the main looper's clock.
 */
package com.ixberix.clean.master.lite.battery.saver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.BatteryManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivityManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

// The app's own classes are instrumented so that the boost's 59 s guard reads the looper's clock.
// MemoryActivityTest uses the same configuration, so both run in one sandbox.
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {BatteryActivityTest.RecordingActivityManager.class, BatteryActivityTest.RatedPowerProfile.class},
        instrumentedPackages = "com.ixberix.clean.master.lite.battery.saver")
public class BatteryActivityTest {

    /**
     * Records every package whose background processes the app asks to kill; each kill frees
     * freedMbPerKill of RAM.
     */
    @Implements(ActivityManager.class)
    public static class RecordingActivityManager extends ShadowActivityManager {
        /**
         * Static so the framework-made shadow and the tests share one list; it is cleared in setUp
         * because statics outlive a test.
         */
        static final List<String> killed = new ArrayList<>();
        /**
         * The MB added to free memory by each kill; it is 0 after setUp, so by default a kill
         * leaves memory unchanged.
         */
        static long freedMbPerKill;

        @Implementation
        @Override
        protected void killBackgroundProcesses(String packageName) {
            // Calls the base shadow first so its own record of the killed package is kept as
            // Robolectric keeps it.
            super.killBackgroundProcesses(packageName);
            killed.add(packageName);
            ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
            getMemoryInfo(memory);
            // Reads memory back in bytes and converts it to MB (integer division by 1048576),
            // since Phone.setMemory takes free and total MB. For example, with 1536 MB free and 10
            // MB per kill, free becomes 1546 MB and the total stays the same.
            Phone.setMemory(memory.availMem / 1048576 + freedMbPerKill, memory.totalMem / 1048576);
        }
    }

    /** The phone's rated battery capacity, which the screen reads from the hidden PowerProfile. */
    @Implements(className = "com.android.internal.os.PowerProfile", isInAndroidSdk = false)
    public static class RatedPowerProfile {
        static double capacityMah;

        @Implementation
        protected double getAveragePower(String type) {
            // Only the capacity key gets capacityMah; every other power type reads as 0.
            return "battery.capacity".equals(type) ? capacityMah : 0;
        }
    }

    // The config puts this class and MemoryActivityTest in one sandbox, so each test restarts from
    // no kills, no freed MB and a 3000 mAh rating.
    @Before
    public void setUp() {
        RecordingActivityManager.killed.clear();
        RecordingActivityManager.freedMbPerKill = 0;
        RatedPowerProfile.capacityMah = 3000;
    }

    @Test
    public void batteryBroadcastFillsTheReadings() {
        // Sent before the screen is built and not followed by an idle, so the assertions see what
        // the screen holds right after setup.
        Phone.sendBattery(60, BatteryManager.BATTERY_STATUS_CHARGING, BatteryManager.BATTERY_PLUGGED_USB);
        BatteryActivity activity = open();

        assertEquals(activity.getString(R.string.charging) + " (USB)\n" + activity.getString(R.string.charging_left)
                + "\n3h 40m", text(activity, R.id.textStatus)); // (104 - 60) * 5 min on USB
        assertEquals(View.VISIBLE, activity.findViewById(R.id.imgUsbCharge).getVisibility());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.imgBattery).getVisibility());
        assertEquals(activity.getString(R.string.good), text(activity, R.id.textHealth));
        assertEquals("4.10 V", text(activity, R.id.textVoltage));
        assertEquals("Li-ion", text(activity, R.id.textTechnology));
        assertEquals("3000 mAh", text(activity, R.id.textCapacity));
        assertEquals("1800 mAh", text(activity, R.id.textCurrentCapacity));
        assertEquals("35h 0m", text(activity, R.id.txtRemainingVal)); // 60 * 35 min from 2800 mAh up

        TextView temperature = activity.findViewById(R.id.textTemperature);
        // A click toggles 30.5 °C to 30.5 × 9 / 5 + 32 = 86.9 °F, and the next click toggles it
        // back.
        assertEquals("30.5 °C", temperature.getText().toString());
        temperature.performClick();
        assertEquals("86.9 °F", temperature.getText().toString());
        temperature.performClick();
        assertEquals("30.5 °C", temperature.getText().toString());
    }

    @Test
    public void chargeTimeFollowsTheChargerAndTricklesAtFull() {
        BatteryActivity activity = open();
        String charging = activity.getString(R.string.charging);
        String left = "\n" + activity.getString(R.string.charging_left) + "\n";

        broadcast(60, BatteryManager.BATTERY_STATUS_CHARGING, BatteryManager.BATTERY_PLUGGED_AC);
        assertEquals(charging + " (AC)" + left + "2h 12m", text(activity, R.id.textStatus)); // 44 * 3 min
        assertEquals(View.VISIBLE, activity.findViewById(R.id.imgAcCharge).getVisibility());

        // at 100% and still charging: 4 min plus a trickle time that shrinks a minute a broadcast
        broadcast(100, BatteryManager.BATTERY_STATUS_CHARGING, BatteryManager.BATTERY_PLUGGED_USB);
        // 24 min is the 4 min plus 20 of trickle; the next identical broadcast shows 23.
        assertEquals(charging + " (USB)" + left + "0h 24m (Trickle Charge)", text(activity, R.id.textStatus));
        broadcast(100, BatteryManager.BATTERY_STATUS_CHARGING, BatteryManager.BATTERY_PLUGGED_USB);
        assertEquals(charging + " (USB)" + left + "0h 23m (Trickle Charge)", text(activity, R.id.textStatus));

        // Discharging drops the time text and shows the plain battery image in place of the
        // charger one.
        broadcast(90, BatteryManager.BATTERY_STATUS_DISCHARGING, 0);
        assertEquals(activity.getString(R.string.disCharging), text(activity, R.id.textStatus));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.imgBattery).getVisibility());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.imgUsbCharge).getVisibility());
    }

    @Test
    public void capacityBandsSetTheRemainingTime() {
        BatteryActivity activity = open();
        // minutes per percent: 10 below 1800 mAh, then 15, 25, 35, and 45 from 3300 mAh
        double[] capacities = {1799, 1800, 2299, 2300, 2799, 2800, 3299, 3300};
        // Each pair checks both ends of a band at level 10: 10 × 10 = 100 min, 15 × 10 = 150, 25 ×
        // 10 = 250, 35 × 10 = 350 and 45 × 10 = 450. A value one below a bound stays in the lower
        // band.
        String[] remaining = {"1h 40m", "2h 30m", "2h 30m", "4h 10m", "4h 10m", "5h 50m", "5h 50m", "7h 30m"};
        for (int i = 0; i < capacities.length; i++) {
            RatedPowerProfile.capacityMah = capacities[i];
            broadcast(10, BatteryManager.BATTERY_STATUS_DISCHARGING, 0);
            // The capacity serves as the assertion message, so a failure names the band edge that
            // broke.
            assertEquals(capacities[i] + " mAh", remaining[i], text(activity, R.id.txtRemainingVal));
        }

        // under 100 mAh the reading is not taken as a capacity
        RatedPowerProfile.capacityMah = 99;
        broadcast(10, BatteryManager.BATTERY_STATUS_DISCHARGING, 0);
        assertEquals(activity.getString(R.string.batteryPower), text(activity, R.id.textCapacity));
        assertEquals(activity.getString(R.string.batteryPower), text(activity, R.id.textCurrentCapacity));
    }

    @Test
    public void countUpsEndOnTheLevelAndTheInstalledAppCounts() throws InterruptedException {
        // system apps are those signed like the platform package "android"
        installSigned("android", "a1b2");
        // Shares the platform package's signature, so it counts as a system app, while the game's
        // signature differs.
        installSigned("com.example.platformtool", "a1b2");
        installSigned("com.example.game", "c3d4");
        Phone.sendBattery(60, BatteryManager.BATTERY_STATUS_DISCHARGING, 0);
        BatteryActivity activity = open();

        // The count-ups run on their own threads, so idling the looper alone would not let them
        // finish.
        settle(BatteryActivity.class);
        assertCount("", 60, text(activity, R.id.txtProgress).replace("%", ""));
        // Besides the three packages installed here, one more is counted: 4 in all, 2 system and 2
        // user.
        assertCount(activity.getString(R.string.totalApps), 4, text(activity, R.id.txtAllAppRunning));
        assertCount(activity.getString(R.string.systemApps), 2, text(activity, R.id.txtSystemApp));
        assertCount(activity.getString(R.string.userApps), 2, text(activity, R.id.txtUserApp));
    }

    @Test
    public void boostKillsUserAppsShowsOptimizingThenThePopUpAfterTwoSeconds() {
        Phone.installApp("com.example.game", false);
        Phone.installApp("com.example.systemui", true);
        BatteryActivity activity = open();

        activity.findViewById(R.id.btnBoost).performClick();
        assertEquals(Collections.singletonList("com.example.game"), RecordingActivityManager.killed);
        ProgressDialog dialog = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(activity.getString(R.string.waitOptomize), shadowOf(dialog).getMessage().toString());

        // The pop-up waits on the looper clock: nothing has started at 1999 ms, and at 2000 ms the
        // progress dialog is dismissed and PopUpAssociation starts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1999));
        assertNull(shadowOf(activity).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        assertFalse(dialog.isShowing());
        assertEquals(PopUpAssociation.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void boostWithin59SecondsShowsTheAlertAndDoesNotRestartTheWait() {
        Phone.installApp("com.example.game", false);
        BatteryActivity activity = open();
        View boost = activity.findViewById(R.id.btnBoost);
        boost.performClick();
        // Moves the clock to 59 s after the first boost, past its 2 s wait but still inside the
        // guard window.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(59));
        // Takes the first boost's intent off the queue so the later check sees only the second
        // boost's pop-up.
        shadowOf(activity).getNextStartedActivity(); // the first boost's pop-up

        boost.performClick();
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(alert.isShowing());
        assertEquals(activity.getString(R.string.alertOptimize), shadowOf(alert).getMessage().toString());
        // One user app is killed per click, which makes two kills.
        assertEquals(2, RecordingActivityManager.killed.size()); // the kill itself is not held back

        // 60 s after the boost that ran, the click after the alert boosts again
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        boost.performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(PopUpAssociation.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void menuItemsOpenTheirScreensOrIntents() {
        Menus.assertMainMenuItems(BatteryActivityTest::open);
    }

    @Test
    public void exitFromTheMenuAsksFirstCancelStaysOkFinishes() {
        BatteryActivity activity = open();
        Menus.assertExitAsksFirst(activity);
        // After OK, the last toast shown carries the thanksExit text.
        assertEquals(activity.getString(R.string.thanksExit), ShadowToast.getTextOfLatestToast());
    }

    private static BatteryActivity open() {
        // setup runs create, start, post-create and resume and makes the window visible, so views
        // and receivers are in place.
        return Robolectric.buildActivity(BatteryActivity.class).setup().get();
    }

    private static void broadcast(int level, int status, int plugged) {
        // Idling right after the send lets the screen's receiver run before the caller reads any
        // text.
        Phone.sendBattery(level, status, plugged);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(BatteryActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** A count-up's last post shows the count it was posted with. */
    static void assertCount(String label, int count, String shown) {
        // The expected text is the label followed by the number, so an empty label checks the bare
        // count, such as 60.
        assertEquals(label + count, shown);
    }

    private static void installSigned(String packageName, String signature) {
        PackageInfo packageInfo = new PackageInfo();
        packageInfo.packageName = packageName;
        packageInfo.signatures = new Signature[] {new Signature(signature)};
        packageInfo.applicationInfo = new ApplicationInfo();
        packageInfo.applicationInfo.packageName = packageName;
        shadowOf(Phone.context().getPackageManager()).installPackage(packageInfo);
    }

    /**
     * Waits (up to 10 s) for the screen's count-up threads to end, running what they post as it
     * comes, as a phone's main thread does.
     */
    static void settle(Class<?> screen) throws InterruptedException {
        // 1000 rounds of 10 ms cap the wait at about 10 s; each round runs whatever the threads
        // have posted so far.
        for (int i = 0; i < 1000 && workerRunning(screen); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // A last idle runs what a thread posted just before it ended.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static boolean workerRunning(Class<?> screen) {
        // A count-up thread is detected by any stack frame in a nested or anonymous class of the
        // screen, whose name is the screen's name plus a dollar sign; the screen class itself does
        // not match.
        for (StackTraceElement[] stack : Thread.getAllStackTraces().values()) {
            for (StackTraceElement frame : stack) {
                if (frame.getClassName().startsWith(screen.getName() + "$")) {
                    return true;
                }
            }
        }
        return false;
    }
}
