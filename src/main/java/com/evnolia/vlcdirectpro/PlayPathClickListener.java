/*
 * Dialog button handler that plays the stored file's absolute path after setting target 0.
 */
package com.evnolia.vlcdirectpro;

import android.content.DialogInterface;

import java.io.File;

final class PlayPathClickListener implements DialogInterface.OnClickListener {
	private EvnoLia activity;
	private final File file;

	PlayPathClickListener(final EvnoLia evnolia, final File file) {
		activity = evnolia;
		this.file = file;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
    	final String mediaOrServerPath = file.getAbsolutePath();
        // The target is set on the static EvnoLia.instance but read from the stored activity, so
        // both must refer to the same object for the 0 to take effect.
        EvnoLia.instance.setTarget(0);
        activity.playFile(mediaOrServerPath, activity.target);
	}
}
