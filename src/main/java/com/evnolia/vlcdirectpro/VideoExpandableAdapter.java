/*
 * Backs an expandable list of media grouped by folder, built once when the adapter is constructed.
 * loadMedia queries MediaStore videos sorted by title and groups them by parent directory. It
 * optionally merges images through MediaUtils.loadImages, then lists each known folder on disk to
 * add files MediaStore lacks and to record file sizes. Groups come from model.folders and children
 * from model.itemLists. getChildView renders size, duration and a thumbnail loaded through
 * ThumbnailCache.
 */
package com.evnolia.vlcdirectpro;

import android.app.Activity;
import android.database.Cursor;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.io.FilenameFilter;
import java.util.Iterator;

/**
 * Groups are folders in model.folders order, and children are that folder's MediaItems in
 * model.itemLists.
 */
final class VideoExpandableAdapter extends BaseExpandableListAdapter {

	private Activity activity;
	private MediaLibrary model;
	private ThumbnailCache thumbnails;

	public VideoExpandableAdapter(Activity activity) {
		super();

		this.activity = activity;
		// Each adapter has its own ThumbnailCache, but the cache's bitmap maps are static and so
		// shared with other caches.
		thumbnails = new ThumbnailCache(this.activity);
		loadMedia();
	}

	private void loadMedia() {
		String[] columns = { MediaStore.Video.Media._ID, MediaStore.Video.Media.TITLE,
				MediaStore.Video.Media.ARTIST, MediaStore.Video.Media.ALBUM, MediaStore.Video.Media.DURATION,
				MediaStore.Video.Media.DATA };

		Cursor cursor = null;

		// managedQuery hands the cursor's lifecycle to the activity, so it is not closed here; a
		// null cursor adds no video entries.
		cursor = activity.managedQuery(
				MediaStore.Video.Media.EXTERNAL_CONTENT_URI, columns, null,
				null, MediaStore.Video.Media.TITLE);

		MediaLibrary model = new MediaLibrary();
		// count numbers every item added, giving each a unique 1-based position that serves as its
		// child id.
		model.count = 0;

		if (cursor != null) {
			// On an empty result the cursor reports isAfterLast, so the loop body never runs.
			cursor.moveToFirst();

			while (!cursor.isAfterLast()) {

				File file = new File(cursor.getString(cursor
						.getColumnIndex(MediaStore.Video.Media.DATA)));
				String filePath = file.getAbsolutePath();

				int id = cursor.getInt(cursor
						.getColumnIndex(MediaStore.Video.Media._ID));
				String artist = cursor.getString(cursor
						.getColumnIndex(MediaStore.Video.Media.ARTIST));
				String title = cursor.getString(cursor
						.getColumnIndex(MediaStore.Video.Media.TITLE));
				long duration = cursor.getLong(cursor
						.getColumnIndex(MediaStore.Video.Media.DURATION));
				String album = cursor.getString(cursor
						.getColumnIndex(MediaStore.Video.Media.ALBUM));

				// MediaStore items start with size 0 and type 1, the type getChildView treats as
				// video; the disk scan fills in sizes later.
				MediaItem item = new MediaItem(id, filePath, artist, title,
						duration, album, 0, 1);

				model.count += 1;
				item.position = model.count;

				// A file without a parent directory is grouped under /.
				String folder = "/";
				File parentFile = file.getParentFile();
				if (parentFile != null) {
					folder = parentFile.getAbsolutePath();
				}

				// The first item seen in a folder creates its map, its list and its group entry
				// together, so groups appear in the order of their first title-sorted item.
				if (!model.itemMaps.containsKey(folder)) {
					model.itemMaps.put(folder, new ItemHashMap());
					model.folders.add(folder);
					model.itemLists.put(folder, new ItemArrayList());
				}

				((ItemHashMap) model.itemMaps.get(folder)).put(item.path,
						item);
				((ItemArrayList) model.itemLists.get(folder)).add(item);

				cursor.moveToNext();
			}
		}

		this.model = model;
		if (EvnoLia.allowImageStreaming) {
			this.model = MediaUtils.loadImages(this.activity, model);
		}

		// The disk scan uses VideoOrImageFileFilter when image streaming is on and VideoFileFilter
		// otherwise.
		FilenameFilter filter = EvnoLia.allowImageStreaming ? new VideoOrImageFileFilter()
				: new VideoFileFilter();

		// Only folders already in the model are scanned, not their subfolders. Adding to the inner
		// maps leaves this key set unchanged, so the iteration stays valid.
		Iterator iterator = this.model.itemMaps.keySet().iterator();

		while (iterator.hasNext()) {
			String parentPath = (String) iterator.next();
			File parentFile = new File(parentPath);

			String[] files = new String[0];

			if (parentFile.isDirectory()) {
				files = parentFile.list(filter);
				// list() returns null when the directory cannot be read
				if (files == null) {
					files = new String[0];
				}
			}

			int lim = files.length;
			for (int i = 0; i < lim; i++) {
				String fileName = files[i];
				// Known items are matched by comparing this rebuilt absolute path with the stored
				// path string exactly.
				File file = new File(parentPath + "/" + fileName);
				String filePath = file.getAbsolutePath();

				// Files already known by path only get their size filled in. New ones get id 0,
				// empty artist and album, and the type MediaUtils derives from the name.
				if (!((ItemHashMap) this.model.itemMaps.get(parentPath))
						.containsKey(filePath)) {

					MediaItem item = new MediaItem(0, filePath, "", fileName,
							0, "", file.length(), MediaUtils.getMediaType(filePath));
					this.model.count += 1;
					// Numbering continues from model.count, so disk-only items get positions after
					// the earlier items and ids stay unique.
					item.position = this.model.count;

					((ItemHashMap) this.model.itemMaps.get(parentPath)).put(
							item.path, item);
					((ItemArrayList) this.model.itemLists.get(parentPath)).add(item);

				} else {
					((MediaItem) ((ItemHashMap) this.model.itemMaps
							.get(parentPath)).get(filePath)).size = file
							.length();
				}
			}
		}
	}

	public final Object getChild(int groupPosition, int childPosition) {
		String group = (String) model.folders.get(groupPosition);

		return ((ItemArrayList) model.itemLists.get(group)).get(childPosition);
	}

	public final long getChildId(int groupPosition, int childPosition) {
		String group = (String) model.folders.get(groupPosition);

		return ((MediaItem) ((ItemArrayList) model.itemLists.get(group))
				.get(childPosition)).position;
	}

	public final View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		MediaItem entry = (MediaItem) getChild(groupPosition, childPosition);

		View view = null;

		// A recycled view is reused only when it has the child title view, so group rows are not
		// reused as child rows.
		if (convertView != null
				&& convertView.findViewById(R.id.videoitem_title) != null) {
			view = convertView;
		} else {
			view = LayoutInflater.from(activity).inflate(R.layout.videoitem,
					parent, false);
		}

		if (entry != null) {
			TextView title = (TextView) view.findViewById(R.id.videoitem_title);
			if (entry.title != null && title != null) {
				title.setText(entry.title);
			}

			TextView description = (TextView) view
					.findViewById(R.id.videoitem_description);
			if (description != null) {

				// A size of 0, as for MediaStore items not found by the disk scan, leaves the
				// description empty.
				if (entry.size != 0) {
					long size = entry.size;
					String units = String.valueOf(size);
					int type = 0;

					// Each pass drops three digits and raises the unit, so units keeps the leading
					// one to three digits of the size.
					while (units.length() > 3) {
						units = units.substring(0, units.length() - 3);
						type++;
					}

					StringBuffer buffer = new StringBuffer();

					buffer.append(units);
					// Decimals are the next digits of the full size, truncated: 1234567 gives 1.23
					// MB, 12345 gives 12.3 KB, 123456 gives 123 KB, and 50 stays 50 B because it
					// has under three digits.
					if (units.length() == 1
							&& String.valueOf(size).length() >= 3) {
						buffer.append(".");
						buffer.append(String.valueOf(size).substring(1, 3));

					} else if (units.length() == 2
							&& String.valueOf(size).length() >= 3) {
						buffer.append(".");
						buffer.append(String.valueOf(size).substring(2, 3));
					}

					// Sizes of 16 or more digits reach type 5 and get no unit suffix.
					if (type == 0) {
						buffer.append(" B");

					} else if (type == 1) {
						buffer.append(" KB");

					} else if (type == 2) {
						buffer.append(" MB");

					} else if (type == 3) {
						buffer.append(" GB");

					} else if (type == 4) {
						buffer.append(" TB");
					}

					description.setText(buffer.toString());

				} else {
					description.setText("");
				}
			}

			TextView info = (TextView) view
					.findViewById(R.id.videoitem_length);

			String duration = MediaUtils.formatDuration(entry.duration);

			// Type 1 shows the duration only for MediaStore items, since disk-only files have id
			// 0; any other type shows (image).
			if (duration != null && info != null) {
				if (entry.type == 1) {
					if (entry.id != 0) {
						info.setText(duration);
					} else {
						info.setText("");
					}
				} else {
					info.setText("(image)");
				}
			}

			ImageView icon = (ImageView) view.findViewById(R.id.videoitem_icon);
			if (icon != null) {
				Log.i("EVNOLIA", "VV " + entry.id + " : : " + entry.path);

				icon.setScaleType(ImageView.ScaleType.CENTER_CROP);
				// The default icon is set first, so a recycled row does not keep the previous
				// item's bitmap while a thumbnail loads.
				icon.setImageResource(R.drawable.video_icon);

				// Only items with a positive MediaStore id get a thumbnail, and only types 1 and 3
				// are looked up; disk-only files keep the default icon.
				if (entry.id > 0) {
					if (entry.type == 1) {
						thumbnails.setVideoThumbnail(Integer.valueOf(entry.id),
								icon);

					} else if (entry.type == 3) {
						thumbnails.setImageThumbnail(Integer.valueOf(entry.id),
								icon);
					}
				}
			} else {
				Log.i("EVNOLIA", "NULL ICON VIEW");
			}
		}
		return view;
	}

	public final int getChildrenCount(int groupPosition) {
		String group = (String) model.folders.get(groupPosition);

		return ((ItemArrayList) model.itemLists.get(group)).size();
	}

	public final Object getGroup(int groupPosition) {
		return model.folders.get(groupPosition);
	}

	public final int getGroupCount() {
		return model.folders.size();
	}

	public final long getGroupId(int groupPosition) {
		// Group ids are 0 or negative while child positions start at 1, so group and child ids
		// never collide.
		return -groupPosition;
	}

	public final View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		View view = null;

		if (convertView != null
				&& convertView.findViewById(R.id.videogroup_folder) != null) {
			view = convertView;
		} else {
			view = LayoutInflater.from(activity).inflate(
					R.layout.videogroupitem, parent, false);
		}

		String folder = (String) getGroup(groupPosition);

		TextView title = (TextView) view.findViewById(R.id.videogroup_folder);
		if (folder != null && title != null) {
			title.setText(folder);
		}

		int count = getChildrenCount(groupPosition);

		TextView items = (TextView) view.findViewById(R.id.videogroup_content);
		if (items != null) {
			items.setText(count + " items");
		}

		return view;
	}

	public final boolean hasStableIds() {
		return true;
	}

	public final boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
}
