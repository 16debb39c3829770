/*
 * Tests the playlists screen. Lists are seeded through PlayerDatabase, then the screen is opened
 * from the menu and its rows are compared as a comma-joined string of names. The helper add drives
 * the Add dialog and requires Add to be enabled beforehand. The first test covers adding,
 * duplicate names, removal and tapping a list, which sets PlayQueue's current list and plays its
 * first item. The others check the default-only case and tapping from a paused fullscreen.
 */
package com.vp.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.torvazo.videopopup.R;
import com.vp.AppHost;
import com.vp.beans.PlayMediaBean;
import com.vp.comps.VideoController;
import com.vp.database.PlayerDatabase;
import com.vp.enums.MediaType;
import com.vp.playback.PlayQueue;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class PlayListActivityTest {

    private AppHost host;

    @After
    public void tearDown() {
        // @After runs even after a failed assertion, so each test's harness is closed.
        host.close();
    }

    /**
     * Joins each visible row's trimmed radio-button label, with a comma after each one. For
     * example, rows A and Morning give "A,Morning,", and no rows give "".
     */
    private static String names(ListView list) {
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            names.append(((TextView) list.getChildAt(i).findViewById(R.id.radioButtonName)).getText().toString().trim()).append(',');
        }
        return names.toString();
    }

    /**
     * Checking that Add is enabled first shows that an earlier add, including one rejected as a
     * duplicate, left the button usable.
     */
    private void add(PlayListActivity screen, String name) throws Exception {
        assertTrue(screen.findViewById(R.id.textViewAdd).isEnabled());
        screen.findViewById(R.id.textViewAdd).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) ((ViewGroup) org.robolectric.Shadows.shadowOf(dialog).getView()).getChildAt(0)).setText(name);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Advances the host so the dialog's handling finishes before the caller checks the result.
        host.run(100);
    }

    /**
     * From the popup: the default list first; Add asks a name and creates the list (a name in use
     * gives a toast, and Add works again); Remove asks, then deletes (none on the default list); a
     * tap makes a list current and plays its first item.
     */
    @Test
    public void addsRemovesAndPlaysLists() throws Exception {
        host = new AppHost();
        PlayerDatabase db = PlayerDatabase.getInstance(host.app);
        // The returned id is the one later compared with PlayQueue's current list.
        int morning = db.insertPlayList("Morning");
        db.replacePlayMedia(morning, Arrays.asList(new PlayMediaBean(0, "http://127.0.0.1/v/m1.mp4", MediaType.VIDEO_EXTERNAL),
                new PlayMediaBean(1, "http://127.0.0.1/v/m2.mp4", MediaType.VIDEO_EXTERNAL)));
        host.playFullscreen("http://127.0.0.1/v/clip.mp4", 60000);
        host.toPopup();

        host.menu(R.string.playlists);
        PlayListActivity screen = host.find(PlayListActivity.class);
        ListView list = screen.findViewById(R.id.listViewLists);
        // The default list's label, read from resources, always comes first.
        String all = host.app.getString(R.string.default_playlist) + ",";
        assertTrue(host.runUntil(() -> names(list).equals(all + "Morning,"), 10000));
        // The default list's row has no Remove control.
        assertEquals(View.GONE, list.getChildAt(0).findViewById(R.id.textViewRemove).getVisibility());

        add(screen, "Zebra");
        assertTrue(db.playListExists("Zebra"));
        assertTrue(host.runUntil(() -> names(list).equals(all + "Morning,Zebra,"), 10000));
        // Adding a list neither closes the screen nor stops playback.
        assertFalse(screen.isFinishing());
        assertTrue(VideoController.getInstance(host.app).isPlaying());
        add(screen, "Morning");
        // A name already in use only raises a toast. The next add then succeeds, which shows that
        // Add still works.
        assertEquals(host.app.getString(R.string.already_exists_list_name), ShadowToast.getTextOfLatestToast());
        add(screen, "Evening");
        // New lists are appended in the order they were created, not sorted: Zebra stays ahead of
        // Evening.
        assertTrue(host.runUntil(() -> names(list).equals(all + "Morning,Zebra,Evening,"), 10000));

        // Child 2 of "default,Morning,Zebra,Evening," is Zebra.
        list.getChildAt(2).findViewById(R.id.textViewRemove).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(host.runUntil(() -> names(list).equals(all + "Morning,Evening,"), 10000));
        assertFalse(db.playListExists("Zebra"));

        // Child 1 is Morning. Tapping the row itself, not a button, makes the list current and
        // starts its position-0 item, m1.
        list.getChildAt(1).performClick();
        assertTrue(screen.isFinishing());
        assertEquals(morning, PlayQueue.getInstance(host.app).getCurrentListId());
        VideoController player = VideoController.getInstance(host.app);
        assertTrue(host.runUntil(() -> player.isPlaying() && player.getCurrentPlayMedia().getPath().endsWith("m1.mp4"), 10000));
    }

    /** From the popup with no stored list: the default list shows on screen. */
    @Test
    public void theDefaultListShowsWithNoStoredList() throws Exception {
        host = new AppHost();
        host.playFullscreen("http://127.0.0.1/v/clip.mp4", 60000);
        host.toPopup();
        host.menu(R.string.playlists);
        ListView list = host.find(PlayListActivity.class).findViewById(R.id.listViewLists);
        assertTrue(host.runUntil(() -> names(list).equals(host.app.getString(R.string.default_playlist) + ","), 10000));
    }

    /** From fullscreen: the tapped list's first item plays when fullscreen resumes. */
    @Test
    public void aTapPlaysWhenFullscreenResumes() throws Exception {
        host = new AppHost();
        PlayerDatabase db = PlayerDatabase.getInstance(host.app);
        db.replacePlayMedia(db.insertPlayList("Morning"),
                Arrays.asList(new PlayMediaBean(0, "http://127.0.0.1/v/m1.mp4", MediaType.VIDEO_EXTERNAL)));
        FullscreenActivity fullscreen = host.playFullscreen("http://127.0.0.1/v/clip.mp4", 60000);
        host.menu(R.string.playlists);
        host.pause(fullscreen);
        PlayListActivity screen = host.find(PlayListActivity.class);
        ListView list = screen.findViewById(R.id.listViewLists);
        // Two rows means the default list plus Morning, so child 1 is Morning.
        assertTrue(host.runUntil(() -> list.getChildCount() == 2, 10000));
        list.getChildAt(1).performClick();
        assertTrue(screen.isFinishing());
        host.resume(fullscreen);
        VideoController player = VideoController.getInstance(host.app);
        assertTrue(host.runUntil(() -> player.isPlaying() && player.getCurrentPlayMedia().getPath().endsWith("m1.mp4"), 10000));
    }
}
