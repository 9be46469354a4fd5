/*
 * Backs a list of songs from the device's external audio MediaStore, one row per track showing
 * title, artist, album and formatted length. newView and bindView fill the same four text views in
 * the same way, so a new row and a recycled row look the same. Filtering builds a fresh query in
 * runQueryOnBackgroundThread unless a filter query provider has been set, in which case that
 * provider decides the rows.
 */
package com.evnolia.vlcdirectpro;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filterable;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

/**
 * Always inflates R.layout.audioitem; the from and to arrays are handed to the superclass but row
 * text is set by hand below.
 */
final class AudioCursorAdapter extends SimpleCursorAdapter implements Filterable {
    private Context context;
    private int layoutId;

    public AudioCursorAdapter(Context context, Cursor c, String[] from, int[] to) {
        super(context, R.layout.audioitem, c, from, to);
        this.context = context;
        this.layoutId = R.layout.audioitem;
    }

    @Override
    public void bindView (View view, Context context, Cursor cursor) {
    	
        String trackName = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.TITLE));
        String artistName = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.ARTIST));
        String albumName = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.ALBUM));
        // DURATION is read as milliseconds and turned into text such as "3:07" by
        // MediaUtils.formatDuration.
        String trackLength = MediaUtils.formatDuration(cursor.getLong(cursor.getColumnIndex(MediaStore.Audio.Media.DURATION)));

        TextView title = (TextView) view.findViewById(R.id.audioitem_title);
        // A null column value or a missing view in the layout skips that field, leaving whatever
        // text the view already had.
        if (trackName != null && title != null) {
            title.setText(trackName);
        }

        TextView artist = (TextView) view.findViewById(R.id.audioitem_artist);
        if (artistName != null && artist != null) {
            artist.setText(artistName);
        }

        TextView album = (TextView) view.findViewById(R.id.audioitem_album);
        if (albumName != null && album != null) {
            album.setText(albumName);
        }
        
        TextView length = (TextView) view.findViewById(R.id.audioitem_length);
        if (trackLength != null && length != null) {
            length.setText(trackLength);
        }        
    }

    /**
     * Reads the row from getCursor() rather than the cursor argument and fills the new view
     * exactly as bindView does.
     */
    @Override
    public View newView (Context context, Cursor cursor, ViewGroup parent) {
        Cursor c = getCursor();
        final LayoutInflater inflater = LayoutInflater.from(context);
        View v = inflater.inflate(layoutId, parent, false);
        String trackName = c.getString(c.getColumnIndex(MediaStore.Audio.Media.TITLE));
        String artistName = c.getString(c.getColumnIndex(MediaStore.Audio.Media.ARTIST));
        String albumName = c.getString(c.getColumnIndex(MediaStore.Audio.Media.ALBUM));
        String trackLength = MediaUtils.formatDuration(c.getLong(c.getColumnIndex(MediaStore.Audio.Media.DURATION)));

        TextView title = (TextView) v.findViewById(R.id.audioitem_title);
        if (trackName != null && title != null) {
            title.setText(trackName);
        }

        TextView artist = (TextView) v.findViewById(R.id.audioitem_artist);
        if (artistName != null && artist != null) {
            artist.setText(artistName);
        }

        TextView album = (TextView) v.findViewById(R.id.audioitem_album);
        if (albumName != null && album != null) {
            album.setText(albumName);
        }
        
        TextView length = (TextView) v.findViewById(R.id.audioitem_length);
        if (trackLength != null && length != null) {
        	length.setText(trackLength);
        }        

        return v;
    }

    /**
     * Runs off the UI thread when the list is filtered; the returned cursor replaces the current
     * one.
     */
    @Override
    public Cursor runQueryOnBackgroundThread(CharSequence constraint) {
        // A provider set with setFilterQueryProvider takes priority over the built-in search.
        if (getFilterQueryProvider() != null) {
            return getFilterQueryProvider().runQuery(constraint);
        }

        StringBuilder buffer = null;
        String[] args = null;
        // With a null constraint no selection is passed, so every audio row is returned.
        if (constraint != null) {
            buffer = new StringBuilder();
            buffer.append("UPPER(" + MediaStore.Audio.Media.TITLE + ") LIKE ? ");
            buffer.append("OR ");
            buffer.append("UPPER(" + MediaStore.Audio.Media.ARTIST + ") LIKE ? ");
            buffer.append("OR ");
            buffer.append("UPPER(" + MediaStore.Audio.Media.ALBUM + ") LIKE ? ");
            // Each placeholder gets the upper-cased constraint wrapped in wildcards, so typing
            // "abc" matches "%ABC%" anywhere in title, artist or album, ignoring case.
            args = new String[] { '%' + constraint.toString().toUpperCase() + '%',
                    '%' + constraint.toString().toUpperCase() + '%',
                    '%' + constraint.toString().toUpperCase() + '%' };
        }
        
        final String sort = MediaStore.Audio.Media.TITLE;
        		
        // A null projection returns every column; rows are sorted by title, ascending.
        return context.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null,
                buffer == null ? null : buffer.toString(), args, sort + " ASC");
    }
}
