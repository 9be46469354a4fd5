/*
 * When the IP preference is clicked and its text field is still empty, the field is filled with
 * the private-network prefix of this device's own address. Only the remaining octets then need
 * typing.
 */
package com.evnolia.vlcdirectpro;

import android.preference.EditTextPreference;
import android.preference.Preference;
import android.widget.EditText;

final class IpPrefixClickListener implements
		Preference.OnPreferenceClickListener {
	private ManualSettings settings;

	IpPrefixClickListener (ManualSettings prefs) {
		settings = prefs;
	}

	@Override
	public boolean onPreferenceClick(Preference preference) {
	// Prepopulate with the local network prefix if the field is empty
			if (((EditTextPreference) preference).getEditText()
					.getText().toString().equals("")) {
					EditText editText = ((EditTextPreference) preference).getEditText();
					String prefix = "";
					String currIP = MediaUtils.getLocalIpAddress();
					if (currIP != null) {
						String [] octets = currIP.split("\\.");
						if (octets.length == 4) {
							if (octets[0].equals("10")) {
								prefix = "10.";
							}
							else if (octets[0].equals("192") && octets[1].equals("168")) {
								prefix = "192.168.";
							}
							else if (octets[0].equals("172") && Integer.parseInt(octets[1])>=16 && Integer.parseInt(octets[1])<=31) {
								prefix = "172." + octets[1] + ".";
							}
						}
					}
					editText.setText(prefix);
					
			}
			// Returning false leaves the preference to carry on with its default click handling.
			return false;
	}
}
