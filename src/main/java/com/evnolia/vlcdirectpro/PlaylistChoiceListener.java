package com.evnolia.vlcdirectpro;

import android.content.DialogInterface;

/**
 * Saves the VLC the user chose among several scan hits.
 */
final class PlaylistChoiceListener implements DialogInterface.OnClickListener {
	private Preferences preferences;

	PlaylistChoiceListener(Preferences preferences) {
		this.preferences = preferences;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// which indexes names, hosts and urls alike.
		preferences.saveVlcConnection((String) preferences.scanner.hosts.get(which),
				(String) preferences.scanner.urls.get(which));
	}
}
