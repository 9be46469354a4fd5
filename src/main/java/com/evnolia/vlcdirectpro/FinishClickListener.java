/*
 * Closes the TipsActivity when its button is clicked.
 */
package com.evnolia.vlcdirectpro;

import android.view.View;

final class FinishClickListener implements View.OnClickListener { 

		private TipsActivity activity;

		FinishClickListener(TipsActivity activity){
			this.activity = activity;
		}

		@Override
		public final void onClick(View arg0) {
			activity.finish();
		}

	
}
