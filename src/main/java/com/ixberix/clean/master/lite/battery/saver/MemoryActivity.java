/*
 * Runs a memory boost screen: it reads available RAM, asks the system to kill the background
 * processes of every installed non-system package except this one, reads RAM again, and animates
 * both the new available figure and the amount freed. onCreate must call refreshMemoryInfo before
 * killBackgroundApps, because the first reading, kept in lastAvailMb (or baselineAvailMb on API
 * level 15 and lower), is what the boost step subtracts from. The counting animations run on
 * background threads that advance shared fields and post each value to uiHandler. When nothing was
 * freed, an alert sends the user back to MainActivity. The remaining code handles menu navigation
 * with slide transitions, share and rate buttons, an exit confirmation and an interstitial ad that
 * is loaded on demand.
 */
package com.ixberix.clean.master.lite.battery.saver;

import android.animation.ObjectAnimator;
import android.app.ActivityManager;
import android.app.ActivityOptions;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.List;

/**
 * Screen shown while memory is boosted; onCreate drives the whole boost sequence once, and every
 * later action comes from buttons, menu items or dialogs.
 */
public class MemoryActivity extends AppCompatActivity
{
    private TextView ramValueText;
    private TextView boostedRamText;
    private TextView memBoostedText;
    private TextView memUnitText;
    /**
     * Total RAM in kilobytes, parsed from the MemTotal line of /proc/meminfo by the two legacy
     * methods; each matching line overwrites it.
     */
    int memTotal;
    /**
     * Legacy-path counter: set to the first reading by readMemInfoLegacy, then incremented by the
     * animateBoostLegacy thread until it passes the second reading.
     */
    int initialAvailMb;
    /**
     * Legacy-path before reading in megabytes; unlike initialAvailMb it is never incremented, so
     * it stays a fixed base for the freed amount.
     */
    int baselineAvailMb;
    /**
     * Counter for the API 16+ path: starts at the first reading and is incremented by the
     * animateBoost thread, one megabyte per 30 ms step.
     */
    long shownAvailMb;
    /**
     * Before reading in megabytes for the API 16+ path; animateBoost subtracts it from the new
     * reading to get the freed amount.
     */
    long lastAvailMb;
    /**
     * Freed-megabyte counter shared by both boost paths; it starts at 1, so the first value shown
     * is 1, and nothing in this class resets it.
     */
    private int displayCounter = 1;
    private Button shareButton;
    private Button likeButton;
    private ImageView doneImage;
    /**
     * Handler used by the counting threads to run TextView updates on the UI thread.
     */
    private Handler uiHandler = new Handler();
    Vibrator vibrator;
    /**
     * Scale animators for the done image, created only on API level 11 and higher.
     */
    ObjectAnimator scaleXAnimator, scaleYAnimator;
    InterstitialAd interstitialAd;

    public static String formatBytes(final long kilobytes)
    {
        // Each unit is the previous one divided by 1024, so the input is read as kilobytes, not
        // bytes.
        final double megabytes = (double) kilobytes / 1024;
        final double gigabytes = megabytes / 1024;
        final double terabytes = gigabytes / 1024;

        final String result;
        final DecimalFormat df = new DecimalFormat("0.00");

        // The largest unit whose value is strictly above 1 wins. For example, 1536 gives 1.5 MB
        // and returns "1.50 MB", while exactly 1024 gives megabytes of 1.0, which fails the test,
        // and returns "1024.00 KB".
        if (terabytes > 1)
            result = df.format(terabytes) + " TB";
        else if (gigabytes > 1)
            result = df.format(gigabytes) + " GB";
        else if (megabytes > 1)
            result = df.format(megabytes) + " MB";
        else if (kilobytes > 1)
            result = df.format(kilobytes) + " KB";
        else
            return null;

        return result;
    }

    /**
     * Starts the given activity and then calls the overridden finish(), so this screen closes with
     * the slide-right transition.
     */
    private void openActivity(final Class aClass)
    {
        final Intent intent = new Intent();
        intent.setClass(this, aClass);
        startActivity(intent);
        finish();
    }

    @Override
    public void finish()
    {
        // Any close that goes through this override gets the slide-right pair; calls to
        // super.finish() skip it and keep whatever transition was already set.
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
        super.finish();
    }

    /**
     * Second step of the boost, called by onCreate after refreshMemoryInfo has stored the before
     * reading.
     */
    public void killBackgroundApps()
    {
        try
        {
            // Flags of 0 list installed applications with no extra details; the call returns every
            // package, not just the running ones.
            final List<ApplicationInfo> packages = getPackageManager().getInstalledApplications(0);
            final ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
            final String selfName = getApplicationContext().getPackageName();
            for (final ApplicationInfo appInfo : packages)
                if ((appInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 1)
                    if (!appInfo.packageName.equals(selfName))
                    {
                        // The system only kills processes that are in the background; killing
                        // needs the KILL_BACKGROUND_PROCESSES permission, and without it a
                        // SecurityException ends the loop early.
                        am.killBackgroundProcesses(appInfo.packageName);
                    }
            // Reached only when the loop finishes without throwing, so a failure in any kill call
            // skips the second reading and the animations.
            animateBoost();

        } catch (final NullPointerException | IllegalStateException | SecurityException e)
        {
            Log.e("exception", e + "");
        } catch (final RuntimeException e)
        {
            Log.e("exception", e + "");
        } catch (final Exception e)
        {
            Log.e("exception", e + "");
        } catch (final Throwable t)
        {
            Log.e("exception", t + "");
            t.printStackTrace();
        }
    }

    /**
     * Takes the before reading that animateBoost later compares against, and shows it in
     * ramValueText.
     */
    public void refreshMemoryInfo()
    {
        try
        {
            final ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
            final ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);

            // Above API level 15 the figure comes from ActivityManager and is shown as a bare
            // number; on older levels readMemInfoLegacy stores it in other fields and shows it
            // formatted with a unit.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1)
            {
                activityManager.getMemoryInfo(mi);
                // availMem is in bytes and 1048576 is 1024 squared, so integer division gives
                // whole megabytes rounded down; for example, 1,610,612,736 bytes becomes 1536.
                final long availableMegs = (mi.availMem / 1048576L);
                // Both fields get the same value: shownAvailMb is later counted upward by the
                // animation, while lastAvailMb stays put as the base for the freed amount.
                shownAvailMb = availableMegs;
                lastAvailMb = availableMegs;
                ramValueText.setText("" + availableMegs);
            } else
            {
                readMemInfoLegacy();
            }
        } catch (final NullPointerException | IllegalStateException | SecurityException e)
        {
            Log.e("exception", e + "");
        } catch (final RuntimeException e)
        {
            Log.e("exception", e + "");
        } catch (final Exception e)
        {
            Log.e("exception", e + "");
        } catch (final Throwable t)
        {
            Log.e("exception", t + "");
            t.printStackTrace();
        }
    }

    /**
     * Takes the after reading and starts the two counting animations, one for available RAM and
     * one for the freed amount, or shows an alert when nothing was freed.
     */
    public void animateBoost()
    {
        try
        {
            final ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
            final ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
            final List<ActivityManager.RunningAppProcessInfo> procInfos = activityManager.getRunningAppProcesses();
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1)
            {
                activityManager.getMemoryInfo(mi);
                // Same byte-to-megabyte conversion as in refreshMemoryInfo, so the two readings
                // can be subtracted directly.
                final long availableMegs = (mi.availMem / 1048576L);

                // animate ram value
                try
                {
                    new Thread(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            // Counts from the before reading up to and including the after
                            // reading; for example, 900 to 1000 posts 101 values about 30 ms
                            // apart, roughly three seconds. If available memory went down, the
                            // loop never runs and the text keeps the before value.
                            while (shownAvailMb <= availableMegs)
                            {
                                // TextViews must be changed on the UI thread, so each step is
                                // posted through uiHandler, which is bound to the main looper. The
                                // posted task shows the number taken when it was posted.
                                final long shownMb = shownAvailMb;
                                uiHandler.post(new Runnable()
                                {
                                    @Override
                                    public void run()
                                    {
                                        ramValueText.setText("" + shownMb);
                                    }
                                });
                                try
                                {
                                    // This pause is the animation speed; the thread, not the UI
                                    // thread, does the waiting, so the screen stays responsive.
                                    Thread.sleep(30);
                                } catch (InterruptedException e)
                                {
                                    e.printStackTrace();
                                }
                                // The posted task holds its own copy, so this increment does not
                                // change what it shows.
                                shownAvailMb++;
                            }
                        }
                    }).start();

                } catch (final Exception e)
                {
                    Log.e("exception", e + "");
                } catch (final Throwable t)
                {
                    Log.e("exception", t + "");
                    t.printStackTrace();
                }

                // Freed amount is the after reading minus the before reading; for example, 1000
                // minus 900 gives 100, which becomes the stop value of the second counter.
                final int memoryReleased = (int) (availableMegs - lastAvailMb);
                // Zero or a negative difference means the kill step freed nothing measurable, so a
                // dialog is shown instead of the freed counter.
                if (memoryReleased <= 0)
                {
                    // This dialog appears at once, while the available-RAM counter thread may
                    // still be running.
                    new AlertDialog.Builder(this)
                            .setIcon(R.drawable.right)
                            .setTitle(getString(R.string.alert))
                            .setMessage(getString(R.string.msg_boost))
                            .setPositiveButton(getString(R.string.btnOk),
                                    new DialogInterface.OnClickListener()
                                    {
                                        @Override
                                        public void onClick(final DialogInterface dialog, final int which)
                                        {
                                            try
                                            {
                                                // Closes the dialog, opens MainActivity and finishes
                                                // this screen; openActivity has already called the
                                                // overridden finish before this line runs.
                                                dialog.cancel();
                                                openActivity(MainActivity.class);
                                                // The qualified super call reaches
                                                // AppCompatActivity's finish from inside the
                                                // anonymous listener and skips this class's
                                                // override.
                                                MemoryActivity.super.finish();
                                            } catch (final OutOfMemoryError | NullPointerException | IllegalStateException | SecurityException e)
                                            {
                                                Log.e("exception", e + "");
                                            } catch (final RuntimeException e)
                                            {
                                                Log.e("exception", e + "");
                                            } catch (final Exception e)
                                            {
                                                Log.e("exception", e + "");
                                            } catch (final Throwable t)
                                            {
                                                Log.e("exception", t + "");
                                                t.printStackTrace();
                                            }
                                        }
                                    }).show();
                } else
                {
                    // animate boosted ram
                    try
                    {
                        new Thread(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                // Counts 1 up to the freed amount; for example, 100 freed posts 1
                                // through 100, about three seconds of updates.
                                while (displayCounter <= memoryReleased)
                                {
                                    // A copy is taken because displayCounter keeps changing on
                                    // this thread after the task is posted.
                                    final int shownReleased = displayCounter;
                                    uiHandler.post(new Runnable()
                                    {
                                        @Override
                                        public void run()
                                        {
                                            boostedRamText.setText("" + shownReleased);
                                        }
                                    });
                                    try
                                    {
                                        Thread.sleep(30);
                                    } catch (InterruptedException e)
                                    {
                                        e.printStackTrace();
                                    }
                                    displayCounter++;
                                }
                            }
                        }).start();

                    } catch (final Exception e)
                    {
                        Log.e("exception", e + "");
                    } catch (final Throwable t)
                    {
                        Log.e("exception", t + "");
                        t.printStackTrace();
                    }
                    // These labels are made visible right after the thread starts, not when
                    // counting ends, so they appear alongside the first numbers.
                    memBoostedText.setVisibility(View.VISIBLE);
                    memUnitText.setVisibility(View.VISIBLE);
                }
            } else
            {
                // API level 15 and lower: the same flow runs on the legacy fields.
                animateBoostLegacy();
            }
        } catch (final NullPointerException | IllegalStateException | SecurityException e)
        {
            Log.e("exception", e + "");
        } catch (final RuntimeException e)
        {
            Log.e("exception", e + "");
        } catch (final Exception e)
        {
            Log.e("exception", e + "");
        } catch (final Throwable t)
        {
            Log.e("exception", t + "");
            t.printStackTrace();
        }
    }

    /**
     * Back does not call the default handler; it always goes to MainActivity and closes this
     * screen.
     */
    @Override
    public void onBackPressed()
    {
        openActivity(MainActivity.class);
        super.finish();
    }

    /**
     * Builds the screen and then runs the boost at once: the image animation, the before reading,
     * the kill step with its animations, and the button listeners.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        try
        {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_memory);

            final ActionBar actionBar = getSupportActionBar();
            // If any step from here through the ad request throws, the rest of this block is
            // skipped and only logged, but the view lookups below still run because they sit
            // outside the try.
            actionBar.setHomeAsUpIndicator(R.drawable.back_w);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeButtonEnabled(true);
            actionBar.setTitle(getString(R.string.title_activity_memory));

            final AdView adView = findViewById(R.id.adView);
            final AdRequest adRequest = new AdRequest.Builder().build();
            // The banner ad loads asynchronously; this call does not wait for the ad.
            adView.loadAd(adRequest);

        } catch (final OutOfMemoryError | NullPointerException | IllegalStateException | SecurityException e)
        {
            Log.e("exception", e + "");
        } catch (final RuntimeException e)
        {
            Log.e("exception", e + "");
        } catch (final Exception e)
        {
            Log.e("exception", e + "");
        } catch (final Throwable t)
        {
            Log.e("exception", t + "");
            t.printStackTrace();
        }


        // These lookups must come before refreshMemoryInfo and killBackgroundApps, because those
        // methods write to these views.
        ramValueText = findViewById(R.id.textRamValue);
        boostedRamText = findViewById(R.id.textRamBoosted);
        memBoostedText = findViewById(R.id.textMemBoosted);
        memUnitText = findViewById(R.id.textMB);
        shareButton = findViewById(R.id.btnshare);
        likeButton = findViewById(R.id.btnlike);
        doneImage = findViewById(R.id.imageDone);
        vibrator = (Vibrator) this.getSystemService(Context.VIBRATOR_SERVICE);

        // animate image
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1)
        {
            // With a single value, each animator runs from the view's current scale to 1.5; both
            // use the same 4 second duration and start together, so the image grows evenly.
            scaleXAnimator = ObjectAnimator.ofFloat(doneImage, "scaleX", 1.5f);
            scaleYAnimator = ObjectAnimator.ofFloat(doneImage, "scaleY", 1.5f);
            scaleXAnimator.setDuration(4000);
            scaleYAnimator.setDuration(4000);
            scaleXAnimator.start();
            scaleYAnimator.start();
        }


        // Must run before the kill step: it stores the before reading that animateBoost subtracts
        // from.
        refreshMemoryInfo();

        // Kills background processes and then starts the boost animations through animateBoost.
        killBackgroundApps();

        shareButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                try
                {
                    // A 50 ms vibration gives touch feedback before each button, menu and dialog
                    // action in this class.
                    vibrator.vibrate(50);
                    AppActions.shareWithWhatsApp(MemoryActivity.this);

                } catch (final OutOfMemoryError | NullPointerException | IllegalStateException | SecurityException e)
                {
                    Log.e("exception", e + "");
                } catch (final RuntimeException e)
                {
                    Log.e("exception", e + "");
                } catch (final Exception e)
                {
                    Log.e("exception", e + "");
                } catch (final Throwable t)
                {
                    Log.e("exception", t + "");
                    t.printStackTrace();
                }
            }
        });

        likeButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                try
                {
                    vibrator.vibrate(50);
                    AppActions.rateApp(MemoryActivity.this);
                } catch (final OutOfMemoryError | NullPointerException | IllegalStateException | SecurityException e)
                {
                    Log.e("exception", e + "");
                } catch (final RuntimeException e)
                {
                    Log.e("exception", e + "");
                } catch (final Exception e)
                {
                    Log.e("exception", e + "");
                } catch (final Throwable t)
                {
                    Log.e("exception", t + "");
                    t.printStackTrace();
                }
            }
        });
    }

    /**
     * Reuses the main menu layout and sets each item's icon in code.
     */
    @Override
    public boolean onCreateOptionsMenu(final Menu menu)
    {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        menu.findItem(R.id.action_report).setIcon(R.drawable.report_5);
        menu.findItem(R.id.action_rateapp).setIcon(R.drawable.star_3);
        menu.findItem(R.id.action_whatsapp).setIcon(R.drawable.ws);
        menu.findItem(R.id.action_fb).setIcon(R.drawable.fo_logo);
        return true;
    }

    /**
     * Each handled item returns true; ids not listed fall through to the default handler.
     */
    @Override
    public boolean onOptionsItemSelected(final MenuItem item)
    {
        final int id = item.getItemId();
        switch (id)
        {
            case R.id.action_rateapp:
            {
                vibrator.vibrate(50);
                AppActions.rateApp(this);
                return true;
            }
            // This item and menu_report below run the same code.
            case R.id.action_report:
            {
                vibrator.vibrate(50);
                // makeCustomAnimation needs API level 16, so only newer devices get the slide-left
                // transition; older ones start the screen with the default transition.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1)
                    try
                    {
                        startActivity(new Intent(this, ReportActivity.class), ActivityOptions.makeCustomAnimation(this, R.anim.slide_in_left, R.anim.slide_out_left).toBundle());
                        // super.finish() closes this screen without the slide-right pair from the
                        // override.
                        super.finish();
                    } catch (final Exception e)
                    {
                        Log.e("exception", e + "");
                    }
                else
                {
                    startActivity(new Intent(this, ReportActivity.class));
                    super.finish();
                }
                return true;
            }
            case R.id.menu_report:
            {
                vibrator.vibrate(50);
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1)
                    try
                    {
                        startActivity(new Intent(this, ReportActivity.class), ActivityOptions.makeCustomAnimation(this, R.anim.slide_in_left, R.anim.slide_out_left).toBundle());
                        super.finish();
                    } catch (final Exception e)
                    {
                        Log.e("exception", e + "");
                    }
                else
                {
                    startActivity(new Intent(this, ReportActivity.class));
                    super.finish();
                }
                return true;
            }
            case R.id.action_whatsapp:
            {
                vibrator.vibrate(50);
                AppActions.shareWithWhatsApp(this);
                return true;
            }
            case R.id.action_fb:
            {
                vibrator.vibrate(50);
                AppActions.openFacebook(this);
                return true;
            }
            case R.id.menu_about:
            {
                vibrator.vibrate(50);
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1)
                    try
                    {
                        startActivity(new Intent(this, AboutActivity.class), ActivityOptions.makeCustomAnimation(this, R.anim.slide_in_left, R.anim.slide_out_left).toBundle());
                        super.finish();
                    } catch (final Exception e)
                    {
                        Log.e("exception", e + "");
                    }
                else
                {
                    // openActivity already finishes this screen through the override, so the next
                    // line is a second finish request.
                    openActivity(AboutActivity.class);
                    super.finish();
                }
                return true;
            }
            // The interstitial load starts first; it completes asynchronously and shows itself
            // from its listener, so the LocaleActivity launch does not wait for it.
            case R.id.menu_language:
            {
                try
                {
                    vibrator.vibrate(50);
                    // interstitial ad
                    loadInterstitialAd();

                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1)
                        try
                        {
                            startActivity(new Intent(this, LocaleActivity.class), ActivityOptions.makeCustomAnimation(this, R.anim.slide_in_left, R.anim.slide_out_left).toBundle());
                            super.finish();
                        } catch (final Exception e)
                        {
                            Log.e("exception", e + "");
                        }
                    else
                    {
                        try
                        {
                            startActivity(new Intent(this, LocaleActivity.class));
                            super.finish();
                        } catch (final NullPointerException | IllegalStateException | SecurityException e)
                        {
                            Log.e("exception", e + "");
                        } catch (final RuntimeException e)
                        {
                            Log.e("exception", e + "");
                        } catch (final Exception e)
                        {
                            Log.e("exception", e + "");
                        } catch (final Throwable t)
                        {
                            Log.e("exception", t + "");
                            t.printStackTrace();
                        }

                    }
                    return true;
                } catch (final NullPointerException | IllegalStateException | SecurityException e)
                {
                    Log.e("exception", e + "");
                } catch (final RuntimeException e)
                {
                    Log.e("exception", e + "");
                } catch (final Exception e)
                {
                    Log.e("exception", e + "");
                } catch (final Throwable t)
                {
                    Log.e("exception", t + "");
                    t.printStackTrace();
                }
                // Reached only when something in the block above throws before the inner return.
                return true;
            }
            case R.id.menu_pro:
            {
                vibrator.vibrate(50);
                AppActions.openProVersion(this);
                return true;
            }
            // The Up button enabled in onCreate; it behaves the same as Back.
            case android.R.id.home:
            {
                vibrator.vibrate(50);
                openActivity(MainActivity.class);
                super.finish();
                return true;
            }
            case R.id.menu_exit:
            {
                vibrator.vibrate(50);
                // Both buttons share exitClickListener, which tells them apart by the button id it
                // receives.
                new AlertDialog.Builder(this)
                        .setMessage(getString(R.string.exitSure))
                        .setPositiveButton(getString(R.string.btnOk), exitClickListener)
                        .setNegativeButton(getString(R.string.btnCancel), exitClickListener)
                        .show();
                return true;
            }

        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Created when the activity is constructed, but it reads vibrator only when clicked, by which
     * time onCreate has set vibrator.
     */
    DialogInterface.OnClickListener exitClickListener = new DialogInterface.OnClickListener()
    {
        public void onClick(final DialogInterface dialog, final int which)
        {
            try
            {
                // Only the two button ids are handled; any other value does nothing.
                switch (which)
                {
                    case DialogInterface.BUTTON_POSITIVE:
                    {
                        vibrator.vibrate(50);
                        Toast.makeText(MemoryActivity.this, getString(R.string.thanksExit), Toast.LENGTH_SHORT).show();
                        // Goes through the overridden finish, so the exit closes with the
                        // slide-right transition.
                        MemoryActivity.this.finish();
                        break;
                    }
                    case DialogInterface.BUTTON_NEGATIVE:
                    {
                        vibrator.vibrate(50);
                        // Cancel only closes the dialog, leaving this screen open.
                        dialog.cancel();
                        break;
                    }
                }
            } catch (final NullPointerException | IllegalStateException | SecurityException e)
            {
                Log.e("exception", e + "");
            } catch (final RuntimeException e)
            {
                Log.e("exception", e + "");
            } catch (final Exception e)
            {
                Log.e("exception", e + "");
            } catch (final Throwable t)
            {
                Log.e("exception", t + "");
                t.printStackTrace();
            }
        }
    };

    /**
     * Before reading for API level 15 and lower: stores the current available megabytes in both
     * legacy fields, parses total RAM and shows the available figure with a unit.
     */
    public void readMemInfoLegacy()
    {
        try
        {
            final ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
            final ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
            am.getMemoryInfo(mi);
            final int mbAvailableMemory = (int) (mi.availMem / 1048576L);
            final File meminfo = new File("/proc/meminfo");

            // If /proc/meminfo is missing, nothing is stored or shown, and the legacy fields keep
            // their default of 0.
            if (meminfo.exists())
                try
                {
                    BufferedReader br = new BufferedReader(new FileReader(meminfo));
                    String lineRead;
                    // The whole file is read; if more than one line contains MemTotal, the last
                    // one sets memTotal.
                    while ((lineRead = br.readLine()) != null)
                        if (lineRead.contains("MemTotal"))
                        {
                            // For a line such as "MemTotal:  2048000 kB", splitting on " kB"
                            // leaves "MemTotal:  2048000", the text after the colon is "
                            // 2048000", and removing whitespace gives 2048000 for parseInt.
                            final String total = lineRead.split(" kB")[0];
                            memTotal = Integer.parseInt(total.substring(total.indexOf(":") + 1, total.length()).replaceAll("\\s", ""));
                        }
                    // Both fields start equal; initialAvailMb is the counter that
                    // animateBoostLegacy increments, while baselineAvailMb stays as the base for
                    // the freed amount.
                    initialAvailMb = mbAvailableMemory;
                    baselineAvailMb = mbAvailableMemory;
                    // mbAvailableMemory is in megabytes and formatBytes takes kilobytes. For
                    // example, 1536 is shown as "1.50 GB".
                    ramValueText.setText(formatBytes(mbAvailableMemory * 1024L));

                    if (br != null)
                        br.close();
                } catch (IOException e)
                {
                    Log.e("exception", e + "");
                }
        } catch (final NullPointerException | IllegalStateException | SecurityException e)
        {
            Log.e("exception", e + "");
        } catch (final RuntimeException e)
        {
            Log.e("exception", e + "");
        } catch (final Exception e)
        {
            Log.e("exception", e + "");
        } catch (final Throwable t)
        {
            Log.e("exception", t + "");
            t.printStackTrace();
        }
    }

    /**
     * After reading for API level 15 and lower; the same flow as animateBoost, but it reads and
     * advances the legacy fields.
     */
    public void animateBoostLegacy()
    {
        try
        {
            final ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
            final ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
            am.getMemoryInfo(mi);
            // The new available figure in whole megabytes; it is both the counter's stop value and
            // the minuend of the freed amount.
            final int mbAvailableMemory = (int) (mi.availMem / 1048576L);
            final File meminfo = new File("/proc/meminfo");

            // Without /proc/meminfo, no animation, alert or label change happens at all, even
            // though the memory figure was already read.
            if (meminfo.exists())
                try
                {
                    BufferedReader br = new BufferedReader(new FileReader(meminfo));
                    String lineRead;
                    while ((lineRead = br.readLine()) != null)
                        if (lineRead.contains("MemTotal"))
                        {
                            final String total = lineRead.split(" kB")[0];
                            memTotal = Integer.parseInt(total.substring(total.indexOf(":") + 1, total.length()).replaceAll("\\s", ""));
                        }

                    // animate ram value
                    try
                    {
                        new Thread(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                // Counts from the before reading up to and including the after
                                // reading; if memory went down, the loop never runs.
                                while (initialAvailMb <= mbAvailableMemory)
                                {
                                    final int shownInitialMb = initialAvailMb;
                                    uiHandler.post(new Runnable()
                                    {
                                        @Override
                                        public void run()
                                        {
                                            ramValueText.setText("" + shownInitialMb);
                                        }
                                    });
                                    try
                                    {
                                        Thread.sleep(30);
                                    } catch (InterruptedException e)
                                    {
                                        e.printStackTrace();
                                    }
                                    initialAvailMb++;
                                }
                            }
                        }).start();

                    } catch (final Exception e)
                    {
                        Log.e("exception", e + "");
                    } catch (final Throwable t)
                    {
                        Log.e("exception", t + "");
                        t.printStackTrace();
                    }

                    // For example, a baseline of 700 and a new reading of 760 gives 60 freed, and
                    // the second counter shows 1 through 60.
                    final int memoryReleased = mbAvailableMemory - baselineAvailMb;
                    // A difference of zero or less shows the same alert as the API 16+ path.
                    if (memoryReleased <= 0)
                    {
                        new AlertDialog.Builder(this)
                                .setIcon(R.drawable.right)
                                .setTitle(getString(R.string.alert))
                                .setMessage(getString(R.string.msg_boost))
                                .setPositiveButton(getString(R.string.btnOk),
                                        new DialogInterface.OnClickListener()
                                        {
                                            @Override
                                            public void onClick(final DialogInterface dialog, final int which)
                                            {
                                                try
                                                {
                                                    dialog.cancel();
                                                    openActivity(MainActivity.class);
                                                    MemoryActivity.super.finish();
                                                } catch (final OutOfMemoryError | NullPointerException | IllegalStateException | SecurityException e)
                                                {
                                                    Log.e("exception", e + "");
                                                } catch (final RuntimeException e)
                                                {
                                                    Log.e("exception", e + "");
                                                } catch (final Exception e)
                                                {
                                                    Log.e("exception", e + "");
                                                } catch (final Throwable t)
                                                {
                                                    Log.e("exception", t + "");
                                                    t.printStackTrace();
                                                }
                                            }
                                        }).show();
                    } else
                    {
                        // animate boosted ram
                        try
                        {
                            new Thread(new Runnable()
                            {
                                @Override
                                public void run()
                                {
                                    while (displayCounter <= memoryReleased)
                                    {
                                        final int shownReleased = displayCounter;
                                        uiHandler.post(new Runnable()
                                        {
                                            @Override
                                            public void run()
                                            {
                                                boostedRamText.setText("" + shownReleased);
                                            }
                                        });
                                        try
                                        {
                                            Thread.sleep(30);
                                        } catch (InterruptedException e)
                                        {
                                            e.printStackTrace();
                                        }
                                        // The same shared counter as the API 16+ path, so the two
                                        // counting loops share one counter.
                                        displayCounter++;
                                    }
                                }
                            }).start();

                        } catch (final Exception e)
                        {
                            Log.e("exception", e + "");
                        } catch (final Throwable t)
                        {
                            Log.e("exception", t + "");
                            t.printStackTrace();
                        }
                        memBoostedText.setVisibility(View.VISIBLE);
                        memUnitText.setVisibility(View.VISIBLE);
                    }

                    // The reader is closed only after the animations and dialog are set up; an
                    // IOException while reading skips this close and is only logged.
                    if (br != null)
                        br.close();
                } catch (IOException e)
                {
                    Log.e("exception", e + "");
                }
        } catch (final NullPointerException | IllegalStateException | SecurityException e)
        {
            Log.e("exception", e + "");
        } catch (final RuntimeException e)
        {
            Log.e("exception", e + "");
        } catch (final Exception e)
        {
            Log.e("exception", e + "");
        } catch (final Throwable t)
        {
            Log.e("exception", t + "");
            t.printStackTrace();
        }
    }

    // setup interstitial ad
    public void loadInterstitialAd()
    {
        try
        {
            // A new ad object is built on each call, replacing any earlier one in interstitialAd.
            interstitialAd = new InterstitialAd(this);
            interstitialAd.setAdUnitId(getString(R.string.banner_ad_unit_id_bb_cleaner_window_locale));
            final AdRequest adRequest = new AdRequest.Builder()
                    .build();
            interstitialAd.loadAd(adRequest);
            // The ad shows itself as soon as loading completes, whatever screen is in front by
            // then.
            interstitialAd.setAdListener(new AdListener()
            {
                @Override
                public void onAdLoaded()
                {
                    showInterstitialAd();
                }
            });
        } catch (final NullPointerException | IllegalStateException | SecurityException e)
        {
            Log.e("exception", e + "");
        } catch (final RuntimeException e)
        {
            Log.e("exception", e + "");
        } catch (final Exception e)
        {
            Log.e("exception", e + "");
        } catch (final Throwable t)
        {
            Log.e("exception", t + "");
            t.printStackTrace();
        }
    }

    // show interstitial ad
    public void showInterstitialAd()
    {
        try
        {
            // show() is called only when an ad has finished loading; if loadInterstitialAd was
            // never called, interstitialAd is null and the NullPointerException is caught and
            // logged.
            if (interstitialAd.isLoaded())
            {
                interstitialAd.show();
            }
        } catch (final NullPointerException | IllegalStateException | SecurityException e)
        {
            Log.e("exception", e + "");
        } catch (final RuntimeException e)
        {
            Log.e("exception", e + "");
        } catch (final Exception e)
        {
            Log.e("exception", e + "");
        } catch (final Throwable t)
        {
            Log.e("exception", t + "");
            t.printStackTrace();
        }
    }

}
