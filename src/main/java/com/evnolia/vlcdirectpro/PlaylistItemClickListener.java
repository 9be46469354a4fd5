/*
 * Plays the tapped playlist entry by reading it by position from the playlist adapter's entries
 * and passing it to app.playItem.
 */
package com.evnolia.vlcdirectpro;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

final class PlaylistItemClickListener implements AdapterView.OnItemClickListener {
    private EvnoLia app;

    PlaylistItemClickListener(final EvnoLia app) {
        this.app = app;
    }

    @Override
    public final void onItemClick(final AdapterView parent, final View view,
            final int position, final long id) {
        ListView playList = (ListView)app.findViewById(R.id.playlist);
        PlaylistAdapter adapter = (PlaylistAdapter)playList.getAdapter();
        // The adapter is found by view id rather than taken from the clicked parent.
        PlaylistEntry entry = (PlaylistEntry) (adapter.entries.get(position));
        app.playItem(entry);
    }
}
