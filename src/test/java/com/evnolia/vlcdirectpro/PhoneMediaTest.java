/*
 * Drives the phone-media side of the app through Robolectric. A fake MediaStore provider answers
 * from rows that each test fills. The activity lists those rows, and a tapped item is registered
 * in EvnoLia.streamedFiles with its URL sent to the VLC stub. HttpServerService then serves the
 * file, so the stub's download size can be checked. Helpers poll because list loading, thumbnail
 * requests and downloads run off the main thread. rows and thumbs are cleared before every test,
 * and the server, streamedFiles, the image flag and VlcRemote.state are reset after it. The tests
 * also cover raw HTTP range handling, the MediaUtils helpers and the '|'-joined DirBookmarks
 * string.
 */
package com.evnolia.vlcdirectpro;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.*;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.PowerManager;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.*;
import java.io.*;
import java.net.*;
import java.util.*;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPowerManager;

/** The phone's own audio, videos and photos streamed to VLC through HttpServer; the bookmarks. */
public class PhoneMediaTest extends AppTestBase {
    /**
     * Column order of the provider's cursor. Column i maps to entry i+1 of a rows entry, because
     * entry 0 holds the kind that is matched against the URI.
     */
    static final List<String> COLS = List.of("_id", "title", "artist", "album", "duration", "_data");
    /** The phone's MediaStore: {kind, _id, title, artist, album, duration, _data}. */
    static final List<Object[]> rows = new ArrayList<>();
    /**
     * Synchronized because the provider is called from the app's thumbnail loading while the test
     * thread polls its size.
     */
    static final List<Uri> thumbs = Collections.synchronizedList(new ArrayList<>());
    /**
     * Kept in a field so that stopServer can destroy it even when an assertion fails mid-test; a
     * test that destroys it itself sets it back to null.
     */
    HttpServerService server;

    /** Answers MediaStore queries from rows; a LIKE selection keeps the rows holding its text. */
    public static class Media extends ContentProvider {
        public boolean onCreate() { return true; }
        /**
         * With no projection every COLS column is returned. A projection column that COLS lacks
         * comes back as null rather than failing.
         */
        public Cursor query(Uri uri, String[] p, String sel, String[] args, String sort) {
            String[] cols = p == null ? COLS.toArray(new String[0]) : p;
            MatrixCursor c = new MatrixCursor(cols);
            for (Object[] r : rows) {
                if (r[0].equals(uri.getPathSegments().get(1)) && (args == null
                        || (r[2] + "|" + r[3] + "|" + r[4]).toUpperCase().contains(args[0].replace("%", "")))) {
                    Object[] v = new Object[cols.length];
                    for (int i = 0; i < cols.length; i++) {
                        v[i] = COLS.contains(cols[i]) ? r[COLS.indexOf(cols[i]) + 1] : null;
                    }
                    c.addRow(v);
                }
            }
            return c;
        }
        /**
         * Records every thumbnail request and then fails it, so tests can see which items were
         * asked for without needing real images.
         */
        public AssetFileDescriptor openTypedAssetFile(Uri uri, String type, Bundle opts) throws FileNotFoundException {
            thumbs.add(uri);
            throw new FileNotFoundException("no thumbnail");
        }
        public String getType(Uri uri) { return null; }
        public Uri insert(Uri uri, ContentValues v) { return null; }
        public int delete(Uri uri, String s, String[] a) { return 0; }
        public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    @Before
    public void mediaStore() {
        rows.clear();
        thumbs.clear();
        Robolectric.setupContentProvider(Media.class, "media");
    }

    @After
    public void stopServer() {
        if (server != null) {
            server.onDestroy();
        }
        // Static state outlives the test instance, so it is reset here to stop one test leaking
        // into the next.
        EvnoLia.streamedFiles.clear();
        EvnoLia.allowImageStreaming = false;
        VlcRemote.state = 3;
    }

    /**
     * Takes the largest key as the most recently streamed file. This relies on each registration
     * getting a larger id than the ones before it.
     */
    static int lastId() {
        return Collections.max(EvnoLia.streamedFiles.keySet());
    }

    static String lastUrl() {
        return "http://10.200.0.1:4444/" + lastId();
    }

    /**
     * Polls up to 500 times, 10 ms apart (about 5 s), running the main looper on each pass. The
     * final assert reports the real count on timeout.
     */
    static void waitCount(ListView list, int n) throws InterruptedException {
        for (int i = 0; i < 500 && list.getAdapter().getCount() != n; i++) {
            Thread.sleep(10);
            idle();
        }
        assertEquals(n, list.getAdapter().getCount());
    }

    /**
     * Clicking a row opens that item's action dialog, and action picks an entry in it. In the
     * audio list 0 enqueues, 1 plays on VLC and 2 plays on the device.
     */
    static void tap(ListView list, int row, int action) {
        list.performItemClick(null, row, row);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(action);
        idle();
    }

    static void ok() {
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
    }

    /**
     * Waits about 5 s for the stub to record a download of url. It returns the byte count, or -1
     * if nothing arrived.
     */
    long downloaded(String url) throws InterruptedException {
        for (int i = 0; i < 500 && !vlc.downloads().containsKey(url); i++) {
            Thread.sleep(10);
        }
        return vlc.downloads().getOrDefault(url, -1L);
    }

    /**
     * Reads group 0 only, rendering each child as "title,description,length", for example
     * "Clip,1.53 KB,1:02:03".
     */
    static List<String> shown(ExpandableListView list) {
        ExpandableListAdapter adapter = list.getExpandableListAdapter();
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < adapter.getChildrenCount(0); i++) {
            View v = adapter.getChildView(0, i, false, null, list);
            shown.add(((TextView) v.findViewById(R.id.videoitem_title)).getText() + ","
                    + ((TextView) v.findViewById(R.id.videoitem_description)).getText() + ","
                    + ((TextView) v.findViewById(R.id.videoitem_length)).getText());
        }
        return shown;
    }

    /**
     * Returns an unopened connection; the request is sent only when the response code or the
     * stream is first read.
     */
    static HttpURLConnection get(Object id, String range) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:4444/" + id).openConnection();
        if (range != null) {
            c.setRequestProperty("Range", range);
        }
        return c;
    }

    /**
     * to is exclusive while Content-Range is inclusive. So "bytes=10-19" expects "bytes 10-19/100"
     * and the 10 bytes 10..19. The expected content assumes a file whose byte n holds the value n.
     */
    static void assertRange(int id, String range, int from, int to) throws IOException {
        HttpURLConnection c = get(id, range);
        assertEquals(range, 206, c.getResponseCode());
        assertEquals(range, "bytes " + from + "-" + (to - 1) + "/100", c.getHeaderField("Content-Range"));
        byte[] part = new byte[to - from];
        for (int i = 0; i < part.length; i++) {
            part[i] = (byte) (from + i);
        }
        assertArrayEquals(range, part, c.getInputStream().readAllBytes());
    }

    static String bookmarks() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .getString("DirBookmarks", null);
    }

    @Test
    public void audioListFiltersAndStreamsTheTappedSongToVlc() throws Exception {
        File phone = new File(tmp.getRoot(), "phone");
        File a = file(phone, "a.mp3", 3000), b = file(phone, "b.mp3", 5000);
        rows.add(new Object[] {"audio", 1, "Alpha", "Ann", "First", 65000, a.getPath()});
        rows.add(new Object[] {"audio", 2, "Beta", "Bob", "Second", 5000, b.getPath()});
        EvnoLia app = startApp();
        ListView list = app.findViewById(R.id.audio);
        waitCount(list, 2);
        EditText filter = app.findViewById(R.id.audio_filter);
        // Only Beta survives, because its album "Second" contains the filter text.
        filter.setText("sec");
        waitCount(list, 1);

        tap(list, 0, 1); // Play on VLC, as it is: the first play, before the service has started
        assertEquals(b, new File(EvnoLia.streamedFiles.get(lastId())));
        assertEquals(lastUrl(), vlc.currentInput());
        assertEquals(List.of(), vlc.options(0));
        // The server is started only now, after VLC already got the URL; the download then has to
        // succeed.
        server = startRequestedServer(app);
        // 5000 is the size of b.mp3.
        assertEquals(5000, downloaded(lastUrl()));
        tap(list, 0, 0); // Enqueue
        assertEquals(lastUrl(), vlc.playlistInputs().get(1));
        tap(list, 0, 2); // Play on device: VLC sends it back over RTSP
        assertEquals(lastUrl(), vlc.currentInput());
        assertNotNull(vlc.option(2, "sout-rtp-sdp"));
        assertTrue(app.mediaPlayer.isPlaying());

        filter.setText(""); // no text: no filter, every song again
        waitCount(list, 2);
    }

    @Test
    public void videoListGroupsFoldersAndPlaysTheTappedItemOnVlc() throws Exception {
        File dir = new File(tmp.getRoot(), "Movies");
        File clip = file(dir, "clip.mp4", 1536), pic = file(dir, "pic.jpg", 100);
        file(dir, "other.avi", 2048);
        file(dir, "notes.txt", 10);
        file(new File(tmp.getRoot(), "Docs"), "readme.txt", 10); // a folder with no media
        // 3723000 ms is 1 h 2 min 3 s, shown as "1:02:03".
        rows.add(new Object[] {"video", 9105, "Clip", null, null, 3723000, clip.getPath()});
        rows.add(new Object[] {"images", 9107, "Pic", null, null, 0, pic.getPath()});
        ActivityController<EvnoLia> started = Robolectric.buildActivity(EvnoLia.class).setup();
        idle();
        EvnoLia app = started.get();
        ExpandableListView list = app.findViewById(R.id.videos);
        // Sizes are thousands truncated to two decimals: 1536 shows as 1.53 KB and 2048 as 2.04
        // KB. other.avi has no MediaStore row, so it shows its file name and no length. notes.txt,
        // the Docs folder and, for now, pic.jpg are left out.
        assertEquals(List.of("Clip,1.53 KB,1:02:03", "other.avi,2.04 KB,"), shown(list));
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("AllowImageStreaming", true).commit();
        // Pausing and resuming reloads the list, so the changed preference takes effect.
        started.pause().resume(); // back from Preferences: the photos join the list
        assertEquals(1, list.getExpandableListAdapter().getGroupCount());
        assertEquals(dir.getPath(), list.getExpandableListAdapter().getGroup(0));
        assertEquals(List.of("Clip,1.53 KB,1:02:03", "Pic,100 B,(image)", "other.avi,2.04 KB,"), shown(list));
        // Waits up to about 3 s for the two thumbnail requests.
        for (int i = 0; i < 300 && thumbs.size() < 2; i++) {
            Thread.sleep(10);
        }
        // Thumbnails are asked of MediaStore for its own items only (not for other.avi).
        assertEquals(Set.of(Uri.parse("content://media/external/video/media/9105"),
                Uri.parse("content://media/external/images/media/9107")), new HashSet<>(thumbs));

        list.expandGroup(0);
        // Flat position 0 is the group header, so position 1 is Clip; ok() confirms the dialog.
        list.performItemClick(null, 1, 0);
        ok();
        assertEquals(lastUrl(), vlc.currentInput());
        assertEquals(clip.getPath(), EvnoLia.streamedFiles.get(lastId()));
        server = startRequestedServer(app); // the first play: VLC was told before the service started
        assertEquals(1536, downloaded(lastUrl()));
        list.performItemClick(null, 2, 0); // the photo goes through VLC's fake input
        ok();
        assertEquals("fake://" + lastUrl(), vlc.currentInput());
        assertEquals(lastUrl(), vlc.option(1, "fake-file"));
    }

    @Test
    public void serverServesFilesByIdWithRangesAndStopsCleanly() throws Exception {
        File f = file(tmp.getRoot(), "clip.mp4", 100);
        EvnoLia app = startApp();
        app.playStream(f.getPath());
        server = startRequestedServer(app);
        // The wake lock stays held while the server runs and must be released by onDestroy.
        PowerManager.WakeLock lock = ShadowPowerManager.getLatestWakeLock();
        assertTrue(lock.isHeld());
        NotificationManager nm = app.getSystemService(NotificationManager.class);
        assertNotNull(shadowOf(nm).getNotification(R.string.server_running_notification));
        assertRange(lastId(), "bytes=10-19", 10, 20);
        // An id with no registered file gives 404, and a start at the file size (100) gives 416.
        assertEquals(404, get(lastId() + 1, null).getResponseCode());
        assertEquals(416, get(lastId(), "bytes=100-").getResponseCode());

        VlcRemote.state = 1; // VLC playing: the server stays
        // The idle-stop task leaves the service running while VlcRemote.state is 1 and stops it
        // once the state is 0.
        new ServerIdleStopTask(server).run();
        assertFalse(shadowOf(server).isStoppedBySelf());
        VlcRemote.state = 0;
        new ServerIdleStopTask(server).run();
        assertTrue(shadowOf(server).isStoppedBySelf());

        server.onDestroy();
        server = null;
        // After onDestroy nothing listens on port 4444 any more.
        assertThrows(ConnectException.class, () -> new Socket("127.0.0.1", 4444).close());
        assertNull(shadowOf(nm).getNotification(R.string.server_running_notification));
        assertFalse(lock.isHeld());
    }

    @Test
    public void serverRangeFormsAndUnknownFiles() throws Exception {
        // Ids are registered directly, without the app. 901 points to a file that was never
        // created.
        EvnoLia.streamedFiles.put(900, file(tmp.getRoot(), "a.bin", 100).getPath());
        EvnoLia.streamedFiles.put(901, new File(tmp.getRoot(), "gone.bin").getPath());
        // Only create() is called, which is enough for the server to be listening.
        server = Robolectric.buildService(HttpServerService.class).create().get();
        assertRange(900, "bytes=90-", 90, 100);
        // A suffix range of 5 means the last five bytes, 95..99, and an end past the size is cut
        // to 99.
        assertRange(900, "bytes=-5", 95, 100);
        assertRange(900, "bytes=50-500", 50, 100);
        // A range with neither bound falls back to a plain 200 with the whole 100 bytes.
        HttpURLConnection whole = get(900, "bytes=-");
        assertEquals(200, whole.getResponseCode());
        assertEquals(100, whole.getInputStream().readAllBytes().length);
        // A reversed range gives 416. A missing file or a non-numeric id gives 404.
        assertEquals(416, get(900, "bytes=60-50").getResponseCode());
        assertEquals(404, get(901, null).getResponseCode());
        assertEquals(404, get("abc", null).getResponseCode());
    }

    @Test
    public void mediaTypesDurationsAndADeadPort() {
        assertEquals(2, MediaUtils.getMediaType("/m/Song.MP3"));
        assertEquals(1, MediaUtils.getMediaType("clip.mkv"));
        assertEquals(3, MediaUtils.getMediaType("pic.jpg"));
        assertEquals(0, MediaUtils.getMediaType("notes.txt"));
        assertEquals("1:02:03", MediaUtils.formatDuration(3723000));
        // Seconds are truncated, so 5999 ms shows as "0:05".
        assertEquals("0:05", MediaUtils.formatDuration(5999));
        long start = System.nanoTime();
        // Nothing listens on port 1. The fetch returns "" and must give up well within 2 s when
        // given a 500 ms limit.
        assertEquals("", MediaUtils.fetchPage("http://127.0.0.1:1/", 500));
        assertTrue(System.nanoTime() - start < 2_000_000_000L);
    }

    @Test
    public void bookmarksListOpenAddAndDelete() {
        String music = new File(pc, "Music").getPath();
        // The stored string holds three segments, but the list shows two.
        setting("DirBookmarks", "/nowhere||" + music); // an empty segment is skipped
        EvnoLia app = startApp();
        app.findViewById(R.id.bookmarks).performClick();
        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals(BookmarksActivity.class.getName(), open.getComponent().getClassName());
        BookmarksActivity marks = Robolectric.buildActivity(BookmarksActivity.class, open).setup().get();
        assertEquals(2, marks.getListAdapter().getCount());
        // Position 1 is Music. It opens in the main activity's PC file list and closes the
        // bookmarks screen.
        marks.getListView().performItemClick(null, 1, 1);
        assertEquals(music, app.currentPath);
        assertEquals(1, ((ListView) app.findViewById(R.id.pcfiles)).getAdapter().getCount());
        assertTrue(marks.isFinishing());

        marks = Robolectric.buildActivity(BookmarksActivity.class, open).setup().get();
        ViewGroup add = (ViewGroup) marks.findViewById(R.id.bookmark_add).getParent(); // a word on the image
        assertEquals(marks.getString(R.string.Add_Bookmark), ((TextView) add.getChildAt(1)).getText().toString());
        marks.findViewById(R.id.bookmark_add).performClick();
        // Adding appends the current path with one '|'. The stored empty segment stays until the
        // string is rewritten.
        assertEquals("/nowhere||" + music + "|" + music, bookmarks());

        marks = Robolectric.buildActivity(BookmarksActivity.class, open).setup().get();
        assertEquals(3, marks.getListAdapter().getCount());
        ListView list = marks.getListView();
        // Deleting entry 0 ("/nowhere") rewrites the string without the empty segment as well.
        list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
        ok();
        assertEquals(music + "|" + music, bookmarks());
        assertTrue(marks.isFinishing());
    }

    @Test
    public void bookmarkStringsHaveNoStrayDelimiter() {
        EvnoLia app = startApp();
        app.currentPath = "/x";
        // Adding to no bookmarks stores the bare path, with no leading '|'.
        Robolectric.buildActivity(BookmarksActivity.class).setup().get().findViewById(R.id.bookmark_add).performClick();
        assertEquals("/x", bookmarks());

        setting("DirBookmarks", "/a|/b|/c");
        app.findViewById(R.id.bookmark_delete).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(3, shadowOf(dialog).getItems().length);
        // Deleting the first of three leaves "/b|/c", with no leftover delimiter.
        shadowOf(dialog).clickOnItem(0);
        assertEquals("/b|/c", bookmarks());
    }
}
