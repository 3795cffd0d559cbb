/*
 * Starts BatteryService once boot completes, using an explicit intent built from this package name
 * and the service class; any other action, or any exception, is only logged.
 */
package com.ixberix.clean.master.lite.battery.saver.service;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class BatteryBootService extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		try {
			String intentAction = intent.getAction();
			String errorMessage;
			if (Intent.ACTION_BOOT_COMPLETED.equals(intentAction)) {
				ComponentName cn = new
						ComponentName(context.getPackageName(), BatteryService.class.getName());
				// startService returns the component name on success and null when no matching
				// service is found, so only a null result goes on to the error log.
				if (context.startService(new Intent().setComponent(cn)) != null) {
					return;
				}
				errorMessage = "Could not service: " + cn.toString();
			} else {
				errorMessage = "Received unexpected intent: " + intent.toString();
			}
			Log.e("BatteryBootService", errorMessage);
		} catch (Exception e) {
			Log.e("exception", "" + e);
		}
	}
}
