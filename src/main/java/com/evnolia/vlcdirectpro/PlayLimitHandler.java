/*
 * Runs when playback hits a limit: stops and resets the player's media player, closes the player,
 * then shows a notice.
 */
package com.evnolia.vlcdirectpro;

import android.widget.Toast;

final class PlayLimitHandler implements Runnable {

    private Player player;

    PlayLimitHandler(Player player) {
        this.player = player;
    }

    @Override
    public final void run() {
        if (player.mediaPlayer != null) {
            player.mediaPlayer.stop();
            player.resetState();
            player.finish();
        }
        // The toast shows even when no media player exists, and it uses EvnoLia.instance as its
        // context.
        Toast.makeText(EvnoLia.instance, player.getString(R.string.play_limit_reached_video), 1).show();
    }
}
