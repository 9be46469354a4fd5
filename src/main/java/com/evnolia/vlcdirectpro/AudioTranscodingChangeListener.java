/*
 * Unlike the numeric streaming listeners, it neither parses the new value nor updates the summary.
 */
package com.evnolia.vlcdirectpro;

import android.preference.Preference;

/**
 * Accepts every preference change so the new value is always stored as entered.
 */
final class AudioTranscodingChangeListener implements Preference.OnPreferenceChangeListener {

    private StreamingPreferences preferences;

    AudioTranscodingChangeListener(StreamingPreferences preferences) {
        this.preferences = preferences;
    }

    @Override
    public final boolean onPreferenceChange(Preference preference, Object obj) {
        return true;
    }
}
