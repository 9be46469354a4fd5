/*
 * Checks a newly typed VLC port before it is kept. It reads VLCHost from the default shared
 * preferences, asks VlcRemote for the player state at that host and the new port, and reports the
 * outcome in a long toast.
 */
package com.evnolia.vlcdirectpro;

import android.content.SharedPreferences;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.widget.Toast;

/**
 * newValue is handled as the port here: it is tested together with the stored VLCHost.
 */
final class ManualPortChangeListener implements
		Preference.OnPreferenceChangeListener {
	private ManualSettings settings;

	ManualPortChangeListener (ManualSettings prefs) {
		settings = prefs;
	}

	@Override
	public boolean onPreferenceChange(Preference preference, Object newValue) {
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(settings.getBaseContext());

		// Empty input is refused. Any other value is saved after the test, whatever the result.
		if (!newValue.toString().equals("")) {
			// Test connection to VLC
			String msg;
			// The call waits until VLC answers or statusTimeout passes, on the thread that
			// delivers the preference change.
			int state = VlcRemote.getPlayerState(prefs.getString(
					"VLCHost", ""), newValue.toString(),
					VlcRemote.statusTimeout);
			// Only state 3 is reported as not found; every other state gets the found message.
			if (state == 3) {
				msg = settings.getString(R.string.vlc_interface_not_found_in, prefs.getString(
						"VLCHost", "")
						+ ":", newValue.toString());
			} else {
				msg = settings.getString(R.string.vlc_interface_found_enjoy);
			}
			// The summary shows the new port. Returning true lets the preference framework persist
			// the value.
			preference.setSummary(newValue.toString());
			Toast.makeText(settings, msg, Toast.LENGTH_LONG)
					.show();
			return true;
		}
		// Returning false makes the framework drop the empty entry and keep the old port.
		return false;
	}
}
