/*
 * On a click, reads the DirBookmarks preference, splits it on the pipe character into
 * activity.fileList and shows a dialog of those entries, with RemoveBookmarkListener handling the
 * chosen one.
 */
package com.evnolia.vlcdirectpro;

import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;

// BUILD A LIST OF BOOKMARKS.

final class DeleteBookmarkListener implements View.OnClickListener {

	final EvnoLia activity;

	DeleteBookmarkListener(EvnoLia activity) {
		this.activity = activity;
	}

	public final void onClick(View view) {
		SharedPreferences settings = PreferenceManager
				.getDefaultSharedPreferences(activity);
		String bookmarks = settings.getString("DirBookmarks", "");
		// An empty preference splits into one empty string, so the dialog then shows a single
		// blank item.
		activity.fileList = bookmarks.split("\\|");

		AlertDialog dialog = new AlertDialog.Builder(activity).setTitle(
				activity.getString(R.string.Delete_Bookmark)).setItems(
				activity.fileList, new RemoveBookmarkListener(this)).create();

		dialog.show();
	}
}
