/*
 * Toggles playback. When activity.target is 0, it reads VLC's state and pauses or resumes VLC,
 * managing the app's server around that. Otherwise it toggles the activity's own media player and
 * sends VLC the same pause command.
 */
package com.evnolia.vlcdirectpro;

import android.view.View;

final class PlayPauseClickListener implements View.OnClickListener {

    private EvnoLia activity;

    PlayPauseClickListener(EvnoLia activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        if (activity.target == 0) {
            int playerState = VlcRemote.getPlayerState(EvnoLia.vlcHost, EvnoLia.vlcPort, VlcRemote.statusTimeout);
            // State 1 is playing: pause VLC, then stop the server.
            if (playerState == 1) {
                VlcRemote.pause(EvnoLia.vlcHost, EvnoLia.vlcPort);
                activity.stopServer();
            } else if (playerState == 2) {
                // Before a stream served by this device is resumed, the server has to be running.
                if (EvnoLia.isOwnStreamUrl(VlcRemote.getNowPlayingTitle(EvnoLia.vlcHost, EvnoLia.vlcPort))) {
                    activity.startServer();
                }
                VlcRemote.pause(EvnoLia.vlcHost, EvnoLia.vlcPort);
            }
        } else {
            if (activity.mediaPlayer != null) {
                // Returning after pausing both keeps the pause command below from being sent a
                // second time.
                if (activity.mediaPlayer.isPlaying()) {
                    VlcRemote.pause(EvnoLia.vlcHost, EvnoLia.vlcPort);
                    activity.mediaPlayer.pause();
                    return;
                }
                activity.mediaPlayer.start();
            }
            VlcRemote.pause(EvnoLia.vlcHost, EvnoLia.vlcPort);
        }
    }
}
