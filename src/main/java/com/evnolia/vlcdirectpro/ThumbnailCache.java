/*
 * Caches thumbnail bitmaps in three static maps shared by every instance: video and image
 * MediaStore thumbnails keyed by id, and 96x96 network art keyed by host, port and path. The get
 * and load methods fetch on the calling thread and store the result. The set methods fill an
 * ImageView at once on a cache hit, and otherwise start a loader thread that is given this cache
 * and a handler wrapping the view. No code here removes an entry.
 */
package com.evnolia.vlcdirectpro;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.provider.MediaStore;
import android.util.Log;
import android.widget.ImageView;

import java.util.HashMap;
import java.util.Map;

public final class ThumbnailCache {

	private static final Map videoThumbs = new HashMap();
	private static final Map imageThumbs = new HashMap();
	private static final Map scaledBitmaps = new HashMap();

	private ContentResolver resolver;
	private BitmapFactory.Options options;

	public ThumbnailCache(Context context) {
		this.resolver = context.getContentResolver();

		options = new BitmapFactory.Options();
		// A sample size of 1 asks for the thumbnail without further downsampling.
		options.inSampleSize = 1;
	}

	public final Bitmap getVideoThumbnail(Integer id) {
		Bitmap thumbnail = null;

		if (videoThumbs.containsKey(id)) {
			thumbnail = (Bitmap) videoThumbs.get(id);

		} else {
			thumbnail = MediaStore.Video.Thumbnails.getThumbnail(resolver,
					id.intValue(), MediaStore.Video.Thumbnails.MICRO_KIND,
					options);

			// A null result is cached too, so a missing thumbnail is not queried again and
			// setVideoThumbnail then leaves the view's current image.
			videoThumbs.put(id, thumbnail);
		}

		return thumbnail;
	}

	public final void setVideoThumbnail(Integer id, ImageView view) {
		// A hit holding null sets nothing and starts no thread.
		if (videoThumbs.containsKey(id)) {

			Log.i("EVNOLIA", "BITMAP FOUND IN MAP, ID: " + id + "   "
					+ (videoThumbs.get(id)));
			if (videoThumbs.get(id) != null) {
				view.setImageBitmap((Bitmap) videoThumbs.get(id));
			}

		} else {

			Log.i("EVNOLIA", "BITMAP NOT FOUNF FOUND IN MAP, ID: " + id);

			ThumbnailHandler helper = new ThumbnailHandler(this, view);

			ThumbnailLoaderThread thread = new ThumbnailLoaderThread(this, id,
					helper);

			thread.start();
		}
	}

	// NET THUMBNAILS
	public final static Bitmap loadScaledBitmap(String host, String port,
			String path,Integer id) {
		Bitmap thumbnail = null;

		// The key is host:port|path, e.g. host media, port 8080 and path /a/b.mp3 give
		// media:8080|/a/b.mp3; the id is only passed to loadArt.
		if (scaledBitmaps.containsKey(host + ":" + port + "|" + path)) {
			thumbnail = (Bitmap) scaledBitmaps.get(host + ":" + port + "|"
					+ path);

		} else {
			Bitmap bigThumbnail = VlcRemote
					.loadArt(host, port, path, id.intValue());

			if (bigThumbnail == null) {
				thumbnail = null;

			} else {
				// Scaled to exactly 96x96 without filtering, so non-square art is stretched.
				thumbnail = Bitmap.createScaledBitmap(bigThumbnail, 96, 96,
						false);
			}
			// Only successful loads are cached, so a failed fetch is retried on the next call.
			if (thumbnail != null) {
				scaledBitmaps.put(host + ":" + port + "|" + path, thumbnail);
			}
		}
		return thumbnail;
	}

	public final void setScaledThumbnail(String host, String port,
			String path, Integer id, ImageView view) {
		if (scaledBitmaps.containsKey(host + ":" + port + "|" + path)) {
			Log.i("EVNOLIA", "BITMAP FOUND IN MAP, ID:" + id
					+ "   " + scaledBitmaps.get(host + ":" + port + "|" + path));
			if (scaledBitmaps.get(host + ":" + port + "|" + path) != null) {
				view.setImageBitmap((Bitmap) scaledBitmaps.get(host + ":"
						+ port + "|" + path));
			}

		} else {

			Log.i("EVNOLIA", "BITMAP NOT FOUND IN MAP, ID:" + id
					+ " FETCHIN IN ANOTHER THREAD  ");

			ScaledThumbnailHandler helper = new ScaledThumbnailHandler(this, view);

			UrlThumbnailLoaderThread thread = new UrlThumbnailLoaderThread(
					this, host, port, path, id, helper);

			thread.start();
		}
	}

	// IMAGES
	public final Bitmap getImageThumbnail(Integer id) {
		Bitmap thumbnail = null;

		if (imageThumbs.containsKey(id)) {
			thumbnail = (Bitmap) imageThumbs.get(id);

		} else {
			thumbnail = MediaStore.Images.Thumbnails.getThumbnail(resolver, id
					.intValue(), MediaStore.Images.Thumbnails.MICRO_KIND,
					options);

			imageThumbs.put(id, thumbnail);
		}

		return thumbnail;
	}

	/**
	 * Same pattern for images, using ImageThumbnailLoaderThread and ImageThumbnailHandler for
	 * misses.
	 */
	public final void setImageThumbnail(Integer id, ImageView view) {
		if (imageThumbs.containsKey(id)) {
			Log.i("EVNOLIA", "BITMAP FOUND IN MAP, ID: " + id + "   "
					+ (imageThumbs.get(id)));
			if (imageThumbs.get(id) != null) {
				view.setImageBitmap((Bitmap) imageThumbs.get(id));
			}

		} else {
			Log.i("EVNOLIA", "BITMAP NOT FOUNF FOUND IN MAP, ID: " + id);

			ImageThumbnailHandler helper = new ImageThumbnailHandler(this,
					view);

			ImageThumbnailLoaderThread thread = new ImageThumbnailLoaderThread(this,
					id, helper);

			thread.start();
		}
	}
}
