/*
 * Filters by name only. getMediaType runs a second time for a name whose first result is not 1.
 */
package com.evnolia.vlcdirectpro;

import java.io.File;
import java.io.FilenameFilter;

/**
 * Accepts names of media type 1 or 3 only; every other type is filtered out.
 */
final class VideoOrImageFileFilter implements FilenameFilter {

	@Override
	public final boolean accept(File dir, String name) {
		return MediaUtils.getMediaType(name) == 1
				|| MediaUtils.getMediaType(name) == 3;
	}
	
}
