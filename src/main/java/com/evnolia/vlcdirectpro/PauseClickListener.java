/*
 * On click, when checkConnection passes, starts the app's server and sends VLC the pl_pause
 * command, leaving status polling as it is.
 */
package com.evnolia.vlcdirectpro;

import android.view.View;

final class PauseClickListener implements View.OnClickListener {

    private EvnoLia activity;

    PauseClickListener(EvnoLia activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        if (activity.checkConnection()) {
            activity.startServer();
            VlcRemote.pause(EvnoLia.vlcHost, EvnoLia.vlcPort);
        }
    }
}
