/*
 * Checks a newly entered VLC host preference. The phrase "enable test user", in any case, is not
 * saved; instead it adds a testing category holding a persistent TEST_KEY text preference whose
 * changes go to KeyInstallListener. Any other non-empty value is probed on the saved VLCPort, set
 * as the summary, reported in a toast and accepted. An empty value is rejected.
 */
package com.evnolia.vlcdirectpro;

import android.content.SharedPreferences;
import android.preference.EditTextPreference;
import android.preference.Preference;
import android.preference.PreferenceCategory;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.widget.Toast;

final class TestUserPreferenceListener implements 
Preference.OnPreferenceChangeListener {
	
	final ManualSettings settings;

	TestUserPreferenceListener (ManualSettings prefs) {
		settings = prefs;
	}
	
	@Override
	public boolean onPreferenceChange(Preference preference, Object newValue) {
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(settings.getBaseContext());

		// Entering this phrase adds the testing category with the test key preference
		if (newValue.toString().equalsIgnoreCase("enable test user")) {
			PreferenceCategory testCategory = new PreferenceCategory(settings);
			testCategory.setKey("TEST_CATEGORY");
			testCategory.setTitle(settings.getString(R.string.Testing_Features));
		
			
			EditTextPreference testkey = new EditTextPreference(settings);
			testkey.setPersistent(true);
			testkey.setKey("TEST_KEY");
			testkey.setTitle(settings.getString(R.string.User_Mode));
			
			// The summary reflects isLicenseChecked at the moment the category is added and is not
			// refreshed here.
			if (!EvnoLia.isLicenseChecked()) {
				testkey.setSummary(settings.getString(R.string.normal_user));
			}
			else  {
				testkey.setSummary(settings.getString(R.string.test_user));
			}
			
			// The dialog title shows the device's Settings.Secure.ANDROID_ID in parentheses after
			// the prompt.
			testkey.setDialogTitle(settings.getString(R.string.insert_testing_key) + " (" + Settings.Secure.getString(settings.getContentResolver(),Settings.Secure.ANDROID_ID) + ")");
			
			testkey.setOnPreferenceChangeListener(new KeyInstallListener(this));
			
			// The category is attached to the screen before testkey is added to it, so the
			// category already belongs to the preference hierarchy.
			settings.getPreferenceScreen().addPreference(testCategory);
			testCategory.addPreference(testkey);
			// Returning false keeps the phrase from being stored as the host value.
			return false;
		}
		if (!newValue.toString().equals("")) {
			// Test connection to VLC
			String msg;
			// The probe runs on the calling thread with VlcRemote.statusTimeout. A state of 3
			// means no interface was found at that host and port; any other state counts as found.
			int state = VlcRemote.getPlayerState(newValue.toString(), prefs
					.getString("VLCPort", "8080"), VlcRemote.statusTimeout);
			if (state == 3) {
				msg = settings.getString(R.string.vlc_interface_not_found_in, newValue.toString(), prefs
						.getString("VLCPort", "8080"));
			} else {
				msg = settings.getString(R.string.vlc_interface_found_enjoy);
			}
			preference.setSummary(newValue.toString());
			Toast.makeText(settings, msg, Toast.LENGTH_LONG)
					.show();
			return true;
		}
		return false;
	}
}
