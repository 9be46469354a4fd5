/*
 * EvnoLia sets this item listener on the audio list. Each tap builds a fresh dialog, so nothing is
 * kept between taps except evnoLia.selectedPosition.
 */
package com.evnolia.vlcdirectpro;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;

/**
 * A tap on the phone's audio list offers the three actions of AudioItemClickListener.
 */
final class AudioListClickListener implements AdapterView.OnItemClickListener {
	final EvnoLia evnoLia;

	AudioListClickListener(EvnoLia evnoLia) {
		this.evnoLia = evnoLia;
	}

	@Override
	public final void onItemClick(AdapterView parent, View view, int position, long id) {
		// AudioItemClickListener reads the tapped row from selectedPosition.
		evnoLia.selectedPosition = position;
		// In AudioItemClickListener's order: 0 enqueues, 1 plays on VLC, 2 plays on this device.
		String[] items = new String[] {
				evnoLia.getString(R.string.Enqueue),
				evnoLia.getString(R.string.Play_on_VLC),
				evnoLia.getString(R.string.Play_on_Device)
		};
		// The dialog's item listener is built around this listener and gets the chosen index as
		// which.
		new AlertDialog.Builder(evnoLia)
				.setTitle(evnoLia.getString(R.string.Action))
				.setItems(items, new AudioItemClickListener(this))
				.create()
				.show();
	}
}
