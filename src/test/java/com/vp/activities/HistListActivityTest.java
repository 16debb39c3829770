/*
 * Exercises the history screen under Robolectric through an AppHost harness. Each test builds a
 * fresh host, seeds history rows in PlayerDatabase and plays a clip fullscreen. It then opens the
 * history screen from the menu and polls the rendered rows with runUntil until their titles match.
 * The first test works from the popup, where a tap plays at once. The second pauses fullscreen
 * while the history screen is up, and playback is checked only after fullscreen resumes.
 */
package com.vp.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.torvazo.videopopup.R;
import com.vp.AppHost;
import com.vp.beans.HistMediaBean;
import com.vp.comps.VideoController;
import com.vp.database.PlayerDatabase;
import com.vp.enums.MediaType;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class HistListActivityTest {

    private AppHost host;

    @After
    public void tearDown() {
        // Each test assigns host before anything else, and JUnit runs @After even when an
        // assertion failed, so every test's harness is closed.
        host.close();
    }

    /**
     * Reads only the rows currently laid out, because it uses getChildCount, and joins their
     * titles with single spaces. For example, rows clip, song and old give "clip song old".
     */
    private static String titles(ListView list) {
        StringBuilder titles = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            titles.append(((TextView) list.getChildAt(i).findViewById(R.id.textViewTitle)).getText()).append(' ');
        }
        return titles.toString().trim();
    }

    /**
     * From the popup: newest first, reloaded when something new plays; ✕ removes one; a tap plays
     * one; Clear asks, then empties it.
     */
    @Test
    public void listsRemovesPlaysAndClearsTheHistory() throws Exception {
        host = new AppHost();
        PlayerDatabase db = PlayerDatabase.getInstance(host.app);
        // The tiny fixed timestamps keep both seeded entries older than anything played during the
        // test, and song (2000) sorts ahead of old (1000) in the newest-first order.
        db.saveHistory(new HistMediaBean("http://127.0.0.1/v/old.mp4", MediaType.VIDEO_EXTERNAL, new Date(1000)));
        db.saveHistory(new HistMediaBean("http://127.0.0.1/a/song.mp3", MediaType.AUDIO_EXTERNAL, new Date(2000)));
        host.playFullscreen("http://127.0.0.1/v/clip.mp4", 60000);
        host.toPopup();

        host.menu(R.string.history);
        HistListActivity screen = host.find(HistListActivity.class);
        ListView list = screen.findViewById(R.id.listViewMedia);
        // The clip played above is the newest entry, so it leads the list ahead of the two seeded
        // rows.
        assertTrue(host.runUntil(() -> titles(list).equals("clip song old"), 10000));

        // another app opens a media while the list shows
        host.launch(new Intent(Intent.ACTION_VIEW, Uri.parse("http://127.0.0.1/v/new.mp4")).setClass(host.app, PopupActivity.class));
        // The screen reloads while it is showing, and the newly opened link is placed first.
        assertTrue(host.runUntil(() -> titles(list).equals("new clip song old"), 10000));

        // Child 3 of "new clip song old" is old, the last row.
        list.getChildAt(3).findViewById(R.id.textViewClose).performClick();
        assertTrue(host.runUntil(() -> titles(list).equals("new clip song"), 10000));
        // Removing a row from the screen also deletes it from the database.
        assertFalse(db.historyExists("http://127.0.0.1/v/old.mp4"));
        // Child 2 of "new clip song" is song. performItemClick returns true only when an
        // item-click listener handled the tap.
        assertTrue(list.performItemClick(list.getChildAt(2), 2, 2));
        assertTrue(screen.isFinishing());
        VideoController player = VideoController.getInstance(host.app);
        assertTrue(host.runUntil(() -> player.isPlaying() && player.getCurrentPlayMedia().getPath().endsWith("song.mp3"), 10000));

        host.menu(R.string.history);
        HistListActivity again = host.find(HistListActivity.class);
        ListView list2 = again.findViewById(R.id.listViewMedia);
        // Playing song recorded it again as the newest entry, so on reopening it moves ahead of
        // new and clip.
        assertTrue(host.runUntil(() -> titles(list2).equals("song new clip"), 10000));
        View clear = again.findViewById(R.id.textViewClear);
        clear.performClick();
        // The negative button cancels the clear, so the three rows stay and Clear remains enabled.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Advances the host before the database is read, so any work the dialog queued has run.
        host.run(100);
        assertEquals(3, db.getHistoryCount());
        assertTrue(clear.isEnabled());
        clear.performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        host.run(100);
        // After the confirmed clear, the database is empty, the list is hidden and the empty-state
        // text is shown in its place.
        assertEquals(0, db.getHistoryCount());
        assertEquals(View.GONE, list2.getVisibility());
        assertEquals(View.VISIBLE, again.findViewById(R.id.textViewNoMedia).getVisibility());
    }

    /** From fullscreen: the tapped media plays when fullscreen resumes. */
    @Test
    public void aTapPlaysWhenFullscreenResumes() throws Exception {
        host = new AppHost();
        PlayerDatabase.getInstance(host.app).saveHistory(new HistMediaBean("http://127.0.0.1/v/old.mp4", MediaType.VIDEO_EXTERNAL, new Date(1000)));
        FullscreenActivity fullscreen = host.playFullscreen("http://127.0.0.1/v/clip.mp4", 60000);
        host.menu(R.string.history);
        // Fullscreen is paused while the history screen covers it, so the tapped media can only
        // start once fullscreen resumes.
        host.pause(fullscreen);
        HistListActivity screen = host.find(HistListActivity.class);
        ListView list = screen.findViewById(R.id.listViewMedia);
        assertTrue(host.runUntil(() -> titles(list).equals("clip old"), 10000));
        // Child 1 of "clip old" is old.
        list.performItemClick(list.getChildAt(1), 1, 1);
        assertTrue(screen.isFinishing());
        host.resume(fullscreen);
        VideoController player = VideoController.getInstance(host.app);
        assertTrue(host.runUntil(() -> player.isPlaying() && player.getCurrentPlayMedia().getPath().endsWith("old.mp4"), 10000));
    }
}
