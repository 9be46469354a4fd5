/*
 * On a click, browses to the path of the activity's parentDirEntry; a null parentDirEntry makes
 * the click do nothing.
 */
package com.evnolia.vlcdirectpro;

import android.view.View;

// GO UP ONE DIRECTORY.

final class UpDirectoryListener implements View.OnClickListener {

	private EvnoLia activity;

	UpDirectoryListener(EvnoLia activity) {
		this.activity = activity;
	}

	public final void onClick(View v) {
		if (activity.parentDirEntry != null) {
			activity.browseDirectory(activity.parentDirEntry.path);
		}
	}
}
