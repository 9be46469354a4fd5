/*
 * Connects EvnoLia's volume bar to VLC. Dragging sends nothing, and host and port are read from
 * EvnoLia's static fields at release.
 */
package com.evnolia.vlcdirectpro;

import android.widget.SeekBar;

final class VolumeBarListener implements SeekBar.OnSeekBarChangeListener {

	private EvnoLia activity;

	VolumeBarListener(EvnoLia activity) {
		this.activity = activity;
	}

	public final void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
	}

	public final void onStartTrackingTouch(SeekBar seekBar) {
	}

	/**
	 * Volume is sent once when the drag ends, so only the final position reaches the player.
	 */
	public final void onStopTrackingTouch(SeekBar seekBar) {
		// MainScreenTest sets progress 100 and expects VLC to report volume 100.
		VlcRemote.setVolume(EvnoLia.vlcHost, EvnoLia.vlcPort, seekBar.getProgress());
	}
}
