/*
 * On its own thread, fetches a scaled bitmap for a path on a host and port through the static
 * ThumbnailCache.loadScaledBitmap. The bitmap, possibly null, is then posted to the handler as the
 * message object.
 */
package com.evnolia.vlcdirectpro;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

final class UrlThumbnailLoaderThread extends Thread {

	private ThumbnailCache loader;
	private final Handler handler;
	private final String host;
	private final String port;
	private final String path;
	private final Integer id;
	
	UrlThumbnailLoaderThread(ThumbnailCache loader, String host, String port, String path, Integer id, Handler handler) {
		this.loader = loader;
		this.host = host;
		this.port = port;
		this.path = path;
		this.id = id;
		this.handler = handler;
	}
	
	@Override
	public final void run() {
		Bitmap bmp = ThumbnailCache.loadScaledBitmap(host, port, path, id);
    
		// Unlike ThumbnailLoaderThread, what is always 1 rather than the id. ThumbnailHandler
		// reads only obj, so it is unaffected.
		Message msg = handler.obtainMessage(1, bmp);
		handler.sendMessage(msg);
	}
	
}
