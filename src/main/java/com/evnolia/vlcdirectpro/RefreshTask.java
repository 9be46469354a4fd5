package com.evnolia.vlcdirectpro;

final class RefreshTask implements Runnable {

	private VlcRemote owner;
	
	RefreshTask(VlcRemote owner) {
		this.owner = owner;
	}
	
	/**
	 * Polls once, then posts owner.statusPoller again after VlcRemote.pollInterval. When
	 * EvnoLia.instance is null, nothing is rescheduled.
	 */
	public final void run() {
		if(EvnoLia.instance != null) {
			VlcRemote.parseStatus(EvnoLia.vlcHost, EvnoLia.vlcPort, VlcRemote.statusTimeout);
			EvnoLia.instance.updateControls();
			
			owner.handler.postDelayed(owner.statusPoller, VlcRemote.pollInterval);	
		}
	}
}
