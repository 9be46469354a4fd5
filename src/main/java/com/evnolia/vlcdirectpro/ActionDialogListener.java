/*
 * Carries out the chosen action on the row at browser.app.selectedPosition, reading the rows back
 * from the adapter currently on pcfiles. A folder is opened. A file is enqueued, or its whole
 * folder is queued, or it is played with its matching subtitle on VLC or on this device.
 */
package com.evnolia.vlcdirectpro;

import android.content.DialogInterface;
import android.widget.ListView;
import android.widget.Toast;

import java.util.List;

// Handles the action chosen for an entry of the PC file list
final class ActionDialogListener implements DialogInterface.OnClickListener {
		private FileItemLongClickListener browser;
		
		ActionDialogListener(FileItemLongClickListener browser) {
			this.browser = browser;
		}
		
		@Override
		public final void onClick(DialogInterface dialog, int which) {
			ListView media = (ListView) browser.app.findViewById(R.id.pcfiles);
			List items = ((FileAdapter) media.getAdapter()).items;
			// The row comes from app.selectedPosition, not from which. Here which selects only the
			// action.
			FileEntry cursor = (FileEntry) items.get(browser.app.selectedPosition);
		
			// Types other than directory or file, and which values outside 0 to 3, do nothing.
			if (cursor.type.equals("directory")) {
				// A folder opens whatever action was picked.
				browser.app.browseDirectory(cursor.path);
			}
			else if (cursor.type.equals("file")) {
				if (which == 0) {
					// Enqueue only, and then the playlist is refreshed and shown.
					browser.app.playUrl(cursor.path, true);
				}
				else if (which == 1) {
					// Append all media files of the list
					VlcRemote.getPlayerState(EvnoLia.vlcHost, EvnoLia.vlcPort, VlcRemote.statusTimeout);
					// Stays true until the first media entry has been started with subtitles.
					// After that, every entry goes through playUrl with false.
					boolean play = true;
					for (int i = 0; i < items.size(); i++) {
						FileEntry item = (FileEntry) items.get(i);
						// Directories and files without a media type (subtitles, others) are
						// skipped. Every media entry of the list is queued in list order.
						if (!item.type.equals("directory") && MediaUtils.getMediaType(item.path) != 0) {
							String subtitlePath = EvnoLia.findSubtitle(items, item);
							// Start playing first media found, subsequent ones should be appended
							if (VlcRemote.state == 1 || !play) {
								 browser.app.playUrl(item.path, false);
							}
							else {
								browser.app.playWithSubtitles(item.path, subtitlePath, 0, false);
								play = false;
							}
						}
					}
					// One refresh after the whole loop rather than one per entry.
					browser.app.refreshPlaylist(true);
				}
				else if (which == 2) {			
					String subtitlePath = EvnoLia.findSubtitle(items,cursor);
					// Target 0: plays on VLC.
					browser.app.playWithSubtitles(cursor.path,
							subtitlePath, 0, true);
				}
				else if ( which == 3) {
					// Unlicensed users only get the three toasts; the subtitle playback below
					// still runs.
					if (!EvnoLia.isLicensed()) {
						Toast.makeText(browser.app, browser.app.getString(R.string.preview_feature), Toast.LENGTH_LONG).show();
						Toast.makeText(browser.app, browser.app.getString(R.string.preview_feature2), Toast.LENGTH_LONG).show();
						Toast.makeText(browser.app, browser.app.getString(R.string.preview_feature3), Toast.LENGTH_LONG).show();
					}
					String subtitlePath = EvnoLia.findSubtitle(items,cursor);
					// Target 1: VLC transcodes the file for this device.
					browser.app.playWithSubtitles(cursor.path,
							subtitlePath, 1, true);
				}
			}
		}	
}
