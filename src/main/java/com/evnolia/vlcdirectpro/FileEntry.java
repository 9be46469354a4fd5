/*
 * Plain data holder for one browse listing entry, filled only by its constructor and read directly
 * through package-visible fields.
 */
package com.evnolia.vlcdirectpro;

/**
 * One element of VLC's browse.xml: type is "directory" or "file".
 */
final class FileEntry {
	String type;
	long size;
	String name;
	String path;
	String extension;

	/**
	 * Stores every argument as given, with no checks, so any of the strings may be null.
	 */
	FileEntry(String type, long size, String name, String path, String extension) {
		this.type = type;
		this.size = size;
		this.name = name;
		this.path = path;
		this.extension = extension;
	}
}
