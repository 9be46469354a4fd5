/*
 * One static ServerSocket is shared: open() binds it lazily, and close() forgets it only while it
 * is still the current one, so a socket bound early by EvnoLia.startServer is the one run()
 * accepts on. run() hands each connection to a new thread. That thread reads the request line and
 * headers, maps the last path segment to a served file, writes a header and the bytes, and closes
 * the socket.
 */
package com.evnolia.vlcdirectpro;

import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLConnection;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Serves the phone's streamed files to VLC on port 4444: GET /<id> answers the file that
 * EvnoLia.streamedFiles holds under id, whole or, for a Range request, just the asked part.
 * HttpServerService ends it by clearing running and then requesting http://127.0.0.1:4444/.
 * EvnoLia.startServer opens the port before VLC is told a phone URL; the thread accepts on that
 * socket (or opens it when none is open) and closes it when it ends.
 */
final class HttpServer extends Thread {
	static final int PORT = 4444;

	volatile boolean running = true;

	private static final Pattern RANGE = Pattern.compile("bytes=(\\d*)-(\\d*)");

	private static ServerSocket openSocket = null;

	/**
	 * Synchronized with close, so PORT is never bound twice here; later calls get the already open
	 * socket.
	 */
	static synchronized ServerSocket open() throws IOException {
		if (openSocket == null) {
			openSocket = new ServerSocket(PORT);
		}
		return openSocket;
	}

	private static synchronized void close(ServerSocket serverSocket) {
		// Only the registered socket is forgotten, so one opened after this one stays in place.
		if (openSocket == serverSocket) {
			openSocket = null;
		}
		try {
			serverSocket.close();
		} catch (IOException e) {
		}
	}

	@Override
	public final void run() {
		ServerSocket serverSocket = null;
		try {
			serverSocket = open();
			while (running) {
				final Socket socket = serverSocket.accept();
				// accept blocks, so a cleared flag is seen only when the next connection arrives;
				// that connection is closed unanswered.
				if (!running) {
					socket.close();
					break;
				}
				// Each request gets its own thread, so VLC can seek while a download runs.
				new Thread() {
					@Override
					public void run() {
						serve(socket);
					}
				}.start();
			}
		} catch (IOException e) {
			Log.i("EVNOLIA", "HttpServer: " + e);
		} finally {
			if (serverSocket != null) {
				close(serverSocket);
			}
		}
	}

	private static void serve(Socket socket) {
		try {
			BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), "ISO-8859-1"));
			String requestLine = in.readLine();
			String range = null;
			// Headers end at the blank line or at end of stream. If Range is repeated, the last
			// one wins.
			for (String line = in.readLine(); line != null && line.length() > 0; line = in.readLine()) {
				if (line.toLowerCase().startsWith("range:")) {
					range = line.substring(6).trim();
				}
			}
			OutputStream out = socket.getOutputStream();
			File file = null;
			if (requestLine != null) {
				String[] parts = requestLine.split(" ");
				// Example: "GET /7 HTTP/1.1" gives "/7" and id "7", and "GET /a/7" gives "7" too.
				// A line with no space gives "".
				String id = parts.length > 1 ? parts[1].substring(parts[1].lastIndexOf('/') + 1) : "";
				if (MediaUtils.isInteger(id)) {
					String path = EvnoLia.streamedFiles.get(Integer.valueOf(id));
					// Unknown ids and paths that are no longer plain files both end in a 404 with
					// an empty body.
					if (path != null && new File(path).isFile()) {
						file = new File(path);
					}
				}
			}
			if (file == null) {
				writeHeader(out, "404 Not Found", "text/plain", 0, null);
			} else {
				sendFile(out, file, range);
			}
			out.flush();
		} catch (IOException e) {
			// VLC closed the connection, e.g. to seek elsewhere.
		} finally {
			try {
				socket.close();
			} catch (IOException e) {
			}
		}
	}

	/**
	 * A Range of "bytes=a-b", "bytes=a-" or "bytes=-n" gets 206 with that part; one that starts
	 * past the end gets 416, and anything else the whole file with 200.
	 */
	private static void sendFile(OutputStream out, File file, String range) throws IOException {
		long length = file.length();
		long start = 0;
		long end = length - 1;
		String status = "200 OK";
		Matcher matcher = range == null ? null : RANGE.matcher(range);
		// A value that does not fit the pattern, such as several ranges, or "bytes=-" with both
		// numbers empty, falls through to the whole file with 200.
		if (matcher != null && matcher.matches() && !(matcher.group(1) + matcher.group(2)).equals("")) {
			if (matcher.group(1).equals("")) {
				// Suffix form with a length of 1000: "bytes=-100" gives 900 to 999, and
				// "bytes=-5000" clamps to 0 to 999.
				start = Math.max(0, length - Long.parseLong(matcher.group(2)));
			} else {
				start = Long.parseLong(matcher.group(1));
				if (!matcher.group(2).equals("")) {
					// An end past the file is cut to length - 1: "bytes=500-2000" gives 500 to
					// 999.
					end = Math.min(end, Long.parseLong(matcher.group(2)));
				}
			}
			if (start >= length || start > end) {
				writeHeader(out, "416 Range Not Satisfiable", "text/plain", 0, "bytes */" + length);
				return;
			}
			status = "206 Partial Content";
		}
		String type = URLConnection.guessContentTypeFromName(file.getName());
		// Content-Length is end - start + 1. An empty file without a Range gets 200 with length 0,
		// since end is -1.
		writeHeader(out, status, type == null ? "application/octet-stream" : type, end - start + 1,
				status.startsWith("206") ? "bytes " + start + "-" + end + "/" + length : null);
		RandomAccessFile input = new RandomAccessFile(file, "r");
		try {
			input.seek(start);
			byte[] buffer = new byte[16384];
			long left = end - start + 1;
			while (left > 0) {
				// Each read asks for at most 16384 bytes and never more than left, so no byte past
				// end is sent.
				int read = input.read(buffer, 0, (int) Math.min(buffer.length, left));
				if (read < 0) {
					break;
				}
				out.write(buffer, 0, read);
				left -= read;
			}
		} finally {
			input.close();
		}
	}

	private static void writeHeader(OutputStream out, String status, String type, long length,
			String contentRange) throws IOException {
		StringBuilder header = new StringBuilder("HTTP/1.1 " + status + "\r\n");
		header.append("Content-Type: " + type + "\r\n");
		header.append("Content-Length: " + length + "\r\n");
		header.append("Accept-Ranges: bytes\r\n");
		if (contentRange != null) {
			header.append("Content-Range: " + contentRange + "\r\n");
		}
		header.append("Connection: close\r\n\r\n");
		out.write(header.toString().getBytes("ISO-8859-1"));
	}
}
