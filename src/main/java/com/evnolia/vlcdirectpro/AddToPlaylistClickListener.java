/*
 * Dialog button handler that finds a subtitle for the activity's selected entry among the file
 * list's adapter items, then plays that entry with it.
 */
package com.evnolia.vlcdirectpro;

import android.content.DialogInterface;
import android.widget.ListView;

final class AddToPlaylistClickListener implements DialogInterface.OnClickListener {	
	private FileItemClickListener owner;
	
	AddToPlaylistClickListener(final FileItemClickListener container) {		
		owner = container;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		ListView lv = (ListView) owner.activity.findViewById(R.id.pcfiles);
        FileAdapter fa = (FileAdapter) lv.getAdapter();
        
        // The search runs over the adapter behind the pcfiles list, so only files currently listed
        // can be chosen as subtitles.
        final String subfile = EvnoLia.findSubtitle(fa.items, owner.activity.selectedEntry);
        // Path, subtitle and target all come from the owning activity, so selectedEntry must be
        // set before this dialog is shown.
        owner.activity.playWithSubtitles(owner.activity.selectedEntry.path, subfile, owner.activity.target, true);
	}
}
