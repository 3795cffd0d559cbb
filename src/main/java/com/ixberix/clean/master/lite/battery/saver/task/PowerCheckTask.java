package com.ixberix.clean.master.lite.battery.saver.task;

import android.app.ActivityManager;
import android.content.Context;
import android.os.AsyncTask;

import java.util.List;

/**
 * Checks off the main thread whether the app already has its screen in front of the user: true
 * when its own process runs in the foreground, so that BatteryService opens MainActivity only
 * when it is not.
 */
public class PowerCheckTask extends AsyncTask<Context, Void, Boolean> {
	@Override
	protected Boolean doInBackground(Context... contexts) {
		// Only the first context is read, and at least one must be passed.
		Context context = contexts[0];
		ActivityManager activityManager =
				(ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> processes =
				activityManager.getRunningAppProcesses();
		// A null list counts as not in front.
		if (processes == null) {
			return false;
		}
		for (ActivityManager.RunningAppProcessInfo process : processes) {
			// Only the process named exactly like the package counts; any other process of the app
			// is not matched.
			if (process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
					&& process.processName.equals(context.getPackageName())) {
				return true;
			}
		}
		return false;
	}
}
