/*
 * Handles the scanner dialog's cancel button. dismiss closes the dialog only and leaves settings
 * and any earlier scan result untouched.
 */
package com.evnolia.vlcdirectpro;

import android.content.DialogInterface;

/**
 * Closes the scanner dialog without scanning.
 */
final class ScanCancelClickListener implements DialogInterface.OnClickListener {
	private Preferences preferences;

	ScanCancelClickListener(Preferences preferences) {
		this.preferences = preferences;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
