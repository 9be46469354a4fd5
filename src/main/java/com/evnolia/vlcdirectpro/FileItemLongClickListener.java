/*
 * Opens an action dialog when a file row is long-pressed. The row's position is stored on the app
 * before the dialog shows, and the chosen action goes to ActionDialogListener, which is given this
 * listener.
 */
package com.evnolia.vlcdirectpro;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;

final class FileItemLongClickListener implements AdapterView.OnItemLongClickListener {
    final EvnoLia app;

    FileItemLongClickListener(final EvnoLia app) {
        this.app = app;
    }

    @Override
    public final boolean onItemLongClick(final AdapterView parent,
            final View view, final int position, final long id) {

        // The dialog reports only which of the four actions was chosen, indexed 0 to 3 in the
        // order below. The pressed row therefore has to be kept on the app.
        app.selectedPosition = position;

        String[] items = new String[] {
                app.getString(R.string.Enqueue),
                app.getString(R.string.Enqueue_Folder),
                app.getString(R.string.Play_on_VLC),
                app.getString(R.string.Play_on_Device)
        };

        AlertDialog.Builder builder = new AlertDialog.Builder(app)
        .setTitle(app.getString(R.string.Action))
        .setItems(items, new ActionDialogListener(this));

        AlertDialog action = builder.create();
        action.show();

        // Returning true consumes the long press, so the list does not also tap the item.
        return true;
    }
}
