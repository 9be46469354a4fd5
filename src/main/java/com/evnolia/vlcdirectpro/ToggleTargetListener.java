/*
 * Handles clicks on the target button. It reads target and writes it back through setTarget, which
 * MainScreenTest shows also relabels the button between Target_VLC and Target_Device.
 */
package com.evnolia.vlcdirectpro;

import android.view.View;

// SWITCH BETWEEN MODES.

final class ToggleTargetListener implements View.OnClickListener {

	private EvnoLia activity;

	ToggleTargetListener(EvnoLia activity) {
		this.activity = activity;
	}

	/**
	 * Flips target between 1 and 0. Any value other than 1 becomes 1.
	 */
	public final void onClick(View view) {
		if (activity.target == 1) {
			activity.setTarget(0);

		} else {
			activity.setTarget(1);
		}
	}
}
