/*
 * Backs a list of installed apps, one row per ApplicationInfo, showing label, package name, icon,
 * APK size and version name. getView fills each row and sets two tap targets. Tapping the row body
 * opens a dialog whose buttons launch the app, open its system details page, open its store
 * listing or start an uninstall. The clear-cache button goes straight to the details page. Every
 * button vibrates for 50 ms first, and sizes come from formatSize, which picks the largest binary
 * unit the size reaches.
 */
package com.ixberix.clean.master.lite.battery.saver;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Vibrator;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.util.List;

public class InstalledAppAdapter  extends ArrayAdapter {

	/**
	 * getCount, getItem and getView read this field rather than the superclass's list, so a null
	 * list gives a count of zero.
	 */
	private List<ApplicationInfo> appList = null;
	private Context context;
	private PackageManager packageManager;
	Vibrator vibrator;
	String versionName;

	public InstalledAppAdapter(Context context, int textViewResourceId,
			List objects) {
		super(context, textViewResourceId, objects);
		this.context = context;
		this.appList = objects;
		packageManager = context.getPackageManager();
		vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
	}

	/**
	 * Scans dividers from largest to smallest and formats with the first one the size reaches. For
	 * example, 1536 is below a megabyte but at least 1024, so it becomes 1.5 KB, and 500 falls
	 * through to divider 1 as 500.0 B.
	 */
	public static String formatSize(long size) {
	    long[] dividers = new long[] { TERABYTE,  GIGABYTE, MEGABYTE, KILOBYTE, 1 };
	    String[] units  = new String[] { "TB", "GB", "MB", "KB", "B" };

	    // sizes below one byte are reported as "1"
	    String result;
	    if (size < 1) {
	        try{
	            result = String.valueOf(1);
	        }catch(IllegalArgumentException ex){
	            Log.e("Invalid file size: ", "" + size);
	            result = null;
	        }
	    } else {
	        result = null;
	    }

	    // A size under 1 reaches no divider, not even 1, so the loop ends without returning and
	    // the unitless "1" set above is returned.
	    for (int i = 0; i < dividers.length; i++) {
	        long divider = dividers[i];
	        if (size >= divider) {
	            return formatSizeUnit(size, divider, units[i]);
	        }
	    }

	    return result;
	}

	private static String formatSizeUnit(long size, long divider, String unit) {
	    // %.1f rounds to one decimal using the default locale, so the decimal separator can differ
	    // between devices.
	    double result = divider > 1 ? (double) size / (double) divider : (double) size;
	    return String.format("%.1f %s", result, unit);
	}
	
	public ApplicationInfo getApplicationInfo(int position) {
		if(appList != null)
			return appList.get(position);
		return null;
	}
	
	public int getCount() {
		if(appList != null)
			return appList.size();
		return 0;
	}

	public Object getItem(int position) {
		return getApplicationInfo(position);
	}

	/**
	 * Rows have no stable ids; the position serves as the id.
	 */
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Reuses convertView when one is passed, otherwise inflates a row. It then rebinds every field
	 * and listener for this position, because a recycled row still carries the previous app's text
	 * and click handlers.
	 */
	public View getView(final int position, View convertView, ViewGroup parent) {

	    View view = convertView;

		if (view == null) {
	    	try{
		        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		        view = inflater.inflate(R.layout.snippet_list_row, null);
	    	}catch (Exception ex) {			
	    	}
		}
		
	    final ApplicationInfo  appInfo = appList.get(position);
	    // publicSourceDir is the app's APK path; File.length returns 0 when the file does not
	    // exist, which formatSize shows as "1".
	    File appLoc = new File(appInfo.publicSourceDir);
	    long appSize = appLoc.length();
	    
	    if (appInfo != null) {
		    try{

			    LinearLayout linearLayout2 = (LinearLayout) view.findViewById(R.id.linearLayout2);
		    	TextView name = (TextView) view.findViewById(R.id.app_name);
		    	TextView packageName = (TextView) view.findViewById(R.id.app_paackage);
		    	ImageView iconView = (ImageView) view.findViewById(R.id.app_icon);
	    		Button btnClearCache = (Button) view.findViewById(R.id.btnClearCache);
	    		TextView sizeView = (TextView) view.findViewById(R.id.app_size);
		    	
	    		try {
	    			PackageInfo pInfo = packageManager.getPackageInfo(appInfo.packageName, 0);
	    			// versionName is a field shared across rows. If the lookup fails, the row
	    			// shows no version rather than another row's.
	    			versionName = pInfo.versionName;
	    		} catch (PackageManager.NameNotFoundException ex) {
	    			versionName = "";
	    		}

	    		name.setText(appInfo.loadLabel(packageManager));
		    	packageName.setText(appInfo.packageName);
		    	iconView.setImageDrawable(appInfo.loadIcon(packageManager));
	    		sizeView.setText(formatSize(appSize) + " | " + versionName);
		    			
		    	// The listener captures the final appInfo, so the dialog acts on the app bound at
		    	// this call; rebinding a recycled row replaces the listener.
		    	linearLayout2.setOnClickListener(new OnClickListener() {
			
				public void onClick(View v) {
					
					vibrator.vibrate(50);
					final Dialog dialog = new Dialog(context);
					dialog.setContentView(R.layout.custom_dialog);
					dialog.setTitle(context.getString(R.string.appManager));
					
					TextView textTitle = (TextView) dialog.findViewById(R.id.textTitle);
					Button btnOpen = (Button) dialog.findViewById(R.id.btnOpen);
					Button btnDetails = (Button) dialog.findViewById(R.id.btnDetails);
					Button btnPlayStore = (Button) dialog.findViewById(R.id.btnPlayStore);
					Button btnUninstall = (Button) dialog.findViewById(R.id.btnUninstall);
					Button btnExit = (Button) dialog.findViewById(R.id.btnExit);
					
					textTitle.setText(appInfo.loadLabel(packageManager));
					
					btnOpen.setOnClickListener(new OnClickListener() {
					  	public void onClick(View v) {
						 	
						 	vibrator.vibrate(50);
						 	// getLaunchIntentForPackage returns null for a package with no
						 	// launchable activity; in that case the dialog stays open and a toast
						 	// is shown.
						 	Intent intent = packageManager.getLaunchIntentForPackage(appInfo.packageName);
						 	if(intent != null){
							 	context.startActivity(intent);
							 	dialog.dismiss();
						 	}else{
								Toast.makeText(context, "Error in opening the app",Toast.LENGTH_SHORT).show();
						 	}
					  	}
					});
					
					btnDetails.setOnClickListener(new OnClickListener() {
						  @Override
						  public void onClick(View v) {
						  	vibrator.vibrate(50);
						  	// If no activity handles the per-app details screen, the general
						  	// application list opens instead, without the package preselected.
						  	try {
								Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
								intent.setData(Uri.parse("package:" + appInfo.packageName));
								context.startActivity(intent);
								dialog.dismiss();
							} catch (ActivityNotFoundException e) {
								Intent intent = new Intent(Settings.ACTION_MANAGE_APPLICATIONS_SETTINGS);				
								context.startActivity(intent);
								dialog.dismiss();
						  	}	
						  }
					});
					
					btnPlayStore.setOnClickListener(new OnClickListener() {
				    	public void onClick(View v) { 
				       		vibrator.vibrate(50);
				       		Uri uri = Uri.parse("market://details?id=" + appInfo.packageName);
				       		Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
				       		dialog.dismiss();
				       		try {
				       			context.startActivity(goToMarket);
				       		} catch (ActivityNotFoundException e) {
				       			context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + appInfo.packageName)));
				       		}
				     	}
				    });
					
					btnUninstall.setOnClickListener(new OnClickListener() {
				        public void onClick(View v) {
				        	vibrator.vibrate(50);
					        Uri packageUri = Uri.fromParts("package", appInfo.packageName, null);
					        // ACTION_DELETE with a package: URI makes the system show its own
					        // confirmation before removing the app.
					        Intent uninstallIntent = new Intent(Intent.ACTION_DELETE, packageUri);
				            context.startActivity(uninstallIntent);
				            dialog.dismiss();        	        	
				        }
				    });
						
					btnExit.setOnClickListener(new OnClickListener() {
						  @Override
						  public void onClick(View v) {
						  	vibrator.vibrate(50);
						  	dialog.dismiss();
						  }
					});			
					dialog.show();
					}
				});						
				
				btnClearCache.setOnClickListener(new OnClickListener() {
				  @Override
				  public void onClick(View v) {
				  	
				  	vibrator.vibrate(50);
					try {
						Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
						intent.setData(Uri.parse("package:" + appInfo.packageName));
						context.startActivity(intent);
					} catch (ActivityNotFoundException e) {
						Intent intent = new Intent(Settings.ACTION_MANAGE_APPLICATIONS_SETTINGS);
						context.startActivity(intent);
				  	}
				}
				});
			}catch(NullPointerException | IllegalStateException | SecurityException ex){
				Log.e("exception", "" + ex);
		    	
		    }catch(RuntimeException ex){
		    	Log.e("exception", "" + ex);
		    	
		    }catch(Exception ex){
		    	Log.e("exception", "" + ex);
		    	
		    }catch(Throwable th){
				Log.e("exception", "" + th);
	    		th.printStackTrace();
		    }
	    }
	    
		return view;
	}
	
	/**
	 * Binary units, so MEGABYTE is 1048576 and TERABYTE is 1099511627776. These fit in a long.
	 */
	static final long KILOBYTE = 1024;
	static final long MEGABYTE = KILOBYTE * KILOBYTE;
	static final long GIGABYTE = KILOBYTE * KILOBYTE * KILOBYTE;
	static final long TERABYTE = KILOBYTE * KILOBYTE * KILOBYTE * KILOBYTE;
}
