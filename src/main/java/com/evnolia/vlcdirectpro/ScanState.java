package com.evnolia.vlcdirectpro;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Holder of raw collections and a page counter; values need casts on access.
 */
final class ScanState {
	Map thumbnails = new HashMap();
	List pending = new ArrayList();
	Map cache = new HashMap();
	public int pages = 0;
}
