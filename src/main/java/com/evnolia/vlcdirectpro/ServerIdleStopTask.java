/*
 * Timer task that stops the HTTP server service whenever VlcRemote.state is anything other than 1
 * when it fires.
 */
package com.evnolia.vlcdirectpro;

import android.util.Log;

import java.util.TimerTask;

final class ServerIdleStopTask extends TimerTask {
	private HttpServerService service;
	
	ServerIdleStopTask(final HttpServerService service) {
		super();
		this.service = service;
	}
	
	@Override
	public final void run() {		
		// Checked at each run, so a state of 1 keeps the service alive until a later run sees a
		// different value.
		if (VlcRemote.state != 1) {
			Log.i("EVNOLIA", "CLOSING SERVER BECAUSE IT IS NO PLAYING");
			service.stopSelf();
		}		
	}
}
