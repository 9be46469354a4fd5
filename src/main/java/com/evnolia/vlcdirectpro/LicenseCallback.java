package com.evnolia.vlcdirectpro;

/**
 * Implementation of callback interface used by LVL library package.
 */
final class LicenseCallback implements com.android.vending.licensing.q {
	private EvnoLia activity;
	
    LicenseCallback(EvnoLia activity) {
    	this.activity = activity;
    }
	
	// Use of the app is allowed
	@Override
	public final void a() {
		if (activity.isFinishing()) {
			// Don't update UI if Activity is finishing.
			return;
		}
		activity.setLicensed(true);
	}

	// Use of the app is not allowed
	@Override
	public final void b() {
		if (activity.isFinishing()) {
			// Don't update UI if Activity is finishing.
			return;
		}
		activity.setLicensed(false);
		// Dialog 0 is shown only on a denial, not on an error.
		activity.showDialog(0);
	}
	
	// The check failed with an error code
	@Override
	public final void a(
			com.android.vending.licensing.w errorCode) {
		if (activity.isFinishing()) {
			// Don't update UI if Activity is finishing.
			return;
		}
		// On an error the licensed state is left unchanged; only a message is passed on.
		String errorId = "App Error " + errorCode;
		String message = String.format( errorId);
		activity.showMessage(message);
	}

	
}
