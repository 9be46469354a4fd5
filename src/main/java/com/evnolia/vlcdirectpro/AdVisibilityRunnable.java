/*
 * When the license check has answered, hides the ad view for a licensed user, or shows it and
 * passes it a new com.google.ads.c otherwise.
 */
package com.evnolia.vlcdirectpro;

import android.view.View;

final class AdVisibilityRunnable implements Runnable {
	private EvnoLia activity;
	
	AdVisibilityRunnable(final EvnoLia evnolia) {
		activity = evnolia;
	}
	
	@Override
	public final void run() {
		// The license check has answered: its spinner stops.
		activity.setProgressBarIndeterminateVisibility(false);
		// isLicensed is static, so the result comes from state shared with EvnoLia.
		if (EvnoLia.isLicensed()) {
			activity.adView.setVisibility(View.GONE);
		} else {
			activity.adView.setVisibility(View.VISIBLE);
			activity.adView.a(new com.google.ads.c());
		}
	}
}
