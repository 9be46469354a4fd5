/*
 * When a no-license dialog button is pressed, passes the event name "no_license" and an empty
 * parameter map to com.a.a.d.a, as the cancel listener does.
 */
package com.evnolia.vlcdirectpro;

import android.content.DialogInterface;

import java.util.HashMap;

final class NoLicenseClickListener implements DialogInterface.OnClickListener {
	private EvnoLia activity;
	
	NoLicenseClickListener(final EvnoLia evnolia) {
		activity = evnolia;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		HashMap<String, String> parameters = new HashMap<String, String>();
		com.a.a.d.a("no_license", parameters);
	}
}
