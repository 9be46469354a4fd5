/*
 * Narrows the audio list as the user types: after each edit, the whole field text becomes the
 * ListView's text filter, and an empty field clears the filter. The other two TextWatcher
 * callbacks do nothing.
 */
package com.evnolia.vlcdirectpro;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.ListView;

final class AudioFilterWatcher implements TextWatcher {
    private EvnoLia app;

    AudioFilterWatcher(final EvnoLia app) {
        this.app = app;
    }

    @Override
    public final void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
    }

    @Override
    public final void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {
    }

    @Override
    public final void afterTextChanged(final Editable s) {
        // The list is looked up by id on every edit, so the activity must still hold a view with
        // this id.
        ListView audioList = (ListView)app.findViewById(R.id.audio);

        if (s.toString().equals("")) {
            //no filter
            audioList.clearTextFilter();
        } else {
            //set filter
            audioList.setFilterText(s.toString());
        }

    }
}
