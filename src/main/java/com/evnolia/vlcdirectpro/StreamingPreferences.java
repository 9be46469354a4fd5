/*
 * Shows the streaming settings, using each stored value as its entry's summary and falling back to
 * a fixed default when nothing is saved. Each entry gets its own change listener, and one entry
 * resets to defaults on click. Values are read as strings, so numeric defaults are turned into
 * text first.
 */
package com.evnolia.vlcdirectpro;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;

public class StreamingPreferences extends PreferenceActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        addPreferencesFromResource(R.layout.streaming_preferences);

    	SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getBaseContext());

    	// The summaries below are set only once, in onCreate, so any later refresh of them is left
    	// to the listeners, each of which is given this activity.
    	Preference resetPref = findPreference("ResetToDefaults");
        resetPref.setOnPreferenceClickListener(new ResetDefaultsClickListener(this));
        
    	Preference fpsPref = findPreference("FPS");
        // The display fallbacks are 25 for FPS, 1024 for VBITRATE, 128 for ABITRATE, 500 for
        // FILECACHE, 128 for TTL and 5554 for RTSP_PORT. Each is shown only when its key has not
        // been saved.
        fpsPref.setSummary("Current value: " + prefs.getString("FPS", new Integer(25).toString()));
        fpsPref.setOnPreferenceChangeListener(new FpsChangeListener(this));
        
    	Preference vbitratePref = findPreference("VBITRATE");
        vbitratePref.setSummary("Current value: " + prefs.getString("VBITRATE",  new Integer(1024).toString()));        
        vbitratePref.setOnPreferenceChangeListener(new VbitrateChangeListener(this));        

        // This entry gets a change listener but no summary here, so its summary stays as the
        // preference resource defines it.
        Preference avoidTranscode = findPreference("AVOID_AUDIO_TRANSCODING");
        avoidTranscode.setOnPreferenceChangeListener(new AudioTranscodingChangeListener(this));
        
    	Preference abitratePref = findPreference("ABITRATE");
        abitratePref.setSummary("Current value: " + prefs.getString("ABITRATE",  new Integer(128).toString()));        
        abitratePref.setOnPreferenceChangeListener(new AbitrateChangeListener(this));

    	Preference filecachePref = findPreference("FILECACHE");
        filecachePref.setSummary("Current value: " + prefs.getString("FILECACHE",  new Integer(500).toString()));        
        filecachePref.setOnPreferenceChangeListener(new FileCacheChangeListener(this));

    	Preference ttlPref = findPreference("TTL");
        ttlPref.setSummary("Current value: " + prefs.getString("TTL",  new Integer(128).toString()));        
        ttlPref.setOnPreferenceChangeListener(new TtlChangeListener(this));

    	Preference rtspPref = findPreference("RTSP_PORT");
        rtspPref.setSummary("Current value: " + prefs.getString("RTSP_PORT",  new Integer(5554).toString()));        
        rtspPref.setOnPreferenceChangeListener(new RtspPortChangeListener(this));

    	Preference widthPref = findPreference("WIDTH");
        // The WIDTH fallback is VlcRemote.screenHeight and the HEIGHT fallback is screenWidth.
        // Swapping them changes the defaults shown.
        widthPref.setSummary("Current value: " + prefs.getString("WIDTH",  new Integer(VlcRemote.screenHeight).toString()));        
        widthPref.setOnPreferenceChangeListener(new WidthChangeListener(this));

    	Preference heightPref = findPreference("HEIGHT");
        heightPref.setSummary("Current value: " + prefs.getString("HEIGHT",  new Integer(VlcRemote.screenWidth).toString()));        
        heightPref.setOnPreferenceChangeListener(new HeightChangeListener(this));
        
    }
}
