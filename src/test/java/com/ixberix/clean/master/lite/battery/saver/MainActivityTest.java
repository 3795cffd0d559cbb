/*
 * Robolectric tests for MainActivity. setUp gives the phone fixed storage, memory and battery
 * readings through Phone, and each test builds the screen and checks what it shows or starts.
 * Storage, RAM and battery texts are compared with values worked out from those readings, and
 * boosting first raises free memory by a set gain. Menus, share buttons, back presses and the
 * launch counter in the apprater preferences are checked through the intents, dialogs and toasts
 * they produce. Timers are driven by idling the main looper, while count-ups and the back-press
 * window run on real time.
 */
package com.ixberix.clean.master.lite.battery.saver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.android.internal.os.PowerProfile;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.function.Consumer;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * One day in milliseconds, 86,400,000, used to date the first launch back.
     */
    private static final long DAY = 24L * 60 * 60 * 1000;

    /**
     * Free MB fed to Phone.setMemory. Each test gets a fresh instance that starts at 1536 of 4096
     * MB, and boost adds each gain to it, so three 5 MB boosts reach 1541, 1546 and 1551.
     */
    private int freeMb = 1536;

    @Before
    public void phone() {
        // 4,000,000 blocks of 4096 bytes, 1,500,000 free
        Phone.setStorage(4000000, 1500000);
        // 1536 MB free of 4096 gives 2560 MB used on the first RAM tick.
        Phone.setMemory(freeMb, 4096);
        // Half charge and discharging, so the battery estimates start from the 50 % level.
        Phone.sendBattery(50, BatteryManager.BATTERY_STATUS_DISCHARGING, 0);
    }

    @Test
    public void mainScreenShowsStorageFromStatFsAndRamRefreshedEachSecondUntilDestroyed() throws InterruptedException {
        // The controller is kept so the screen can be destroyed later to check that the RAM timer
        // stops.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();

        // Storage sizes count 1024³ bytes per GB: 2,500,000 used blocks × 4096 = 10,240,000,000 B
        // = 9.5 GB, 16,384,000,000 B total = 15.3 GB and 6,144,000,000 B free = 5.7 GB.
        assertEquals("9.5 GB", text(main, R.id.textUsedInt));
        assertEquals(main.getString(R.string.total) + "15.3 GB\n" + main.getString(R.string.free) + "5.7 GB",
                text(main, R.id.textInternalValue));
        // 62.5 % used, cut to 62
        assertEquals("62%", settledText(main.findViewById(R.id.textPercentInt)));
        // laid out at a phone's size, the ad banner leaves the scroll area its room
        View screen = main.getWindow().getDecorView();
        screen.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        screen.layout(0, 0, 800, 1600);
        assertTrue(((View) main.findViewById(R.id.imgScan).getParent().getParent()).getHeight() > 0);

        // One second of looper time lets the RAM timer run before the RAM texts are read.
        tick();
        assertEquals("2560 MB", text(main, R.id.textUsedRam));
        assertEquals(main.getString(R.string.total) + "4096 MB\n" + main.getString(R.string.free) + "1536 MB",
                text(main, R.id.textRamValue));
        Phone.setMemory(2048, 4096);
        // The next tick reads the new figure: 4096 − 2048 = 2048 MB used.
        tick();
        assertEquals("2048 MB", text(main, R.id.textUsedRam));
        assertEquals(main.getString(R.string.total) + "4096 MB\n" + main.getString(R.string.free) + "2048 MB",
                text(main, R.id.textRamValue));

        controller.pause().stop().destroy();
        Phone.setMemory(1024, 4096);
        // After destroy the timer no longer runs: 1024 MB free would show 3072 MB used, yet the
        // text keeps 2048.
        tick();
        assertEquals("2048 MB", text(main, R.id.textUsedRam));
    }

    @Test
    public void mainScreenShowsChargeAndTimeEstimatesOfTheCapacityBand() {
        MainActivity main = open();

        // No shadow replaces PowerProfile in this class, so this is the framework's own rated
        // capacity.
        double capacity = new PowerProfile(main).getAveragePower("battery.capacity");
        assertEquals(String.format("%.0f/%.0f mAh", capacity * 50 / 100, capacity),
                text(main, R.id.textViewBatteryCapacityVal));
        // the framework's profile lies in the band below 1500 mAh: 7 min per percent, 350 min at 50 %
        assertTrue(capacity >= 100 && capacity < 1500);
        // The expected values are 350 min times 1.75, 0.3, 0.25, 0.35, 0.32 and 0.64 with the
        // fraction dropped: 612, 105, 87, 122, 112 and 224 min.
        assertEquals("10h 12m", text(main, R.id.textStandby));
        assertEquals("1h 45m", text(main, R.id.textPhoneCall));
        assertEquals("1h 27m", text(main, R.id.textMobileData));
        assertEquals("2h 2m", text(main, R.id.textWifi));
        assertEquals("1h 52m", text(main, R.id.textMovies));
        assertEquals("3h 44m", text(main, R.id.textMusic));
    }

    @Test
    public void boostKillsInstalledUserAppsAndCountsUpTheGain() throws InterruptedException {
        Phone.installApp("com.example.game", false);
        Phone.installApp("com.example.system", true);
        MainActivity main = open();

        // Free memory rises by 10 MB between the timer's reading and the tap, and that gain is
        // what the dialog counts up to.
        Dialog dialog = boost(main, 10);

        // installed after the game, so a kill of the system app would be the last one
        assertEquals("com.example.game", shadowOf(Phone.activityManager()).getBackgroundPackage());
        TextView boosted = dialog.findViewById(R.id.textBoostedRam);
        int shown = 0;
        // The count-up runs on another thread, so the loop idles and re-reads for up to 1000 × 10
        // ms until the text reaches 10.
        for (int i = 0; i < 1000 && shown < 10; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
            shown = Integer.parseInt(boosted.getText().toString());
        }
        assertEquals(10, shown);
    }

    @Test
    public void boostWithoutGainKillsNoSystemOrOwnAppAndSaysAlreadyBoosted() {
        Phone.installApp("com.example.system", true);
        MainActivity main = open();
        // The tick records free memory and nothing changes before the tap, so the gain is zero.
        tick();

        main.findViewById(R.id.linearLayout9).performClick();

        // No package is killed at all, neither the system app nor the app's own package.
        assertNull(shadowOf(Phone.activityManager()).getBackgroundPackage());
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(main.getString(R.string.msg_boost), shadowOf(alert).getMessage().toString());
        assertTrue(alert.isShowing());
    }

    @Test
    public void boostedDialogRatesLaterClosesAndNoAdsOpensProVersion() {
        MainActivity main = open();

        // Each boost call adds 5 MB more free memory, so each of the three taps has a gain and
        // shows the boosted dialog.
        Dialog rate = boost(main, 5);
        rate.findViewById(R.id.btnrate5).performClick();
        assertEquals(Uri.parse("market://details?id=" + main.getPackageName()),
                shadowOf(main).getNextStartedActivity().getData());
        assertFalse(rate.isShowing());

        Dialog later = boost(main, 5);
        later.findViewById(R.id.btnlater).performClick();
        assertNull(shadowOf(main).getNextStartedActivity());
        assertFalse(later.isShowing());

        Dialog noAds = boost(main, 5);
        noAds.findViewById(R.id.btnnoads).performClick();
        assertEquals(Uri.parse("market://details?id=com.ixberix.clean.master.lite.battery.saver.pro"),
                shadowOf(main).getNextStartedActivity().getData());
        assertFalse(noAds.isShowing());
    }

    @Test
    public void batteryMemoryAndAppManagerButtonsOpenTheirScreens() {
        // Each assertOpens builds a fresh screen, so one click cannot affect the next check.
        assertOpens(BatteryActivity.class, main -> main.findViewById(R.id.linearLayout8).performClick());
        assertOpens(MemoryActivity.class, main -> main.findViewById(R.id.imgScan).performClick());
        assertOpens(AppActivity.class, main -> main.findViewById(R.id.linearLayout10).performClick());
    }

    @Test
    public void shareButtonShowsAndHidesFacebookAndWhatsAppWhichSendTheirIntents() {
        MainActivity main = open();
        View facebook = main.findViewById(R.id.fab_fb);
        View whatsApp = main.findViewById(R.id.fab_whatsapp);

        // The share button toggles whether both buttons can be clicked, and the cross button makes
        // them clickable again after they were hidden.
        main.findViewById(R.id.fabshare).performClick();
        assertTrue(facebook.isClickable() && whatsApp.isClickable());
        main.findViewById(R.id.fabshare).performClick();
        assertFalse(facebook.isClickable() || whatsApp.isClickable());
        main.findViewById(R.id.fabcross).performClick();
        assertTrue(facebook.isClickable() && whatsApp.isClickable());

        whatsApp.performClick();
        Intent share = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("com.whatsapp", share.getPackage());
        // The shared text carries the store link with the app's own package id.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("details?id=" + main.getPackageName()));
        // Facebook is not installed, so its page opens in the browser
        facebook.performClick();
        assertEquals(Uri.parse("https://www.facebook.com/"), shadowOf(main).getNextStartedActivity().getData());
    }

    @Test
    public void whatsAppShareWithoutWhatsAppShowsTheFallbackDialog() {
        MainActivity main = open();
        // With activity checking on, starting an intent that no installed activity handles throws
        // ActivityNotFoundException, which leads to the fallback dialog.
        shadowOf(main.getApplication()).checkActivities(true);

        main.findViewById(R.id.fab_whatsapp).performClick();

        AlertDialog fallback = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(main.getString(R.string.whatsapp_title), shadowOf(fallback).getTitle().toString());
        assertTrue(fallback.isShowing());
    }

    @Test
    public void backShowsTapAgainThenASecondPressWithinFourSecondsFinishes() {
        MainActivity main = open();

        main.onBackPressed();
        assertEquals(main.getString(R.string.tapExit), ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());

        main.onBackPressed();
        // The second press comes well inside the 4 s window, so the screen finishes.
        assertTrue(main.isFinishing());
    }

    @Test
    public void backAfterMoreThanFourSecondsShowsTheMessageAgain() throws InterruptedException {
        MainActivity main = open();
        main.onBackPressed();
        // the screen reads the real clock
        Thread.sleep(4100);

        main.onBackPressed();

        assertEquals(main.getString(R.string.tapExit), ShadowToast.getTextOfLatestToast());
        // Both presses showed a toast, so the first press's window had ended and the second press
        // opened a new one.
        assertEquals(2, ShadowToast.shownToastCount());
        assertFalse(main.isFinishing());
    }

    @Test
    public void menuReportAboutAndLanguageOpenTheirScreens() {
        assertOpens(ReportActivity.class, main -> selectMenuItem(main, R.id.action_report));
        // Two different menu ids lead to the report screen.
        assertOpens(ReportActivity.class, main -> selectMenuItem(main, R.id.menu_report));
        assertOpens(AboutActivity.class, main -> selectMenuItem(main, R.id.menu_about));
        assertOpens(LocaleActivity.class, main -> selectMenuItem(main, R.id.menu_language));
    }

    @Test
    public void menuProRateFacebookAndWhatsAppStartTheirIntents() {
        // Installing that package sends the item down its installed-app path rather than the
        // browser.
        Phone.installApp("com.facebook.katana", false);
        MainActivity main = open();

        selectMenuItem(main, R.id.menu_pro);
        assertEquals(Uri.parse("market://details?id=com.ixberix.clean.master.lite.battery.saver.pro"),
                shadowOf(main).getNextStartedActivity().getData());
        selectMenuItem(main, R.id.action_rateapp);
        assertEquals(Uri.parse("market://details?id=" + main.getPackageName()),
                shadowOf(main).getNextStartedActivity().getData());
        assertEquals(main.getString(R.string.rate), ShadowToast.getTextOfLatestToast());
        // an installed Facebook app of an old version (code 0) opens the page by its id
        selectMenuItem(main, R.id.action_fb);
        assertEquals("fb", shadowOf(main).getNextStartedActivity().getData().getScheme());
        selectMenuItem(main, R.id.action_whatsapp);
        Intent share = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("com.whatsapp", share.getPackage());
        // None of these items finishes the screen, unlike the ones checked through assertOpens.
        assertFalse(main.isFinishing());
    }

    @Test
    public void exitMenuAsksFirstCancelStaysAndOkFinishes() {
        Menus.assertExitAsksFirst(open());
    }

    @Test
    public void tenthLaunchFiveDaysAfterTheFirstOpensLikeAppAndRestartsTheCount() {
        long now = System.currentTimeMillis();
        // Nine earlier launches with the first exactly five days ago, so this open is the tenth.
        SharedPreferences rater = rater(9, now - 5 * DAY);

        MainActivity main = open();

        assertEquals(LikeApp.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertEquals(0, rater.getLong("launch_count", -1));
        // Both values restart: the count at 0 and the first-launch time at the time of this open.
        assertTrue(rater.getLong("date_firstlaunch", 0) >= now);
    }

    @Test
    public void ratePromptWaitsForTheTenthLaunchAndFiveDays() {
        long now = System.currentTimeMillis();
        SharedPreferences rater = Phone.context().getSharedPreferences("apprater", 0);

        // With nothing stored, the first open counts 1 and stores its time without prompting.
        assertNull(shadowOf(open()).getNextStartedActivity());
        assertEquals(1, rater.getLong("launch_count", -1));
        assertTrue(rater.getLong("date_firstlaunch", 0) >= now);

        // Eight launches six days back: this open is the ninth, one short of the required count.
        rater(8, now - 6 * DAY);
        assertNull(shadowOf(open()).getNextStartedActivity());
        assertEquals(9, rater.getLong("launch_count", -1));

        // Nine launches but a minute short of five days, so the tenth open still gets no prompt
        // and the count stays at 10.
        rater(9, now - 5 * DAY + 60000);
        assertNull(shadowOf(open()).getNextStartedActivity());
        assertEquals(10, rater.getLong("launch_count", -1));
    }

    private static MainActivity open() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private static void tick() {
        // Advances the main looper's clock by one second and runs any task due in that time, such
        // as the RAM timer.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private static String text(MainActivity main, int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    /** The text once a count-up has stopped changing. */
    private static String settledText(TextView view) throws InterruptedException {
        // Two equal reads 200 ms apart count as settled; after 50 reads, about 10 s, the last text
        // is returned as it is.
        String before = null;
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            String now = view.getText().toString();
            if (now.equals(before)) {
                return now;
            }
            before = now;
            Thread.sleep(200);
        }
        return before;
    }

    /** Lets the RAM timer read the free memory, frees gainMb more and taps boost. */
    private Dialog boost(MainActivity main, int gainMb) {
        // Ticks first so the timer holds the old free figure; the gain then makes free memory
        // higher at the tap.
        tick();
        freeMb += gainMb;
        Phone.setMemory(freeMb, 4096);
        main.findViewById(R.id.linearLayout9).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Checks that the latest dialog is the boosted one and not the no-gain alert.
        assertNotNull(dialog.findViewById(R.id.textBoostedRam));
        return dialog;
    }

    private static void selectMenuItem(MainActivity main, int id) {
        RoboMenu menu = new RoboMenu(main);
        // The screen inflates its menu into the RoboMenu, so findItem returns the real item before
        // it is selected.
        main.onCreateOptionsMenu(menu);
        main.onOptionsItemSelected(menu.findItem(id));
    }

    private static void assertOpens(Class<?> screen, Consumer<MainActivity> action) {
        MainActivity main = open();
        action.accept(main);
        assertEquals(screen.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // Each of these actions replaces the main screen, so the main screen must be finishing.
        assertTrue(main.isFinishing());
    }

    private static SharedPreferences rater(long launches, long firstLaunch) {
        SharedPreferences rater = Phone.context().getSharedPreferences("apprater", 0);
        // commit writes synchronously, so the next screen built reads these values.
        rater.edit().putLong("launch_count", launches).putLong("date_firstlaunch", firstLaunch).commit();
        return rater;
    }
}
