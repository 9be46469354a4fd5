/*
 * Holds one playlist entry's id, path, title, duration and current flag, with the path normalised
 * and the thumbnail and art URL left unset.
 */
package com.evnolia.vlcdirectpro;

import android.graphics.Bitmap;

final class PlaylistEntry {
	int id;
	String path;
	String title;
	long duration;
	private boolean current;
	private Bitmap thumbnail;
	String artUrl;

	public PlaylistEntry(final int id, String path, final String title,
			final boolean current, final long duration) {
		this.id = id;
		this.path = path;
		if (path.startsWith("fake://")) {
			this.path = path.substring(7);
		}
		this.title = title;
		this.current = current;
		this.duration = duration;
		thumbnail = null;
		artUrl = null;
	}
}
