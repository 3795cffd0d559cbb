/*
 * Robolectric tests that drive the app's screens by clicking views or calling menu handlers, then
 * check which Intent was started, which dialog or toast appeared, or what a list shows. Navigation
 * is followed through open, which takes the next Intent queued on the source activity's shadow,
 * checks its target class and builds the target screen from that same Intent, so any extras put in
 * by the caller reach the new screen. The app-manager tests install packages through Phone before
 * AppActivity is built. They reach the row for USER_APP through row and its dialog through
 * dialogOf.
 */
package com.ixberix.clean.master.lite.battery.saver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    /**
     * Package that row and assertSettingsOpened look for; each app-manager test installs it before
     * building AppActivity.
     */
    private static final String USER_APP = "com.example.notes";

    @Test
    public void appManagerListsOnlyUserAppsAndItsRowOpensTheAppSettings() {
        // The two packages differ only in the boolean flag; the assertions below require the list
        // to keep the first and leave out the second.
        Phone.installApp(USER_APP, false);
        Phone.installApp("com.example.systemui", true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // This tile opens the app manager; open fails if the click started any other screen.
        main.findViewById(R.id.linearLayout10).performClick();
        AppActivity apps = open(main, AppActivity.class);

        ListView list = apps.findViewById(R.id.listApps);
        List<String> listed = new ArrayList<>();
        // Reads adapter items rather than child views, so packages that have no laid-out row are
        // still counted.
        for (int i = 0; i < list.getCount(); i++) {
            listed.add(((ApplicationInfo) list.getItemAtPosition(i)).packageName);
        }
        assertTrue(listed.contains(USER_APP));
        assertFalse(listed.contains("com.example.systemui"));

        View row = row(apps);
        assertEquals("2.0 KB | 2.0", ((TextView) row.findViewById(R.id.app_size)).getText().toString());
        // The clear-cache button is expected to open the system app-details screen for the
        // package, not to act on the cache itself.
        row.findViewById(R.id.btnClearCache).performClick();
        assertSettingsOpened(shadowOf(apps).getNextStartedActivity());

        // Back must explicitly start MainActivity and also finish this screen; just finishing
        // would leave no queued Intent for assertOpened.
        apps.onBackPressed();
        assertOpened(apps, MainActivity.class);
        assertTrue(apps.isFinishing());
    }

    @Test
    public void appRowDialogOpensDetailsStoreUninstallOrCloses() {
        Phone.installApp(USER_APP, false);
        AppActivity apps = Robolectric.buildActivity(AppActivity.class).setup().get();
        View row = row(apps);

        // Each dialogOf call clicks the row again and opens a fresh dialog, so each button below
        // is tried on its own dialog.
        Dialog dialog = dialogOf(row);
        assertEquals(USER_APP, ((TextView) dialog.findViewById(R.id.textTitle)).getText().toString());
        dialog.findViewById(R.id.btnDetails).performClick();
        assertSettingsOpened(shadowOf(apps).getNextStartedActivity());
        // Details both starts the settings screen and dismisses its dialog.
        assertFalse(dialog.isShowing());

        dialogOf(row).findViewById(R.id.btnPlayStore).performClick();
        assertEquals(Uri.parse("market://details?id=" + USER_APP), shadowOf(apps).getNextStartedActivity().getData());

        dialogOf(row).findViewById(R.id.btnUninstall).performClick();
        Intent uninstall = shadowOf(apps).getNextStartedActivity();
        assertEquals(Intent.ACTION_DELETE, uninstall.getAction());
        // Uri.fromParts("package", USER_APP, null) is the opaque URI package:com.example.notes,
        // the form ACTION_DELETE expects.
        assertEquals(Uri.fromParts("package", USER_APP, null), uninstall.getData());

        // the installed package has no launcher activity
        dialog = dialogOf(row);
        dialog.findViewById(R.id.btnOpen).performClick();
        assertEquals("Error in opening the app", ShadowToast.getTextOfLatestToast());
        dialog.findViewById(R.id.btnExit).performClick();
        assertFalse(dialog.isShowing());
        // The uninstall Intent was already taken at the uninstall check, so this null shows that
        // neither Open nor Exit started anything.
        assertNull(shadowOf(apps).getNextStartedActivity());
    }

    @Test
    public void aboutOpensThePrivacyPolicyAndTheAboutDialog() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The handler is called directly with a fake item, so no options menu has to be inflated
        // or shown.
        main.onOptionsItemSelected(new RoboMenuItem(R.id.menu_about));
        AboutActivity about = open(main, AboutActivity.class);

        about.findViewById(R.id.btnAboutApp).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals(about.getString(R.string.app_name), shadowOf(dialog).getTitle().toString());
        // Only a prefix is compared because the message carries more text after the magicalApp
        // string.
        assertTrue(shadowOf(dialog).getMessage().toString().startsWith(about.getString(R.string.magicalApp)));

        about.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        assertOpened(about, MainActivity.class);

        // assertOpened above took the home Intent off the queue, so the next queued Intent must be
        // the privacy screen's.
        about.findViewById(R.id.btnPrivacy).performClick();
        assertOpened(about, PrivacyActivity.class);
    }

    @Test
    public void languagePickShowsMainActivityInHindi() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        String english = main.getString(R.string.appManager);
        main.onOptionsItemSelected(new RoboMenuItem(R.id.menu_language));
        LocaleActivity locale = open(main, LocaleActivity.class);

        ListView list = locale.findViewById(R.id.listLanguages);
        assertEquals(2, list.getCount());
        // Position 1 is the second of the two languages; the arguments are the row view, its
        // position and its id.
        list.performItemClick(list.getChildAt(1), 1, 1);
        MainActivity hindi = open(locale, MainActivity.class);

        String appManager = hindi.getString(R.string.appManager);
        // Comparing with the English string read before the switch proves the locale changed; the
        // decor-view scan then proves the new MainActivity actually displays it.
        assertNotEquals(english, appManager);
        assertTrue(texts(hindi.getWindow().getDecorView()).contains(appManager));
    }

    @Test
    public void likeAppRatesOrLeavesForLater() {
        LikeApp like = Robolectric.buildActivity(LikeApp.class).setup().get();
        like.findViewById(R.id.btnRate).performClick();
        assertEquals(like.getString(R.string.rate), ShadowToast.getTextOfLatestToast());
        Intent rate = shadowOf(like).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals(Uri.parse("market://details?id=" + like.getPackageName()), rate.getData());

        // later closes the prompt over the MainActivity that opened it
        like.findViewById(R.id.btnLater).performClick();
        assertTrue(like.isFinishing());
        // Later must only finish, with no new screen started behind it.
        assertNull(shadowOf(like).getNextStartedActivity());
    }

    @Test
    public void boostPopUpCloses() {
        PopUpAssociation popUp = Robolectric.buildActivity(PopUpAssociation.class).setup().get();
        popUp.findViewById(R.id.btnClose).performClick();
        assertTrue(popUp.isFinishing());
        assertNull(shadowOf(popUp).getNextStartedActivity());
    }

    /**
     * Asserts the navigation and returns the target screen, created, started and resumed with the
     * Intent that was sent.
     */
    private static <T extends Activity> T open(Activity from, Class<T> screen) {
        Intent intent = assertOpened(from, screen);
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /**
     * Takes the next queued Intent off the shadow; if nothing was started it is null and the
     * getComponent call fails the test with a NullPointerException.
     */
    private static Intent assertOpened(Activity from, Class<? extends Activity> screen) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /**
     * Both the details button and the clear-cache button must produce this exact action and
     * package: URI for USER_APP.
     */
    private static void assertSettingsOpened(Intent intent) {
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, intent.getAction());
        assertEquals(Uri.parse("package:" + USER_APP), intent.getData());
    }

    /** The list row that shows USER_APP. */
    private static View row(AppActivity apps) {
        ListView list = apps.findViewById(R.id.listApps);
        // Scans laid-out child views rather than adapter items, because the caller needs a real
        // row whose buttons can be clicked.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView packageName = list.getChildAt(i).findViewById(R.id.app_paackage);
            // contentEquals compares against the TextView's CharSequence whatever its class, where
            // String.equals would fail on a Spannable.
            if (USER_APP.contentEquals(packageName.getText())) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError(USER_APP + " has no row");
    }

    /**
     * Clicks the row's area that opens the dialog and takes the most recent dialog; the isShowing
     * check keeps an earlier, dismissed dialog from passing.
     */
    private static Dialog dialogOf(View row) {
        row.findViewById(R.id.linearLayout2).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    /**
     * Depth-first walk that collects the text of every TextView, buttons included, in tree order;
     * views that are not TextViews add nothing themselves.
     */
    private static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }
}
