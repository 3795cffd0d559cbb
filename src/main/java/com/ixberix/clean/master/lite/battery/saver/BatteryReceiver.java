/*
 * Turns each battery broadcast into a notification request on the BatteryService given to the
 * constructor. onReceive reads level, plug type, health, temperature and voltage from the intent,
 * measures used and total RAM in megabytes, then calls showChargingNotification for USB, AC or
 * wireless charging, or showBatteryNotification when unplugged. Per-instance flags limit the
 * full-charge call to startMainActivityIfNeeded, and the "active" boolean in the "OURINFO"
 * preferences tracks unplugging. Any exception is logged and the rest of that broadcast is
 * skipped.
 */
package com.ixberix.clean.master.lite.battery.saver;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Handler;
import android.util.Log;

import com.ixberix.clean.master.lite.battery.saver.service.BatteryService;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

public class BatteryReceiver extends BroadcastReceiver {

    private final BatteryService service;
    /**
     * Each starts true and is set false after the first 100% broadcast on its plug type; nothing
     * sets them back, so each type triggers the service call once per receiver instance.
     */
    boolean notifiedUsb = true;
    boolean notifiedAc = true;
    boolean notifiedWireless = true;
    private int counter = 0;

    final Handler handler = new Handler();
    boolean unpluggedFlag = true;


    /**
     * Overwritten on each broadcast; if no memory branch assigns them (no /proc/meminfo on older
     * releases), the previous values, zero at first, are passed on.
     */
    long totalMbLong;
    long usedMbLong;
    long availMb;
    int usedPercent;
    int totalMemKb;
    int usedMb;
    int totalMb;

    // receiver that passes the battery and RAM state to the service
    public BatteryReceiver(BatteryService batteryService) {
        this.service = batteryService;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            // EXTRA_PLUGGED is 0 on battery and -1 if absent; both reach the not-charging branch,
            // which requires plugged > 0 to be false.
            int plugged = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1);
            boolean usbCharge = plugged == BatteryManager.BATTERY_PLUGGED_USB;
            boolean acCharge = plugged == BatteryManager.BATTERY_PLUGGED_AC;
            boolean wirelessCharge = plugged == BatteryManager.BATTERY_PLUGGED_WIRELESS;
            int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);

            // getExtras() is null for an intent without extras; the resulting NullPointerException
            // is caught below and the broadcast is dropped.
            String tech = intent.getExtras().getString(BatteryManager.EXTRA_TECHNOLOGY);
            int intTemp = intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0);
            // Temperature arrives in tenths of a degree Celsius and voltage in millivolts: 325
            // becomes 32.5, and 4150 becomes 4.15, formatted with the default locale's decimal
            // separator.
            float temperature = intTemp / 10f;

            int voltInt = intent.getIntExtra(BatteryManager.EXTRA_VOLTAGE, 0);
            float volts = voltInt / 1000f;
            String voltage = String.format("%.2f", volts);


            //to store the state of battery
            SharedPreferences sp = context.getSharedPreferences("OURINFO", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sp.edit();
            editor.commit();
            int health = intent.getIntExtra(BatteryManager.EXTRA_HEALTH, -1);
            // The health codes are distinct, so at most one if matches; a missing extra (-1) or
            // any other code leaves the text empty.
            String healthText = "";
            if (health == BatteryManager.BATTERY_HEALTH_COLD) {
                healthText = context.getString(R.string.cold);
            }
            if (health == BatteryManager.BATTERY_HEALTH_DEAD) {
                healthText = context.getString(R.string.dead);
            }
            if (health == BatteryManager.BATTERY_HEALTH_GOOD) {
                healthText = context.getString(R.string.good);
            }
            if (health == BatteryManager.BATTERY_HEALTH_OVER_VOLTAGE) {
                healthText = context.getString(R.string.overVoltage);
            }
            if (health == BatteryManager.BATTERY_HEALTH_OVERHEAT) {
                healthText = context.getString(R.string.overHeated);
            }
            if (health == BatteryManager.BATTERY_HEALTH_UNKNOWN) {
                healthText = context.getString(R.string.healthUnknown);
            }
            if (health == BatteryManager.BATTERY_HEALTH_UNSPECIFIED_FAILURE) {
                healthText = context.getString(R.string.healthNotKnown);
            }


            // getting the RAM status
            ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();

            // above API 15 the total memory is available from MemoryInfo
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
                activityManager.getMemoryInfo(mi);
                // With 1 GiB available and 4 GiB total, availMb is 1024, totalMbLong 4096, used
                // 3072 and usedPercent 3072*100/4096 = 75.
                availMb = mi.availMem / 0x100000L;
                totalMbLong = (mi.totalMem / 0x100000L);
                usedMbLong = totalMbLong - availMb;
                usedPercent = (int) (usedMbLong * 100 / totalMbLong);
                usedMb = (int) usedMbLong;
                totalMb = (int) totalMbLong;
            }
            // older versions read the total memory from /proc/meminfo
            else {
                activityManager.getMemoryInfo(mi);
                // Truncating to whole megabytes before converting back to kB below drops up to
                // 1023 kB.
                long availableMegsLong = mi.availMem / 1048576L;
                Log.e("Available: ", availableMegsLong + "");
                int availableMegs = (int) availableMegsLong;

                // USING THE PROC FILE
                // load the memory info file
                File memFile = new File("/proc/meminfo");

                if (memFile.exists()) {
                    BufferedReader input = new BufferedReader(new FileReader("/proc/meminfo"));
                    String line;

                    while ((line = input.readLine()) != null) {
                        if (line.contains("MemTotal")) {
                            // "MemTotal:      3882376 kB" splits to "MemTotal:      3882376"; the
                            // text after the colon, stripped of whitespace, parses to 3882376. If
                            // several lines match, the last wins.
                            String[] procMemTotal = line.split(" kB");

                            String memTotalLine = procMemTotal[0];

                            int colonIndex = memTotalLine.indexOf(":");
                            String memTotalText = memTotalLine.substring(colonIndex + 1, memTotalLine.length());
                            totalMemKb = Integer.parseInt(memTotalText.replaceAll("\\s", ""));
                        }
                    }

                    // convert the available memory from MB to kB
                    int availableMemKb = availableMegs * 1024;

                    // calculate the used kB
                    int usedMemKb = totalMemKb - availableMemKb;
                    // Integer division: 3882376 kB total and 1500 MB available give usedMemKb
                    // 2346376, so 2291 MB used, 3791 MB total and 60 percent.
                    usedMbLong = usedMemKb / 1024;
                    totalMbLong = totalMemKb / 1024;
                    usedPercent = usedMemKb * 100 / totalMemKb;
                    usedMb = (int) usedMbLong;
                    totalMb = (int) totalMbLong;

                    if (input != null) {
                        input.close();
                    }
                }
            }


            // creating a notification when the device is charging
            if (plugged > 0) {

                if (usbCharge) {
                    service.showChargingNotification(level, tech, temperature, voltage, healthText, "USB", usedMb, totalMb, usedPercent);
                    // a full charge is reported to the service only once
                    if (level == 100) {
                        if (notifiedUsb) {
                            service.startMainActivityIfNeeded();
                            notifiedUsb = false;
                        }
                        return;
                    } else {

                        // "active" defaults to true, so the first charging broadcast below 100%
                        // after unplugging clears it; later ones find it false and return.
                        if (sp.getBoolean("active", true)) {
                            editor.putBoolean("active", false);
                        } else
                            return;
                    }

                } else if (acCharge) {
                    service.showChargingNotification(level, tech, temperature, voltage, healthText, "AC", usedMb, totalMb, usedPercent);
                    // a full charge is reported to the service only once
                    if (level == 100) {
                        if (notifiedAc) {
                            service.startMainActivityIfNeeded();
                            notifiedAc = false;
                        }
                        return;
                    } else {
                        if (sp.getBoolean("active", true)) {
                            editor.putBoolean("active", false);
                        } else
                            return;
                    }
                } else if (wirelessCharge) {
                    service.showChargingNotification(level, tech, temperature, voltage, healthText, "Wireless", usedMb, totalMb, usedPercent);

                    // a full charge is reported to the service only once
                    if (level == 100) {
                        if (notifiedWireless) {
                            service.startMainActivityIfNeeded();
                            notifiedWireless = false;
                        }
                        return;
                    } else {
                        if (sp.getBoolean("active", true)) {
                            editor.putBoolean("active", false);
                        } else
                            return;
                    }
                } else {
                    return;
                }
            } else {
                // creating a notification when the device is not charging

                service.showBatteryNotification(level, tech, temperature, voltage, healthText, usedMb, totalMb, usedPercent);
                unpluggedFlag = true;
                editor.putBoolean("active", true);
            }
            // Changes put on editor are only saved here, so every early return above leaves the
            // stored "active" value unchanged.
            editor.commit();
        } catch (NullPointerException e) {
            // The Throwable handler also prints the stack trace; with any of them, no later step,
            // including the commit, runs.
            Log.e("exception", e + "");
        } catch (RuntimeException  | IOException e){
            Log.e("exception", e + "");
        }
        catch (Throwable e) {
            Log.e("exception", e + "");
            e.printStackTrace();
        }
    }
}
