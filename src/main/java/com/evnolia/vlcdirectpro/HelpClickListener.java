/*
 * Starts TipsActivity from the Preferences activity it holds, whatever button index which carries.
 */
package com.evnolia.vlcdirectpro;

import android.content.DialogInterface;
import android.content.Intent;

/**
 * Help in the no-VLC-found dialog opens the tips screen.
 */
final class HelpClickListener implements DialogInterface.OnClickListener {
	private Preferences preferences;

	HelpClickListener(Preferences preferences) {
		this.preferences = preferences;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		preferences.startActivity(new Intent(preferences, TipsActivity.class));
	}
}
