/*
 * Resolves an audio file path to its album art in three layers. queryAlbumId looks up the album id
 * in the MediaStore. getAlbumArtUri turns a positive id into a content URI under
 * AppUtils.ALBUM_ART_URI. getAlbumArtBitmap loads that URI into a bitmap. Each layer returns -1 or
 * null when nothing is found.
 */
package com.torvazo.common;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.MediaStore.Audio.AudioColumns;

public class AlbumArtUtils {

	public static long queryAlbumId(Context context, String fileName) {
		long id = -1;
		ContentResolver resolver = context.getContentResolver();
		Uri mediaUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
		// Matches only music rows whose stored path equals fileName exactly; with several matches,
		// only the first row's album id is kept.
		Cursor cursor = resolver.query(mediaUri, null, "is_music=1 and _data=?", new String[] { fileName }, null);
		if (cursor != null) {
			try {
				if (cursor.moveToFirst()) {
					id = cursor.getLong(cursor.getColumnIndexOrThrow(AudioColumns.ALBUM_ID));
				}
			} finally {
				cursor.close();
			}
		}

		return id;
	}

	public static Uri getAlbumArtUri(Context context, String fileName) {
		Uri uri = null;
		long id = queryAlbumId(context, fileName);
		if (id > 0) {
			uri = ContentUris.withAppendedId(AppUtils.ALBUM_ART_URI, id);
		}
		return uri;
	}
	
	public static Bitmap getAlbumArtBitmap(Context context, String fileName) {
		Bitmap result = null;
		Uri uri = getAlbumArtUri(context, fileName);
		if (uri != null) {
			try {
				// Any exception while loading is swallowed and leaves the result null.
				result = MediaStore.Images.Media.getBitmap(context.getContentResolver(), uri);
			} catch (Exception e) { }
		}
		return result;
	}
}
