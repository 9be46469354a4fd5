package com.evnolia.vlcdirectpro;

import android.graphics.Bitmap;

final class FileEntry {
	int id;
	String path;
	String title;
	long timestamp;
	private boolean isFolder;
	private Bitmap thumbnail;
	String description;

	public FileEntry(final int id, String path, final String title,
			final boolean isFolder, final long timestamp) {
		this.id = id;
		this.path = path;
		if (path.startsWith("fake://")) {
			this.path = path.substring(7);
		}
		this.title = title;
		this.isFolder = isFolder;
		this.timestamp = timestamp;
		thumbnail = null;
		description = null;
	}
}
