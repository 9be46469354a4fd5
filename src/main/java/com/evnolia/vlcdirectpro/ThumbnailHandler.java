/*
 * Shows a bitmap received in a message on the ImageView it was built for. A message with a null
 * bitmap is ignored, leaving the current image in place. The default Handler constructor ties
 * handleMessage to the looper of the thread that creates it.
 */
package com.evnolia.vlcdirectpro;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

// Shows the loaded bitmap on the image view
final class ThumbnailHandler extends Handler {
	private ThumbnailCache loader;
	private final ImageView imageView;
	
	ThumbnailHandler(ThumbnailCache loader, ImageView imageView){
		this.loader = loader;
		this.imageView = imageView;
	}
	
	@Override
	public final void handleMessage(Message msg) {
		if(msg.obj != null) {
			imageView.setImageBitmap((Bitmap) msg.obj);

		}
	}
}
