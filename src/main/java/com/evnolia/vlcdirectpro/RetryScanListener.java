/*
 * Handles a dialog button by calling showNetworkScanner on the Preferences activity again. The
 * which value and the dialog are ignored.
 */
package com.evnolia.vlcdirectpro;

import android.content.DialogInterface;

/**
 * After a scan without hits, opens the scanner again.
 */
final class RetryScanListener implements DialogInterface.OnClickListener {
	private Preferences preferences;

	RetryScanListener(Preferences preferences) {
		this.preferences = preferences;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		preferences.showNetworkScanner();
	}
}
