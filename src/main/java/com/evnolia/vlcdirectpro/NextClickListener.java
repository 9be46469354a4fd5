/*
 * On click, when checkConnection passes, starts the app's server and sends VLC the next-track
 * command, which also restarts status polling.
 */
package com.evnolia.vlcdirectpro;

import android.view.View;

final class NextClickListener implements View.OnClickListener {

    private EvnoLia activity;

    NextClickListener(EvnoLia activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        if (activity.checkConnection()) {
            activity.startServer();
            VlcRemote.next(EvnoLia.vlcHost, EvnoLia.vlcPort);
        }
    }
}
