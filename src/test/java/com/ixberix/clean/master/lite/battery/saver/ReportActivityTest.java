/*
 * Builds ReportActivity against a phone set up through Phone and Robolectric shadows, covering
 * memory, storage, a sticky battery broadcast, the default display, telephony and two cameras, and
 * checks the text each section shows. The telephony and camera sections depend on the three
 * PERMISSIONS. Without them a dialog asks first, and granting them through
 * onRequestPermissionsResult reads the cameras. Battery checks work out charge and discharge times
 * from level, plug type and a 1000 mAh capacity, and later sticky broadcasts update the running
 * screen. The remaining tests cover saving and sharing the report and the menu.
 */
package com.ixberix.clean.master.lite.battery.saver;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Environment;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.CellSignalStrengthGsmBuilder;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDisplay;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.SignalStrengthBuilder;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class ReportActivityTest {

    /**
     * The order matters: the requested permissions are compared element by element with this
     * array, and the same order is used for the grant results passed back.
     */
    private static final String[] PERMISSIONS = {Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /**
     * ShadowCamera keeps camera info statically, so it is cleared after each test and the next
     * test starts with no cameras.
     */
    @After
    public void removeCameras() {
        ShadowCamera.clearCameraInfo();
    }

    @Test
    public void reportShowsDeviceOsDisplayRamStorageAndBatteryFromTheirSources() {
        Phone.setMemory(1536, 4096);
        // 4000000 blocks of 4096 bytes are 16,384,000,000 bytes. Divided by 1024³ that gives about
        // 15.26, shown as 15.3 GB. 1500000 blocks give about 5.72, shown as 5.7 GB.
        Phone.setStorage(4000000, 1500000);
        Phone.sendBattery(50, BatteryManager.BATTERY_STATUS_DISCHARGING, 0);
        // The display is set up before the activity is built, so the values are in place when
        // setup() runs.
        ShadowDisplay display = shadowOf(ShadowDisplay.getDefaultDisplay());
        display.setWidth(1080);
        display.setHeight(1920);
        display.setRealWidth(1080);
        display.setRealHeight(1920);
        display.setXdpi(400);
        display.setYdpi(400);
        display.setDensityDpi(480);

        ReportActivity activity = Robolectric.buildActivity(ReportActivity.class).setup().get();

        // The manufacturer is shown in upper case.
        assertEquals(Build.MANUFACTURER.toUpperCase(), text(activity, R.id.textManufacturer));
        assertEquals(Build.MODEL + " (" + Build.PRODUCT + ")", text(activity, R.id.textModel));
        assertEquals(Build.VERSION.RELEASE, text(activity, R.id.textOSVersion));
        assertEquals(String.valueOf(Build.VERSION.SDK_INT), text(activity, R.id.textOSSdk));
        // sqrt((1080/400)² + (1920/400)²) = 5.5 inches
        assertEquals("5.5" + activity.getString(R.string.inch), text(activity, R.id.textDisplaySize));
        assertEquals("1080 x 1920" + activity.getString(R.string.pixel), text(activity, R.id.textDisplayResolution));
        // The refresh rate is not set here, so the expected text is built from the display's own
        // rate with one decimal.
        assertEquals(String.format("%.1f Hz", ShadowDisplay.getDefaultDisplay().getRefreshRate()),
                text(activity, R.id.textDisplayRefresh));
        assertEquals("480 dpi", text(activity, R.id.textDisplayDensity));
        // RAM figures come straight from setMemory in MB: 4096 total and 1536 free.
        assertEquals(activity.getString(R.string.total) + "4096 MB\n" + activity.getString(R.string.free) + "1536 MB",
                text(activity, R.id.textRamValue));
        // 4000000 and 1500000 blocks of 4096 bytes
        assertEquals(activity.getString(R.string.total) + "15.3 GB\n" + activity.getString(R.string.free) + "5.7 GB",
                text(activity, R.id.textInternalValue));
        assertEquals(activity.getString(R.string.sdnotfound), text(activity, R.id.textExternalValue));
        // Phone.battery reports level 50 on a scale of 100.
        assertEquals("50%", text(activity, R.id.textLevel));
        assertEquals(activity.getString(R.string.good), text(activity, R.id.textHealth));
        // Phone.battery sends 305 tenths of a degree, which is 30.5 °C, and 4100 mV, which is 4.10
        // V.
        assertEquals("30.5 \u00B0C", text(activity, R.id.textTemperature));
        assertEquals("4.10 V", text(activity, R.id.textVoltage));
        assertEquals("Li-ion", text(activity, R.id.textTechnology));
        // the framework's power profile gives 1000 mAh: the band under 1500 mAh, 7 min a percent
        assertEquals("1000 mAh", text(activity, R.id.textCapacity));
        // Half of the 1000 mAh capacity at level 50.
        assertEquals("500 mAh", text(activity, R.id.textCurrentCapacity));
        // 50 percent at 7 minutes each is 350 minutes, shown as 5h 50m.
        assertEquals(activity.getString(R.string.disCharging) + "\n" + activity.getString(R.string.remaining1) + "\n5h 50m",
                text(activity, R.id.textStatus));
    }

    @Test
    public void withoutPermissionsItAsksFirstAndCancelLeadsToMainActivity() {
        ReportActivity activity = Robolectric.buildActivity(ReportActivity.class).setup().get();

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        // The SIM section stays empty while the permissions are missing.
        assertEquals("", text(activity, R.id.textSIMOperator));
        // Cancel on the permission question leads to MainActivity and finishes this screen.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void okOnThePermissionDialogRequestsTheMissingOnesAndEachGrantReadsTheCamerasOnce() {
        addCameras();
        ReportActivity activity = Robolectric.buildActivity(ReportActivity.class).setup().get();
        // Before any grant the camera lists are still empty.
        assertEquals("", text(activity, R.id.textCamImgFormat));

        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // OK must request all three permissions, in the order of PERMISSIONS.
        assertArrayEquals(PERMISSIONS, request.requestedPermissions);

        // The permissions are granted on the shadow application too, matching the granted results
        // passed in next.
        grantPermissions();
        int granted = PackageManager.PERMISSION_GRANTED;
        activity.onRequestPermissionsResult(1, PERMISSIONS, new int[]{granted, granted, granted});

        // The exact texts show each size once, after the grant has read the cameras.
        assertCameraListsShownOnce(activity);
    }

    @Test
    public void withPermissionsThePhoneSimAndCameraSectionsAreReadOnEachStart() {
        grantPermissions();
        TelephonyManager telephony = (TelephonyManager) Phone.context().getSystemService(Context.TELEPHONY_SERVICE);
        // Two device ids, one per slot, are expected joined by a newline.
        shadowOf(telephony).setDeviceId(0, "356938035643809");
        shadowOf(telephony).setDeviceId(1, "356938035643817");
        shadowOf(telephony).setNetworkOperatorName("Acme Mobile");
        shadowOf(telephony).setSimSerialNumber("8991101200003204510");
        shadowOf(telephony).setSimCountryIso("in");
        shadowOf(telephony).setLine1Number("+919800000000");
        shadowOf(telephony).setIsNetworkRoaming(true);
        addCameras();

        ActivityController<ReportActivity> controller = Robolectric.buildActivity(ReportActivity.class).setup();
        ReportActivity activity = controller.get();
        // rssi -73 dBm is 20 asu
        shadowOf(telephony).setSignalStrength(SignalStrengthBuilder.newBuilder().setCellSignalStrengths(
                Collections.singletonList(CellSignalStrengthGsmBuilder.newBuilder().setRssi(-73).build())).build());
        shadowOf(Looper.getMainLooper()).idle();

        // With the permissions already granted, no dialog is shown.
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals("356938035643809\n356938035643817", text(activity, R.id.textImei));
        // The operator name is shown in upper case.
        assertEquals("ACME MOBILE", text(activity, R.id.textSIMOperator));
        assertEquals("8991101200003204510", text(activity, R.id.textSIMSerial));
        assertEquals("in", text(activity, R.id.textSIMCountry));
        assertEquals("+919800000000", text(activity, R.id.textSIMPhoneNumber));
        assertEquals(activity.getString(R.string.roamingyes), text(activity, R.id.textSIMRoaming));
        assertEquals("-73 dBm  20 asu", text(activity, R.id.textSIMSignal));
        // 4000 x 3000 / 1024000 and 1600 x 1200 / 1024000
        assertEquals("11.7 MP", text(activity, R.id.textCamResolution));
        assertEquals("1.9 MP", text(activity, R.id.textCamFrontResolution));
        assertEquals("4.2 mm", text(activity, R.id.textCamFocalLength));
        assertEquals("Yes", text(activity, R.id.textCamZoom));
        // The highest zoom ratio, 400, divided by 100 gives 4.0x.
        assertEquals("4.0x", text(activity, R.id.textCamZoomVal));
        assertEquals("[auto, macro]", text(activity, R.id.textCamFocusModes));
        assertEquals("[auto, on, off]", text(activity, R.id.textCamFlashModes));
        // The front camera has no flash keys, so its flash reads No.
        assertEquals("No", text(activity, R.id.textCamFrontFlash));
        assertEquals("[fixed]", text(activity, R.id.textCamFrontFocusModes));
        assertCameraListsShownOnce(activity);

        // coming back to the screen reads the cameras again
        controller.pause().stop().restart().resume();
        assertCameraListsShownOnce(activity);
    }

    @Test
    @Config(shadows = CountingCamera.class)
    public void camerasWhoseDetailsFailToReadAreStillReleased() {
        grantPermissions();
        addCameras();
        // a back camera without flash modes and a front camera without focus modes
        Camera.open(0).getParameters().remove("flash-mode-values");
        Camera.open(1).getParameters().remove("focus-mode-values");
        // The test's own opens above are counted too, so the count is reset before the activity
        // starts.
        CountingCamera.open = 0;

        ReportActivity activity = Robolectric.buildActivity(ReportActivity.class).setup().get();

        assertEquals("11.7 MP", text(activity, R.id.textCamResolution));
        // Zero means every camera the activity opened was released, even those whose details were
        // missing.
        assertEquals(0, CountingCamera.open);
    }

    @Test
    public void chargeEstimateIsLabelledTrickleOnlyAtFullChargeForUsbAcAndWireless() {
        // The broadcast is sticky, so the activity built next receives it at registration.
        Phone.sendBattery(50, BatteryManager.BATTERY_STATUS_CHARGING, BatteryManager.BATTERY_PLUGGED_WIRELESS);
        ReportActivity activity = Robolectric.buildActivity(ReportActivity.class).setup().get();
        // Status text is charging label, plug type, time to full, then time remaining, each part
        // separated by a newline.
        String charging = activity.getString(R.string.charging);
        String left = "\n" + activity.getString(R.string.charging_left) + "\n";
        String remaining = "\n" + activity.getString(R.string.remaining1) + "\n";

        // (104 - 50) x 5 min for wireless, as for USB
        assertEquals(charging + " (Wireless)" + left + "4h 30m" + remaining + "5h 50m", text(activity, R.id.textStatus));

        // at 100 %: (104 - 100) min plus the trickle offset, 10 min for AC and 20 for USB,
        // which wireless shares, so it is one less after the USB broadcast
        assertStatusAtFullCharge(activity, BatteryManager.BATTERY_PLUGGED_AC,
                charging + " (AC)" + left + "0h 14m (Trickle Charge)" + remaining + "11h 40m");
        assertStatusAtFullCharge(activity, BatteryManager.BATTERY_PLUGGED_USB,
                charging + " (USB)" + left + "0h 24m (Trickle Charge)" + remaining + "11h 40m");
        assertStatusAtFullCharge(activity, BatteryManager.BATTERY_PLUGGED_WIRELESS,
                charging + " (Wireless)" + left + "0h 23m (Trickle Charge)" + remaining + "11h 40m");
    }

    @Test
    public void sharingTheReportSavesMobileinfoTxtAndOpensTheShareChooser() throws Exception {
        grantPermissions();
        Phone.setMemory(1536, 4096);
        ReportActivity activity = Robolectric.buildActivity(ReportActivity.class).setup().get();

        // This button opens the help dialog. Its negative answer takes the path that saves and
        // shares the report.
        activity.findViewById(R.id.linearLayoutText).performClick();
        AlertDialog help = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.helpDeveloper), shadowOf(help).getTitle().toString());
        help.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // the rewarded ad loads on the looper, then is shown and rewards
        shadowOf(Looper.getMainLooper()).idle();

        // The report is saved as Mobileinfo.txt in external storage and read back as UTF-8.
        File file = new File(Environment.getExternalStorageDirectory(), "Mobileinfo.txt");
        String saved = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        assertTrue(saved.contains(activity.getString(R.string.dev_manufaturer) + ": " + Build.MANUFACTURER.toUpperCase() + "\n"));
        assertTrue(saved.contains(activity.getString(R.string.main_ram) + ":  \n" + activity.getString(R.string.total)
                + "4096 MB\n" + activity.getString(R.string.free) + "1536 MB\n"));
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        // The shared text must equal the saved file's content.
        assertEquals(saved, send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void theOtherButtonRatesAndOkOnTheHelpDialogOpensTheProVersion() {
        grantPermissions();
        ReportActivity activity = Robolectric.buildActivity(ReportActivity.class).setup().get();

        // The other button opens this app's store page.
        activity.findViewById(R.id.linearLayoutPdf).performClick();
        assertEquals("market://details?id=" + activity.getPackageName(),
                shadowOf(activity).getNextStartedActivity().getDataString());

        activity.findViewById(R.id.linearLayoutText).performClick();
        // OK on the help dialog opens the pro listing instead of saving.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("market://details?id=" + activity.getPackageName() + ".pro",
                shadowOf(activity).getNextStartedActivity().getDataString());
        // Taking the pro path writes no report file.
        assertFalse(new File(Environment.getExternalStorageDirectory(), "Mobileinfo.txt").exists());
    }

    @Test
    public void reportMenuItemsStartTheirIntentOrScreen() {
        ReportActivity activity = Robolectric.buildActivity(ReportActivity.class).setup().get();
        ShadowActivity shadow = shadowOf(activity);

        // clickMenuItem returns whether the item was handled.
        assertTrue(shadow.clickMenuItem(R.id.action_rateapp));
        assertEquals("market://details?id=" + activity.getPackageName(), shadow.getNextStartedActivity().getDataString());
        shadow.clickMenuItem(R.id.menu_pro);
        assertEquals("market://details?id=" + activity.getPackageName() + ".pro",
                shadow.getNextStartedActivity().getDataString());
        shadow.clickMenuItem(R.id.action_fb);
        // no Facebook app installed: the page opens in the browser
        assertEquals("https://www.facebook.com/", shadow.getNextStartedActivity().getDataString());
        shadow.clickMenuItem(R.id.action_whatsapp);
        Intent whatsApp = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, whatsApp.getAction());
        assertEquals("com.whatsapp", whatsApp.getPackage());
        shadow.clickMenuItem(R.id.menu_about);
        assertEquals(AboutActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        shadow.clickMenuItem(R.id.menu_language);
        assertEquals(LocaleActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        shadow.clickMenuItem(android.R.id.home);
        assertEquals(MainActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        // The home item finishes the screen after starting MainActivity.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void exitMenuAsksFirstOkFinishesAndCancelStays() {
        ReportActivity activity = Robolectric.buildActivity(ReportActivity.class).setup().get();
        Menus.assertExitAsksFirst(activity);
        assertEquals(activity.getString(R.string.thanksExit), ShadowToast.getTextOfLatestToast());
    }

    private static void grantPermissions() {
        // Grants all three PERMISSIONS to the shadow application before the activity checks them.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
    }

    private static String text(ReportActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Sends a new sticky battery state to the running activity and idles the looper so that its
     * receiver has run before the status is read.
     */
    private static void assertStatusAtFullCharge(ReportActivity activity, int plugged, String expected) {
        Phone.sendBattery(100, BatteryManager.BATTERY_STATUS_CHARGING, plugged);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(expected, text(activity, R.id.textStatus));
    }

    /** Counts the cameras opened and not yet released. */
    @Implements(Camera.class)
    public static class CountingCamera extends ShadowCamera {
        /**
         * Static, so it carries over between calls within a test, and the test resets it before
         * counting.
         */
        static int open;

        @Implementation
        protected static Camera open(int cameraId) {
            // Every open adds one, including opens made by the test itself.
            open++;
            return ShadowCamera.open(cameraId);
        }

        @Implementation
        @Override
        protected void release() {
            // Every release takes one away, so the count returns to 0 only when each open is
            // matched.
            open--;
            super.release();
        }
    }

    /** A back camera (id 0) and a front camera without flash (id 1). */
    private static void addCameras() {
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(0, back);
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        ShadowCamera.addCameraInfo(1, front);
        // Parameters are set through string keys. The size lists are comma-separated WxH values
        // that the report shows one per line.
        Camera.Parameters backParameters = Camera.open(0).getParameters();
        backParameters.set("picture-size-values", "4000x3000,1920x1080");
        backParameters.set("preview-size-values", "1920x1080,1280x720");
        backParameters.set("focal-length", "4.2");
        backParameters.set("zoom-supported", "true");
        backParameters.set("zoom-ratios", "100,200,400");
        backParameters.set("focus-mode-values", "auto,macro");
        backParameters.set("flash-mode-values", "auto,on,off");
        Camera.Parameters frontParameters = Camera.open(1).getParameters();
        frontParameters.set("picture-size-values", "1600x1200,640x480");
        frontParameters.set("preview-size-values", "640x480");
        frontParameters.set("focal-length", "2.0");
        frontParameters.set("focus-mode-values", "fixed");
        // Both flash keys are removed so that the front camera has no flash modes.
        frontParameters.remove("flash-mode");
        frontParameters.remove("flash-mode-values");
    }

    /**
     * Each size appears once and ends with a newline, so a list shown twice or missing would fail
     * the exact match.
     */
    private static void assertCameraListsShownOnce(ReportActivity activity) {
        assertEquals("4000x3000\n1920x1080\n", text(activity, R.id.textCamImgFormat));
        assertEquals("1920x1080\n1280x720\n", text(activity, R.id.textCamVidFormat));
        assertEquals("1600x1200\n640x480\n", text(activity, R.id.textCamFrontImgFormat));
        assertEquals("640x480\n", text(activity, R.id.textCamFrontVidFormat));
    }
}
