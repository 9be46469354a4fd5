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
		// Playback stops before the position bar is hidden. GONE also gives up the bar's layout
		// space.
		activity.stopPlayback();		
		((LinearLayout)activity.findViewById(R.id.position)).setVisibility(View.GONE);
	}
}
