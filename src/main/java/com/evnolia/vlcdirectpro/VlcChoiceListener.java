/*
 * Handles a choice in the scan results list. It reads the scanner's parallel hosts and ports lists
 * at the chosen index and passes that pair to saveVlcConnection.
 */
package com.evnolia.vlcdirectpro;

import android.content.DialogInterface;

/**
 * Saves the VLC the user chose among several scan hits.
 */
final class VlcChoiceListener implements DialogInterface.OnClickListener {
	private Preferences preferences;

	VlcChoiceListener(Preferences preferences) {
		this.preferences = preferences;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// which indexes names, hosts and ports alike.
		preferences.saveVlcConnection((String) preferences.scanner.hosts.get(which),
				(String) preferences.scanner.ports.get(which));
	}
}
