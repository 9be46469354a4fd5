package com.evnolia.vlcdirectpro;

import android.content.DialogInterface;
import android.database.Cursor;
import android.provider.MediaStore;
import android.widget.ListView;

final class AudioItemClickListener implements DialogInterface.OnClickListener {

	private AudioListClickListener listener;
	
	AudioItemClickListener(AudioListClickListener listener) {
		this.listener = listener;
	
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		ListView media = (ListView) listener.evnoLia.findViewById(R.id.audio);
		Cursor items = ((AudioCursorAdapter) media.getAdapter()).getCursor();
	
		int index = items.getColumnIndexOrThrow(MediaStore.Audio.Media.DATA);
		// The row comes from evnoLia.selectedPosition, not from which.
		items.moveToPosition(listener.evnoLia.selectedPosition);
	
		// Stores the path with an extra leading "/" in the static selectedAudioPath that all three
		// actions pass on.
		EvnoLia.selectedAudioPath  = "/" + items.getString(index);
	
		// which 0 streams. Choices 1 and 2 call playFile with modes 0 and 1.
		if (which == 0) {
			listener.evnoLia.playStream(EvnoLia.selectedAudioPath);
		}
		else if (which == 1) {
			listener.evnoLia.playFile(EvnoLia.selectedAudioPath, 0);
		}
		else if (which == 2) {
			listener.evnoLia.playFile(EvnoLia.selectedAudioPath, 1);
		}
	}

}
