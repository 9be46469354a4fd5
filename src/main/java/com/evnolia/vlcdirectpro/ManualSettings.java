/*
 * Shows the manual VLC connection settings, using the saved host and port as each entry's summary.
 * A host click, a host change and a port change each go to a separate listener that is given this
 * activity.
 */
package com.evnolia.vlcdirectpro;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;

public class ManualSettings extends PreferenceActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        addPreferencesFromResource(R.layout.manual_setup);
        
    	SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getBaseContext());

    	// VLC host and port
        Preference vlcHost = findPreference("VLCHost");
        // Until a host is saved, the summary shows the placeholder "VLC Host". The port summary
        // falls back to 8080.
        vlcHost.setSummary(prefs.getString("VLCHost", "VLC Host"));
        vlcHost.setOnPreferenceClickListener(new IpPrefixClickListener(this));
        vlcHost.setOnPreferenceChangeListener(new TestUserPreferenceListener(this));

        Preference vlcPort = findPreference("VLCPort");
        vlcPort.setSummary(prefs.getString("VLCPort", "8080"));
        vlcPort.setOnPreferenceChangeListener(new ManualPortChangeListener(this));

        
    }
}
