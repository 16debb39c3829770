/*
 * Runs one MediaStore query for local video or audio on its own thread and streams matching rows
 * to a LocalMediaListener. LocalMediaLauncher raises the static busy flag before starting it. The
 * task sends a start callback, then one item callback per row whose title contains the keyword and
 * whose path is not blank, then an end callback before clearing busy. LocalMediaManager.cancelFlag
 * is polled per row, so a newer search can stop this one.
 */
package com.vp.playback;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Message;
import android.provider.MediaStore;

import com.torvazo.common.AppUtils;
import com.torvazo.common.FileUtils;
import com.vp.beans.LocalMediaBean;
import com.vp.enums.MediaType;

import java.io.File;
import java.util.Locale;

/**
 * Task that searches local media database and passes results to a {@link LocalMediaListener}.
 */
class LocalMediaQueryTask extends Thread {

    /************************************************************
     * Constructor
     ***********************************************************/

    public LocalMediaQueryTask(final LocalMediaManager owner, MediaType type, String keyword, LocalMediaListener listener) {
        this.owner = owner;
        this.type = type;
        this.keyword = keyword;
        this.listener = listener;
    }


    /************************************************************
     * Thread method
     ***********************************************************/

    @Override
    public void run() {
        // The launcher raised the busy flag before starting this task; the finally block clears it.
        try {
            //query media store
            ContentResolver resolver = owner.context.getContentResolver();
            Uri contentUri;
            // Any type other than VIDEO_LOCAL takes the audio branch; LocalMediaManager.search
            // only lets the two local types through.
            boolean isVideo = type == MediaType.VIDEO_LOCAL;
            String[] projection;
            // Both projections share the column order id, title, mime, duration, data, which the
            // loop reads by index; only the audio projection adds album id at index 5.
            if (isVideo) {
                contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                projection = new String[]{MediaStore.Video.Media._ID, MediaStore.Video.Media.TITLE, MediaStore.Video.Media.MIME_TYPE, MediaStore.Video.Media.DURATION, MediaStore.Video.Media.DATA};
            } else {
                contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                projection = new String[]{MediaStore.Audio.Media._ID, MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media.MIME_TYPE, MediaStore.Audio.Media.DURATION, MediaStore.Audio.Media.DATA, MediaStore.Audio.Media.ALBUM_ID};
            }
            // With no selection and no sort order, the whole collection is read, and the loop
            // below filters by keyword.
            Cursor cursor = resolver.query(contentUri, projection, null, null, null);

            //inform UI of start
            Message msg = owner.handler.obtainMessage(1, new LocalMediaQueryStartCallback(this));
            msg.sendToTarget();

            //pass results to UI
            if (cursor != null) {
                // The inner finally closes the cursor on a cancel break, at the end of the rows,
                // or on an exception.
                try {
                    while (cursor.moveToNext()) {
                        // Checked before each row, so a cancel stops the search after at most the
                        // row in progress.
                        if (LocalMediaManager.cancelFlag.isEnabled()) {
                            break;
                        }

                        //get title
                        String title = cursor.getString(cursor.getColumnIndexOrThrow(projection[1]));

                        //pick files containing given keywords
                        if (!AppUtils.isBlank(keyword)) {
                            // A case-insensitive substring match in the default locale: keyword
                            // "Cat" matches the title "My cat video". A blank keyword matches
                            // every row.
                            if (!title.toLowerCase(Locale.getDefault()).contains(keyword.toLowerCase(Locale.getDefault()))) {
                                continue;
                            }
                        }

                        String path = cursor.getString(cursor.getColumnIndexOrThrow(projection[4]));
                        // Rows with a blank path are skipped before any bean is built.
                        if (AppUtils.isBlank(path)) {
                            continue;
                        }

                        //prepare media bean
                        long id = cursor.getLong(cursor.getColumnIndexOrThrow(projection[0]));
                        String mime = cursor.getString(cursor.getColumnIndexOrThrow(projection[2]));
                        // The duration column is cast to int before formatting; values beyond int
                        // range wrap.
                        String duration = AppUtils.formatDuration((int) cursor.getLong(cursor.getColumnIndexOrThrow(projection[3])));
                        File file = new File(path);
                        // The size comes from the file on disk, not from the MediaStore;
                        // File.length gives 0 for a missing file.
                        String size = FileUtils.formatSize(file.length(), null, 2);
                        // -1 marks video rows, which have no album; projection[5] exists only in
                        // the audio projection.
                        long albumId = -1;
                        if (type == MediaType.AUDIO_LOCAL) {
                            albumId = cursor.getLong(cursor.getColumnIndexOrThrow(projection[5]));
                        }
                        LocalMediaBean mediaBean = new LocalMediaBean(id, albumId, type, title, mime, size, duration, path);

                        //pass to UI
                        msg = owner.handler.obtainMessage(1, new LocalMediaItemCallback(this, mediaBean));
                        msg.sendToTarget();
                    }
                } finally {
                    cursor.close();
                }
            }
        } finally {
            //inform UI of finish
            final Message msg = owner.handler.obtainMessage(1, new LocalMediaQueryEndCallback(this));
            msg.sendToTarget();
            // Cleared last, after the end message is queued, so a waiting launcher starts the next
            // search only once this one has stopped sending.
            LocalMediaManager.busyFlag.setEnabled(false);//clear busy flag
        }
    }


    /************************************************************
     * Data
     ***********************************************************/

    //Actions/listeners
    final LocalMediaListener listener;

    //Conf
    private final MediaType type;
    private final String keyword;

    //Other
    final LocalMediaManager owner;

}
