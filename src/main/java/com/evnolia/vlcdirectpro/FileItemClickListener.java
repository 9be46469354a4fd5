/*
 * Handles a tap on a row of the pcfiles list. A directory is opened with browseDirectory, and a
 * file is played on activity.target with a subtitle looked up among the same list items. When the
 * app is unlicensed and target is 1, the file is not played directly: media type 3 gets a toast,
 * and other files get a dialog whose OK button runs AddToPlaylistClickListener.
 */
package com.evnolia.vlcdirectpro;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

// BROWSE FOLDER OR PLAY FILE.

final class FileItemClickListener implements AdapterView.OnItemClickListener {

	final EvnoLia activity;

	FileItemClickListener(EvnoLia activity) {
		this.activity = activity;
	}

	public final void onItemClick(AdapterView parent, View view, int position,
			long id) {
		ListView list = (ListView) activity.findViewById(R.id.pcfiles);
		FileAdapter adapter = (FileAdapter) list.getAdapter();
		// The tapped entry is stored on the activity before branching, so it is available to
		// whatever either branch starts.
		activity.selectedEntry = (FileEntry) adapter.items.get(position);

		// Entries whose type is neither "directory" nor "file" are ignored.
		if (activity.selectedEntry.type.equals("directory")) {
			activity.browseDirectory(activity.selectedEntry.path);

		} else if (activity.selectedEntry.type.equals("file")) {
			if (!EvnoLia.isLicensed() && activity.target == 1) {

				if (MediaUtils.getMediaType(activity.selectedEntry.path) == 3
						&& !EvnoLia.isLicensed()) {
					Toast.makeText(activity, "Feature available in VLC Direct Pro", Toast.LENGTH_SHORT).show();
				} else {
					AlertDialog dialog = new AlertDialog.Builder(activity)
							.setTitle(
									activity
											.getString(R.string.VLC_DIRECT_Play_On_Device))
							.setMessage(
									activity
											.getString(R.string.preview_feature_full))
							.setPositiveButton(
									activity.getString(R.string.OK),
									new AddToPlaylistClickListener(this))
							.create();

					dialog.show();
				}
			} else {
				ListView fileListView = (ListView) activity.findViewById(R.id.pcfiles);
				FileAdapter fileAdapter = (FileAdapter) (fileListView.getAdapter());
				// The whole current listing is passed, so the subtitle is looked up among the
				// entries shown alongside the tapped file.
				String subtitle = EvnoLia.findSubtitle(fileAdapter.items,activity.selectedEntry);
				
				activity.playWithSubtitles(activity.selectedEntry.path,subtitle, activity.target, true);
			}
		}
	}
}
