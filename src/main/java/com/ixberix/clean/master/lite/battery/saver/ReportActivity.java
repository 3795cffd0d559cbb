/*
 * Fills a device information screen and builds a shareable plain-text report from it. onCreate
 * binds the text views and registers a battery broadcast receiver. It then reads Build constants,
 * /proc and /sys files, display metrics, memory and storage, and concatenates the texts of the
 * report views into reportText as a one-time snapshot. Values that need runtime permissions
 * (device ids, SIM data, camera parameters) are read in onStart or, after a grant, in
 * onRequestPermissionsResult; battery values arrive through batteryReceiver and GPU strings
 * through an offscreen GLSurfaceView renderer callback. Tapping the text row offers a rewarded
 * video whose reward callback saves reportText to external storage and opens a share chooser.
 */
package com.ixberix.clean.master.lite.battery.saver;

import android.Manifest;
import android.accounts.Account;
import android.accounts.AccountManager;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManager.MemoryInfo;
import android.app.ActivityOptions;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ConfigurationInfo;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.hardware.Camera;
import android.opengl.GLSurfaceView;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StatFs;
import android.os.SystemClock;
import android.os.Vibrator;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileFilter;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Vector;
import java.util.regex.Pattern;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Implements GLSurfaceView.Renderer only to read the GL vendor, renderer and version strings once
 * a surface exists. It implements RewardedVideoAdListener so that a loaded rewarded video is shown
 * at once and an earned reward triggers saving and sharing the report.
 */
@SuppressWarnings("deprecation")
@SuppressLint("NewApi")
public class ReportActivity extends AppCompatActivity implements GLSurfaceView.Renderer, RewardedVideoAdListener
{
    public static Camera camera;
    /**
     * Device section views. All views in these field groups are bound in onCreate with
     * findViewById before any reader method runs. The readers write into them and the report
     * string later reads their text back, so a view not yet filled when reportText is built
     * contributes whatever text it had from the layout.
     */
    private TextView manufacturerText, modelText,imeiText,basebandText,buildText,hostText,serialText,systemUptimeText;
    private TextView displaySizeText, displayResolutionText, displayRefreshText, displayPixelText,displayDensityText;
    private TextView glVendorText, glGpuText, glOpenglText, glVersionText;
    private TextView cpuCoreText, cpuBoardText, cpuChipsetText, cpuNumText, cpuValText, cpuProcessNumText, cpuProcessBlockText;
    private TextView cpuClockText, cpuInstructionText, cpuFeaturesText, cpuArchitectureText, cpuSerialText;
    private TextView osNameText, osVersionText, osSdkText, osBootloaderText, osKernelText, osKernelVersionText, osDalvikText,
            osBuildIdText, osFingerText, osPatchText, osBuildTimeText;
    /**
     * SIM views are written only by readSimInfo, readSimDetails, readRoamingStatus,
     * readViberAccount and the signal listener. All of these run after READ_PHONE_STATE is
     * granted, or unconditionally below API 23. None of these views is copied into reportText.
     */
    private TextView simOperatorText, simSerialText, simCountryText, simSignalText, simRoamingText, simPhoneNumberText;
    /**
     * Storage and RAM views, filled by readMemory, readMemoryLegacy and readStorage in onCreate
     * before reportText is built, so their text is included in the report.
     */
    private TextView internalValueText, externalValueText, ramValueText;
    /**
     * Battery views, written only by batteryReceiver on each ACTION_BATTERY_CHANGED broadcast;
     * none of them is copied into reportText.
     */
    private TextView levelText, healthText, statusText, temperatureText, voltageText, technologyText,
            currentCapacityText, capacityText;
    /**
     * Camera views, written by readBackCameraInfo and readFrontCameraInfo, plus camFlashText in
     * onCreate. The format views are cleared and then appended to line by line for each camera of
     * the matching facing.
     */
    private TextView camResolutionText, camFrontResolutionText, camFlashText, camFrontFlashText, camFlashModesText,
            camFrontFlashModesText, camFocalLengthText,camFrontFocalLengthText, camZoomText, camFocusModesText,camFrontFocusModesText,
            camZoomValText, camImgFormatText,camFrontImgFormatText, camVidFormatText,camFrontVidFormatText;
    private TextView dateText;
    private TextView countryText;
    /**
     * Clickable rows set up at the end of onCreate: textLayout starts the support dialog with the
     * reward path, and pdfLayout calls AppActions.rateApp.
     */
    private LinearLayout pdfLayout,textLayout;
    /**
     * Offscreen GL view created in onCreate and attached next to glVersionText, so that a GL
     * surface, and with it onSurfaceCreated, comes into being; that callback hides the view again.
     */
    private GLSurfaceView glSurfaceView;
    /**
     * Starts as a "GL version: ..." line in onCreate; onSurfaceCreated later appends vendor,
     * renderer and version lines from the GL thread.
     */
    private StringBuilder glInfoBuilder;

    /**
     * Obtained in onCreate and reassigned by readSimDetails and readSimInfo; onPause and onResume
     * use whatever instance is stored here to switch signal updates off and on.
     */
    TelephonyManager telephonyManager;
    /**
     * Null until readSimInfo or readSimDetails creates one. Both callers run readSimDetails last,
     * so the stored listener is the one actually registered for signal strengths, which onPause
     * and onResume then toggle.
     */
    ReportActivity.SignalListener signalListener;
    Vibrator vibrator;

    /**
     * MemTotal from /proc/meminfo in kB, set only by readMemoryLegacy; stays 0 when that line is
     * absent.
     */
    int memTotal;
    /**
     * Set reflectively in onCreate and again on every battery broadcast. If the onCreate lookup
     * fails it keeps its default 0.0, which the report prints as "0 mAh".
     */
    double batteryCapacityMah;
    InterstitialAd interstitialAd;
    private RewardedVideoAd rewardedAd;
    /**
     * Defaults to "32-bit" and switches to "64-bit" when a /proc/cpuinfo line contains the
     * lowercase substring "aarch64". It is shown next to the board name in onCreate, after both
     * cpuinfo passes.
     */
    String archBits ="32-bit";
    /**
     * Extra minutes added to the 100% trickle-charge estimate. The USB value, also used for
     * wireless, counts down by one per broadcast to a floor of 3, and the AC value to a floor of
     * 2. Both live as long as the activity and are never reset.
     */
    private int usbTrickleOffset = 20;
    private int acTrickleOffset = 10;
    /**
     * Toggle state for the temperature view: true means the next tap shows Fahrenheit. Each
     * battery broadcast resets it to true because that broadcast rewrites the view in Celsius.
     */
    boolean showFahrenheitNext = true;

    /**
     * Plain-text report assembled once at the end of onCreate from the views' current text;
     * onRewarded saves and shares it.
     */
    String reportText;

    //SDK_INT's codenames
    @SuppressLint("UseSparseArrays")
    private static Map<Integer, String> sdkCodenames = new HashMap<>();
    static {
        // Keyed by Build.VERSION.SDK_INT. Levels missing from the map, below 9 or above 29, fall
        // back to "UnKnown" in onCreate. Levels 24 and 25 share one name, as do 26 and 27.
        sdkCodenames.put(9, "Gingerbread");
        sdkCodenames.put(10, "Gingerbread_MR1");
        sdkCodenames.put(11, "Honeycomb");
        sdkCodenames.put(12, "Honeycomb_MR1");
        sdkCodenames.put(13, "Honeycomb_MR2");
        sdkCodenames.put(14, "IceCreamSandwich");
        sdkCodenames.put(15, "IceCreamSandwich_MR1");
        sdkCodenames.put(16, "Jelly Bean");
        sdkCodenames.put(17, "Jelly Bean_MR1");
        sdkCodenames.put(18, "Jelly Bean_MR2");
        sdkCodenames.put(19, "KitKat");
        sdkCodenames.put(20, "KitKat_Watch");
        sdkCodenames.put(21, "Lollipop");
        sdkCodenames.put(22, "Lollipop_MR1");
        sdkCodenames.put(23, "Marshmallow");
        sdkCodenames.put(24, "Nougat");
        sdkCodenames.put(25, "Nougat");
        sdkCodenames.put(26, "Oreo");
        sdkCodenames.put(27, "Oreo");
        sdkCodenames.put(28, "Pie");
        sdkCodenames.put(29, "Q");
    }

    /**
     * Used by readSimInfo when the line number is empty. It scans every account known to
     * AccountManager and shows, as the phone number, the name of one whose type equals the given
     * type string. The loop never breaks, so with several such accounts the last one listed wins.
     * With none the name stays empty and the unKnown string is shown. Any exception is logged and
     * leaves the view as it was.
     */
    private void readViberAccount(){
        try {
            Account[] accounts = AccountManager.get(ReportActivity.this).getAccounts();
            String viberAccountName = "";
            for (@SuppressWarnings("UnusedDeclaration") Account account : accounts) {
                @SuppressWarnings("UnusedDeclaration") String name = account.name;
                String type = account.type;
                if (type.equals("com.viber.voip")) {
                    viberAccountName = account.name;
                }
            }
            if (viberAccountName.equals("")) {
                simPhoneNumberText.setText(getString(R.string.unKnown));
            } else {
                simPhoneNumberText.setText(viberAccountName);
            }
        }catch (SecurityException | IllegalArgumentException | ActivityNotFoundException
                | NullPointerException err) {
            Log.e("exception", err + "");
        }catch(RuntimeException rterr){
            Log.e("exception", rterr + "");
        }catch(Exception err){
            Log.e("exception", err+"");
        }
    }

    /**
     * Shows whether the current network reports roaming, using a freshly fetched TelephonyManager
     * rather than the field. readSimInfo calls it on both its normal path and its null-line-number
     * path; exceptions are only logged.
     */
    private void readRoamingStatus(){
        try {
            TelephonyManager tManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
            boolean isRoaming = tManager.isNetworkRoaming();
            if (isRoaming) {
                simRoamingText.setText(R.string.roamingyes);
            } else {
                simRoamingText.setText(R.string.roamingno);
            }
        }catch (SecurityException | IllegalArgumentException | ActivityNotFoundException
                | NullPointerException err) {
            Log.e("exception", err + "");
        }catch(RuntimeException rterr){
            Log.e("exception", rterr + "");
        }catch(Exception err){
            Log.e("exception", err+"");
        }
    }

    /**
     * Divides size by divider as a double when divider is above 1, otherwise uses the size as is,
     * and prints one decimal followed by the unit. For example, (1536, 1024, "KB") gives "1.5 KB".
     * String.format uses the default locale, so the decimal separator can be a comma.
     */
    private static String formatSize(long size, long divider,String unitName) {
        double result = divider > 1 ? (double) size / divider : size;
        return String.format("%.1f %s", result, unitName);
    }

    /**
     * Reads the default display of the given activity, which must be an Activity because of the
     * cast below. The diagonal uses the full physical size when getRealSize can be called. The
     * resolution text shows the metrics size, which can exclude system decorations, so the two may
     * describe different pixel areas.
     */
    private void showDisplayInfo(Context activity) {
        WindowManager windowManager = ((Activity) activity).getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        float refreshRate = display.getRefreshRate();
        DisplayMetrics dm = new DisplayMetrics();
        display.getMetrics(dm);
        int width = dm.widthPixels;
        int height = dm.heightPixels;
        try {
            Point realSize = new Point();
            // Called through reflection so the class also runs where Display has no such method;
            // on success width and height become the full panel size in pixels.
            Display.class.getMethod("getRealSize", Point.class).invoke(display, realSize);
            width = realSize.x;
            height = realSize.y;
        } catch (Exception e) {
            // getRealSize not available: keep the metrics size
        }
        // A second metrics read of the same display. Its pixel counts feed the resolution text,
        // and its densities feed the diagonal and the per-axis dpi text.
        DisplayMetrics metrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(metrics);
        int screenHeight = metrics.heightPixels;
        int screenWidth = metrics.widthPixels;
        int dpi = metrics.densityDpi;
        // Pixels divided by the physical dots per inch on each axis give inches, which are
        // combined by Pythagoras. For 1080 x 1920 at 480 dpi on both axes this gives 2.25 and 4.0
        // inches, and sqrt(5.0625 + 16) = 4.59, shown as "4.6".
        double diagonalInches = Math.sqrt((Math.pow(width/metrics.xdpi,2))+(Math.pow(height/metrics.ydpi,2)));
        Float dpiWidth=metrics.xdpi;
        Float dpiHeight=metrics.ydpi;
        displaySizeText.setText(String.format("%.1f", diagonalInches)+getString(R.string.inch));
        displayResolutionText.setText(screenWidth+" x "+screenHeight+getString(R.string.pixel));
        displayRefreshText.setText(String.format("%.1f", refreshRate)+" Hz");
        displayDensityText.setText(dpi+" dpi");
        // xdpi and ydpi are the physical densities per axis, which can differ from each other and
        // from the bucketed densityDpi shown above.
        displayPixelText.setText("x: "+String.format("%.1f",dpiWidth)+"\ny: "+String.format("%.1f",dpiHeight));
    }
    /**
     * Starts the given activity with an explicit intent, then calls finish(), which goes through
     * the override in this class and applies the right-slide transition.
     */
    private void startActivityAndFinish(Class<?> cls){
        Intent intent = new Intent();
        intent.setClass(ReportActivity.this, cls);
        startActivity(intent);
        this.finish();
    }

    /**
     * Picks the largest binary unit that the size reaches and prints it with one decimal via
     * formatSize. For example, 3,221,225,472 bytes is at least 1,073,741,824 but below the TB
     * divider, so it yields "3.0 GB". 1023 bytes reaches only the last divider and yields "1023.0
     * B".
     */
    @SuppressLint("DefaultLocale")
    //Memory formatting
    @SuppressWarnings("SameParameterValue")
    public static String formatBytes(long sizeInBytes) {
        // dividers[i] pairs with units[i]. The order from largest to smallest matters because the
        // loop takes the first match.
        long[] dividers = { 1099511627776L, 1073741824L, 1048576L, 1024L, 1L };
        String[] units = { "TB", "GB", "MB", "KB", "B" };
        // Negative sizes throw. 0, a full volume's free space, falls to the B divider: "0.0 B".
        if (sizeInBytes < 0)
            throw new IllegalArgumentException("Invalid file size: " + sizeInBytes);
        String result = null;
        for (int i = 0; i < dividers.length; i++) {
            long divider = dividers[i];
            // The divider == 1L test guarantees a match on the last pass for any non-negative
            // size, so result is never returned as null.
            if (sizeInBytes >= divider || divider == 1L) {
                result = formatSize(sizeInBytes, divider, units[i]);
                break;
            }
        }
        return result;
    }

    //Count Formatting
    @SuppressWarnings("StringBufferMayBeStringBuilder")
        public static String formatCount( long count ) {
            // Scales a count by 1024 with integer division at most three times, dropping the
            // remainder each time. It then inserts a comma every three digits from the right and
            // appends the unit with no space. For example, 5,000,000 becomes 4,882 (KB), then 4
            // (MB), giving "4MB". A count of 1,023 stays unscaled and becomes "1,023" with no
            // unit.
            String result ;
            long tmp = count;
            result = null;
            // Each nested test runs only after the previous division, so the unit settles at the
            // first level below 1024 or at GB.
            if ( tmp >= 1024 ) {
                result = "KB";
                tmp = tmp/1024;
                if ( tmp >= 1024 ) {
                    result = "MB";
                    tmp = tmp/1024;
                    if ( tmp >= 1024 ) {
                        result = "GB";
                        tmp = tmp/1024;
                    }
                }
              }
            // if no unit found, tmp is in byte amount
                // else it's the according amount depending on the case that has been handled above
            StringBuffer formatted = new StringBuffer(Long.toString(tmp));
        // formatted now holds number value as string
            //add thousands separator:
            for (int i=formatted.length()-3;i>0;i-=3) {formatted.insert(i,',');}
            // reappend unit tag
            if ( result!=null ) {formatted.append(result);}
            return formatted.toString();
        }

    //CPU core detail
    public static int countCpuCores() {
        // Counts entries in /sys/devices/system/cpu whose whole name is "cpu" followed by digits,
        // so cpu0 to cpuN count while cpufreq or cpuidle do not. Any exception makes the method
        // report 1 core; this includes the one raised when listFiles returns null because the
        // directory cannot be listed. The frequency readers call this method in their loop
        // conditions, so the directory is listed again on every iteration.
        try {
            class CpuCoreFilter implements FileFilter{
                @Override
                public boolean accept(File pathname) {
                    // Pattern.matches needs the entire name to match, not just a part of it.
                    if(Pattern.matches("cpu[0-9]+", pathname.getName())) {
                        return true;
                    }
                    return false;
                }
            }
            // Get directory containing CPU info
            File dir = new File("/sys/devices/system/cpu/");
            // Filter to only list the devices we care about
            File[] files = dir.listFiles(new CpuCoreFilter());
            return files.length;
        } catch(Exception e) {
            return 1;
        }

    }

    //Get mountpoints
    public static HashSet<String> getMountPoints(){
        // Runs the mount command, reads its whole output as text and keeps only read-write,
        // vold-managed mounts of common card file systems, skipping any line that mentions asec.
        // From each kept line, every space-separated token that starts with "/" and does not
        // itself contain "vold" is added. For a line such as "/dev/block/vold/179:65
        // /mnt/media_rw/sdcard1 vfat rw,..." only "/mnt/media_rw/sdcard1" survives. Failures are
        // printed and yield an empty set.
        HashSet<String> mountPoints = new HashSet<>();
        Process mountProcess;
        String mountResult = "";
        try {
            mountProcess=new ProcessBuilder().command("mount")
                    .redirectErrorStream(true).start();
            // The output is read only after the process has exited, so the loop below sees the
            // complete text.
            mountProcess.waitFor();
            InputStream mountStream = mountProcess.getInputStream();
            byte[] buffer = new byte[1024];
            int readCount;
            while ((readCount = mountStream.read(buffer))!=-1){
                // Only the bytes of this read are decoded, none left over from the previous one.
                mountResult=mountResult + new String(buffer, 0, readCount);
            }
            mountStream.close();
        }catch (Exception e){
            e.printStackTrace();
        }
        // When the command failed, mountResult is still empty and the single empty line matches
        // nothing, so the set stays empty.
        String[] mountList=mountResult.split("\n");
        for (String line : mountList) {
            // Locale.US keeps the lowercasing independent of the user's locale rules.
            if (!line.toLowerCase(Locale.US).contains("asec")) {
                if (line
                        .matches("(?i).*vold.*(sdfat|vfat|ntfs|exfat|fat16|fat32|ext2|ext3|ext4).*rw.*")) {
                    String[] tokens = line.split(" ");
                    for (String token : tokens) {
                        if (token.startsWith("/")) {
                            if (!token.toLowerCase(Locale.US).contains("vold")) {
                                mountPoints.add(token);
                            }
                        }
                    }
                }
            }
        }
        return mountPoints;
    }

    //Admob Rewarded video initialize
    public void initAds() {
        //mobile ads app id
        MobileAds.initialize(this, "ca-app-pub-0000000000000000~0000000000");
        // Runs when the user picks Cancel in the support dialog. The activity is registered as
        // listener before loading, so onRewardedVideoAdLoaded shows the video as soon as it
        // arrives and onRewarded later saves and shares the report.
        rewardedAd = MobileAds.getRewardedVideoAdInstance(this);
        rewardedAd.setRewardedVideoAdListener(this);
        //Loading ads
        rewardedAd.loadAd(getString(R.string.banner_ad_unit_id_banishbhaskar_rewarded_report),
                new AdRequest.Builder().build());
    }
    /**
     * The open, start, close, left-application and completed callbacks need no action here; only
     * load, failure and reward drive the flow.
     */
    @Override
    public void onRewardedVideoAdOpened() {
    }
    @Override
    public void onRewardedVideoStarted() {
    }

    /**
     * Shows a toast and then the video right away; the isLoaded check keeps show from running on
     * an ad that is not ready.
     */
    @Override
    public void onRewardedVideoAdLoaded() {
        //start Video function
        Toast.makeText(this, "Thank you for watching! Report will be shared right after end of this video.",
                Toast.LENGTH_SHORT).show();
        if (rewardedAd.isLoaded()) {
            rewardedAd.show();
        }
    }
    @Override
    public void onRewardedVideoAdClosed() {
    }
    @Override
    public void onRewardedVideoAdLeftApplication() {
    }
    @Override
    public void onRewardedVideoCompleted() {
    }

    /**
     * Creates a new interstitial on every call and shows it from its own onAdLoaded callback, so
     * when it appears depends only on when loading finishes. Every throwable, errors included, is
     * logged instead of propagated.
     */
    public void loadInterstitial(){
        try{
            interstitialAd = new InterstitialAd(this);
            interstitialAd.setAdUnitId(getString(R.string.banner_ad_unit_id_bb_cleaner_window_locale));
            AdRequest adRequest = new AdRequest.Builder().build();
            interstitialAd.loadAd(adRequest);
            interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    showInterstitial();
                }
            });
        }catch (NullPointerException | IllegalStateException | SecurityException err) {
            Log.e("exception", err + "");
        }catch (RuntimeException rterr){
            Log.e("exception", rterr + "");
        }catch (Exception err){
            Log.e("exception", err+"");
        }catch (Throwable terr){
            Log.e("exception", terr+"");
            terr.printStackTrace();
        }
    }

    /**
     * Before loadInterstitial has run, interstitialAd is null, and the resulting
     * NullPointerException is only logged.
     */
    public void showInterstitial(){
        try{
            if (interstitialAd.isLoaded()) {
                interstitialAd.show();
            }
        }catch (NullPointerException | IllegalStateException | SecurityException err) {
            Log.e("exception", err + "");
        }catch (RuntimeException rterr){
            Log.e("exception", rterr + "");
        }catch (Exception err){
            Log.e("exception", err+"");
        }catch (Throwable terr){
            Log.e("exception", terr+"");
            terr.printStackTrace();
        }
    }

    //Read automatically prcess stats
    public void readProcStat() {
        // Reads /proc/stat. The first line is the aggregate cpu line, whose user, nice and system
        // counters are only logged. The remaining lines are scanned for procs_running and
        // procs_blocked, and the second token of each is shown; for "procs_running 3" the view
        // shows "3".
        try {
            RandomAccessFile reader = new RandomAccessFile("/proc/stat", "r");
            String load = reader.readLine();

            // The aggregate line has two spaces after "cpu", as in "cpu  4705 356 584 ...".
            // Splitting on one or more spaces therefore puts the user counter at index 1 instead
            // of an empty token.
            String[] toks = load.split(" +");  // Split on one or more spaces

            long userTime = Long.parseLong(toks[1]);
            long niceTime = Long.parseLong(toks[2]);
            long systemTime = Long.parseLong(toks[3]);
            Log.i("idle: ", userTime + " <> " + niceTime + " <> " + systemTime);

            String line;
            while ((line = reader.readLine()) != null) {
                // contains is used, so any later line mentioning the key would overwrite the view.
                if (line.contains("procs_running")) {
                    String[] toks1 = line.split(" +");
                    cpuProcessNumText.setText(toks1[1]);
                }
                if (line.contains("procs_blocked")) {
                    String[] toks2 = line.split(" +");
                    cpuProcessBlockText.setText(toks2[1]);
                }
            }
            reader.close();
        } catch (IOException ex) {
            ex.printStackTrace();
        }catch (SecurityException | IllegalArgumentException | ActivityNotFoundException
                | NullPointerException err) {
            Log.e("exception", err + "");
        }catch(RuntimeException rterr){
            Log.e("exception", rterr + "");
        }catch(Exception err){
            Log.e("exception", err+"");
        }
    }

    //Read maximum frequency of each core
    public void readCpuMaxFreqs(){
        // For every core index whose scaling_cur_freq file exists, reads cpuinfo_max_freq in kHz
        // and adds a "CPU i" label and an "N MHz" value to two parallel views. Integer division
        // turns 1804800 kHz into 1804 MHz. Core 0 uses setText and clears older text, while later
        // cores append a new line. Each core has its own try, so an unreadable or non-numeric
        // file, which raises a caught NumberFormatException, only skips that core.
        String [] cpufreq = new String[countCpuCores()];
        for (int i = 0;i < countCpuCores(); i++){
            try {
                File f = new File("/sys/devices/system/cpu/cpu"+String.valueOf(i)+"/cpufreq/scaling_cur_freq");
                if (f.exists()){
                    String maxFreqPath = "/sys/devices/system/cpu/cpu"+String.valueOf(i)+"/cpufreq/cpuinfo_max_freq";
                    BufferedReader br = new BufferedReader(new FileReader(new File(maxFreqPath)));
                    String line;
                    while ((line = br.readLine())!= null){
                        cpufreq[i] = line;
                        int core = Integer.valueOf(cpufreq[i]) / 1000;
                        if (i == 0) {
                            cpuNumText.setText("CPU " + i);
                            cpuValText.setText(core + " MHz");
                        } else {
                            cpuNumText.append("\nCPU " + i);
                            cpuValText.append("\n" + core + " MHz");
                        }
                    }
                    if(br != null){
                        br.close();
                    }
                }
            } catch (IOException ex) {
                ex.printStackTrace();
            }catch (SecurityException | IllegalArgumentException | ActivityNotFoundException
                    | NullPointerException err) {
                Log.e("exception", err + "");
            }catch(RuntimeException rterr){
                Log.e("exception", rterr + "");
            }catch(Exception err){
                Log.e("exception", err+"");
            }
        }
    }

    //Reading the minimum frequency
    public void readCpuMinFreqs(){
        // Only core 0 writes. Its cpuinfo_min_freq in MHz starts the clock text, giving "300 MHz -
        // " for a 300000 kHz value. readCpuMaxFreq must run afterwards because it appends the
        // maximum to this text; onCreate keeps that order.
        String [] cpufreq = new String[countCpuCores()];
        for (int i = 0;i < countCpuCores(); i++){
            File f = new File("/sys/devices/system/cpu/cpu"+String.valueOf(i)+"/cpufreq/cpuinfo_min_freq");
            if (f.exists()){
                try {
                    String minFreqPath = "/sys/devices/system/cpu/cpu"+String.valueOf(i)+"/cpufreq/cpuinfo_min_freq";
                    BufferedReader br = new BufferedReader(new FileReader(new File(minFreqPath)));
                    String line;
                    while ((line = br.readLine())!= null){
                        cpufreq[i] = line;
                        int core = Integer.valueOf(cpufreq[i]) / 1000;
                        if (i == 0) {
                            cpuClockText.setText(core + " MHz - ");
                        }
                    }
                    if(br != null){
                        br.close();
                    }
                } catch (IOException ex) {
                    ex.printStackTrace();
                }catch (SecurityException | IllegalArgumentException | ActivityNotFoundException
                        | NullPointerException err) {
                    Log.e("exception", err + "");
                }catch(RuntimeException rterr){
                    Log.e("exception", rterr + "");
                }catch(Exception err){
                    Log.e("exception", err+"");
                }
            }
        }
    }

    //Reading maximum cpufreq
    public void readCpuMaxFreq(){
        // Only the highest core index appends its cpuinfo_max_freq in MHz, completing the text
        // begun by readCpuMinFreqs, for example "300 MHz - 1804 MHz". If that core's file is
        // missing, the text stays "300 MHz - ".
        String [] cpufreq = new String[countCpuCores()];
        for (int i = 0;i < countCpuCores(); i++){
            File f = new File("/sys/devices/system/cpu/cpu"+String.valueOf(i)+"/cpufreq/cpuinfo_max_freq");
            if (f.exists()){
                try {
                    String maxFreqPath = "/sys/devices/system/cpu/cpu"+String.valueOf(i)+"/cpufreq/cpuinfo_max_freq";
                    BufferedReader br = new BufferedReader(new FileReader(new File(maxFreqPath)));
                    String line;
                    while ((line = br.readLine())!= null){
                        cpufreq[i] = line;
                        int core = Integer.valueOf(cpufreq[i]) / 1000;
                        if (i == countCpuCores() - 1) {
                            cpuClockText.append(core + " MHz");
                        }
                    }
                    if(br != null){
                        br.close();
                    }
                } catch (IOException ex) {
                    ex.printStackTrace();
                }catch (SecurityException | IllegalArgumentException | ActivityNotFoundException
                        | NullPointerException err) {
                    Log.e("exception", err + "");
                }catch(RuntimeException rterr){
                    Log.e("exception", rterr + "");
                }catch(Exception err){
                    Log.e("exception", err+"");
                }
            }
        }
    }

    //Date formatting for the build time
    public String formatTime(long millis){
        // Formats a millisecond timestamp such as Build.TIME in the device's default time zone
        // with the 24-hour pattern "yyyy MM dd HH:mm:ss". A new SimpleDateFormat is made on each
        // call, so no formatter instance is shared between threads.
        Date date = new Date(millis);
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy MM dd HH:mm:ss");
        return formatter.format(date);
    }

    //Rewarded Ads reward successful
    @Override
    public void onRewarded(RewardItem reward) {
        //save and open share intent
        saveToFile("Mobileinfo.txt",reportText);
        // Runs when the rewarded video grants its reward. Saving comes first, and a failed save
        // only shows a toast, so the share chooser opens either way with the same text as its
        // body.
        shareText("Created by Sample Studio",reportText);
        Toast.makeText(this, "Thank you for sharing the report!", Toast.LENGTH_SHORT).show();
    }

    //Share intent text function
    public void shareText(String subject,String body) {
        // Wraps a text/plain ACTION_SEND in a chooser, so the user picks the target. If no
        // activity can take it, the exception is logged and nothing opens.
        try {
            Intent txtIntent = new Intent(android.content.Intent.ACTION_SEND);
            txtIntent.setType("text/plain");
            txtIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, subject);
            txtIntent.putExtra(android.content.Intent.EXTRA_TEXT, body);
            startActivity(Intent.createChooser(txtIntent, "Share"));
        }catch (SecurityException | IllegalArgumentException | ActivityNotFoundException
                | NullPointerException err) {
            Log.e("exception", err + "");
        }catch(RuntimeException rterr){
            Log.e("exception", rterr + "");
        }catch(Exception err){
            Log.e("exception", err+"");
        }
    }

    //Rewarded Ad Loading failed
    @Override
    public void onRewardedVideoAdFailedToLoad(int errorCode) {
        // The error code is not inspected; the user can retry by tapping the text row again and
        // choosing Cancel, which calls initAds.
        Toast.makeText(this, "Video failed to load.. Please try again!", Toast.LENGTH_SHORT).show();
    }


    //Text File Saving
    public void saveToFile(String fileName,String fileText){
        // Writes to the root of primary external storage, replacing any file of the same name,
        // using the platform default charset. Opening fails with FileNotFoundException when the
        // path cannot be written, for example without WRITE_EXTERNAL_STORAGE, which onStart
        // requests; the user then sees a toast.
        String path = Environment.getExternalStorageDirectory().getAbsolutePath();

        File file = new File(path,fileName); // the File to save to
        FileOutputStream output;
        try {
            output = new FileOutputStream(file);
            output.write(fileText.getBytes());
            output.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            Toast.makeText(this, "File not found!", Toast.LENGTH_LONG).show();
        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(this, "Error saving!", Toast.LENGTH_LONG).show();
        }
    }
    @Override
    public void finish() {
        // Every finish() call, including those from startActivityAndFinish and exitListener, plays
        // the right-slide transition; direct super.finish() calls skip this override and its
        // transition.
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
        super.finish();
    }

    /**
     * Needs READ_PHONE_STATE; callers invoke it only after that permission is granted, or below
     * API 23. From API 23 the ids of slots 0 and 1 are read and shown once when equal, otherwise
     * on two lines. A null id for slot 0 raises NullPointerException, which is logged and leaves
     * the view unchanged. Older levels use the single-slot getDeviceId().
     */
    public void readDeviceIds() {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                String imei1 = telephonyManager.getDeviceId(0);
                String imei2 = telephonyManager.getDeviceId(1);
                if (imei1.equals(imei2)){
                    imeiText.setText(imei1);
                } else{
                    telephonyManager.getNetworkOperatorName();
                    imeiText.setText(imei1+"\n"+imei2);
                }
            } else {
                imeiText.setText(telephonyManager.getDeviceId());
            }
        }catch (SecurityException | IllegalArgumentException | ActivityNotFoundException
                | NullPointerException err) {
            Log.e("exception", err + "");
        }catch(RuntimeException rterr){
            Log.e("exception", rterr + "");
        }catch(Exception err){
            Log.e("exception", err+"");
        }
    }

    @Override
    public void onBackPressed() {
        // Back returns explicitly to MainActivity rather than to whatever screen is below,
        // finishing this one with the slide transition.
        startActivityAndFinish(MainActivity.class);
        super.finish();
    }

    @SuppressLint("SetTextI18n")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Layout, action bar and banner setup share one try, so a failure there, such as a missing
        // action bar, is logged instead of crashing. Any throwable is caught, including
        // OutOfMemoryError.
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_report);
            ActionBar ab = getSupportActionBar();
            ab.setHomeAsUpIndicator(R.drawable.back_w);
            ab.setDisplayHomeAsUpEnabled(true);
            ab.setHomeButtonEnabled(true);
            ab.setTitle(getString(R.string.title_activity_report));

            //see admob documentation for ad loading
            AdView adView = this.findViewById(R.id.adView);
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);
        }catch (NullPointerException | OutOfMemoryError |
                IllegalStateException | SecurityException err) {
            Log.e("exception", err + "");
        }catch(RuntimeException rterr){
            Log.e("exception", rterr + "");
        }catch (Exception err){
            Log.e("exception", err+"");
        }catch (Throwable terr){
            Log.e("exception", terr+"");
            terr.printStackTrace();
        }
        // From here on the views are bound and filled. Binding must come before any reader method
        // runs, since every reader writes straight into these fields.
        vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        manufacturerText = findViewById(R.id.textManufacturer);
        modelText = findViewById(R.id.textModel);
        imeiText = findViewById(R.id.textImei);
        basebandText = findViewById(R.id.textBaseband);
        buildText = findViewById(R.id.textBuild);
        hostText = findViewById(R.id.textHost);
        serialText = findViewById(R.id.textSerial);
        systemUptimeText = findViewById(R.id.textSystemUptime);
        displaySizeText = findViewById(R.id.textDisplaySize);
        displayResolutionText = findViewById(R.id.textDisplayResolution);
        displayRefreshText = findViewById(R.id.textDisplayRefresh);
        displayPixelText =  findViewById(R.id.textDisplayPixel);
        displayDensityText =  findViewById(R.id.textDisplayDensity);
        glVendorText = findViewById(R.id.textDisplaygVendor);
        glGpuText = findViewById(R.id.textDisplaygGpu);
        glOpenglText = findViewById(R.id.textDisplaygOpengl);
        glVersionText = findViewById(R.id.textDisplaygVersion);
        cpuCoreText = findViewById(R.id.textCpuCore);
        cpuArchitectureText = findViewById(R.id.textCpuArchitecture);
        cpuBoardText = findViewById(R.id.textCpuBoard);
        cpuChipsetText = findViewById(R.id.textCpuChipset);
        cpuClockText = findViewById(R.id.textCpuClock);
        cpuInstructionText = findViewById(R.id.textCpuInstruction);
        cpuFeaturesText = findViewById(R.id.textCpuFeatures);
        cpuSerialText = findViewById(R.id.textCpuSerial);
        cpuNumText = findViewById(R.id.textCpuNum);
        cpuValText = findViewById(R.id.textCpuVal);
        cpuProcessNumText = findViewById(R.id.textCpuProcessNum);
        cpuProcessBlockText = findViewById(R.id.textCpuProcessBlock);
        osNameText = findViewById(R.id.textOSName);
        osVersionText = findViewById(R.id.textOSVersion);
        osSdkText = findViewById(R.id.textOSSdk);
        osBootloaderText = findViewById(R.id.textOSBotloader);
        osKernelText = findViewById(R.id.textOSKernel);
        osKernelVersionText = findViewById(R.id.textOSKernelVersion);
        osDalvikText = findViewById(R.id.textOSDalvik);
        osBuildIdText = findViewById(R.id.textOSBuildid);
        osFingerText = findViewById(R.id.textOSFinger);
        osPatchText = findViewById(R.id.textOSPatch);
        osBuildTimeText = findViewById(R.id.textOSBuildTime);
        simOperatorText = findViewById(R.id.textSIMOperator);
        simSerialText = findViewById(R.id.textSIMSerial);
        simCountryText = findViewById(R.id.textSIMCountry);
        simSignalText = findViewById(R.id.textSIMSignal);
        simRoamingText = findViewById(R.id.textSIMRoaming);
        simPhoneNumberText = findViewById(R.id.textSIMPhoneNumber);
        simPhoneNumberText = findViewById(R.id.textSIMPhoneNumber);
        ramValueText = findViewById(R.id.textRamValue);
        internalValueText = findViewById(R.id.textInternalValue);
        externalValueText = findViewById(R.id.textExternalValue);
        levelText = findViewById(R.id.textLevel);
        healthText = findViewById(R.id.textHealth);
        statusText = findViewById(R.id.textStatus);
        temperatureText = findViewById(R.id.textTemperature);
        voltageText = findViewById(R.id.textVoltage);
        technologyText = findViewById(R.id.textTechnology);
        capacityText = findViewById(R.id.textCapacity);
        currentCapacityText = findViewById(R.id.textCurrentCapacity);
        camResolutionText = findViewById(R.id.textCamResolution);
        camFlashText = findViewById(R.id.textCamFlash);
        camFlashModesText = findViewById(R.id.textCamFlashModes);
        camFocalLengthText = findViewById(R.id.textCamFocalLength);
        camFrontResolutionText = findViewById(R.id.textCamFrontResolution);
        camFrontFlashText = findViewById(R.id.textCamFrontFlash);
        camFrontFlashModesText = findViewById(R.id.textCamFrontFlashModes);
        camFrontFocalLengthText = findViewById(R.id.textCamFrontFocalLength);
        camFrontFocusModesText = findViewById(R.id.textCamFrontFocusModes);
        camZoomText = findViewById(R.id.textCamZoom);
        camZoomValText = findViewById(R.id.textCamZoomVal);
        camFocusModesText = findViewById(R.id.textCamFocusModes);
        camImgFormatText = findViewById(R.id.textCamImgFormat);
        camVidFormatText = findViewById(R.id.textCamVidFormat);
        camFrontImgFormatText = findViewById(R.id.textCamFrontImgFormat);
        camFrontVidFormatText = findViewById(R.id.textCamFrontVidFormat);
        dateText = findViewById(R.id.textDate);
        countryText = findViewById(R.id.textCountry);
        pdfLayout = findViewById(R.id.linearLayoutPdf);
        textLayout = findViewById(R.id.linearLayoutText);
        telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);

        //Registering broadcast receiver
        registerReceiver(this.batteryReceiver,
                new IntentFilter(Intent.ACTION_BATTERY_CHANGED));

        //Reading CPU ARCHITECTURE
        File f = new File("/proc/cpuinfo");
        // A first quick pass tests only the first line of /proc/cpuinfo for "aarch64". An empty
        // file makes readLine return null, and the resulting NullPointerException is logged. The
        // full scan below tests every line again.
        if (f.exists()) {
            try {
                BufferedReader br = new BufferedReader(new FileReader("/proc/cpuinfo"));
                String line = br.readLine();
                if (line.contains("aarch64")){
                    archBits = "64-bit";
                }
                br.close();
            } catch (IOException | SecurityException | IllegalArgumentException | ActivityNotFoundException
                    | NullPointerException err) {
                Log.e("exception", err+"");
            } catch(RuntimeException rterr){
                Log.e("exception", rterr+"");
            }catch(Exception err){
                Log.e("exception", err+"");
            }
        }

        //Start reading data
        manufacturerText.setText(Build.MANUFACTURER.toUpperCase());
        modelText.setText(Build.MODEL + " (" + Build.PRODUCT + ")");
        buildText.setText(Build.DISPLAY);
        // getRadioVersion exists from API 14, the first level above HONEYCOMB_MR2.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB_MR2) { // Ice Cream Sandwich
            basebandText.setText(Build.getRadioVersion());
        } else {
            basebandText.setText("Not Supported");
        }
        // reportText rebuilds the same locale text directly instead of reading it back from this
        // view.
        countryText.setText(Locale.getDefault().toString()+" ("+Locale.getDefault().getDisplayLanguage()+")");
        hostText.setText(Build.HOST);
        serialText.setText(Build.SERIAL);
        // Uptime is split into days, hours, minutes and seconds. For example, 93,784,000 ms is
        // 93,784 s, 1,563 min and 26 h, which is 1 day; the remainders give 2 h, 3 min and 4 s.
        // elapsedRealtime includes time spent in deep sleep.
        long elapsedMilliSec = SystemClock.elapsedRealtime();
        int seconds = (int) (elapsedMilliSec / 1000);
        int minutes =  seconds / 60;
        int hours = minutes / 60;
        int days = hours / 24;
        seconds = seconds % 60;
        minutes = minutes % 60;
        hours = hours % 24;
        systemUptimeText.setText(days+getString(R.string.days)+hours+getString(R.string.hours)+minutes+getString(R.string.minutes)+seconds+getString(R.string.seconds));
        showDisplayInfo(this);
        // getGlEsVersion gives the supported OpenGL ES version as text such as "3.2". The vendor
        // and renderer strings need a live GL context, which the surface view below provides.
        ActivityManager activityManager = (ActivityManager) this.getSystemService(ACTIVITY_SERVICE);
        ConfigurationInfo configurationInfo = activityManager.getDeviceConfigurationInfo();
        glInfoBuilder = new StringBuilder();
        glInfoBuilder.append("GL version: ").append(configurationInfo.getGlEsVersion()).append("\n");
        glVersionText.setText(glInfoBuilder.toString());
        // The renderer starts only once the view is in the window, so the view is added to
        // glVersionText's parent. onSurfaceCreated then runs on the GL thread and hides it again.
        glSurfaceView = new GLSurfaceView(this);
        glSurfaceView.setRenderer(this);
        ((ViewGroup)glVersionText.getParent()).addView(glSurfaceView);
        cpuSerialText.setText("Not Detected");
        // Core count from /sys, with 1 as the fallback when the directory cannot be listed.
        cpuCoreText.setText( countCpuCores()+"");
        File cpuinfo = new File("/proc/cpuinfo");
        if (cpuinfo.exists()) {
            // Second pass over /proc/cpuinfo, line by line. Keys are matched with a case-sensitive
            // contains, so a later matching line overwrites an earlier one. The value is the text
            // after ": ", found by indexOf(":") + 2, so "Hardware\t: XYZ" gives "XYZ". The Serial
            // view keeps "Not Detected" when no Serial line exists.
            try {
                BufferedReader br = new BufferedReader(new FileReader("/proc/cpuinfo"));
                String aLine;
                while ((aLine = br.readLine()) != null) {
                    if ((aLine.contains("Processor"))) {
                        cpuArchitectureText.setText(aLine.substring(aLine.indexOf(":")+2, aLine.length()));
                    }
                    if ((aLine.contains("Features"))) {
                        cpuFeaturesText.setText(aLine.substring(aLine.indexOf(":")+2, aLine.length()));
                    }
                    if ((aLine.contains("Hardware"))) {
                        cpuChipsetText.setText(aLine.substring(aLine.indexOf(":")+2, aLine.length()));
                    }
                    if ((aLine.contains("Serial"))) {
                        cpuSerialText.setText(aLine.substring(aLine.indexOf(":")+2, aLine.length()));
                    }
                    if ((aLine.contains("aarch64"))) {
                        archBits = "64-bit";
                    }
                }
                if(br!=null) {
                    br.close();
                }
            } catch (IOException | SecurityException | IllegalArgumentException | ActivityNotFoundException
                    | NullPointerException err) {
                Log.e("exception", err + "");
            }catch(RuntimeException rterr){
                Log.e("exception", rterr + "");
            }catch(Exception err){
                Log.e("exception", err+"");
            }
        }
        // Placed after both cpuinfo passes so that archBits already reflects any "aarch64" line.
        cpuBoardText.setText(Build.BOARD + " [" + archBits + "]");
        // CPU_ABI and CPU_ABI2 are the deprecated primary and secondary ABI fields, shown for
        // example as "armeabi-v7a, armeabi".
        cpuInstructionText.setText(Build.CPU_ABI + ", " + Build.CPU_ABI2);
        // Order matters: readCpuMinFreqs starts the clock text with setText and readCpuMaxFreq
        // appends to it, so swapping them would lose the minimum.
        readCpuMaxFreqs();
        readCpuMinFreqs();
        readCpuMaxFreq();
        readProcStat();

        // Looks up the codename for the running API level; containsKey avoids a null for levels
        // missing from the map.
        int sdkInt = Build.VERSION.SDK_INT;
        String codename = "UnKnown";
        if (sdkCodenames.containsKey(sdkInt)) {
            codename = sdkCodenames.get(sdkInt);
        }

        osNameText.setText(codename);
        osVersionText.setText(Build.VERSION.RELEASE);
        osSdkText.setText(Integer.toString(sdkInt));
        osBootloaderText.setText(Build.BOOTLOADER);
        // Standard Java system properties: os.name is the kernel name, os.version the kernel
        // release string and java.vm.version the runtime VM version.
        osKernelText.setText(System.getProperty("os.name"));
        osKernelVersionText.setText(System.getProperty("os.version"));
        osDalvikText.setText(System.getProperty("java.vm.version"));
        osBuildIdText.setText(Build.ID);
        osFingerText.setText(Build.FINGERPRINT);
        try {
            osPatchText.setText(Build.VERSION.SECURITY_PATCH);
        } catch (NoSuchFieldError e) {
            // field missing on older platforms
            osPatchText.setText("Up to Date");
        }
        // Build.TIME is the build timestamp in milliseconds.
        osBuildTimeText.setText(formatTime(Build.TIME));
        // Memory and storage are read before reportText is built, since the report copies these
        // views' text.
        readMemory();
        readStorage();
        // Uses the system feature flag, which covers a flash on any camera of the device;
        // per-camera flash details come from readBackCameraInfo and readFrontCameraInfo.
        if (getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH)){
            camFlashText.setText("Yes");
        }
        else {
            camFlashText.setText("No");
        }

        // init a PowerProfile Instance:
        Object powerProfile = null;
        // Same hidden PowerProfile lookup as in batteryReceiver, done here so the report has a
        // capacity. On failure batteryCapacityMah keeps 0.0 and the report reads "0 mAh".
        try {
            powerProfile = Class
                    .forName("com.android.internal.os.PowerProfile")
                    .getConstructor(Context.class).newInstance(this.getApplicationContext());
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // invoke returns the primitive double boxed as a Double, so the cast unboxes it into
            // the field.
            batteryCapacityMah = (Double) Class.forName("com.android.internal.os.PowerProfile")
                    .getMethod("getAveragePower", String.class)
                    .invoke(powerProfile, "battery.capacity");
        } catch (Exception e) {
            e.printStackTrace();
        }

        Calendar c = Calendar.getInstance();
        // getDateTimeInstance uses the default locale with medium date and time styles; the same
        // string is reused at the foot of the report.
        String formattedDate = DateFormat.getDateTimeInstance().format(c.getTime());
        dateText.setText(formattedDate.toString());

        // Snapshot of the views' text at this point, in sections for device, display, CPU, OS and
        // storage separated by "=" banners. The SIM, camera, device-id and battery views and the
        // GL vendor strings are not part of it. The battery capacity is taken from the field
        // rather than from a view.
        reportText = "===========\n"+getString(R.string.title_activity_device)+"\n===========\n"+
                getString(R.string.dev_manufaturer)+": "+manufacturerText.getText().toString()+"\n"+
                getString(R.string.dev_model)+": "+modelText.getText().toString()+"\n"+
                getString(R.string.dev_build)+": "+buildText.getText().toString()+"\n"+
                getString(R.string.dev_baseband)+": "+basebandText.getText().toString()+"\n"+
                getString(R.string.dev_host)+": "+hostText.getText().toString()+"\n"+
                getString(R.string.dev_serial)+": "+serialText.getText().toString()+"\n"+
                getString(R.string.sim_country)+": "+Locale.getDefault().toString()+" ("+Locale.getDefault().getDisplayLanguage()+")"+"\n"+
                getString(R.string.dev_systemuptime)+": "+systemUptimeText.getText().toString()+"\n"+
                getString(R.string.batteryCapapcity)+": "+String.format("%.0f", batteryCapacityMah)+" mAh"+
                "\n\n============\n"+getString(R.string.title_activity_display)+"\n============\n"+
                getString(R.string.display_size)+": "+displaySizeText.getText().toString()+"\n"+
                getString(R.string.display_resolution)+": "+displayResolutionText.getText().toString() +"\n"+
                getString(R.string.display_refresh)+": "+displayRefreshText.getText().toString() +"\n"+
        getString(R.string.display_density)+": "+displayDensityText.getText().toString() +"\n"+
                getString(R.string.display_pixel)+": "+" \n"+displayPixelText.getText().toString() +"\n"+
                getString(R.string.displayg_version)+": "+glVersionText.getText().toString() +"\n"+
                "====\n"+getString(R.string.main_cpu)+"\n====\n"+
                getString(R.string.cpu_core)+": "+cpuCoreText.getText().toString()+"\n"+
                getString(R.string.cpu_archiyecture)+": "+cpuArchitectureText.getText().toString()+"\n"+
                getString(R.string.dev_board)+": "+cpuBoardText.getText().toString()+"\n"+
                getString(R.string.cpu_chipset)+": "+cpuChipsetText.getText().toString()+"\n"+
                getString(R.string.cpu_clock)+": "+cpuClockText.getText().toString()+"\n"+
                getString(R.string.cpu_instruction)+": "+cpuInstructionText.getText().toString()+"\n"+
                getString(R.string.cpu_serial)+": "+cpuSerialText.getText().toString()+"\n"+
                getString(R.string.cpu_processnum)+": "+cpuProcessNumText.getText().toString()+"\n"+
                getString(R.string.cpu_processblock)+": "+cpuProcessBlockText.getText().toString()+"\n"+
                getString(R.string.cpu_features)+": "+cpuFeaturesText.getText().toString()+"\n\n"+
                "=======\n"+getString(R.string.title_activity_os)+"\n=======\n"+
        getString(R.string.os_name)+": "+osNameText.getText().toString()+"\n"+
                getString(R.string.os_version)+": "+osVersionText.getText().toString()+"\n"+
                getString(R.string.os_sdk)+": "+osSdkText.getText().toString()+"\n"+
                getString(R.string.dev_bootloader)+": "+osBootloaderText.getText().toString()+"\n"+
                getString(R.string.os_kernel)+": "+osKernelText.getText().toString()+"\n"+
                getString(R.string.os_kernel_version)+": "+osKernelVersionText.getText().toString()+"\n"+
                getString(R.string.os_dalvik_version)+": "+osDalvikText.getText().toString()+"\n"+
                getString(R.string.os_buildid)+": "+osBuildIdText.getText().toString()+"\n"+
                getString(R.string.dev_finger)+": "+osFingerText.getText().toString()+"\n"+
                getString(R.string.os_buildtime)+": "+osBuildTimeText.getText().toString()+"\n"+
                getString(R.string.os_patch)+": "+osPatchText.getText().toString()+"\n\n"+
                "=======\n"+getString(R.string.main_storage)+"\n=======\n"+
                getString(R.string.main_ram)+": "+" \n"+ramValueText.getText().toString()+"\n"+
                getString(R.string.main_storage)+": "+" \n"+internalValueText.getText().toString()+"\n"+
                getString(R.string.main_sdcard)+": "+" \n"+externalValueText.getText().toString()+"\n"+
                "\n=========================\n"+getString(R.string.app_name)+"\n"+
                getString(R.string.report_created)+"\n"+formattedDate+"\n"+getString(R.string.copyRight)+
                "\nwww.samplestudio.example"+"\n=========================";
        // Tapping the text row asks for support. OK hands off to AppActions.openProVersion. Cancel
        // calls initAds, whose loaded callback shows the rewarded video and whose reward callback
        // saves and shares reportText. Each tap and button press vibrates for 50 ms.
        textLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                vibrator.vibrate(50);
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(ReportActivity.this);
                alertDialogBuilder.setTitle(getString(R.string.helpDeveloper))
                        .setMessage(getString(R.string.thanksReward))
                        .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                vibrator.vibrate(50);
                                AppActions.openProVersion(ReportActivity.this);
                            }
                        })
                        .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                vibrator.vibrate(50);
                                initAds();
                            }
                        });
                AlertDialog alertDialog = alertDialogBuilder.create();
                alertDialog.show();
            }
        });
        // Tapping this row only calls AppActions.rateApp; nothing here produces a file.
        pdfLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                vibrator.vibrate(50);
                AppActions.rateApp(ReportActivity.this);
            }
        });
        }

    /**
     * Runs on the main thread for the sticky ACTION_BATTERY_CHANGED broadcast registered in
     * onCreate and for each later change. It rebuilds the health, status, voltage, temperature,
     * technology and level views, and adds a charging estimate when plugged in. It then reads the
     * design capacity through PowerProfile to fill the capacity views and append a discharge
     * estimate.
     */
    public BroadcastReceiver batteryReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // level and percentage read the same extra. scale is read but not used, so percentage
            // equals a real percent only where the scale is 100.
            int level = intent.getIntExtra("level", -1);
            int percentage = intent.getIntExtra("level", -1);
            @SuppressWarnings("unused") int scale = intent.getIntExtra("scale", -1);
            // Temperature arrives in tenths of a degree Celsius and voltage in millivolts; the
            // defaults -1 and 0 are used when an extra is missing.
            int temperature = intent.getIntExtra("temperature", -1);
            int plugged = intent.getIntExtra("plugged",-1);
            int chargeVoltage = intent.getIntExtra("voltage", 0);
            @SuppressWarnings("unused") boolean present = intent.getExtras().getBoolean("present");
            String chargeTechnology = intent.getExtras().getString("technology");
            // True only for the USB, AC or wireless plug types. An unplugged battery reports 0 and
            // a missing extra gives -1, and both are false.
            final boolean charging = (plugged == BatteryManager.BATTERY_PLUGGED_USB)
                    || (plugged == BatteryManager.BATTERY_PLUGGED_AC || plugged
                    == BatteryManager.BATTERY_PLUGGED_WIRELESS);
            final boolean usbCharging = plugged == BatteryManager.BATTERY_PLUGGED_USB;
            final boolean acCharging = plugged == BatteryManager.BATTERY_PLUGGED_AC;
            final boolean wirelessCharging = plugged == BatteryManager.BATTERY_PLUGGED_WIRELESS;

            // Independent if tests map each health code to a string; codes not listed leave an
            // empty string in the view.
            int health = intent.getIntExtra(BatteryManager.EXTRA_HEALTH, -1);
            String healthString = "";
            if (health == BatteryManager.BATTERY_HEALTH_COLD) {
                healthString = context.getString(R.string.cold);
            }
            if (health == BatteryManager.BATTERY_HEALTH_DEAD) {
                healthString = context.getString(R.string.dead);
            }
            if (health == BatteryManager.BATTERY_HEALTH_GOOD) {
                healthString = context.getString(R.string.good );
            }
            if(health==BatteryManager.BATTERY_HEALTH_OVER_VOLTAGE){
                healthString = context.getString(R.string.overVoltage );
            }
            if(health==BatteryManager.BATTERY_HEALTH_OVERHEAT){
                healthString = context.getString(R.string.overHeated );
            }
            if(health==BatteryManager.BATTERY_HEALTH_UNKNOWN){
                healthString = context
                        .getString(R.string.healthNotKnown );
            }
            if (health == BatteryManager.BATTERY_HEALTH_UNSPECIFIED_FAILURE) {
                healthString = context
                        .getString(R.string.healthUnknown);
            }
            healthText.setText(healthString);
            // Status is mapped the same way; when charging, the resulting text is later extended
            // with the plug type and estimates.
            int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
            String statusString = "";
            if (status == BatteryManager.BATTERY_STATUS_CHARGING) {
                statusString = context.getString(R.string.charging);
            }
            if (status == BatteryManager.BATTERY_STATUS_DISCHARGING) {
                statusString = context.getString(R.string.disCharging);
            }
            if (status == BatteryManager.BATTERY_STATUS_FULL) {
                statusString = context.getString(R.string.batteryFull);
            }
            if (status==BatteryManager.BATTERY_STATUS_NOT_CHARGING){
                statusString = context.getString(R.string.notCharging);
            }
            if (status==BatteryManager.BATTERY_STATUS_UNKNOWN){
                statusString = context.getString(R.string.statusUnknown);
            }
            statusText.setText(statusString);
            // Example: 312 becomes 31.2 degrees Celsius and 88.16 Fahrenheit, shown as "88.2"
            // after one-decimal formatting; 4200 mV becomes "4.20" V.
            float celsius = (float) temperature / 10;
            float fahrenheit;
            fahrenheit = (celsius * 9 / 5) + 32;
            String fahrenheitString = String.format("%.1f", fahrenheit);
            String voltageString = String.format("%.2f", ((float) chargeVoltage / 1000));

            //Battery Calculation
            int percentToFull = 104 - percentage;
            // The charge estimate counts from 104 instead of 100, at 3 minutes per percent on AC
            // and 5 on USB or wireless. At 60% that is 44 points: 132 min (2h 12m) on AC and 220
            // min (3h 40m) on USB. At 100% it is 4 points: 12 min on AC and 20 min on USB.
            int timeAc = percentToFull * 3;
            int hoursAc = timeAc / 60;
            int minutesAc = timeAc % 60;
            int timeUsb = percentToFull * 5;
            int hoursUsb = timeUsb / 60;
            int minutesUsb = timeUsb % 60;

            // While unplugged nothing is appended here; each matching plug type appends its label
            // and estimate to the status text set above. At 100%, a FULL status adds a full line,
            // while a CHARGING status replaces everything with the trickle estimate.
            if (charging) {
                if (usbCharging) {
                    statusText.append(new StringBuilder().append(" (").append("USB")
                            .append(")").toString());
                    statusText.append("\n" + context.getString(R.string.charging_left)
                    + "\n" + hoursUsb + "h " + minutesUsb + "m");
                    if (percentage == 100) {
                        if (status == BatteryManager.BATTERY_STATUS_FULL) {
                            statusText.append("\n"
                                    + context.getString(R.string.batteryFull));
                        }
                        if (status == BatteryManager.BATTERY_STATUS_CHARGING) {
                            // At 100% but still reporting CHARGING, the estimate becomes
                            // percentToFull + usbTrickleOffset, which is 4 + 20 = 24 min the first
                            // time. Each broadcast lowers the offset by one, down to a floor of 3.
                            // The offset is shared with the wireless branch.
                            int remainingTime = percentToFull + usbTrickleOffset;
                            int hours = remainingTime / 60;
                            int minutes = remainingTime % 60;
                            // setText discards the label and estimate appended a moment ago, so
                            // the trickle text replaces them rather than following them.
                            statusText.setText(statusString);
                            statusText.append(new StringBuilder().append(" (").append("USB")
                                    .append(")").toString());
                            statusText.append("\n" + context.getString(R.string.charging_left)
                                    + "\n" + hours + "h " + minutes + "m (Trickle Charge)");
                            usbTrickleOffset = usbTrickleOffset - 1;
                            if (usbTrickleOffset < 3) {
                                usbTrickleOffset = 3;
                            }
                        }
                    }

                }
                if (acCharging) {
                    statusText.append(new StringBuilder().append(" (").append("AC")
                            .append(")").toString());
                    statusText.append("\n"+context.getString(R.string.charging_left)
                            + "\n" + hoursAc + "h " + minutesAc + "m");
                    if (percentage == 100) {
                        if (status == BatteryManager.BATTERY_STATUS_FULL) {
                            statusText.append("\n"
                                    + context.getString(R.string.batteryFull));
                        }
                        if (status == BatteryManager.BATTERY_STATUS_CHARGING) {
                            // AC trickle estimate: 4 + 10 = 14 min on the first broadcast,
                            // dropping by one per broadcast to 4 + 2 = 6 min.
                            int remainingTime = percentToFull + acTrickleOffset;
                            int hours = remainingTime / 60;
                            int minutes = remainingTime % 60;
                            statusText.setText(statusString);
                            statusText.append(new StringBuilder().append(" (")
                                    .append("AC").append(")").toString());
                            statusText.append("\n"+context.getString(R.string.charging_left)
                                    + "\n" + hours + "h " + minutes + "m (Trickle Charge)");
                            acTrickleOffset = acTrickleOffset - 1;
                            if (acTrickleOffset < 2) {
                                acTrickleOffset = 2;
                            }
                        }
                    }
                }
                // Wireless uses the USB rate of 5 minutes per percent for its estimate.
                if (wirelessCharging) {
                    statusText.append(new StringBuilder().append(" (")
                            .append("Wireless").append(")").toString());
                    statusText.append("\n"+context.getString(R.string.charging_left)
                            + "\n" + hoursUsb + "h " + minutesUsb + "m");
                    if (percentage == 100) {
                        if (status == BatteryManager.BATTERY_STATUS_FULL) {
                            statusText.append("\n"
                                    + context.getString(R.string.batteryFull));
                        }
                        if (status == BatteryManager.BATTERY_STATUS_CHARGING) {
                            int remainingTime = percentToFull + usbTrickleOffset;
                            int hours = remainingTime / 60;
                            int minutes = remainingTime % 60;
                            statusText.setText(statusString);
                            statusText.append(new StringBuilder().append(" (")
                                    .append("Wireless").append(")").toString());
                            statusText.append("\n"+context.getString(R.string.charging_left)
                                    + "\n" + hours + "h " + minutes + "m (Trickle Charge)");
                            usbTrickleOffset = usbTrickleOffset - 1;
                            if (usbTrickleOffset < 3) {
                                usbTrickleOffset = 3;
                            }
                        }
                    }
                }
            }
            voltageText.setText(voltageString + " V");
            // celsius is a float, so the text reads, for example, "31.2 °C" from Float's default
            // formatting.
            temperatureText.setText(celsius+" "+"\u00B0C");
            showFahrenheitNext = true;
            // A new listener is attached on every broadcast, capturing that broadcast's values.
            // showFahrenheitNext goes back to true on every broadcast, so the next tap switches to
            // Fahrenheit.
            temperatureText.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if(showFahrenheitNext){
                        temperatureText.setText(fahrenheitString+" "+"\u00B0F");
                        showFahrenheitNext=false;
                    }else{
                        temperatureText.setText(celsius+" "+"\u00B0C");
                        showFahrenheitNext=true;
                    }
                }
            });

            // technology is the battery chemistry string from the broadcast, such as "Li-ion".
            technologyText.setText(chargeTechnology);
            levelText.setText(level+"%");

            //Battery Capacity Calculation
            Object powerProfile = null;

            // PowerProfile is a hidden platform class reached through reflection. If it cannot be
            // created, powerProfile stays null, the invoke below throws, and the catch leaves
            // the capacity fields unchanged.
            try {
                powerProfile = Class
                        .forName("com.android.internal.os.PowerProfile")
                        .getConstructor(Context.class).newInstance(context);
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                // Read again on every broadcast; the catch chain below keeps a failed lookup from
                // affecting the views already set above.
                batteryCapacityMah = (Double) Class
                        .forName("com.android.internal.os.PowerProfile")
                        .getMethod("getAveragePower", String.class)
                        .invoke(powerProfile, "battery.capacity");

                // The charge left in mAh scales the design capacity by the level: 3000 mAh at 60%
                // gives 1800 mAh.
                double currentCap = batteryCapacityMah * percentage / 100;

                // Capacities below 100 mAh are not printed as numbers; the batteryPower string is
                // shown in both views instead.
                if (batteryCapacityMah < 100) {
                    capacityText.setText(getString(R.string.batteryPower));
                    currentCapacityText.setText(getString(R.string.batteryPower));
                }else{
                    capacityText.setText(String.format("%.0f", batteryCapacityMah)+ " mAh");
                    currentCapacityText.setText(String.format("%.0f", currentCap)+ " mAh");
                }
                // Discharge estimate: the level is multiplied by a minutes-per-percent figure
                // chosen by capacity band, from 7 below 1500 mAh up to 45 at 4000 mAh and above.
                // The bands are tested in order and each lower bound continues where the previous
                // upper bound ends, so any capacity lands in exactly one. For example, 3000 mAh at
                // 50% uses 31, giving 1550 min, shown as "25h 50m". The line is appended whether
                // or not the device is charging.
                if (batteryCapacityMah < 1500) {
                    int timeInMinutes= level*7;
                    int hours = (int) timeInMinutes / 60;
                    int minutes = (int) timeInMinutes % 60;
                    statusText.append("\n"+context.getString(R.string.remaining1)+"\n"+hours+"h "+minutes+"m");
                }else if(batteryCapacityMah >1499 && batteryCapacityMah<1800){
                    int timeInMinutes = level*10;
                    int hours = (int) timeInMinutes / 60;
                    int minutes = (int) timeInMinutes % 60;
                    statusText.append("\n"+context.getString(R.string.remaining1)+"\n"+hours+"h "+minutes+"m");
                }else if(batteryCapacityMah >1799 && batteryCapacityMah<2000){
                    int timeInMinutes= level*12;
                    int hours = (int) timeInMinutes / 60;
                    int minutes = (int) timeInMinutes % 60;
                    statusText.append("\n"+context.getString(R.string.remaining1)+"\n"+hours+"h "+minutes+"m");
                }else if(batteryCapacityMah >1999 && batteryCapacityMah<2200){
                    int timeInMinutes= level*15;
                    int hours = (int) timeInMinutes / 60;
                    int minutes = (int) timeInMinutes % 60;
                    statusText.append("\n"+context.getString(R.string.remaining1)+"\n"+hours+"h "+minutes+"m");
                }else if(batteryCapacityMah >2199 && batteryCapacityMah<2400){
                    int timeInMinutes= level*18;
                    int hours = (int) timeInMinutes / 60;
                    int minutes = (int) timeInMinutes % 60;
                    statusText.append("\n"+context.getString(R.string.remaining1)+"\n"+hours+"h "+minutes+"m");
                }else if(batteryCapacityMah >2399 && batteryCapacityMah<2600){
                    int timeInMinutes= level*21;
                    int hours = (int) timeInMinutes / 60;
                    int minutes = (int) timeInMinutes % 60;
                    statusText.append("\n"+context.getString(R.string.remaining1)+"\n"+hours+"h "+minutes+"m");
                }else if(batteryCapacityMah >2599 && batteryCapacityMah<2800){
                    int timeInMinutes= level*25;
                    int hours = (int) timeInMinutes / 60;
                    int minutes = (int) timeInMinutes % 60;
                    statusText.append("\n"+context.getString(R.string.remaining1)+"\n"+hours+"h "+minutes+"m");
                }else if(batteryCapacityMah >2799 && batteryCapacityMah<3000){
                    int timeInMinutes= level*28;
                    int hours = (int) timeInMinutes / 60;
                    int minutes = (int) timeInMinutes % 60;
                    statusText.append("\n"+context.getString(R.string.remaining1)+"\n"+hours+"h "+minutes+"m");
                }else if(batteryCapacityMah >2999 && batteryCapacityMah<3200){
                    int timeInMinutes= level*31;
                    int hours = (int) timeInMinutes / 60;
                    int minutes = (int) timeInMinutes % 60;
                    statusText.append("\n"+context.getString(R.string.remaining1)+"\n"+hours+"h "+minutes+"m");
                }else if(batteryCapacityMah >3199 && batteryCapacityMah<3400){
                    int timeInMinutes= level*35;
                    int hours = (int) timeInMinutes / 60;
                    int minutes = (int) timeInMinutes % 60;
                    statusText.append("\n"+context.getString(R.string.remaining1)+"\n"+hours+"h "+minutes+"m");
                }else if(batteryCapacityMah >3399 && batteryCapacityMah<3600){
                    int timeInMinutes= level*38;
                    int hours = (int) timeInMinutes / 60;
                    int minutes = (int) timeInMinutes % 60;
                    statusText.append("\n"+context.getString(R.string.remaining1)+"\n"+hours+"h "+minutes+"m");
                }else if(batteryCapacityMah >3599 && batteryCapacityMah<4000){
                    int timeInMinutes= level*41;
                    int hours = (int) timeInMinutes / 60;
                    int minutes = (int) timeInMinutes % 60;
                    statusText.append("\n"+context.getString(R.string.remaining1)+"\n"+hours+"h "+minutes+"m");
                }else if(batteryCapacityMah >3999){
                    // percentage holds the same value as level, so this band follows the same rule
                    // as the others.
                    int timeInMinutes= percentage*45;
                    int hours = (int) timeInMinutes / 60;
                    int minutes = (int) timeInMinutes % 60;
                    statusText.append("\n"+context.getString(R.string.remaining1)+"\n"+hours+"h "+minutes+"m");
                }
            } catch (NullPointerException nuerr) {
                Log.e("exception", nuerr + "");
            } catch (IllegalStateException isErr) {
                Log.e("exception", isErr + "");
            } catch (SecurityException secErr) {
                Log.e("exception", secErr + "");
            } catch (RuntimeException rterr){
                Log.e("exception", rterr + "");
            } catch (Exception err) {
                Log.e("exception", err+"");
            } catch (Throwable terr){
                Log.e("exception", terr+"");
                terr.printStackTrace();
            }
        }
    };

    /**
     * Shared by both buttons of the exit dialog and switched on the button id. The positive button
     * thanks the user and finishes with the slide transition; the negative one just closes the
     * dialog.
     */
    DialogInterface.OnClickListener exitListener = new DialogInterface.OnClickListener() {
        public void onClick(DialogInterface dialog, int id) {
            switch (id){
                case DialogInterface.BUTTON_POSITIVE:
                    Toast.makeText(ReportActivity.this, getString(R.string.thanksExit), Toast.LENGTH_SHORT).show();
                    ReportActivity.this.finish();
                    break;
                case DialogInterface.BUTTON_NEGATIVE:
                    dialog.cancel();
                    break;
            }
        }
    };

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_report, menu);
        // Icons are set in code after inflation, replacing any icons given in the menu resource.
        menu.findItem(R.id.action_rateapp).setIcon(R.drawable.star_3);
        menu.findItem(R.id.action_whatsapp).setIcon(R.drawable.ws);
        menu.findItem(R.id.action_fb).setIcon(R.drawable.fo_logo);
        return true;
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Each handled item vibrates for 50 ms, acts and returns true; unknown ids go to the
        // superclass.
        int id = item.getItemId();
        if (id == R.id.action_rateapp) {
            vibrator.vibrate(50);
            AppActions.rateApp(this);
            return true;
        }
        if (id == R.id.action_whatsapp) {
            vibrator.vibrate(50);
            AppActions.shareWithWhatsApp(this);
            return true;
        }
        if (id == R.id.action_fb) {
            vibrator.vibrate(50);
            AppActions.openFacebook(this);
            return true;
        }
        if (id == R.id.menu_exit) {
            vibrator.vibrate(50);
            // Confirmation dialog; both buttons route through exitListener, which tells them apart
            // by id.
            new AlertDialog.Builder(ReportActivity.this)
                    .setMessage(getString(R.string.exitSure))
                    .setPositiveButton(getString(R.string.btnOk),
                            exitListener).setNegativeButton(getString(R.string.btnCancel),exitListener).show();
            return true;
        }
        if (id == R.id.menu_about) {
            vibrator.vibrate(50);
            // Above API 15 the About screen opens with an explicit slide-left ActivityOptions
            // bundle. super.finish() bypasses this class's finish() and its
            // overridePendingTransition call. Below that level startActivityAndFinish is used
            // instead.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
                try {
                    Intent intent = new Intent(ReportActivity.this, AboutActivity.class);
                    Bundle animationBundle =
                            ActivityOptions.makeCustomAnimation(ReportActivity.this, R.anim.slide_in_left, R.anim.slide_out_left)
                                    .toBundle();
                    startActivity(intent, animationBundle);
                    //finish current activity
                    super.finish();
                }catch (Exception err){
                    Log.e("exception", err+"");
                }
            } else {
                startActivityAndFinish(AboutActivity.class);
                super.finish();
            }
            return true;
        }
        if (id == R.id.menu_pro) {
            vibrator.vibrate(50);
            AppActions.openProVersion(this);
            return true;
        }
        if (id == R.id.menu_language) {
            try {
                vibrator.vibrate(50);
                // The interstitial is requested and shown from its own loaded callback, while the
                // locale screen is started right away without waiting for it.
                loadInterstitial();
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
                    try {
                        Intent intent = new Intent(ReportActivity.this, LocaleActivity.class);
                        Bundle animationBundle =
                                ActivityOptions.makeCustomAnimation(ReportActivity.this, R.anim.slide_in_left, R.anim.slide_out_left)
                                        .toBundle();
                        startActivity(intent, animationBundle);
                        //finish current activity
                        super.finish();
                    }catch (Exception err){
                        Log.e("exception", err+"");
                    }
                } else {
                    Intent intent = new Intent(ReportActivity.this, LocaleActivity.class);
                    startActivity(intent);
                    super.finish();
                }
            }catch (NullPointerException | IllegalStateException | SecurityException err) {
                Log.e("exception", err + "");
            }catch (RuntimeException rterr){
                Log.e("exception", rterr + "");
            }catch (Exception err){
                Log.e("exception", err+"");
            }catch (Throwable terr){
                Log.e("exception", terr+"");
                terr.printStackTrace();
            }
            return true;
        }
        // The action-bar up arrow behaves like Back: it opens MainActivity and finishes this
        // screen.
        if(id==android.R.id.home){
            vibrator.vibrate(50);
            startActivityAndFinish(MainActivity.class);
            super.finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public void readSimDetails(){
        try {
            // Creates and registers a new signal listener, then fills operator, serial and
            // country, each in its own try so one failure does not hide the others. Needs
            // READ_PHONE_STATE. Callers run it after readSimInfo, so the signalListener field ends
            // up holding this registered listener.
            signalListener = new SignalListener();
            telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
            telephonyManager.listen(signalListener, PhoneStateListener.LISTEN_SIGNAL_STRENGTHS);
            try {
                String operatorName = telephonyManager.getNetworkOperatorName();
                // An empty operator name is taken as no SIM, so the operator, signal and phone
                // number views all show the nosim text. A later signal callback can still
                // overwrite the signal view.
                if (operatorName.equals("")) {
                    simOperatorText.setText(R.string.nosim);
                    simSignalText.setText(R.string.nosim);
                    simPhoneNumberText.setText(R.string.nosim);
                } else {
                    simOperatorText.setText(operatorName.toUpperCase());
                }
            }catch (NullPointerException err) {
                Log.e("SIM1 Err:", err + "");
                simOperatorText.setText(R.string.nosim);
            }catch (Exception err){
                Log.e("exception", err+"");
                simOperatorText.setText(R.string.nosim);
            }
            try {
                // A null serial number raises NullPointerException on equals, which is caught and
                // shown as nosim, just like an empty one.
                String simSerialNumber = telephonyManager.getSimSerialNumber();
                if (simSerialNumber.equals("")) {
                    simSerialText.setText(R.string.nosim);
                }else{
                    simSerialText.setText(simSerialNumber);
                }
            } catch (NullPointerException err) {
                simSerialText.setText(R.string.nosim);
            }catch (Exception err){
                Log.e("exception", err+"");
                simSerialText.setText(R.string.nosim);
            }
            try {
                String simCountry = telephonyManager.getSimCountryIso();
                if (simCountry.equals("")) {
                    simCountryText.setText(R.string.nosim);
                }else{
                    simCountryText.setText(simCountry);
                }
            } catch (NullPointerException err) {
                simCountryText.setText(R.string.nosim);
            }catch (Exception err){
                Log.e("exception", err+"");
                simCountryText.setText(R.string.nosim);
            }
        }catch(NullPointerException err){
            // Reached when listen or getNetworkOperatorName throws NullPointerException outside
            // the inner tries; every SIM view then shows nosim.
            Log.e("SIM2 Err:", err+"");
            simOperatorText.setText(R.string.nosim);
            simSerialText.setText(R.string.nosim);
            simCountryText.setText(R.string.nosim);
            simSignalText.setText(R.string.nosim);
            simPhoneNumberText.setText(R.string.nosim);
        }catch (SecurityException | IllegalArgumentException | ActivityNotFoundException err) {
            Log.e("exception", err + "");
        }catch(RuntimeException rterr){
            Log.e("exception", rterr + "");
        }catch(Exception err){
            Log.e("exception", err+"");
        }
    }
    /**
     * Fills the external and internal storage views. The external size comes from StatFs on a
     * directory chosen from the mount table returned by getMountPoints, with /mnt/extSdCard and
     * /mnt/sdcard as fallbacks. The internal size comes from StatFs on the data directory. All
     * failures are logged and leave the affected view unchanged.
     */
    public void readStorage() {
        try {
            File[] storage = ContextCompat.getExternalFilesDirs(this, null);
            // getExternalFilesDirs gives one entry per shared storage volume, with null for an
            // unavailable one. At least two non-null entries means a secondary volume is present,
            // and only then is an external size looked up; otherwise the view shows sdnotfound.
            // The internal partition is measured in either case.
            if (storage.length > 1 && storage[0] != null && storage[1] != null) {
                try {
                if(new File(getMountPoints().toString())!=null){
                    // A HashSet's toString is "[]" when empty, so this branch handles the case
                    // where getMountPoints found no card mounts and falls back to fixed /mnt
                    // paths.
                    if(getMountPoints().toString().contains("[]")){
                        File dir = new File("/mnt");
                        File extSdCardDir = new File("/mnt/extSdCard");
                        File sdCardDir = new File("/mnt/sdcard");
                        if (dir.exists() && dir.isDirectory()) {
                            File[] files = dir.listFiles();
                            if (files != null && files.length > 0) {
                                for (File file : files) {
                                    if (file.equals(extSdCardDir)) {
                                        StatFs stat = new StatFs(file.getAbsolutePath());
                                        // Casting the block size to long before multiplying keeps
                                        // the product in long arithmetic. For example, 4096-byte
                                        // blocks times 15,000,000 blocks is 61,440,000,000 bytes,
                                        // far above Integer.MAX_VALUE.
                                        long availableSpace = (long) stat.getBlockSize()*stat.getAvailableBlocks();
                                        long totalSpace = (long) stat.getBlockSize()*stat.getBlockCount();
                                        if (totalSpace > 0) {
                                            externalValueText.setText(getString(R.string.total) +formatBytes(totalSpace)+"\n"+getString(R.string.free)+ formatBytes(availableSpace));
                                            // When /mnt/extSdCard reports a positive size, the
                                            // loop stops and its values stay, whatever came
                                            // before. /mnt/sdcard never stops the loop, so a later
                                            // extSdCard entry can overwrite it.
                                            break;
                                        } else {
                                            externalValueText.setText(R.string.sdnotfound);
                                        }
                                    } else if (file.equals(sdCardDir)) {
                                        StatFs stat = new StatFs(file.getAbsolutePath());
                                        long availableSpace = (long) stat.getBlockSize()*stat.getAvailableBlocks();
                                        long totalSpace = (long) stat.getBlockSize()*stat.getBlockCount();
                                        if (totalSpace > 0) {
                                            externalValueText.setText(getString(R.string.total) +formatBytes(totalSpace)+"\n"+getString(R.string.free)+ formatBytes(availableSpace));
                                        } else {
                                            externalValueText.setText(R.string.sdnotfound);
                                        }
                                    }
                                }
                            }
                        }
                    }else{
                        // The set's text is split on "]" and "/", and every segment that contains
                        // none of "[", "mnt" or "media" is tried as a directory name under
                        // /storage. For "[/storage/sdcard1]" the segments are "[", "storage" and
                        // "sdcard1", so /storage/storage and /storage/sdcard1 are tried. A later
                        // matching segment can overwrite an earlier result, since break only
                        // leaves the inner file loop.
                        String[] mountGroups = getMountPoints().toString().split("]");
                        for (String mountGroup : mountGroups) {
                            for (String segment : mountGroup.split("/")) {
                                if (segment.toLowerCase(Locale.US).contains("[")) {

                                } else if (segment.toLowerCase(Locale.US).contains("mnt")) {

                                } else if (segment.toLowerCase(Locale.US).contains("media")) {

                                } else {
                                    File storageDir = new File("/storage");
                                    File volumeDir = new File("/storage" + "/"
                                            + segment);
                                    if (storageDir.exists() && storageDir.isDirectory()) {
                                        File[] files = storageDir.listFiles();
                                        if (files != null) {
                                            if (files.length > 0) {
                                                for (File file : files) {
                                                    if (file.equals(volumeDir)) {
                                                        StatFs stat = new StatFs(file.getAbsolutePath());
                                                        long availableSpace = (long) stat.getBlockSize()*stat.getAvailableBlocks();
                                                        long totalSpace = (long) stat.getBlockSize()*stat.getBlockCount();
                                                        // For SDCard........
                                                        if (totalSpace > 0) {
                                                            externalValueText.setText(getString(R.string.total) +formatBytes(totalSpace)+"\n"+getString(R.string.free)+ formatBytes(availableSpace));
                                                            break;
                                                        } else {
                                                            externalValueText.setText(R.string.sdnotfound);
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }else{
                    File dir = new File("/mnt");
                    File extSdCardDir = new File("/mnt/extSdCard");
                    File sdCardDir = new File("/mnt/sdcard");
                    if (dir.exists() && dir.isDirectory()) {
                        File[] files = dir.listFiles();
                        if (files != null && files.length > 0) {
                            for (File file : files) {
                                if (file.equals(extSdCardDir)) {
                                    StatFs stat = new StatFs(file.getAbsolutePath());
                                    long availableSpace = (long) stat.getBlockSize()*stat.getAvailableBlocks();
                                    long totalSpace = (long) stat.getBlockSize()*stat.getBlockCount();
                                    if (totalSpace > 0) {
                                        externalValueText.setText(getString(R.string.total) +formatBytes(totalSpace)+"\n"+getString(R.string.free)+ formatBytes(availableSpace));
                                        break;
                                    } else {
                                        externalValueText.setText(R.string.sdnotfound);
                                    }
                                } else if (file.equals(sdCardDir)) {
                                    StatFs stat = new StatFs(file.getAbsolutePath());
                                    long availableSpace = (long) stat.getBlockSize()*stat.getAvailableBlocks();
                                    long totalSpace = (long) stat.getBlockSize()*stat.getBlockCount();
                                    if (totalSpace > 0) {
                                        externalValueText.setText(getString(R.string.total) +formatBytes(totalSpace)+"\n"+getString(R.string.free)+ formatBytes(availableSpace));
                                    } else {
                                        externalValueText.setText(R.string.sdnotfound);
                                    }
                                }
                            }
                        }
                    }
                }
                }catch(NullPointerException err){
                    Log.e("exception", err + "");
                }catch(IllegalArgumentException err){
                    Log.e("exception", err + "");
                }catch(RuntimeException rterr){
                    Log.e("exception", rterr + "");
                }catch(Exception err){
                    Log.e("exception", err+"");
                }
            } else {
                try {
                    externalValueText.setText(R.string.sdnotfound);
                }catch(NullPointerException err){
                    Log.e("exception", err + "");
                }catch(IllegalArgumentException err){
                    Log.e("exception", err + "");
                }catch(RuntimeException rterr){
                    Log.e("exception", rterr + "");
                }catch(Exception err){
                    Log.e("exception", err+"");
                }
            }
            File datadir = Environment.getDataDirectory();
            try {
                StatFs stat = new StatFs(datadir.getAbsolutePath());
                // Here blockSize is already a long, so both multiplications are done in long
                // arithmetic.
                long blockSize = stat.getBlockSize();
                long availableBlocks = stat.getAvailableBlocks();
                long totalSpace = stat.getBlockCount() * blockSize;
                internalValueText
                        .setText(getString(R.string.total)+ formatBytes(totalSpace)+"\n"+getString(R.string.free)+ formatBytes(availableBlocks * blockSize));
            }catch(SecurityException err){
                Log.e("exception", err + "");
            }catch(IllegalArgumentException err){
                Log.e("exception", err + "");
            }catch(NullPointerException err){
                Log.e("exception", err + "");
            }catch(RuntimeException rterr){
                Log.e("exception", rterr + "");
            }catch(Exception err){
                Log.e("exception", err+"");
            }
        }catch (SecurityException | IllegalArgumentException | ActivityNotFoundException
                | NullPointerException err) {
            Log.e("exception", err + "");
        }catch(RuntimeException rterr){
            Log.e("exception", rterr + "");
        }catch(Exception err){
            Log.e("exception", err+"");
        }
    }
    /**
     * Above API 15 both figures come from ActivityManager.MemoryInfo, whose totalMem exists from
     * API 16. Bytes are divided by 1,048,576 and truncated, so 3,000,000,000 bytes shows as 2861
     * MB. Older levels take the total from /proc/meminfo in readMemoryLegacy.
     */
    @SuppressLint("NewApi")
    public void readMemory(){
        try {
            MemoryInfo mi = new MemoryInfo();
            ActivityManager activityManager = (ActivityManager) this
                    .getSystemService(ACTIVITY_SERVICE);
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
                activityManager.getMemoryInfo(mi);
                long availableMegs = mi.availMem / 1048576L;
                long totalMegs = mi.totalMem / 1048576L;
                ramValueText.setText(getString(R.string.total)+ totalMegs + " MB" + "\n" + getString(R.string.free)+ availableMegs + " MB");
            } else {
                readMemoryLegacy();
            }
        }catch (SecurityException | IllegalArgumentException | ActivityNotFoundException
                | NullPointerException err) {
            Log.e("exception", err + "");
        }catch(RuntimeException rterr){
            Log.e("exception", rterr + "");
        }catch(Exception err){
            Log.e("exception", err+"");
        }
    }
    /**
     * Free memory comes from MemoryInfo.availMem and the total from the MemTotal line of
     * /proc/meminfo. If the file lacks that line, memTotal keeps its previous value, 0 on first
     * use, and the total shows as "0 MB".
     */
    public void readMemoryLegacy() {
        try {
            ActivityManager activityManager = (ActivityManager) this.getSystemService(ACTIVITY_SERVICE);
            MemoryInfo mi = new MemoryInfo();
            activityManager.getMemoryInfo(mi);
            long availableMegs = mi.availMem / 1048576L;
            File meminfo = new File("/proc/meminfo");
            if (meminfo.exists()) {
                try {
                    BufferedReader br = new BufferedReader(new FileReader("/proc/meminfo"));
                    String aLine;
                    while ((aLine = br.readLine()) != null) {
                        if ((aLine.contains("MemTotal"))) {
                            // A MemTotal line such as "MemTotal:  2048000 kB" yields 2048000. That
                            // value is in kB, so it is divided by 1024 to show "2000 MB".
                            String memTotalText = aLine.split(" kB")[0];
                            memTotalText = memTotalText.substring(memTotalText.indexOf(":") + 1, memTotalText.length());
                            String memTotalKb = memTotalText.replaceAll("\\s", "");
                            memTotal = Integer.parseInt(memTotalKb);
                        }
                    }
                    // Written after the whole file has been read, so the last MemTotal line seen
                    // is the one used.
                    ramValueText.setText(getString(R.string.total) + (memTotal / 1024) + " MB" + "\n" + getString(R.string.free) + availableMegs + " MB");
                    if (br != null) {
                        br.close();
                    }
                } catch (IOException ex) {
                    Log.e("exception", ex+"");
                }
            }
        }catch (SecurityException | IllegalArgumentException | ActivityNotFoundException
                | NullPointerException err) {
            Log.e("exception", err + "");
        }catch(RuntimeException rterr){
            Log.e("exception", rterr + "");
        }catch(Exception err){
            Log.e("exception", err+"");
        }
    }

    /**
     * Receives signal-strength updates once readSimDetails has registered it. It converts the GSM
     * value in ASU to dBm with dBm = 2 × ASU − 113, so 20 ASU gives −73 dBm, shown as "-73 dBm  20
     * asu". The return after a successful update skips the nosim fallback at the end, which runs
     * only after an exception.
     */
    private class SignalListener extends PhoneStateListener {
        @Override
        public void onSignalStrengthsChanged(SignalStrength signalStrength) {
            try {
                // Sim Signal
                int gsmAsu = signalStrength.getGsmSignalStrength();
                int dbm = gsmAsu * 2 - 113;

                super.onSignalStrengthsChanged(signalStrength);
                String asu = String.valueOf(signalStrength.getGsmSignalStrength());

                Log.e("Signal ASU:", gsmAsu + "");
                Log.e("Signal dBm:", dbm + "");

                if (dbm >= -70) {
                    getString(R.string.strong);
                } else if (dbm < -70 && dbm > -80) {
                    getString(R.string.verygood);
                } else if (dbm <= -80 && dbm > -90) {
                    getString(R.string.good);
                } else if (dbm <= -90 && dbm >= -100) {
                    getString(R.string.poor);
                } else if (dbm < -100 && dbm >= -105) {
                    getString(R.string.bad);
                } else if (dbm < -105) {
                    getString(R.string.worst);
                }
                simSignalText.setText(dbm + " dBm  " + asu
                        + " asu");
                return;
            } catch (SecurityException | IllegalArgumentException | ActivityNotFoundException
                    | NullPointerException err) {
                Log.e("exception", err + "");
            }catch(RuntimeException rterr){
                Log.e("exception", rterr + "");
            }catch(Exception err){
                Log.e("exception", err+"");
            }
            simSignalText.setText(R.string.nosim);
        }

    };

    @Override
    public void onPause() {
        super.onPause();
        try {
            // Stops signal updates while the activity is not in front; onResume registers the same
            // stored listener again.
            telephonyManager.listen(signalListener, PhoneStateListener.LISTEN_NONE);
        }catch (NullPointerException | SecurityException | IllegalArgumentException | ActivityNotFoundException
                err) {
            Log.e("exception", err + "");
        }catch(RuntimeException rterr){
            Log.e("exception", rterr + "");
        }catch(Exception err){
            Log.e("exception", err+"");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            telephonyManager.listen(signalListener, PhoneStateListener.LISTEN_SIGNAL_STRENGTHS);
        }catch (NullPointerException | SecurityException | IllegalArgumentException | ActivityNotFoundException
                err) {
            Log.e("exception", err + "");
        }catch(RuntimeException rterr){
            Log.e("exception", rterr + "");
        }catch(Exception err){
            Log.e("exception", err+"");
        }
    }
    /**
     * Only request code 1 is handled here; codes 2 and 3, which onStart also uses for the same
     * list, go to the superclass. For each granted entry, all phone and camera readers run
     * regardless of which permission it was, so two granted permissions run them twice.
     */
    @SuppressLint("InlinedApi")
    @Override
    public void onRequestPermissionsResult(int requestCode, final String[] permissions, int[] grantResults) {
        try {
            switch (requestCode) {
                case 1: {
                    for (int i = 0; i < permissions.length; i++) {
                        if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                            // permission granted: read the details now
                            readDeviceIds();
                            readSimInfo();
                            readSimDetails();
                            try {
                                // Megapixels of the largest back and front picture sizes, printed
                                // with one decimal; "-1.0 MP" appears when no camera of that
                                // facing was read.
                                float backCamPixels = readBackCameraInfo();
                                camResolutionText.setText(String.format("%.1f", backCamPixels) + " MP");
                                float frontCamPixels = readFrontCameraInfo();
                                camFrontResolutionText.setText(String.format("%.1f", frontCamPixels) + " MP");
                            } catch (SecurityException | IllegalArgumentException | ActivityNotFoundException
                                    | NullPointerException err) {
                                Log.e("exception", err + "");
                            } catch (RuntimeException rterr) {
                                Log.e("exception", rterr + "");
                            } catch (Exception err) {
                                Log.e("exception", err + "");
                            }
                            System.out.println("Permissions --> Permission Granted: " + permissions[i]);
                        } else if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                            System.out.println("Permissions --> Permission Denied: " + permissions[i]);
                        }
                    }
                }
                break;
                default: {
                    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                    break;
                }
            }
        }catch (ActivityNotFoundException | SecurityException | NullPointerException err) {
            Log.e("exception", err+"");
        }catch (Exception err) {
            Log.e("exception", err+"");
        }
    }

    @Override
    protected void onDestroy() {
        // releases the battery receiver registered in onCreate
        unregisterReceiver(this.batteryReceiver);
        super.onDestroy();
    }

    @Override
    public void onStart() {
        // Runs every time the activity becomes visible. From API 23 it checks the phone, camera
        // and storage permissions: readers for each granted permission run at once, the missing
        // ones are collected, and if any are missing a dialog explains them before requesting.
        // Below API 23 permissions are granted at install, so all readers run directly.
        try {
            super.onStart();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                int readPhone = this.checkSelfPermission(Manifest.permission.READ_PHONE_STATE);
                int readCamera = this.checkSelfPermission(Manifest.permission.CAMERA);
                int writeSd = this.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                final List<String> listPermissionsNeeded = new ArrayList<>();
                if (readPhone != PackageManager.PERMISSION_GRANTED) {
                    listPermissionsNeeded.add(Manifest.permission.READ_PHONE_STATE);
                } else {
                    readDeviceIds();
                    readSimInfo();
                    readSimDetails();
                }
                if (readCamera != PackageManager.PERMISSION_GRANTED) {
                    listPermissionsNeeded.add(Manifest.permission.CAMERA);
                } else {
                    try {
                        float backCamPixels = readBackCameraInfo();
                        camResolutionText.setText(String.format("%.1f", backCamPixels) + " MP");
                        float frontCamPixels = readFrontCameraInfo();
                        camFrontResolutionText.setText(String.format("%.1f", frontCamPixels) + " MP");
                    } catch (SecurityException | IllegalArgumentException | ActivityNotFoundException
                            | NullPointerException err) {
                        Log.e("exception", err + "");
                    } catch (RuntimeException rterr) {
                        Log.e("exception", rterr + "");
                    } catch (Exception err) {
                        Log.e("exception", err + "");
                    }
                }
                // The storage permission feeds no reader here; saveToFile needs it later.
                if (writeSd != PackageManager.PERMISSION_GRANTED) {
                    listPermissionsNeeded.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                }
                // Cancel sends the user back to MainActivity. OK requests the missing permissions
                // under codes 1, 2 and 3, and only the result for code 1 triggers the readers.
                if (!listPermissionsNeeded.isEmpty()) {
                    AlertDialog.Builder dialog = new AlertDialog.Builder(this);
                    dialog.setTitle("Permission Needed")
                            .setMessage("Please click on ALLOW on coming screens to view the details.")
                            .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                        ReportActivity.this.requestPermissions(listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]), 1);
                                        ReportActivity.this.requestPermissions(listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]), 2);
                                        ReportActivity.this.requestPermissions(listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]), 3);
                                    }
                                }
                            })
                            .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    startActivityAndFinish(MainActivity.class);
                                    ReportActivity.super.finish();
                                }
                            });

                    AlertDialog alert = dialog.create();
                    alert.show();
                }
            } else {
                readDeviceIds();
                readSimInfo();
                readSimDetails();
                try {
                    float backCamPixels = readBackCameraInfo();
                    camResolutionText.setText(String.format("%.1f", backCamPixels) + " MP");
                    float frontCamPixels = readFrontCameraInfo();
                    camFrontResolutionText.setText(String.format("%.1f", frontCamPixels) + " MP");
                } catch (SecurityException | IllegalArgumentException | ActivityNotFoundException
                        | NullPointerException err) {
                    Log.e("exception", err + "");
                } catch (RuntimeException rterr) {
                    Log.e("exception", rterr + "");
                } catch (Exception err) {
                    Log.e("exception", err + "");
                }
            }
        }catch (ActivityNotFoundException | SecurityException | NullPointerException err) {
            Log.e("exception", err+"");
        }catch (Exception err) {
            Log.e("exception", err+"");
        }
    }

    /**
     * Opens each back-facing camera in turn and fills the back camera views with its picture
     * sizes, focal length, zoom, focus and flash modes and preview sizes. maxPixels is shared
     * across cameras, so the return value is the largest picture size among all back cameras,
     * counted in megapixels of 1,024,000 pixels. For example, 4000 x 3000 gives 12,000,000 /
     * 1,024,000 = 11.7. The result stays -1 when there is no back-facing camera or its picture
     * sizes could not be read.
     */
    public float readBackCameraInfo() {
        Camera camera1 = null;
        List<Integer> zoomRatios;
        long maxPixels = -1;
        float maxMegapixels = -1;
        int pictureCount;
        int cameraCount = Camera.getNumberOfCameras();
        for (int camIdx = 0; camIdx < cameraCount; camIdx++) {
            try {
                Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
                Camera.getCameraInfo(camIdx, cameraInfo);
                if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                    camera1 = Camera.open(camIdx);
                    List<String> focusModesList;
                    List<String> flashModesList;
                    Camera.Parameters parameters1 = camera1.getParameters();
                    // The list views are cleared for each back camera, so with several back
                    // cameras they end up showing only the last one.
                    camImgFormatText.setText("");
                    camVidFormatText.setText("");
                    for (pictureCount = 0; pictureCount < parameters1.getSupportedPictureSizes().size(); pictureCount++) {
                        // width * height is an int product. A new largest size updates both the
                        // pixel count and the megapixel figure, while every size is listed in the
                        // view.
                        if (parameters1.getSupportedPictureSizes().get(pictureCount).width
                                * parameters1.getSupportedPictureSizes().get(pictureCount).height > maxPixels) {
                            maxMegapixels = (float) (parameters1.getSupportedPictureSizes().get(pictureCount).width
                                            * parameters1.getSupportedPictureSizes().get(pictureCount).height)
                                            / 1024000f;
                            maxPixels = parameters1.getSupportedPictureSizes().get(pictureCount).width
                                    * parameters1.getSupportedPictureSizes().get(pictureCount).height;
                        }
                        camImgFormatText.append(Long.toString(parameters1.getSupportedPictureSizes().get(pictureCount).width)
                                + "x" + Long.toString(parameters1.getSupportedPictureSizes().get(pictureCount).height) + "\n");
                    }
                    camFocalLengthText.setText(Float.toString(parameters1.getFocalLength()) + " mm");
                    if (parameters1.isZoomSupported() == false) {
                        camZoomText.setText("No");
                        focusModesList = new ArrayList<>();
                        focusModesList = parameters1.getSupportedFocusModes();
                        camFocusModesText.setText(focusModesList.toString());
                        flashModesList = new ArrayList<>();
                        flashModesList = parameters1.getSupportedFlashModes();
                        camFlashModesText.setText(flashModesList.toString());
                        zoomRatios = new ArrayList<>();
                        zoomRatios = parameters1.getZoomRatios();
                        // Zoom ratios are in hundredths with the largest last, so a final entry of
                        // 400 shows as "4.0x". The same reading runs in both branches; only the
                        // Yes/No text differs.
                        double maxZoom = Double.parseDouble(String.valueOf(zoomRatios.get(zoomRatios.size() - 1)))
                                / 100;
                        camZoomValText.setText(Double.toString(maxZoom) + "x");
                    } else {
                        camZoomText.setText("Yes");
                        focusModesList = new ArrayList<>();
                        focusModesList = parameters1.getSupportedFocusModes();
                        camFocusModesText.setText(focusModesList.toString());
                        flashModesList = new ArrayList<>();
                        flashModesList = parameters1.getSupportedFlashModes();
                        camFlashModesText.setText(flashModesList.toString());
                        zoomRatios = new ArrayList<>();
                        zoomRatios = parameters1.getZoomRatios();
                        double maxZoom = Double.parseDouble(String.valueOf(zoomRatios.get(zoomRatios.size() - 1)))
                                / 100;
                        camZoomValText.setText(Double.toString(maxZoom) + "x");
                    }
                    try {
                        // Preview sizes whose height/width ratio is within 0.15 of the display's
                        // height/width ratio are collected and logged. Every preview size,
                        // matching or not, is appended to the video format view. This block has
                        // its own catch, so a failure here keeps the fields already filled.
                        Camera mCamera = camera1;
                        Camera.Parameters mParametersCamera1 = mCamera.getParameters();
                        List<Camera.Size> previewSizesCamera1 = mParametersCamera1.getSupportedPreviewSizes();
                        List<Camera.Size> prevSizesCam1 = new Vector<>();
                        Double displayRatio = (double) getWindowManager().getDefaultDisplay().getHeight()/getWindowManager().getDefaultDisplay().getWidth();
                        for (int i = 0; i < previewSizesCamera1.size(); i++) {
                            Double previewRatio = (double)previewSizesCamera1.get(i).height/(double)previewSizesCamera1.get(i).width;
                            if (Math.abs(displayRatio - previewRatio) < 0.15){
                                prevSizesCam1.add(previewSizesCamera1.get(i));
                                Log.e("Width ",""+previewSizesCamera1.get(i));
                            }
                            camVidFormatText.append(previewSizesCamera1.get(i).width+"x"+previewSizesCamera1.get(i).height+"\n");
                        }
                    } catch (Exception e) {
                        Log.e("exception", e+"");
                    }
                }
            }catch (SecurityException secErr) {
                Log.e("exception", secErr + "");
            }catch (IllegalArgumentException iaeErr) {
                Log.e("exception", iaeErr + "");
            }catch (ActivityNotFoundException anfErr) {
                Log.e("exception", anfErr + "");
            }catch (NullPointerException nuErr) {
                Log.e("exception", nuErr + "");
            }catch (RuntimeException rterr){
                Log.e("exception", rterr + "");
            }catch (Exception err){
                Log.e("exception", err + "");
            } finally {
                // The opened camera is released on every path, also after an exception, so other
                // apps can open it.
                if (camera1 != null) {
                    camera1.release();
                    camera1 = null;
                }
            }
        }
        return maxMegapixels;
    }

    /**
     * Same walk as readBackCameraInfo for front-facing cameras, filling the front camera views and
     * returning the largest picture size in megapixels, or -1. It also shows the current flash
     * mode, with "No" when getFlashMode returns null, and "None" for the flash modes when that
     * list cannot be printed.
     */
    public float readFrontCameraInfo() {
        Camera camera1 = null;
        long maxPixels = -1;
        float maxMegapixels = -1;
        int pictureCount;
        int cameraCount = Camera.getNumberOfCameras();
        for (int camIdx = 0; camIdx < cameraCount; camIdx++) {
        try {
            Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
            Camera.getCameraInfo(camIdx, cameraInfo);
            if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                camera1 = Camera.open(camIdx);
            List<String> flashModesListF;
            Camera.Parameters parameters2 = camera1.getParameters();
            camFrontImgFormatText.setText("");
            camFrontVidFormatText.setText("");
            for (pictureCount = 0; pictureCount < parameters2.getSupportedPictureSizes().size(); pictureCount++) {
                if (parameters2.getSupportedPictureSizes().get(pictureCount).width
                        * parameters2.getSupportedPictureSizes().get(pictureCount).height > maxPixels) {
                    maxMegapixels = (float) (parameters2.getSupportedPictureSizes().get(pictureCount).width
                                    * parameters2.getSupportedPictureSizes().get(pictureCount).height)
                                    / 1024000f;
                    maxPixels = parameters2.getSupportedPictureSizes().get(pictureCount).width
                            * parameters2.getSupportedPictureSizes().get(pictureCount).height;
                }
                camFrontImgFormatText.append(Long.toString(parameters2.getSupportedPictureSizes().get(pictureCount).width) + "x"
                        + Long.toString(parameters2.getSupportedPictureSizes().get(pictureCount).height) + "\n");
            }
            try{
                // getFlashMode returns null when the camera has no flash setting, hence the "No"
                // fallback.
                String flash = parameters2.getFlashMode();
                if(flash==null) {
                    flash = "No";
                }
                camFrontFlashText.setText(flash);
            }catch (NullPointerException e) {
                Log.e("exception", e +"");
                camFrontFlashText.setText("No");
            }catch(Exception e) {
                Log.e("exception", e +"");
                camFrontFlashText.setText("No");
            }
            camFrontFocalLengthText.setText(Float.toString(parameters2.getFocalLength()) + " mm");
            List<String> focusModesList  = new ArrayList<>();
            focusModesList = parameters2.getSupportedFocusModes();
            camFrontFocusModesText.setText(focusModesList.toString());
            try {
                flashModesListF = new ArrayList<>();
                // A null list makes toString throw, and the catch turns that into "None".
                flashModesListF = parameters2.getSupportedFlashModes();
                camFrontFlashModesText.setText(flashModesListF.toString());
            } catch (Exception e) {
                Log.e("exception", e +"");
                camFrontFlashModesText.setText("None");
            }
            Camera mCamera = camera1;
            Camera.Parameters mParametersCamera1 = mCamera.getParameters();
            List<Camera.Size> previewSizesCamera1 = mParametersCamera1.getSupportedPreviewSizes();
            List<Camera.Size> prevSizesCam1 = new Vector<>();
            try {
                Double displayRatio = (double) getWindowManager().getDefaultDisplay().getHeight()/getWindowManager().getDefaultDisplay().getWidth();
                for (int i = 0; i < previewSizesCamera1.size(); i++) {
                    Double previewRatio = (double)previewSizesCamera1.get(i).height/(double)previewSizesCamera1.get(i).width;
                    if (Math.abs(displayRatio - previewRatio) < 0.15){
                        prevSizesCam1.add(previewSizesCamera1.get(i));
                        Log.e("Width ",""+previewSizesCamera1.get(i));
                    }
                    camFrontVidFormatText.append(previewSizesCamera1.get(i).width+"x"+previewSizesCamera1.get(i).height+"\n");
                }
            } catch (Exception e) {
                Log.e("exception", e+"");
            }
            }
        }catch (SecurityException secErr) {
            Log.e("exception", secErr + "");
        }catch (IllegalArgumentException iaeErr) {
            Log.e("exception", iaeErr + "");
        }catch (ActivityNotFoundException anfErr) {
            Log.e("exception", anfErr + "");
        }catch (NullPointerException nuErr) {
            Log.e("exception", nuErr + "");
        }catch (RuntimeException rterr){
            Log.e("exception", rterr + "");
        }catch (Exception err){
            Log.e("exception", err + "");
        } finally {
            // Released in finally once per camera index, so a camera opened in one iteration is
            // closed before the next one is opened.
            if (camera1 != null) {
                camera1.release();
                camera1 = null;
            }
        }
        }
        return maxMegapixels;
    }

    public void readSimInfo() {
        try {
            // Creates a listener that is not registered here; readSimDetails, run right after this
            // method by both callers, replaces it with the one it registers.
            signalListener = new SignalListener();
            telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);

            // Phone number from the SIM. An empty value falls back to readViberAccount, and a null
            // value raises NullPointerException, whose handler still updates the roaming status.
            String lineNumber = telephonyManager.getLine1Number();
            if (lineNumber.equals("")) {
                readViberAccount();
            } else {
                simPhoneNumberText.setText(lineNumber);
            }
            readRoamingStatus();
        }catch(NullPointerException err){
            Log.e("Viber Err:", err+"");
            readRoamingStatus();
        }catch (SecurityException | IllegalArgumentException | ActivityNotFoundException err) {
            Log.e("exception", err + "");
        }catch(RuntimeException rterr){
            Log.e("exception", rterr + "");
        }catch(Exception err){
            Log.e("exception", err+"");
        }
    }

    //Reading GPU info
    @Override
    public void onSurfaceCreated(GL10 gl10, EGLConfig eglConfig) {
        // Runs on the GL thread once the offscreen surface exists; the three GL strings are read
        // here because they need a current GL context. The view updates are posted to the UI
        // thread, which owns the views, and the surface view is hidden once the strings are shown.
        final String glvendor = gl10.glGetString(GL10.GL_VENDOR);
        final String glgpu = gl10.glGetString(GL10.GL_RENDERER);
        final String glopengl = gl10.glGetString(GL10.GL_VERSION);
        glInfoBuilder.append("Vendor ").append(gl10.glGetString(GL10.GL_VENDOR)).append("\n");
        glInfoBuilder.append("RENDERER ").append(gl10.glGetString(GL10.GL_RENDERER)).append("\n");
        glInfoBuilder.append("VERSION ").append(gl10.glGetString(GL10.GL_VERSION)).append("\n");
        runOnUiThread(new Runnable() {

            @SuppressLint("SetTextI18n")
            @Override
            public void run() {
                glVendorText.setText(glvendor);
                glGpuText.setText(glgpu);
                glOpenglText.setText(glopengl);
                glSurfaceView.setVisibility(View.GONE);
            }
        });
    }
    /**
     * No drawing is needed; the renderer exists only to obtain a GL context for onSurfaceCreated.
     */
    @Override
    public void onSurfaceChanged(GL10 gl10, int width, int height) {

    }

    @Override
    public void onDrawFrame(GL10 gl10) {

    }
}
