/*
 * Handles a preference click by starting StreamingPreferences from the Preferences activity.
 * Returning true marks the click as handled, so nothing else reacts to it.
 */
package com.evnolia.vlcdirectpro;

import android.content.Intent;
import android.preference.Preference;

/**
 * Opens the streaming settings.
 */
final class StreamingClickListener implements Preference.OnPreferenceClickListener {
	private Preferences preferences;

	StreamingClickListener(Preferences preferences) {
		this.preferences = preferences;
	}

	@Override
	public final boolean onPreferenceClick(Preference preference) {
		preferences.startActivity(new Intent(preferences, StreamingPreferences.class));
		return true;
	}
}
