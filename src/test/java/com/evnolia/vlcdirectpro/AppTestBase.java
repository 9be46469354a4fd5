/*
 * Base for the Robolectric tests. Before each test it writes sample files into a temporary pc
 * folder, starts VlcStub on it with port 0, and stores host and vlc.port() as VLCHost and VLCPort
 * for the app to read at start. After each test the server is stopped. startApp, idle and
 * startRequestedServer drive the activity, the main Looper and the service by hand.
 */
package com.evnolia.vlcdirectpro;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import org.robolectric.RuntimeEnvironment;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import vlcstub.VlcStub;

/**
 * Starts the VLC stand-in on 127.0.0.1 over a folder of sample files (the test JVM runs in its
 * own network namespace), points the settings at it and starts EvnoLia as a launcher would.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    /**
     * TemporaryFolder makes a fresh folder before each test and deletes it after, so sample files
     * never carry over.
     */
    @Rule public TemporaryFolder tmp = new TemporaryFolder();
    protected File pc;
    /**
     * Launcher may replace this server, so stopVlc stops whichever one is current.
     */
    protected VlcStub vlc;

    @Before
    public void startVlc() throws IOException {
        pc = tmp.newFolder("pc");
        // movie.avi and movie.srt share a base name, which the subtitle tests rely on. notes.txt
        // is not media.
        file(pc, "movie.avi", 2048);
        file(pc, "movie.srt", 10);
        file(pc, "notes.txt", 10);
        file(new File(pc, "Music"), "song.mp3", 4096);
        // Port 0 is passed and the port actually used is read back from vlc.port().
        vlc = VlcStub.start("127.0.0.1", 0, pc);
        setting("VLCHost", "127.0.0.1");
        setting("VLCPort", String.valueOf(vlc.port()));
        // Stands for the phone's decoder: every stream opens and lasts a minute.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(60000, 0));
    }

    @After
    public void stopVlc() {
        vlc.stop();
    }

    static File file(File dir, String name, int size) throws IOException {
        // mkdirs lets a nested folder such as Music be created on first use.
        dir.mkdirs();
        File f = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            for (int i = 0; i < size; i++) {
                // write(int) keeps the low eight bits, so content runs 0 to 255 and repeats.
                // Example: 2048 bytes are eight runs.
                out.write(i);
            }
        }
        return f;
    }

    static void setting(String key, String value) {
        // commit writes synchronously, so the value is in place before the app starts and reads
        // it.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .edit().putString(key, value).commit();
    }

    static EvnoLia startApp() {
        // setup runs create, start, postCreate, resume and visible. idle then runs what those
        // steps posted.
        EvnoLia app = Robolectric.buildActivity(EvnoLia.class).setup().get();
        idle();
        return app;
    }

    static void idle() {
        // Runs every task on the main Looper that is due now, without advancing the clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Creates the service that the app asked for, as the system would. */
    static HttpServerService startRequestedServer(EvnoLia app) {
        // getNextStartedService removes the intent it returns, so repeated calls walk the queue
        // and end with null.
        Intent intent = shadowOf(app).getNextStartedService();
        // Only onCreate runs here, not onStartCommand.
        return Robolectric.buildService(HttpServerService.class, intent).create().get();
    }
}
