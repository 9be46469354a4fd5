/*
 * Binder that only holds the HttpServerService passed to its constructor.
 */
package com.evnolia.vlcdirectpro;

import android.os.Binder;

public final class ServiceBinder extends Binder {
		
	private HttpServerService service;
	
	public ServiceBinder(HttpServerService service) {
		this.service = service;
	}
	
}
