/*
 * Only the exact value internal_player counts as internal. Any other value, including an empty
 * string, is summarised as external.
 */
package com.evnolia.vlcdirectpro;

import android.preference.Preference;

/**
 * Shows the chosen player in the summary and stores the choice.
 */
final class PlayerPreferenceChangeListener implements Preference.OnPreferenceChangeListener {
	private Preferences preferences;

	PlayerPreferenceChangeListener(Preferences preferences) {
		this.preferences = preferences;
	}

	@Override
	public final boolean onPreferenceChange(Preference preference, Object newValue) {
		if (newValue.toString().equals("internal_player")) {
			preference.setSummary("Using internal player");
		} else {
			preference.setSummary("Using external player");
		}
		// Returning true accepts every value, so the preference framework persists it.
		return true;
	}
}
