/*
 * Reads the Player activity's mediaController on each click, so that controller must exist before
 * the first tap.
 */
package com.evnolia.vlcdirectpro;

import android.view.View;

/**
 * A tap on the player's surface shows its controller.
 */
final class PlayerTouchListener implements View.OnClickListener {
	private Player player;

	PlayerTouchListener(Player player) {
		this.player = player;
	}

	@Override
	public final void onClick(View v) {
		player.mediaController.show();
	}
}
