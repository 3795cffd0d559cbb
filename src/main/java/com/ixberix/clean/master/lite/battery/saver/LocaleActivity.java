/*
 * Lists language names from R.array.languages and maps a tapped row, by its position, to the code
 * at the same index in R.array.language_codes, so the two arrays must keep the same order and
 * length. A pick sets the JVM default locale and the application resources' configuration, then
 * replaces this screen with MainActivity.
 */
package com.ixberix.clean.master.lite.battery.saver;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.Locale;

/**
 * Lists the languages the app has strings for; a pick sets the app's locale and opens
 * MainActivity in it.
 */
public class LocaleActivity extends SubScreenActivity {

    protected void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_locale);
            setUpActionBar(R.string.title_activity_locale);
            // Final so the click listener can read it when a row is tapped, long after onCreate
            // has returned.
            final String[] codes = getResources().getStringArray(R.array.language_codes);
            ListView listLanguages = (ListView) findViewById(R.id.listLanguages);
            listLanguages.setAdapter(ArrayAdapter.createFromResource(this, R.array.languages,
                    android.R.layout.simple_list_item_1));
            listLanguages.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // position indexes codes directly, so language_codes needs an entry for every
                    // row of languages; this runs on a tap, outside the try of onCreate.
                    Locale locale = new Locale(codes[position]);
                    Locale.setDefault(locale);
                    Resources resources = getApplicationContext().getResources();
                    Configuration config = resources.getConfiguration();
                    config.setLocale(locale);
                    resources.updateConfiguration(config, resources.getDisplayMetrics());
                    // Runs only after the configuration update; openActivity then finishes this
                    // screen, so the language list is not left under the new MainActivity.
                    openActivity(MainActivity.class);
                }
            });
        } catch (NullPointerException | IllegalStateException | SecurityException e) {
            // Only logged, so a failed setup leaves the list without an adapter or a click
            // listener.
            Log.e("exception", "" + e);
        } catch (RuntimeException e) {
            Log.e("exception", "" + e);
        }
    }
}
