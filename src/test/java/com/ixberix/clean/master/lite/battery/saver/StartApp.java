package com.ixberix.clean.master.lite.battery.saver;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.BatteryManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixberix.clean.master.lite.battery.saver.service.BatteryService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/**
 * The start, not a test: launches the app in Robolectric as a phone's launcher would and prints
 * the texts MainActivity then shows. Run with: mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws InterruptedException {
        // the phone's part: its storage, memory and current battery state
        Phone.setStorage(4000000, 1500000);
        Phone.setMemory(1536, 4096);
        Phone.sendBattery(80, BatteryManager.BATTERY_STATUS_DISCHARGING, 0);

        SplashScreenActivity splash = Robolectric.setupActivity(SplashScreenActivity.class);
        // One second of clock runs the splash's delayed start of MainActivity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Intent mainIntent = shadowOf(splash).getNextStartedActivity();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, mainIntent).setup().get();

        // Robolectric records a service start without creating the service, so it is built here
        // from that same intent.
        Intent serviceIntent = shadowOf(main.getApplication()).getNextStartedService();
        Robolectric.buildService(BatteryService.class, serviceIntent).create().startCommand(0, 1);
        // the one-second RAM timer, then the count-up threads, which sleep for real
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Thread.sleep(3000);
        // Runs what the count-up threads posted while the test slept.
        shadowOf(Looper.getMainLooper()).idle();

        System.out.println("MainActivity shows:");
        print(main.getWindow().getDecorView());
    }

    private static void print(View view) {
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
            // A view without an id prints with an empty name; getResourceEntryName would throw for
            // NO_ID.
            String name = view.getId() == View.NO_ID ? "" : view.getResources().getResourceEntryName(view.getId());
            System.out.println("  " + name + ": " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
