/*
 * Shows a two-choice dialog on each long press. The choices go to PlaylistDeleteListener, which
 * gets this listener and, through it, the activity.
 */
package com.evnolia.vlcdirectpro;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;

/**
 * A long press on VLC's playlist offers to delete the pressed item or to clear the playlist.
 */
final class PlaylistLongClickListener implements AdapterView.OnItemLongClickListener {
	final EvnoLia activity;

	PlaylistLongClickListener(EvnoLia activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onItemLongClick(AdapterView parent, View view, int position, long id) {
		// PlaylistDeleteListener reads the pressed row from selectedPosition.
		activity.selectedPosition = position;
		// Order matters: index 0 deletes the item and index 1 clears the playlist, as the which
		// value the dialog's listener receives.
		String[] items = new String[] {
				activity.getString(R.string.Delete_Item),
				activity.getString(R.string.Clear_Playlist)
		};
		new AlertDialog.Builder(activity)
				.setTitle(activity.getString(R.string.Action))
				.setItems(items, new PlaylistDeleteListener(this))
				.create()
				.show();
		// Returning true consumes the press, so no item click follows it.
		return true;
	}
}
