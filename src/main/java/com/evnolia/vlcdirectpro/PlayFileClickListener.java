/*
 * Dialog button handler that sets target 0 on the static EvnoLia.instance and plays the stored
 * file's absolute path there.
 */
package com.evnolia.vlcdirectpro;

import android.content.DialogInterface;

import java.io.File;

final class PlayFileClickListener implements DialogInterface.OnClickListener {
	private EvnoLia activity;
	private final File file;

	PlayFileClickListener(final EvnoLia evnolia, final File file) {
		activity = evnolia;
		this.file = file;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// setTarget runs before target is read, so playFile gets whatever target holds after that
		// call.
		EvnoLia.instance.setTarget(0);
		EvnoLia.instance.playFile(this.file.getAbsolutePath(), EvnoLia.instance.target);
	}
}
