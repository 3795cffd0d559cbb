package com.ixberix.clean.master.lite.battery.saver;

import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.BatteryManager;
import android.os.Environment;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;

/**
 * The phone's part in the tests and the start: battery broadcasts, memory, storage and installed
 * apps, fed to the app the way Robolectric lets a test play the system.
 */
public final class Phone {

    /**
     * Static helpers only; never instantiated.
     */
    private Phone() {
    }

    public static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /** An ACTION_BATTERY_CHANGED intent; plugged is 0 or a BATTERY_PLUGGED_* value. */
    public static Intent battery(int level, int status, int plugged) {
        // EXTRA_SCALE is fixed at 100, so level is the percentage itself. Temperature is in tenths
        // of a degree and voltage in millivolts: 305 is 30.5 °C and 4100 is 4.10 V.
        return new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, level)
                .putExtra(BatteryManager.EXTRA_SCALE, 100)
                .putExtra(BatteryManager.EXTRA_STATUS, status)
                .putExtra(BatteryManager.EXTRA_PLUGGED, plugged)
                .putExtra(BatteryManager.EXTRA_HEALTH, BatteryManager.BATTERY_HEALTH_GOOD)
                .putExtra(BatteryManager.EXTRA_TEMPERATURE, 305)
                .putExtra(BatteryManager.EXTRA_VOLTAGE, 4100)
                .putExtra(BatteryManager.EXTRA_TECHNOLOGY, "Li-ion");
    }

    /** Sends the battery state as the sticky broadcast, so receivers registered later get it too. */
    public static void sendBattery(int level, int status, int plugged) {
        context().sendStickyBroadcast(battery(level, status, plugged));
    }

    public static void setMemory(long availMb, long totalMb) {
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        // 1048576 bytes to a MB (1024 x 1024); 1000 MB is 1048576000 bytes. availMb is a long, so
        // the product does not overflow int.
        memoryInfo.availMem = availMb * 1048576;
        memoryInfo.totalMem = totalMb * 1048576;
        shadowOf(activityManager()).setMemoryInfo(memoryInfo);
    }

    public static ActivityManager activityManager() {
        return (ActivityManager) context().getSystemService(Context.ACTIVITY_SERVICE);
    }

    /** Internal storage in blocks of 4096 bytes. */
    public static void setStorage(int blocks, int availableBlocks) {
        // The available count serves as both free and available blocks. 4000000 blocks are
        // 16384000000 bytes, which is 15.3 GB at 1024³ bytes a GB.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), blocks, availableBlocks, availableBlocks);
    }

    /** Installs a package with a 2048-byte APK; a system one carries FLAG_SYSTEM. */
    public static ApplicationInfo installApp(String packageName, boolean system) {
        // sourceDir points at a real 2048-byte file in the cache directory, so a size read from
        // the APK path is known.
        File apk = new File(context().getCacheDir(), packageName + ".apk");
        try {
            Files.write(apk.toPath(), new byte[2048]);
        } catch (IOException e) {
            // Rethrown unchecked so test methods need no throws clause.
            throw new UncheckedIOException(e);
        }
        PackageInfo packageInfo = new PackageInfo();
        packageInfo.packageName = packageName;
        packageInfo.versionName = "2.0";
        packageInfo.applicationInfo = new ApplicationInfo();
        packageInfo.applicationInfo.packageName = packageName;
        packageInfo.applicationInfo.sourceDir = apk.getPath();
        packageInfo.applicationInfo.publicSourceDir = apk.getPath();
        packageInfo.applicationInfo.flags = system ? ApplicationInfo.FLAG_SYSTEM : 0;
        shadowOf(context().getPackageManager()).installPackage(packageInfo);
        return packageInfo.applicationInfo;
    }
}
