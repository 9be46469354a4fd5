/*
 * Plays a stream locally with MediaPlayer while mirroring transport actions to a VLC instance
 * through VlcRemote. Playback begins once the surface exists: surfaceCreated calls playFile, which
 * builds a new player through startPlayback and prepares it asynchronously, and onPrepared then
 * starts it, sizes the surface and shows the controller. Pause, start and seek act on both the
 * local player and VLC, while position and duration come from VlcRemote. onPause and onCompletion
 * release the player, and onResume rebuilds it and restarts polling.
 */
package com.evnolia.vlcdirectpro;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Display;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.Window;
import android.view.WindowManager;
import android.widget.MediaController;
import android.widget.Toast;

import java.io.IOException;

/**
 * The Player activity plays a stream with a MediaPlayer and a MediaController.
 */
public class Player extends Activity implements MediaPlayer.OnBufferingUpdateListener,
        MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener, MediaPlayer.OnVideoSizeChangedListener,
        SurfaceHolder.Callback, MediaPlayer.OnErrorListener, MediaPlayer.OnInfoListener,
        MediaController.MediaPlayerControl {

	/**
	 * Null whenever no stream is loaded. Each MediaPlayerControl method checks it before use.
	 */
	MediaPlayer mediaPlayer = null;

	/**
	 * Starts out true. start() resumes the existing player instead of rebuilding it only when this
	 * is true and no start is pending.
	 */
	private boolean paused = true;

	private boolean prepared = false;
	/**
	 * Lets surfaceCreated load the intent's file only the first time a surface appears. Later
	 * surfaces do not start playback by themselves.
	 */
	private boolean initialLoad = true;
	/**
	 * Set in onCreate and onResume and cleared in onPrepared. While it is set, start() rebuilds
	 * the stream, and for unlicensed users onPrepared schedules hideRunnable.
	 */
	private boolean pendingStart;

	private String filePath = null;

	// audio related stuff
	private AudioManager audioManager = null;

	// progress related
	private int videoWidth;
	private int videoHeight;
	private int bufferPercent = 0;

	// the elements
	private SurfaceView surfaceView;
	private SurfaceHolder surfaceHolder;

	// OUR CONTROLLER
	public MediaController mediaController = null;

	private Handler handler = null;
	/**
	 * Posted only in onPrepared. It is cancelled when the player is released with removeCallbacks
	 * set to true.
	 */
	private Runnable hideRunnable = new PlayLimitHandler(this);

	@Override
	public void onConfigurationChanged(Configuration config) {
		super.onConfigurationChanged(config);
		updateSurfaceSize();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Stops polling and frees the player along with any pending hideRunnable before telling
		// the main activity to stop serving.
		VlcRemote.getInstance().stopPolling();

		releasePlayer(true);
		resetState();

		EvnoLia.instance.stopServing();
	}

	@Override
	protected void onResume() {
		super.onResume();

		VlcRemote.getInstance().startPolling();

		// The new player has its data source set but is not prepared here. Preparation happens
		// through playFile, either from surfaceCreated on first load or from start().
		pendingStart = true;
		try {
			startPlayback(filePath);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		super.onCreate(savedInstanceState);
		setContentView(R.layout.player);

		// hook in audio manager for volume control
		audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		setVolumeControlStream(AudioManager.STREAM_MUSIC);

		// get some ref to the views
		surfaceView = (SurfaceView) findViewById(R.id.player);

		// set SurfaceView to version that supports push buffers
		surfaceHolder = surfaceView.getHolder();
		surfaceHolder.addCallback(this);
		surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);

		// open file name
		Bundle bundle = getIntent().getExtras();
		// The launching intent needs extras, since getExtras() is dereferenced. A missing "file"
		// key leaves filePath null, and surfaceCreated then loads nothing.
		filePath = bundle.getString("file");

		mediaController = new MediaController(this, true);
		mediaController.setMediaPlayer(this);
		mediaController.setEnabled(true);
		mediaController.setAnchorView(surfaceView);

		pendingStart = true;

		surfaceView.setOnClickListener(new PlayerTouchListener(this));

	}

	@Override
	public void onStart() {
		super.onStart();
	}

	/**
	 * The sizes fall back to VlcRemote's canvas dimensions until onVideoSizeChanged reports real
	 * ones.
	 */
	void resetState() {
		// reset defaults
		videoWidth = VlcRemote.canvasWidth;
		videoHeight = VlcRemote.canvasHeight;
		prepared = false;
	}

	/**
	 * Releases any previous player but keeps a pending hideRunnable, because releasePlayer is
	 * passed false here.
	 */
	private void startPlayback(String path) throws IOException {
		resetState();
		releasePlayer(false);

		// create the player
		mediaPlayer = new MediaPlayer();
		mediaPlayer.reset();

		mediaPlayer.setDataSource(path);
		mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);

		mediaPlayer.setScreenOnWhilePlaying(true);
		mediaPlayer.setDisplay(surfaceHolder);

		// add listeners
		mediaPlayer.setOnBufferingUpdateListener(this);
		mediaPlayer.setOnErrorListener(this);
		mediaPlayer.setOnCompletionListener(this);
		mediaPlayer.setOnPreparedListener(this);
		mediaPlayer.setOnInfoListener(this);

		mediaPlayer.setOnVideoSizeChangedListener(this);

	}

	/**
	 * removeCallbacks decides whether a pending hideRunnable is cancelled too. Passing false frees
	 * only the MediaPlayer.
	 */
	private void releasePlayer(boolean removeCallbacks) {
		// release the player
		if (mediaPlayer != null) {
			mediaPlayer.release();
			mediaPlayer = null;
		}

		if (handler != null && removeCallbacks){
			handler.removeCallbacks(hideRunnable);
			handler = null;
		}

	}

	/**
	 * Must run only on a prepared player. onPrepared and onVideoSizeChanged call it only after
	 * prepared is set.
	 */
	private void startAndShow() {
		updateSurfaceSize();
		mediaPlayer.start();
		mediaController.show();
	}

	/**
	 * A failure, including a bad path, shows its error in a toast instead of the buffering one.
	 */
	private void playFile(String path) {
		try {
			startPlayback(path);
			mediaController.show();
			// prepareAsync returns at once, and onPrepared starts playback when the stream is
			// ready.
			mediaPlayer.prepareAsync();

			Toast.makeText(Player.this,
					getString(R.string.Buffering_Video),
					Toast.LENGTH_SHORT).show();
		} catch (Exception e) {
			Toast.makeText(Player.this, e.toString(), Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onBufferingUpdate(MediaPlayer mp, int percent) {
		if (bufferDialog != null)
			bufferDialog.setProgress(percent);

		bufferPercent = percent;

		mediaController.show();
	}

	private ProgressDialog bufferDialog = null;

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		Log.i("EVNOLIA", "OnError what: " + what + " extra: " + extra);
		// Returning false lets MediaPlayer go on to call onCompletion after an error, which
		// releases the player.
		return false;
	}

	@Override
	public boolean onInfo(MediaPlayer mp, int what, int extra) {
		Log.i("EVNOLIA", "OnInfo what: " + what + " extra: " + extra);
		return false;
	}

	@Override
	public void onCompletion(MediaPlayer player) {
		VlcRemote.getInstance().stopPolling();
		releasePlayer(true);
	}

	@Override
	public void onPrepared(MediaPlayer mp) {

		if (bufferDialog != null)
			bufferDialog.cancel();

		prepared = true;

		if (prepared) {
			mediaController.setEnabled(true);
			mediaController.hide();
			startAndShow();
			// For unlicensed users, hideRunnable runs EvnoLia.vlcTimeoutMs after a pending start.
			// Any earlier post is removed first, so only one stays queued.
			if (!EvnoLia.isLicensed() && pendingStart) {
				// deregister dismiss
				if (handler != null)
					handler.removeCallbacks(hideRunnable);

				// re-add new dismiss
				handler = new Handler();
				handler.postDelayed(hideRunnable, EvnoLia.vlcTimeoutMs);
			}
			// Clearing this lets a later start() after a pause resume with mediaPlayer.start()
			// instead of rebuilding the stream.
			pendingStart = false;
		}

	}

	@Override
	public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
		if (width == 0 || height == 0) {
			return;
		}
		this.videoWidth = width;
		this.videoHeight = height;
		if (prepared) {
			startAndShow();
		}

	}

	@Override
	public void surfaceChanged(SurfaceHolder surfaceholder, int format, int width, int height) {
	}

	@Override
	public void surfaceCreated(SurfaceHolder surfaceholder) {

		if (filePath != null && initialLoad) {

			// if we havent loaded stuff from intent, load now
			initialLoad = false;

			// go fire this stuff
			playFile(filePath);
		}
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder surfaceholder) {
		// release on surface destroyed
		releasePlayer(true);
	}

	// MediaController.MediaPlayerControl implementation
	@Override
	public boolean canPause() {
		return true;
	}

	@Override
	public boolean canSeekBackward() {
		return true;
	}

	@Override
	public boolean canSeekForward() {
		return true;
	}

	@Override
	public int getAudioSessionId() {
		return mediaPlayer != null ? mediaPlayer.getAudioSessionId() : 0;
	}

	@Override
	public int getBufferPercentage() {
		return bufferPercent;
	}

	@Override
	public int getCurrentPosition() {
		// Position and duration come from VlcRemote rather than the local player. Both read 0
		// when there is no player.
		return mediaPlayer != null ? VlcRemote.time : 0;
	}

	@Override
	public int getDuration() {
		return mediaPlayer != null ? VlcRemote.length : 0;
	}

	@Override
	public boolean isPlaying() {
		return mediaPlayer != null ? mediaPlayer.isPlaying() : false;
	}

	@Override
	public void pause() {

		// If the player still reports playing 100 ms after pause(), it is stopped and paused is
		// cleared, so the next start() rebuilds the stream.
		if (mediaPlayer != null) {
			if (mediaPlayer.isPlaying()) {
				paused = true;
				mediaPlayer.pause();
				try {
					Thread.sleep(100);
				} catch (Exception ex) {
				}

				// stop if the pause did not take effect
				if (mediaPlayer.isPlaying()) {
					paused = false;
					mediaPlayer.stop();
				}
			}
		}

		// The remote pause is sent only when getPlayerState returns 1. start() sends the same
		// VlcRemote.pause call when the state is 2.
		boolean vlcPlaying = VlcRemote.getPlayerState(EvnoLia.vlcHost,
				EvnoLia.vlcPort, VlcRemote.statusTimeout) == 1;
		if (vlcPlaying) {
			VlcRemote.pause(EvnoLia.vlcHost, EvnoLia.vlcPort);
		}

	}

	@Override
	public void seekTo(int i) {
		if (mediaPlayer != null) {

			mediaPlayer.seekTo(i);

			mediaPlayer.pause();
			
			// Sends the position as a rounded percent of VlcRemote.length. For example, i=30000
			// with length=120000 gives 25. The local stream is then rebuilt.
			VlcRemote.seek(EvnoLia.vlcHost, EvnoLia.vlcPort,
					Math.round(100.0 * i / VlcRemote.length));

			playFile(filePath);
		}
	}

	@Override
	public void start() {
		
		boolean vlcPaused = VlcRemote.getPlayerState(EvnoLia.vlcHost,
				EvnoLia.vlcPort, VlcRemote.statusTimeout) == 2;
		if (vlcPaused) {
			VlcRemote.pause(EvnoLia.vlcHost, EvnoLia.vlcPort);
		}

		if (mediaPlayer != null) {
			if (!mediaPlayer.isPlaying()) {
				// Resumes in place only after a pause with no start pending. Otherwise playFile
				// rebuilds the stream, with a fresh prepareAsync and a buffering toast.
				if (paused && !pendingStart) {
					mediaPlayer.start();
				} else {
					playFile(filePath);
				}
			}
		} else {
			if (filePath != null) {
				playFile(filePath);
			}
		}
	}

	/**
	 * Update the surface size to best match video
	 */
	private void updateSurfaceSize() {

		if (videoWidth > 0 && videoHeight > 0) {

			// Get the dimensions of the device's screen
			Display display = getWindowManager().getDefaultDisplay();
			int screenWidth = display.getWidth();
			int screenHeight = display.getHeight();

			int actualWidth = screenWidth;
			int actualHeight = videoHeight;

			// Scaling keeps the aspect ratio. For example, a 1920x1080 video on an 800x480 screen
			// gives ratios 2.4 and 2.25, so width is the limit and the surface becomes 800x450. A
			// video that fits on both axes keeps its own size.
			if (screenWidth < videoWidth || screenHeight < videoHeight) {
				float ratioWScreen = (float) videoWidth / screenWidth;
				float ratioHScreen = (float) videoHeight / screenHeight;

				if (ratioWScreen > ratioHScreen) {
					actualWidth = screenWidth;
					actualHeight = (int) (videoHeight / ratioWScreen);
				} else {
					actualWidth = (int) (videoWidth / ratioHScreen);
					actualHeight = screenHeight;
				}
			} else {
				actualWidth = videoWidth;
				actualHeight = videoHeight;
			}

			surfaceHolder.setFixedSize(actualWidth, actualHeight);
		}
	}
}
