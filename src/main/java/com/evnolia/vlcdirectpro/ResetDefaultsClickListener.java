/*
 * Resets the streaming settings to fixed defaults when its preference is clicked: FPS 25, VBITRATE
 * 1024, ABITRATE 128, FILECACHE 500, TTL 128 and RTSP_PORT 5554, plus WIDTH and HEIGHT taken from
 * VlcRemote's screen size. Each value is stored as a string in the default shared preferences and
 * shown straight away as the matching preference's summary, so the screen updates without
 * reopening.
 */
package com.evnolia.vlcdirectpro;

import android.content.SharedPreferences;
import android.preference.Preference;
import android.preference.PreferenceManager;

final class ResetDefaultsClickListener implements Preference.OnPreferenceClickListener {
	private StreamingPreferences preferences;
	
	ResetDefaultsClickListener(final StreamingPreferences streamingprefs) {
		preferences = streamingprefs;
	}
	
	@Override
	public final boolean onPreferenceClick(Preference preference) {
		String prefstr;
		Integer prefint;
		
		// Every key below must exist on the preference screen, because findPreference returning
		// null would throw before commit runs.
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(preferences.getBaseContext());
		SharedPreferences.Editor prefsEditor = prefs.edit();
	       
		prefint = new Integer(25);
		prefstr = prefint.toString();
		prefsEditor.putString("FPS", prefstr);
		preferences.findPreference("FPS").setSummary("Current Value: " + prefstr);
	        
		prefint = new Integer(1024);
		prefstr = prefint.toString();		
		prefsEditor.putString("VBITRATE", prefstr);
		preferences.findPreference("VBITRATE").setSummary("Current Value: " + prefstr);
	        
		prefint = new Integer(128);
		prefstr = prefint.toString();		
		prefsEditor.putString("ABITRATE", prefstr);
		preferences.findPreference("ABITRATE").setSummary("Current Value: " + prefstr);
	        
		prefint = new Integer(500);
		prefstr = prefint.toString();		
		prefsEditor.putString("FILECACHE", prefstr);
		preferences.findPreference("FILECACHE").setSummary("Current Value: " + prefstr);
	        
		prefint = new Integer(128);
		prefstr = prefint.toString();		
		prefsEditor.putString("TTL", prefstr);
		preferences.findPreference("TTL").setSummary("Current Value: " + prefstr);
	        
		prefint = new Integer(5554);
		prefstr = prefint.toString();		
		prefsEditor.putString("RTSP_PORT", prefstr);
		preferences.findPreference("RTSP_PORT").setSummary("Current Value: " + prefstr);
	        
		prefint = new Integer(VlcRemote.screenHeight);
		prefstr = prefint.toString();		
		prefsEditor.putString("WIDTH", prefstr);
		preferences.findPreference("WIDTH").setSummary("Current Value: " + prefstr);
	        
		prefint = new Integer(VlcRemote.screenWidth);
		prefstr = prefint.toString();		
		prefsEditor.putString("HEIGHT", prefstr);
		preferences.findPreference("HEIGHT").setSummary("Current Value: " + prefstr);
		
		// Nothing is saved until this single commit, which writes all eight values in one go.
		prefsEditor.commit();
		
		// Returning false reports the click as not handled, so the preference's default click
		// handling still runs.
		return(false);

	}
}
