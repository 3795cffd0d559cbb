/*
 * Collects the installed packages whose flags lack the system bit and hands them to
 * InstalledAppAdapter, which shows each one in a snippet_list_row row. As on every sub-screen, up
 * and back replace this screen with MainActivity.
 */
package com.ixberix.clean.master.lite.battery.saver;

import android.content.pm.ApplicationInfo;
import android.os.Bundle;
import android.util.Log;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

/**
 * App manager: lists the installed apps that are not system apps, each row with its actions.
 */
public class AppActivity extends SubScreenActivity {

    protected void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_app);
            setUpActionBar(R.string.appManager);
            List<ApplicationInfo> apps = new ArrayList<>();
            // Flags 0 asks for no extra metadata; the apps reach the adapter in the order the
            // package manager returns them.
            for (ApplicationInfo appInfo : getPackageManager().getInstalledApplications(0)) {
                // the same system-app test as MainActivity.killBackgroundApps
                if ((appInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 1) continue;
                apps.add(appInfo);
            }
            ListView listApps = (ListView) findViewById(R.id.listApps);
            listApps.setAdapter(new InstalledAppAdapter(this, R.layout.snippet_list_row, apps));
        } catch (NullPointerException | IllegalStateException | SecurityException e) {
            // A failure is only logged, so the list may stay empty or unset while the screen
            // remains open.
            Log.e("exception", "" + e);
        } catch (RuntimeException e) {
            Log.e("exception", "" + e);
        }
    }
}
