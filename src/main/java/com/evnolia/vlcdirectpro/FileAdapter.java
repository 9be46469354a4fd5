/*
 * Backs the pcfiles list. EvnoLia.browseDirectory creates it with the filtered entries, and
 * ActionDialogListener reads its items field directly.
 */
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
 * Adapter of the PC folder list over FileEntry rows, drawn with the playlist row layout.
 */
public final class FileAdapter extends BaseAdapter {
		private Context context;
		List items;

		public FileAdapter(Context context, List items) {
			this.context = context;
			this.items = items;
		}

		public final int getCount() {
			return items.size();
		}

		public final Object getItem(int i) {
			return items.get(i);
		}

		public final long getItemId(int i) {
			return i;
		}

		public final View getView(int i, View v, ViewGroup p) {
			View view = v;
			// A recycled row is reused, and only a missing one is inflated.
			if (view == null) {
				view = LayoutInflater.from(context).inflate(R.layout.playlistitem, null);
			}

			FileEntry entry = (FileEntry) items.get(i);
			ImageView img = (ImageView) view.findViewById(R.id.playlistitem_icon);
			int type = MediaUtils.getMediaType(entry.path);
			// Folders and other files show the app icon, media files the icon of their type.
			if (entry.type.equals("directory") || type == 0) {
				img.setImageResource(R.drawable.android64x64);
			} else if (type == 2) {
				img.setImageResource(R.drawable.audio_icon);
			} else if (type == 3) {
				img.setImageResource(R.drawable.image_icon);
			} else {
				img.setImageResource(R.drawable.video_icon);
			}

			((TextView) view.findViewById(R.id.playlistitem_name)).setText(entry.name);
			((TextView) view.findViewById(R.id.playlistitem_length)).setText(
					entry.type.equals("directory") ? "" : entry.size / 1024 + " KB");
			return view;
		}
}
