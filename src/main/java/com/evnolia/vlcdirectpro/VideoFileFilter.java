/*
 * Filters by name only, for File.list or listFiles. dir is ignored, and the type comes from
 * MediaUtils.getMediaType.
 */
package com.evnolia.vlcdirectpro;

import java.io.File;
import java.io.FilenameFilter;

/**
 * Accepts names of media type 1 (video) only; VideoOrImageFileFilter also lets images through.
 */
final class VideoFileFilter implements FilenameFilter {

	@Override
	public final boolean accept(File dir, String name) {
		return MediaUtils.getMediaType(name) == 1;
	}

}
