/*
 * On click, when checkConnection passes, sends VLC a volume step of +20, without starting the
 * server.
 */
package com.evnolia.vlcdirectpro;

import android.view.View;

final class VolumeUpListener implements View.OnClickListener {

    private EvnoLia activity;

    VolumeUpListener(EvnoLia activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        if (activity.checkConnection()) {
            VlcRemote.volumeUp(EvnoLia.vlcHost, EvnoLia.vlcPort);
        }
    }
}
