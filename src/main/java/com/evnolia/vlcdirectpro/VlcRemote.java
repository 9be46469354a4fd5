/*
 * Drives VLC through its HTTP interface: each command is a GET to /requests/status.xml,
 * browse.xml, playlist.xml or /art, sent through MediaUtils.fetchPage with a timeout between 500
 * and 1200 ms. Calls that start playback restart polling on the single instance, which posts
 * statusPoller to its Handler. stop cancels polling, and applyStatus halts it once VLC is neither
 * playing nor paused. Static fields hold the streaming settings that are spliced into VLC option
 * strings, plus the last status applyStatus parsed under the class lock. updateScreenSize must run
 * before the canvas sizes, which start at -1, are used.
 */
package com.evnolia.vlcdirectpro;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Handler;
import android.view.Display;
import android.widget.Toast;

import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.net.URLEncoder;
import java.util.LinkedList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

/**
 * Singleton that remote controls VLC through its HTTP interface.
 */
public final class VlcRemote {

    /**
     * Last values parsed by applyStatus. length and time hold the reported number times 1000.
     */
    static int volume = 40;
    static int length = 0;
    static int time = 0;
    /**
     * Starts at 3, the unknown state, until a status has been parsed.
     */
    static int state = 3;
    static int position = 0;

    /**
     * Created on the first getInstance call.
     */
    private static VlcRemote instance = null;

    /**
     * Appended as :file-caching only when greater than 0.
     */
    public static int fileCaching = 500;
    public static boolean legacyTranscode = false;
    /**
     * Used as both the video bitrate and the vbv maxrate in playMedia, with the vbv buffer at
     * half, so 1024 gives 512.
     */
    public static int maxBitrate = 1024;
    public static int audioBitrate = 128;
    public static int rtpPort = 5554;
    public static int pollInterval = 1000;
    /**
     * Fetch timeout that getNowPlayingTitle uses for its status request.
     */
    public static int statusTimeout = 2000;
    /**
     * Stays -1 until updateScreenSize runs.
     */
    public static int screenWidth = -1;
    public static int screenHeight = -1;
    public static int frameRate = 25;
    /**
     * Copies of the screen size made by updateScreenSize, spliced into the canvas and fake-input
     * sizes.
     */
    public static int canvasWidth = -1;
    public static int canvasHeight = -1;
    /**
     * Appended as :ttl unless it equals 128, so the default of 0 adds :ttl=0.
     */
    public static int ttl = 0;

    /**
     * A Handler built with no arguments binds to the looper of the thread that constructs it, here
     * the first caller of getInstance.
     */
    public Handler handler = null;

    public static VlcRemote getInstance() {
        if (instance == null) {
            instance = new VlcRemote();
        }
        return instance;
    }

    private VlcRemote() {
        handler = new Handler();
    }

    /**
     * The media type is taken from name, while input is what VLC plays. subtitle must be non-null,
     * and empty means no subtitle.
     */
    public static void playMediaWithSubtitle(String host, String port, String input, String subtitle, String name) {
        // Media type 3 is a still image shown through VLC's fake input
        if (MediaUtils.getMediaType(name) == 3) {
            MediaUtils.fetchPage("http://" + host + ":" + port + "/requests/status.xml?command=in_play&input=" + URLEncoder.encode("fake://" + input.replace("\\", "\\\\") + " :sout-transcode-venc=x264 :sout-x264-profile=baseline :sout-x264-keyint=15 :sout-x264-bframes=0 :no-sout-x264-cabac :sout-x264-ref=1 :no-sout-x264-interlaced :sout-x264-vbv-maxrate=256 :sout-x264-vbv-bufsize=128 :sout-x264-aq-mode=0 :no-sout-x264-mbtree :sout-x264-partitions=none :no-sout-x264-weightb :sout-x264-weightp=0 :sout-x264-me=dia :sout-x264-subme=0 :no-sout-x264-mixed-refs :no-sout-x264-8x8dct :sout-x264-trellis=0 :sout-x264-level=3 :sout-transcode-vcodec=h264 :sout-transcode-vb=256 :sout-transcode-fps=15 :sout-transcode-vfilter=canvas{width=" + canvasHeight + ",height=" + canvasWidth + ",padd} :no-sout-audio :fake-file=" + input.replace("\\", "\\\\") + " :fake-width=" + canvasHeight + " :fake-height=" + canvasWidth + " :fake-keep-ar :meta-title=" + input.replace("\\", "\\\\")).replace("+", "%20").replace("%27", "\\'"), 800);
            getInstance().startPolling();
        } else {
            if (!subtitle.equals("")) {
                // VLC options ride in the input text after a space, so the subtitle joins as
                // :sub-file before encoding.
                input = input + " :sub-file=" + subtitle;
            }
            MediaUtils.fetchPage("http://" + host + ":" + port + "/requests/status.xml?command=in_play&input=" + URLEncoder.encode(input.replace("\\", "\\\\")).replace("+", "%20").replace("%27", "\\'"), 800);
            getInstance().startPolling();
        }
    }

    public static void pause(String host, String port) {
        // Callers send this same command to resume from pause. Polling is left as it is.
        MediaUtils.fetchPage("http://" + host + ":" + port + "/requests/status.xml?command=pl_pause", 500);
    }

    public static void stop(String host, String port) {
        MediaUtils.fetchPage("http://" + host + ":" + port + "/requests/status.xml?command=pl_stop", 500);
        // Stopping also cancels any pending status poll.
        getInstance().stopPolling();
    }

    public static void previous(String host, String port) {
        MediaUtils.fetchPage("http://" + host + ":" + port + "/requests/status.xml?command=pl_previous", 500);
        // A track change restarts polling so the new item's status is read.
        getInstance().startPolling();
    }

    public static void next(String host, String port) {
        MediaUtils.fetchPage("http://" + host + ":" + port + "/requests/status.xml?command=pl_next", 500);
        getInstance().startPolling();
    }

    /**
     * Art for file URLs is fetched from VLC by playlist id. Other URLs are opened directly, with
     * %3F turned back into "?". The result is null when the stream cannot be opened. The stream
     * is closed once decoded.
     */
    public static Bitmap loadArt(String host, String port, String url, int id) {
        InputStream openStream;
        if (url.toLowerCase().startsWith("file")) {
            openStream = MediaUtils.openStream("http://" + host + ":" + port + "/art?id=" + id);
        } else {
            openStream = MediaUtils.openStream(url.replace("%3F", "?"));
        }
        if (openStream != null) {
            // decodeStream gives null for data it cannot decode, so a null result can also come
            // from here.
            Bitmap bitmap = BitmapFactory.decodeStream(openStream);
            try {
                openStream.close();
            } catch (IOException e) {
            }
            return bitmap;
        }
        return null;
    }

    private static String fetchStatus(String host, String port, int timeout) {
        // A status request with no command only reads VLC's current state.
        return MediaUtils.fetchPage("http://" + host + ":" + port + "/requests/status.xml", timeout);
    }

    public static void setVolume(String host, String port, int volume) {
        MediaUtils.fetchPage("http://" + host + ":" + port + "/requests/status.xml?command=volume&val=" + volume, 500);
    }

    public static void seek(String host, String port, long percent) {
        // %25 is an encoded percent sign: percent 30 sends val=30%25, which VLC receives as 30%.
        MediaUtils.fetchPage("http://" + host + ":" + port + "/requests/status.xml?command=seek&val=" + percent + "%25", 500);
    }

    public static void toggleFullscreen(String host, String port) {
        MediaUtils.fetchPage("http://" + host + ":" + port + "/requests/status.xml?command=fullscreen", 500);
    }
    public static void volumeUp(String host, String port) {
        // Encoding turns +20 into %2B20. Left raw, the plus would arrive as a space.
        MediaUtils.fetchPage("http://" + host + ":" + port + "/requests/status.xml?command=volume&val=" + URLEncoder.encode("+20"), 500);
    }

    public static void volumeDown(String host, String port) {
        // Steps the volume down by 20. The minus sign needs no encoding.
        MediaUtils.fetchPage("http://" + host + ":" + port + "/requests/status.xml?command=volume&val=" + URLEncoder.encode("-20"), 500);
    }

    public static void clearPlaylist(String host, String port) {
        // Empties VLC's playlist and leaves polling running.
        MediaUtils.fetchPage("http://" + host + ":" + port + "/requests/status.xml?command=pl_empty", 500);
    }

    public static void playMedia(String host, String port, String filePath, String subtitlesFile) {

        String options = null;

        // Both paths must be non-null, since replace is called on each. Backslashes are doubled
        // before being embedded in option text, so C:\a.avi becomes C:\\a.avi.
        filePath = filePath.replace("\\", "\\\\");
        subtitlesFile = subtitlesFile.replace("\\", "\\\\");

        // Media type 2 is audio only
        if (MediaUtils.getMediaType(filePath) == 2) {
            options = filePath;
            if (VlcRemote.fileCaching > 0) {
                options += " :file-caching=" + VlcRemote.fileCaching;
            }
            if (VlcRemote.ttl != 128) {
                options += " :ttl=" + VlcRemote.ttl;
            }

            // Audio goes out as RTP, announced by an RTSP SDP on all interfaces at rtpPort.
            options += " :sout=#transcode:rtp" +
                    " :sout-rtp-sdp=rtsp://0.0.0.0:" + VlcRemote.rtpPort + "/evnolia.sdp";

            // Audio is transcoded to stereo 44.1 kHz low-profile AAC (mp4a) at audioBitrate.
            options += " :sout-transcode-ab=" + VlcRemote.audioBitrate + " :sout-transcode-acodec=mp4a :sout-transcode-samplerate=44100 :sout-ffmpeg-aac-profile=low :sout-transcode-channels=2 :no-sout-rtp-sap :no-sout-rtp-mp4a-latm :sout-keep :meta-title=" + filePath + " ";

        } else if (MediaUtils.getMediaType(filePath) == 3) {
            // Still image shown through VLC's fake input
            options = "fake://";

            // Uses the same fixed H.264 settings as the image case in playMediaWithSubtitle, plus
            // RTP output on the rtpPort SDP address.
            options += " :sout-transcode-venc=x264 :sout-x264-profile=baseline :sout-x264-keyint=15 :sout-x264-bframes=0 :no-sout-x264-cabac :sout-x264-ref=1 :no-sout-x264-interlaced :sout-x264-vbv-maxrate=256 :sout-x264-vbv-bufsize=128 :sout-x264-aq-mode=0 :no-sout-x264-mbtree :sout-x264-partitions=none :no-sout-x264-weightb :sout-x264-weightp=0 :sout-x264-me=dia :sout-x264-subme=0 :no-sout-x264-mixed-refs :no-sout-x264-8x8dct :sout-x264-trellis=0 :sout-x264-level=3 :sout-transcode-vcodec=h264 :sout-transcode-vb=256 :sout-transcode-fps=15 :sout-transcode-vfilter=canvas{width=" + canvasHeight + ",height=" + canvasWidth + ",padd} :no-sout-audio :fake-file=" + filePath + " :fake-width=" + canvasHeight + " :fake-height=" + canvasWidth + " :fake-keep-ar :sout-rtp-sdp=rtsp://0.0.0.0:" + VlcRemote.rtpPort + "/evnolia.sdp :no-sout-rtp-sap :sout-keep :sout=#transcode:gather:rtp :meta-title=" + filePath;

        } else {
            options = filePath;

            if (VlcRemote.fileCaching > 0) {
                options += " :file-caching=" + VlcRemote.fileCaching;
            }
            if (VlcRemote.ttl != 128) {
                options += " :ttl=" + VlcRemote.ttl;
            }

            // Video takes the same RTP and SDP output as audio.
            options += " :sout=#transcode:rtp";
            options += " :sout-rtp-sdp=rtsp://0.0.0.0:" + VlcRemote.rtpPort + "/evnolia.sdp";

            options += " :no-sout-x264-cabac";

            // Video is sent as baseline H.264 at maxBitrate with no B-frames and frameRate fps,
            // fitted into the canvas from updateScreenSize. With the default of 1024, the vbv
            // buffer is 512.
            options += " :sout-rtp-caching=2000 :sout-transcode-venc=x264 :sout-transcode-audio-sync :sout-x264-profile=baseline :sout-x264-keyint=50 :no-sout-x264-interlaced :sout-x264-ref=1 :sout-x264-vbv-maxrate=" + VlcRemote.maxBitrate + " :sout-x264-vbv-bufsize=" + VlcRemote.maxBitrate / 2 + " :sout-x264-aq-mode=0 :sout-x264-partitions=none :sout-x264-weightp=0 :sout-x264-me=dia :sout-x264-subme=0 :no-sout-x264-8x8dct :sout-x264-level=1.3 :sout-transcode-vcodec=h264 :sout-transcode-vb=" + VlcRemote.maxBitrate + " :sout-x264-trellis=0 :sout-transcode-vfilter=canvas{width=" + canvasHeight + ",height=" + canvasWidth + ",aspect=" + canvasHeight + ":" + canvasWidth + ",padd} :sout-transcode-fps=" + VlcRemote.frameRate + "  :no-sout-rtp-sap :no-sout-rtp-mp4a-latm :sout-transcode-soverlay :sout-keep :audio-desync=-50 :no-sout-x264-weightb :sout-x264-bframes=0 :no-sout-x264-mixed-refs :no-sout-x264-mbtree :sout-ffmpeg-aac-profile=low :meta-title=" + filePath + " ";

            // Only the video branch uses the subtitle; the audio and image branches ignore
            // subtitlesFile.
            if (!subtitlesFile.equals("")) {
                options += " :sub-file=" + subtitlesFile;
            }
            // The extension decides the audio options. mp4, rmvb and m4v add none, and flv adds
            // only the mp4a codec. .ts adds none unless legacyTranscode is set, and mkv adds mono
            // AAC at audioBitrate unless legacyTranscode is set. Every other file adds mono AAC. A
            // .ts file with legacyTranscode true fails the mkv test and lands in the last branch.
            if (filePath.toLowerCase().endsWith("mp4") || filePath.toLowerCase().endsWith("rmvb") || filePath.toLowerCase().endsWith("m4v")) {
            } else if (filePath.toLowerCase().endsWith("flv")) {
                options += " :sout-transcode-acodec=mp4a ";
            } else if (filePath.toLowerCase().endsWith(".ts") && !VlcRemote.legacyTranscode) {
            } else if (filePath.toLowerCase().endsWith("mkv")) {
                if (!VlcRemote.legacyTranscode) {
                    options += " :sout-transcode-acodec=mp4a :sout-transcode-ab=" + VlcRemote.audioBitrate + " :sout-transcode-channels=1";
                }
            } else {
                options += " :sout-transcode-acodec=mp4a :sout-transcode-ab=" + VlcRemote.audioBitrate + " :sout-transcode-channels=1 ";
            }
        }

        // Every branch ends with the same in_play request, an 800 ms timeout and a restart of
        // polling.
        MediaUtils.fetchPage("http://" + host + ":" + port + "/requests/status.xml?command=in_play&input=" + URLEncoder.encode(options).replace("+", "%20").replace("%27", "\\'"), 800);
        getInstance().startPolling();
    }

    public static void enqueueMedia(String host, String port, String input, String name) {
        // The type comes from name, while input is what VLC enqueues. Only image items start
        // polling.
        if (MediaUtils.getMediaType(name) == 3) {
            // Image paths have their backslashes doubled here, and all others at the final
            // request, so each path is escaped once.
            input = input.replace("\\", "\\\\");
            MediaUtils.fetchPage("http://" + host + ":" + port + "/requests/status.xml?command=in_enqueue&input=" + URLEncoder.encode("fake:// :sout-transcode-venc=x264 :sout-x264-profile=baseline :sout-x264-keyint=15 :sout-x264-bframes=0 :no-sout-x264-cabac :sout-x264-ref=1 :no-sout-x264-interlaced :sout-x264-vbv-maxrate=256 :sout-x264-vbv-bufsize=128 :sout-x264-aq-mode=0 :no-sout-x264-mbtree :sout-x264-partitions=none :no-sout-x264-weightb :sout-x264-weightp=0 :sout-x264-me=dia :sout-x264-subme=0 :no-sout-x264-mixed-refs :no-sout-x264-8x8dct :sout-x264-trellis=0 :sout-x264-level=3 :sout-transcode-vcodec=h264 :sout-transcode-vb=256 :sout-transcode-fps=15 :sout-transcode-vfilter=canvas{width=" + canvasHeight + ",height=" + canvasWidth + ",padd} :no-sout-audio :fake-file=" + input + " :fake-width=" + canvasHeight + " :fake-height=" + canvasWidth + " :fake-keep-ar :meta-title=" + input).replace("+", "%20").replace("%27", "\\'"), 800);
            getInstance().startPolling();
            return;
        }
        // Items that are not images are queued with a 500 ms timeout and leave polling untouched.
        MediaUtils.fetchPage("http://" + host + ":" + port + "/requests/status.xml?command=in_enqueue&input=" + URLEncoder.encode(input.replace("\\", "\\\\")).replace("+", "%20").replace("%27", "\\'"), 500);
    }

    public static void playPlaylistItem(String host, String port, int id) {
        // Jumping to a playlist id starts playback, so polling restarts.
        MediaUtils.fetchPage("http://" + host + ":" + port + "/requests/status.xml?command=pl_play&id=" + id, 500);
        getInstance().startPolling();
    }

    public static void deletePlaylistItem(String host, String port, int id) {
        // getPlaylist calls this to drop this device's streams that are no longer served.
        MediaUtils.fetchPage("http://" + host + ":" + port + "/requests/status.xml?command=pl_delete&id=" + id, 500);
    }

    public static int getPlayerState(String host, String port, int timeOut) {
        // Through parseStatus, this call also refreshes the shared status fields.
        return parseStatus(host, port, timeOut);
    }

    public static String getNowPlayingTitle(String host, String port) {
        // Parses the state locally without touching the shared fields; 3 means unknown.
        int playerState = 3;
        String status = fetchStatus(host, port, statusTimeout);
        Matcher matcher = Pattern.compile("<state>([^<]*)</state>").matcher(status);
        if (matcher.find()) {
            if (matcher.group(1).toLowerCase().equals("stop")) {
                playerState = 0;
            }
            if (matcher.group(1).toLowerCase().equals("paused")) {
                playerState = 2;
            }
            if (matcher.group(1).toLowerCase().equals("playing")) {
                playerState = 1;
            }
        }
        if (playerState == 1 || playerState == 2) {
            // "<title><![CDATA[Song]]></title>" yields Song. A title containing "]", or one not in
            // CDATA, does not match and falls through to nada.
            matcher = Pattern.compile("<title><!\\[CDATA\\[([^\\]]*)\\]\\]></title>").matcher(status);
            if (matcher.find()) {
                return matcher.group(1);
            }
        }
        // nada is returned for stopped, unknown or unmatched titles.
        return "nada";
    }

    public static List browseDirectory(String host, String port, String path) {
        SAXParserFactory factory = SAXParserFactory.newInstance();
        // The handlers match on localName, which only a namespace-aware parser fills in everywhere.
        factory.setNamespaceAware(true);
        List list = new LinkedList();
        // Spaces in the path are sent as %20, and browse requests wait up to 1000 ms.
        String page = MediaUtils.fetchPage("http://" + host + ":" + port + "/requests/browse.xml?dir=" + URLEncoder.encode(path).replace("+", "%20"), 1000);
        // A null or empty reply gives an empty list instead of a parse attempt.
        if (page == null || page.equals("")) {
            return list;
        }
        try {
            SAXParser parser = factory.newSAXParser();
            XMLReader reader = parser.getXMLReader();
            BrowseXmlHandler browseXmlHandler = new BrowseXmlHandler();
            reader.setContentHandler(browseXmlHandler);
            reader.parse(new InputSource(new StringReader(page)));
            // Returns the handler's own entries list, not list.
            return browseXmlHandler.entries;
        } catch (Exception e) {
            // A parse failure shows the exception text in a toast on EvnoLia.instance and returns
            // an empty list.
            Toast.makeText(EvnoLia.instance, "getDirectory: " + e.toString(), Toast.LENGTH_LONG).show();
            return list;
        }
    }

    public static List getPlaylist(String host, String port) {
        SAXParserFactory factory = SAXParserFactory.newInstance();
        // The handlers match on localName, which only a namespace-aware parser fills in everywhere.
        factory.setNamespaceAware(true);
        List list = new LinkedList();
        String page = MediaUtils.fetchPage("http://" + host + ":" + port + "/requests/playlist.xml", 1200);
        if (page == null || page.equals("")) {
            return list;
        }
        try {
            SAXParser parser = factory.newSAXParser();
            XMLReader reader = parser.getXMLReader();
            PlaylistXmlHandler playlistXmlHandler = new PlaylistXmlHandler();
            reader.setContentHandler(playlistXmlHandler);
            reader.parse(new InputSource(new StringReader(page)));
            // Fetched once per pass, to rewrite this device's server address in titles.
            String ip = MediaUtils.getLocalIpAddress();
            boolean deleteItem = false;
            for (int i = 0; i < playlistXmlHandler.leaves.size(); i++) {
                PlaylistEntry fileEntry = (PlaylistEntry) playlistXmlHandler.leaves.get(i);
                if (EvnoLia.isOwnStreamUrl(fileEntry.path)) {
                    // The text after the last slash is the streamedFiles key, so a path ending /7
                    // looks up 7. Text that is not an integer throws, and the catch below then
                    // returns the entries gathered so far.
                    if (EvnoLia.streamedFiles.containsKey(Integer.parseInt(fileEntry.path.substring(fileEntry.path.lastIndexOf("/") + 1)))) {
                        fileEntry.title = fileEntry.title.replace("http://" + ip + ":" + HttpServer.PORT + "/", "device://");
                        list.add(fileEntry);
                    } else {
                        // Streams from this device that are no longer served are removed from VLC's playlist
                        deletePlaylistItem(host, port, fileEntry.id);
                        deleteItem = true;
                    }
                } else {
                    list.add(fileEntry);
                }
            }
            // After any deletion the playlist is fetched again so ids match VLC. The recursion
            // ends once a pass deletes nothing.
            return deleteItem ? getPlaylist(host, port) : list;
        } catch (Exception e) {
            return list;
        }
    }

    // Returns 0 = stopped, 1 = playing, 2 = paused, 3 = unknown
    static int parseStatus(String host, String port, int timeout) {
        String status = fetchStatus(host, port, timeout);
        // The scanner's threads parse at once, so the shared fields are set and read under one
        // lock; the fetch stays outside it.
        synchronized (VlcRemote.class) {
            return applyStatus(status);
        }
    }

    /**
     * Each field is reset before matching, so a missing tag gives state 3 and a length, time or
     * position of 0, while a missing volume keeps its last value. Only a non-integer length is
     * caught; the same text in volume, time or position throws NumberFormatException to the
     * caller.
     */
    private static int applyStatus(String status) {
        Pattern statePattern = Pattern.compile("<state>([^<]*)</state>");
        Pattern volumePattern = Pattern.compile("<volume>([^<]*)</volume>");
        Pattern lengthPattern = Pattern.compile("<length>([^<]*)</length>");
        Pattern timePattern = Pattern.compile("<time>([^<]*)</time>");
        Pattern positionPattern = Pattern.compile("<position>([^<]*)</position>");
        Matcher matcher = statePattern.matcher(status);
        VlcRemote.state = 3;
        if (matcher.find()) {
            if (matcher.group(1).toLowerCase().equals("stop")) {
                VlcRemote.state = 0;
            }
            if (matcher.group(1).toLowerCase().equals("paused")) {
                VlcRemote.state = 2;
            }
            if (matcher.group(1).toLowerCase().equals("playing")) {
                VlcRemote.state = 1;
            }
        }
        matcher = volumePattern.matcher(status);
        if (matcher.find()) {
            VlcRemote.volume = Integer.valueOf(matcher.group(1)).intValue();
        }
        matcher = lengthPattern.matcher(status);
        VlcRemote.length = 0;
        if (matcher.find()) {
            try {
                // <length>215</length> stores 215000.
                VlcRemote.length = Integer.valueOf(matcher.group(1)).intValue() * 1000;
            } catch (NumberFormatException e) {
            }
        }
        matcher = timePattern.matcher(status);
        VlcRemote.time = 0;
        if (matcher.find()) {
            VlcRemote.time = Integer.valueOf(matcher.group(1)).intValue() * 1000;
        }
        matcher = positionPattern.matcher(status);
        VlcRemote.position = 0;
        if (matcher.find()) {
            VlcRemote.position = Integer.valueOf(matcher.group(1)).intValue();
        }
        if (VlcRemote.state != 1 && VlcRemote.state != 2) {
            // Polling stops on its own once VLC reports anything but playing or paused, so callers
            // only have to start it.
            getInstance().stopPolling();
        }
        return VlcRemote.state;
    }

    public static void updateScreenSize() {

        // Requires EvnoLia.instance to be set.
        Display display = EvnoLia.instance.getWindowManager().getDefaultDisplay();

        // Sizes come in the current orientation and are swapped below, so an 800 by 480 landscape
        // display gives a width of 480 and a height of 800.
        screenWidth = display.getWidth();
        screenHeight = display.getHeight();

        // screenHeight holds the larger dimension
        if (screenHeight <= screenWidth) {
            int tmp = screenHeight;
            screenHeight = screenWidth;
            screenWidth = tmp;
        }

        // Motorola devices reporting 854 are treated as 800
        if (Build.MANUFACTURER.equalsIgnoreCase("Motorola")) {
            if (screenHeight == 854) {
                screenHeight = 800;
            }
        }

        // Canvas sizes copy the screen size in portrait order.
        VlcRemote.canvasHeight = VlcRemote.screenHeight;
        VlcRemote.canvasWidth = VlcRemote.screenWidth;
    }

    public final void startPolling() {
        // Removing any queued poll first keeps repeated starts from running several pollers at
        // once.
        stopPolling();
        this.handler.post(this.statusPoller);
    }

    public final void stopPolling() {
        this.handler.removeCallbacks(this.statusPoller);
    }

    /**
     * Built during field initialisation, which runs before the constructor assigns handler.
     */
    public Runnable statusPoller = new RefreshTask(this);
}
