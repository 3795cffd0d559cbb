/*
 * Robolectric tests for BatteryService's notification 9999. They check how battery broadcasts
 * built by Phone.battery become its title, text, sub-text and inbox lines, and when a full charge
 * brings MainActivity forward. Each test creates the service before sending broadcasts, and idles
 * the main looper after each one so the broadcast is delivered before the notification is read.
 * setUp fixes memory at 1024 of 4096 MB, which makes the RAM line predictable.
 */
package com.ixberix.clean.master.lite.battery.saver.service;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Looper;

import com.ixberix.clean.master.lite.battery.saver.MainActivity;
import com.ixberix.clean.master.lite.battery.saver.Phone;
import com.ixberix.clean.master.lite.battery.saver.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class BatteryServiceTest {

    private Application app;
    /**
     * The upper-cased manufacturer followed by the device string; this is the suffix of the low
     * and critical discharging titles.
     */
    private String device;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        device = Build.MANUFACTURER.toUpperCase() + " " + app.getString(R.string.device);
        Phone.setMemory(1024, 4096);
    }

    @Test
    public void bootStartsTheServiceWhoseStickyBatteryBroadcastPostsTheFirstNotification() {
        // Sent sticky before the service exists, so this battery state is still held when the
        // service is created; the first notification is expected from it.
        app.sendStickyBroadcast(Phone.battery(80, 0, 0));
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        // Lets the boot broadcast reach BatteryBootService, which queues the service start checked
        // below.
        idle();
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(new ComponentName(app, BatteryService.class), started.getComponent());

        // Robolectric only records the started service, so the test creates it from the recorded
        // Intent.
        Robolectric.buildService(BatteryService.class, started).create();

        Notification notification = notification();
        assertEquals(s(R.string.niceDay), notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals(s(R.string.battery) + ": 80% - " + s(R.string.disCharging),
                notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // With 1024 MB available of 4096 MB, used is 4096 - 1024 = 3072, and 3072 / 4096 gives
        // 75%.
        String ram = s(R.string.main_ram) + ": 3072/4096 MB (75%)";
        assertEquals(ram, notification.extras.getCharSequence(Notification.EXTRA_SUB_TEXT).toString());
        // Line order matters: index 1 is the status line that line(1) reads in the other tests.
        assertArrayEquals(new CharSequence[]{ram,
                        s(R.string.status) + ": 80% - " + s(R.string.disCharging),
                        s(R.string.health) + ": " + s(R.string.good),
                        s(R.string.temperature) + ": 30.5 °C",
                        s(R.string.voltage) + ": 4.10 V",
                        s(R.string.technology) + ": Li-ion"},
                notification.extras.getCharSequenceArray(Notification.EXTRA_TEXT_LINES));
        assertEquals(new ComponentName(app, MainActivity.class),
                shadowOf(notification.contentIntent).getSavedIntent().getComponent());

        // the receiver is declared for BOOT_COMPLETED only; anything else is just logged
        new BatteryBootService().onReceive(app, new Intent(Intent.ACTION_POWER_CONNECTED));
        // No service is queued for a non-boot action.
        assertNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void dischargingTitleFollowsTheLevelBand() {
        Robolectric.buildService(BatteryService.class).create();
        String low = s(R.string.batteryLow) + " | " + s(R.string.plesaeCharge) + " " + device;
        String critical = s(R.string.batteryCritical) + " | " + s(R.string.plesaeCharge) + " " + device;
        // Boundaries while discharging: 30 and above shows niceDay, 10 to 29 shows low, and below
        // 10 shows critical. For example, 29 gives low and 9 gives critical.
        int[] levels = {100, 30, 29, 20, 19, 10, 9, 5, 4};
        String[] titles = {s(R.string.niceDay), s(R.string.niceDay), low, low, low, low,
                critical, critical, critical};
        for (int i = 0; i < levels.length; i++) {
            app.sendBroadcast(Phone.battery(levels[i], 0, 0));
            idle();
            assertEquals("level " + levels[i], titles[i], title());
        }
    }

    @Test
    public void chargingTitleFollowsTheLevelBandAndNamesTheCharger() {
        Robolectric.buildService(BatteryService.class).create();
        // Boundaries while charging: 30 and above shows niceDay, 20 to 29 shows "< 30%", 10 to 19
        // shows "< 20%", and below 10 shows critical, with no device suffix.
        int[] levels = {99, 30, 29, 20, 19, 10, 9, 4};
        String[] titles = {s(R.string.niceDay), s(R.string.niceDay),
                s(R.string.batteryLow) + " < 30%", s(R.string.batteryLow) + " < 30%",
                s(R.string.batteryLow) + " < 20%", s(R.string.batteryLow) + " < 20%",
                s(R.string.batteryCritical), s(R.string.batteryCritical)};
        for (int i = 0; i < levels.length; i++) {
            app.sendBroadcast(Phone.battery(levels[i], 0, BatteryManager.BATTERY_PLUGGED_USB));
            idle();
            assertEquals("level " + levels[i], titles[i], title());
        }
        // While charging, the charger type is named in parentheses, in the status line and in the
        // content text alike.
        app.sendBroadcast(Phone.battery(50, 0, BatteryManager.BATTERY_PLUGGED_AC));
        idle();
        assertEquals(s(R.string.status) + ": 50% - " + s(R.string.charging) + " (AC)", line(1));
        app.sendBroadcast(Phone.battery(50, 0, BatteryManager.BATTERY_PLUGGED_WIRELESS));
        idle();
        assertEquals(s(R.string.battery) + ": 50% - " + s(R.string.charging) + " (Wireless)",
                notification().extras.getCharSequence(Notification.EXTRA_TEXT).toString());
    }

    @Test
    public void fullChargeStartsMainActivityOnlyWhenTheAppIsNotInFront() {
        Robolectric.buildService(BatteryService.class).create();
        // Reports the app's process as cached, so the service sees the app as not in front.
        inFront(false);
        app.sendBroadcast(Phone.battery(100, 0, BatteryManager.BATTERY_PLUGGED_USB));
        idle();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(new ComponentName(app, MainActivity.class), started.getComponent());
        // NEW_TASK is required to start an activity from a service context, which is not an
        // activity.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);
        assertEquals("Please Unplug " + Build.MANUFACTURER.toUpperCase() + " device!", title());
        assertEquals(s(R.string.status) + ": 100% - (" + s(R.string.batteryFull) + ")", line(1));

        // once per charger: a second full USB charge leaves the screen alone
        app.sendBroadcast(Phone.battery(100, 0, BatteryManager.BATTERY_PLUGGED_USB));
        idle();
        assertNull(shadowOf(app).getNextStartedActivity());

        // A different charger (AC) is used as well, so the lack of a start here is due to the app
        // being in front and not to the once-per-charger rule.
        inFront(true);
        app.sendBroadcast(Phone.battery(100, 0, BatteryManager.BATTERY_PLUGGED_AC));
        idle();
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    /**
     * Replaces the running-process list seen through Phone.activityManager with a single entry for
     * this package.
     */
    private void inFront(boolean foreground) {
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo();
        process.processName = app.getPackageName();
        process.importance = foreground
                ? ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                : ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        shadowOf(Phone.activityManager()).setProcesses(Collections.singletonList(process));
    }

    private Notification notification() {
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(manager).getNotification(9999);
        assertNotNull("no notification 9999", notification);
        return notification;
    }

    private String title() {
        return notification().extras.getCharSequence(Notification.EXTRA_TITLE).toString();
    }

    private String line(int index) {
        return notification().extras.getCharSequenceArray(Notification.EXTRA_TEXT_LINES)[index].toString();
    }

    private String s(int id) {
        return app.getString(id);
    }

    /**
     * Runs everything now queued on the main looper, including delivery of the broadcasts sent
     * before it.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
