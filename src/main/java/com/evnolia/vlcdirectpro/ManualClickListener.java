/*
 * Handles a click on a preference of the Preferences screen by launching ManualSettings, using the
 * Preferences activity as the Intent's context.
 */
package com.evnolia.vlcdirectpro;

import android.content.Intent;
import android.preference.Preference;

/**
 * Opens the manual connection settings.
 */
final class ManualClickListener implements Preference.OnPreferenceClickListener {
	private Preferences preferences;

	ManualClickListener(Preferences preferences) {
		this.preferences = preferences;
	}

	@Override
	public final boolean onPreferenceClick(Preference preference) {
		preferences.startActivity(new Intent(preferences, ManualSettings.class));
		// Returning true tells the preference framework the click was handled.
		return true;
	}
}
