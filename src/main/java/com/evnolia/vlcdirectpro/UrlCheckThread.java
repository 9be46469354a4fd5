/*
 * Thread that probes one host and port for a player state, using a 200 ms timeout, and names the
 * host after itself when the probe gives anything other than 3.
 */
package com.evnolia.vlcdirectpro;

final class UrlCheckThread extends Thread {
	/**
	 * host, result and name are package-visible so the caller can read them once the thread has
	 * finished; join gives the caller a consistent view.
	 */
	String host;
	int result;
	String name = "";
	String port = "";
	private NetworkScanTask callback;
	
	public UrlCheckThread(final NetworkScanTask callback, final String host, final String port) {
		super();
		this.callback = callback;
		this.host = host;
		this.port = port;
	}
	
	@Override
	public final void run() {
		
		result = VlcRemote.getPlayerState(host, port, 200);
		if(result != 3) {
			// A name set before start is kept; an empty or null one falls back to the host string.
			if (name == null || name.equals("")) {
				name = host;
			}
		}
	}
}
