/*
 * Shows the saved directory bookmarks in a list and opens a tapped one on the main EvnoLia screen.
 * onCreate reads the bookmarks from the default shared preferences, wraps them in a
 * BookmarkAdapter, and wires a long-click menu and an add button. A tap passes the entry's path to
 * EvnoLia.instance.browseDirectory and then closes this activity.
 */
package com.evnolia.vlcdirectpro;

import android.app.ListActivity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

public class BookmarksActivity extends ListActivity {

    /**
     * Returns the saved directory bookmarks, or an empty list when EvnoLia.instance is null
     * because the preferences then cannot be read. They are stored under "DirBookmarks" as one
     * string with entries separated by '|'.
     */
    private static List loadBookmarks()
    {
    	List bookmarks = new ArrayList();

    	if (EvnoLia.instance != null)
    	{
	        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(EvnoLia.instance);
	        String dirs = prefs.getString("DirBookmarks", "");
	        // The pipe is escaped because split takes a regex. For example, "a||b" yields "a", "",
	        // "b", and the trim check drops the blank middle piece. An empty stored string yields
	        // one empty piece, and so an empty list.
	        String[] split = dirs.split("\\|");
	        for (int i = 0; i < split.length; i++) {
	            if (split[i].trim().length() > 0) {
	                BookmarkEntry entry = new BookmarkEntry(split[i]);
	                bookmarks.add(entry);
	            }
	        }
    	}
        return bookmarks;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.bookmarks);

        // load the saved bookmarks
        List bookmarks = BookmarksActivity.loadBookmarks();

        Log.i("EVNOLIA", "SSS: " + bookmarks.size());
        // The bookmarks are loaded a second time rather than reusing the list logged above, so the
        // adapter gets its own list.
        BookmarkAdapter adapter = new BookmarkAdapter(this,
                BookmarksActivity.loadBookmarks()
                );

        setListAdapter(adapter);

        // long-click for menu
        getListView().setOnItemLongClickListener(new BookmarkLongClickListener(this));

        ImageButton addBookmarkButton = (ImageButton)findViewById(R.id.bookmark_add);
        addBookmarkButton.setOnClickListener(new BookmarkAddListener(this));

    }

    @Override
    protected void onListItemClick(ListView l, View v, int position, long id) {
        BookmarkAdapter adapter = (BookmarkAdapter)l.getAdapter();
        BookmarkEntry entry = (BookmarkEntry)adapter.getItem(position);
        String filePath = entry.path;
        // EvnoLia.instance is dereferenced here, so the main screen must exist when a bookmark is
        // tapped.
        EvnoLia.instance.browseDirectory(filePath);
        this.finish();
    }
}
