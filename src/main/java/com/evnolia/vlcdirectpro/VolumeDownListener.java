/*
 * Handles clicks on the volume-down button. checkConnection runs on every click before
 * VlcRemote.volumeDown is called with EvnoLia's static host and port.
 */
package com.evnolia.vlcdirectpro;

import android.view.View;

/**
 * Lowers VLC's volume on click, but only when checkConnection reports a connection.
 */
final class VolumeDownListener implements View.OnClickListener { 
	private EvnoLia evnoLia;

	VolumeDownListener(EvnoLia evnoLia) {
		this.evnoLia = evnoLia;
	}

	@Override
	public final void onClick(View v) {
		if (evnoLia.checkConnection()) {
			VlcRemote.volumeDown(EvnoLia.vlcHost, EvnoLia.vlcPort);
		}
	}
}
