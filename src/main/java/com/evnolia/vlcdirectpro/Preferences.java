/*
 * Builds the main settings screen and keeps its summaries in line with the saved values and the
 * licence state. onCreate loads the preference resource, enables the player, subtitle and
 * image-streaming entries only when EvnoLia.isLicensed() is true, and attaches click or change
 * listeners to the rest. onStart opens the network scanner dialog when the launching intent sets
 * the "scan" extra. saveVlcConnection stores a found host and port, shows a toast and closes the
 * screen.
 */
package com.evnolia.vlcdirectpro;

import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

/**
 * Preferences activity
 */
public class Preferences extends PreferenceActivity {

    @Override
	protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        addPreferencesFromResource(R.layout.preferences);

    	SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getBaseContext());

    	// The summary names the stored player choice, defaulting to "internal_player" when nothing
    	// is saved. Unlicensed users see the internal player marked as a PRO feature.
    	Preference playerPref = findPreference("Player");
    	playerPref.setEnabled(EvnoLia.isLicensed());
        String value = prefs.getString("Player", "internal_player");
        if (value.equals("internal_player")){
        	if (EvnoLia.isLicensed()){
        		playerPref.setSummary("Using internal player");
        	}
        	else
        	{
        		playerPref.setSummary("Using internal player" + " (PRO Version feature)");
        	}
        }
        else{
    		playerPref.setSummary("Using external player");
        }

        playerPref.setOnPreferenceChangeListener(new PlayerPreferenceChangeListener(this));

    	// Unlicensed users see "PRO Version feature" whatever value is stored, so the saved
    	// subtitle flag shows only when licensed. Image streaming below follows the same pattern.
    	Preference subtitlesPref = findPreference("SubtitlesDisabled");
    	subtitlesPref.setEnabled(EvnoLia.isLicensed());
        boolean disableSubs = prefs.getBoolean("SubtitlesDisabled", false);
        if (disableSubs){
        	if (EvnoLia.isLicensed()){
        		subtitlesPref.setSummary("Subtitles are disabled");
        	}
        	else
        	{
        		subtitlesPref.setSummary("PRO Version feature");
        	}
        }
        else
        {
        	if (EvnoLia.isLicensed()){
        		subtitlesPref.setSummary("Subtitles are enabled");
        	}
        	else
        	{
        		subtitlesPref.setSummary("PRO Version feature");
        	}
        }

    	Preference photoPref = findPreference("AllowImageStreaming");
    	photoPref.setEnabled(EvnoLia.isLicensed());
        boolean enablePhotos = prefs.getBoolean("AllowImageStreaming", false);
        if (enablePhotos){
        	if (EvnoLia.isLicensed()){
        		photoPref.setSummary("Image/photo streaming is enabled");
        	}
        	else
        	{
        		photoPref.setSummary("PRO Version feature");
        	}
        }
        else
        {
        	if (EvnoLia.isLicensed()){
        		photoPref.setSummary("Image/photo streaming is disabled");
        	}
        	else
        	{
        		photoPref.setSummary("PRO Version feature");
        	}
        }

    	// scan for network
        Preference scanPref = findPreference("Scan");
        scanPref.setOnPreferenceClickListener(new ScanClickListener(this));

        // stream settings
        Preference streamingSettings = findPreference("StreamingSettings");
        streamingSettings.setOnPreferenceClickListener(new StreamingClickListener(Preferences.this));

        // manual connection settings
        Preference manualSettings = findPreference("ManualConnection");
        manualSettings.setOnPreferenceClickListener(new ManualClickListener(Preferences.this));
    }

	@Override
	public void onStart()
	{
		super.onStart();

		// The launching intent must carry extras, since getExtras() is dereferenced. The scanner
		// opens only when "scan" is true.
		boolean autoStart = getIntent().getExtras().getBoolean("scan", false);
		if (autoStart){
			showNetworkScanner();
		}
	}

    ScanResults scanner;
    public final void showNetworkScanner(){
        // and start the auto-detector

		LayoutInflater factory = (LayoutInflater)getApplicationContext().getSystemService(LAYOUT_INFLATER_SERVICE);
		View view = factory.inflate(R.layout.network_scanner_dialog, (ViewGroup) this.findViewById(R.id.network_scanner_layout_root));

		TextView text = (TextView)view.findViewById(R.id.ns_text);
		text.setText(getString(R.string.Start_your_VLC));

    	AlertDialog.Builder builder =  new AlertDialog.Builder(Preferences.this);
    	builder.setView(view);
		builder.setTitle(getString(R.string.Automatic_VLC_finder));
		builder.setPositiveButton(getString(R.string.Start), new ScanStartClickListener(this));
		builder.setNeutralButton(getString(R.string.Help), new ScanHelpClickListener(this));
		builder.setNegativeButton(getString(R.string.Cancel), new ScanCancelClickListener(this));
		builder.show();
    }

    public final void saveVlcConnection(String host, String port){
    	SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
    	SharedPreferences.Editor prefEditor = prefs.edit();
    	prefEditor.putString("VLCHost", host);
    	prefEditor.putString("VLCPort", port);
    	// Both values are stored as strings and written together before the toast and finish().
    	prefEditor.commit();

    	Toast.makeText(Preferences.this, getString(R.string.vlc_interface_found_enjoy), Toast.LENGTH_LONG).show();

    	// Closes the settings screen once a connection has been saved.
    	finish();
    }

}
