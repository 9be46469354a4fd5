/*
 * Runs the main screen and holds, in static fields, the state other classes read: the VLC address,
 * the subtitle lookup and the map of served phone files. onCreate wires a listener to every list
 * and button, then loads the settings and starts the license check. onResume reloads the settings
 * and, when VLC answers, lists currentPath, fetches the playlist and starts polling. PC files go
 * to VLC by path. Phone files are first registered by serve, which starts HttpServer so VLC can
 * fetch them. Playback on this device always goes through VLC, which transcodes to an RTSP stream
 * that is read back here.
 */
package com.evnolia.vlcdirectpro;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The main screen: the PC's folders through VLC, VLC's playlist, the phone's audio and videos,
 * and VLC's controls. It starts the program and joins every part.
 */
public class EvnoLia extends Activity implements MediaPlayer.OnPreparedListener,
		ExpandableListView.OnChildClickListener, View.OnClickListener {

	/**
	 * Set in onCreate. Until then findSubtitle cannot read SubtitlesDisabled and always searches.
	 */
	static EvnoLia instance = null;

	/**
	 * Empty means no VLC address is stored yet: onCreate then opens Preferences with scanning, and
	 * onResume makes no VLC call.
	 */
	static String vlcHost = "";
	/**
	 * Holds 8080 until loadSettings reads VLCPort.
	 */
	static String vlcPort = "8080";

	/**
	 * How long Player plays without a license.
	 */
	static int vlcTimeoutMs = 120000;

	private static boolean licensed = false;

	/**
	 * The phone's files that HttpServer serves, by the id at the end of their URL.
	 */
	static final Map<Integer, String> streamedFiles = new ConcurrentHashMap<Integer, String>();
	/**
	 * Pre-incremented in serve, so ids start at 1 and every call gets a new one; a path served
	 * twice gets two ids.
	 */
	private static int lastStreamId = 0;

	static boolean allowImageStreaming = false;
	static boolean showAllFiles = false;
	/**
	 * The phone's file that the audio list's last choice acts on.
	 */
	static String selectedAudioPath = "";

	/**
	 * Each extension is compared against the lower-cased path with a leading dot, so "Film.SRT"
	 * counts and "Film.srtx" does not.
	 */
	private static final String[] SUBTITLE_EXTENSIONS = { "srt", "sub", "ssa", "ass", "smi" };

	/**
	 * 0 plays on VLC, 1 plays on this device.
	 */
	int target = 0;
	/**
	 * The folder asked of VLC on resume. browseDirectory changes it only after a non-empty
	 * listing.
	 */
	String currentPath = "~";
	FileEntry parentDirEntry = null;
	FileEntry selectedEntry = null;
	/**
	 * AudioListClickListener sets it before its dialog opens, and ActionDialogListener reads the
	 * PC row from it.
	 */
	int selectedPosition = 0;
	String[] fileList = new String[0];
	MediaPlayer mediaPlayer = null;
	ProgressDialog progressDialog = null;
	com.google.ads.e adView;

	private Handler handler;
	private VideoExpandableAdapter videoAdapter;
	private View[] lists;

	static boolean isLicensed() {
		return licensed;
	}

	/**
	 * True only when a license was granted (by the check or the testing key).
	 */
	static boolean isLicenseChecked() {
		return licensed;
	}

	/**
	 * URLs under which HttpServer serves this phone's files.
	 */
	static boolean isOwnStreamUrl(String url) {
		return url.startsWith(streamUrlPrefix());
	}

	/**
	 * Rebuilt from the current local address on every call, so a URL served under an earlier
	 * address no longer passes isOwnStreamUrl.
	 */
	private static String streamUrlPrefix() {
		return "http://" + MediaUtils.getLocalIpAddress() + ":" + HttpServer.PORT + "/";
	}

	/**
	 * The path of a subtitle file among items with the entry's base name, or "" when there is
	 * none or subtitles are disabled.
	 */
	static String findSubtitle(List items, FileEntry entry) {
		// Example: for "/v/Film.mkv" the base is "/v/Film". "/v/Film.srt" matches, while
		// "/v/Film.en.srt" (base "/v/Film.en") does not. Base names compare case-sensitively, and
		// the first match in list order wins.
		if (instance != null && PreferenceManager.getDefaultSharedPreferences(instance)
				.getBoolean("SubtitlesDisabled", false)) {
			return "";
		}
		String base = baseName(entry.path);
		for (int i = 0; i < items.size(); i++) {
			FileEntry item = (FileEntry) items.get(i);
			if (item.type.equals("file") && isSubtitle(item.path) && baseName(item.path).equals(base)) {
				return item.path;
			}
		}
		return "";
	}

	private static String baseName(String path) {
		// dot > 0 keeps a path whose only dot is its first character whole.
		int dot = path.lastIndexOf('.');
		return dot > 0 ? path.substring(0, dot) : path;
	}

	private static boolean isSubtitle(String path) {
		for (int i = 0; i < SUBTITLE_EXTENSIONS.length; i++) {
			if (path.toLowerCase().endsWith("." + SUBTITLE_EXTENSIONS[i])) {
				return true;
			}
		}
		return false;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Set first, so static helpers such as findSubtitle can use this activity from here on.
		instance = this;
		requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
		setContentView(R.layout.main);
		// Created on the UI thread, so setLicensed and showMessage can post UI work to it from any
		// thread.
		handler = new Handler();
		VlcRemote.getInstance();
		// Must run before the vlcHost check at the end of onCreate, which relies on the stored
		// host.
		loadSettings();

		ListView pcFiles = (ListView) findViewById(R.id.pcfiles);
		pcFiles.setOnItemClickListener(new FileItemClickListener(this));
		pcFiles.setOnItemLongClickListener(new FileItemLongClickListener(this));
		findViewById(R.id.up).setOnClickListener(new UpDirectoryListener(this));
		findViewById(R.id.fileview).setOnClickListener(new FileViewToggleListener(this));
		((ImageView) findViewById(R.id.fileview)).setImageResource(R.drawable.nofileview);

		ListView playlist = (ListView) findViewById(R.id.playlist);
		playlist.setOnItemClickListener(new PlaylistItemClickListener(this));
		playlist.setOnItemLongClickListener(new PlaylistLongClickListener(this));

		ListView audio = (ListView) findViewById(R.id.audio);
		// Every audio file on external storage, sorted by title, through a cursor the activity
		// manages.
		Cursor cursor = managedQuery(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null, null, null,
				MediaStore.Audio.Media.TITLE + " ASC");
		audio.setAdapter(new AudioCursorAdapter(this, cursor, new String[] { MediaStore.Audio.Media.TITLE },
				new int[] { R.id.audioitem_title }));
		audio.setTextFilterEnabled(true);
		audio.setOnItemClickListener(new AudioListClickListener(this));
		((EditText) findViewById(R.id.audio_filter)).addTextChangedListener(new AudioFilterWatcher(this));

		ExpandableListView videos = (ExpandableListView) findViewById(R.id.videos);
		videoAdapter = new VideoExpandableAdapter(this);
		videos.setAdapter(videoAdapter);
		videos.setOnChildClickListener(this);

		findViewById(R.id.play_pause).setOnClickListener(new PlayPauseClickListener(this));
		findViewById(R.id.pause).setOnClickListener(new PauseClickListener(this));
		findViewById(R.id.next).setOnClickListener(new NextClickListener(this));
		findViewById(R.id.previous).setOnClickListener(new PreviousClickListener(this));
		findViewById(R.id.volume_up).setOnClickListener(new VolumeUpListener(this));
		findViewById(R.id.volume_down).setOnClickListener(new VolumeDownListener(this));
		((SeekBar) findViewById(R.id.volume)).setOnSeekBarChangeListener(new VolumeBarListener(this));
		((SeekBar) findViewById(R.id.position_bar)).setOnSeekBarChangeListener(new PositionBarListener(this));
		findViewById(R.id.stop).setOnClickListener(new HidePositionListener(this));
		findViewById(R.id.target).setOnClickListener(new ToggleTargetListener(this));
		findViewById(R.id.bookmarks).setOnClickListener(new BookmarksClickListener(this));
		findViewById(R.id.bookmark_delete).setOnClickListener(new DeleteBookmarkListener(this));

		// The index into this array is the list number used by showList: 0 files, 1 playlist, 2
		// audio, 3 videos. refreshPlaylist(true) relies on 1.
		lists = new View[] { findViewById(R.id.files_page), playlist, findViewById(R.id.audio_page), videos };
		int[] tabs = { R.id.tab_files, R.id.tab_playlist, R.id.tab_audio, R.id.tab_videos };
		for (int i = 0; i < tabs.length; i++) {
			findViewById(tabs[i]).setOnClickListener(this);
		}
		// The files list and the VLC target are the starting state.
		showList(0);
		setTarget(0);

		adView = new com.google.ads.e(this);
		adView.a(new AdLogListener());
		adView.setVisibility(View.GONE);
		((LinearLayout) findViewById(R.id.ad)).addView(adView);

		// Runs only after handler exists, because setLicensed and showMessage post to it.
		checkLicense();

		// On a first run, or with a cleared host, Preferences opens with scan set to true.
		if (vlcHost.equals("")) {
			openPreferences(true);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The settings may have changed in Preferences.
		boolean imagesAllowed = allowImageStreaming;
		// imagesAllowed keeps the old value, so the video adapter is rebuilt only when
		// AllowImageStreaming changed.
		loadSettings();
		if (allowImageStreaming != imagesAllowed) {
			videoAdapter = new VideoExpandableAdapter(this);
			((ExpandableListView) findViewById(R.id.videos)).setAdapter(videoAdapter);
		}
		// checkConnection shows its own toast when VLC does not answer; then nothing is listed and
		// polling is not started.
		if (!vlcHost.equals("") && checkConnection()) {
			browseDirectory(currentPath);
			refreshPlaylist(false);
			VlcRemote.getInstance().startPolling();
		}
	}

	/**
	 * Reads the VLC address and the streaming settings; numbers were checked when they were set.
	 */
	private void loadSettings() {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		vlcHost = prefs.getString("VLCHost", "");
		vlcPort = prefs.getString("VLCPort", "8080");
		allowImageStreaming = prefs.getBoolean("AllowImageStreaming", false);

		VlcRemote.updateScreenSize();
		VlcRemote.frameRate = Integer.parseInt(prefs.getString("FPS", "25"));
		VlcRemote.maxBitrate = Integer.parseInt(prefs.getString("VBITRATE", "1024"));
		VlcRemote.audioBitrate = Integer.parseInt(prefs.getString("ABITRATE", "128"));
		VlcRemote.fileCaching = Integer.parseInt(prefs.getString("FILECACHE", "500"));
		VlcRemote.ttl = Integer.parseInt(prefs.getString("TTL", "128"));
		VlcRemote.rtpPort = Integer.parseInt(prefs.getString("RTSP_PORT", "5554"));
		// WIDTH is the longer side and goes to canvasHeight, as StreamingPreferences shows it.
		VlcRemote.canvasHeight = Integer.parseInt(prefs.getString("WIDTH", String.valueOf(VlcRemote.screenHeight)));
		VlcRemote.canvasWidth = Integer.parseInt(prefs.getString("HEIGHT", String.valueOf(VlcRemote.screenWidth)));
		VlcRemote.legacyTranscode = prefs.getBoolean("AVOID_AUDIO_TRANSCODING", false);
	}

	private void openPreferences(boolean scan) {
		Intent intent = new Intent(this, Preferences.class);
		// The scan flag travels as an extra; onCreate sets it to true only when no host is stored.
		intent.putExtra("scan", scan);
		startActivity(intent);
	}

	void openBookmarks() {
		startActivity(new Intent(this, BookmarksActivity.class));
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Item ids 1 to 3 are the ones onOptionsItemSelected tests.
		menu.add(0, 1, 0, R.string.Settings);
		menu.add(0, 2, 0, R.string.Tips);
		menu.add(0, 3, 0, R.string.Fullscreen);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == 1) {
			openPreferences(false);
		} else if (item.getItemId() == 2) {
			startActivity(new Intent(this, TipsActivity.class));
		} else if (item.getItemId() == 3) {
			VlcRemote.toggleFullscreen(vlcHost, vlcPort);
		}
		return true;
	}

	/**
	 * The tab buttons: one list shows at a time.
	 */
	@Override
	public void onClick(View v) {
		int id = v.getId();
		// Any view other than the playlist, audio or videos tab shows list 0, the files page.
		showList(id == R.id.tab_playlist ? 1 : id == R.id.tab_audio ? 2 : id == R.id.tab_videos ? 3 : 0);
	}

	private void showList(int index) {
		for (int i = 0; i < lists.length; i++) {
			lists[i].setVisibility(i == index ? View.VISIBLE : View.GONE);
		}
	}

	// LICENSE

	void checkLicense() {
		// The progress indicator is only switched on here.
		setProgressBarIndeterminateVisibility(true);
		new com.android.vending.licensing.k().a(new LicenseCallback(this));
	}

	void setLicensed(boolean licensed) {
		EvnoLia.licensed = licensed;
		// Posting to handler runs AdVisibilityRunnable on the UI thread, whatever thread calls
		// this method.
		handler.post(new AdVisibilityRunnable(this));
	}

	/**
	 * Shows a message of the license check on the UI thread.
	 */
	void showMessage(String message) {
		handler.post(new ToastRunnable(this, message));
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		// Only dialog 0, the not-licensed dialog, exists; any other id gives null.
		if (id == 0) {
			return new AlertDialog.Builder(this)
					.setTitle(getString(R.string.Not_Licensed))
					.setMessage(getString(R.string.Not_Licensed_Message))
					.setPositiveButton(getString(R.string.Retry), new StopPlaybackClickListener(this))
					.setNegativeButton(getString(R.string.OK), new NoLicenseClickListener(this))
					.setOnCancelListener(new NoLicenseCancelListener(this))
					.create();
		}
		return null;
	}

	// VLC

	/**
	 * True when VLC answers at vlcHost:vlcPort; otherwise says so.
	 */
	boolean checkConnection() {
		// Only state 3 counts as no answer; states 0 to 2 pass.
		if (VlcRemote.getPlayerState(vlcHost, vlcPort, VlcRemote.statusTimeout) == 3) {
			Toast.makeText(this, getString(R.string.vlc_interface_not_found_in, vlcHost, vlcPort),
					Toast.LENGTH_LONG).show();
			return false;
		}
		return true;
	}

	/**
	 * Lists a PC folder; with showAllFiles off only folders, media and subtitle files show. The
	 * ".." entry is kept as parentDirEntry for the up button. A real listing always holds "..", so
	 * when VLC lists nothing the current folder and its rows stay.
	 */
	void browseDirectory(String path) {
		List entries = VlcRemote.browseDirectory(vlcHost, vlcPort, path);
		if (entries.isEmpty()) {
			return;
		}
		List items = new ArrayList();
		// Cleared first, so a listing without ".." leaves the up button with no parent.
		parentDirEntry = null;
		for (int i = 0; i < entries.size(); i++) {
			FileEntry entry = (FileEntry) entries.get(i);
			// The ".." entry never enters items, whatever showAllFiles says.
			if (entry.name.equals("..")) {
				parentDirEntry = entry;
			} else if (showAllFiles || entry.type.equals("directory")
					|| MediaUtils.getMediaType(entry.path) != 0 || isSubtitle(entry.path)) {
				items.add(entry);
			}
		}
		// Set only after success, so onResume relists the last folder VLC actually listed.
		currentPath = path;
		((ListView) findViewById(R.id.pcfiles)).setAdapter(new FileAdapter(this, items));
	}

	/**
	 * Fetches VLC's playlist; show also brings it to the front.
	 */
	void refreshPlaylist(boolean show) {
		((ListView) findViewById(R.id.playlist)).setAdapter(
				new PlaylistAdapter(this, VlcRemote.getPlaylist(vlcHost, vlcPort)));
		if (show) {
			showList(1);
		}
	}

	void setTarget(int target) {
		// Also relabels the target button: 1 shows Target_Device, and any other value shows
		// Target_VLC.
		this.target = target;
		((Button) findViewById(R.id.target)).setText(target == 1 ? R.string.Target_Device : R.string.Target_VLC);
	}

	/**
	 * Enqueues a PC file on VLC.
	 */
	void playUrl(String path, boolean refresh) {
		// The path serves as both the URL and the name VLC is given.
		VlcRemote.enqueueMedia(vlcHost, vlcPort, path, path);
		if (refresh) {
			refreshPlaylist(true);
		}
	}

	/**
	 * Target 0 plays the PC file on VLC; target 1 has VLC transcode it for this device.
	 */
	void playWithSubtitles(String path, String subtitle, int target, boolean refresh) {
		// The target argument decides here, not the field. For target 1 the subtitle is handed to
		// VLC together with the media it transcodes.
		if (target == 1) {
			playOnDevice(path, subtitle, path);
		} else {
			VlcRemote.playMediaWithSubtitle(vlcHost, vlcPort, path, subtitle, path);
		}
		if (refresh) {
			refreshPlaylist(true);
		}
	}

	/**
	 * VLC transcodes input to RTSP, and this device plays the stream: video in Player (or an
	 * external player when so set), audio in mediaPlayer. name gives the media type.
	 */
	private void playOnDevice(String input, String subtitle, String name) {
		// Releases any earlier audio player before VLC starts a new transcode.
		stopLocalPlayer();
		VlcRemote.playMedia(vlcHost, vlcPort, input, subtitle);
		// Always VLC's host with rtpPort and the fixed name evnolia.sdp, so the address follows
		// the RTSP_PORT setting.
		String url = "rtsp://" + vlcHost + ":" + VlcRemote.rtpPort + "/evnolia.sdp";
		// Type 2 takes the audio path: a horizontal progress dialog stays up until onPrepared or a
		// failure dismisses it.
		if (MediaUtils.getMediaType(name) == 2) {
			progressDialog = new ProgressDialog(this);
			progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			progressDialog.setMessage(getString(R.string.Buffering_Video));
			progressDialog.show();
			try {
				mediaPlayer = new MediaPlayer();
				mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
				mediaPlayer.setOnBufferingUpdateListener(new VlcBufferingListener(this));
				mediaPlayer.setOnPreparedListener(this);
				mediaPlayer.setDataSource(url);
				// prepareAsync returns at once, and onPrepared starts playback.
				mediaPlayer.prepareAsync();
			} catch (Exception e) {
				progressDialog.dismiss();
				Toast.makeText(this, e.toString(), Toast.LENGTH_LONG).show();
			}
		} else if (PreferenceManager.getDefaultSharedPreferences(this)
				.getString("Player", "internal_player").equals("internal_player")) {
			// The default Player value internal_player opens Player; any other value hands the URL
			// to whichever app handles it.
			startActivity(new Intent(this, Player.class).putExtra("file", url));
		} else {
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
		}
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		// Dismisses the dialog that playOnDevice showed for this player.
		progressDialog.dismiss();
		mp.start();
	}

	void playItem(PlaylistEntry entry) {
		// A phone URL needs HttpServer running before VLC plays it again, since stopServer may
		// have ended it.
		if (isOwnStreamUrl(entry.path)) {
			startServer();
		}
		VlcRemote.playPlaylistItem(vlcHost, vlcPort, entry.id);
	}

	// THE PHONE'S OWN FILES

	/**
	 * Serves a file of this phone under a new id and returns its URL.
	 */
	private String serve(String path) {
		// Example: the first call maps 1 to path and returns the prefix followed by 1. The server
		// is started before the URL is handed back.
		int id = ++lastStreamId;
		streamedFiles.put(Integer.valueOf(id), path);
		startServer();
		return streamUrlPrefix() + id;
	}

	/**
	 * Enqueues a file of this phone on VLC.
	 */
	void playStream(String path) {
		// VLC gets the served URL to fetch and the phone path as its name.
		VlcRemote.enqueueMedia(vlcHost, vlcPort, serve(path), path);
		refreshPlaylist(true);
	}

	/**
	 * Plays a file of this phone on VLC (target 0) or, transcoded back by VLC, here (target 1).
	 */
	void playFile(String path, int target) {
		// Registered before either branch, so both VLC paths fetch the file from HttpServer.
		String url = serve(path);
		if (target == 1) {
			// path, not url, is passed as name, so the media type comes from the real extension.
			playOnDevice(url, "", path);
		} else {
			VlcRemote.playMediaWithSubtitle(vlcHost, vlcPort, url, "", path);
		}
		refreshPlaylist(true);
	}

	/**
	 * The port is open before VLC is told a phone URL; the service's thread then accepts on it.
	 */
	void startServer() {
		try {
			// A failure is only logged. The service still starts, and HttpServer's thread then
			// tries to open the port itself.
			HttpServer.open();
		} catch (IOException e) {
			Log.i("EVNOLIA", "HttpServer: " + e);
		}
		startService(new Intent(this, HttpServerService.class));
	}

	void stopServer() {
		stopService(new Intent(this, HttpServerService.class));
	}

	/**
	 * Player is leaving: playback ends on VLC too.
	 */
	void stopServing() {
		VlcRemote.stop(vlcHost, vlcPort);
	}

	void stopPlayback() {
		// VLC is stopped first, and then the local audio player is released.
		VlcRemote.stop(vlcHost, vlcPort);
		stopLocalPlayer();
		// Polling has ended: the controls are brought up to date once.
		VlcRemote.getPlayerState(vlcHost, vlcPort, VlcRemote.statusTimeout);
		// Reads the VlcRemote fields that the poll above has just set.
		updateControls();
	}

	private void stopLocalPlayer() {
		if (mediaPlayer != null) {
			mediaPlayer.release();
			mediaPlayer = null;
		}
	}

	/**
	 * A tap on a video or photo of the phone asks, then plays it on VLC.
	 */
	@Override
	public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
		// The child's path, title and type shape the dialog; returning true marks the click as
		// handled.
		MediaItem item = (MediaItem) videoAdapter.getChild(groupPosition, childPosition);
		File file = new File(item.path);
		AlertDialog.Builder builder = new AlertDialog.Builder(this).setTitle(item.title)
				.setMessage(getString(R.string.Play_on_VLC));
		// Type 3 items get PlayPathClickListener and DismissClickListenerB; every other type gets
		// PlayFileClickListener and DismissClickListener.
		if (item.type == 3) {
			builder.setPositiveButton(getString(R.string.OK), new PlayPathClickListener(this, file))
					.setNegativeButton(getString(R.string.Cancel), new DismissClickListenerB(this));
		} else {
			builder.setPositiveButton(getString(R.string.OK), new PlayFileClickListener(this, file))
					.setNegativeButton(getString(R.string.Cancel), new DismissClickListener(this));
		}
		builder.create().show();
		return true;
	}

	/**
	 * After each status poll: volume, position, times, play state and the position bar.
	 */
	void updateControls() {
		((SeekBar) findViewById(R.id.volume)).setProgress(VlcRemote.volume);
		((SeekBar) findViewById(R.id.position_bar)).setProgress(VlcRemote.position);
		((TextView) findViewById(R.id.time)).setText(
				MediaUtils.formatDuration(VlcRemote.time) + " / " + MediaUtils.formatDuration(VlcRemote.length));
		// Indexed by VlcRemote.state, which must be 0 to 3; state 3 reads as Stopped, like 0.
		int[] states = { R.string.Stopped, R.string.Playing, R.string.Paused, R.string.Stopped };
		((TextView) findViewById(R.id.state)).setText(states[VlcRemote.state]);
		// The position row shows only while playing (1) or paused (2).
		findViewById(R.id.position).setVisibility(
				VlcRemote.state == 1 || VlcRemote.state == 2 ? View.VISIBLE : View.GONE);
	}
}
