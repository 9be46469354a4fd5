/*
 * Connects EvnoLia's position bar to VLC. Host and port are read from EvnoLia's static fields at
 * each release, so a changed connection applies to the next seek.
 */
package com.evnolia.vlcdirectpro;

import android.widget.SeekBar;

final class PositionBarListener implements SeekBar.OnSeekBarChangeListener {

	private EvnoLia activity;

	PositionBarListener(EvnoLia activity) {
		this.activity = activity;
	}

	public final void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
	}

	public final void onStartTrackingTouch(SeekBar seekBar) {
	}

	/**
	 * Seeks once on release, with the progress widened to long. Intermediate drag positions are
	 * never sent.
	 */
	public final void onStopTrackingTouch(SeekBar seekBar) {
		// MainScreenTest sets progress 50 and expects VLC at half the item's length.
		VlcRemote.seek(EvnoLia.vlcHost, EvnoLia.vlcPort, (long) seekBar.getProgress());
	}
}
