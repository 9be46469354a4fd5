/*
 * Shows a short toast with the stored message and then hides the activity's progress spinner.
 */
package com.evnolia.vlcdirectpro;

import android.widget.Toast;

final class ToastRunnable implements Runnable {
	private EvnoLia activity;	
	private final String message;
	
	ToastRunnable(final EvnoLia evnolia, final String msg) {
		activity = evnolia;
		message = msg;
	}
	
	/**
	 * Toast.makeText needs a thread with a Looper, so this must run on one such as the UI thread.
	 */
	@Override
	public final void run() {
		Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
		activity.setProgressBarIndeterminateVisibility(false);
	}
}
