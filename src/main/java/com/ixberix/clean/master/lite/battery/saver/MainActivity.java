/*
 * Drives the home screen of a storage, RAM and battery dashboard. onCreate counts launches to
 * decide on a rate prompt, binds views and click handlers, registers a battery receiver, shows
 * internal storage use once and starts a one-second timer that redraws RAM use. The bars are
 * animated by short worker threads that step a shared progress field every 30 ms and post each
 * value to the main thread through mainHandler. Each timer tick also records free memory, and
 * after killBackgroundApps, showRamBoost compares against that figure and counts the gained
 * megabytes up in a dialog. Devices below API 16 take the Legacy variants, which read the total
 * from /proc/meminfo, while tiles and menu items open other screens and finish this one.
 */
package com.ixberix.clean.master.lite.battery.saver;

import android.app.ActivityManager;
import android.app.ActivityOptions;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.BadParcelableException;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.StatFs;
import android.os.Vibrator;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.ixberix.clean.master.lite.battery.saver.service.BatteryService;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.List;

public class MainActivity extends AppCompatActivity {

    /**
     * Views bound once in onCreate with findViewById. Each stays null before that, and also when
     * the second try block of onCreate throws before reaching its lookup; the update methods and
     * getters then meet the null, and their catch blocks log the NullPointerException.
     */
    private TextView textPercentInternal;
    private TextView textInternalValue;
    private TextView textPercentRam;
    private TextView textRamValue;
    private TextView textUsedInternal;
    private TextView textUsedRam;
    /**
     * Unlike the views above, this field and the three buttons below are rebound to the newest
     * boost dialog's views each time showRamBoost or showRamBoostLegacy opens a custom dialog, so
     * they always point at the most recent one.
     */
    private TextView textBoostedRam;
    private TextView textBatteryCapacity;
    private TextView textStandby;
    private TextView textPhoneCall;
    private TextView textMobileData;
    private TextView textWifi;
    private TextView textMovies;
    private TextView textMusic;

    /**
     * Home screen tiles wired in onCreate: battery requests an ad and opens BatteryActivity, boost
     * kills background apps and shows the result, and app manager opens AppActivity.
     */
    private LinearLayout layoutBattery;
    private LinearLayout layoutBoost;
    private LinearLayout layoutAppManager;

    private ImageView imgScan;
    private Button btnRate;
    private Button btnLater;
    private Button btnNoAds;

    /**
     * Created in onCreate with this activity as its constructor argument and unregistered in
     * onDestroy, which then clears the field.
     */
    private BatteryStatusReceiver batteryReceiver;
    /**
     * Looked up again on each updateInternalStorage call, before that call's thread starts posting
     * progress values to it.
     */
    private ProgressBar internalBar;
    /**
     * Assigned on every RAM timer tick before that tick's animation thread starts, so the
     * runnables it posts find the bar already set.
     */
    private ProgressBar ramBar = null;
    /**
     * Animation positions in percent. Worker threads write them, and the runnables those threads
     * post to the main thread show the values copied when posting.
     */
    private int internalProgress = 0;
    /**
     * Megabytes shown so far in the boost dialog. showRamBoost and showRamBoostLegacy reset it to
     * 0, and their counter thread raises it by one after each 30 ms step.
     */
    private int boostCounter = 0;
    /**
     * Current RAM bar position, kept across timer ticks. Because it starts at 0, the first tick
     * always counts upward from 0 to the measured percentage, and each later tick moves on from
     * wherever the previous thread left it.
     */
    private int ramProgress = 0;
    /**
     * The newest RAM bar thread. A tick's new thread takes over ramProgress, and an older one stops
     * at its next step.
     */
    private volatile Thread ramThread;
    /**
     * Created while the activity is constructed on the main thread, so it is bound to the main
     * looper and every runnable the worker threads post through it may update views.
     */
    final Handler mainHandler = new Handler();
    /**
     * Kept apart from mainHandler so onDestroy can clear the repeating timer with
     * removeCallbacksAndMessages(null) without dropping view updates still queued on mainHandler.
     */
    final Handler timerHandler = new Handler();

    /**
     * Obtained in onCreate; every click handler and menu item calls vibrate(50), a 50 ms pulse,
     * before doing its work.
     */
    Vibrator vibrator;
    /**
     * fabShare and fabCross toggle the share menu, and fabFacebook and fabWhatsapp are made
     * clickable only while that menu is open.
     */
    FloatingActionButton fabShare, fabCross, fabFacebook, fabWhatsapp;
    /**
     * Loaded once in onCreate; the open and close animations are started on several buttons at
     * once, each toggle reusing the same Animation objects.
     */
    Animation animFabOpen, animFabClose, animRotateClockwise, animRotateAnticlockwise, animFadeIn, animFadeOut;
    /**
     * True while the Facebook and WhatsApp buttons are shown. Every path that opens or closes the
     * menu sets this flag together with their clickable state, and the toggles read it to choose
     * the direction, so both must change together.
     */
    Boolean fabMenuOpen = false;
    /**
     * Replaced by each loadBoostAd or loadBatteryAd call; showInterstitialAd acts on whichever
     * instance is stored at the moment it runs.
     */
    InterstitialAd interstitialAd;

    /**
     * Time of the last back press that showed the exit hint. Starting at 0, the first press is
     * always older than four seconds ago and so always shows the hint.
     */
    private long lastBackPressTime = 0;
    /**
     * Free RAM in MB recorded by updateRamUsageLegacy on each tick, 0 until the first tick;
     * showRamBoostLegacy subtracts it from the current free RAM to get the gain.
     */
    int lastAvailMegsLegacy;
    // MemTotal as read from /proc/meminfo, in kB
    int totalRamKb;
    /**
     * Free RAM in MB recorded by updateRamUsage on each tick from API 16 on, 0 until the first
     * tick; showRamBoost subtracts it from the current free RAM.
     */
    long lastAvailMegs;

    /**
     * Shared by both buttons of the exit dialog built in onOptionsItemSelected. OK thanks the user
     * and finishes the activity, Cancel only closes the dialog, and any other which value falls
     * through the switch and does nothing.
     */
    DialogInterface.OnClickListener exitDialogListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            // Errors and exceptions are logged rather than rethrown, so a failure here leaves the
            // dialog and activity as they were.
            try {
                switch (which)
                {
                    case DialogInterface.BUTTON_POSITIVE:
                        vibrator.vibrate(50);
                        Toast.makeText(MainActivity.this, getString(R.string.thanksExit), Toast.LENGTH_SHORT).show();
                        MainActivity.this.finish();
                        break;

                    case DialogInterface.BUTTON_NEGATIVE:
                        vibrator.vibrate(50);
                        dialog.cancel();
                        break;
                }
            } catch (OutOfMemoryError | ActivityNotFoundException | NullPointerException | IllegalStateException | SecurityException error){
                Log.e("exception", error + "");
            } catch (Exception exception) {
                Log.e("exception", exception + "");
            } catch (Throwable throwable){
                Log.e("exception",  throwable + "");
                throwable.printStackTrace();
            }
        }
    };

    /**
     * Picks the largest 1024-based unit not above size and prints one decimal. For example, 1536
     * gives "1.5 KB", 1,610,612,736 gives "1.5 GB", 500 gives "500.0 B" and 0, a full volume's
     * free space, gives "0.0 B". Negative values throw IllegalArgumentException. String.format uses
     * the default locale, so the decimal separator may be a comma.
     */
    public static String formatBytes(long size) {
        // Each unit is 1024 times the one below; TB is 1,099,511,627,776, well inside the long
        // range, so no product here overflows.
        long KB = 1024;
        long MB = KB * 1024;
        long GB = MB * 1024;
        long TB = GB * 1024;

        String[] units = {"TB", "GB", "MB", "KB", "B"};
        long[] unitSizes = {TB, GB, MB, KB, 1};

        if (size < 0) {
            throw new IllegalArgumentException("Invalid file size: " + size);
        }

        for (int i = 0; i < unitSizes.length; i++) {
            long unitSize = unitSizes[i];
            // Units are tried largest first, so the first unit not above size wins; for example
            // 1,048,576 matches MB before KB is reached and prints "1.0 MB".
            if (size >= unitSize || unitSize == 1) {
                return formatBytesInUnit(size, unitSize, units[i]);
            }
        }

        // This is not reached for size ≥ 0, because the last unit size is 1 and matches every
        // remaining value.
        return null;
    }

    /**
     * divider is 1 only for the bytes unit, where size is shown as is. Otherwise the quotient is
     * taken in double so the fraction survives, for example 1536 / 1024 = 1.5, which the format
     * then rounds to one decimal.
     */
    private static String formatBytesInUnit(long size, long divider, String unitName) {
        double result = (divider > 1) ? (double) size / divider : size;
        return String.format("%.1f %s", result, unitName);
    }

    /**
     * Used on releases below API 16, where ActivityOptions is not available: it starts cls without
     * a custom transition and finishes this activity.
     */
    private void startActivityAndFinish(Class<?> cls) {
        Intent intent = new Intent();
        intent.setClass(MainActivity.this, cls);
        startActivity(intent);
        MainActivity.this.finish();
    }

    /**
     * Returns the textMovies view bound in onCreate, or null before that or when the lookup did
     * not run.
     */
    public TextView getTimeViewEightTwentyFifths() {
        return textMovies;
    }

    /**
     * Returns the textMusic view, with the same source and null rule as
     * getTimeViewEightTwentyFifths.
     */
    public TextView getTimeViewSixteenTwentyFifths() {
        return textMusic;
    }

    /**
     * Asks the system to kill the background processes of every installed non-system app other
     * than this one, then shows the boost result. Killing needs the KILL_BACKGROUND_PROCESSES
     * permission; a SecurityException from the first call lands in the catch below and skips
     * showRamBoost.
     */
    public void killBackgroundApps() {

        try {

            List<ApplicationInfo> packages;
            PackageManager pm;
            pm = getPackageManager();

            // Flags 0 requests no extra metadata; the loop reads only flags and packageName from
            // each entry.
            packages = pm.getInstalledApplications(0);
            ActivityManager activityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
            String myPackage = getApplicationContext().getPackageName();

            // skip system apps and this app
            for (ApplicationInfo packageInfo : packages) {

                // FLAG_SYSTEM is bit value 1, so the masked result equals 1 exactly for apps
                // flagged as system apps.
                if ((packageInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 1) continue;
                // Leaves this app's own package out of the kill requests.
                if (packageInfo.packageName.equals(myPackage)) continue;
                activityManager.killBackgroundProcesses(packageInfo.packageName);
            }

            // Runs after all kill requests so the free memory it reads reflects what they
            // released; lastAvailMegs still holds the reading from the last timer tick, at most
            // about a second old.
            showRamBoost();

        } catch (OutOfMemoryError | ActivityNotFoundException | NullPointerException | IllegalStateException | SecurityException error){
            Log.e("exception", error + "");
        } catch (Exception exception) {
            Log.e("exception", exception + "");
        } catch (Throwable throwable){
            Log.e("exception",  throwable + "");
            throwable.printStackTrace();
        }
    }

    /**
     * Shows how much RAM the kills freed. A gain of zero or less gives a plain alert; a positive
     * gain opens a custom dialog whose number counts up from 0 on a worker thread, with buttons to
     * rate the app, see an ad later or open the paid version.
     */
    public void showRamBoost() {

        // The counter thread below reads and increments this field, so it is reset before each
        // dialog. A counter thread still running from an earlier call stops once this call's
        // dialog is bound, so only the newest dialog counts.
        boostCounter =  0;

        // Every failure in this method, including errors such as OutOfMemoryError, is caught and
        // logged, so the user then sees no dialog and nothing else changes.
        try {

            ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
            ActivityManager activityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);

            // Releases below API 16 go to showRamBoostLegacy, which pairs with
            // updateRamUsageLegacy and its lastAvailMegsLegacy field.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
                activityManager.getMemoryInfo(memoryInfo);
                // 0x100000 is 1,048,576 bytes, so this converts availMem to whole megabytes,
                // rounding down.
                long availMegs = memoryInfo.availMem / 0x100000L;
                // lastAvailMegs is set by the first timer tick, right after onCreate. For
                // example, 1200 MB free at the last tick and 1350 MB now gives 150.
                final long boostedMegs = availMegs - lastAvailMegs;

                // A reading equal to or below the last tick's, for example 1200 MB then 1180 MB
                // giving -20, takes this branch and shows the plain alert.
                if ((int)boostedMegs <= 0) {
                    // Support library AlertDialog whose single OK button only cancels it.
                    AlertDialog.Builder boostDialog = new AlertDialog.Builder(MainActivity.this);
                    boostDialog
                            .setIcon(R.drawable.right)
                            .setTitle(getString(R.string.alert))
                            .setMessage(getString(R.string.msg_boost))
                            .setPositiveButton(getString(R.string.btnOk), new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    try {
                                        dialog.cancel();
                                    } catch (OutOfMemoryError | ActivityNotFoundException | NullPointerException | IllegalStateException | SecurityException error){
                                        Log.e("exception", error + "");
                                    } catch (Exception exception) {
                                        Log.e("exception", exception + "");
                                    } catch (Throwable throwable){
                                        Log.e("exception",  throwable + "");
                                        throwable.printStackTrace();
                                    }
                                }
                            })
                            .show();
                } else {
                    // A plain Dialog lets the boosted_ram layout supply the whole content,
                    // including the three buttons looked up below.
                    Dialog dialog = new Dialog(MainActivity.this);
                    // Window features must be requested before setContentView adds content, so
                    // these two calls cannot swap places.
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.boosted_ram);
                    // A transparent window background leaves only the layout's own drawing
                    // visible, without the default dialog background behind it.
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                    // The views are looked up on the dialog, not on the activity, and only after
                    // setContentView, since before it the dialog has no content to search.
                    textBoostedRam = (TextView) dialog.findViewById(R.id.textBoostedRam);
                    btnRate = (Button) dialog.findViewById(R.id.btnrate5);
                    btnLater = (Button) dialog.findViewById(R.id.btnlater);
                    btnNoAds = (Button) dialog.findViewById(R.id.btnnoads);

                    // Captures this dialog's view so the thread and its runnables keep writing to
                    // it even after a later boost call rebinds textBoostedRam.
                    final TextView boostedText = textBoostedRam;
                    try {
                        new Thread(new Runnable() {
                            public void run() {
                                try {
                                    // The loop runs boostedMegs + 1 steps of 30 ms, so a 150 MB
                                    // gain counts from 0 to 150 in about 4.5 s. Each posted
                                    // runnable shows the count taken when it was posted.
                                    while (boostCounter <= boostedMegs && boostedText == textBoostedRam) {
                                        final int shownBoost = boostCounter;
                                        // Posting hands the text update to the main thread, since
                                        // views may only be touched there.
                                        mainHandler.post(new Runnable() {
                                            public void run() {
                                                try {
                                                    boostedText.setText(String.valueOf(shownBoost));
                                                } catch (OutOfMemoryError | ActivityNotFoundException | NullPointerException | IllegalStateException | SecurityException error){
                                                    Log.e("exception", error + "");
                                                } catch (Exception exception) {
                                                    Log.e("exception", exception + "");
                                                } catch (Throwable throwable){
                                                    Log.e("exception",  throwable + "");
                                                    throwable.printStackTrace();
                                                }
                                            }
                                        });
                                        // The 30 ms pause sets the counting speed; an
                                        // InterruptedException is only printed, so the loop
                                        // carries on with the next step.
                                        try {
                                            Thread.sleep(30);
                                        } catch (InterruptedException e) {
                                            e.printStackTrace();
                                        }
                                        // Incremented after the post, so the first value shown is
                                        // 0 and the last is boostedMegs itself.
                                        boostCounter++;
                                    }
                                } catch (OutOfMemoryError | ActivityNotFoundException | NullPointerException | IllegalStateException | SecurityException error){
                                    Log.e("exception", error + "");
                                } catch (Exception exception) {
                                    Log.e("exception", exception + "");
                                } catch (Throwable throwable){
                                    Log.e("exception",  throwable + "");
                                    throwable.printStackTrace();
                                }
                            }
                        }).start();
                    } catch (IndexOutOfBoundsException | ActivityNotFoundException | NullPointerException | IllegalStateException | SecurityException error){
                        Log.e("exception", error + "");
                    } catch (Exception exception) {
                        Log.e("exception", exception + "");
                    } catch (Throwable throwable){
                        Log.e("exception",  throwable + "");
                        throwable.printStackTrace();
                    }

                    // Each button runs its action first and then dismisses the dialog; dialog is
                    // the local Dialog above, captured as effectively final.
                    btnRate.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                vibrator.vibrate(50);
                                AppActions.rateApp(MainActivity.this);
                                dialog.dismiss();
                            } catch (OutOfMemoryError | ActivityNotFoundException | NullPointerException | IllegalStateException | SecurityException error){
                                Log.e("exception", error + "");
                            } catch (Exception exception) {
                                Log.e("exception", exception + "");
                            } catch (Throwable throwable){
                                Log.e("exception",  throwable + "");
                                throwable.printStackTrace();
                            }
                        }
                    });

                    btnLater.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                vibrator.vibrate(50);
                                // loadBoostAd only starts loading; the ad appears later through
                                // its listener, after this dialog is gone.
                                loadBoostAd();
                                dialog.dismiss();
                            } catch (OutOfMemoryError | ActivityNotFoundException | NullPointerException | IllegalStateException | SecurityException error){
                                Log.e("exception", error + "");
                            } catch (Exception exception) {
                                Log.e("exception", exception + "");
                            } catch (Throwable throwable){
                                Log.e("exception",  throwable + "");
                                throwable.printStackTrace();
                            }
                        }
                    });

                    btnNoAds.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                vibrator.vibrate(50);
                                // Same pattern as the rate button, but it hands off to the paid
                                // version through AppActions.
                                AppActions.openProVersion(MainActivity.this);
                                dialog.dismiss();
                            } catch (OutOfMemoryError | ActivityNotFoundException | NullPointerException | IllegalStateException | SecurityException error){
                                Log.e("exception", error + "");
                            } catch (Exception exception) {
                                Log.e("exception", exception + "");
                            } catch (Throwable throwable){
                                Log.e("exception",  throwable + "");
                                throwable.printStackTrace();
                            }
                        }
                    });

                    // The counter runnables are queued on the main thread, which is busy running
                    // this method, so none of them can run before show returns.
                    dialog.show();
                }

            } else {
                showRamBoostLegacy();
            }
        } catch (OutOfMemoryError | ActivityNotFoundException | NullPointerException | IllegalStateException | SecurityException error){
            Log.e("exception", error + "");
        } catch (Exception exception) {
            Log.e("exception", exception + "");
        } catch (Throwable throwable){
            Log.e("exception",  throwable + "");
            throwable.printStackTrace();
        }
    }

    /**
     * Pre-API-16 variant of showRamBoost. It reads MemTotal from /proc/meminfo into totalRamKb and
     * compares free RAM with lastAvailMegsLegacy, which updateRamUsageLegacy records each second. When
     * /proc/meminfo does not exist, neither dialog is shown, because all dialog logic sits inside
     * that branch.
     */
    public void showRamBoostLegacy() {

        // Reset for the same reason as in showRamBoost: the counter thread below counts from this
        // field.
        boostCounter =  0;
        try {

            ActivityManager activityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
            ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
            activityManager.getMemoryInfo(memoryInfo);
            // Read before /proc/meminfo is parsed; the gain below uses this value and not the
            // file.
            final int availMegs = (int) (memoryInfo.availMem / 0x100000L);

            // Standard Linux file listing memory figures in kB, one per line.
            File meminfo = new File("/proc/meminfo");
            if (meminfo.exists()) {
                try {
                    BufferedReader br = new BufferedReader(new FileReader(meminfo));
                    String line;
                    // Every line is scanned, and each MemTotal match overwrites totalRamKb, so the
                    // last matching line wins.
                    while ((line = br.readLine()) != null) {

                        if (line.contains("MemTotal")) {
                            // For a line like "MemTotal:        2048000 kB", splitting on " kB"
                            // leaves "MemTotal:        2048000", the substring after ':' is the
                            // padded number, and stripping whitespace leaves "2048000". A
                            // NumberFormatException from parseInt is not an IOException, so it
                            // reaches the outer catch and no dialog is shown.
                            String withoutUnit = line.split(" kB")[0];
                            String amountString = withoutUnit.substring(
                                    withoutUnit.indexOf(":") + 1, withoutUnit.length());
                            amountString = amountString.replaceAll("\\s", "");
                            totalRamKb = Integer.parseInt(amountString);
                        }
                    }
                    // Gain in MB since the last legacy tick; for example 300 now and 260 at the
                    // tick gives 40, counted up in 41 steps of 30 ms, about 1.2 s.
                    final int boostedMegs = availMegs - lastAvailMegsLegacy;

                    if (boostedMegs <= 0) {

                        AlertDialog.Builder boostDialog = new AlertDialog.Builder(MainActivity.this);
                        boostDialog
                                .setIcon(R.drawable.right)
                                .setTitle(getString(R.string.alert))
                                .setMessage(getString(R.string.msg_boost))
                                .setPositiveButton(getString(R.string.btnOk), new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        try {
                                            dialog.cancel();
                                        } catch (OutOfMemoryError | ActivityNotFoundException | NullPointerException | IllegalStateException | SecurityException error){
                                            Log.e("exception", error + "");
                                        } catch (Exception exception) {
                                            Log.e("exception", exception + "");
                                        } catch (Throwable throwable){
                                            Log.e("exception",  throwable + "");
                                            throwable.printStackTrace();
                                        }
                                    }
                                })
                                .show();
                    } else {

                        // Built the same way as in showRamBoost, with the views found on the
                        // dialog after setContentView.
                        Dialog dialog = new Dialog(MainActivity.this);
                        dialog.setContentView(R.layout.boosted_ram);
                        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                        textBoostedRam = (TextView) dialog.findViewById(R.id.textBoostedRam);
                        btnRate = (Button) dialog.findViewById(R.id.btnrate5);
                        btnLater = (Button) dialog.findViewById(R.id.btnlater);
                        btnNoAds = (Button) dialog.findViewById(R.id.btnnoads);

                        final TextView boostedText = textBoostedRam;
                        try {
                            new Thread(new Runnable() {
                                public void run() {
                                    try {
                                        // Same stop rules as the counter in showRamBoost: it ends
                                        // past boostedMegs or once a newer dialog rebinds
                                        // textBoostedRam.
                                        while (boostCounter <= boostedMegs && boostedText == textBoostedRam) {
                                            final int shownBoost = boostCounter;
                                            mainHandler.post(new Runnable() {
                                                public void run() {
                                                    try {
                                                        boostedText.setText(String.valueOf(shownBoost));
                                                    } catch (OutOfMemoryError | ActivityNotFoundException | NullPointerException | IllegalStateException | SecurityException error){
                                                        Log.e("exception", error + "");
                                                    } catch (Exception exception) {
                                                        Log.e("exception", exception + "");
                                                    } catch (Throwable throwable){
                                                        Log.e("exception",  throwable + "");
                                                        throwable.printStackTrace();
                                                    }
                                                }
                                            });
                                            try {
                                                Thread.sleep(30);
                                            } catch (InterruptedException e) {
                                                e.printStackTrace();
                                            }
                                            boostCounter++;
                                        }
                                    } catch (OutOfMemoryError | ActivityNotFoundException | NullPointerException | IllegalStateException | SecurityException error){
                                        Log.e("exception", error + "");
                                    } catch (Exception exception) {
                                        Log.e("exception", exception + "");
                                    } catch (Throwable throwable){
                                        Log.e("exception",  throwable + "");
                                        throwable.printStackTrace();
                                    }
                                }
                            }).start();
                        } catch (OutOfMemoryError | IndexOutOfBoundsException | ActivityNotFoundException | NullPointerException | IllegalStateException | SecurityException error){
                            Log.e("exception", error + "");
                        } catch (Exception exception) {
                            Log.e("exception", exception + "");
                        } catch (Throwable throwable){
                            Log.e("exception",  throwable + "");
                            throwable.printStackTrace();
                        }

                        // The three button handlers match those in showRamBoost: rate, load the
                        // boost ad, or open the paid version, each followed by dismissing this
                        // dialog.
                        btnRate.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                try {
                                    vibrator.vibrate(50);
                                    AppActions.rateApp(MainActivity.this);
                                    dialog.dismiss();
                                } catch (OutOfMemoryError | ActivityNotFoundException | NullPointerException | IllegalStateException | SecurityException error){
                                    Log.e("exception", error + "");
                                } catch (Exception exception) {
                                    Log.e("exception", exception + "");
                                } catch (Throwable throwable){
                                    Log.e("exception",  throwable + "");
                                    throwable.printStackTrace();
                                }
                            }
                        });

                        btnLater.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                try {
                                    vibrator.vibrate(50);
                                    loadBoostAd();
                                    dialog.dismiss();
                                } catch (OutOfMemoryError | ActivityNotFoundException | NullPointerException | IllegalStateException | SecurityException error){
                                    Log.e("exception", error + "");
                                } catch (Exception exception) {
                                    Log.e("exception", exception + "");
                                } catch (Throwable throwable){
                                    Log.e("exception",  throwable + "");
                                    throwable.printStackTrace();
                                }
                            }
                        });

                        btnNoAds.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                try {
                                    vibrator.vibrate(50);
                                    AppActions.openProVersion(MainActivity.this);
                                    dialog.dismiss();
                                } catch (OutOfMemoryError | ActivityNotFoundException | NullPointerException | IllegalStateException | SecurityException error){
                                    Log.e("exception", error + "");
                                } catch (Exception exception) {
                                    Log.e("exception", exception + "");
                                } catch (Throwable throwable){
                                    Log.e("exception",  throwable + "");
                                    throwable.printStackTrace();
                                }
                            }
                        });

                        dialog.show();
                    }
                    if (br != null) {
                        br.close();
                    }
                } catch (IOException e) {
                    Log.e("exception",  e + "");
                }
            }
        } catch (OutOfMemoryError | ActivityNotFoundException | NullPointerException | IllegalStateException | SecurityException error){
            Log.e("exception", error + "");
        } catch (Exception exception) {
            Log.e("exception", exception + "");
        } catch (Throwable throwable){
            Log.e("exception",  throwable + "");
            throwable.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        try {
            CoordinatorLayout coordinatorLayout = (CoordinatorLayout) findViewById(R.id.coordinatorLayout);
            if (fabMenuOpen) {
                fabFacebook.startAnimation(animFabClose);
                fabWhatsapp.startAnimation(animFabClose);
                fabShare.startAnimation(animFabOpen);
                fabCross.startAnimation(animFabClose);
                fabFacebook.setClickable(false);
                fabWhatsapp.setClickable(false);
                fabMenuOpen = false;
            }
            // For example, a hint at t = 10,000 ms lets a press at t = 13,000 exit, while a press
            // at t = 15,000 shows the hint again and records 15,000.
            if (lastBackPressTime < System.currentTimeMillis() - 4000) {
                lastBackPressTime = System.currentTimeMillis();
                Snackbar snackbar = Snackbar
                        .make(coordinatorLayout, getString(R.string.tapExit), Snackbar.LENGTH_LONG)
                        .setAction("Action", null);

                snackbar.show();
            } else {
                Toast.makeText(MainActivity.this, getString(R.string.thanksExit), Toast.LENGTH_SHORT).show();
                // Only this branch calls super, so the activity closes only on the second press
                // within the window.
                super.onBackPressed();
            }
        } catch (BadParcelableException | NullPointerException | IllegalStateException | SecurityException error){
            Log.e("exception", error + "");
        } catch (Exception exception) {
            Log.e("exception", exception + "");
        } catch (Throwable throwable){
            Log.e("exception",  throwable + "");
            throwable.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        try {
            // super.onCreate must run before anything else in onCreate; being inside the first try
            // means a failure is logged and setup continues in the second block.
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_main);

            // The banner loads with a default request; its view comes from activity_main, so
            // setContentView must have run first.
            AdRequest adRequest = new AdRequest.Builder().build();
            AdView adView = (AdView) findViewById(R.id.adView);
            adView.loadAd(adRequest);
        } catch (OutOfMemoryError | NullPointerException | IllegalStateException | SecurityException error){
            Log.e("exception", error + "");
        } catch (Exception exception) {
            Log.e("exception", exception + "");
        } catch (Throwable throwable){
            Log.e("exception",  throwable + "");
            throwable.printStackTrace();
        }

        try {

            vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
            // Registering it for ACTION_BATTERY_CHANGED, a sticky broadcast, delivers the current
            // battery state right away and every later change until onDestroy unregisters it.
            batteryReceiver = new BatteryStatusReceiver(this);

            //rate app checking
            SharedPreferences prefsApp = getSharedPreferences("apprater", MODE_PRIVATE);
            SharedPreferences.Editor editor = prefsApp.edit();

            // Launch count and first-launch time live in the private "apprater" preferences; all
            // edits go through one editor and are written together by the commit below.
            long launchCount = prefsApp.getLong("launch_count", 0) + 1;
            editor.putLong("launch_count", launchCount);

            Long firstLaunchDate = prefsApp.getLong("date_firstlaunch", 0);
            // 0 is the default for a missing key, so the first launch stores the current time as
            // the start of the waiting period.
            if (firstLaunchDate == 0) {
                firstLaunchDate = System.currentTimeMillis();
                editor.putLong("date_firstlaunch", firstLaunchDate);
            }

            // The rate screen needs at least 10 launches and 5 days (432,000,000 ms, which fits in
            // int) since the stored start. For example, the 10th launch on day 3 shows nothing and
            // the count keeps rising to 11, 12 and so on until day 5 has passed; then both values
            // reset and LikeApp opens.
            if (launchCount >= 10) {
                if (System.currentTimeMillis() >= firstLaunchDate + (5 * 24 * 60 * 60 * 1000)) {

                    // Resetting both starts a new cycle, so the prompt comes back only after
                    // another 10 launches and 5 days.
                    editor.putLong("launch_count", 0);
                    editor.putLong("date_firstlaunch", System.currentTimeMillis());

                    // ActivityOptions.makeCustomAnimation exists from API 16, so older releases
                    // start LikeApp without the slide.
                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
                        try {
                            // A failure starting LikeApp on this path is logged here, so the
                            // preferences below are still committed.
                            startActivity(new Intent(MainActivity.this, LikeApp.class), ActivityOptions.makeCustomAnimation(MainActivity.this, R.anim.slide_in_left, R.anim.slide_out_left).toBundle());
                        } catch (Exception e) {
                            Log.e("exception",  e + "");
                        }
                    } else {
                        startActivity(new Intent(MainActivity.this, LikeApp.class));

                    }
                }
            }
            // commit writes synchronously and runs on every launch, storing either the incremented
            // count or the reset values.
            editor.commit();

            //layout initialization
            textPercentInternal = (TextView) findViewById(R.id.textPercentInt);
            textInternalValue = (TextView) findViewById(R.id.textInternalValue);
            textRamValue = (TextView) findViewById(R.id.textRamValue);
            textPercentRam = (TextView) findViewById(R.id.textPercentRam);
            textUsedInternal = (TextView) findViewById(R.id.textUsedInt);
            textUsedRam = (TextView) findViewById(R.id.textUsedRam);
            imgScan = (ImageView) findViewById(R.id.imgScan);
            textBatteryCapacity = (TextView) findViewById(R.id.textViewBatteryCapacityVal);
            textStandby = (TextView) findViewById(R.id.textStandby);
            textPhoneCall = (TextView) findViewById(R.id.textPhoneCall);
            textMobileData = (TextView) findViewById(R.id.textMobileData);
            textWifi = (TextView) findViewById(R.id.textWifi);
            textMovies = (TextView) findViewById(R.id.textMovies);
            textMusic = (TextView) findViewById(R.id.textMusic);
            // linearLayout8 to linearLayout10 are the battery, boost and app manager tiles wired
            // below.
            layoutBattery = (LinearLayout) findViewById(R.id.linearLayout8);
            layoutBoost = (LinearLayout) findViewById(R.id.linearLayout9);
            layoutAppManager = (LinearLayout) findViewById(R.id.linearLayout10);

            fabShare = (FloatingActionButton) findViewById(R.id.fabshare);
            fabCross = (FloatingActionButton) findViewById(R.id.fabcross);
            fabFacebook = (FloatingActionButton) findViewById(R.id.fab_fb);
            fabWhatsapp = (FloatingActionButton) findViewById(R.id.fab_whatsapp);

            animFabOpen = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fab_open);
            animFabClose = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fab_close);
            animRotateClockwise = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.rotate_clockwise);
            animRotateAnticlockwise = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.rotate_anticlockwise);
            animFadeIn = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fade_in);
            animFadeOut = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fade_out);

            //register receiver
            this.registerReceiver(batteryReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));

            // Only the share button gets the open animation at start, matching fabMenuOpen being
            // false.
            fabShare.startAnimation(animFabOpen);

            Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
            // setSupportActionBar runs only when the layout has a toolbar; the reflection below
            // dereferences toolbar anyway, and a null one ends in its NullPointerException catch.
            if (toolbar != null) {
                toolbar.setTitle(getString(R.string.app_name));
                setSupportActionBar(toolbar);
            }

            // make the toolbar title scroll as a marquee
            try {
                // Reads the support Toolbar's private title view by reflection; a missing field
                // throws NoSuchFieldException, which is ignored, and the title keeps its default
                // look.
                Field titleField = toolbar.getClass().getDeclaredField("mTitleTextView");
                titleField.setAccessible(true);
                TextView title = (TextView) titleField.get(toolbar);
                title.setEllipsize(TextUtils.TruncateAt.MARQUEE);
                title.setFocusable(true);
                title.setFocusableInTouchMode(true);
                title.requestFocus();
                title.setSingleLine(true);
                title.setSelected(true);
                // -1 repeats the marquee without limit; the view must be single-line and selected
                // for the marquee to scroll, hence the calls above.
                title.setMarqueeRepeatLimit(-1);
                title.setText(getString(R.string.app_name));
            } catch (NoSuchFieldException | IllegalAccessException ignored) {
            } catch (SecurityException | NullPointerException | IllegalStateException error){
                Log.e("exception", error + "");
            } catch (Exception exception) {
                Log.e("exception", exception + "");
            }

            // Toggles the share menu: opening shows Facebook, WhatsApp and the cross and hides
            // share, closing does the reverse, and clickable state follows so hidden buttons take
            // no taps.
            fabShare.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        if (fabMenuOpen) {
                            vibrator.vibrate(50);
                            fabFacebook.startAnimation(animFabClose);
                            fabWhatsapp.startAnimation(animFabClose);
                            fabShare.startAnimation(animFabOpen);
                            fabCross.startAnimation(animFabClose);
                            fabFacebook.setClickable(false);
                            fabWhatsapp.setClickable(false);
                            fabMenuOpen = false;
                        } else {
                            vibrator.vibrate(50);
                            fabFacebook.startAnimation(animFabOpen);
                            fabWhatsapp.startAnimation(animFabOpen);
                            fabShare.startAnimation(animFabClose);
                            fabCross.startAnimation(animFabOpen);
                            fabFacebook.setClickable(true);
                            fabWhatsapp.setClickable(true);
                            fabMenuOpen = true;
                        }
                    } catch (OutOfMemoryError | ActivityNotFoundException | NullPointerException | IllegalStateException | SecurityException error){
                        Log.e("exception", error + "");
                    } catch (Exception exception) {
                        Log.e("exception", exception + "");
                    } catch (Throwable throwable){
                        Log.e("exception",  throwable + "");
                        throwable.printStackTrace();
                    }
                }
            });

            // Same toggle as fabShare with the cross animated first; either button may be tapped
            // in either state, since both read fabMenuOpen.
            fabCross.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {

                        if (fabMenuOpen) {
                            vibrator.vibrate(50);
                            fabFacebook.startAnimation(animFabClose);
                            fabWhatsapp.startAnimation(animFabClose);
                            fabCross.startAnimation(animFabClose);
                            fabShare.startAnimation(animFabOpen);
                            fabFacebook.setClickable(false);
                            fabWhatsapp.setClickable(false);
                            fabMenuOpen = false;
                        } else {
                            vibrator.vibrate(50);
                            fabFacebook.startAnimation(animFabOpen);
                            fabWhatsapp.startAnimation(animFabOpen);
                            fabCross.startAnimation(animFabOpen);
                            fabShare.startAnimation(animFabClose);
                            fabFacebook.setClickable(true);
                            fabWhatsapp.setClickable(true);
                            fabMenuOpen = true;
                        }
                    } catch (OutOfMemoryError | ActivityNotFoundException | NullPointerException | IllegalStateException | SecurityException error){
                        Log.e("exception", error + "");
                    } catch (Exception exception) {
                        Log.e("exception", exception + "");
                    } catch (Throwable throwable){
                        Log.e("exception",  throwable + "");
                        throwable.printStackTrace();
                    }
                }
            });

            // Closes the menu if it is open, then shares through AppActions whether or not it was
            // open.
            fabWhatsapp.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        vibrator.vibrate(50);
                        if (fabMenuOpen) {
                            fabFacebook.startAnimation(animFabClose);
                            fabWhatsapp.startAnimation(animFabClose);
                            fabShare.startAnimation(animFabOpen);
                            fabCross.startAnimation(animFabClose);
                            fabFacebook.setClickable(false);
                            fabWhatsapp.setClickable(false);
                            fabMenuOpen = false;
                        }
                        AppActions.shareWithWhatsApp(MainActivity.this);
                    } catch (OutOfMemoryError | ActivityNotFoundException | NullPointerException | IllegalStateException | SecurityException error){
                        Log.e("exception", error + "");
                    } catch (Exception exception) {
                        Log.e("exception", exception + "");
                    } catch (Throwable throwable){
                        Log.e("exception",  throwable + "");
                        throwable.printStackTrace();
                    }
                }
            });

            // Same as the WhatsApp handler but opens Facebook through AppActions.
            fabFacebook.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        vibrator.vibrate(50);
                        if (fabMenuOpen) {
                            fabFacebook.startAnimation(animFabClose);
                            fabWhatsapp.startAnimation(animFabClose);
                            fabShare.startAnimation(animFabOpen);
                            fabCross.startAnimation(animFabClose);
                            fabFacebook.setClickable(false);
                            fabWhatsapp.setClickable(false);
                            fabMenuOpen = false;
                        }
                        AppActions.openFacebook(MainActivity.this);
                    } catch (OutOfMemoryError | ActivityNotFoundException | NullPointerException | IllegalStateException | SecurityException error){
                        Log.e("exception", error + "");
                    } catch (Exception exception) {
                        Log.e("exception", exception + "");
                    } catch (Throwable throwable){
                        Log.e("exception",  throwable + "");
                        throwable.printStackTrace();
                    }
                }
            });

            // refresh the RAM usage every second
            try {
                // timerHandler belongs to the main thread, so updateRamUsage runs there and may
                // touch views. The first run follows onCreate at once, so a boost has a baseline,
                // and each run schedules the next one second later.
                timerHandler.postDelayed(new Runnable() {
                    public void run() {
                        updateRamUsage();
                        timerHandler.postDelayed(this, 1000);
                    }
                }, 0);
            } catch (OutOfMemoryError | ActivityNotFoundException | NullPointerException | IllegalStateException | SecurityException error){
                Log.e("exception", error + "");
            } catch (Exception exception) {
                Log.e("exception", exception + "");
            } catch (Throwable throwable){
                Log.e("exception",  throwable + "");
                throwable.printStackTrace();
            }

            // Opens MemoryActivity and finishes this one, with a slide from API 16 and through
            // startActivityAndFinish below that.
            imgScan.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    vibrator.vibrate(50);
                    try {
                        // From API 16 ActivityOptions supplies the slide_in_left and
                        // slide_out_left transition; earlier releases start the screen without it.
                        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
                            Intent intent = new Intent(MainActivity.this, MemoryActivity.class);
                            ActivityOptions options = ActivityOptions.makeCustomAnimation(MainActivity.this,
                                    R.anim.slide_in_left, R.anim.slide_out_left);
                            startActivity(intent, options.toBundle());
                            // Calls the superclass finish from inside the anonymous listener, so
                            // this activity leaves the back stack.
                            MainActivity.super.finish();
                        } else {
                            startActivityAndFinish(MemoryActivity.class);
                            MainActivity.super.finish();
                        }
                    } catch (OutOfMemoryError | ActivityNotFoundException | NullPointerException | IllegalStateException | SecurityException error){
                        Log.e("exception", error + "");
                    } catch (Exception exception) {
                        Log.e("exception", exception + "");
                    } catch (Throwable throwable){
                        Log.e("exception",  throwable + "");
                        throwable.printStackTrace();
                    }
                }
            });

            // Starts loading the battery interstitial before leaving; the ad is tied to this
            // activity and shows itself once loaded through showInterstitialAd.
            layoutBattery.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        vibrator.vibrate(50);
                        loadBatteryAd();
                        try {
                            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
                                Intent intent = new Intent(MainActivity.this, BatteryActivity.class);
                                ActivityOptions options = ActivityOptions.makeCustomAnimation(MainActivity.this,
                                        R.anim.slide_in_left, R.anim.slide_out_left);

                                startActivity(intent, options.toBundle());
                                MainActivity.super.finish();

                            } else {
                                startActivityAndFinish(BatteryActivity.class);
                                MainActivity.super.finish();
                            }
                        } catch (OutOfMemoryError | ActivityNotFoundException | NullPointerException | IllegalStateException | SecurityException error){
                            Log.e("exception", error + "");
                        } catch (Exception exception) {
                            Log.e("exception", exception + "");
                        } catch (Throwable throwable){
                            Log.e("exception",  throwable + "");
                            throwable.printStackTrace();
                        }
                    } catch (OutOfMemoryError | ActivityNotFoundException | NullPointerException | IllegalStateException | SecurityException error){
                        Log.e("exception", error + "");
                    } catch (Exception exception) {
                        Log.e("exception", exception + "");
                    } catch (Throwable throwable){
                        Log.e("exception",  throwable + "");
                        throwable.printStackTrace();
                    }
                }
            });

            // Boost tile: a vibration, then killBackgroundApps, which ends with the boost dialog.
            layoutBoost.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        vibrator.vibrate(50);
                        killBackgroundApps();
                    } catch (OutOfMemoryError | ActivityNotFoundException | NullPointerException | IllegalStateException | SecurityException error){
                        Log.e("exception", error + "");
                    } catch (Exception exception) {
                        Log.e("exception", exception + "");
                    } catch (Throwable throwable){
                        Log.e("exception",  throwable + "");
                        throwable.printStackTrace();
                    }
                }
            });

            // App manager tile, same pattern as the scan icon but opening AppActivity.
            layoutAppManager.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    vibrator.vibrate(50);
                    try {
                        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
                            Intent intent = new Intent(MainActivity.this, AppActivity.class);
                            ActivityOptions options = ActivityOptions.makeCustomAnimation(MainActivity.this,
                                    R.anim.slide_in_left, R.anim.slide_out_left);
                            startActivity(intent, options.toBundle());
                            MainActivity.super.finish();

                        } else {
                            startActivityAndFinish(AppActivity.class);
                            MainActivity.super.finish();
                        }
                    } catch (OutOfMemoryError | ActivityNotFoundException | NullPointerException | IllegalStateException | SecurityException error){
                        Log.e("exception", error + "");
                    } catch (Exception exception) {
                        Log.e("exception", exception + "");
                    } catch (Throwable throwable){
                        Log.e("exception",  throwable + "");
                        throwable.printStackTrace();
                    }
                }
            });

            // Storage is read once per activity instance; only RAM is refreshed by the timer.
            updateInternalStorage();
        } catch (OutOfMemoryError | ActivityNotFoundException | NullPointerException | IllegalStateException | SecurityException error){
            Log.e("exception", error + "");
        } catch (Exception exception) {
            Log.e("exception", exception + "");
        } catch (Throwable throwable){
            Log.e("exception",  throwable + "");
            throwable.printStackTrace();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Icons are set in code after inflating, replacing any given in menu_main; returning true
        // makes the menu show.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        menu.findItem(R.id.action_report).setIcon(R.drawable.report_5);
        menu.findItem(R.id.action_rateapp).setIcon(R.drawable.star_3);
        menu.findItem(R.id.action_fb).setIcon(R.drawable.fo_logo);
        menu.findItem(R.id.action_whatsapp).setIcon(R.drawable.ws);
        return true;
    }

    @Override
    protected void onDestroy() {
        // Pairs with registerReceiver in onCreate; clearing the field afterwards drops the
        // activity's reference to the receiver.
        unregisterReceiver(batteryReceiver);
        batteryReceiver = null;
        // stops the one-second RAM timer started in onCreate
        timerHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Each item vibrates and returns true to mark it handled. Screen items open with a slide
        // from API 16 and finish this activity, while rate, Facebook, WhatsApp and the paid
        // version go through AppActions and stay here.
        int id = item.getItemId();

        switch (id) {

            case R.id.menu_pro:
                vibrator.vibrate(50);
                AppActions.openProVersion(MainActivity.this);
                return true;

            // action_report and menu_report both open ReportActivity in the same way.
            case R.id.action_report:
                vibrator.vibrate(50);
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
                    try {
                        startActivity(new Intent(MainActivity.this, ReportActivity.class), ActivityOptions.makeCustomAnimation(
                                MainActivity.this, R.anim.slide_in_left, R.anim.slide_out_left).toBundle());
                        MainActivity.super.finish();
                    } catch (Exception e) {
                        Log.e("exception",  e + "");
                    }
                } else {
                    try {
                        startActivity(new Intent(MainActivity.this, ReportActivity.class));
                        MainActivity.super.finish();
                    } catch (NullPointerException | IllegalStateException | SecurityException error){
                        Log.e("exception", error + "");
                    } catch (Exception exception) {
                        Log.e("exception", exception + "");
                    } catch (Throwable throwable){
                        Log.e("exception",  throwable + "");
                        throwable.printStackTrace();
                    }
                }

                return true;

            case R.id.menu_report:
                vibrator.vibrate(50);
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
                    try {
                        startActivity(new Intent(MainActivity.this, ReportActivity.class), ActivityOptions.makeCustomAnimation(MainActivity.this, R.anim.slide_in_left, R.anim.slide_out_left).toBundle());
                        MainActivity.super.finish();
                    } catch (Exception exception) {
                        Log.e("exception", exception + "");
                    }
                } else {
                    try {
                        startActivity(new Intent(MainActivity.this, ReportActivity.class));
                        MainActivity.super.finish();
                    } catch (NullPointerException | IllegalStateException | SecurityException error){
                        Log.e("exception", error + "");
                    } catch (Exception exception) {
                        Log.e("exception", exception + "");
                    } catch (Throwable throwable){
                        Log.e("exception",  throwable + "");
                        throwable.printStackTrace();
                    }
                }

                return true;

            case R.id.menu_about:
                vibrator.vibrate(50);
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
                    try {
                        startActivity(new Intent(MainActivity.this, AboutActivity.class), ActivityOptions.makeCustomAnimation(MainActivity.this, R.anim.slide_in_left, R.anim.slide_out_left).toBundle());
                        MainActivity.super.finish();
                    } catch (Exception exception) {
                        Log.e("exception", exception + "");
                    }

                } else {
                    try {
                        startActivity(new Intent(MainActivity.this, AboutActivity.class));
                        MainActivity.super.finish();
                    } catch (NullPointerException | IllegalStateException | SecurityException error){
                        Log.e("exception", error + "");
                    } catch (Exception exception) {
                        Log.e("exception", exception + "");
                    } catch (Throwable throwable){
                        Log.e("exception",  throwable + "");
                        throwable.printStackTrace();
                    }
                }

                return true;

            // The exit dialog's two buttons share exitDialogListener, which tells them apart by
            // its which argument.
            case R.id.menu_exit:
                vibrator.vibrate(50);

                AlertDialog.Builder exitAppDialog = new AlertDialog.Builder(this);
                exitAppDialog.setMessage(getString(R.string.exitSure)).setPositiveButton(getString(R.string.btnOk), exitDialogListener).setNegativeButton(getString(R.string.btnCancel), exitDialogListener).show();
                return true;

            case R.id.menu_language:
                vibrator.vibrate(50);
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
                    try {
                        startActivity(new Intent(MainActivity.this, LocaleActivity.class), ActivityOptions.makeCustomAnimation(MainActivity.this, R.anim.slide_in_left, R.anim.slide_out_left).toBundle());
                        MainActivity.super.finish();
                    } catch (Exception exception) {
                        Log.e("exception", exception + "");
                    }

                } else {
                    try {
                        startActivity(new Intent(MainActivity.this, LocaleActivity.class));
                        MainActivity.super.finish();
                    } catch (NullPointerException | IllegalStateException | SecurityException error){
                        Log.e("exception", error + "");
                    } catch (Exception exception) {
                        Log.e("exception", exception + "");
                    } catch (Throwable throwable){
                        Log.e("exception",  throwable + "");
                        throwable.printStackTrace();
                    }
                }
                return true;

            case R.id.action_rateapp:
                vibrator.vibrate(50);
                AppActions.rateApp(MainActivity.this);

                return true;

            case R.id.action_fb:
                vibrator.vibrate(50);
                AppActions.openFacebook(MainActivity.this);

                return true;

            case R.id.action_whatsapp:
                vibrator.vibrate(50);
                AppActions.shareWithWhatsApp(MainActivity.this);

                return true;

            // Ids not listed here go to the superclass.
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void onStart() {
        try {
            super.onStart();
            // Starts BatteryService on each onStart; for a service already running this only
            // delivers another start request to it.
            Intent intent = new Intent(this, BatteryService.class);
            this.startService(intent);
        } catch (OutOfMemoryError | ActivityNotFoundException | NullPointerException | IllegalStateException | SecurityException error){
            Log.e("exception", error + "");
        } catch (Exception exception) {
            Log.e("exception", exception + "");
        } catch (Throwable throwable){
            Log.e("exception",  throwable + "");
            throwable.printStackTrace();
        }
    }

    /**
     * Reads the data partition with StatFs, writes the totals at once and animates the bar on a
     * worker thread. An IllegalArgumentException from formatBytes or a failed lookup is caught and
     * logged, leaving the views as they were.
     */
    public void updateInternalStorage() {
        try {
            // Environment.getDataDirectory is the partition holding app data, measured here as
            // internal storage.
            StatFs stat = new StatFs(Environment.getDataDirectory().getAbsolutePath());
            long blockSize = stat.getBlockSize();
            long totalBlocks = stat.getBlockCount();
            long availableBlocks = stat.getAvailableBlocks();
            // The int block size and counts are widened into long locals, so the products use long
            // arithmetic: 4,096-byte blocks × 8,000,000 blocks = 32,768,000,000 bytes, past the
            // int range.
            long total = totalBlocks * blockSize;
            long free = availableBlocks * blockSize;
            long used =  total - free;
            internalBar = (ProgressBar) findViewById(R.id.intBar);
            // The division is long arithmetic before the float conversion, so the fraction is
            // dropped: 20,000,000,000 used of 32,768,000,000 gives 61, stored as 61.0. A total of
            // 0 throws ArithmeticException, caught by the generic catch.
            float percentUsed = used * 100 / total;
            final int usedPercentInt = (int) percentUsed;

            internalBar.setVisibility(View.VISIBLE);
            // Max 100 makes each progress value a percentage.
            internalBar.setMax(100);
            // animate the bar up to the used percentage
            try {
                new Thread(new Runnable() {
                    public void run() {
                        try {
                            // internalProgress is not reset here, so it starts at 0 only for a new
                            // activity instance. Each posted runnable shows the value taken
                            // when it was posted.
                            while (internalProgress <= usedPercentInt) {
                                final int shownInternal = internalProgress;
                                mainHandler.post(new Runnable() {
                                    public void run() {
                                        try {
                                            internalBar.setProgress(shownInternal);
                                            textPercentInternal.setText(shownInternal + "%");
                                        } catch (OutOfMemoryError | ActivityNotFoundException | NullPointerException | IllegalStateException | SecurityException error){
                                            Log.e("exception", error + "");
                                        } catch (Exception exception) {
                                            Log.e("exception", exception + "");
                                        } catch (Throwable throwable){
                                            Log.e("exception",  throwable + "");
                                            throwable.printStackTrace();
                                        }
                                    }
                                });
                                try {
                                    Thread.sleep(30);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                } catch (IllegalStateException |SecurityException | ActivityNotFoundException | NullPointerException error){
                                    Log.e("exception", error + "");
                                } catch (Exception exception) {
                                    Log.e("exception", exception + "");
                                }
                                internalProgress++;
                            }
                        } catch (OutOfMemoryError | ActivityNotFoundException | NullPointerException | IllegalStateException | SecurityException error){
                            Log.e("exception", error + "");
                        } catch (Exception exception) {
                            Log.e("exception", exception + "");
                        } catch (Throwable throwable){
                            Log.e("exception",  throwable + "");
                            throwable.printStackTrace();
                        }
                    }
                }).start();
            } catch (OutOfMemoryError | ActivityNotFoundException | NullPointerException | IllegalStateException | SecurityException error){
                Log.e("exception", error + "");
            } catch (Exception exception) {
                Log.e("exception", exception + "");
            } catch (Throwable throwable){
                Log.e("exception",  throwable + "");
                throwable.printStackTrace();
            }
            // This main-thread write shows the float form, for example "61.0%", until the queued
            // animation runnables run after this method returns and replace it with "0%", "1%" and
            // so on.
            textPercentInternal.setText(percentUsed + "%");
            // Used and total go through formatBytes, so 32,768,000,000 bytes shows as "30.5 GB".
            textUsedInternal.setText(formatBytes(used));
            textInternalValue.setText(getString(R.string.total) + formatBytes(total) + "\n" + getString(R.string.free) + formatBytes(free));
        } catch (ActivityNotFoundException | IllegalArgumentException | NullPointerException | IllegalStateException | SecurityException error){
            Log.e("exception", error + "");
        } catch (Exception exception) {
            Log.e("exception", exception + "");
        } catch (Throwable throwable){
            Log.e("exception",  throwable + "");
            throwable.printStackTrace();
        }
    }

    /**
     * Runs on the main thread once a second from the timer. From API 16 it reads free and total
     * RAM from ActivityManager, stores the free figure for showRamBoost, writes the text at once
     * and starts a thread that steps the bar towards the new percentage; older releases go to
     * updateRamUsageLegacy.
     */
    public void updateRamUsage() {
        try {
            ActivityManager activityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
            ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
                activityManager.getMemoryInfo(memoryInfo);
                // 1,048,576 bytes per MB, rounding down; this reading becomes the baseline for the
                // next boost.
                long availableMegs = memoryInfo.availMem / 1048576L;
                lastAvailMegs = availableMegs;
                long totalMegs = memoryInfo.totalMem / 1048576L;
                final long used = totalMegs - availableMegs;
                // Looked up on every tick, and its visibility and max are set again each time,
                // with max 100 so progress values are percentages.
                ramBar = (ProgressBar) findViewById(R.id.ramBar);
                // Long arithmetic, then casts: total 3,800 MB and free 1,520 MB give used 2,280
                // and 228,000 / 3,800 = 60. A total of 0 throws ArithmeticException, which the
                // outer catch logs.
                final int percentRamUsed = (int) (float) (used * 100 / totalMegs);

                ramBar.setVisibility(View.VISIBLE);
                ramBar.setMax(100);

                // move the bar up or down towards the current percentage
                try {
                    // ramProgress is shared by every run started from the one-second timer. An
                    // upward run stops one above the target and a downward run one below it. With
                    // a steady 60%, the field ends at 61, the next tick steps down to 59, and the
                    // tick after steps back up to 61, so the bar keeps moving a point or two each
                    // second. A run of more than about 33 steps (33 × 30 ms ≈ 1 s) is still going
                    // when the next tick starts another thread, which takes over the field while
                    // the older run stops.
                    if (ramProgress <= percentRamUsed) {
                        (ramThread = new Thread(new Runnable() {
                            public void run() {
                                try {
                                    // ramThread is volatile, so this check sees a newer tick's
                                    // assignment at the next step and this loop ends there.
                                    while (ramProgress <= percentRamUsed && ramThread == Thread.currentThread()) {
                                        final int shownRam = ramProgress;
                                        mainHandler.post(new Runnable() {
                                            public void run() {
                                                try {
                                                    ramBar.setProgress(shownRam);
                                                    textPercentRam.setText(shownRam + "%");
                                                } catch (OutOfMemoryError | ActivityNotFoundException | NullPointerException | IllegalStateException | SecurityException error){
                                                    Log.e("exception", error + "");
                                                } catch (Exception exception) {
                                                    Log.e("exception", exception + "");
                                                } catch (Throwable throwable){
                                                    Log.e("exception",  throwable + "");
                                                    throwable.printStackTrace();
                                                }
                                            }
                                        });
                                        try {
                                            Thread.sleep(30);
                                        } catch (InterruptedException e) {
                                            e.printStackTrace();
                                        } catch (IllegalStateException |SecurityException | ActivityNotFoundException | NullPointerException error){
                                            Log.e("exception", error + "");
                                        } catch (Exception exception) {
                                            Log.e("exception", exception + "");
                                        }
                                        ramProgress++;
                                    }
                                } catch (OutOfMemoryError | ActivityNotFoundException | NullPointerException | IllegalStateException | SecurityException error){
                                    Log.e("exception", error + "");
                                } catch (Exception exception) {
                                    Log.e("exception", exception + "");
                                } catch (Throwable throwable){
                                    Log.e("exception",  throwable + "");
                                    throwable.printStackTrace();
                                }
                            }
                        })).start();
                    } else {
                        (ramThread = new Thread(new Runnable() {
                            public void run() {
                                try {
                                    // Downward mirror of the loop above: from 75 towards a target
                                    // of 60 it shows 75 through 60 and leaves ramProgress at 59.
                                    while (ramProgress >= percentRamUsed && ramThread == Thread.currentThread()) {
                                        final int shownRam = ramProgress;
                                        mainHandler.post(new Runnable() {
                                            public void run() {
                                                try {
                                                    ramBar.setProgress(shownRam);
                                                    textPercentRam.setText(shownRam + "%");
                                                } catch (OutOfMemoryError | ActivityNotFoundException | NullPointerException | IllegalStateException | SecurityException error){
                                                    Log.e("exception", error + "");
                                                } catch (Exception exception) {
                                                    Log.e("exception", exception + "");
                                                } catch (Throwable throwable){
                                                    Log.e("exception",  throwable + "");
                                                    throwable.printStackTrace();
                                                }
                                            }
                                        });
                                        try {
                                            Thread.sleep(30);
                                        } catch (InterruptedException e) {
                                            e.printStackTrace();
                                        } catch (IllegalStateException |SecurityException | ActivityNotFoundException | NullPointerException error){
                                            Log.e("exception", error + "");
                                        } catch (Exception exception) {
                                            Log.e("exception", exception + "");
                                        }
                                        ramProgress--;
                                    }
                                } catch (OutOfMemoryError | ActivityNotFoundException | NullPointerException | IllegalStateException | SecurityException error){
                                    Log.e("exception", error + "");
                                } catch (Exception exception) {
                                    Log.e("exception", exception + "");
                                } catch (Throwable throwable){
                                    Log.e("exception",  throwable + "");
                                    throwable.printStackTrace();
                                }
                            }
                        })).start();
                    }
                } catch (OutOfMemoryError | ActivityNotFoundException | NullPointerException | IllegalStateException | SecurityException error){
                    Log.e("exception", error + "");
                } catch (Exception exception) {
                    Log.e("exception", exception + "");
                } catch (Throwable throwable){
                    Log.e("exception",  throwable + "");
                    throwable.printStackTrace();
                }
                // Written straight away on the main thread, so the numbers change at once while
                // the bar catches up over the next steps.
                textUsedRam.setText(used + " MB");
                textRamValue.setText(getString(R.string.total) + totalMegs + " MB\n" + getString(R.string.free) + availableMegs + " MB");
            } else {
                updateRamUsageLegacy();
            }
        } catch (ActivityNotFoundException | NullPointerException | IllegalStateException | SecurityException error){
            Log.e("exception", error + "");
        } catch (Exception exception) {
            Log.e("exception", exception + "");
        } catch (Throwable throwable){
            Log.e("exception",  throwable + "");
            throwable.printStackTrace();
        }
    }

    /**
     * Pre-API-16 RAM reading. Free MB comes from ActivityManager and the total from the MemTotal
     * line of /proc/meminfo. Free MB is stored in lastAvailMegsLegacy for showRamBoostLegacy. When
     * /proc/meminfo is missing, only lastAvailMegsLegacy is updated and the views stay as they were.
     */
    public void updateRamUsageLegacy() {
        try {
            ActivityManager activityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
            ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
            activityManager.getMemoryInfo(memoryInfo);

            // Free MB as in updateRamUsage; it becomes the baseline for showRamBoostLegacy before
            // the file is read, so it is kept even when parsing fails.
            long availableMegs = memoryInfo.availMem / 1048576L;
            // Logged at error level on every tick under the tag "Available: ".
            Log.e("Available: ", availableMegs + "");
            int availableMegsInt = (int) availableMegs;

            lastAvailMegsLegacy = availableMegsInt;

            File meminfo = new File("/proc/meminfo");
            if (meminfo.exists()) {
                try {
                    BufferedReader br = new BufferedReader(new FileReader(meminfo));
                    String line;
                    // Same MemTotal parsing as showRamBoostLegacy; the value stays in totalRamKb
                    // across ticks.
                    while ((line = br.readLine()) != null) {

                        if (line.contains("MemTotal")) {
                            String withoutUnit = line.split(" kB")[0];
                            String amountString = withoutUnit.substring(
                                    withoutUnit.indexOf(":") + 1, withoutUnit.length());
                            amountString = amountString.replaceAll("\\s", "");
                            totalRamKb = Integer.parseInt(amountString);
                        }
                    }
                    // totals are in kB here
                    int usedRam = totalRamKb - availableMegsInt * 1024;
                    // Example: 2,048,000 kB total and 800 MB free give 819,200 kB free, 1,228,800
                    // kB used, 1,200 MB used and 2,000 MB total.
                    long usedMegs = usedRam / 1024L;
                    long totalMegs = totalRamKb / 1024L;
                    ramBar = (ProgressBar) findViewById(R.id.ramBar);
                    // This is int arithmetic: 1,228,800 × 100 / 2,048,000 = 60. The product
                    // overflows once usedRam exceeds 21,474,836 kB, about 20 GB. If no MemTotal
                    // line was parsed, totalRamKb is 0, the division throws ArithmeticException,
                    // and the generic catch logs it.
                    final int percentRam = usedRam * 100 / totalRamKb;

                    ramBar.setVisibility(View.VISIBLE);
                    ramBar.setMax(100);

                    // Chooses the direction as in updateRamUsage; the thread stored in ramThread
                    // takes over ramProgress from any earlier run.
                    if (ramProgress <= percentRam) {
                        try {
                            (ramThread = new Thread(new Runnable() {
                                public void run() {
                                    try {
                                        while (ramProgress <= percentRam && ramThread == Thread.currentThread()) {
                                            final int shownRam = ramProgress;
                                            mainHandler.post(new Runnable() {
                                                public void run() {
                                                    try {
                                                        ramBar.setProgress(shownRam);
                                                        textPercentRam.setText(shownRam + "%");
                                                    } catch (OutOfMemoryError | ActivityNotFoundException | NullPointerException | IllegalStateException | SecurityException error){
                                                        Log.e("exception", error + "");
                                                    } catch (Exception exception) {
                                                        Log.e("exception", exception + "");
                                                    } catch (Throwable throwable){
                                                        Log.e("exception",  throwable + "");
                                                        throwable.printStackTrace();
                                                    }
                                                }
                                            });
                                            try {
                                                Thread.sleep(30);
                                            } catch (InterruptedException e) {
                                                e.printStackTrace();
                                            } catch (IllegalStateException |SecurityException | ActivityNotFoundException | NullPointerException error){
                                                Log.e("exception", error + "");
                                            } catch (Exception exception) {
                                                Log.e("exception", exception + "");
                                            }
                                            ramProgress++;
                                        }
                                    } catch (OutOfMemoryError | ActivityNotFoundException | NullPointerException | IllegalStateException | SecurityException error){
                                        Log.e("exception", error + "");
                                    } catch (Exception exception) {
                                        Log.e("exception", exception + "");
                                    } catch (Throwable throwable){
                                        Log.e("exception",  throwable + "");
                                        throwable.printStackTrace();
                                    }
                                }
                            })).start();
                        } catch (IllegalStateException | SecurityException | IllegalArgumentException | ActivityNotFoundException | NullPointerException error){
                            Log.e("exception", error + "");
                        } catch (Exception exception) {
                            Log.e("exception", exception + "");
                        }
                    } else {
                        try {
                            (ramThread = new Thread(new Runnable() {
                                public void run() {
                                    try {
                                        while (ramProgress >= percentRam && ramThread == Thread.currentThread()) {
                                            final int shownRam = ramProgress;
                                            mainHandler.post(new Runnable() {
                                                public void run() {
                                                    try {
                                                        ramBar.setProgress(shownRam);
                                                        textPercentRam.setText(shownRam + "%");
                                                    } catch (OutOfMemoryError | ActivityNotFoundException | NullPointerException | IllegalStateException | SecurityException error){
                                                        Log.e("exception", error + "");
                                                    } catch (Exception exception) {
                                                        Log.e("exception", exception + "");
                                                    } catch (Throwable throwable){
                                                        Log.e("exception",  throwable + "");
                                                        throwable.printStackTrace();
                                                    }
                                                }
                                            });
                                            try {
                                                Thread.sleep(30);
                                            } catch (InterruptedException e) {
                                                e.printStackTrace();
                                            } catch (IllegalStateException |SecurityException | ActivityNotFoundException | NullPointerException error){
                                                Log.e("exception", error + "");
                                            } catch (Exception exception) {
                                                Log.e("exception", exception + "");
                                            }
                                            ramProgress--;
                                        }
                                    } catch (OutOfMemoryError | ActivityNotFoundException | NullPointerException | IllegalStateException | SecurityException error){
                                        Log.e("exception", error + "");
                                    } catch (Exception exception) {
                                        Log.e("exception", exception + "");
                                    } catch (Throwable throwable){
                                        Log.e("exception",  throwable + "");
                                        throwable.printStackTrace();
                                    }
                                }
                            })).start();
                        } catch (OutOfMemoryError | ActivityNotFoundException | NullPointerException | IllegalStateException | SecurityException error){
                            Log.e("exception", error + "");
                        } catch (Exception exception) {
                            Log.e("exception", exception + "");
                        } catch (Throwable throwable){
                            Log.e("exception",  throwable + "");
                            throwable.printStackTrace();
                        }
                    }

                    // The text uses whole MB from integer division, so 1,228,800 kB shows as 1200
                    // MB.
                    textUsedRam.setText(usedMegs + " MB");
                    textRamValue.setText(getString(R.string.total) + totalMegs + " MB\n" + getString(R.string.free) + availableMegsInt + " MB");


                    if (br != null) {
                        br.close();
                    }
                } catch (IOException e) {
                    Log.e("exception",  e + "");
                }
            }
        } catch (ActivityNotFoundException | NullPointerException | IllegalStateException | SecurityException error){
            Log.e("exception", error + "");
        } catch (Exception exception) {
            Log.e("exception", exception + "");
        } catch (Throwable throwable){
            Log.e("exception",  throwable + "");
            throwable.printStackTrace();
        }
    }

    /**
     * Creates a fresh interstitial for the boost ad unit, starts the request and lets onAdLoaded
     * call showInterstitialAd. Each call replaces the interstitialAd field, so an earlier instance
     * still loading is no longer the one shown.
     */
    public void loadBoostAd() {
        try {
            interstitialAd = new InterstitialAd(this);
            interstitialAd.setAdUnitId(getString(R.string.banner_ad_unit_id_bb_cleaner_window_main_boost));
            AdRequest adRequest = new AdRequest.Builder().build();
            interstitialAd.loadAd(adRequest);
            interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    showInterstitialAd();
                }
            });
        } catch (NullPointerException | IllegalStateException | SecurityException error){
            Log.e("exception", error + "");
        } catch (Exception exception) {
            Log.e("exception", exception + "");
        } catch (Throwable throwable){
            Log.e("exception",  throwable + "");
            throwable.printStackTrace();
        }
    }

    /**
     * Same steps as loadBoostAd with the battery ad unit id.
     */
    public void loadBatteryAd() {
        try {
            interstitialAd = new InterstitialAd(this);
            interstitialAd.setAdUnitId(getString(R.string.banner_ad_unit_id_bb_cleaner_window_battery));
            AdRequest adRequest = new AdRequest.Builder().build();
            interstitialAd.loadAd(adRequest);
            interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    showInterstitialAd();
                }
            });
        } catch (NullPointerException | IllegalStateException | SecurityException error){
            Log.e("exception", error + "");
        } catch (Exception exception) {
            Log.e("exception", exception + "");
        } catch (Throwable throwable){
            Log.e("exception",  throwable + "");
            throwable.printStackTrace();
        }

    }

    /**
     * Shows the stored interstitial only once it has finished loading; if a newer load has
     * replaced the field, an older instance's callback finds the new one not yet loaded and shows
     * nothing.
     */
    public void showInterstitialAd() {
        try {
            if (interstitialAd.isLoaded()) {
                interstitialAd.show();
            }
        } catch (NullPointerException | IllegalStateException | SecurityException error){
            Log.e("exception", error + "");
        } catch (Exception exception) {
            Log.e("exception", exception + "");
        } catch (Throwable throwable){
            Log.e("exception",  throwable + "");
            throwable.printStackTrace();
        }
    }

    /**
     * The same null rule as getTimeViewEightTwentyFifths applies to the battery views.
     */
    public TextView getCapacityView() {
        return textBatteryCapacity;
    }

    /**
     * Returns textStandby, bound in onCreate and null before that.
     */
    public TextView getTimeViewSevenQuarters() {
        return textStandby;
    }

    public TextView getTimeViewThreeTenths() {
        return textPhoneCall;
    }

    public TextView getTimeViewQuarter() {
        return textMobileData;
    }

    public TextView getTimeViewSevenTwentieths() {
        return textWifi;
    }
}
