package com.evnolia.vlcdirectpro;

import android.content.DialogInterface;
import android.widget.ListView;

final class PlaylistDeleteListener implements DialogInterface.OnClickListener {
	
	private PlaylistLongClickListener owner;
	
	PlaylistDeleteListener(PlaylistLongClickListener owner) {
		this.owner = owner;
	}
	
	/**
	 * which is the chosen dialog item. 0 deletes the selected entry and 1 clears the playlist, and
	 * both then refresh the list. Any other value does nothing.
	 */
	public final void onClick(DialogInterface dialog, int which) {
		ListView playlistView = (ListView)owner.activity.findViewById(R.id.playlist);
		
		PlaylistAdapter adapter = (PlaylistAdapter)playlistView.getAdapter();
		// The entry is looked up even for the clear choice, so selectedPosition must be a valid
		// adapter position.
		PlaylistEntry entry = (PlaylistEntry)adapter.entries.get(owner.activity.selectedPosition);
		
		if(which == 0) {
			// Remove only that item.
			VlcRemote.deletePlaylistItem(EvnoLia.vlcHost, EvnoLia.vlcPort, entry.id);
			owner.activity.refreshPlaylist(true);
			
		} else if(which == 1) {
			// Clear playlist.
			VlcRemote.clearPlaylist(EvnoLia.vlcHost, EvnoLia.vlcPort);
			owner.activity.refreshPlaylist(true);
		}
	}
}
