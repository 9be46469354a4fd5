/*
 * Rewrites the "DirBookmarks" preference from the bookmark adapter's items, leaving out the row
 * that was long-pressed, then confirms with a toast and closes the bookmarks activity. The
 * position is fixed when BookmarkLongClickListener builds the confirmation dialog, and it indexes
 * the adapter's item list.
 */
package com.evnolia.vlcdirectpro;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.ListView;
import android.widget.Toast;

import java.util.List;

final class BookmarkDeleteListener implements DialogInterface.OnClickListener {
	private BookmarkLongClickListener bookmarkList;
	private final int position;
		
	BookmarkDeleteListener(BookmarkLongClickListener bookmarkList,
			int position) {
		this.bookmarkList = bookmarkList;
		this.position = position;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		ListView media = bookmarkList.activity.getListView();
		List items = ((BookmarkAdapter) media.getAdapter()).items;

		// The delimiter stays empty until the first kept path is added. Removing position 1 from
		// "/a", "/b", "/c" therefore yields "/a|/c", with no bar at either end. Removing the only
		// entry stores an empty string.
		String delimiter = "";
		String bookmarks = "";
		for (int i = 0; i < items.size(); i++) {
			if (i != position) {
				bookmarks += delimiter + ((BookmarkEntry)items.get(i)).path;
				delimiter = "|";
			}
		}
		SharedPreferences settings = PreferenceManager
				.getDefaultSharedPreferences(bookmarkList.activity);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString("DirBookmarks", bookmarks);
		editor.commit();
		Toast.makeText(bookmarkList.activity, bookmarkList.activity.getString(R.string.Bookmark_Removed), Toast.LENGTH_SHORT).show();
		bookmarkList.activity.finish();
	}
}
