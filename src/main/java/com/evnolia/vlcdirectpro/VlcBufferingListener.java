/*
 * Copies each buffering percentage from the media player into the activity's progress dialog.
 */
package com.evnolia.vlcdirectpro;

import android.media.MediaPlayer;

final class VlcBufferingListener implements MediaPlayer.OnBufferingUpdateListener {
	private EvnoLia activity;
	
	VlcBufferingListener(final EvnoLia evnolia) {
		activity = evnolia;
	}
	
	@Override
	public final void onBufferingUpdate(MediaPlayer mp, int percent) {
		// The dialog may not exist yet or may already be gone, so updates are dropped while it is
		// null.
		if(activity.progressDialog != null) {
			activity.progressDialog.setProgress(percent);
		}
	}
}
