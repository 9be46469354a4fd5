/*
 * Renders bookmark entries as list rows, each showing the entry's title beside the same bookmark
 * icon.
 */
package com.evnolia.vlcdirectpro;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

final class BookmarkAdapter extends ArrayAdapter {
    public BookmarkAdapter(Context context,
            List objects) {
        super(context, R.layout.bookmarks, objects);
        this.items = objects;
    }
    /**
     * Holds the same list that the constructor passed to the superclass, so items.get(position)
     * returns the entry the adapter has at that position.
     */
    List items = null;

    @Override
    public final View getView(final int position, final View reuse, final ViewGroup parent) {
        // A new row is inflated on every call and the reuse view is not used. The cast requires
        // the adapter's context to be a BookmarksActivity.
        final View view = ((BookmarksActivity)getContext())
                .getLayoutInflater().inflate(R.layout.bookmarkitem, parent, false);

        TextView titleView = (TextView) view.findViewById(R.id.bookmark_title);
        BookmarkEntry entry = (BookmarkEntry) items.get(position);
        titleView.setText(entry.title);

        ImageView box = (ImageView) view.findViewById(R.id.bookmark_icon);
        box.setImageResource(R.drawable.bookmarks);
        return view;
    }
}
