/*
 * Each test starts EvnoLia against VlcStub and drives it through views, list clicks and dialogs.
 * It then checks both the app's state and what the server recorded: requests, playlist inputs,
 * per-item options, play state, volume and time. The helpers follow each action with idle, so
 * posted work runs before the asserts. Settings kept in static fields of EvnoLia and VlcRemote
 * outlive a test in the same JVM, which is why resetStatics runs after each one.
 */
package com.evnolia.vlcdirectpro;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;
import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The main screen's jobs against the VLC stand-in, then the rules they rest on. */
public class MainScreenTest extends AppTestBase {

    @After
    public void resetStatics() {
        // Tests change these statics directly or through settings; resetting them keeps one test's
        // values out of the next.
        EvnoLia.showAllFiles = false;
        EvnoLia.streamedFiles.clear();
        EvnoLia.vlcTimeoutMs = 120000;
        VlcRemote.fileCaching = 500;
        VlcRemote.ttl = 128;
        VlcRemote.legacyTranscode = false;
        VlcRemote.frameRate = 25;
        VlcRemote.rtpPort = 5554;
        // Undoes the WIDTH setting applied in the first test.
        VlcRemote.canvasHeight = VlcRemote.screenHeight;
    }

    static ListView list(EvnoLia a, int id) {
        return (ListView) a.findViewById(id);
    }

    static void tap(EvnoLia a, int id, int pos) {
        // A null view is passed, and pos serves as both position and id for the list's item click
        // listener.
        list(a, id).performItemClick(null, pos, pos);
        idle();
    }

    /** Long-presses a row and picks item `choice` of the dialog that opens. */
    static void press(EvnoLia a, int id, int pos, int choice) {
        ListView l = list(a, id);
        // Calls the long-click listener directly instead of simulating touch.
        assertTrue(l.getOnItemLongClickListener().onItemLongClick(l, null, pos, pos)); // no tap too
        // Picks row choice of the dialog's list, as a user tap would.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(choice);
        idle();
    }

    static void click(EvnoLia a, int id) {
        a.findViewById(id).performClick();
        idle();
    }

    static List<String> names(EvnoLia a) {
        List<String> n = new ArrayList<>();
        // FileAdapter.items is raw, so each element is cast.
        for (Object e : ((FileAdapter) list(a, R.id.pcfiles).getAdapter()).items) {
            n.add(((FileEntry) e).name);
        }
        return n;
    }

    String path(String name) {
        // Builds the absolute path under pc that VLC lists and plays, for comparison with what the
        // server saw.
        return new File(pc, name).getPath();
    }

    @Test
    public void startReadsSettingsChecksLicenceAndScansWithoutHost() {
        // Stored before start; the asserts show them landing in frameRate, rtpPort and
        // canvasHeight.
        setting("FPS", "30");
        setting("RTSP_PORT", "6000");
        setting("WIDTH", "1000");
        EvnoLia app = startApp();
        assertEquals("127.0.0.1", EvnoLia.vlcHost);
        assertEquals(String.valueOf(vlc.port()), EvnoLia.vlcPort);
        assertEquals(30, VlcRemote.frameRate);
        assertEquals(6000, VlcRemote.rtpPort);
        assertEquals(1000, VlcRemote.canvasHeight);
        // With no licence, the Not_Licensed dialog shows, the ad view is visible and no other
        // activity starts.
        assertFalse(EvnoLia.isLicensed());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals(app.getString(R.string.Not_Licensed), shadowOf(dialog).getTitle().toString());
        assertEquals(View.VISIBLE, app.adView.getVisibility());
        assertNull(shadowOf(app).getNextStartedActivity());

        // An empty VLCHost makes a second start open Preferences with scan set to true.
        setting("VLCHost", "");
        Intent next = shadowOf(startApp()).getNextStartedActivity();
        assertEquals(Preferences.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("scan", false));
    }

    @Test
    public void browsesFoldersUpAndAllFiles() throws Exception {
        file(new File(pc, "Docs"), "readme.txt", 5);
        EvnoLia app = startApp();
        // Folders come first, then files. notes.txt is left out of the default view, while
        // movie.srt is listed.
        assertEquals(Arrays.asList("Docs", "Music", "movie.avi", "movie.srt"), names(app));
        ViewGroup toggle = (ViewGroup) app.findViewById(R.id.fileview).getParent(); // a word on the image
        assertEquals(app.getString(R.string.Files), ((TextView) toggle.getChildAt(1)).getText().toString());
        tap(app, R.id.pcfiles, 0);
        assertEquals(path("Docs"), app.currentPath);
        assertTrue(names(app).isEmpty()); // a folder without media lists nothing
        // fileview switches to all files, where the txt file appears. A second click hides it
        // again.
        click(app, R.id.fileview);
        assertEquals(Arrays.asList("readme.txt"), names(app));
        click(app, R.id.fileview);
        assertTrue(names(app).isEmpty());
        click(app, R.id.up);
        assertEquals(pc.getPath(), app.currentPath);
        tap(app, R.id.pcfiles, 1);
        assertEquals(Arrays.asList("song.mp3"), names(app));
        // Entering Music sends a browse request carrying the folder's path.
        assertTrue(vlc.requests().contains("/requests/browse.xml?dir=" + path("Music")));

        click(app, R.id.up);
        new File(pc, "Docs/readme.txt").delete();
        new File(pc, "Docs").delete(); // gone on the PC since the listing: VLC lists nothing
        // Tapping a folder that VLC no longer lists leaves currentPath and the listing as they
        // were.
        tap(app, R.id.pcfiles, 0);
        assertEquals(pc.getPath(), app.currentPath);
        assertEquals(Arrays.asList("Docs", "Music", "movie.avi", "movie.srt"), names(app));
        click(app, R.id.up); // not stuck
        // From pc, up moves to its parent, so browsing is not limited to the starting folder.
        assertEquals(pc.getParent(), app.currentPath);
    }

    @Test
    public void tapPlaysPcFileWithSubtitleUnlessDisabled() {
        EvnoLia app = startApp();
        tap(app, R.id.pcfiles, 1);
        // Row 1 is movie.avi. It plays with movie.srt, which has the same base name, as sub-file
        // on item 0.
        assertEquals(path("movie.avi"), vlc.currentInput());
        assertEquals(path("movie.srt"), vlc.option(0, "sub-file"));
        assertEquals("playing", vlc.state());
        // Playing makes the playlist visible with one row.
        assertEquals(View.VISIBLE, list(app, R.id.playlist).getVisibility());
        assertEquals(1, list(app, R.id.playlist).getAdapter().getCount());

        // The setting is changed after start and still applies, so it is read on each tap. The
        // second play of movie.avi gets no sub-file.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("SubtitlesDisabled", true).commit();
        tap(app, R.id.pcfiles, 1);
        assertEquals(2, vlc.playlistInputs().size());
        assertNull(vlc.option(1, "sub-file"));
    }

    @Test
    public void longPressActions() {
        EvnoLia app = startApp();
        press(app, R.id.pcfiles, 1, 1); // enqueue folder: the first plays, the rest queue
        assertEquals(Arrays.asList(path("movie.avi")), vlc.playlistInputs()); // media only, not movie.srt
        assertEquals(path("movie.avi"), vlc.currentInput());
        assertEquals(path("movie.srt"), vlc.option(0, "sub-file"));
        // Row 2 is movie.srt. Choice 0 adds it as item 1.
        press(app, R.id.pcfiles, 2, 0); // enqueue
        assertEquals(path("movie.srt"), vlc.playlistInputs().get(1));
        // Enqueueing does not change what is playing.
        assertEquals(path("movie.avi"), vlc.currentInput());
        press(app, R.id.pcfiles, 1, 2); // play on VLC
        // Play on VLC adds a third item, which also carries the subtitle.
        assertEquals(3, vlc.playlistInputs().size());
        assertEquals(path("movie.srt"), vlc.option(2, "sub-file"));
        press(app, R.id.pcfiles, 1, 3); // play on device
        // Play on device while unlicensed starts Player and shows the preview_feature3 toast.
        assertEquals(Player.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertEquals(app.getString(R.string.preview_feature3), ShadowToast.getTextOfLatestToast());
        press(app, R.id.pcfiles, 0, 0); // a folder: any action opens it
        assertEquals(path("Music"), app.currentPath);
        // Four inputs: play on device added one, and the folder choice added none.
        assertEquals(4, vlc.playlistInputs().size());
    }

    @Test
    public void playsOnDeviceWithPreviewLimit() {
        EvnoLia app = startApp();
        // One click switches the target to the device.
        click(app, R.id.target);
        tap(app, R.id.pcfiles, 1);
        AlertDialog preview = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(app.getString(R.string.preview_feature_full), shadowOf(preview).getMessage().toString());
        assertTrue(vlc.playlistInputs().isEmpty()); // unlicensed: nothing plays before OK
        // OK on the preview dialog starts the stream.
        preview.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        // The item carries an rtp transcode chain, an SDP at rtpPort on all interfaces, maxBitrate
        // as video bitrate and the subtitle.
        assertEquals("#transcode:rtp", vlc.option(0, "sout"));
        assertEquals("rtsp://0.0.0.0:" + VlcRemote.rtpPort + "/evnolia.sdp", vlc.option(0, "sout-rtp-sdp"));
        assertEquals(String.valueOf(VlcRemote.maxBitrate), vlc.option(0, "sout-transcode-vb"));
        assertEquals(path("movie.srt"), vlc.option(0, "sub-file"));
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(Player.class.getName(), intent.getComponent().getClassName());
        // Player receives the rtsp URL on the VLC host, built from the same rtpPort.
        assertEquals("rtsp://127.0.0.1:" + VlcRemote.rtpPort + "/evnolia.sdp", intent.getStringExtra("file"));

        // A 300 ms limit lets the preview end within the test.
        EvnoLia.vlcTimeoutMs = 300;
        Player player = Robolectric.buildActivity(Player.class, intent).setup().get();
        player.start();
        idle();
        assertTrue(player.isPlaying());
        player.pause();
        assertEquals("paused", vlc.state());
        player.start();
        assertEquals("playing", vlc.state());
        player.seekTo(30000); // half of the stand-in's minute
        // A delta of 2 accepts any time from 28 to 32 seconds.
        assertEquals(30, vlc.timeSeconds(), 2);
        idle();
        // Before the clock moves, the player is still open.
        assertFalse(player.isFinishing());
        // idleFor advances the main Looper's clock by vlcTimeoutMs, which fires the limit. Player
        // then finishes and shows play_limit_reached_video.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(EvnoLia.vlcTimeoutMs));
        assertTrue(player.isFinishing());
        assertEquals(app.getString(R.string.play_limit_reached_video), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void targetSwitchesBetweenVlcAndDevice() {
        EvnoLia app = startApp();
        Button target = (Button) app.findViewById(R.id.target);
        // The label starts at Target_VLC and alternates with target on each click.
        assertEquals(app.getString(R.string.Target_VLC), target.getText().toString());
        click(app, R.id.target);
        assertEquals(1, app.target);
        assertEquals(app.getString(R.string.Target_Device), target.getText().toString());
        click(app, R.id.target);
        assertEquals(0, app.target);
        assertEquals(app.getString(R.string.Target_VLC), target.getText().toString());
    }

    @Test
    public void remoteControlsAndPolling() {
        EvnoLia app = startApp();
        tap(app, R.id.pcfiles, 1);
        // With false, song.mp3 is queued behind movie.avi without playing, so next and previous
        // have two items to move between.
        app.playUrl(path("Music/song.mp3"), false);
        click(app, R.id.next);
        assertEquals(path("Music/song.mp3"), vlc.currentInput());
        click(app, R.id.previous);
        assertEquals(path("movie.avi"), vlc.currentInput());
        click(app, R.id.play_pause);
        assertEquals("paused", vlc.state());
        click(app, R.id.play_pause);
        assertEquals("playing", vlc.state());
        click(app, R.id.pause);
        assertEquals("paused", vlc.state());
        // Up then down returns to the starting volume, so both steps are the same size.
        int volume = vlc.volume();
        click(app, R.id.volume_up);
        assertTrue(vlc.volume() > volume);
        click(app, R.id.volume_down);
        assertEquals(volume, vlc.volume());
        SeekBar bar = (SeekBar) app.findViewById(R.id.volume);
        bar.setProgress(100);
        // setProgress does not fire onStopTrackingTouch, so the test calls it to act as the
        // release.
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
        assertEquals(100, vlc.volume());
        SeekBar position = (SeekBar) app.findViewById(R.id.position_bar);
        position.setProgress(50);
        shadowOf(position).getOnSeekBarChangeListener().onStopTrackingTouch(position);
        // Progress 50 seeks to half the item's length.
        assertEquals(vlc.itemLengthSeconds / 2, vlc.timeSeconds());

        // The bar is cleared first, so only polling can set it back to 100.
        bar.setProgress(0);
        // startPolling posts work to the main Looper; idle runs it, updating the state label,
        // volume bar and position view.
        VlcRemote.getInstance().startPolling();
        idle();
        assertEquals(app.getString(R.string.Paused), ((TextView) app.findViewById(R.id.state)).getText().toString());
        assertEquals(100, bar.getProgress());
        assertEquals(View.VISIBLE, app.findViewById(R.id.position).getVisibility());
        click(app, R.id.stop);
        assertEquals("stop", vlc.state());
        // Stop hides the position view and sets the label to Stopped.
        assertEquals(View.GONE, app.findViewById(R.id.position).getVisibility());
        assertEquals(app.getString(R.string.Stopped), ((TextView) app.findViewById(R.id.state)).getText().toString());
        // Menu item 3 asks VLC for fullscreen.
        shadowOf(app).clickMenuItem(3);
        assertTrue(vlc.fullscreen());

        vlc.stop();
        // Drains earlier service starts, so the last assert sees only what the next click starts.
        while (shadowOf(app).getNextStartedService() != null) {
        }
        click(app, R.id.next);
        // With no server answering, the click shows vlc_interface_not_found_in with host and port,
        // and no service starts.
        assertEquals(app.getString(R.string.vlc_interface_not_found_in, "127.0.0.1", EvnoLia.vlcPort),
                ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void playlistShowsPlaysDeletesClearsAndDropsUnservedItems() {
        EvnoLia app = startApp();
        tap(app, R.id.pcfiles, 1);
        // Device files reach VLC as URLs served by the app's HTTP server, with the file's id as
        // the last path segment.
        app.playStream("/sdcard/gone.mp3");
        app.playStream("/sdcard/kept.mp3");
        String gone = vlc.playlistInputs().get(1);
        String kept = vlc.playlistInputs().get(2);
        assertTrue(gone.startsWith("http://10.200.0.1:4444/"));
        // Dropping gone's id from streamedFiles makes refreshPlaylist remove it from VLC, keeping
        // the PC file and kept.
        EvnoLia.streamedFiles.remove(Integer.valueOf(gone.substring(gone.lastIndexOf('/') + 1)));
        app.refreshPlaylist(true);
        assertEquals(Arrays.asList(path("movie.avi"), kept), vlc.playlistInputs());
        PlaylistAdapter adapter = (PlaylistAdapter) list(app, R.id.playlist).getAdapter();
        assertEquals(2, adapter.getCount());
        assertTrue(((PlaylistEntry) adapter.entries.get(1)).title.startsWith("device://"));
        // Drains earlier service starts, so the next check sees only the one the tap starts.
        while (shadowOf(app).getNextStartedService() != null) {
        }
        tap(app, R.id.playlist, 1);
        assertEquals(kept, vlc.currentInput());
        // Playing a streamed item starts HttpServerService.
        assertEquals(HttpServerService.class.getName(),
                shadowOf(app).getNextStartedService().getComponent().getClassName());
        // On row 0, choice 0 deletes that item. Choice 1 then clears what remains.
        press(app, R.id.playlist, 0, 0);
        assertEquals(Arrays.asList(kept), vlc.playlistInputs());
        assertEquals(1, list(app, R.id.playlist).getAdapter().getCount());
        press(app, R.id.playlist, 0, 1);
        assertTrue(vlc.playlistInputs().isEmpty());
        assertEquals(0, list(app, R.id.playlist).getAdapter().getCount());
    }

    // RULES

    @Test
    public void parseStatusReadsStateTimesAndKeepsVolume() {
        String port = String.valueOf(vlc.port());
        // Nothing loaded gives state 0 and length 0.
        assertEquals(0, VlcRemote.parseStatus("127.0.0.1", port, 1000));
        assertEquals(0, VlcRemote.length);
        VlcRemote.playMediaWithSubtitle("127.0.0.1", port, path("movie.avi"), "", "movie.avi");
        // Playing gives 1, with length in milliseconds: the server's seconds times 1000.
        assertEquals(1, VlcRemote.parseStatus("127.0.0.1", port, 1000));
        assertEquals(vlc.itemLengthSeconds * 1000, VlcRemote.length);
        VlcRemote.seek("127.0.0.1", port, 50);
        VlcRemote.pause("127.0.0.1", port);
        // Paused gives 2, with time also in milliseconds.
        assertEquals(2, VlcRemote.parseStatus("127.0.0.1", port, 1000));
        assertEquals(vlc.timeSeconds() * 1000, VlcRemote.time);
        assertEquals(vlc.volume(), VlcRemote.volume);
        vlc.stop(); // no answer: unknown, times cleared, volume kept
        assertEquals(3, VlcRemote.parseStatus("127.0.0.1", port, 1000));
        assertEquals(0, VlcRemote.length);
        assertEquals(0, VlcRemote.time);
        assertEquals(vlc.volume(), VlcRemote.volume);
    }

    String playOn(String file, String option) {
        VlcRemote.playMedia("127.0.0.1", String.valueOf(vlc.port()), file, "");
        // Reads the option from the last item, which is the one playMedia just queued.
        return vlc.option(vlc.playlistInputs().size() - 1, option);
    }

    @Test
    public void playMediaOptionsFollowTypeExtensionAndSettings() {
        VlcRemote.fileCaching = 0;
        VlcRemote.ttl = 128;
        // With caching 0 and ttl 128, the mp3 item gets neither option and no video bitrate, only
        // the audio bitrate.
        assertNull(playOn("/m/a.mp3", "file-caching"));
        assertNull(vlc.option(0, "ttl"));
        assertNull(vlc.option(0, "sout-transcode-vb"));
        assertEquals(String.valueOf(VlcRemote.audioBitrate), vlc.option(0, "sout-transcode-ab"));
        VlcRemote.fileCaching = 300;
        VlcRemote.ttl = 5;
        // Caching 300 and ttl 5 both appear on the avi item, along with maxBitrate and one audio
        // channel.
        assertEquals("300", playOn("/m/a.avi", "file-caching"));
        assertEquals("5", vlc.option(1, "ttl"));
        assertEquals(String.valueOf(VlcRemote.maxBitrate), vlc.option(1, "sout-transcode-vb"));
        assertEquals("1", vlc.option(1, "sout-transcode-channels"));
        // acodec is set for mkv and not for ts. flv gets no channels option but does get acodec.
        assertNotNull(playOn("/m/a.mkv", "sout-transcode-acodec"));
        assertNull(playOn("/m/a.ts", "sout-transcode-acodec"));
        assertNull(playOn("/m/a.flv", "sout-transcode-channels"));
        assertNotNull(vlc.option(4, "sout-transcode-acodec"));
        VlcRemote.legacyTranscode = true;
        // legacyTranscode swaps these two: mkv loses acodec and ts gains it.
        assertNull(playOn("/m/b.mkv", "sout-transcode-acodec"));
        assertNotNull(playOn("/m/b.ts", "sout-transcode-acodec"));
    }

    @Test
    public void lookupsThatFindNothingGiveEmptyResults() {
        FileEntry video = new FileEntry("file", 1, "a.avi", "/p/a.avi", "avi");
        List items = Arrays.asList(video, new FileEntry("file", 1, "b.srt", "/p/b.srt", "srt"),
                new FileEntry("directory", 0, "a.srt", "/p/a.srt", ""));
        // findSubtitle matches only a file entry with the video's base name. b.srt has a different
        // name and a.srt is a directory, so the result is the empty string.
        assertEquals("", EvnoLia.findSubtitle(items, video));
        String port = String.valueOf(vlc.port());
        // Browsing a missing folder still sends the request and gives an empty list.
        assertTrue(VlcRemote.browseDirectory("127.0.0.1", port, path("nowhere")).isEmpty());
        assertTrue(vlc.requests().contains("/requests/browse.xml?dir=" + path("nowhere")));
        vlc.stop();
        // With no server answering, browseDirectory gives an empty list instead of throwing.
        assertTrue(VlcRemote.browseDirectory("127.0.0.1", port, pc.getPath()).isEmpty());
    }
}
