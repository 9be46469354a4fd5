/*
 * VlcStub: a stand-in for VLC's HTTP web interface (the /requests/*.xml pages), written for this
 * project's tests and for starting the app against something real. VLC itself cannot be used: its
 * web interface demands a password the app never sends.
 *
 * What it does: it keeps a playlist, a play state whose time runs on the wall clock, a volume and a
 * fullscreen flag, all changed by the commands the app sends to /requests/status.xml (in_play,
 * in_enqueue, pl_play, pl_pause, pl_stop, pl_next, pl_previous, pl_delete, pl_empty, volume, seek,
 * fullscreen). browse.xml lists a real folder, playlist.xml lists the items (with the art image
 * found beside a local item, served by /art), and an http:// item is really downloaded when it
 * starts playing. Nothing is canned: every answer is computed from the requests and the folder.
 * Every request is printed to stdout.
 *
 * Run:   java stubs/vlc/vlcstub/VlcStub.java ADDRESS PORT FOLDER [LENGTH_SECONDS]   (until killed)
 * Tests: VlcStub stub = VlcStub.start(address, port, folder); ... stub.stop();
 * Plain Java 17, JDK only.
 */
package vlcstub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.*;
import java.net.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.*;
import java.util.concurrent.*;

/**
 * All mutable playback state below is read and changed under this instance's lock. handle() runs
 * on several pool threads at once, so status(), playlistXml() and the getters are synchronized,
 * and command(), play(), seek(), elapsedMs() and update() expect the caller to already hold the
 * lock.
 */
public final class VlcStub {

    /** Nominal length of every item, in seconds. */
    public volatile int itemLengthSeconds = 60;

    private static final String XML_HEAD = "<?xml version=\"1.0\" encoding=\"utf-8\"?>";

    /** One playlist entry: the input before the first " :", its options and its display name. */
    private record Item(int id, String input, List<String> options, String name) {
    }

    /**
     * Made absolute so the "~" folder, its ".." entry and the paths listed by browse() are always
     * absolute.
     */
    private final File folder;
    /**
     * The same cached pool runs the HTTP exchanges and the downloads. After stop() has shut it
     * down, play() can no longer start a download.
     */
    private final ExecutorService pool = Executors.newCachedThreadPool();
    /**
     * A concurrent set, because download() adds and removes connections outside the lock while
     * stop() may iterate the set from another thread.
     */
    private final Set<HttpURLConnection> openDownloads = ConcurrentHashMap.newKeySet();
    private HttpServer server;

    // Everything below is guarded by this.
    private final List<String> requests = new ArrayList<>();
    /**
     * Maps each URL to the number of bytes read, and holds only downloads that finished.
     * Downloading the same URL again overwrites its count but keeps the key's first position in
     * the map.
     */
    private final Map<String, Long> downloads = new LinkedHashMap<>();
    private final List<Item> playlist = new ArrayList<>();
    /**
     * Null until something is played, and again after the current item is deleted or the playlist
     * is emptied. It stays set when playback stops, so a later pl_play without an id replays it.
     */
    private Item current;
    /**
     * One of "stop", "playing" or "paused". The value is sent as is in the <state> element.
     */
    private String state = "stop";
    private int volume = 256;
    private int nextId = 1;
    private boolean fullscreen;
    private long timeMs;   // time reached when last paused, stopped or sought
    /**
     * While playing, the elapsed time is timeMs plus the nanoseconds since sinceNs. For example, a
     * seek to 10 s followed by 2.5 s of playing gives 10000 + 2500 = 12500 ms.
     */
    private long sinceNs;  // System.nanoTime() when playing last (re)started

    private VlcStub(File folder) {
        this.folder = folder.getAbsoluteFile();
    }

    /** Starts a stub serving FOLDER on ADDRESS:PORT (port 0 picks a free one, see port()). */
    public static VlcStub start(String address, int port, File folder) {
        VlcStub stub = new VlcStub(folder);
        try {
            // A backlog of 0 lets the system choose its default. A bind failure, such as a port
            // already in use, is rethrown unchecked.
            stub.server = HttpServer.create(new InetSocketAddress(address, port), 0);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        // The single "/" context receives every path, so handle() does its own routing and answers
        // 404 to anything it does not know.
        stub.server.createContext("/", stub::handle);
        stub.server.setExecutor(stub.pool);
        stub.server.start();
        return stub;
    }

    /** Stops the server at once and ends the downloads still running. */
    public void stop() {
        // A delay of 0 closes the server without waiting for open exchanges. shutdownNow()
        // interrupts the pool threads, but a blocking socket read does not react to that, which is
        // why each open download is then disconnected.
        server.stop(0);
        pool.shutdownNow();
        openDownloads.forEach(HttpURLConnection::disconnect);
    }

    public int port() { return server.getAddress().getPort(); }
    public synchronized List<String> requests() { return new ArrayList<>(requests); }
    public synchronized Map<String, Long> downloads() { return new LinkedHashMap<>(downloads); }
    /**
     * update() runs first so that an item that has passed its length already reports "stop" rather
     * than "playing".
     */
    public synchronized String state() { update(); return state; }
    public synchronized int volume() { return volume; }
    public synchronized boolean fullscreen() { return fullscreen; }
    public synchronized int timeSeconds() { update(); return (int) (elapsedMs() / 1000); }

    /** Input of the current item, or null. */
    public synchronized String currentInput() { return current == null ? null : current.input(); }
    /**
     * toList() returns an unmodifiable snapshot, so later playlist changes do not show up in a
     * list already handed out.
     */
    public synchronized List<String> playlistInputs() { return playlist.stream().map(Item::input).toList(); }
    public synchronized List<Integer> playlistIds() { return playlist.stream().map(Item::id).toList(); }
    public synchronized List<String> playlistNames() { return playlist.stream().map(Item::name).toList(); }

    /** Options of the item at INDEX (0-based, as in playlistInputs()), each starting with ":". */
    public synchronized List<String> options(int index) { return playlist.get(index).options(); }

    /** Value of option NAME (e.g. "meta-title") of the item at INDEX, or null when absent. */
    public synchronized String option(int index, String name) { return option(playlist.get(index).options(), name); }

    public static void main(String[] args) {
        if (args.length < 3) {
            System.err.println("usage: java VlcStub.java ADDRESS PORT FOLDER [LENGTH_SECONDS]");
            System.exit(2);
        }
        VlcStub stub = start(args[0], Integer.parseInt(args[1]), new File(args[2]));
        // The length is set after the server has started, so a request that arrives in the first
        // moments still sees the 60 s default.
        if (args.length > 3) stub.itemLengthSeconds = Integer.parseInt(args[3]);
        System.out.println("vlc-stub: listening on http://" + args[0] + ":" + stub.port() + "/, folder "
                + stub.folder + ", items last " + stub.itemLengthSeconds + " s");
    }

    // ---- HTTP ----

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getRawPath();
            String rawQuery = ex.getRequestURI().getRawQuery();
            // The decoded form is used only for the log and requests(). Routing uses the raw path,
            // so a path containing escapes matches no case and gets a 404.
            String shown = decode(path) + (rawQuery == null ? "" : "?" + decode(rawQuery));
            synchronized (this) { requests.add(shown); }
            System.out.println("vlc-stub: " + shown);
            Map<String, String> q = parseQuery(rawQuery);
            switch (path) {
                case "/requests/status.xml" -> reply(ex, 200, "text/xml; charset=UTF-8", status(q));
                case "/requests/browse.xml" -> reply(ex, 200, "text/xml; charset=UTF-8", browse(q.getOrDefault("dir", "~")));
                case "/requests/playlist.xml" -> reply(ex, 200, "text/xml; charset=UTF-8", playlistXml());
                case "/art" -> {
                    File art;
                    synchronized (this) {
                        // The item lookup holds the lock because the playlist is shared. The image
                        // is read after the lock is released, so a large file does not hold up
                        // other requests.
                        Item it = byId(q.get("id"));
                        art = it == null ? null : artOf(it);
                    }
                    if (art == null) reply(ex, 404, null, null);
                    else reply(ex, 200, art.getName().endsWith(".png") ? "image/png" : "image/jpeg", Files.readAllBytes(art.toPath()));
                }
                default -> reply(ex, 404, null, null);
            }
        } catch (IOException | RuntimeException e) {
            System.out.println("vlc-stub: error answering " + ex.getRequestURI() + ": " + e);
            reply(ex, 500, null, null);
        } finally {
            ex.close();
        }
    }

    private static void reply(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        if (type != null) ex.getResponseHeaders().set("Content-Type", type);
        // For HttpServer a length of -1 means no body at all, whereas 0 would start a chunked
        // body.
        ex.sendResponseHeaders(code, body == null ? -1 : body.length);
        if (body != null) {
            try (OutputStream out = ex.getResponseBody()) { out.write(body); }
        }
    }

    /** URL-decodes S; a literal "+" stays "+" (as in VLC), a malformed escape leaves S as is. */
    private static String decode(String s) {
        try {
            // Turning "+" into %2B first keeps it literal: "a+b%20c" decodes to "a+b c", not "a b
            // c". A bad escape such as "%zz" makes URLDecoder throw IllegalArgumentException.
            return URLDecoder.decode(s.replace("+", "%2B"), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return s;
        }
    }

    private static Map<String, String> parseQuery(String rawQuery) {
        Map<String, String> q = new LinkedHashMap<>();
        if (rawQuery != null) {
            // A pair without "=" gets an empty value, so "command=pl_pause&x" yields x="". When a
            // key repeats, the later value wins.
            for (String pair : rawQuery.split("&")) {
                int eq = pair.indexOf('=');
                q.put(decode(eq < 0 ? pair : pair.substring(0, eq)), eq < 0 ? "" : decode(pair.substring(eq + 1)));
            }
        }
        return q;
    }

    // ---- status.xml and its commands ----

    private synchronized byte[] status(Map<String, String> q) {
        // The first update() ends an item that has run out before the command sees the state. The
        // second one applies any change the command made to the time.
        update();
        String command = q.get("command");
        if (command != null) {
            command(command, q);
            update();
        }
        long length = current == null ? 0 : itemLengthSeconds;
        long time = current == null ? 0 : elapsedMs() / 1000;
        // position is a whole percent computed in integer arithmetic. For example, 45 s of a 60 s
        // item gives 45 * 100 / 60 = 75.
        StringBuilder sb = new StringBuilder(XML_HEAD).append("<root>")
                .append("<fullscreen>").append(fullscreen).append("</fullscreen>")
                .append("<volume>").append(volume).append("</volume>")
                .append("<length>").append(length).append("</length>")
                .append("<time>").append(time).append("</time>")
                .append("<state>").append(state).append("</state>")
                .append("<position>").append(length > 0 ? time * 100 / length : 0).append("</position>")
                .append("<information><meta-information>");
        // Each "]]>" in the name is split across two CDATA sections, so a title cannot end the
        // section early.
        if (current != null) sb.append("<title><![CDATA[").append(current.name().replace("]]>", "]]]]><![CDATA[>")).append("]]></title>");
        return bytes(sb.append("</meta-information></information></root>"));
    }

    private void command(String command, Map<String, String> q) {
        String val = q.getOrDefault("val", "").trim();
        // index is -1 when nothing is current. pl_next and pl_previous rely on that value.
        int index = playlist.indexOf(current);
        switch (command) {
            case "in_play", "in_enqueue" -> {
                // Both commands append the item, but only in_play starts it. An input that leaves
                // no item after parsing is ignored.
                Item it = add(q.getOrDefault("input", ""), command);
                if (it != null && command.equals("in_play")) play(it);
            }
            case "pl_play" -> {
                Item it = byId(q.get("id"));
                if (it != null) {
                    play(it);
                } else if (q.get("id") == null && state.equals("paused")) {
                    togglePause();
                } else if (q.get("id") == null && state.equals("stop") && !playlist.isEmpty()) {
                    play(current != null ? current : playlist.get(0));
                }
            }
            case "pl_pause" -> togglePause();
            case "pl_stop" -> stopPlayback();
            case "pl_next", "pl_previous" -> {
                // With no current item, both commands jump to item 0. At either end of the list
                // the target falls outside the list, and the current item keeps playing.
                int target = index < 0 ? 0 : index + (command.equals("pl_next") ? 1 : -1);
                if (target >= 0 && target < playlist.size()) play(playlist.get(target));
            }
            case "pl_delete" -> {
                Item it = byId(q.get("id"));
                if (it != null) {
                    // An id that matches no item is ignored. Removing an item other than the
                    // current one leaves playback untouched.
                    playlist.remove(it);
                    if (it == current) {
                        current = null;
                        stopPlayback();
                    }
                }
            }
            case "pl_empty" -> { playlist.clear(); current = null; stopPlayback(); }
            case "volume" -> {
                try {
                    int v = Integer.parseInt(val.startsWith("+") ? val.substring(1) : val);
                    // A leading sign makes the value relative. At 256, "+20" gives 276, "-600" is
                    // clamped to 0, and "300" sets 300 directly.
                    volume = Math.max(0, Math.min(512, val.startsWith("+") || val.startsWith("-") ? volume + v : v));
                } catch (NumberFormatException e) {
                    System.out.println("vlc-stub: bad volume value '" + val + "'");
                }
            }
            case "seek" -> seek(val);
            // Flips the flag whatever val holds.
            case "fullscreen" -> fullscreen = !fullscreen;
            default -> System.out.println("vlc-stub: unknown command " + command);
        }
    }

    /** Adds an input "ITEM :opt1 :opt2 ..." to the playlist; null when there is no item. */
    private Item add(String input, String command) {
        // Splits at the first " :". For example, "/m/a.mp4 :meta-title=X :no-audio" gives the item
        // "/m/a.mp4" and the options ":meta-title=X" and ":no-audio". The "://" of a URL has no
        // space before it, so it is never treated as a cut.
        int cut = input.indexOf(" :");
        String item = unescape((cut < 0 ? input : input.substring(0, cut)).trim());
        List<String> options = new ArrayList<>();
        if (cut >= 0) {
            for (String opt : input.substring(cut + 2).split(" :")) {
                // Blank options are dropped. Each stored option starts with ":".
                if (!opt.isBlank()) options.add(":" + unescape(opt.trim()));
            }
        }
        if (item.isEmpty()) {
            System.out.println("vlc-stub: " + command + " without an item, ignored");
            return null;
        }
        String title = option(options, "meta-title");
        // The name comes from meta-title if present, else from the whole URL, else from the file
        // name of a local path.
        String name = title != null ? title : isUrl(item) ? item : new File(item).getName();
        // Ids only grow: one is never reused, even after pl_delete or pl_empty.
        Item it = new Item(nextId++, item, List.copyOf(options), name);
        playlist.add(it);
        System.out.println("vlc-stub: " + command + " item " + it.id() + " \"" + item + "\" named \"" + name
                + "\" options " + options);
        // This option is only logged. No stream is actually served.
        String sdp = option(options, "sout-rtp-sdp");
        if (sdp != null) System.out.println("vlc-stub: item " + it.id() + " would be served at " + sdp);
        return it;
    }

    /** Undoes the backslash escaping the app applies (VLC strips it): "\\" gives "\", "\'" gives "'". */
    private static String unescape(String s) {
        // A backslash followed by any character becomes that character: "it\'s" gives "it's" and a
        // doubled backslash gives a single one. A lone trailing backslash stays as it is.
        return s.replaceAll("\\\\(.)", "$1");
    }

    private static String option(List<String> options, String name) {
        for (String opt : options) {
            // The offset skips the ":" and the "=", so ":meta-title=Song" gives "Song". When an
            // option appears more than once, the first match wins.
            if (opt.startsWith(":" + name + "=")) return opt.substring(name.length() + 2).trim();
        }
        return null;
    }

    private static boolean isUrl(String s) {
        return s.matches("[A-Za-z][A-Za-z0-9+.-]*://.*");
    }

    private Item byId(String id) {
        for (Item it : playlist) {
            // Ids are compared as decimal strings after trimming, so " 3 " matches item 3 but "03"
            // does not. A null id matches nothing.
            if (String.valueOf(it.id()).equals(id == null ? null : id.trim())) return it;
        }
        return null;
    }

    private void play(Item it) {
        current = it;
        state = "playing";
        timeMs = 0;
        // Playing always starts from 0, even when the item is already current.
        sinceNs = System.nanoTime();
        if (it.input().startsWith("http://")) {
            try {
                // The download runs on the pool so the status reply is not held up. After stop()
                // the pool refuses the task.
                pool.execute(() -> download(it.input()));
            } catch (RejectedExecutionException e) {
                System.out.println("vlc-stub: stopped, not downloading " + it.input());
            }
        }
    }

    private void togglePause() {
        if (state.equals("playing")) {
            // Pausing freezes the reached time in timeMs. Resuming resets sinceNs, so the paused
            // span is never counted.
            timeMs = elapsedMs();
            state = "paused";
        } else if (state.equals("paused")) {
            sinceNs = System.nanoTime();
            state = "playing";
        }
    }

    /**
     * current is kept and sinceNs is left as it was. sinceNs is only read while playing, and
     * play() or a resume sets it again first.
     */
    private void stopPlayback() { state = "stop"; timeMs = 0; }

    /** val is "N%" (percent of the length), "N" (seconds) or "+N"/"-N" (seconds from now). */
    private void seek(String val) {
        if (current == null) return;
        try {
            long length = itemLengthSeconds * 1000L;
            // For a 60 s item: "50%" gives 30000 ms and "10" gives 10000 ms. At 12 s, "+5" gives
            // 17000 ms and "-20" gives -8000 ms, which is then clamped to 0. Double.parseDouble
            // accepts the leading "+".
            long ms = val.endsWith("%")
                    ? (long) (Double.parseDouble(val.substring(0, val.length() - 1)) * length / 100)
                    : (long) (Double.parseDouble(val) * 1000) + (val.startsWith("+") || val.startsWith("-") ? elapsedMs() : 0);
            timeMs = Math.max(0, Math.min(length, ms));
            // Restarting the clock here makes a playing item continue from the new time. A paused
            // item just holds it.
            sinceNs = System.nanoTime();
        } catch (NumberFormatException e) {
            System.out.println("vlc-stub: bad seek value '" + val + "'");
        }
    }

    /** Milliseconds into the current item, never past its length. */
    private long elapsedMs() {
        // The cap keeps the reported time at the length until update() notices the end and stops
        // the item.
        long ms = timeMs + (state.equals("playing") ? (System.nanoTime() - sinceNs) / 1_000_000 : 0);
        return Math.min(ms, itemLengthSeconds * 1000L);
    }

    /** Ends the current item once its time has reached the length. */
    private void update() {
        // Only a playing item can end here. The state becomes "stop" while current stays set.
        if (state.equals("playing") && elapsedMs() >= itemLengthSeconds * 1000L) {
            System.out.println("vlc-stub: item " + current.id() + " ended");
            stopPlayback();
        }
    }

    private void download(String url) {
        HttpURLConnection c = null;
        try {
            c = (HttpURLConnection) new URL(url).openConnection();
            openDownloads.add(c);
            // Each timeout is 5 s: one for connecting, and one for every single read, not for the
            // whole transfer.
            c.setConnectTimeout(5000);
            c.setReadTimeout(5000);
            long n = 0;
            try (InputStream in = c.getInputStream()) {
                byte[] buf = new byte[65536];
                // The bytes are only counted; nothing is kept.
                for (int r; (r = in.read(buf)) >= 0; ) n += r;
            }
            // Reached only when the whole body was read, so a failed or cut-off download leaves no
            // entry.
            synchronized (this) { downloads.put(url, n); }
            System.out.println("vlc-stub: downloaded " + n + " bytes from " + url);
        } catch (IOException | RuntimeException e) {
            System.out.println("vlc-stub: download from " + url + " failed: " + e);
        } finally {
            if (c != null) {
                openDownloads.remove(c);
                c.disconnect();
            }
        }
    }

    // ---- browse.xml, playlist.xml, art ----

    private byte[] browse(String dir) {
        // "" or "~" gives the folder and "~/x" a path inside it. Any other value is taken as a
        // path as is, and a relative one resolves against the working directory. normalize() then
        // folds away any ".." parts.
        File d = dir.isEmpty() || dir.equals("~") ? folder
                : dir.startsWith("~/") ? new File(folder, dir.substring(2)) : new File(dir);
        d = d.getAbsoluteFile().toPath().normalize().toFile();
        // A path that is not a directory, or cannot be listed, yields an empty <root>.
        File[] files = d.isDirectory() ? d.listFiles() : null;
        StringBuilder sb = new StringBuilder(XML_HEAD).append("<root>");
        if (files != null) {
            // Entries are sorted by name so the listing has the same order on every platform.
            Arrays.sort(files, Comparator.comparing(File::getName));
            // The ".." entry always comes first. At a filesystem root its parent is the root
            // itself.
            File parent = d.getParentFile() == null ? d : d.getParentFile();
            element(sb, "directory", 0, parent.getPath(), "..", "");
            for (File f : files) {
                String name = f.getName();
                int dot = name.lastIndexOf('.');
                boolean isDir = f.isDirectory();
                // The extension is taken after the last dot: "a.tar.gz" gives "gz" and ".bashrc"
                // gives "bashrc". Directories get size 0 and no extension.
                element(sb, isDir ? "directory" : "file", isDir ? 0 : f.length(), f.getPath(), name,
                        isDir || dot < 0 ? "" : name.substring(dot + 1));
            }
        }
        return bytes(sb.append("</root>"));
    }

    private static void element(StringBuilder sb, String type, long size, String path, String name, String ext) {
        sb.append("<element type=\"").append(type).append("\" size=\"").append(size)
                .append("\" path=\"").append(esc(path)).append("\" name=\"").append(esc(name))
                .append("\" extension=\"").append(esc(ext)).append("\"/>");
    }

    private synchronized byte[] playlistXml() {
        update();
        StringBuilder sb = new StringBuilder(XML_HEAD).append("<root><node name=\"Playlist\">");
        for (Item it : playlist) {
            // Local items are given as file: URIs built from their absolute path.
            String uri = isUrl(it.input()) ? it.input() : new File(it.input()).toURI().toString();
            sb.append("<leaf id=\"").append(it.id()).append("\" uri=\"").append(esc(uri))
                    .append("\" name=\"").append(esc(it.name()))
                    .append("\" duration=\"").append(itemLengthSeconds * 1_000_000L).append('"')
                    .append(it == current ? " current=\"current\"" : "");
            File art = artOf(it);
            // art_url holds the image's file: URI. The /art route serves the same file by item id.
            sb.append(art == null ? "/>" : "><art_url>" + esc(art.toPath().toUri().toString()) + "</art_url></leaf>");
        }
        return bytes(sb.append("</node></root>"));
    }

    /** A .jpg or .png with the same base name beside a local item, or null. */
    private static File artOf(Item it) {
        File f = new File(it.input()).getAbsoluteFile();
        // URL items, and local paths that have no parent, never have art.
        if (isUrl(it.input()) || f.getParentFile() == null) return null;
        String name = f.getName();
        int dot = name.lastIndexOf('.');
        // "a.b.mp3" gives the base "a.b". ".hidden" has its dot at index 0, so the whole name is
        // kept. A .jpg is checked before a .png.
        String base = dot > 0 ? name.substring(0, dot) : name;
        for (String ext : new String[] {".jpg", ".png"}) {
            File art = new File(f.getParentFile(), base + ext);
            if (art.isFile()) return art;
        }
        return null;
    }

    private static String esc(String s) {
        // "&" is replaced first so the entities added afterwards are not escaped twice. Single
        // quotes are left as they are because every attribute here is wrapped in double quotes.
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static byte[] bytes(CharSequence s) {
        return s.toString().getBytes(StandardCharsets.UTF_8);
    }
}
