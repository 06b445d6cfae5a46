/*
 * Hosts a platform PreferenceFragment that inflates the settings XML; the preferences save their
 * own values. The theme entry also applies its new mode through AppUtils at the moment it changes.
 */
package com.obvetia.bullet.activity;

import android.os.Bundle;
import android.preference.PreferenceFragment;

import androidx.appcompat.app.AppCompatActivity;

import com.obvetia.bullet.R;

import app.support.AppUtils;

/**
 * Shows the user's settings from res/xml/settings.xml. They are stored in the default
 * SharedPreferences, where AdSettings reads them.
 */
public class SettingsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.title_settings);
        // After a recreation the fragment manager restores the fragment itself. Adding one only on
        // a fresh start avoids a second copy on top.
        if (savedInstanceState == null) {
            getFragmentManager().beginTransaction()
                    .replace(android.R.id.content, new SettingsFragment())
                    .commit();
        }
    }

    public static class SettingsFragment extends PreferenceFragment {

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            addPreferencesFromResource(R.xml.settings);
            // The chosen theme applies at once, so the app shows it on return.
            findPreference("theme_mode").setOnPreferenceChangeListener((preference, mode) -> {
                AppUtils.setThemeMode((String) mode);
                // Returning true lets the new value be saved; false would keep the old one.
                return true;
            });
        }
    }
}
