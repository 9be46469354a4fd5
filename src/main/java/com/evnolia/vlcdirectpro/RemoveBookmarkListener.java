/*
 * Deletes the bookmark at the clicked dialog index. It rejoins every other entry of the owner
 * activity's fileList with "|", saves the result as the DirBookmarks preference and shows a toast.
 */
package com.evnolia.vlcdirectpro;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.Toast;

final class RemoveBookmarkListener implements DialogInterface.OnClickListener {

    private DeleteBookmarkListener owner;

    RemoveBookmarkListener(DeleteBookmarkListener deleteBookmarkListener) {
        owner = deleteBookmarkListener;
    }

    @Override
    public final void onClick(DialogInterface dialog, int id) {

        String bookmarkStr = "";
        String separator = "";

        // With fileList a, b, c and id 1, the result is a|c. An id outside the list keeps every
        // entry, and an empty list saves "".
        for (int i = 0; i < this.owner.activity.fileList.length; i++) {
            if (i != id) {
                bookmarkStr += separator + this.owner.activity.fileList[i];
                separator = "|";
            }
        }

        // Save the string for next time
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this.owner.activity);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("DirBookmarks", bookmarkStr);
        editor.commit();

        Toast.makeText(this.owner.activity, this.owner.activity.getString(R.string.Bookmark_Removed), Toast.LENGTH_SHORT).show();
    }
}
