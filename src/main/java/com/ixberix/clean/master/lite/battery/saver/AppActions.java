/*
 * Static helpers that each take the calling Activity and send the user elsewhere with an
 * ACTION_VIEW or ACTION_SEND intent: a Facebook page, a store listing for a given package, this
 * app's own listing, a fixed pro package, a WhatsApp share, or an about dialog. Each method first
 * tries an app-specific URI. If startActivity throws ActivityNotFoundException, it falls back to a
 * web URL or a dialog. Other exceptions from the try body are only logged under the tag
 * "exception". No state is kept between calls.
 */
package com.ixberix.clean.master.lite.battery.saver;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

public class AppActions  {

    // Open Fanpage of Facebook
    public static void openFacebook(final Activity activity) {
        // getPackageInfo throws NameNotFoundException when the Facebook package is absent, which
        // sends control to the browser fallback below; otherwise its version code picks the URI
        // form.
        try {
            String pageUrl = "https://www.facebook.com/";
            String appUrlPrefix = "fb://facewebmodal/f?href=";
            String fbPage = "fb://page/000000000000000";
            PackageManager pm = activity.getPackageManager();
            PackageInfo packageInfo = pm.getPackageInfo("com.facebook.katana", 0);
            int versionCode = packageInfo.versionCode;
            if (versionCode >= 3002850) {
                // open in facebook
                Uri uri = Uri.parse(appUrlPrefix + pageUrl);
                activity.startActivity(new Intent(Intent.ACTION_VIEW, uri));
            } else {
                // older facebook versions open the page by id
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(fbPage)));
            }

        } catch (PackageManager.NameNotFoundException e) {
            // if facebook is not installed on the device,
            // just open in browser
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.facebook.com/")));
        } catch (SecurityException | NullPointerException e) {
            // These three clauses do the same thing: a SecurityException or NullPointerException
            // matches the first, any other RuntimeException the second, anything else the last.
            // They only cover the try body, so an exception thrown by a fallback startActivity
            // inside a catch propagates to the caller.
            Log.e("exception", e+"");
        } catch (RuntimeException e) {
            Log.e("exception", e+"");
        } catch (Exception e) {
            Log.e("exception", e+"");
        }
    }
   
    //open Play store app page
    public static void openMarket(final Activity activity, String pname) {
        try {
            // The toast is shown before the launch, so it appears even when the market URI fails
            // and the web fallback runs.
            Toast.makeText(activity, activity.getString(R.string.thanksBatteryPro), Toast.LENGTH_SHORT).show();
            Uri uri = Uri.parse("market://details?id=" + pname);
            activity.startActivity(new Intent(Intent.ACTION_VIEW, uri));

        } catch (android.content.ActivityNotFoundException anfe) {
            // no store app found, open the store's webpage instead:
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + pname)));
        } catch (SecurityException | NullPointerException e) {
            Log.e("exception", e+"");
        } catch (RuntimeException e) {
            Log.e("exception", e+"");
        } catch (Exception e) {
            Log.e("exception", e+"");
        }
    }


    // Share via Whatsapp
    public static void shareWithWhatsApp(final Activity activity) {
        // setPackage limits the send intent to the WhatsApp package, so when that app is missing
        // startActivity throws ActivityNotFoundException rather than offering other apps.
        try {
            // elements to pass to intent
            Intent intent = new Intent(Intent.ACTION_SEND)
                    .setType("text/plain")
                    .setPackage("com.whatsapp")
                    .putExtra(Intent.EXTRA_TEXT, "Cool android app \"Clean Master Lite - Battery Saver\", your Professional Memory Booster, the best android tool with antivirus, space cleaner & speed up your devices in one click! Click here: https://play.google.com/store/apps/details?id=com.ixberix.clean.master.lite.battery.saver");
            activity.startActivity(intent);

        } catch (android.content.ActivityNotFoundException anfe) {

            // Without WhatsApp the user sees a dialog built from the about_us layout; inflating
            // with a null root and attachToRoot false leaves the view free for the builder to
            // place.
            View dialogView = activity.getLayoutInflater().inflate(R.layout.about_us, null, false);

            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setIcon(R.drawable.ws);
            builder.setTitle(R.string.whatsapp_title);
            builder.setView(dialogView);
            // show() below builds and displays its own dialog, so the instance returned here is
            // not the one on screen.
            builder.create();
            // showing dialogue
            builder.show();

        } catch (SecurityException | NullPointerException e) {
            Log.e("exception", e+"");
        } catch (RuntimeException e) {
            Log.e("exception", e+"");
        } catch (Exception e) {
            Log.e("exception", e+"");
        }
    }

    // display about us dialog
    public static void showAboutDialog(final Activity activity) {
        try {
            // load telephony manager
            TelephonyManager telephonyManager = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);

            // The carrier name is upper-cased like the manufacturer and ends the message, after
            // the model and OS release.
            String carrierName = telephonyManager.getNetworkOperatorName();

            String manufacturer = Build.MANUFACTURER.toUpperCase();
            String carrier = carrierName.toUpperCase();

            new AlertDialog.Builder(activity)
                    .setIcon(R.drawable.flag_rupee)
                    .setTitle(activity.getString(R.string.app_name))
                    .setMessage(activity.getString(R.string.magicalApp) + " 1.5.10 \n" + activity.getString(R.string.nameDev) + "\n\ncontact@apps.example\n" + activity.getString(R.string.copyRight) + "\n\n" + manufacturer + ", " + Build.MODEL + "\nOS: " + Build.VERSION.RELEASE + ", " + carrier)
                    .setPositiveButton(activity.getString(R.string.btnKnowMore), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://apps.example"));
                            try {
                                activity.startActivity(intent);
                            } catch (android.content.ActivityNotFoundException anfe) {
                                // Starts the same URL again, so it throws the same exception if no
                                // handler exists; that is logged, as this click runs outside the
                                // outer catches.
                                try {
                                    activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://apps.example")));
                                } catch (android.content.ActivityNotFoundException again) {
                                    Log.e("exception", again+"");
                                }
                            }
                            // The dialog is cancelled whether or not the launch succeeded.
                            dialog.cancel();
                        }
                    })
                    .setNegativeButton(activity.getString(R.string.btnThanks), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                        }
                    })
                    .show();
        } catch (SecurityException | NullPointerException e) {
            Log.e("exception", e+"");
        } catch (RuntimeException e) {
            Log.e("exception", e+"");
        } catch (Exception e) {
            Log.e("exception", e+"");
        }
    }

    // Redirects to the Play store app Review Panel
    public static void rateApp(final Activity activity) {
        try {
            Toast.makeText(activity, activity.getString(R.string.rate), Toast.LENGTH_SHORT).show();
            // The listing is found by the Activity's own package name, so unlike openMarket no
            // package argument is needed.
            Uri uri = Uri.parse("market://details?id=" + activity.getPackageName());
            activity.startActivity(new Intent(Intent.ACTION_VIEW, uri));
        } catch (android.content.ActivityNotFoundException anfe) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://play.google.com/store/apps/details?id=" + activity.getPackageName())));
        } catch (SecurityException | NullPointerException e) {
            Log.e("exception", e+"");
        } catch (RuntimeException e) {
            Log.e("exception", e+"");
        } catch (Exception e) {
            Log.e("exception", e+"");
        }
    }

    // Redirects to the pro version
    public static void openProVersion(final Activity activity) {
        try {
            // The same package name is repeated literally in the web fallback below, so both
            // strings must change together.
            String pname="com.ixberix.clean.master.lite.battery.saver.pro";
            Toast.makeText(activity, activity.getString(R.string.thanksRamPro), Toast.LENGTH_SHORT).show();
            Uri uri = Uri.parse("market://details?id=" + pname);
            activity.startActivity(new Intent(Intent.ACTION_VIEW, uri));

        } catch (android.content.ActivityNotFoundException anfe) {
            // no store app found, open the store's webpage instead:
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + "com.ixberix.clean.master.lite.battery.saver.pro")));

        } catch (SecurityException | NullPointerException e) {
            Log.e("exception", e+"");
        } catch (RuntimeException e) {
            Log.e("exception", e+"");
        } catch (Exception e) {
            Log.e("exception", e+"");
        }
    }
}
