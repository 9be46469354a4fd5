/*
 * Static helpers shared by the app's screens: building an image library grouped by folder from
 * MediaStore, opening and reading HTTP pages with short timeouts, finding the device's IPv4
 * address, formatting durations, classifying files by extension and checking a serial against a
 * license id. None of the methods keep state between calls, apart from what they write into the
 * MediaLibrary passed to loadImages. Network and parsing failures are swallowed and reported
 * through return values such as null, an empty string or false, so callers must check those rather
 * than catch exceptions.
 */
package com.evnolia.vlcdirectpro;

import android.app.Activity;
import android.database.Cursor;
import android.provider.MediaStore;
import android.provider.MediaStore.Images.ImageColumns;
import android.provider.MediaStore.MediaColumns;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.math.BigInteger;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.URL;
import java.net.URLConnection;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Enumeration;

public final class MediaUtils {
	/**
	 * Walks every external image in title order and adds it to the library under its parent
	 * folder; the library passed in is reused, or a new one is made when it is null.
	 */
	public static MediaLibrary loadImages(Activity activity, MediaLibrary library) {
		final String[] proj = new String[6];
		proj[0] = ImageColumns._ID;
		proj[1] = ImageColumns.TITLE;
		proj[2] = ImageColumns.DATE_TAKEN;
		proj[3] = ImageColumns.DISPLAY_NAME;
		proj[4] = ImageColumns.DESCRIPTION;
		proj[5] = MediaColumns.DATA;

		// managedQuery ties the cursor's lifecycle to the activity, so the method must be called
		// with a live activity.
		Cursor mediaCursor = activity.managedQuery(
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				proj, null, null, ImageColumns.TITLE);

		if (library == null) {
			library = new MediaLibrary();
		}
		
		// Only count is reset; folders, itemMaps and itemLists keep earlier entries when a library
		// is reused.
		library.count = 0;

		if (mediaCursor != null) {
			mediaCursor.moveToFirst();
			while (!mediaCursor.isAfterLast()) {
				final File imgFile = new File(mediaCursor.getString(mediaCursor.getColumnIndex(MediaColumns.DATA)));
				final String maskedpath = imgFile.getAbsolutePath();
				// The fifth argument is column 0 of the projection, which is _ID again; the last
				// argument, 3, is the value getMediaType gives image files.
				final MediaItem item = new MediaItem(mediaCursor.getInt(mediaCursor.getColumnIndex(ImageColumns._ID)), 
						maskedpath,
						mediaCursor.getString(mediaCursor.getColumnIndex(ImageColumns.DATE_TAKEN)),
						mediaCursor.getString(mediaCursor.getColumnIndex(ImageColumns.TITLE)),
						mediaCursor.getLong(0),
						mediaCursor.getString(mediaCursor.getColumnIndex(ImageColumns.DESCRIPTION)), 
						0L, 
						3);
				
				// Positions are 1-based in cursor order: the first image gets 1, the tenth gets
				// 10.
				library.count++;
				item.position = library.count;

				// A file with no parent is filed under "/".
				File parent = imgFile.getParentFile();
				String dirName = "/";
				if(parent != null) {
					dirName = parent.getAbsolutePath();
				}
				// The first image seen in a folder creates its map, its list and its entry in
				// folders together, so the three stay in step and folders holds each folder once.
				if(!library.itemMaps.containsKey(dirName)) {
					library.itemMaps.put(dirName, new ItemHashMap());
					library.folders.add(dirName);
					library.itemLists.put(dirName, new ItemArrayList());
				}
				((ItemHashMap) library.itemMaps.get(dirName)).put(item.path, item);
				((ItemArrayList) library.itemLists.get(dirName)).add(item);
				
				mediaCursor.moveToNext();
			}
		}		
		return(library);
	}

	/**
	 * Returns the response stream, or null on any failure, including a bad URL or a timeout.
	 */
	public static InputStream openStream(String url) {
		URL mediaUrl;
		InputStream is = null;
		try {
			mediaUrl = new URL(url);
			URLConnection conn = mediaUrl.openConnection();
			// Both timeouts are 1000 ms, so a slow server makes this return null quickly rather
			// than block.
			conn.setConnectTimeout(1000);
			conn.setReadTimeout(1000);
			is = conn.getInputStream();
		} catch (Exception e) {
			// do nothing in case of error, return null instead
		}
		return (is);
	}

	/**
	 * Returns the first address that is neither loopback nor contains ":", which rules out IPv6
	 * and leaves IPv4, such as a Wi-Fi address.
	 */
	public static String getLocalIpAddress() {
		try {
			for (Enumeration<NetworkInterface> en = NetworkInterface
					.getNetworkInterfaces(); en.hasMoreElements();) {
				NetworkInterface intf = en.nextElement();
				for (Enumeration<InetAddress> enumIpAddr = intf
						.getInetAddresses(); enumIpAddr.hasMoreElements();) {
					InetAddress inetAddress = enumIpAddr.nextElement();
					if (!inetAddress.isLoopbackAddress()
							&& !inetAddress.getHostAddress().toString()
									.contains(":")) {
						return inetAddress.getHostAddress().toString();
					}
				}
			}
		} catch (SocketException ex) {
		}
		// Reached when no interface has such an address, or when listing interfaces throws.
		return null;
	}

	public static String formatDuration(long milis) {

		// Example: 3725000 ms gives 1 hour, 2 minutes and 5 seconds, formatted as "1:02:05"; 65000
		// ms gives "1:05".
		long hours = milis / 3600000;
		long minutes = (milis % 3600000) / 60000;
		long seconds = ((milis % 3600000) % 60000) / 1000;

		String result = "";

		// Hours appear only when non-zero, and then minutes are padded to two digits.
		if (hours > 0) {
			result += "" + hours;
			result += ":";
			if (minutes < 10) {
				result += "0";
			}
		}

		result += "" + minutes;
		result += ":";

		// Seconds are always two digits.
		if (seconds >= 10) {
			result += "" + seconds;
		} else {
			result += "0" + seconds;
		}

		return result;
	}

	/**
	 * Reads the whole page as one string with line breaks removed; returns "" when the connection
	 * cannot be made or reading fails.
	 */
	public static String fetchPage(String localURL, int timeout) {
        String page = "";
        int retries = 0;
        HttpURLConnection connection = null;

        try {
            URL url;
            InputStream in;

            url = new URL(localURL);
            connection = (HttpURLConnection) url.openConnection();

            // A timeout of zero or less keeps the connection's default timeouts; otherwise the
            // connect timeout is the argument and the read timeout is VlcRemote.statusTimeout.
            if (timeout > 0) {
                connection.setConnectTimeout(timeout);
                connection.setReadTimeout(VlcRemote.statusTimeout);
            }

            retries = 0;

            // Only a NullPointerException is retried, with a 3 ms pause; after the third failed
            // try the empty page is returned, while any other exception falls to the outer catch.
            while (true) {
                try {
                    connection.connect();
                    in = connection.getInputStream();
                    break;
                } catch (NullPointerException ex5) {
                    try {
                        Thread.sleep(3);
                    } catch (InterruptedException ex4) {
                    }
                    retries++;
                    if (retries > 2) {
                        return (page);
                    }
                    continue;
                }
            }
            // readLine strips line terminators, so "a\nb" comes back as "ab".
            if (in != null) {
                BufferedReader br = new BufferedReader(new InputStreamReader(in));
                StringBuffer buffer = new StringBuffer("");
                String line = br.readLine();
                while (line != null) {
                    buffer = buffer.append(line);
                    line = br.readLine();
                }
                page = buffer.toString();
                br.close();
                in.close();
                connection.disconnect();
            }
        } catch (Exception ex) {
        	// Failures are only logged, and the caller sees the empty or partly filled page
        	// variable, which is still "" because page is assigned only after a full read.
        	Log.i("EVNOLIA", ex.toString());
        	// A failed read still releases the connection.
        	if (connection != null) {
        		connection.disconnect();
        	}
        }
        return (page);
    }
	
	/**
	 * True only when the MD5 of the serial with "EVNOLIA" appended, as lower-case hex, equals id
	 * ignoring case.
	 */
	public static boolean checkLicense(String serial, String id) {
		boolean result = false;		
		String entered = md5(serial + "EVNOLIA");
		if(entered.equalsIgnoreCase(id)) {
			result = true;
		}		
		return(result);
	}

    // Returns 2 for audio, 1 for video, 3 for images and 0 for anything else.
    static int getMediaType(String filePath) {
        // Stays 0 for a path with no matching extension.
        int pos = 0;
        final String filePathLower = filePath.toLowerCase();
        // Matching is on the end of the whole path and ignores case, so "Song.MP3" gives 2; apart
        // from ".ts", no dot is required.
        if (filePathLower.endsWith("mp3") 
        	|| filePathLower.endsWith("wma") 
        	|| filePathLower.endsWith("wav")) {
            pos = 2;
        } else if (filePathLower.toLowerCase().endsWith("mp4") 
            	|| filePathLower.toLowerCase().endsWith("avi")
                || filePathLower.toLowerCase().endsWith("rmvb") 
                || filePathLower.toLowerCase().endsWith("3gp")
                || filePathLower.toLowerCase().endsWith("mkv") 
                || filePathLower.toLowerCase().endsWith("divx")
                || filePathLower.toLowerCase().endsWith("flv") 
                || filePathLower.toLowerCase().endsWith("mpg")
                || filePathLower.toLowerCase().endsWith("mpeg")
                || filePathLower.toLowerCase().endsWith("m4v") 
                || filePathLower.toLowerCase().endsWith(".ts") 
                || filePathLower.toLowerCase().endsWith("wmv")  
                || filePathLower.toLowerCase().endsWith("mov")  
                || filePathLower.toLowerCase().endsWith("vob")) {
            pos = 1;
        } else if(filePathLower.toLowerCase().endsWith("jpg") 
        		|| filePathLower.toLowerCase().endsWith("png") 
        		|| filePathLower.toLowerCase().endsWith("bmp") 
        		|| filePathLower.toLowerCase().endsWith("gif") 
        		|| filePathLower.toLowerCase().endsWith("tiff")) {
            pos = 3;
        }
        return pos;
    }
    
    /**
     * True only if parseInt accepts the text as a signed 32-bit value: "42" and "-7" pass, while
     * "3000000000", "4.5", "" and null give false.
     */
    public static boolean isInteger( String input )  {
        boolean retval = false;
    	try {
       		Integer.parseInt( input );
       		retval = true;
    	} catch( NumberFormatException ex ) {
       		
    	}
        return(retval);
    }

	/**
	 * Hashes the string's bytes and returns the digest as hexadecimal of a positive BigInteger.
	 */
	private static String md5(String value) {
		MessageDigest digest = null;
		try {
			digest = MessageDigest.getInstance("MD5");
		} catch (NoSuchAlgorithmException e) {
			Log.e("EVNOLIA", "NO SUCH ALGORITHM");
		}
		// The length passed is the string's character count, so it matches the byte count only
		// when each character encodes to one byte.
		digest.update(value.getBytes(), 0, value.length());
		return new BigInteger(1, digest.digest()).toString(16);
	}
}
