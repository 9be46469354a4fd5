/*
 * Dialog button handler whose only action is to call the activity's checkLicense.
 */
package com.evnolia.vlcdirectpro;

import android.content.DialogInterface;

final class StopPlaybackClickListener implements DialogInterface.OnClickListener {
	private EvnoLia activity;
	
	/**
	 * Keeps the activity so checkLicense is called on the same screen that opened the dialog.
	 */
	StopPlaybackClickListener(final EvnoLia evnolia) {
		activity = evnolia;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		activity.checkLicense();
	}
}
