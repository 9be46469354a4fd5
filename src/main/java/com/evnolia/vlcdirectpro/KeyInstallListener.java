/*
 * Checks a key entered into a preference against this device's Settings.Secure.ANDROID_ID through
 * MediaUtils.checkLicense. A match marks EvnoLia.instance licensed and shows the test_user
 * summary, while a mismatch shows the normal_user summary, with a toast in each case.
 */
package com.evnolia.vlcdirectpro;

import android.preference.Preference;
import android.provider.Settings;
import android.widget.Toast;

// INSTALL KEYS.

final class KeyInstallListener implements Preference.OnPreferenceChangeListener {
	
	private TestUserPreferenceListener activity;
	
	KeyInstallListener(TestUserPreferenceListener activity) {
		this.activity = activity;
	}
	
	public final boolean onPreferenceChange(Preference preference, Object newValue) {
		String key = (String)newValue;
		
		if(MediaUtils.checkLicense(Settings.Secure.getString(activity.settings.getContentResolver(),Settings.Secure.ANDROID_ID), key)) {
			Toast.makeText(EvnoLia.instance, "Key successfully installed.", Toast.LENGTH_LONG).show();
			
			preference.setSummary(activity.settings.getString(R.string.test_user));
			
			EvnoLia.instance.setLicensed(true);
			
		} else  {
			Toast.makeText(EvnoLia.instance, "Wrong Key", Toast.LENGTH_LONG).show();
			
			preference.setSummary(activity.settings.getString(R.string.normal_user));
		}
		
		// Returning true lets the preference store the new value even when the check fails.
		return true;
	}
}
