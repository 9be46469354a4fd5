/*
 * Scans the device's /24 subnet for VLC web interfaces on a background thread. scanHosts starts
 * one UrlCheckThread per host on port 8080, plus one on the saved VLCPort when that differs, then
 * joins them in start order and gathers the hits into a ScanResults. onPostExecute stores the
 * results on preferences.scanner. It then saves a single hit directly, offers a chooser for
 * several, or shows a retry-and-help dialog when there are none.
 */
package com.evnolia.vlcdirectpro;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.preference.PreferenceManager;

import java.util.LinkedList;
import java.util.Queue;

public final class NetworkScanTask extends AsyncTask {
	private Preferences preferences;
	private ProgressDialog progressDialog;

	public NetworkScanTask(Preferences preferences) {
		this.preferences = preferences;
	}
	
	private ScanResults scanHosts(ProgressDialog... args) {
		SharedPreferences settings = PreferenceManager
				.getDefaultSharedPreferences(preferences);
		String vlcPort = settings.getString("VLCPort", "8080");

		// The dialog must be the first argument to execute. It is assigned here on the background
		// thread and later used by onProgressUpdate and onPostExecute on the UI thread.
		progressDialog = args[0];
		ScanResults results = new ScanResults();

		String IP = MediaUtils.getLocalIpAddress();
		if (IP != null) {
			Queue threads = new LinkedList();
			String[] octets = IP.split("\\.");
			if (octets.length == 4) {
				for (int a = 1; a <= 255; a++) {
					String hostName = octets[0] + "." + octets[1] + "."
					+ octets[2] + "." + String.valueOf(a);
					UrlCheckThread thread = new UrlCheckThread(this, hostName, "8080");
					threads.add(thread);
					thread.start();

					if (!vlcPort.equals("8080")) {
						thread = new UrlCheckThread(this, hostName, vlcPort);
						threads.add(thread);
						thread.start();
					}
					publishProgress(Integer.valueOf(1));
				}
			}

			// Check if running threads are still alive
			while (!threads.isEmpty()) {
				try {
					UrlCheckThread thread = (UrlCheckThread) threads.poll();
					// join blocks until that probe ends, so the loop lasts as long as the slowest
					// host. If a join is interrupted, the exception is printed and that thread's
					// result is not recorded.
					thread.join();
					// Any result other than 3 counts as a hit. hosts, ports and names are appended
					// together so their indexes stay aligned.
					if (thread.result != 3) {
						results.hosts.add(thread.host);
						results.ports.add(thread.port);
						results.names.add(thread.name);
					}
					publishProgress(Integer.valueOf(1));
				} 
				catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
		return results;
	}

	@Override
	protected final Object doInBackground(Object... args) {
		return scanHosts((ProgressDialog) args[0]);
	}
	
	@Override
	protected final void onPostExecute(Object result) {
		ScanResults results = (ScanResults) result;
		progressDialog.cancel();
		
		Preferences prefActivity = this.preferences;
		prefActivity.scanner = results;
		if (results.hosts.size() > 0) {
			if (results.hosts.size() == 1) {
				// Only found one VLC server, select automatically
				preferences.saveVlcConnection(
						(String) preferences.scanner.hosts.get(0),
						(String) preferences.scanner.ports.get(0));
			}
			else {
				// Multiple hits, show chooser
				if (!preferences.isFinishing()) {
					// names keeps the order of hosts and ports, so a chosen index points into both.
					String[] names = (String[]) results.names.toArray(new String[results.names.size()]);
					new AlertDialog.Builder(prefActivity)
							.setTitle(prefActivity.getString(R.string.VLC_found_Select_One))
							.setItems(names, new VlcChoiceListener(prefActivity)).create().show();
				}
			}
		}
		else {
			// No hits
			if (!preferences.isFinishing()) {
				new AlertDialog.Builder(prefActivity)
				.setTitle(prefActivity.getString(R.string.No_VLC_found_in_near_network))
				.setMessage(prefActivity.getString(R.string.Maybe_your_VLC_has_no_WEB_Interface_enabled))
				.setPositiveButton(prefActivity.getString(R.string.OK), 
						new RetryScanListener(prefActivity))
				.setNeutralButton(R.string.Help, new HelpClickListener(prefActivity))
				.create()
				.show();
			}
		}
	}
	
	@Override
	protected final void onProgressUpdate(Object... values) {
		// Each call advances the bar by exactly one step, whatever values are published.
		progressDialog.incrementProgressBy(1);
	}
	

}
