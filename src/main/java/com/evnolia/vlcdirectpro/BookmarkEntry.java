/*
 * Holds one bookmark: a path and the title shown for it, both public and writable.
 */
package com.evnolia.vlcdirectpro;

final class BookmarkEntry {
    public String title = null;
    public String path = null;
    
    /**
     * The title starts as the full path until something replaces it.
     */
    public BookmarkEntry(String path) {
        this.path = path;
        this.title = path;
    }
}
