/*
 * Tests PlayerDatabase on the Robolectric application context. reopen clears the private static
 * instance by reflection, so getInstance builds a new object over the database the app already
 * has, as after a restart. setUp starts every test with such a new instance. The tests cover
 * settings with their defaults, history with one row per path, play lists with unique names and
 * ordered items, and thumbnail rows that are replaced per path.
 */
package com.vp.database;

import static org.junit.Assert.*;

import android.content.Context;


import com.torvazo.common.beans.CacheEntry;
import com.torvazo.common.beans.ConfigEntry;
import com.vp.beans.HistMediaBean;
import com.vp.beans.PlayListBean;
import com.vp.beans.PlayMediaBean;
import com.vp.enums.MediaType;
import com.vp.enums.ReplayMode;
import com.vp.enums.SettingKey;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PlayerDatabaseTest {

    private Context context;
    private PlayerDatabase db;

    /** A new instance over the database file that the app already has, as after a restart. */
    static PlayerDatabase reopen(Context context) throws Exception {
        // This depends on the static field being named instance. If it is renamed, reflection
        // throws NoSuchFieldException.
        Field instance = PlayerDatabase.class.getDeclaredField("instance");
        instance.setAccessible(true);
        // The field is static, so the target object is null.
        instance.set(null, null);
        return PlayerDatabase.getInstance(context);
    }

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        db = reopen(context);
    }

    @Test
    public void settingsReadBackAcrossInstancesAndAbsentOnesGiveTheDefault() throws Exception {
        // The default false is passed in, so reading true means the fresh database stored true.
        assertTrue("a fresh database starts in hand mode", db.getConfig(SettingKey.HAND_STATE.code).getBoolean(false));
        db.saveConfig(new ConfigEntry(SettingKey.HAND_STATE.code, false));
        db.saveConfig(new ConfigEntry(SettingKey.POPUP_SIZE.code, "460x400"));
        db.saveConfig(new ConfigEntry(SettingKey.REPLAY_MODE.code, ReplayMode.ALL.code));

        PlayerDatabase again = reopen(context);
        assertNotSame(db, again);
        assertFalse(again.getConfig(SettingKey.HAND_STATE.code).getBoolean(true));
        assertEquals("460x400", again.getConfig(SettingKey.POPUP_SIZE.code).getString(null));
        assertEquals(ReplayMode.ALL.code, again.getConfig(SettingKey.REPLAY_MODE.code).getInt(-1));
        // A setting never saved returns the default passed in, here 7.
        assertEquals(7, again.getConfig(SettingKey.SHUFFLE.code).getInt(7));
        // A code 100 above POPUP_SIZE's has no saved row, so the default null comes back.
        assertNull(again.getConfig(SettingKey.POPUP_SIZE.code + 100).getString(null));
        // "460x400" doesn't read as an int, so the default -1 is returned.
        assertEquals(-1, again.getConfig(SettingKey.POPUP_SIZE.code).getInt(-1));
    }

    @Test
    public void historyKeepsOneRowPerPathNewestFirst() {
        db.saveHistory(new HistMediaBean("/a.mp4", MediaType.VIDEO_LOCAL, new Date(1000)));
        db.saveHistory(new HistMediaBean("/b.mp3", MediaType.AUDIO_LOCAL, new Date(2000)));
        // Saving /a.mp4 again leaves one row for that path, now dated 3000, and newest first puts
        // it before /b.mp3 at 2000.
        db.saveHistory(new HistMediaBean("/a.mp4", MediaType.VIDEO_LOCAL, new Date(3000)));
        List<HistMediaBean> history = db.getHistory();
        assertEquals(2, db.getHistoryCount());
        assertEquals("/a.mp4", history.get(0).getPath());
        assertEquals(3000, history.get(0).getDate().getTime());
        assertEquals(MediaType.AUDIO_LOCAL, history.get(1).getType());

        // /b.mp3, dated 2000, is the oldest, so it is the row removed.
        db.deleteOldestHistory();
        assertFalse(db.historyExists("/b.mp3"));
        assertTrue(db.historyExists("/a.mp4"));
        db.deleteHistory("/a.mp4");
        assertEquals(0, db.getHistoryCount());
        // Deleting the oldest row of an empty history is expected to pass without an error.
        db.deleteOldestHistory();

        db.saveHistory(new HistMediaBean("/c.mp4", MediaType.VIDEO_LOCAL, new Date()));
        db.clearHistory();
        assertTrue(db.getHistory().isEmpty());
    }

    @Test
    public void playListsRefuseDuplicateNamesAndKeepTheirItemsInOrder() {
        int listId = db.insertPlayList("Road");
        assertTrue(listId > 0);
        // A duplicate name is refused with -1.
        assertEquals(-1, db.insertPlayList("Road"));
        assertTrue(db.playListExists("Road"));
        db.insertPlayList("Home");
        List<PlayListBean> lists = db.getPlayLists();
        // Road, inserted first, is listed first.
        assertEquals("Road", lists.get(0).getName());
        assertEquals(2, lists.size());

        db.replacePlayMedia(listId, Arrays.asList(
                new PlayMediaBean(0, "http://host/one.mp4", MediaType.VIDEO_EXTERNAL),
                new PlayMediaBean(1, "/two.mp3", MediaType.AUDIO_LOCAL)));
        List<PlayMediaBean> items = db.getPlayMediaList(listId);
        assertEquals("http://host/one.mp4", items.get(0).getPath());
        assertEquals(MediaType.AUDIO_LOCAL, items.get(1).getMediaType());
        // Items are looked up by the index they were saved with, and index 2 has none.
        assertEquals("/two.mp3", db.getMedia(listId, 1).getPath());
        assertNull(db.getMedia(listId, 2));

        db.deletePlayMedia(listId);
        db.deletePlayList(listId);
        assertFalse(db.playListExists("Road"));
        // Once a list is deleted, no items remain for its id.
        assertTrue(db.getPlayMediaList(listId).isEmpty());
    }

    @Test
    public void thumbRowsAreSavedReplacedAndDeleted() {
        db.saveThumb(new CacheEntry("/a.mp4", 10, new byte[] {1}));
        // A second save for the same path replaces the first row, so the size 20 and the bytes {2,
        // 3} are read back.
        db.saveThumb(new CacheEntry("/a.mp4", 20, new byte[] {2, 3}));
        assertTrue(db.hasThumb("/a.mp4"));
        CacheEntry thumb = db.getThumb("/a.mp4");
        assertEquals(20, thumb.getFileSize());
        assertArrayEquals(new byte[] {2, 3}, thumb.getThumb());
        db.deleteThumb("/a.mp4");
        assertFalse(db.hasThumb("/a.mp4"));
        assertNull(db.getThumb("/a.mp4"));
    }
}
