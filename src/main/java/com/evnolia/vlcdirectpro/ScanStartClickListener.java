/*
 * Sizes a progress dialog to the number of ticks NetworkScanTask will report, then hands the
 * dialog to the task, which advances it.
 */
package com.evnolia.vlcdirectpro;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.preference.PreferenceManager;

/**
 * Starts the network scan with a progress dialog.
 */
final class ScanStartClickListener implements DialogInterface.OnClickListener {
	private Preferences preferences;

	ScanStartClickListener(Preferences preferences) {
		this.preferences = preferences;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// NetworkScanTask ticks once per host started and once per probe finished: 255 hosts, each
		// probed on 8080 and also on the set port when it differs.
		String vlcPort = PreferenceManager.getDefaultSharedPreferences(preferences).getString("VLCPort", "8080");
		// Example: with port 8080 there are 255 probes and max is 510. With port 8081 there are
		// 510 probes and max is 765.
		int probes = vlcPort.equals("8080") ? 255 : 510;
		ProgressDialog progressDialog = new ProgressDialog(preferences);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		progressDialog.setMessage(preferences.getString(R.string.Scanning));
		progressDialog.setMax(255 + probes);
		// Back cannot close the dialog while the scan runs.
		progressDialog.setCancelable(false);
		progressDialog.show();
		new NetworkScanTask(preferences).execute(progressDialog);
	}
}
