package com.evnolia.vlcdirectpro;

final class RefreshTask implements Runnable {

	private PlayerConfig owner;
	
	RefreshTask(PlayerConfig owner) {
		this.owner = owner;
	}
	
	/**
	 * Polls once, then posts owner.statusPoller again after PlayerConfig.timeout. When
	 * EvnoLia.instance is null, nothing is rescheduled.
	 */
	public final void run() {
		if(EvnoLia.instance != null) {
			PlayerConfig.parseStatus(EvnoLia.vlcHost, EvnoLia.vlcPort, PlayerConfig.statusTimeout);
			EvnoLia.instance.updateControls();
			
			owner.handler.postDelayed(owner.statusPoller, PlayerConfig.timeout);	
		}
	}
}
