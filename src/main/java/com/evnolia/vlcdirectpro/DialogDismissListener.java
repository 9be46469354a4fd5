package com.evnolia.vlcdirectpro;

import android.content.DialogInterface;

/**
 * Dialog button handler that runs no code when pressed.
 */
final class DialogDismissListener implements DialogInterface.OnClickListener {
	private BookmarkLongClickListener owner;
	
	/**
	 * The listener passed in is kept but never read by onClick.
	 */
	DialogDismissListener(BookmarkLongClickListener listener) {
		this.owner = listener;
	}
	
	@Override
	public final void onClick(final DialogInterface dialogInterface, int which) {
		
	}
}
