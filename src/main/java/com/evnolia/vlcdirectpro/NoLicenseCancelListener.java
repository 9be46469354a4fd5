/*
 * When the no-license dialog is cancelled, for example with the back key, passes the event name
 * "no_license" and an empty parameter map to com.a.a.d.a.
 */
package com.evnolia.vlcdirectpro;

import android.content.DialogInterface;

import java.util.HashMap;

final class NoLicenseCancelListener implements DialogInterface.OnCancelListener {
	private EvnoLia activity;
	
	NoLicenseCancelListener(final EvnoLia evnolia) {
		activity = evnolia;
	}
	
	@Override
	public final void onCancel(DialogInterface dialog) {
		HashMap<String, String> parameters = new HashMap<String, String>();
		com.a.a.d.a("no_license", parameters);
	}
}
