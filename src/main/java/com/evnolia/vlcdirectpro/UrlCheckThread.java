package com.evnolia.vlcdirectpro;

final class UrlCheckThread extends Thread {
	String url;
	int result;
	String resolvedUrl = "";
	String label = "";
	private NetworkScanTask callback;
	
	public UrlCheckThread(final NetworkScanTask callback, final String url, final String label) {
		super();
		this.callback = callback;
		this.url = url;
		this.label = label;
	}
	
	@Override
	public final void run() {
		
		result = VlcRemote.getPlayerState(url, label, 200);
		if(result != 3) {
			if (resolvedUrl == null || resolvedUrl.equals("")) {
				resolvedUrl = url;
			}
		}
	}
}
