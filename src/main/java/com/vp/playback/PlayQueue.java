/*
 * Holds the play queue for the UI: list id -1 means a list kept in memory, capped at 30 items by
 * addMedia, and any other id means a saved playlist read from PlayerDatabase. The selected list id
 * and play position are stored as config entries, so they outlast the process. Media and playlist
 * loads run on background threads through the starter classes, which use the two static flags to
 * run one load at a time and to cut a running one short.
 */
package com.vp.playback;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.torvazo.common.AppUtils;
import com.torvazo.common.UiHandler;
import com.torvazo.common.beans.ConfigEntry;
import com.torvazo.common.beans.Flag;
import com.vp.beans.PlayListBean;
import com.vp.beans.PlayMediaBean;
import com.vp.database.PlayerDatabase;
import com.vp.enums.MediaType;
import com.vp.enums.SettingKey;

import java.util.ArrayList;
import java.util.List;

public class PlayQueue {

    private static PlayQueue instance;
    /**
     * Static, so every starter and worker shares them: pendingRequests asks a running load to
     * stop, and loadingFlag is held while a load runs.
     */
    static Flag pendingRequests = new Flag();
    static Flag loadingFlag = new Flag();

    final PlayerDatabase database;
    final UiHandler handler;
    private final Context context;
    private final List<PlayMediaBean> mediaItems;
    private int currentListId;

    private PlayQueue(Context context) {
        this.context = context;
        database = PlayerDatabase.getInstance(context);
        handler = new UiHandler(context);
        mediaItems = new ArrayList<PlayMediaBean>();
        // Reads the saved list selection, defaulting to -1, the in-memory list.
        currentListId = database.getConfig(SettingKey.SELECTED_PLAY_LIST.code).getInt(-1);
    }

    public static PlayQueue getInstance(Context context) {
        if (instance == null) {
            instance = new PlayQueue(context);
        }
        return instance;
    }

    /**
     * Raises the stop request without waiting; it stays raised until the next starter lowers it.
     */
    public static void cancelPending() {
        pendingRequests.setEnabled(true);
    }

    public int getCurrentListId() {
        return currentListId;
    }

    /**
     * Returns null for a negative position or for one past the end of the in-memory list; saved
     * lists give null when no row has that position.
     */
    public PlayMediaBean getMedia(int listId, int position) {
        PlayMediaBean media = null;
        if (position >= 0) {
            if (listId != -1) {
                media = database.getMedia(listId, position);
            } else if (position < mediaItems.size()) {
                media = mediaItems.get(position);
            }
        }
        return media;
    }

    public PlayMediaBean addMedia(String path, MediaType type) {
        // At 30 items the oldest is dropped and the rest renumbered. The copy holds the same bean
        // objects, so setPosition changes the beans in mediaItems: of 30 items, item 0 goes, the
        // other 29 become 0 to 28, and the new bean gets position 29.
        if (mediaItems.size() >= 30) {
            mediaItems.remove(0);
            List<PlayMediaBean> copyItems = new ArrayList<PlayMediaBean>(mediaItems);
            for (int i = 0; i < copyItems.size(); i++) {
                copyItems.get(i).setPosition(i);
            }
        }
        PlayMediaBean bean = new PlayMediaBean(mediaItems.size(), path, type);
        mediaItems.add(bean);
        return bean;
    }

    public void setCurrentListId(int currentListId) {
        database.saveConfig(new ConfigEntry(SettingKey.SELECTED_PLAY_LIST.code, currentListId));
        this.currentListId = currentListId;
    }

    public void loadMediaAsync(int listId, MediaListener callback) {
        new Thread(new MediaListStarter(this, listId, callback)).start();
    }

    /**
     * Clears the list first, then writes the new beans; an empty input just leaves the list
     * cleared.
     */
    public void replaceMedia(int listId, List<PlayMediaBean> medias) {
        clearMedia(listId);
        if (!medias.isEmpty()) {
            if (listId != -1) {
                database.replacePlayMedia(listId, medias);
            } else {
                mediaItems.addAll(medias);
            }
        }
    }

    /**
     * Looks up a local file's duration in MediaStore by its path and stores it, formatted, as the
     * bean's subtitle; other media types throw, and a missing row leaves the subtitle as it was.
     */
    public void loadDuration(PlayMediaBean bean) {
        Uri uri;
        String[] projection;
        if (bean.getMediaType() == MediaType.VIDEO_LOCAL) {
            uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
            projection = new String[]{MediaStore.Video.VideoColumns.DURATION};
        } else if (bean.getMediaType() == MediaType.AUDIO_LOCAL) {
            uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
            projection = new String[]{MediaStore.Audio.AudioColumns.DURATION};
        } else {
            throw new IllegalArgumentException("Invalid media type: " + bean.getMediaType());
        }

        Cursor cursor = context.getContentResolver().query(
                uri, projection, MediaStore.Video.VideoColumns.DATA + "=?", new String[]{bean.getPath()}, null);
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    long duration = cursor.getLong(cursor.getColumnIndexOrThrow(projection[0]));
                    bean.setSubtitle(AppUtils.formatDuration((int) duration));
                }
            } finally {
                cursor.close();
            }
        }
    }

    public void loadPlayListsAsync(PlayListListener callback) {
        new Thread(new PlayListsStarter(this, callback)).start();
    }

    public boolean hasPlayList(String name) {
        return database.playListExists(name);
    }

    public PlayListBean createPlayList(String name) {
        int id = database.insertPlayList(name);
        return new PlayListBean(id, name);
    }

    public List getCurrentMediaList() {
        return getMediaList(currentListId);
    }

    public void deletePlayList(int listId) {
        database.deletePlayList(listId);
    }

    /**
     * A saved position of -1, the default, makes getMedia return null.
     */
    public PlayMediaBean getCurrentMedia() {
        int position = database.getConfig(SettingKey.PLAY_POSITION.code).getInt(-1);
        return getMedia(currentListId, position);
    }

    /**
     * For -1 this is the live mediaItems list itself, so callers share its later changes.
     */
    public List getMediaList(int listId) {
        return listId != -1 ? database.getPlayMediaList(listId) : mediaItems;
    }

    public void clearMedia(int listId) {
        if (listId != -1) {
            database.deletePlayMedia(listId);
        } else {
            mediaItems.clear();
        }
    }
}
