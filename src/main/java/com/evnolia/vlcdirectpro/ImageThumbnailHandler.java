/*
 * Applies thumbnails from a loader thread to one ImageView. ImageThumbnailLoaderThread posts
 * msg.what as the item id and msg.obj as the Bitmap or null. This handler is built with no Looper
 * argument, so it is bound to the Looper of the thread that constructs it, and the view is only
 * touched there.
 */
package com.evnolia.vlcdirectpro;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.ImageView;

// Shows the loaded bitmap on the image view and logs whether one was loaded
final class ImageThumbnailHandler extends Handler{

	private ThumbnailCache loader;
	private final ImageView imageView;
	
	ImageThumbnailHandler(ThumbnailCache loader, ImageView imageView){
		this.loader = loader;
		this.imageView = imageView;
	}
	
	@Override
	public final void handleMessage(Message msg) {
		// A null bitmap is logged as NULL and leaves the view unchanged.
		if(msg.obj != null) {
			Log.i("EVNOLIA","SETBITMAP FOR ID:" + msg.what +"  OK");
			imageView.setImageBitmap((Bitmap) msg.obj);
		}
		else {
			Log.i("EVNOLIA","SETBITMAP FOR ID:" + msg.what +"  NULL");
		}
	}
	
}
