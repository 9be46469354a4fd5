package com.evnolia.vlcdirectpro;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

/**
 * Adapter over raw playlist entries, cast to PlaylistEntry when drawn.
 */
public final class PlaylistAdapter extends BaseAdapter { 	
		private Context context;
		private ThumbnailCache thumbnailLoader;
		List entries;
		private LayoutInflater inflater;
		
		public PlaylistAdapter(Context context, List entries) {
	    	this.inflater = LayoutInflater.from(context);
			this.context = context;
			this.entries = entries;
			thumbnailLoader = new ThumbnailCache(context);
		}

		public final int getCount() {
			return entries.size();
		}

		/**
		 * Returns the position as an Integer, not the entry; read entries for the PlaylistEntry
		 * itself.
		 */
		public final Object getItem(int i) {
			return i;
		}

		public final long getItemId(int i) {
			return i;
		}

		public final View getView(int i, View v, ViewGroup p) {			
			View view = v;
			
			// Inflates only when no recycled row is given; otherwise the recycled view is
			// refilled.
			if (view == null) {
				// "inflater" describes what layout we want to use as base
				LayoutInflater inflater = (LayoutInflater) context
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				view = inflater.inflate(R.layout.playlistitem, null);
			}

			PlaylistEntry entry = (PlaylistEntry) entries.get(i);
			ImageView img = (ImageView) view.findViewById(R.id.playlistitem_icon);
			// The duration is divided by 1000 before formatting, so 90000 is passed as 90.
			String durationString = MediaUtils.formatDuration(entry.duration / 1000L);
			
			
			if (entry.title != null) {
				int type = MediaUtils.getMediaType(entry.path);
				// Type 2 entries with an art URL also request a thumbnail, and the audio icon
				// shows until it arrives.
				if (type == 2) {
					if (entry.artUrl == null || entry.artUrl.equals("")) {
						img.setImageResource(R.drawable.audio_icon);
					} 
					else {
						img.setImageResource(R.drawable.audio_icon);
						thumbnailLoader.setScaledThumbnail(
								EvnoLia.vlcHost,
								EvnoLia.vlcPort,
								entry.artUrl,
								Integer.valueOf(entry.id),
								img);
					}
				} 
				else if (type == 3) {
					img.setImageResource(R.drawable.image_icon);
				}
				else if (type == 1) {
					img.setImageResource(R.drawable.video_icon);
				}
				else {
					img.setImageResource(R.drawable.android64x64);
				}
			} 
			else {
				img.setImageResource(R.drawable.android64x64);
			}


			TextView textview = (TextView) view.findViewById(R.id.playlistitem_name);
			if (entry.title != null) {
				textview.setText(entry.title);
			} else {
				textview.setText("");
			}

			TextView durationTxt = (TextView) view.findViewById(R.id.playlistitem_length);
			if (durationString != null) {
				durationTxt.setText(durationString);
			} 

			return view;
			
		}

    }
