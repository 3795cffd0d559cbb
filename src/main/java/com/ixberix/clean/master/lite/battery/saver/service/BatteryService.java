/*
 * Background service that registers a BatteryReceiver for battery-changed broadcasts in onCreate
 * and unregisters it in onDestroy. The receiver is constructed with this service. Two public
 * methods build one high-priority notification from battery and memory figures passed in by the
 * caller, and pick the title text by battery level. One method is for discharging and one is for
 * charging; both post under the same id, so they replace each other. Both decode the large icon
 * from the resources field, so they depend on onCreate having run first. startMainActivityIfNeeded
 * waits for a PowerCheckTask result and opens MainActivity when that result is false.
 */
package com.ixberix.clean.master.lite.battery.saver.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.ixberix.clean.master.lite.battery.saver.BatteryReceiver;
import com.ixberix.clean.master.lite.battery.saver.MainActivity;
import com.ixberix.clean.master.lite.battery.saver.R;
import com.ixberix.clean.master.lite.battery.saver.task.PowerCheckTask;

import java.util.concurrent.ExecutionException;

public class BatteryService extends Service {
	/**
	 * Created and registered in onCreate, then unregistered and set to null in onDestroy.
	 */
	private BatteryReceiver receiver;
	/**
	 * Assigned in onCreate and read only to decode the large notification icon.
	 */
	private Resources resources;
	/**
	 * The same LocalBinder instance is returned by every onBind call; the binder declares no
	 * members of its own.
	 */
	private final IBinder binder = new LocalBinder();

	public class LocalBinder extends Binder {
	}

	/**
	 * Runs PowerCheckTask on the application context and waits in get() for its boolean result;
	 * only false opens MainActivity. If the wait is interrupted or the task throws, the exception
	 * is logged at debug level and no activity is started.
	 */
	public void startMainActivityIfNeeded() {
		try {
			final boolean appInForeground =
					new PowerCheckTask().execute(getApplicationContext()).get();
			if (!appInForeground) {
				Intent intent = new Intent(getApplicationContext(), MainActivity.class);
				// Android requires FLAG_ACTIVITY_NEW_TASK when startActivity is called from a
				// non-activity context such as a service.
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
			}
		} catch (InterruptedException | ExecutionException ex) {
			Log.d("Service", ex.getMessage());
		}
	}

	/**
	 * Builds and posts the discharging notification. Every branch sets the same RAM sub text and a
	 * discharging content text; the branches differ only in the title. Levels 10 to 29 get the
	 * low-battery title naming the upper-cased manufacturer, and levels below 10 get the critical
	 * title. Level 100, 30 to 99 and anything above 100 get the niceDay text. For example, 15
	 * passes the 100, 29, 20-28 and 19 checks and lands in the 10-18 branch, so it gets the low
	 * title.
	 */
	public void showBatteryNotification(int batteryLevel, String batteryTechnology,
										float temperature, String voltage,
										String batteryHealthString,
										int memUsed, int memTotal, int memPercentageUsed) {
		String titleMessage;
		try {
			// Upper-cased once here and inserted into the low and critical titles.
			final String manufacturer = Build.MANUFACTURER.toUpperCase();
			final Bitmap icon = BitmapFactory.decodeResource(resources, R.drawable.ic_launcher);

			NotificationCompat.Builder builder = new NotificationCompat.Builder(getApplicationContext());
			builder.setPriority(Notification.PRIORITY_HIGH);
			builder.setSmallIcon(R.drawable.heart);
			builder.setLargeIcon(icon);
			builder.setColor(16711680);

			// Only this branch puts a space after the battery label instead of the ': ' used by
			// every other branch.
			if (batteryLevel == 100) {
				titleMessage = getString(R.string.niceDay);
				builder.setContentText(getString(R.string.battery) + " " + batteryLevel + "% - " +
						getString(R.string.disCharging));
				builder.setSubText(getString(R.string.main_ram) + ": " + memUsed + "/" +
						memTotal + " MB" + " (" + memPercentageUsed + "%)");

			} else if (batteryLevel == 29) {
				builder.setContentText(getString(R.string.battery) + ": " + batteryLevel + "% - " +
						getString(R.string.disCharging));
				builder.setSubText(getString(R.string.main_ram) + ": " + memUsed + "/" + memTotal +
						" MB" + " (" + memPercentageUsed + "%)");
				titleMessage = getString(R.string.batteryLow) + " | " + getString(R.string.plesaeCharge) +
						" " + manufacturer + " " + getString(R.string.device);

			} else if (batteryLevel > 19 && batteryLevel < 29) {
				builder.setContentText(getString(R.string.battery) + ": " + batteryLevel + "% - " +
						getString(R.string.disCharging));
				builder.setSubText(getString(R.string.main_ram) + ": " + memUsed + "/" + memTotal +
						" MB" + " (" + memPercentageUsed + "%)");
				titleMessage = getString(R.string.batteryLow) + " | " + getString(R.string.plesaeCharge) +
						" " + manufacturer + " " + getString(R.string.device);


			} else if (batteryLevel == 19) {
				builder.setContentText(getString(R.string.battery) + ": " + batteryLevel + "% - " +
						getString(R.string.disCharging));
				builder.setSubText(getString(R.string.main_ram) + ": " + memUsed + "/" + memTotal +
						" MB" + " (" + memPercentageUsed + "%)");
				titleMessage = getString(R.string.batteryLow) + " | " + getString(R.string.plesaeCharge) +
						" " + manufacturer + " " + getString(R.string.device);

			} else if (batteryLevel > 9 && batteryLevel < 19) {
				builder.setContentText(getString(R.string.battery) + ": " + batteryLevel + "% - " +
						getString(R.string.disCharging));
				builder.setSubText(getString(R.string.main_ram) + ": " + memUsed + "/" + memTotal +
						" MB" + " (" + memPercentageUsed + "%)");
				titleMessage = getString(R.string.batteryLow) + " | " + getString(R.string.plesaeCharge) +
						" " + manufacturer + " " + getString(R.string.device);

			} else if (batteryLevel > 4 && batteryLevel < 10) {
				// From here down the title changes from batteryLow to batteryCritical, which
				// covers 5 to 9.
				builder.setContentText(getString(R.string.battery) + ": " + batteryLevel + "% - " +
						getString(R.string.disCharging));
				builder.setSubText(getString(R.string.main_ram) + ": " + memUsed + "/" + memTotal +
						" MB" + " (" + memPercentageUsed + "%)");
				titleMessage = getString(R.string.batteryCritical) + " | " + getString(R.string.plesaeCharge) +
						" " + manufacturer + " " + getString(R.string.device);

			} else if (batteryLevel < 5) {
				// Takes 0 to 4 and any negative level.
				builder.setContentText(getString(R.string.battery) + ": " + batteryLevel + "% - " +
						getString(R.string.disCharging));
				builder.setSubText(getString(R.string.main_ram) + ": " + memUsed + "/" + memTotal +
						" MB" + " (" + memPercentageUsed + "%)");
				titleMessage = getString(R.string.batteryCritical) + " | " + getString(R.string.plesaeCharge) +
						" " + manufacturer + " " + getString(R.string.device);

			} else {
				// Reached for 30 to 99 and for values above 100.
				builder.setContentText(getString(R.string.battery) + ": " + batteryLevel + "% - " +
						getString(R.string.disCharging));
				builder.setSubText(getString(R.string.main_ram) + ": " + memUsed + "/" +
						memTotal + " MB" + " (" + memPercentageUsed + "%)");
				titleMessage = getString(R.string.niceDay);
			}
			builder.setContentTitle(titleMessage);

			// Expanded view shows six lines under the app name, in this fixed order: RAM, status,
			// health, temperature, voltage, technology.
			NotificationCompat.InboxStyle notificationStyle = new NotificationCompat.InboxStyle();
			// temperature is a float concatenated as is, so 31.5 reads '31.5 °C'; voltage is a
			// string shown unchanged with ' V' appended.
			String[] content = new String[]{new String(getString(R.string.main_ram) + ": " +
					memUsed + "/" + memTotal + " MB" + " (" + memPercentageUsed + "%)"),
					new String(getString(R.string.status) + ": " + batteryLevel + "% - " +
							getString(R.string.disCharging)),
					new String(getString(R.string.health) + ": " + batteryHealthString),
					new String(getString(R.string.temperature) + ": " + temperature + " °C"),
					new String(getString(R.string.voltage) + ": " + voltage + " V"),
					new String(getString(R.string.technology) + ": " + batteryTechnology)};

			notificationStyle.setBigContentTitle(getString(R.string.app_name));
			for (String aContent : content) {
				notificationStyle.addLine(aContent);
			}
			builder.setStyle(notificationStyle);
			// Tapping opens MainActivity. Request code 0 and FLAG_UPDATE_CURRENT give both
			// notification methods the same matching PendingIntent, which is updated instead of
			// duplicated.
			Intent actionIntent = new Intent(this, MainActivity.class);
			PendingIntent actionPendingIntent = PendingIntent.getActivity(this, 0, actionIntent,
					PendingIntent.FLAG_UPDATE_CURRENT);
			builder.setContentIntent(actionPendingIntent);
			NotificationManager notificationManager =
					(NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
			// The id 9999 is shared with showChargingNotification, so each post replaces whichever
			// of the two notifications is currently shown.
			notificationManager.notify(9999, builder.build());

		} catch (SecurityException | NullPointerException ex) {
			// Any failure, including security or null-pointer errors, is logged and swallowed, and
			// no notification is posted for that call.
			Log.e("exception", ex + "");
		} catch (RuntimeException ex) {
			Log.e("exception", ex + "");
		} catch (Exception ex) {
			Log.e("exception", ex + "");
		}
	}

	/**
	 * Charging counterpart of showBatteryNotification; powerSource is shown in brackets after the
	 * charging text, and at 100 the title asks to unplug.
	 */
	public void showChargingNotification(int batteryLevel, String batteryTechnology,
										 float temperature, String voltage,
										 String batteryHealthString, String powerSource,
										 int memUsed, int memTotal, int memPercentageUsed) {
		String titleMessage;


		try {
			final String manufacturer = Build.MANUFACTURER.toUpperCase();
			final Bitmap icon = BitmapFactory.decodeResource(resources, R.drawable.ic_launcher);

			NotificationCompat.Builder builder = new NotificationCompat.Builder(getApplicationContext());
			builder.setPriority(Notification.PRIORITY_HIGH);
			builder.setSmallIcon(R.drawable.heart);
			builder.setLargeIcon(icon);
			builder.setColor(16711680);

			// The title bands differ from the discharging version. Levels 20 to 29 end in ' <
			// 30%', levels 10 to 19 end in ' < 20%', and levels below 10 get the bare critical
			// title with no charge prompt. Level 100 asks to unplug, and 30 to 99 or above 100 get
			// niceDay. For example, 19 matches the ==19 branch and yields the low title followed
			// by ' < 20%'.
			if (batteryLevel == 100) {
				// This title and the 'Fully charged!' text are literal strings here, not string
				// resources as in the other branches.
				titleMessage = "Please Unplug " + manufacturer + " device!";
				builder.setContentText(getString(R.string.battery) + " " + batteryLevel + "%" + " - Fully charged!");
				builder.setSubText(getString(R.string.main_ram) + ": " + memUsed + "/" + memTotal +
						" MB" + " (" + memPercentageUsed + "%)");

			} else if (batteryLevel == 29) {
				// Adds the power source in brackets; for example, level 45 with powerSource 'USB'
				// gives the battery label, ': 45% - ', the charging label, then ' (USB)'.
				builder.setContentText(getString(R.string.battery) + ": " + batteryLevel + "% - " +
						getString(R.string.charging) + " (" + powerSource + ")");
				builder.setSubText(getString(R.string.main_ram) + ": " + memUsed + "/" + memTotal +
						" MB" + " (" + memPercentageUsed + "%)");
				// 29 and the 20-28 branch below share this title.
				titleMessage = getString(R.string.batteryLow) + " < 30%";

			} else if (batteryLevel > 19 && batteryLevel < 29) {
				builder.setContentText(getString(R.string.battery) + ": " + batteryLevel + "% - " +
						getString(R.string.charging) + " (" + powerSource + ")");
				builder.setSubText(getString(R.string.main_ram) + ": " + memUsed + "/" + memTotal +
						" MB" + " (" + memPercentageUsed + "%)");
				titleMessage = getString(R.string.batteryLow) + " < 30%";

			} else if (batteryLevel == 19) {
				builder.setContentText(getString(R.string.battery) + ": " + batteryLevel + "% - " +
						getString(R.string.charging) + " (" + powerSource + ")");
				builder.setSubText(getString(R.string.main_ram) + ": " + memUsed + "/" + memTotal +
						" MB" + " (" + memPercentageUsed + "%)");
				// 19 and the 10-18 branch below share the ' < 20%' title.
				titleMessage = getString(R.string.batteryLow) + " < 20%";

			} else if (batteryLevel > 9 && batteryLevel < 19) {
				builder.setContentText(getString(R.string.battery) + ": " + batteryLevel + "% - " +
						getString(R.string.charging) + " (" + powerSource + ")");
				builder.setSubText(getString(R.string.main_ram) + ": " + memUsed + "/" + memTotal +
						" MB" + " (" + memPercentageUsed + "%)");
				titleMessage = getString(R.string.batteryLow) + " < 20%";

			} else if (batteryLevel > 4 && batteryLevel < 10) {
				builder.setContentText(getString(R.string.battery) + ": " + batteryLevel + "% - " +
						getString(R.string.charging) + " (" + powerSource + ")");
				builder.setSubText(getString(R.string.main_ram) + ": " + memUsed + "/" + memTotal +
						" MB" + " (" + memPercentageUsed + "%)");
				titleMessage = getString(R.string.batteryCritical);

			} else if (batteryLevel < 5) {
				// Takes 0 to 4 and any negative level.
				builder.setContentText(getString(R.string.battery) + ": " + batteryLevel + "% - " +
						getString(R.string.charging) + " (" + powerSource + ")");
				builder.setSubText(getString(R.string.main_ram) + ": " + memUsed + "/" + memTotal +
						" MB" + " (" + memPercentageUsed + "%)");
				titleMessage = getString(R.string.batteryCritical);

			} else {
				// Reached for 30 to 99 and for values above 100.
				builder.setContentText(getString(R.string.battery) + ": " + batteryLevel + "% - " +
						getString(R.string.charging) + " (" + powerSource + ")");
				builder.setSubText(getString(R.string.main_ram) + ": " + memUsed + "/" +
						memTotal + " MB" + " (" + memPercentageUsed + "%)");
				titleMessage = getString(R.string.niceDay);
			}
			builder.setContentTitle(titleMessage);

			NotificationCompat.InboxStyle notificationStyle = new NotificationCompat.InboxStyle();
			// The status line depends on the level. At exactly 100 it shows batteryFull in
			// brackets and leaves out the power source; at any other level it repeats the charging
			// text used as content text.
			String[] content = new String[]{new String(getString(R.string.main_ram) + ": " +
					memUsed + "/" + memTotal + " MB" + " (" + memPercentageUsed + "%)"),

					(batteryLevel == 100) ?
							new String(getString(R.string.status) + ": " + batteryLevel +
									"% - (" + getString(R.string.batteryFull) + ")") :

							new String(getString(R.string.status) + ": " + batteryLevel + "% - " +
									getString(R.string.charging) + " (" + powerSource + ")"),

					new String(getString(R.string.health) + ": " + batteryHealthString),
					new String(getString(R.string.temperature) + ": " + temperature + " °C"),
					new String(getString(R.string.voltage) + ": " + voltage + " V"),
					new String(getString(R.string.technology) + ": " + batteryTechnology)};

			notificationStyle.setBigContentTitle(getString(R.string.app_name));
			for (String aContent : content) {
				notificationStyle.addLine(aContent);
			}
			builder.setStyle(notificationStyle);
			Intent actionIntent = new Intent(this, MainActivity.class);
			PendingIntent actionPendingIntent = PendingIntent.getActivity(this, 0, actionIntent,
					PendingIntent.FLAG_UPDATE_CURRENT);
			builder.setContentIntent(actionPendingIntent);
			NotificationManager notificationManager =
					(NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
			// Same id as the discharging notification, so this post replaces it instead of adding
			// a second entry.
			notificationManager.notify(9999, builder.build());

		} catch (SecurityException | NullPointerException ex) {
			// Failures are only logged, so a caller cannot tell whether the notification was
			// shown.
			Log.e("exception", ex + "");
		} catch (RuntimeException ex) {
			Log.e("exception", ex + "");
		} catch (Exception ex) {
			Log.e("exception", ex + "");
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		// A bound client gets this empty binder, which offers no method for reaching the service.
		return binder;
	}

	@Override
	public void onCreate() {
		// The receiver is given this service, and registration uses the dynamic
		// ACTION_BATTERY_CHANGED broadcast, which must be registered in code this way.
		// resources is set before registration, because the sticky battery broadcast may be
		// delivered inside registerReceiver and the notification methods read it.
		resources = getResources();
		receiver = new BatteryReceiver(this);
		IntentFilter intentFilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
		registerReceiver(receiver, intentFilter);
	}

	@Override
	public void onDestroy() {
		// Pairs with the registration in onCreate; the field is then cleared so this service no
		// longer refers to the receiver.
		unregisterReceiver(receiver);
		receiver = null;
		super.onDestroy();
	}
}
