/*
 * EvnoLia sets this click listener on the bookmarks button. It forwards to EvnoLia.openBookmarks,
 * which starts BookmarksActivity.
 */
package com.evnolia.vlcdirectpro;

import android.view.View;

final class BookmarksClickListener implements View.OnClickListener {

	private EvnoLia activity;

	BookmarksClickListener(EvnoLia activity) {
		this.activity = activity;
	}

	/**
	 * A click only opens the bookmarks. Nothing is refreshed here.
	 */
	public final void onClick(View view) {
		activity.openBookmarks();
	}
}
