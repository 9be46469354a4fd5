/*
 * Loads a video thumbnail for a media id with ThumbnailCache.getVideoThumbnail on its own thread.
 * It then posts the bitmap, which may be null, to the given handler.
 */
package com.evnolia.vlcdirectpro;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

final class ThumbnailLoaderThread extends Thread {

	private ThumbnailCache loader;
	private final Handler handler;
	private final Integer id;
	
	ThumbnailLoaderThread(ThumbnailCache loader, Integer id, Handler handler) {
		this.loader = loader;
		this.id = id;
		this.handler = handler;
	}

	@Override
	public final void run() {
    	Bitmap bmp = loader.getVideoThumbnail(id);
    
    	// The message's what carries the id and its obj carries the bitmap.
    	Message msg = handler.obtainMessage(id.intValue(), bmp);
    	handler.sendMessage(msg);
	}
	
}
