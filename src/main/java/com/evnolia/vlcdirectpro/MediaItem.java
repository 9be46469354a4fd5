/*
 * Holds one media item, filled once through the constructor. position is not a constructor
 * argument and stays 0 until the code that numbers the list sets it.
 */
package com.evnolia.vlcdirectpro;

/**
 * One video or image of the phone, as the video list groups them by folder. position is the
 * item's 1-based place in the whole list and serves as its child id.
 */
final class MediaItem {
	int id;
	String path;
	String artist;
	String title;
	long duration;
	String album;
	long size;
	int type;
	int position = 0;

	MediaItem(int id, String path, String artist, String title, long duration,
			String album, long size, int type) {
		this.id = id;
		this.path = path;
		this.artist = artist;
		this.title = title;
		this.duration = duration;
		this.album = album;
		this.size = size;
		this.type = type;
	}
}
