package com.evnolia.vlcdirectpro;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.PowerManager;
import android.util.Log;

import java.util.Timer;

/**
 *  The HttpServer Service
 */
public class HttpServerService extends Service {
	private NotificationManager notificationManager;
	private HttpServer serverThread;
	private PowerManager.WakeLock wakeLock;
	private final IBinder binder = new ServiceBinder(this);
	private Timer timer;

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

	@Override
	public void onCreate() {
		notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

		PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
		// This lock is held for the whole life of the service. It is released in onDestroy only
		// after the server thread has terminated.
		wakeLock = pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, "EvnoLia Tag");
		wakeLock.acquire();

		// start HTTP Streaming
		serverThread = new HttpServer();

		serverThread.start();

		timer = new Timer();
		ServerIdleStopTask task = new ServerIdleStopTask(this);
		long pollIntervalMs = 8000;
		// The keep-alive task first runs after 8000 ms and then every 8000 ms until onDestroy
		// cancels the timer.
		timer.schedule(task,pollIntervalMs, pollIntervalMs);


	    CharSequence text = getText(R.string.server_running_notification);

	    // Create the notification to be shown.
        Notification notification = new Notification(
                R.drawable.icon,         // The icon to use
                text,     // The ticker text
                System.currentTimeMillis()
                );

	    // The PendingIntent to launch our activity if the user selects this notification
	    PendingIntent contentIntent = PendingIntent.getActivity(this, 0,
	            new Intent(this, EvnoLia.class), 0);
	    // Set the info for the views that show in the notification panel.
	    notification.setLatestEventInfo(this, "EvnoLia Streaming Service",
	                   text, contentIntent);


	    // The string resource id is also the notification id. onDestroy must cancel with the same
	    // id to remove it.
	    notificationManager.notify(R.string.server_running_notification, notification);
	}

	@Override
	public void onDestroy() {
		timer.cancel();
		// The flag is cleared before the local request below, so the server sees it as soon as
		// that request reaches it.
		serverThread.running = false;
		// make a call to server for terminating it
		MediaUtils.fetchPage("HTTP://127.0.0.1:" + HttpServer.PORT + "/", 1000);

		// Polls every 400 ms with no time limit, so onDestroy blocks until the server thread ends.
		// An interrupt is only printed and the wait goes on.
		while (serverThread.getState() != Thread.State.TERMINATED) {
			try {
				Thread.sleep(400);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}

		wakeLock.release();
		Log.d("EVNOLIA", "SERVER END");

		notificationManager.cancel(R.string.server_running_notification);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// START_STICKY asks the system to recreate the service if it is killed.
		return START_STICKY;
	}
}
