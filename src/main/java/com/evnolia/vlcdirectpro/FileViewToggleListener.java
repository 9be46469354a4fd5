/*
 * Flips the shared EvnoLia.showAllFiles flag and swaps the toggle icon to match. When
 * checkConnection succeeds, it also relists activity.currentPath so the listing follows the new
 * setting.
 */
package com.evnolia.vlcdirectpro;

import android.view.View;
import android.widget.ImageView;

final class FileViewToggleListener implements View.OnClickListener {

    private EvnoLia activity;

    FileViewToggleListener(EvnoLia activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        if (EvnoLia.showAllFiles) {
            EvnoLia.showAllFiles = false;
            ((ImageView) activity.findViewById(R.id.fileview)).setImageResource(R.drawable.nofileview);
        } else {
            EvnoLia.showAllFiles = true;
            ((ImageView) activity.findViewById(R.id.fileview)).setImageResource(R.drawable.fileview);
        }
        // Without a connection only the flag and the icon change.
        if (activity.checkConnection()) {
            activity.browseDirectory(activity.currentPath);
        }
    }
}
