/*
 * Advances TipsActivity to the next tip, wrapping back to tip 1 after the last one.
 */
package com.evnolia.vlcdirectpro;

import android.view.View;

final class NextTipClickListener implements View.OnClickListener {

		private TipsActivity activity;

		NextTipClickListener(TipsActivity activity){
			this.activity = activity;
		}

		@Override
		public final void onClick(View arg0) {
			// With tipCount 5, a currentTip of 5 is reset to 0, so showTip receives 1.
			if (activity.currentTip == activity.tipCount) {
				activity.currentTip = 0;
			}
			activity.showTip(activity.currentTip + 1);
		}

	
}
