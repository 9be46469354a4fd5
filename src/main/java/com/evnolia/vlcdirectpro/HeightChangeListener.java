/*
 * Accepts a new numeric height setting only when MediaUtils.isInteger passes, and then shows it in
 * the summary.
 */
package com.evnolia.vlcdirectpro;

import android.preference.Preference;

final class HeightChangeListener implements Preference.OnPreferenceChangeListener {
	private StreamingPreferences preferences;
	
	HeightChangeListener(final StreamingPreferences streamingprefs) {
		preferences = streamingprefs;
	}
	
	@Override
	public final boolean onPreferenceChange(Preference preference, Object newValue) {
		boolean valid = false;
		// A false return makes Android keep the stored value, and the summary keeps its old text.
		if(MediaUtils.isInteger(((String)newValue))) {
			valid=true;
			preference.setSummary("Current value: " + newValue);
		}
		return(valid);

	}
}
