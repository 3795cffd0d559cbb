/*
 * Shows the device's battery readings and a simulated scan, and offers a boost that kills the
 * background processes of installed non-system apps. onCreate binds the views, registers
 * batteryReceiver for battery-changed broadcasts and starts the app-count animation. Each
 * broadcast then fills in health, status, charge-time estimates, voltage, temperature, capacity
 * and remaining time, and starts worker threads that count the progress bars up. Those workers
 * change views only through tasks posted to the main-thread handler, while the counters they
 * advance are fields kept across broadcasts. The boost button limits itself through boostTime,
 * clickTime and two boolean flags, and the navigation methods finish this activity after starting
 * the next screen.
 */
package com.ixberix.clean.master.lite.battery.saver;

import android.animation.ObjectAnimator;
import android.app.ActivityManager;
import android.app.ActivityOptions;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.BatteryManager;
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
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.Date;
import java.util.List;

/**
 * Nearly every field is shared between the main thread and worker threads that batteryReceiver or
 * startScanAnimation start. Only scanThread and batteryThread are volatile, because the workers
 * poll them to learn whether a newer thread has taken over.
 */
public class BatteryActivity extends AppCompatActivity {

    /**
     * A broadcast that matches no charger, or one of the three charger types, shows exactly one of
     * these icons and hides the other three. An unrecognised positive plugged value leaves all
     * four as the previous broadcast set them.
     */
    private ImageView batteryIcon, usbChargeIcon, acChargeIcon, wirelessChargeIcon;
    /**
     * Its click listener, set in onCreate, runs killRunningApps and then the time-limited boost
     * flow.
     */
    Button boostButton;
    /**
     * progressBar counts up to the battery level on each broadcast. thinProgressBar shows the
     * simulated scan from 0 to 100.
     */
    private ProgressBar progressBar, thinProgressBar;

    /**
     * All of these are bound in onCreate before batteryReceiver is registered, because onReceive
     * writes to them directly.
     */
    private TextView progressText, scanningText, capacityText, currentCapacityText, voltageText,
            statusText, temperatureText, technologyText, healthText, remainingTimeText, allAppsText,
            systemAppsText, userAppsText;

    /**
     * Worker threads advance these counters, and nothing in this class sets any of them back to 0,
     * so a later thread carries on from where the last one stopped. batteryProgress is the one
     * exception: onReceive lowers it when a new level is below it.
     */
    private int batteryProgress = 0, scanProgress = 0, allAppsCounter = 0, systemAppsCounter = 0, userAppsCounter = 0;
    /**
     * The newest scan and battery count-up threads. A broadcast's new thread takes over its counter,
     * and an older one stops at its next step.
     */
    private volatile Thread scanThread, batteryThread;
    private int animProgress = 0;
    /**
     * Milliseconds between showing the boost progress dialog and dismissing it to open
     * PopUpAssociation: 2000 gives a 2 second wait.
     */
    private static int popUpDelay = 2000;
    /**
     * True while temperatureText shows Celsius, so the next tap switches it to Fahrenheit; each
     * tap flips it.
     */
    boolean showFahrenheitNext = true;

    /**
     * Gives the 50 ms buzz on the boost button and on every handled menu item.
     */
    Vibrator vibrator;
    /**
     * Created while the activity is constructed on the main thread, so it is bound to the main
     * looper. Tasks that worker threads post here run where views may be changed.
     */
    private Handler handler = new Handler();

    // Trickle Charge Time
    private int usbTrickleMinutes = 20, acTrickleMinutes = 10;

    // Boosting time delays
    Date boostTime;
    /**
     * True until the first boost click. That click always runs the boost and sets both boostTime
     * and clickTime to the moment of the click.
     */
    boolean firstBoostPending = true;
    /**
     * Whether the last click ran the boost rather than showing the too-soon alert. Only after a
     * run does the next click move boostTime up to clickTime, so boostTime holds the time of the
     * last boost that actually ran.
     */
    boolean lastBoostRan = true;
    /**
     * Time of the most recent boost click. It becomes boostTime on the next click when
     * lastBoostRan is true.
     */
    private Date clickTime = new Date();

    /**
     * Scale remainingTimeText up in onCreate. They stay null on API 10 and below, where a fixed
     * text size is used instead.
     */
    ObjectAnimator scaleXAnimator;
    ObjectAnimator scaleYAnimator;


    /**
     * Registered in onCreate for ACTION_BATTERY_CHANGED. That broadcast is sticky, so the receiver
     * gets the current state soon after registration and then runs again on every change. It runs
     * on the main thread, which is why it sets views directly while its count-up threads must post
     * their steps.
     */
    public BroadcastReceiver batteryReceiver = new BroadcastReceiver() {


        @Override
        public void onReceive(final Context batteryContext, Intent intent) {

            // Every step of one broadcast sits in this try. An exception outside the inner try
            // blocks ends this broadcast's updates and is only logged, and the next broadcast
            // starts over from the top.
            try {

                String statusString = "", batteryHealth = "";

                // Supported variables
                int level = intent.getIntExtra("level", -1);

                // level and levelValue read the same extra. A missing extra gives -1 here, and 0
                // for voltage below, and these values are used as they are.
                int levelValue = intent.getIntExtra("level", -1);
                int scale = intent.getIntExtra("scale", -1);
                int temperature = intent.getIntExtra("temperature", -1);
                // plugged is 0 on battery power and a positive constant for each charger type,
                // which is what the plugged > 0 test below relies on.
                int plugged = intent.getIntExtra("plugged", -1);
                int voltage = intent.getIntExtra("voltage", 0);
                boolean present = intent.getExtras().getBoolean("present");
                String technology = intent.getExtras().getString("technology");

                // Checking the charging Mode
                boolean usbCharge = plugged == BatteryManager.BATTERY_PLUGGED_USB;
                // Each flag compares plugged with a different constant, so at most one of the
                // three is true.
                boolean acCharge = (plugged == BatteryManager.BATTERY_PLUGGED_AC);
                boolean wirelessCharge = (plugged == BatteryManager.BATTERY_PLUGGED_WIRELESS);

                // The extra is in tenths of a degree Celsius. For example, 305 becomes 30.5 °C,
                // and 9 × 30.5 / 5 + 32 gives 86.9 °F, formatted to one decimal in the default
                // locale.
                final float celsius = temperature / 10.0F;
                final float fahrenheit = 9.0F * celsius / 5.0F + 32.0F;
                final String fahrenheitText = String.format("%.1f", fahrenheit);

                // The health checks below are independent ifs on this one value. A value that
                // matches none of them leaves batteryHealth, and so healthText, blank.
                int health = intent.getIntExtra("health", -1);

                // Checking Battery Health

                if (health == BatteryManager.BATTERY_HEALTH_COLD) {
                    batteryHealth = batteryContext.getString(R.string.cold);
                }

                if (health == BatteryManager.BATTERY_HEALTH_DEAD) {
                    batteryHealth = batteryContext.getString(R.string.dead);

                }

                if (health == BatteryManager.BATTERY_HEALTH_GOOD) {
                    batteryHealth = batteryContext.getString(R.string.good);
                }

                if (health == BatteryManager.BATTERY_HEALTH_OVER_VOLTAGE) {
                    batteryHealth = batteryContext.getString(R.string.overVoltage);
                }

                if (health == BatteryManager.BATTERY_HEALTH_OVERHEAT) {
                    batteryHealth = batteryContext.getString(R.string.overHeated);
                }

                if (health == BatteryManager.BATTERY_HEALTH_UNKNOWN) {
                    batteryHealth = batteryContext.getString(R.string.healthNotKnown);
                }

                if (health == BatteryManager.BATTERY_HEALTH_UNSPECIFIED_FAILURE) {
                    batteryHealth = batteryContext.getString(R.string.healthUnknown);
                }


                // Written on every broadcast, so a health change appears on the next battery
                // event.
                healthText.setText(batteryHealth);


                // Checking the Battery Status

                int status = intent.getIntExtra("status", -1);

                // Status follows the same pattern. finalStatusString keeps the plain label so the
                // trickle branches can reset statusText to it.
                if (status == BatteryManager.BATTERY_STATUS_CHARGING) {
                    statusString = batteryContext.getString(R.string.charging);
                }

                if (status == BatteryManager.BATTERY_STATUS_DISCHARGING) {
                    statusString = batteryContext.getString(R.string.disCharging);
                }

                if (status == BatteryManager.BATTERY_STATUS_FULL) {
                    statusString = batteryContext.getString(R.string.batteryFull);
                }

                if (status == BatteryManager.BATTERY_STATUS_NOT_CHARGING) {
                    statusString = batteryContext.getString(R.string.notCharging);
                }

                if (status == BatteryManager.BATTERY_STATUS_UNKNOWN) {
                    statusString = batteryContext.getString(R.string.statusUnknown);
                }

                final String finalStatusString = statusString;

                // setText replaces the whole text. The charger suffixes and estimates appended
                // below therefore start fresh on each broadcast instead of piling up.
                statusText.setText(finalStatusString);

                // USB estimate: 5 minutes for each percent still missing, measured against 104. At
                // level 60 this gives (104 − 60) × 5 = 220 minutes, shown as 3h 40m.
                int usbMinutes = (104 - levelValue) * 5;
                int usbHrs = usbMinutes / 60;
                int usbMin = usbMinutes % 60;

                // AC estimate at 3 minutes per percent: level 60 gives 44 × 3 = 132 minutes, shown
                // as 2h 12m. Because the base is 104, even level 100 gives 4 × 3 = 12 minutes.
                int acMinutes = (104 - levelValue) * 3;
                int acHrs = acMinutes / 60;
                int acMin = acMinutes % 60;

                // The charger branches append the charger name and a time-left line to the plain
                // status label. With no charger only the icons change.
                if (plugged > 0) {
                    if (usbCharge) {
                        // USB Connected
                        usbChargeIcon.setVisibility(View.VISIBLE);
                        usbChargeIcon.setImageResource(R.drawable.usb_green3);
                        acChargeIcon.setVisibility(View.INVISIBLE);
                        wirelessChargeIcon.setVisibility(View.INVISIBLE);
                        batteryIcon.setVisibility(View.INVISIBLE);
                        // The suffix and the second line use the USB hours and minutes worked out
                        // above.
                        statusText.append(" " + "(" + "USB" + ")");
                        statusText.append("\n" + batteryContext.getString(R.string.charging_left) + "\n" + usbHrs + "h " + usbMin + "m");

                        // At 100 percent a FULL status adds the full label under the estimate. A
                        // still-CHARGING status replaces the estimate with a trickle-charge
                        // figure.
                        if (levelValue == 100) {
                            if (status == BatteryManager.BATTERY_STATUS_FULL) {
                                statusText.append("\n" + batteryContext.getString(R.string.batteryFull));
                            }

                            if (status == BatteryManager.BATTERY_STATUS_CHARGING) {


                                // The trickle estimate is the 4 leftover percent plus
                                // usbTrickleMinutes. The first time this gives 4 + 20 = 24 minutes
                                // (0h 24m); the field then drops to 19, so the next such broadcast
                                // shows 23, down to a floor of 4 + 3 = 7.
                                int trickleTimeTotal = ((104 - levelValue) + usbTrickleMinutes);
                                int trickleTimeHrs = (trickleTimeTotal / 60);
                                int trickleTimeMin = (trickleTimeTotal % 60);

                                // Resetting to the plain label throws away the regular estimate
                                // appended just above, so only the trickle line is shown.
                                statusText.setText(finalStatusString);
                                statusText.append(" " + "(" + "USB" + ")");
                                statusText.append("\n" + batteryContext.getString(R.string.charging_left) + "\n" + trickleTimeHrs + "h " + trickleTimeMin + "m (" + "Trickle Charge" + ")");
                                // The field keeps counting down across broadcasts, and nothing in
                                // this class raises it again. The clamp holds it at 3.
                                usbTrickleMinutes--;
                                if (usbTrickleMinutes < 3) {
                                    usbTrickleMinutes = 3;
                                }

                            }
                        }

                    } else if (acCharge) {
                        // AC Connected
                        acChargeIcon.setVisibility(View.VISIBLE);
                        // The AC branch mirrors the USB one but uses the AC estimate and its own
                        // trickle counter.
                        acChargeIcon.setImageResource(R.drawable.ac_green3);
                        wirelessChargeIcon.setVisibility(View.INVISIBLE);
                        usbChargeIcon.setVisibility(View.INVISIBLE);
                        batteryIcon.setVisibility(View.INVISIBLE);
                        statusText.append(" " + "(" + "AC" + ")");
                        statusText.append("\n" + batteryContext.getString(R.string.charging_left) + "\n" + acHrs + "h " + acMin + "m");
                        if (levelValue == 100) {
                            if (status == BatteryManager.BATTERY_STATUS_FULL) {
                                statusText.append("\n" + batteryContext.getString(R.string.batteryFull));
                            }

                            if (status == BatteryManager.BATTERY_STATUS_CHARGING) {


                                // AC trickle: 4 + 10 = 14 minutes the first time, then one less on
                                // each such broadcast, down to a floor of 4 + 2 = 6.
                                int trickleTimeTotal = ((104 - levelValue) + acTrickleMinutes);
                                int trickleTimeHrs = (trickleTimeTotal / 60);
                                int trickleTimeMin = (trickleTimeTotal % 60);

                                statusText.setText(finalStatusString);
                                statusText.append(" " + "(" + "AC" + ")");
                                statusText.append("\n" + batteryContext.getString(R.string.charging_left) + "\n" + trickleTimeHrs + "h " + trickleTimeMin + "m (" + "Trickle Charge" + ")");
                                acTrickleMinutes--;
                                if (acTrickleMinutes < 2) {
                                    acTrickleMinutes = 2;
                                }

                            }
                        }

                    } else if (wirelessCharge) {
                        // Wireless Connected
                        wirelessChargeIcon.setVisibility(View.VISIBLE);
                        // Wireless has no rate of its own. It shows the USB estimate and, at 100
                        // percent while charging, counts down the same usbTrickleMinutes field
                        // that the USB branch uses.
                        wirelessChargeIcon.setImageResource(R.drawable.wireless_green3);
                        usbChargeIcon.setVisibility(View.INVISIBLE);
                        acChargeIcon.setVisibility(View.INVISIBLE);
                        batteryIcon.setVisibility(View.INVISIBLE);
                        statusText.append(" " + "(" + "Wireless" + ")");
                        statusText.append("\n" + batteryContext.getString(R.string.charging_left) + "\n" + usbHrs + "h " + usbMin + "m");
                        if (levelValue == 100) {
                            if (status == BatteryManager.BATTERY_STATUS_FULL) {
                                statusText.append("\n" + batteryContext.getString(R.string.batteryFull));
                            }

                            if (status == BatteryManager.BATTERY_STATUS_CHARGING) {


                                int trickleTimeTotal = ((104 - levelValue) + usbTrickleMinutes);
                                int trickleTimeHrs = (trickleTimeTotal / 60);
                                int trickleTimeMin = (trickleTimeTotal % 60);

                                statusText.setText(finalStatusString);
                                statusText.append(" " + "(" + "Wireless" + ")");
                                statusText.append("\n" + batteryContext.getString(R.string.charging_left) + "\n" + trickleTimeHrs + "h " + trickleTimeMin + "m (" + "Trickle Charge" + ")");
                                usbTrickleMinutes--;
                                if (usbTrickleMinutes < 3) {
                                    usbTrickleMinutes = 3;
                                }

                            }
                        }
                    }


                } else {
                    // No Charger Connected
                    batteryIcon.setVisibility(View.VISIBLE);
                    // On battery the status text keeps only its plain label, with no time-left
                    // line.
                    batteryIcon.setImageResource(R.drawable.battery_green3);
                    usbChargeIcon.setVisibility(View.INVISIBLE);
                    acChargeIcon.setVisibility(View.INVISIBLE);
                    wirelessChargeIcon.setVisibility(View.INVISIBLE);

                }


                // The extra is in millivolts. For example, 4123 becomes 4.123 and is shown as 4.12
                // V.
                final float voltageVal = voltage / 1000.0F;
                final String voltageFormatted = String.format("%.2f", voltageVal);

                voltageText.setText(voltageFormatted + " V");


                // Celsius is printed as Java's float-to-string form, such as 30.5. Fahrenheit uses
                // the one-decimal format built above.
                temperatureText.setText(celsius + " °C");
                // Celsius is shown again, so the next tap switches to Fahrenheit.
                showFahrenheitNext = true;
                // A new listener replaces the old one on each broadcast and captures this
                // broadcast's celsius and fahrenheitText, so taps always toggle between the latest
                // pair of readings.
                temperatureText.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        if (showFahrenheitNext) {
                            temperatureText.setText(fahrenheitText + " °F");
                            showFahrenheitNext = false;

                        } else {
                            temperatureText.setText(celsius + " °C");
                            showFahrenheitNext = true;
                        }
                    }
                });
                // Shown as the broadcast reports it.
                technologyText.setText(technology);


                // Scanning Animation
                try {
                    // Steps the thin bar from the current scanProgress to 100, one percent every
                    // 50 ms, which is about 5 seconds on the first run. A new thread starts on
                    // each broadcast and takes over from a run still going. Because scanProgress
                    // stays above 100 after the first full run, later threads exit without posting.
                    (scanThread = new Thread(new Runnable() {
                        public void run() {
                            try {
                                // Assigning scanThread on the main thread is what ends an older
                                // loop. Because the field is volatile, the older thread sees the
                                // new value at its next check.
                                while (scanProgress <= 100 && scanThread == Thread.currentThread()) {

                                    // The posted task shows the step taken when it was posted.
                                    final int shownScan = scanProgress;
                                    handler.post(new Runnable() {

                                        @Override
                                        public void run() {

                                            try {
                                                // Label ranges: below 30 Running Apps, then one
                                                // label per band of ten, and 90 to 99 the complete
                                                // string. At 100 the text is not changed and keeps
                                                // the complete label from the step before.
                                                thinProgressBar.setProgress(shownScan);
                                                if (shownScan < 30) {
                                                    scanningText.setText("Running Apps");
                                                } else if (shownScan < 40) {
                                                    scanningText.setText("Bluetooth");
                                                } else if (shownScan < 50) {
                                                    scanningText.setText("Sensors");
                                                } else if (shownScan < 60) {
                                                    scanningText.setText("WLan");
                                                } else if (shownScan < 70) {
                                                    scanningText.setText("Malicious Apps");
                                                } else if (shownScan < 80) {
                                                    scanningText.setText("Sreen");
                                                } else if (shownScan < 90) {
                                                    scanningText.setText("Savings Options");
                                                } else if (shownScan < 100) {
                                                    scanningText.setText(getString(R.string.complete));
                                                }
                                            } catch (OutOfMemoryError e) {
                                                Log.e("exception", e + "");
                                            } catch (ActivityNotFoundException ex) {
                                                Log.e("exception", ex + "");
                                            } catch (NullPointerException ex) {
                                                Log.e("exception", ex + "");
                                            } catch (IllegalStateException ex) {
                                                Log.e("exception", ex + "");
                                            } catch (SecurityException ex) {
                                                Log.e("exception", ex + "");
                                            } catch (RuntimeException ex) {
                                                Log.e("exception", ex + "");
                                            } catch (Exception ex) {
                                                Log.e("exception", ex + "");

                                            } catch (Throwable e) {
                                                Log.e("exception", e + "");
                                                e.printStackTrace();
                                            }

                                        }
                                    });
                                    // An interrupt only prints its trace, and the loop continues
                                    // with the next step.
                                    try {
                                        Thread.sleep(50);

                                    } catch (InterruptedException e) {
                                        e.printStackTrace();
                                    } catch (IllegalStateException er) {
                                        er.printStackTrace();
                                    } catch (SecurityException ex) {
                                        Log.e("exception", ex + "");
                                    } catch (IllegalArgumentException ex) {
                                        Log.e("exception", ex + "");
                                    } catch (ActivityNotFoundException ex) {
                                        Log.e("exception", ex + "");
                                    } catch (NullPointerException ex) {
                                        Log.e("exception", ex + "");
                                    } catch (RuntimeException ex) {
                                        Log.e("exception", ex + "");
                                    } catch (Exception ex) {
                                        Log.e("exception", ex + "");

                                    }

                                    // scanProgress is written from this worker thread; the main
                                    // thread shows the copies posted to it.
                                    scanProgress++;

                                }

                            } catch (IllegalStateException er) {
                                er.printStackTrace();
                            } catch (SecurityException ex) {
                                Log.e("exception", ex + "");
                            } catch (IllegalArgumentException ex) {
                                Log.e("exception", ex + "");
                            } catch (ActivityNotFoundException ex) {
                                Log.e("exception", ex + "");
                            } catch (NullPointerException ex) {
                                Log.e("exception", ex + "");
                            } catch (RuntimeException ex) {
                                Log.e("exception", ex + "");
                            } catch (Exception ex) {
                                Log.e("exception", ex + "");

                            }

                        }
                    })).start();
                } catch (IndexOutOfBoundsException ex) {
                    Log.e("exception", ex + "");

                } catch (NullPointerException ex) {
                    Log.e("exception", ex + "");

                } catch (IllegalStateException ex) {
                    Log.e("exception", ex + "");

                } catch (SecurityException ex) {
                    Log.e("exception", ex + "");

                } catch (RuntimeException ex) {
                    Log.e("exception", ex + "");
                } catch (Exception ex) {
                    Log.e("exception", ex + "");

                } catch (Throwable e) {
                    Log.e("exception", e + "");
                    e.printStackTrace();
                }
                try {
                    // A final copy is needed for the anonymous thread. It also fixes the target to
                    // this broadcast's level even if a later broadcast arrives while this count is
                    // still running.
                    final int chargeLevel = level;
                    // a lower level, as when discharging, is shown at once
                    if (batteryProgress > chargeLevel) {
                        batteryProgress = chargeLevel;
                    }
                    (batteryThread = new Thread(new Runnable() {
                        // Trace: on the first broadcast at level 60 this thread posts 0 through 60
                        // and leaves batteryProgress at 61. A later broadcast still at 60 first
                        // lowers it back to 60, so its thread posts 60 once. A broadcast at 62
                        // starts from 61 and posts 61 and 62.
                        public void run() {
                            try {
                                // Counts the big bar up to this broadcast's level, one percent
                                // every 30 ms, so 60% takes about 1.8 s. batteryProgress persists,
                                // so a later, higher level continues from where the last count
                                // stopped.
                                while (batteryProgress <= chargeLevel && batteryThread == Thread.currentThread()) {
                                    // Copied because batteryProgress changes on this thread before
                                    // the posted task runs. Each task therefore shows the value of
                                    // its own step.
                                    final int shownBattery = batteryProgress;
                                    handler.post(new Runnable() {

                                        @Override
                                        public void run() {

                                            try {
                                                // The bar and the percent label always show the same
                                                // step.
                                                progressBar.setProgress(shownBattery);
                                                progressText.setText(shownBattery + "%");
                                            } catch (OutOfMemoryError e) {
                                                Log.e("exception", e + "");
                                            } catch (ActivityNotFoundException ex) {
                                                Log.e("exception", ex + "");
                                            } catch (NullPointerException ex) {
                                                Log.e("exception", ex + "");
                                            } catch (IllegalStateException ex) {
                                                Log.e("exception", ex + "");
                                            } catch (SecurityException ex) {
                                                Log.e("exception", ex + "");
                                            } catch (RuntimeException ex) {
                                                Log.e("exception", ex + "");
                                            } catch (Exception ex) {
                                                Log.e("exception", ex + "");

                                            } catch (Throwable e) {
                                                Log.e("exception", e + "");
                                                e.printStackTrace();
                                            }

                                        }
                                    });
                                    try {
                                        Thread.sleep(30);

                                    } catch (IllegalStateException er) {
                                        er.printStackTrace();
                                    } catch (InterruptedException e) {
                                        e.printStackTrace();
                                    } catch (SecurityException ex) {
                                        Log.e("exception", ex + "");
                                    } catch (IllegalArgumentException ex) {
                                        Log.e("exception", ex + "");
                                    } catch (ActivityNotFoundException ex) {
                                        Log.e("exception", ex + "");
                                    } catch (NullPointerException ex) {
                                        Log.e("exception", ex + "");
                                    } catch (RuntimeException ex) {
                                        Log.e("exception", ex + "");
                                    } catch (Exception ex){
                                        Log.e("exception", ex+"");

                                    }

                                    batteryProgress++;

                                }

                            } catch (OutOfMemoryError e) {
                                Log.e("exception", e + "");
                            } catch (ActivityNotFoundException ex) {
                                Log.e("exception", ex + "");
                            } catch (NullPointerException ex) {
                                Log.e("exception", ex + "");
                            } catch (IllegalStateException ex) {
                                Log.e("exception", ex + "");
                            } catch (SecurityException ex) {
                                Log.e("exception", ex + "");
                            } catch (RuntimeException ex) {
                                Log.e("exception", ex + "");
                            } catch (Exception ex) {
                                Log.e("exception", ex + "");

                            } catch (Throwable e) {
                                Log.e("exception", e + "");
                                e.printStackTrace();
                            }

                        }


                    })).start();
                } catch (IllegalStateException ex) {
                    ex.printStackTrace();

                } catch (SecurityException ex) {
                    Log.e("exception", ex + "");

                } catch (IllegalArgumentException ex) {
                    Log.e("exception", ex + "");

                } catch (ActivityNotFoundException ex) {
                    Log.e("exception", ex + "");

                } catch (NullPointerException ex) {
                    Log.e("exception", ex + "");

                } catch (RuntimeException ex) {
                    Log.e("exception", ex + "");
                } catch (Exception ex) {
                    Log.e("exception", ex + "");

                }

                // Shows the level at once. The count-up tasks posted above then overwrite this
                // text step by step and finish on the same level.
                progressText.setText(level + "%");

                // Battery capacity is read from the hidden PowerProfile class by reflection
                Object powerProfile = null;
                try {
                    // Construction goes through reflection. If it fails, powerProfile stays null,
                    // the invoke below throws NullPointerException, and the capacity and
                    // remaining-time texts keep their values from before for this broadcast.
                    powerProfile = Class.forName("com.android.internal.os.PowerProfile").getConstructor(Context.class)
                            .newInstance(batteryContext);
                } catch (Exception e) {
                    e.printStackTrace();
                }


                try {
                    // The value stored under the battery.capacity key is read as a double and
                    // treated in mAh by everything below.
                    double batteryCapacity = (Double) Class.forName("com.android.internal.os.PowerProfile")
                            .getMethod("getAveragePower", String.class).invoke(powerProfile, "battery.capacity");
                    // Charge left in mAh. For example, level 60 of a 3000 mAh battery gives 60 ×
                    // 3000 / 100 = 1800.
                    double remaining = (levelValue * batteryCapacity) / 100;

                    // A capacity below 100 is not shown as a number: both texts show the
                    // batteryPower string instead. The remaining-time estimate below is still
                    // computed.
                    if (batteryCapacity < 100) {

                        capacityText.setText(getString(R.string.batteryPower));
                        currentCapacityText.setText(getString(R.string.batteryPower));

                    } else {
                        capacityText.setText(String.format("%.0f", batteryCapacity) + " mAh");
                        currentCapacityText.setText(String.format("%.0f", remaining) + " mAh");
                    }


                    // remaining time

                    if (batteryCapacity < 1800) {

                        // Minutes per percent rise with capacity: 10 below 1800, 15 up to 2299, 25
                        // up to 2799, 35 up to 3299, and 45 from 3300. For example, a 3000 mAh
                        // battery at level 50 gives 50 × 35 = 1750 minutes, shown as 29h 10m.
                        int remainingMinutes = level * 10;
                        int remainingHrs = remainingMinutes / 60;
                        int remainingMin = remainingMinutes % 60;

                        remainingTimeText.setText(remainingHrs + "h " + remainingMin + "m");

                    } else if (batteryCapacity > 1799 && batteryCapacity < 2300) {


                        int remainingMinutes = level * 15;
                        int remainingHrs = remainingMinutes / 60;
                        int remainingMin = remainingMinutes % 60;

                        remainingTimeText.setText(remainingHrs + "h " + remainingMin + "m");

                    } else if (batteryCapacity > 2299 && batteryCapacity < 2800) {


                        int remainingMinutes = level * 25;
                        int remainingHrs = remainingMinutes / 60;
                        int remainingMin = remainingMinutes % 60;

                        remainingTimeText.setText(remainingHrs + "h " + remainingMin + "m");

                    } else if (batteryCapacity > 2799 && batteryCapacity < 3300) {


                        int remainingMinutes = level * 35;
                        int remainingHrs = remainingMinutes / 60;
                        int remainingMin = remainingMinutes % 60;

                        remainingTimeText.setText(remainingHrs + "h " + remainingMin + "m");

                    } else if (batteryCapacity > 3299) {

                        int remainingMinutes = level * 45;
                        int remainingHrs = remainingMinutes / 60;
                        int remainingMin = remainingMinutes % 60;

                        remainingTimeText.setText(remainingHrs + "h " + remainingMin + "m");

                    } else {


                        // Every ordinary number falls into one of the bands above, so this branch
                        // is reached only when the capacity is NaN.
                        int remainingMinutes = level * 15;
                        int remainingHrs = remainingMinutes / 60;
                        int remainingMin = remainingMinutes % 60;

                        remainingTimeText.setText(remainingHrs + "h " + remainingMin + "m");

                    }

                } catch (NullPointerException ex) {
                    Log.e("exception", ex + "");
                } catch (IllegalStateException ex) {
                    Log.e("exception", ex + "");
                } catch (SecurityException ex) {
                    Log.e("exception", ex + "");
                } catch (RuntimeException ex) {
                    Log.e("exception", ex + "");
                } catch (Exception ex) {
                    Log.e("exception", ex + "");

                } catch (Throwable e) {
                    Log.e("exception", e + "");
                    e.printStackTrace();
                }

            } catch (NullPointerException e) {
                Log.e("exception", e + "");
            } catch (IllegalStateException er) {
                Log.e("exception", er + "");
            } catch (SecurityException ex) {
                Log.e("exception", ex + "");
            } catch (RuntimeException ex) {
                Log.e("exception", ex + "");
            } catch (Exception ex) {
                Log.e("exception", ex + "");

            } catch (Throwable e) {
                Log.e("exception", e + "");
                e.printStackTrace();
            }
        }

    };

    /**
     * Starts openClass and then finishes this activity through the overridden finish, so the
     * slide-right transition is applied.
     */
    private void openActivity(Class openClass) {

        Intent openIntent = new Intent();
        openIntent.setClass(BatteryActivity.this, openClass);
        startActivity(openIntent);

        finish();

    }

    /**
     * Counts a package as system when its first signing certificate equals the first certificate
     * of the android package, that is, when it is signed with the platform key. A name that
     * matches no package gives false through NameNotFoundException, and so does a package with no
     * signature array.
     */
    public boolean isSystemPackage(String pkgName) {
        boolean result = false;
        try {
            PackageManager pm = getPackageManager();
            // GET_SIGNATURES is required for the signatures array to be filled at all.
            PackageInfo pkgInfo = pm.getPackageInfo(pkgName, PackageManager.GET_SIGNATURES);
            PackageInfo sys = pm.getPackageInfo("android", PackageManager.GET_SIGNATURES);
            result = (pkgInfo != null && pkgInfo.signatures != null && sys.signatures[0].equals(pkgInfo.signatures[0])) ? true
                    : false;
        } catch (PackageManager.NameNotFoundException e) {
        }
        return result;
    }

    /**
     * Logs details about the running processes whose names isSystemPackage accepts: each one's
     * index, name, the uid looked up by that name, its pid and its own uid.
     */
    public void batteryBoost(View v) {


        PackageManager pm = getPackageManager();
        List<ApplicationInfo> packages =
                pm.getInstalledApplications(0);


        ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);

        List<ActivityManager.RunningAppProcessInfo> runningProcesses = activityManager.getRunningAppProcesses();
        activityManager.getRunningTasks(1).get(0).topActivity.getPackageName();

        for (int i = 0; i < runningProcesses.size(); ++i) {
            int uid = android.os.Process.getUidForName(runningProcesses.get(i).processName);
            int pid = runningProcesses.get(i).pid;
            int processUid = runningProcesses.get(i).uid;

            if (isSystemPackage(runningProcesses.get(i).processName)) {

                // The tag carries the index and the total process count, for example System App
                // 3/40.
                Log.i("System App " + i + "/" + runningProcesses.size(), runningProcesses.get(i).processName + " <> " + uid + " <> " + pid + " <> " + processUid + "\n");
            }
        }


        for (ApplicationInfo appInfo : packages) {
            if ((appInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 1) {
                continue;
            }

            String myPackage = "com.banish.batterydoctor";

            if (appInfo.packageName.equals(myPackage)) {
                continue;
            }

        }


    }

    @Override
    public void finish() {
        // Every finish() call in this class gets the slide-in-right, slide-out-right transition.
        // Paths that call super.finish() directly do not.
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
        super.finish();
    }

    /**
     * Asks the system to kill the background processes of every installed app that is neither
     * flagged as system nor this app. killBackgroundProcesses needs the KILL_BACKGROUND_PROCESSES
     * permission. A SecurityException, or any other exception, ends the loop early and is logged.
     */
    public void killRunningApps() {

        try {
            PackageManager pm = getPackageManager();
            List<ApplicationInfo> packages =
                    pm.getInstalledApplications(0);
            ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
            String myPackage = getApplicationContext().getPackageName();

            for (ApplicationInfo appInfo : packages) {

                // FLAG_SYSTEM is the bit with value 1, so comparing the masked flags with 1 tests
                // that one bit.
                if ((appInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 1) {
                    continue;
                }

                // Skipping its own package means this app never asks the system to kill its own
                // process.
                if (appInfo.packageName.equals(myPackage)) {
                    continue;
                }

                activityManager.killBackgroundProcesses(appInfo.packageName);
            }


        } catch (NullPointerException e) {
            Log.e("exception", e + "");
        } catch (IllegalStateException er) {
            Log.e("exception", er + "");
        } catch (SecurityException ex) {
            Log.e("exception", ex + "");
        } catch (RuntimeException ex) {
            Log.e("exception", ex + "");
        } catch (Exception ex) {
            Log.e("exception", ex + "");

        } catch (Throwable e) {
            Log.e("exception", e + "");
            e.printStackTrace();
        }
    }

    /**
     * Counts installed apps on the calling thread, then starts three threads that count the all,
     * system and user totals up in their text views. Called at the end of onCreate, after the
     * views have been bound.
     */
    public void startScanAnimation() {

        try {
            new Thread(new Runnable() {
                public void run() {
                    try {
                        while (animProgress <= 255) {
                            handler.post(new Runnable() {
                                @Override
                                public void run() {

                                }
                            });
                            try {
                                Thread.sleep(20);

                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            } catch (IllegalStateException ex) {
                                Log.e("exception", ex + "");
                            } catch (ActivityNotFoundException ex) {
                                Log.e("exception", ex + "");
                            } catch (SecurityException ex) {
                                Log.e("exception", ex + "");
                            } catch (NullPointerException ex) {
                                Log.e("exception", ex + "");
                            } catch (Exception ex) {
                                Log.e("exception", ex + "");
                            }

                            animProgress++;

                        }

                    } catch (OutOfMemoryError e) {
                        Log.e("exception", e + "");
                    } catch (ActivityNotFoundException ex) {
                        Log.e("exception", ex + "");
                    } catch (NullPointerException ex) {
                        Log.e("exception", ex + "");
                    } catch (IllegalStateException ex) {
                        Log.e("exception", ex + "");
                    } catch (SecurityException ex) {
                        Log.e("exception", ex + "");
                    } catch (RuntimeException ex) {
                        Log.e("exception", ex + "");
                    } catch (Exception ex) {
                        Log.e("exception", ex + "");

                    } catch (Throwable e) {
                        Log.e("exception", e + "");
                        e.printStackTrace();
                    }

                }
            }).start();

        } catch (IllegalStateException ex) {
            Log.e("exception", ex + "");

        } catch (SecurityException ex) {
            Log.e("exception", ex + "");

        } catch (IllegalArgumentException ex) {
            Log.e("exception", ex + "");

        } catch (ActivityNotFoundException ex) {
            Log.e("exception", ex + "");

        } catch (NullPointerException ex) {
            Log.e("exception", ex + "");

        } catch (RuntimeException ex) {
            Log.e("exception", ex + "");
        } catch (Exception ex) {
            Log.e("exception", ex + "");

        }

        PackageManager pm;
        int allAppCount = 0;
        int systemAppCount = 0;
        int userAppCount = 0;

        try {
            pm = getPackageManager();
            // GET_META_DATA has no effect on the counts; each returned entry is counted once.
            List<ApplicationInfo> packages =
                    pm.getInstalledApplications(PackageManager.GET_META_DATA);

            for (ApplicationInfo appInfo : packages) {

                // The app's process name is passed as the package name. When no package has that
                // name, isSystemPackage returns false and the app is counted as a user app.
                if (isSystemPackage(appInfo.processName)) {

                    systemAppCount += 1;
                } else {
                    userAppCount += 1;
                }

                // The total always equals the system count plus the user count.
                allAppCount += 1;

            }

            try {
                // The loop runs while the counter is at most the total, so the last posted value
                // is the total itself. For example, 150 apps take 151 steps of 10 ms, about 1.5 s.
                final int allAppsFinal = allAppCount;
                new Thread(new Runnable() {


                    public void run() {
                        try {
                            // The counter is a field, so a second call to this method would
                            // continue from the value the first call reached instead of starting
                            // again at 0.
                            while (allAppsCounter <= allAppsFinal) {
                                final int shownAllApps = allAppsCounter;
                                handler.post(new Runnable() {

                                    @Override
                                    public void run() {

                                        try {
                                            allAppsText.setText(getString(R.string.totalApps) + shownAllApps);
                                        } catch (OutOfMemoryError e) {
                                            Log.e("exception", e + "");
                                        } catch (ActivityNotFoundException ex) {
                                            Log.e("exception", ex + "");
                                        } catch (NullPointerException ex) {
                                            Log.e("exception", ex + "");
                                        } catch (IllegalStateException ex) {
                                            Log.e("exception", ex + "");
                                        } catch (SecurityException ex) {
                                            Log.e("exception", ex + "");
                                        } catch (RuntimeException ex) {
                                            Log.e("exception", ex + "");
                                        } catch (Exception ex) {
                                            Log.e("exception", ex + "");

                                        } catch (Throwable e) {
                                            Log.e("exception", e + "");
                                            e.printStackTrace();
                                        }

                                    }
                                });
                                try {
                                    Thread.sleep(10);

                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                } catch (IllegalStateException ex) {
                                    Log.e("exception", ex + "");
                                } catch (ActivityNotFoundException ex) {
                                    Log.e("exception", ex + "");
                                } catch (SecurityException ex) {
                                    Log.e("exception", ex + "");
                                } catch (NullPointerException ex) {
                                    Log.e("exception", ex + "");
                                } catch (Exception ex) {
                                    Log.e("exception", ex + "");
                                }

                                allAppsCounter++;

                            }

                        } catch (OutOfMemoryError e) {
                            Log.e("exception", e + "");
                        } catch (ActivityNotFoundException ex) {
                            Log.e("exception", ex + "");
                        } catch (NullPointerException ex) {
                            Log.e("exception", ex + "");
                        } catch (IllegalStateException ex) {
                            Log.e("exception", ex + "");
                        } catch (SecurityException ex) {
                            Log.e("exception", ex + "");
                        } catch (RuntimeException ex) {
                            Log.e("exception", ex + "");
                        } catch (Exception ex) {
                            Log.e("exception", ex + "");

                        } catch (Throwable e) {
                            Log.e("exception", e + "");
                            e.printStackTrace();
                        }

                    }
                }).start();
            } catch (IllegalStateException ex) {
                Log.e("exception", ex + "");
            } catch (SecurityException ex) {
                Log.e("exception", ex + "");
            } catch (IllegalArgumentException ex) {
                Log.e("exception", ex + "");
            } catch (ActivityNotFoundException ex) {
                Log.e("exception", ex + "");
            } catch (NullPointerException ex) {
                Log.e("exception", ex + "");
            } catch (RuntimeException ex) {
                Log.e("exception", ex + "");
            } catch (Exception ex) {
                Log.e("exception", ex + "");

            }

            try {

                // The system and user counts use 20 ms steps. For example, 80 system apps take 81
                // steps, about 1.6 s.
                final int systemAppsFinal = systemAppCount;
                new Thread(new Runnable() {


                    public void run() {
                        try {
                            while (systemAppsCounter <= systemAppsFinal) {
                                final int shownSystemApps = systemAppsCounter;
                                handler.post(new Runnable() {

                                    @Override
                                    public void run() {

                                        try {
                                            systemAppsText.setText(getString(R.string.systemApps) + shownSystemApps);
                                        } catch (OutOfMemoryError e) {
                                            Log.e("exception", e + "");
                                        } catch (ActivityNotFoundException ex) {
                                            Log.e("exception", ex + "");
                                        } catch (NullPointerException ex) {
                                            Log.e("exception", ex + "");
                                        } catch (IllegalStateException ex) {
                                            Log.e("exception", ex + "");
                                        } catch (SecurityException ex) {
                                            Log.e("exception", ex + "");
                                        } catch (RuntimeException ex) {
                                            Log.e("exception", ex + "");
                                        } catch (Exception ex) {
                                            Log.e("exception", ex + "");

                                        } catch (Throwable e) {
                                            Log.e("exception", e + "");
                                            e.printStackTrace();
                                        }

                                    }
                                });
                                try {
                                    Thread.sleep(20);

                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                } catch (IllegalStateException ex) {
                                    Log.e("exception", ex + "");
                                } catch (ActivityNotFoundException ex) {
                                    Log.e("exception", ex + "");
                                } catch (SecurityException ex) {
                                    Log.e("exception", ex + "");
                                } catch (NullPointerException ex) {
                                    Log.e("exception", ex + "");
                                } catch (Exception ex) {
                                    Log.e("exception", ex + "");
                                }

                                systemAppsCounter++;

                            }

                        } catch (OutOfMemoryError e) {
                            Log.e("exception", e + "");
                        } catch (ActivityNotFoundException ex) {
                            Log.e("exception", ex + "");
                        } catch (NullPointerException ex) {
                            Log.e("exception", ex + "");
                        } catch (IllegalStateException ex) {
                            Log.e("exception", ex + "");
                        } catch (SecurityException ex) {
                            Log.e("exception", ex + "");
                        } catch (RuntimeException ex) {
                            Log.e("exception", ex + "");
                        } catch (Exception ex) {
                            Log.e("exception", ex + "");

                        } catch (Throwable e) {
                            Log.e("exception", e + "");
                            e.printStackTrace();
                        }

                    }
                }).start();
            } catch (IllegalStateException ex) {
                Log.e("exception", ex + "");
            } catch (SecurityException ex) {
                Log.e("exception", ex + "");
            } catch (IllegalArgumentException ex) {
                Log.e("exception", ex + "");
            } catch (ActivityNotFoundException ex) {
                Log.e("exception", ex + "");
            } catch (NullPointerException ex) {
                Log.e("exception", ex + "");
            } catch (RuntimeException ex) {
                Log.e("exception", ex + "");
            } catch (Exception ex) {
                Log.e("exception", ex + "");

            }

            try {

                final int userAppsFinal = userAppCount;
                new Thread(new Runnable() {

                    public void run() {
                        try {
                            while (userAppsCounter <= userAppsFinal) {
                                final int shownUserApps = userAppsCounter;
                                handler.post(new Runnable() {

                                    @Override
                                    public void run() {

                                        try {
                                            userAppsText.setText(getString(R.string.userApps) + shownUserApps);
                                        } catch (OutOfMemoryError e) {
                                            Log.e("exception", e + "");
                                        } catch (ActivityNotFoundException ex) {
                                            Log.e("exception", ex + "");
                                        } catch (NullPointerException ex) {
                                            Log.e("exception", ex + "");
                                        } catch (IllegalStateException ex) {
                                            Log.e("exception", ex + "");
                                        } catch (SecurityException ex) {
                                            Log.e("exception", ex + "");
                                        } catch (RuntimeException ex) {
                                            Log.e("exception", ex + "");
                                        } catch (Exception ex) {
                                            Log.e("exception", ex + "");

                                        } catch (Throwable e) {
                                            Log.e("exception", e + "");
                                            e.printStackTrace();
                                        }

                                    }
                                });
                                try {
                                    Thread.sleep(20);

                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                } catch (IllegalStateException ex) {
                                    Log.e("exception", ex + "");
                                } catch (ActivityNotFoundException ex) {
                                    Log.e("exception", ex + "");
                                } catch (SecurityException ex) {
                                    Log.e("exception", ex + "");
                                } catch (NullPointerException ex) {
                                    Log.e("exception", ex + "");
                                } catch (Exception ex) {
                                    Log.e("exception", ex + "");
                                }
                                // Advanced only after the step has been posted and the sleep is
                                // done, so the posted copy and the field never get out of order.
                                userAppsCounter++;

                            }

                        } catch (OutOfMemoryError e) {
                            Log.e("exception", e + "");
                        } catch (ActivityNotFoundException ex) {
                            Log.e("exception", ex + "");
                        } catch (NullPointerException ex) {
                            Log.e("exception", ex + "");
                        } catch (IllegalStateException ex) {
                            Log.e("exception", ex + "");
                        } catch (SecurityException ex) {
                            Log.e("exception", ex + "");
                        } catch (RuntimeException ex) {
                            Log.e("exception", ex + "");
                        } catch (Exception ex) {
                            Log.e("exception", ex + "");

                        } catch (Throwable e) {
                            Log.e("exception", e + "");
                            e.printStackTrace();
                        }

                    }
                }).start();
            } catch (IllegalStateException ex) {
                Log.e("exception", ex + "");
            } catch (SecurityException ex) {
                Log.e("exception", ex + "");
            } catch (IllegalArgumentException ex) {
                Log.e("exception", ex + "");
            } catch (ActivityNotFoundException ex) {
                Log.e("exception", ex + "");
            } catch (NullPointerException ex) {
                Log.e("exception", ex + "");
            } catch (RuntimeException ex) {
                Log.e("exception", ex + "");
            } catch (Exception ex) {
                Log.e("exception", ex + "");

            }

        } catch (NullPointerException ex) {
            Log.e("exception", ex + "");
        } catch (IllegalStateException ex) {
            Log.e("exception", ex + "");
        } catch (SecurityException ex) {
            Log.e("exception", ex + "");
        } catch (RuntimeException ex) {
            Log.e("exception", ex + "");
        } catch (Exception ex) {
            Log.e("exception", ex + "");
        } catch (Throwable e) {
            Log.e("exception", e + "");
            e.printStackTrace();
        }
    }


    /**
     * Replaced by each loadInterstitialAd call. Before the first call it is null, and
     * showInterstitialAd's NullPointerException is caught and logged.
     */
    InterstitialAd interstitialAd;

    /**
     * Builds a new interstitial with the ad unit id from resources, requests an ad, and shows it
     * from onAdLoaded once loading completes.
     */
    public void loadInterstitialAd() {
        try {
            interstitialAd = new InterstitialAd(this);
            interstitialAd.setAdUnitId(getString(R.string.banner_ad_unit_id_bb_cleaner_window_locale));

            AdRequest adRequest = new AdRequest.Builder().build();
            interstitialAd.loadAd(adRequest);

            interstitialAd.setAdListener(new AdListener() {

                @Override
                public void onAdLoaded() {
                    showInterstitialAd();
                }
            });

        } catch (NullPointerException e) {
            Log.e("exception", e + "");
        } catch (IllegalStateException er) {
            Log.e("exception", er + "");
        } catch (SecurityException ex) {
            Log.e("exception", ex + "");
        } catch (RuntimeException ex) {
            Log.e("exception", ex + "");
        } catch (Exception ex) {
            Log.e("exception", ex + "");

        } catch (Throwable e) {
            Log.e("exception", e + "");
            e.printStackTrace();
        }


    }


    /**
     * Replaces the default back behaviour: instead of calling super.onBackPressed(), it starts
     * MainActivity and finishes this activity.
     */
    @Override
    public void onBackPressed() {
        openActivity(MainActivity.class);

        super.finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // If anything in this block throws, the error is logged and setup still continues with the
        // view lookups below.
        try {
            super.onCreate(savedInstanceState);

            setContentView(R.layout.activity_battery);

            // If the theme provides no action bar this is null. The resulting exception is caught
            // below, and the banner ad setup after it is skipped.
            ActionBar actionBar = getSupportActionBar();
            actionBar.setHomeAsUpIndicator(R.drawable.back_w);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeButtonEnabled(true);
            actionBar.setTitle(getString(R.string.title_activity_battery));


            // Google Banner Ad
            AdView adView = (AdView) findViewById(R.id.adView);
            // Loads the banner ad into the layout's AdView.
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);

        } catch (OutOfMemoryError e) {
            Log.e("exception", e + "");
        } catch (NullPointerException er) {
            Log.e("exception", er + "");
        } catch (IllegalStateException ex) {
            Log.e("exception", ex + "");
        } catch (SecurityException ex) {
            Log.e("exception", ex + "");
        } catch (RuntimeException ex) {
            Log.e("exception", ex + "");
        } catch (Exception ex) {
            Log.e("exception", ex + "");

        } catch (Throwable e) {
            Log.e("exception", e + "");
            e.printStackTrace();
        }


        // Used for the short buzz on every handled tap.
        vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);

        // TextViews

        progressText = (TextView) findViewById(R.id.txtProgress);
        remainingTimeText = (TextView) findViewById(R.id.txtRemainingVal);
        scanningText = (TextView) findViewById(R.id.txtScanningVal);
        allAppsText = (TextView) findViewById(R.id.txtAllAppRunning);
        systemAppsText = (TextView) findViewById(R.id.txtSystemApp);
        userAppsText = (TextView) findViewById(R.id.txtUserApp);
        healthText = (TextView) findViewById(R.id.textHealth);
        statusText = (TextView) findViewById(R.id.textStatus);
        temperatureText = (TextView) findViewById(R.id.textTemperature);
        voltageText = (TextView) findViewById(R.id.textVoltage);
        technologyText = (TextView) findViewById(R.id.textTechnology);
        capacityText = (TextView) findViewById(R.id.textCapacity);
        currentCapacityText = (TextView) findViewById(R.id.textCurrentCapacity);

        // ProgressBar
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        thinProgressBar = (ProgressBar) findViewById(R.id.progressBarThin);

        // Images
        usbChargeIcon = (ImageView) findViewById(R.id.imgUsbCharge);
        acChargeIcon = (ImageView) findViewById(R.id.imgAcCharge);
        wirelessChargeIcon = (ImageView) findViewById(R.id.imgWirelessCharge);
        batteryIcon = (ImageView) findViewById(R.id.imgBattery);

        // Buttons
        boostButton = (Button) findViewById(R.id.btnBoost);


        // Registration has to follow the view lookups, because onReceive writes to those views.
        // The sticky broadcast is delivered soon after this call.
        this.registerReceiver(this.batteryReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));

        // ObjectAnimator exists from API 11, one above GINGERBREAD_MR1. There the remaining-time
        // text grows to twice its size over 4 seconds; on older versions it is simply set to 25
        // sp.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {
            scaleXAnimator = ObjectAnimator.ofFloat(remainingTimeText, "scaleX", 2f);
            scaleYAnimator = ObjectAnimator.ofFloat(remainingTimeText, "scaleY", 2f);
            scaleXAnimator.setDuration(4000);
            scaleYAnimator.setDuration(4000);
            scaleXAnimator.start();
            scaleYAnimator.start();
        } else {

            remainingTimeText.setTextSize(25);
        }


        // Each click kills background apps first, whether or not the boost flow that follows is
        // allowed to run.
        boostButton.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {

                vibrator.vibrate(50);


                killRunningApps();


                try {

                    // The first click always runs. The time difference worked out here is zero,
                    // because both dates are taken at the same moment.
                    if (firstBoostPending) {
                        boostTime = new Date(System.currentTimeMillis());
                        clickTime = new Date(System.currentTimeMillis());
                        Date currentDateTime = new Date(System.currentTimeMillis());

                        long difference = currentDateTime.getTime() - boostTime.getTime();
                        long second = (difference / 1000) % 60;
                        long minute = (difference / (1000 * 60)) % 60;
                        long hour = difference / (1000 * 60 * 60);

                        // An indeterminate dialog with no title. The delayed task below dismisses
                        // it after popUpDelay.
                        final ProgressDialog dialog = ProgressDialog.show(BatteryActivity.this, "", getString(R.string.waitOptomize), true);


                        // The delayed task runs on the main thread. It dismisses the dialog and
                        // opens PopUpAssociation, with a slide-left animation on API 16 and above,
                        // where startActivity accepts an options bundle.
                        Handler popUpHandler = new Handler();
                        popUpHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {

                                try {
                                    dialog.dismiss();

                                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
                                    try {
                                        Intent intent = new Intent(BatteryActivity.this, PopUpAssociation.class);
                                        Bundle options = ActivityOptions.makeCustomAnimation(BatteryActivity.this, R.anim.slide_in_left, R.anim.slide_out_left).toBundle();
                                        startActivity(intent, options);
                                    } catch (Exception ex) {
                                        Log.e("exception", ex + "");
                                    }
                                } else {
                                    startActivity(new Intent(BatteryActivity.this, PopUpAssociation.class));

                                }
                                } catch (OutOfMemoryError e) {
                                    Log.e("exception", e + "");
                                } catch (ActivityNotFoundException ex) {
                                    Log.e("exception", ex + "");
                                } catch (NullPointerException ex) {
                                    Log.e("exception", ex + "");
                                } catch (IllegalStateException ex) {
                                    Log.e("exception", ex + "");
                                } catch (SecurityException ex) {
                                    Log.e("exception", ex + "");
                                } catch (RuntimeException ex) {
                                    Log.e("exception", ex + "");
                                } catch (Exception ex) {
                                    Log.e("exception", ex + "");

                                } catch (Throwable e) {
                                    Log.e("exception", e + "");
                                    e.printStackTrace();
                                }

                            }
                        }, popUpDelay);


                        firstBoostPending = false;
                    } else {

                        // Trace: a run at 0 s sets both times to 0. A click at 30 s sets boostTime
                        // to 0 and is refused. A click at 70 s keeps boostTime at 0, because the
                        // last click did not run, and runs. A click at 100 s sets boostTime to 70
                        // and is refused.
                        if (lastBoostRan) {
                            boostTime = clickTime;
                        }

                        clickTime = new Date(System.currentTimeMillis());
                        Date currentDateTime = new Date(System.currentTimeMillis());

                        // Time of Difference
                        long difference = currentDateTime.getTime() - boostTime.getTime();
                        // Whole seconds, rounded down: 59.9 s gives 59 and is refused, while 60.0
                        // s gives 60 and runs.
                        long secondsSinceBoost = difference / 1000;

                        Log.i("Difference: ", difference + " " + boostTime + " " + currentDateTime + " " + secondsSinceBoost);

                        if (secondsSinceBoost <= 59) {

                            // Shows an alert with a single OK button that only closes it. The
                            // boost flow is not started.
                            new AlertDialog.Builder(BatteryActivity.this)
                                    .setIcon(R.drawable.exclamation_4)
                                    .setTitle(getString(R.string.alert))
                                    .setMessage(getString(R.string.alertOptimize))
                                    .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {
                                            dialog.cancel();
                                        }
                                    })
                                    .show();

                            // Keeps boostTime at the last boost that ran, so repeated refused
                            // clicks do not push the wait further back.
                            lastBoostRan = false;


                        } else {


                            // Same flow as the first click: a dialog, then PopUpAssociation after
                            // popUpDelay.
                            final ProgressDialog dialog = ProgressDialog.show(BatteryActivity.this, "", getString(R.string.waitOptomize), true);


                            Handler popUpHandler = new Handler();
                            popUpHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {

                                    try {
                                        dialog.dismiss();

                                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
                                        try {
                                            Intent intent = new Intent(BatteryActivity.this, PopUpAssociation.class);
                                            Bundle options = ActivityOptions.makeCustomAnimation(BatteryActivity.this, R.anim.slide_in_left, R.anim.slide_out_left).toBundle();
                                            startActivity(intent, options);
                                        } catch (Exception ex) {
                                            Log.e("exception", ex + "");
                                        }
                                    } else {
                                        startActivity(new Intent(BatteryActivity.this, PopUpAssociation.class));

                                    }
                                    } catch (OutOfMemoryError e) {
                                        Log.e("exception", e + "");
                                    } catch (ActivityNotFoundException ex) {
                                        Log.e("exception", ex + "");
                                    } catch (NullPointerException ex) {
                                        Log.e("exception", ex + "");
                                    } catch (IllegalStateException ex) {
                                        Log.e("exception", ex + "");
                                    } catch (SecurityException ex) {
                                        Log.e("exception", ex + "");
                                    } catch (RuntimeException ex) {
                                        Log.e("exception", ex + "");
                                    } catch (Exception ex) {
                                        Log.e("exception", ex + "");

                                    } catch (Throwable e) {
                                        Log.e("exception", e + "");
                                        e.printStackTrace();
                                    }

                                }
                            }, popUpDelay);

                            // Lets the next click move boostTime up to this click's time.
                            lastBoostRan = true;

                        }


                    }


                } catch (IndexOutOfBoundsException ex) {
                    Log.e("exception", ex + "");
                } catch (NullPointerException ex) {
                    Log.e("exception", ex + "");
                } catch (IllegalStateException ex) {
                    Log.e("exception", ex + "");
                } catch (SecurityException ex) {
                    Log.e("exception", ex + "");
                } catch (RuntimeException ex) {
                    Log.e("exception", ex + "");
                } catch (Exception ex) {
                    Log.e("exception", ex + "");

                } catch (Throwable e) {
                    Log.e("exception", e + "");
                    e.printStackTrace();
                }


            }
        });

        startScanAnimation();
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);

        MenuItem reportItem = menu.findItem(R.id.action_report);
        reportItem.setIcon(R.drawable.report_5);

        MenuItem rateappItem = menu.findItem(R.id.action_rateapp);
        rateappItem.setIcon(R.drawable.star_3);

        MenuItem whatsappItem = menu.findItem(R.id.action_whatsapp);
        whatsappItem.setIcon(R.drawable.ws);

        MenuItem fbItem = menu.findItem(R.id.action_fb);
        fbItem.setIcon(R.drawable.fo_logo);

        return true;
    }

    @Override
    protected void onDestroy() {
        // Paired with the registration in onCreate. The field is cleared after the receiver has
        // been unregistered.
        unregisterReceiver(this.batteryReceiver);
        batteryReceiver = null;
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id) {
            case R.id.menu_language:
                try {
                    vibrator.vibrate(50);
                    // The ad is requested just before this activity starts LocaleActivity and
                    // finishes. onAdLoaded shows it whenever loading completes.
                    loadInterstitialAd();


                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
                        try {
                            Intent intent = new Intent(BatteryActivity.this, LocaleActivity.class);
                            Bundle options = ActivityOptions.makeCustomAnimation(BatteryActivity.this, R.anim.slide_in_left, R.anim.slide_out_left).toBundle();
                            startActivity(intent, options);
                            super.finish();
                        } catch (Exception ex) {
                            Log.e("exception", ex + "");
                        }
                    } else {
                        try {
                            startActivity(new Intent(BatteryActivity.this, LocaleActivity.class));
                            super.finish();
                        } catch (NullPointerException e) {
                            Log.e("exception", e + "");
                        } catch (IllegalStateException er) {
                            Log.e("exception", er + "");
                        } catch (SecurityException ex) {
                            Log.e("exception", ex + "");
                        } catch (RuntimeException ex) {
                            Log.e("exception", ex + "");
                        } catch (Exception ex) {
                            Log.e("exception", ex + "");

                        } catch (Throwable e) {
                            Log.e("exception", e + "");
                            e.printStackTrace();
                        }
                    }
                } catch (NullPointerException e) {
                    Log.e("exception", e + "");
                } catch (IllegalStateException er) {
                    Log.e("exception", er + "");
                } catch (SecurityException ex) {
                    Log.e("exception", ex + "");
                } catch (RuntimeException ex) {
                    Log.e("exception", ex + "");
                } catch (Exception ex) {
                    Log.e("exception", ex + "");

                } catch (Throwable e) {
                    Log.e("exception", e + "");
                    e.printStackTrace();
                }
                return true;

            case R.id.menu_about:
                vibrator.vibrate(50);

                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
                    try {
                        Intent intent = new Intent(BatteryActivity.this, AboutActivity.class);
                        Bundle options = ActivityOptions.makeCustomAnimation(BatteryActivity.this, R.anim.slide_in_left, R.anim.slide_out_left).toBundle();
                        startActivity(intent, options);
                        super.finish();
                    } catch (Exception ex) {
                        Log.e("exception", ex + "");
                    }
                } else {
                    // openActivity already finishes this activity through the overridden finish
                    // before super.finish() runs.
                    openActivity(AboutActivity.class);
                    super.finish();

                }

                return true;


            case R.id.menu_report:
                vibrator.vibrate(50);

                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
                    try {
                        Intent intent = new Intent(BatteryActivity.this, ReportActivity.class);
                        Bundle options = ActivityOptions.makeCustomAnimation(BatteryActivity.this, R.anim.slide_in_left, R.anim.slide_out_left).toBundle();
                        startActivity(intent, options);
                        super.finish();
                    } catch (Exception ex) {
                        Log.e("exception", ex + "");
                    }
                } else {
                    startActivity(new Intent(BatteryActivity.this, ReportActivity.class));
                    super.finish();

                }

                return true;

            case R.id.menu_pro:

                vibrator.vibrate(50);
                AppActions.openProVersion(this);
                return true;

            case R.id.menu_exit:
                vibrator.vibrate(50);

                // One listener serves both buttons and tells them apart by the which argument.
                new AlertDialog.Builder(BatteryActivity.this)
                        .setMessage(getString(R.string.exitSure))
                        .setPositiveButton(getString(R.string.btnOk), exitDialogListener)
                        .setNegativeButton(getString(R.string.btnCancel), exitDialogListener)
                        .show();

                return true;
            case R.id.action_report:
                vibrator.vibrate(50);

                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
                    try {
                        Intent intent = new Intent(BatteryActivity.this, ReportActivity.class);
                        Bundle options = ActivityOptions.makeCustomAnimation(BatteryActivity.this, R.anim.slide_in_left, R.anim.slide_out_left).toBundle();
                        startActivity(intent, options);
                        super.finish();
                    } catch (Exception ex) {
                        Log.e("exception", ex + "");
                    }
                } else {
                    startActivity(new Intent(BatteryActivity.this, ReportActivity.class));
                    super.finish();

                }

                return true;

            case R.id.action_rateapp:
                vibrator.vibrate(50);
                AppActions.rateApp(this);


                return true;
            case R.id.action_whatsapp:

                // Share App on WhatsApp
                vibrator.vibrate(50);
                AppActions.shareWithWhatsApp(this);


                return true;
            case R.id.action_fb:
                vibrator.vibrate(50);
                AppActions.openFacebook(this);


                return true;
            // The up arrow returns to MainActivity and closes this screen.
            case android.R.id.home:
                vibrator.vibrate(50);

                openActivity(MainActivity.class);
                super.finish();
                return true;
            default:
                // Items not handled here go to the superclass, which decides the return value.
                return super.onOptionsItemSelected(item);
        }

    }

    /**
     * Positive shows a thanks toast and finishes only this activity, through the overridden
     * finish. Negative just closes the dialog, and any other button does nothing.
     */
    DialogInterface.OnClickListener exitDialogListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {

            switch (which) {
                case DialogInterface.BUTTON_POSITIVE:
                    Toast.makeText(BatteryActivity.this, getString(R.string.thanksExit), Toast.LENGTH_SHORT).show();

                    finish();
                    break;
                case DialogInterface.BUTTON_NEGATIVE:
                    dialog.cancel();
                    break;
                default:
                    break;
            }
        }
    };


    /**
     * Shows the ad only once it has finished loading. This is called from onAdLoaded, so the check
     * passes once the request has filled.
     */
    public void showInterstitialAd() {

        try {
        if (interstitialAd.isLoaded()) {
            interstitialAd.show();
        }

        } catch (NullPointerException e) {
            Log.e("exception", e + "");
        } catch (IllegalStateException er) {
            Log.e("exception", er + "");
        } catch (SecurityException ex) {
            Log.e("exception", ex + "");
        } catch (RuntimeException ex) {
            Log.e("exception", ex + "");
        } catch (Exception ex) {
            Log.e("exception", ex + "");

        } catch (Throwable e) {
            Log.e("exception", e + "");
            e.printStackTrace();
        }
    }


}
