package com.evnolia.vlcdirectpro;

import android.content.DialogInterface;

final class DialogDismissListener implements DialogInterface.OnClickListener {
	private BookmarkLongClickListener dialog;
	
	DialogDismissListener(BookmarkLongClickListener listener) {
		this.dialog = listener;
	}
	
	@Override
	public final void onClick(final DialogInterface dialogInterface, int which) {
		
	}
}
