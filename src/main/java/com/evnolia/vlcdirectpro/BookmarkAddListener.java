/*
 * Appends the directory EvnoLia is currently showing to the "DirBookmarks" preference, a single
 * string of paths joined by "|". It then confirms with a toast and closes the bookmarks screen.
 */
package com.evnolia.vlcdirectpro;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Toast;

final class BookmarkAddListener implements View.OnClickListener {
	private BookmarksActivity activity;


	BookmarkAddListener(BookmarksActivity bookmarksActivity){
		this.activity = bookmarksActivity;
	}


	@Override
	public final void onClick(View v) {
		// Nothing is saved while EvnoLia.instance is null, because the current path comes from
		// it.
		if (EvnoLia.instance != null) {
			SharedPreferences settings = PreferenceManager
					.getDefaultSharedPreferences(activity);
			String currPath = settings.getString("DirBookmarks", "");
			String newPath = "";
			// "|" is added only when something is already stored, so a first bookmark "/a" is
			// saved as "/a" and a second "/b" then gives "/a|/b".
			if (!currPath.equals("")) {
				newPath = currPath + "|";
			}
			newPath += EvnoLia.instance.currentPath;
			SharedPreferences.Editor editor = settings.edit();
			editor.putString("DirBookmarks", newPath);
			// commit() writes synchronously, so the new list is stored before finish() closes the
			// activity.
			editor.commit();
			Toast.makeText(EvnoLia.instance, activity.getString(R.string.Bookmark_Added), Toast.LENGTH_SHORT).show();
			activity.finish();
		}
	}
	
}
