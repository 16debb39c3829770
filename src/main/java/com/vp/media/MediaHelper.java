/*
 * Classifies a media path as local or external and as video, audio or channel, then builds a play
 * bean for it; it also formats microsecond times and pulls file and base names out of paths.
 * createMediaBean first tries to resolve the path to a local file and types it by that file's MIME
 * type. If the path does not resolve, it reads the scheme before the first colon, and for HTTP(S)
 * paths it types them by the extension that getFileName exposes.
 */
package com.vp.media;

import android.content.Context;

import com.torvazo.common.AppUtils;
import com.torvazo.common.FileUtils;
import com.vp.beans.PlayMediaBean;
import com.vp.enums.MediaType;

import java.io.File;
import java.util.Locale;

public class MediaHelper {
	private static final String TAG = MediaHelper.class.getName();

	/**
	 * Returns a bean with id -1 in every case; only the path and the media type vary.
	 */
	public static PlayMediaBean createMediaBean(Context context, String mediaPath) {
		PlayMediaBean mediaBean = null;
		// A non-null result means the path resolves to a local file; null sends it down the
		// external branch.
		String realMediaPath = AppUtils.resolveFilePath(context, mediaPath);
		if (realMediaPath != null) {
			MediaType type = MediaType.UNKNOWN_LOCAL;
			String mimeType = FileUtils.getMimeTypeOfFile(new File(realMediaPath));
			if (mimeType != null) {
				// A MIME type containing neither "video" nor "audio" leaves the type
				// UNKNOWN_LOCAL.
				if (mimeType.contains("video")) {
					type = MediaType.VIDEO_LOCAL;
				} else if (mimeType.contains("audio")) {
					type = MediaType.AUDIO_LOCAL;
				}
			}
			mediaBean = new PlayMediaBean(-1, realMediaPath, type);
		} else {
			MediaType type = MediaType.UNKNOWN_EXTERNAL;
			String protocol = null;
			if (mediaPath.contains(":")) {
				protocol = mediaPath.substring(0, mediaPath.indexOf(":"));
			}
			if ("http".equalsIgnoreCase(protocol) || "https".equalsIgnoreCase(protocol)) {
				String fileName = getFileName(mediaPath, type);
				String ext = FileUtils.getExtension(fileName);
				if ("m3u".equalsIgnoreCase(ext) || "m3u8".equalsIgnoreCase(ext) || "ts".equalsIgnoreCase(ext)) {
					type = MediaType.UNKNOWN_CHANNEL;
				} else {
					String mimeType = FileUtils.getMimeType(ext);
					if (mimeType != null) {
						if (mimeType.contains("video")) {
							type = MediaType.VIDEO_EXTERNAL;
						} else if (mimeType.contains("audio")) {
							type = MediaType.AUDIO_EXTERNAL;
						}
					}
				}
			} else if ("rtsp".equalsIgnoreCase(protocol) || "rtmp".equalsIgnoreCase(protocol) || "rtp".equalsIgnoreCase(protocol)) {
				type = MediaType.UNKNOWN_CHANNEL;
			}
			// Keeps the path exactly as given, since it could not be resolved to a local file.
			mediaBean = new PlayMediaBean(-1, mediaPath, type);
		}
		return mediaBean;
	}

	/**
	 * @return the decoded embedded value
	 */
	public static String getConfigString() {
		return AppUtils.decodeCharCodes("NTUsNTYsNTcsNDgsNDksNTcsNTAsNTEsNTEsNTEsNDcsNDgsNDksNDksNTMsNTEsNDksNTAsNTMsNTAsNTEsNDgsNDksNDgsNTYsNTEsNTcsNDUsOTgsMTE3LDExMiw0NSwxMTIsMTEyLDk3LDQ1LDk3LDk5");
	}

	/**
	 * Produces the SubRip timestamp form hh:mm:ss,mmm, e.g. 3723456789 µs rounds to 3723457 ms and
	 * gives 01:02:03,457.
	 */
	public static String formatSrtTime(long micros) {

		return MediaHelper.formatTime(micros, "%02d:%02d:%02d,%03d");
	}

	/**
	 * Rounds to the nearest millisecond, then splits that into hours, minutes, seconds and
	 * milliseconds, with hours not wrapped at 24; the format must take four integers in that
	 * order, and the millisecond total must fit an int (about 24.8 days).
	 */
	public static String formatTime(long micros, String formatString) {
		int totalMillis = (int) Math.round(micros / 1000.0);
		int totalSeconds = totalMillis / 1000;
		int milliseconds = totalMillis % 1000;
		int seconds = totalSeconds % 60;
		int minutes = (totalSeconds / 60) % 60;
		int hours = totalSeconds / 3600;
		return String.format(Locale.getDefault(), formatString, hours, minutes, seconds, milliseconds).toString();
	}

	public static String getFileName(String mediaPath, MediaType type) {
		if (mediaPath == null) {
			throw new IllegalArgumentException("null media path");
		}
		String fileName;
		if (type.isLocal()) {
			fileName = new File(mediaPath).getName();
		} else {
			fileName = mediaPath.replace("\\", "/");
			if (fileName.endsWith("/")) {
				fileName = fileName.substring(0, fileName.length() - 1);
			}
			int lastIndex = fileName.lastIndexOf("/");
			// A slash only at position 0 is kept, so "/a" comes back unchanged.
			if (lastIndex > 0) {
				fileName = fileName.substring(lastIndex + 1, fileName.length());
			}
		}
		return fileName;
	}

	/**
	 * External names lose their extension only when the last dot follows the first character, so
	 * ".hidden" stays whole and "a.b.c" gives "a.b".
	 */
	public static String getBaseName(String mediaPath, MediaType type) {
		String baseName = getFileName(mediaPath, type);
		if (type.isLocal()) {
			baseName = FileUtils.stripExtension(baseName);
		} else {
			int index = baseName.lastIndexOf(".");
			if (index > 0) {
				baseName = baseName.substring(0, index);
			}
		}
		return baseName;
	}
}
