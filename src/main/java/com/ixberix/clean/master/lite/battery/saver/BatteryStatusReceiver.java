/*
 * Turns battery broadcast intents into battery text on the main screen: each intent's charge level
 * is combined with the battery design capacity, read by reflection from the platform's internal
 * power profile. The capacity view gets a "current/total mAh" string and a click listener, and six
 * time views get hour-and-minute estimates from the level times a per-minute factor chosen by
 * capacity range. The only shared state is the MainActivity held by the receiver, which supplies
 * every view and string. Any failure while reading the capacity or writing the views is logged,
 * and the views keep their old text.
 */
package com.ixberix.clean.master.lite.battery.saver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

/**
 * Receiver that pushes battery readings into the MainActivity it was built with; it keeps no
 * reading between broadcasts, so each onReceive recomputes every displayed value from that intent
 * alone.
 */
public class BatteryStatusReceiver extends BroadcastReceiver {

    /**
     * Source of every view and string resource this receiver writes to; it is set once in the
     * constructor and read on every broadcast.
     */
    private MainActivity activity;

    /**
     * Binds the receiver to one activity; the views it fetches must exist whenever a broadcast
     * arrives, or the resulting NullPointerException is caught and logged in onReceive.
     */
    public BatteryStatusReceiver(MainActivity activity) {
        this.activity = activity;
    }

    /**
     * Runs once per delivered intent: it reads the extras, looks up the design capacity, then
     * writes the capacity text, the click listener and the six time estimates, in that order, all
     * inside one try block.
     */
    @Override
    public void onReceive(final Context context, Intent intent) {

        // Every extra is read with -1 as its default, so an intent without a level gives level -1,
        // which the arithmetic below treats like any other number.
        int plugged = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED,-1);
        int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);

        int healthCode = intent.getIntExtra(BatteryManager.EXTRA_HEALTH, -1);
        if (healthCode == BatteryManager.BATTERY_HEALTH_COLD) {
            context.getString(R.string.cold);
        }

        if (healthCode == BatteryManager.BATTERY_HEALTH_DEAD) {
            context.getString(R.string.dead);
        }

        if (healthCode == BatteryManager.BATTERY_HEALTH_GOOD) {
            context.getString(R.string.good);
        }
        if (healthCode == BatteryManager.BATTERY_HEALTH_OVER_VOLTAGE)  {
            context.getString(R.string.overVoltage);
        }
        if (healthCode == BatteryManager.BATTERY_HEALTH_OVERHEAT) {
            context.getString(R.string.overHeated);
        }
        if (healthCode == BatteryManager.BATTERY_HEALTH_UNKNOWN) {
            context.getString(R.string.healthUnknown);
        }
        if (healthCode == BatteryManager.BATTERY_HEALTH_UNSPECIFIED_FAILURE) {
            context.getString(R.string.healthNotKnown);
        }


        int statusCode = intent.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
        if (statusCode == BatteryManager.BATTERY_STATUS_CHARGING) {
            context.getString(R.string.charging);
        }
        if (statusCode == BatteryManager.BATTERY_STATUS_DISCHARGING) {
            context.getString(R.string.disCharging);
        }
        if (statusCode == BatteryManager.BATTERY_STATUS_FULL) {
            context.getString(R.string.batteryFull);
        }
        if (statusCode == BatteryManager.BATTERY_STATUS_NOT_CHARGING) {
            context.getString(R.string.notCharging);
        }
        if (statusCode == BatteryManager.BATTERY_STATUS_UNKNOWN) {
            context.getString(R.string.statusUnknown);
        }


        final int remain = 100 - level;
        int            howManyCharge3 = remain * 3;
        int            hoursCharge3   = howManyCharge3 / 60;
        final int minsCharge3 = howManyCharge3 %  60;

        int            howManyCharge5 = remain * 5;
        int            hoursCharge5   = howManyCharge5 / 60;
        final int minsCharge5 = howManyCharge5 %  60;

        // The hidden PowerProfile class exposes the battery design capacity in mAh
        Object powerProfile = null;
        // The class is looked up by name at runtime, so this compiles without the internal API. If
        // it is absent, the exception is printed and powerProfile stays null.
        final String POWER_PROFILE_CLASS = "com.android.internal.os.PowerProfile";
        // First reflective step: it builds a profile instance through a constructor that takes a
        // Context, which getAveragePower is invoked on below.
        try {
            Class powerProfileClass = Class.forName(POWER_PROFILE_CLASS);
            powerProfile = powerProfileClass.getConstructor(Context.class).newInstance(context);
        } catch (Exception e) {
            // The stack trace is printed and execution continues with powerProfile still null; the
            // second try then decides whether any text is written.
            e.printStackTrace();
        }

        // Assigned exactly once inside the try, so every use of the capacity sits inside that try
        // and any lookup failure skips all view updates.
        final double batteryCapacity;
        try {
            // Looks the class up again and invokes getAveragePower with the key for battery
            // capacity; a missing class throws again here, and a null return fails on unboxing to
            // double, both landing in the catch clauses at the end.
            batteryCapacity =  (Double) Class
                    .forName(POWER_PROFILE_CLASS)
                    .getMethod("getAveragePower",String.class)
                    .invoke(powerProfile, "battery.capacity");

            // Current charge in mAh as a share of the design capacity; for example, level 50 with
            // capacity 3000 gives 50 * 3000 / 100 = 1500.
            final double batteryPower = (level * batteryCapacity) / 100;
            // A capacity under 100 shows a fixed string instead of the mAh pair, but the time
            // estimates still run and fall into the under-1500 branch below.
            if (batteryCapacity < 100) {
                activity.getCapacityView().setText(activity.getString(R.string.batteryPower));
            } else {
                // The %.0f format rounds both doubles to whole numbers, so level 50 and capacity
                // 3000 show "1500/3000 mAh", and level 33 with capacity 2915 shows "962/2915 mAh"
                // from 961.95.
                String capacityText = String.format("%.0f", batteryPower) + "/" + String.format("%.0f", batteryCapacity) + " mAh";
                activity.getCapacityView().setText(capacityText);
            }

            // The listener is set again on every broadcast, replacing the one from the previous
            // intent; it captures the broadcast's context, which is why that parameter is final.
            activity.getCapacityView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A tap shows the activity's currTotal string as a long toast in the captured
                    // context.
                    Toast.makeText(context, activity.getString(R.string.currTotal), Toast.LENGTH_LONG).show();
                }
            });

            // Each capacity range scales the level by its own factor; every time view then shows a fixed fraction of it
            if (batteryCapacity < 1500) {
                // Base figure in minutes for capacities below 1500: level times 7, so level 50
                // gives 350; each view below shows a fixed fraction of this base.
                int howMany0 = level * 7;
                int hours0 = howMany0 / 60;
                int mins0 = howMany0 % 60;

                // Multiplying before dividing keeps integer precision; with base 350 this is 2450
                // / 4 = 612 minutes, split into 612 / 60 = 10 hours and 612 % 60 = 12 minutes.
                int howMany1 = howMany0 * 7 / 4;
                int hours1 = howMany1 / 60;
                int mins1 = howMany1 % 60;
                // The text is hours, "h ", minutes, "m" with no zero padding, so 612 minutes reads
                // "10h 12m" and 122 minutes reads "2h 2m".
                activity.getTimeViewSevenQuarters().setText(hours1 + "h " + mins1 + "m");

                // Three tenths of the base: 350 * 3 / 10 = 105 minutes, shown as "1h 45m".
                int howMany2 = howMany0 * 3 / 10;
                int hours2 = howMany2 / 60;
                int mins2 = howMany2 % 60;
                activity.getTimeViewThreeTenths().setText(hours2 + "h " + mins2 + "m");

                // A quarter of the base with truncating division: 350 / 4 = 87 minutes, shown as
                // "1h 27m".
                int howMany3 = howMany0 / 4;
                int hours3 = howMany3 / 60;
                int mins3 = howMany3 % 60;
                activity.getTimeViewQuarter().setText(hours3 + "h " + mins3 + "m");

                // Seven twentieths of the base: 350 * 7 / 20 = 2450 / 20 = 122 minutes, shown as
                // "2h 2m".
                int howMany4 = howMany0 * 7 / 20;
                int hours4 = howMany4 / 60;
                int mins4 = howMany4 % 60;
                activity.getTimeViewSevenTwentieths().setText(hours4 + "h " + mins4 + "m");

                // Eight twenty-fifths of the base: 350 * 8 / 25 = 2800 / 25 = 112 minutes, shown
                // as "1h 52m".
                int howMany5 = howMany0 * 8 / 25;
                int hours5 = howMany5 / 60;
                int mins5 = howMany5 % 60;
                activity.getTimeViewEightTwentyFifths().setText(hours5 + "h " + mins5 + "m");

                // Sixteen twenty-fifths of the base: 350 * 16 / 25 = 5600 / 25 = 224 minutes,
                // shown as "3h 44m"; at level 100 with the top factor 45 the largest product is
                // 4500 * 16 = 72000, far inside int range.
                int howMany6 = howMany0 * 16 / 25;
                int hours6 = howMany6 / 60;
                int mins6 = howMany6 % 60;
                activity.getTimeViewSixteenTwentyFifths().setText(hours6 + "h " + mins6 + "m");
            } else if (batteryCapacity > 1499 && batteryCapacity < 1800) {
                // Factor 10 for capacities from 1500 up to below 1800; level 50 gives a base of
                // 500, so the seven-quarters view shows 875 minutes, "14h 35m".
                int howMany0 = level * 10;
                int hours0 = howMany0 / 60;
                int mins0 = howMany0 % 60;

                int howMany1 = howMany0 * 7 / 4;
                int hours1 = howMany1 / 60;
                int mins1 = howMany1 % 60;
                activity.getTimeViewSevenQuarters().setText(hours1 + "h " + mins1 + "m");

                int howMany2 = howMany0 * 3 / 10;
                int hours2 = howMany2 / 60;
                int mins2 = howMany2 % 60;
                activity.getTimeViewThreeTenths().setText(hours2 + "h " + mins2 + "m");

                int howMany3 = howMany0 / 4;
                int hours3 = howMany3 / 60;
                int mins3 = howMany3 % 60;
                activity.getTimeViewQuarter().setText(hours3 + "h " + mins3 + "m");

                int howMany4 = howMany0 * 7 / 20;
                int hours4 = howMany4 / 60;
                int mins4 = howMany4 % 60;
                activity.getTimeViewSevenTwentieths().setText(hours4 + "h " + mins4 + "m");

                int howMany5 = howMany0 * 8 / 25;
                int hours5 = howMany5 / 60;
                int mins5 = howMany5 % 60;
                activity.getTimeViewEightTwentyFifths().setText(hours5 + "h " + mins5 + "m");

                int howMany6 = howMany0 * 16 / 25;
                int hours6 = howMany6 / 60;
                int mins6 = howMany6 % 60;
                activity.getTimeViewSixteenTwentyFifths().setText(hours6 + "h " + mins6 + "m");
            } else if (batteryCapacity > 1799 && batteryCapacity < 2000) {
                // Factor 12; level 50 gives a base of 600, so the three-tenths view shows 180
                // minutes, "3h 0m".
                int howMany0 = level * 12;
                int hours0 = howMany0 / 60;
                int mins0 = howMany0 % 60;

                int howMany1 = howMany0 * 7 / 4;
                int hours1 = howMany1 / 60;
                int mins1 = howMany1 % 60;
                activity.getTimeViewSevenQuarters().setText(hours1 + "h " + mins1 + "m");

                int howMany2 = howMany0 * 3 / 10;
                int hours2 = howMany2 / 60;
                int mins2 = howMany2 % 60;
                activity.getTimeViewThreeTenths().setText(hours2 + "h " + mins2 + "m");

                int howMany3 = howMany0 / 4;
                int hours3 = howMany3 / 60;
                int mins3 = howMany3 % 60;
                activity.getTimeViewQuarter().setText(hours3 + "h " + mins3 + "m");

                int howMany4 = howMany0 * 7 / 20;
                int hours4 = howMany4 / 60;
                int mins4 = howMany4 % 60;
                activity.getTimeViewSevenTwentieths().setText(hours4 + "h " + mins4 + "m");

                int howMany5 = howMany0 * 8 / 25;
                int hours5 = howMany5 / 60;
                int mins5 = howMany5 % 60;
                activity.getTimeViewEightTwentyFifths().setText(hours5 + "h " + mins5 + "m");

                int howMany6 = howMany0 * 16 / 25;
                int hours6 = howMany6 / 60;
                int mins6 = howMany6 % 60;
                activity.getTimeViewSixteenTwentyFifths().setText(hours6 + "h " + mins6 + "m");
            } else if (batteryCapacity > 1999 && batteryCapacity < 2200) {
                // Factor 15; level 50 gives a base of 750, so the quarter view shows 750 / 4 = 187
                // minutes, "3h 7m".
                int howMany0 = level * 15;
                int hours0 = howMany0 / 60;
                int mins0 = howMany0 % 60;

                int howMany1 = howMany0 * 7 / 4;
                int hours1 = howMany1 / 60;
                int mins1 = howMany1 % 60;
                activity.getTimeViewSevenQuarters().setText(hours1 + "h " + mins1 + "m");

                int howMany2 = howMany0 * 3 / 10;
                int hours2 = howMany2 / 60;
                int mins2 = howMany2 % 60;
                activity.getTimeViewThreeTenths().setText(hours2 + "h " + mins2 + "m");

                int howMany3 = howMany0 / 4;
                int hours3 = howMany3 / 60;
                int mins3 = howMany3 % 60;
                activity.getTimeViewQuarter().setText(hours3 + "h " + mins3 + "m");

                int howMany4 = howMany0 * 7 / 20;
                int hours4 = howMany4 / 60;
                int mins4 = howMany4 % 60;
                activity.getTimeViewSevenTwentieths().setText(hours4 + "h " + mins4 + "m");

                int howMany5 = howMany0 * 8 / 25;
                int hours5 = howMany5 / 60;
                int mins5 = howMany5 % 60;
                activity.getTimeViewEightTwentyFifths().setText(hours5 + "h " + mins5 + "m");

                int howMany6 = howMany0 * 16 / 25;
                int hours6 = howMany6 / 60;
                int mins6 = howMany6 % 60;
                activity.getTimeViewSixteenTwentyFifths().setText(hours6 + "h " + mins6 + "m");
            } else if (batteryCapacity > 2199 && batteryCapacity < 2400) {
                // Factor 18; level 50 gives a base of 900, so the seven-twentieths view shows 315
                // minutes, "5h 15m".
                int howMany0 = level * 18;
                int hours0 = howMany0 / 60;
                int mins0 = howMany0 % 60;

                int howMany1 = howMany0 * 7 / 4;
                int hours1 = howMany1 / 60;
                int mins1 = howMany1 % 60;
                activity.getTimeViewSevenQuarters().setText(hours1 + "h " + mins1 + "m");

                int howMany2 = howMany0 * 3 / 10;
                int hours2 = howMany2 / 60;
                int mins2 = howMany2 % 60;
                activity.getTimeViewThreeTenths().setText(hours2 + "h " + mins2 + "m");

                int howMany3 = howMany0 / 4;
                int hours3 = howMany3 / 60;
                int mins3 = howMany3 % 60;
                activity.getTimeViewQuarter().setText(hours3 + "h " + mins3 + "m");

                int howMany4 = howMany0 * 7 / 20;
                int hours4 = howMany4 / 60;
                int mins4 = howMany4 % 60;
                activity.getTimeViewSevenTwentieths().setText(hours4 + "h " + mins4 + "m");

                int howMany5 = howMany0 * 8 / 25;
                int hours5 = howMany5 / 60;
                int mins5 = howMany5 % 60;
                activity.getTimeViewEightTwentyFifths().setText(hours5 + "h " + mins5 + "m");

                int howMany6 = howMany0 * 16 / 25;
                int hours6 = howMany6 / 60;
                int mins6 = howMany6 % 60;
                activity.getTimeViewSixteenTwentyFifths().setText(hours6 + "h " + mins6 + "m");
            } else if (batteryCapacity > 2399 && batteryCapacity < 2600) {
                // Factor 21; level 50 gives a base of 1050, so the eight-twenty-fifths view shows
                // 336 minutes, "5h 36m".
                int howMany0 = level * 21;
                int hours0 = howMany0 / 60;
                int mins0 = howMany0 % 60;

                int howMany1 = howMany0 * 7 / 4;
                int hours1 = howMany1 / 60;
                int mins1 = howMany1 % 60;
                activity.getTimeViewSevenQuarters().setText(hours1 + "h " + mins1 + "m");

                int howMany2 = howMany0 * 3 / 10;
                int hours2 = howMany2 / 60;
                int mins2 = howMany2 % 60;
                activity.getTimeViewThreeTenths().setText(hours2 + "h " + mins2 + "m");

                int howMany3 = howMany0 / 4;
                int hours3 = howMany3 / 60;
                int mins3 = howMany3 % 60;
                activity.getTimeViewQuarter().setText(hours3 + "h " + mins3 + "m");

                int howMany4 = howMany0 * 7 / 20;
                int hours4 = howMany4 / 60;
                int mins4 = howMany4 % 60;
                activity.getTimeViewSevenTwentieths().setText(hours4 + "h " + mins4 + "m");

                int howMany5 = howMany0 * 8 / 25;
                int hours5 = howMany5 / 60;
                int mins5 = howMany5 % 60;
                activity.getTimeViewEightTwentyFifths().setText(hours5 + "h " + mins5 + "m");

                int howMany6 = howMany0 * 16 / 25;
                int hours6 = howMany6 / 60;
                int mins6 = howMany6 % 60;
                activity.getTimeViewSixteenTwentyFifths().setText(hours6 + "h " + mins6 + "m");
            } else if (batteryCapacity > 2599 && batteryCapacity < 2800) {
                // Factor 25; level 50 gives a base of 1250, so the sixteen-twenty-fifths view
                // shows 800 minutes, "13h 20m".
                int howMany0 = level * 25;
                int hours0 = howMany0 / 60;
                int mins0 = howMany0 % 60;

                int howMany1 = howMany0 * 7 / 4;
                int hours1 = howMany1 / 60;
                int mins1 = howMany1 % 60;
                activity.getTimeViewSevenQuarters().setText(hours1 + "h " + mins1 + "m");

                int howMany2 = howMany0 * 3 / 10;
                int hours2 = howMany2 / 60;
                int mins2 = howMany2 % 60;
                activity.getTimeViewThreeTenths().setText(hours2 + "h " + mins2 + "m");

                int howMany3 = howMany0 / 4;
                int hours3 = howMany3 / 60;
                int mins3 = howMany3 % 60;
                activity.getTimeViewQuarter().setText(hours3 + "h " + mins3 + "m");

                int howMany4 = howMany0 * 7 / 20;
                int hours4 = howMany4 / 60;
                int mins4 = howMany4 % 60;
                activity.getTimeViewSevenTwentieths().setText(hours4 + "h " + mins4 + "m");

                int howMany5 = howMany0 * 8 / 25;
                int hours5 = howMany5 / 60;
                int mins5 = howMany5 % 60;
                activity.getTimeViewEightTwentyFifths().setText(hours5 + "h " + mins5 + "m");

                int howMany6 = howMany0 * 16 / 25;
                int hours6 = howMany6 / 60;
                int mins6 = howMany6 % 60;
                activity.getTimeViewSixteenTwentyFifths().setText(hours6 + "h " + mins6 + "m");
            } else if (batteryCapacity > 2799 && batteryCapacity < 3000) {
                // Factor 28; level 50 gives a base of 1400, so the seven-quarters view shows 2450
                // minutes, "40h 50m".
                int howMany0 = level * 28;
                int hours0 = howMany0 / 60;
                int mins0 = howMany0 % 60;

                int howMany1 = howMany0 * 7 / 4;
                int hours1 = howMany1 / 60;
                int mins1 = howMany1 % 60;
                activity.getTimeViewSevenQuarters().setText(hours1 + "h " + mins1 + "m");

                int howMany2 = howMany0 * 3 / 10;
                int hours2 = howMany2 / 60;
                int mins2 = howMany2 % 60;
                activity.getTimeViewThreeTenths().setText(hours2 + "h " + mins2 + "m");

                int howMany3 = howMany0 / 4;
                int hours3 = howMany3 / 60;
                int mins3 = howMany3 % 60;
                activity.getTimeViewQuarter().setText(hours3 + "h " + mins3 + "m");

                int howMany4 = howMany0 * 7 / 20;
                int hours4 = howMany4 / 60;
                int mins4 = howMany4 % 60;
                activity.getTimeViewSevenTwentieths().setText(hours4 + "h " + mins4 + "m");

                int howMany5 = howMany0 * 8 / 25;
                int hours5 = howMany5 / 60;
                int mins5 = howMany5 % 60;
                activity.getTimeViewEightTwentyFifths().setText(hours5 + "h " + mins5 + "m");

                int howMany6 = howMany0 * 16 / 25;
                int hours6 = howMany6 / 60;
                int mins6 = howMany6 % 60;
                activity.getTimeViewSixteenTwentyFifths().setText(hours6 + "h " + mins6 + "m");
            } else if (batteryCapacity > 2999 && batteryCapacity < 3200) {
                // Factor 31; level 50 gives a base of 1550, so the views show 2712, 465, 387, 542,
                // 496 and 992 minutes: "45h 12m", "7h 45m", "6h 27m", "9h 2m", "8h 16m" and "16h
                // 32m".
                int howMany0 = level * 31;
                int hours0 = howMany0 / 60;
                int mins0 = howMany0 % 60;

                int howMany1 = howMany0 * 7 / 4;
                int hours1 = howMany1 / 60;
                int mins1 = howMany1 % 60;
                activity.getTimeViewSevenQuarters().setText(hours1 + "h " + mins1 + "m");

                int howMany2 = howMany0 * 3 / 10;
                int hours2 = howMany2 / 60;
                int mins2 = howMany2 % 60;
                activity.getTimeViewThreeTenths().setText(hours2 + "h " + mins2 + "m");

                int howMany3 = howMany0 / 4;
                int hours3 = howMany3 / 60;
                int mins3 = howMany3 % 60;
                activity.getTimeViewQuarter().setText(hours3 + "h " + mins3 + "m");

                int howMany4 = howMany0 * 7 / 20;
                int hours4 = howMany4 / 60;
                int mins4 = howMany4 % 60;
                activity.getTimeViewSevenTwentieths().setText(hours4 + "h " + mins4 + "m");

                int howMany5 = howMany0 * 8 / 25;
                int hours5 = howMany5 / 60;
                int mins5 = howMany5 % 60;
                activity.getTimeViewEightTwentyFifths().setText(hours5 + "h " + mins5 + "m");

                int howMany6 = howMany0 * 16 / 25;
                int hours6 = howMany6 / 60;
                int mins6 = howMany6 % 60;
                activity.getTimeViewSixteenTwentyFifths().setText(hours6 + "h " + mins6 + "m");
            } else if (batteryCapacity > 3199 && batteryCapacity < 3400) {
                // Factor 35; level 50 gives a base of 1750, so the quarter view shows 437 minutes,
                // "7h 17m".
                int howMany0 = level * 35;
                int hours0 = howMany0 / 60;
                int mins0 = howMany0 % 60;

                int howMany1 = howMany0 * 7 / 4;
                int hours1 = howMany1 / 60;
                int mins1 = howMany1 % 60;
                activity.getTimeViewSevenQuarters().setText(hours1 + "h " + mins1 + "m");

                int howMany2 = howMany0 * 3 / 10;
                int hours2 = howMany2 / 60;
                int mins2 = howMany2 % 60;
                activity.getTimeViewThreeTenths().setText(hours2 + "h " + mins2 + "m");

                int howMany3 = howMany0 / 4;
                int hours3 = howMany3 / 60;
                int mins3 = howMany3 % 60;
                activity.getTimeViewQuarter().setText(hours3 + "h " + mins3 + "m");

                int howMany4 = howMany0 * 7 / 20;
                int hours4 = howMany4 / 60;
                int mins4 = howMany4 % 60;
                activity.getTimeViewSevenTwentieths().setText(hours4 + "h " + mins4 + "m");

                int howMany5 = howMany0 * 8 / 25;
                int hours5 = howMany5 / 60;
                int mins5 = howMany5 % 60;
                activity.getTimeViewEightTwentyFifths().setText(hours5 + "h " + mins5 + "m");

                int howMany6 = howMany0 * 16 / 25;
                int hours6 = howMany6 / 60;
                int mins6 = howMany6 % 60;
                activity.getTimeViewSixteenTwentyFifths().setText(hours6 + "h " + mins6 + "m");
            } else if (batteryCapacity > 3399 && batteryCapacity < 3600) {
                // Factor 38; level 50 gives a base of 1900, so the three-tenths view shows 570
                // minutes, "9h 30m".
                int howMany0 = level * 38;
                int hours0 = howMany0 / 60;
                int mins0 = howMany0 % 60;

                int howMany1 = howMany0 * 7 / 4;
                int hours1 = howMany1 / 60;
                int mins1 = howMany1 % 60;
                activity.getTimeViewSevenQuarters().setText(hours1 + "h " + mins1 + "m");

                int howMany2 = howMany0 * 3 / 10;
                int hours2 = howMany2 / 60;
                int mins2 = howMany2 % 60;
                activity.getTimeViewThreeTenths().setText(hours2 + "h " + mins2 + "m");

                int howMany3 = howMany0 / 4;
                int hours3 = howMany3 / 60;
                int mins3 = howMany3 % 60;
                activity.getTimeViewQuarter().setText(hours3 + "h " + mins3 + "m");

                int howMany4 = howMany0 * 7 / 20;
                int hours4 = howMany4 / 60;
                int mins4 = howMany4 % 60;
                activity.getTimeViewSevenTwentieths().setText(hours4 + "h " + mins4 + "m");

                int howMany5 = howMany0 * 8 / 25;
                int hours5 = howMany5 / 60;
                int mins5 = howMany5 % 60;
                activity.getTimeViewEightTwentyFifths().setText(hours5 + "h " + mins5 + "m");

                int howMany6 = howMany0 * 16 / 25;
                int hours6 = howMany6 / 60;
                int mins6 = howMany6 % 60;
                activity.getTimeViewSixteenTwentyFifths().setText(hours6 + "h " + mins6 + "m");
            } else if (batteryCapacity > 3599 && batteryCapacity < 4000) {
                // Factor 41; level 50 gives a base of 2050, so the seven-twentieths view shows 717
                // minutes, "11h 57m".
                int howMany0 = level * 41;
                int hours0 = howMany0 / 60;
                int mins0 = howMany0 % 60;

                int howMany1 = howMany0 * 7 / 4;
                int hours1 = howMany1 / 60;
                int mins1 = howMany1 % 60;
                activity.getTimeViewSevenQuarters().setText(hours1 + "h " + mins1 + "m");

                int howMany2 = howMany0 * 3 / 10;
                int hours2 = howMany2 / 60;
                int mins2 = howMany2 % 60;
                activity.getTimeViewThreeTenths().setText(hours2 + "h " + mins2 + "m");

                int howMany3 = howMany0 / 4;
                int hours3 = howMany3 / 60;
                int mins3 = howMany3 % 60;
                activity.getTimeViewQuarter().setText(hours3 + "h " + mins3 + "m");

                int howMany4 = howMany0 * 7 / 20;
                int hours4 = howMany4 / 60;
                int mins4 = howMany4 % 60;
                activity.getTimeViewSevenTwentieths().setText(hours4 + "h " + mins4 + "m");

                int howMany5 = howMany0 * 8 / 25;
                int hours5 = howMany5 / 60;
                int mins5 = howMany5 % 60;
                activity.getTimeViewEightTwentyFifths().setText(hours5 + "h " + mins5 + "m");

                int howMany6 = howMany0 * 16 / 25;
                int hours6 = howMany6 / 60;
                int mins6 = howMany6 % 60;
                activity.getTimeViewSixteenTwentyFifths().setText(hours6 + "h " + mins6 + "m");
            } else if (batteryCapacity > 3999) {
                // Factor 45; level 50 gives a base of 2250, and level -1 gives -45, where Java's
                // truncating division and remainder make the quarter view -11 minutes, shown as
                // "0h -11m".
                int howMany0 = level * 45;
                int hours0 = howMany0 / 60;
                int mins0 = howMany0 % 60;

                int howMany1 = howMany0 * 7 / 4;
                int hours1 = howMany1 / 60;
                int mins1 = howMany1 % 60;
                activity.getTimeViewSevenQuarters().setText(hours1 + "h " + mins1 + "m");

                int howMany2 = howMany0 * 3 / 10;
                int hours2 = howMany2 / 60;
                int mins2 = howMany2 % 60;
                activity.getTimeViewThreeTenths().setText(hours2 + "h " + mins2 + "m");

                int howMany3 = howMany0 / 4;
                int hours3 = howMany3 / 60;
                int mins3 = howMany3 % 60;
                activity.getTimeViewQuarter().setText(hours3 + "h " + mins3 + "m");

                int howMany4 = howMany0 * 7 / 20;
                int hours4 = howMany4 / 60;
                int mins4 = howMany4 % 60;
                activity.getTimeViewSevenTwentieths().setText(hours4 + "h " + mins4 + "m");

                int howMany5 = howMany0 * 8 / 25;
                int hours5 = howMany5 / 60;
                int mins5 = howMany5 % 60;
                activity.getTimeViewEightTwentyFifths().setText(hours5 + "h " + mins5 + "m");

                int howMany6 = howMany0 * 16 / 25;
                int hours6 = howMany6 / 60;
                int mins6 = howMany6 % 60;
                activity.getTimeViewSixteenTwentyFifths().setText(hours6 + "h " + mins6 + "m");
            }
        } catch (SecurityException | NullPointerException e) {
            Log.e("exception", e + "");
        } catch (RuntimeException e) {
            Log.e("exception", e + "");
        } catch (Exception e) {
            Log.e("exception", e + "");
        }

    }



}
