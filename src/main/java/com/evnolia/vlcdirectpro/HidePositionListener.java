package com.evnolia.vlcdirectpro;

import android.view.View;
import android.widget.LinearLayout;

final class HidePositionListener implements View.OnClickListener {
	
	private EvnoLia activity;
	
	HidePositionListener(EvnoLia activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		// Playback stops before the position bar is hidden. GONE, so the bar also gives up its
		// layout space.
		activity.stopPlayback();		
		((LinearLayout)activity.findViewById(R.id.position)).setVisibility(View.GONE);
	}
}
