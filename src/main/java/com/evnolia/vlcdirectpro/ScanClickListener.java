/*
 * Handles a preference click by calling showNetworkScanner. Returning true tells the framework the
 * click is consumed.
 */
package com.evnolia.vlcdirectpro;

import android.preference.Preference;

/**
 * Opens the network scanner.
 */
final class ScanClickListener implements Preference.OnPreferenceClickListener {
	private Preferences preferences;

	ScanClickListener(Preferences preferences) {
		this.preferences = preferences;
	}

	@Override
	public final boolean onPreferenceClick(Preference preference) {
		preferences.showNetworkScanner();
		return true;
	}
}
