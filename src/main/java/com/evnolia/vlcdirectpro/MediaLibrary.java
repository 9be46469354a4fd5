/*
 * Holds the shared result of a media scan. Its fields are package-visible and start empty, so
 * readers see no folders and count 0 until a scan fills them.
 */
package com.evnolia.vlcdirectpro;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The phone's media by folder: the folders in order, each folder's items by path (itemMaps) and
 * in order (itemLists), and the number of items (count). Raw collections; values need casts.
 */
final class MediaLibrary {
	Map itemMaps = new HashMap();
	List folders = new ArrayList();
	Map itemLists = new HashMap();
	public int count = 0;
}
