/*
 * Dialog button handler that runs no code when pressed; the activity it holds is not used by
 * onClick.
 */
package com.evnolia.vlcdirectpro;

import android.content.DialogInterface;

final class DismissClickListenerB implements DialogInterface.OnClickListener {
	private EvnoLia activity;
	
	DismissClickListenerB(final EvnoLia evnolia) {
		activity = evnolia;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		
	}
}
