/*
 * Handles a dialog button by starting TipsActivity, using the Preferences activity as the Intent's
 * context. The which value and the dialog are ignored.
 */
package com.evnolia.vlcdirectpro;

import android.content.DialogInterface;
import android.content.Intent;

/**
 * Help in the scanner dialog opens the tips screen.
 */
final class ScanHelpClickListener implements DialogInterface.OnClickListener {
	private Preferences preferences;

	ScanHelpClickListener(Preferences preferences) {
		this.preferences = preferences;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		preferences.startActivity(new Intent(preferences, TipsActivity.class));
	}
}
