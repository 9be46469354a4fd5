/*
 * A long press on a bookmark row opens a confirmation dialog. Its OK button deletes that row
 * through BookmarkDeleteListener, and its Cancel button goes to DialogDismissListener.
 */
package com.evnolia.vlcdirectpro;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;

final class BookmarkLongClickListener implements AdapterView.OnItemLongClickListener {
	final BookmarksActivity activity;

	BookmarkLongClickListener(BookmarksActivity bookmarksActivity) {
		this.activity = bookmarksActivity;
	}

	@Override
	public final boolean onItemLongClick(AdapterView parent, View item,
			int position, long rowid) {

		new AlertDialog.Builder(activity)
		.setTitle("Bookmarks")
		.setMessage(activity.getString(R.string.Delete_Bookmark))
		.setPositiveButton(activity.getString(R.string.OK), new BookmarkDeleteListener(this, position))
		.setNegativeButton(activity.getString(R.string.Cancel), new DialogDismissListener(this))
		.create()
		.show();

		// Returning true marks the long press as handled by this listener.
		return true;
	}
}
