/*
 * Pairs with ImageThumbnailHandler: run fetches the bitmap from ThumbnailCache on this thread,
 * then passes it through the handler's message queue so the view is updated on the handler's
 * thread.
 */
package com.evnolia.vlcdirectpro;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

/**
 * Loads an image thumbnail by id off the UI thread and posts it, possibly null, with the id as
 * msg.what.
 */
final class ImageThumbnailLoaderThread extends Thread {	
	
	private ThumbnailCache loader;
	private final Handler handler;
	private final Integer id;
	
	ImageThumbnailLoaderThread(ThumbnailCache loader, Integer id, Handler handler) {
		this.loader = loader;
		this.id = id;
		this.handler = handler;
	}

	@Override
	public final void run() {
		Bitmap bmp = loader.getImageThumbnail(id);

		// obtainMessage takes a pooled Message with what set to the id and obj set to the bitmap,
		// the two fields the handler reads back.
		Message msg = handler.obtainMessage(id.intValue(), bmp);
		handler.sendMessage(msg);
	}
}
