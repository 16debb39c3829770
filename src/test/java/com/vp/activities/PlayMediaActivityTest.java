/*
 * Tests the playlist editor, reached through Playlists and then the Edit button on Morning. The
 * helper morning stores the list and sets db and morning, which stored later reads. The helper
 * edit opens the editor and keeps the lists screen so the editor's result can be delivered back to
 * it. Rows are compared as "position title duration" strings, and the saved order as "position
 * filename" strings. Drags and taps are sent as raw MotionEvents through touch. The first test
 * edits and checks each save. The second follows the highlight during repeat-all playback.
 */
package com.vp.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.webkit.MimeTypeMap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.torvazo.common.comps.DragNDropListView;
import com.torvazo.videopopup.R;
import com.vp.AppHost;
import com.vp.beans.PlayMediaBean;
import com.vp.comps.VideoController;
import com.vp.database.PlayerDatabase;
import com.vp.enums.MediaType;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PlayMediaActivityTest {

    private AppHost host;
    /**
     * Set by morning. Every test calls morning before stored is used.
     */
    private PlayerDatabase db;
    /**
     * Id of the Morning list returned by insertPlayList, used to read its items back.
     */
    private int morning;
    /**
     * Set by edit and kept so host.result can hand the editor's result to the lists screen.
     */
    private PlayListActivity lists;

    @After
    public void tearDown() {
        host.close();
    }

    /** The list "Morning" holds these items. */
    private void morning(PlayMediaBean... items) {
        // The other helpers depend on this running before edit, since edit expects exactly two
        // lists: the default one and Morning.
        db = PlayerDatabase.getInstance(host.app);
        morning = db.insertPlayList("Morning");
        db.replacePlayMedia(morning, Arrays.asList(items));
    }

    /** From the popup: Playlists, then the Edit of "Morning" opens its items. */
    private PlayMediaActivity edit() throws Exception {
        host.menu(R.string.playlists);
        lists = host.find(PlayListActivity.class);
        ListView names = lists.findViewById(R.id.listViewLists);
        // Child 1 is Morning, the row after the default list.
        assertTrue(host.runUntil(() -> names.getChildCount() == 2, 10000));
        // The Edit control is pressed instead of the row, because a row tap plays the list.
        names.getChildAt(1).findViewById(R.id.textViewEdit).performClick();
        host.run(100);
        PlayMediaActivity screen = host.find(PlayMediaActivity.class);
        assertEquals("Morning", ((TextView) screen.findViewById(R.id.textViewTitle)).getText().toString());
        return screen;
    }

    /** Each row as "position title duration". */
    private static String rows(ListView list) {
        StringBuilder rows = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // Shown positions are one-based: the stored position 0 appears as "1".
            rows.append(((TextView) row.findViewById(R.id.textViewPosition)).getText()).append(' ')
                    .append(((TextView) row.findViewById(R.id.textViewTitle)).getText()).append(' ')
                    .append(((TextView) row.findViewById(R.id.textViewDuration)).getText()).append(',');
        }
        return rows.toString();
    }

    /**
     * Lists the saved items in database order as "position filename". For example, "0 m1.mp4,1
     * holiday.mp4"; an empty list gives "".
     */
    private String stored() {
        List<String> paths = new ArrayList<String>();
        for (PlayMediaBean media : db.getPlayMediaList(morning)) {
            paths.add(media.getPosition() + " " + media.getPath().substring(media.getPath().lastIndexOf('/') + 1));
        }
        return String.join(",", paths);
    }

    /**
     * Sends one event at list-relative coordinates with no modifier keys, then recycles it. The
     * short run after it lets the list react before the next event.
     */
    private void touch(ListView list, int action, int x, int y) throws Exception {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        list.dispatchTouchEvent(event);
        event.recycle();
        host.run(50);
    }

    /**
     * Types into the first child of the latest dialog's view and confirms it.
     */
    private void input(String text) throws Exception {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) ((ViewGroup) Shadows.shadowOf(dialog).getView()).getChildAt(0)).setText(text);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        host.run(100);
    }

    /**
     * Rows show position, title, duration (local media) and thumbnail; dragging a handle moves an
     * item; ✕ removes; Add link and Add item append; Clear asks, then empties. Each change is saved.
     */
    @Test
    public void editsTheItemsAndSavesThem() throws Exception {
        host = new AppHost();
        String holiday = MediaChooserActivityTest.file(host, "holiday.mp4", 100);
        String beach = MediaChooserActivityTest.file(host, "beach.mp4", 100);
        AppHost.mediaLibrary(new Object[] {holiday, "Holiday", 90500}, new Object[] {beach, "Beach", 5000});
        // the device's MIME table tells a typed local path's type
        Shadows.shadowOf(MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping("mp4", "video/mp4");
        // The local item gets its duration from the library (90500 ms, shown as "01:30"). The
        // external link has no duration and shows "n/a".
        morning(new PlayMediaBean(0, holiday, MediaType.VIDEO_LOCAL),
                new PlayMediaBean(1, "http://127.0.0.1/v/m1.mp4", MediaType.VIDEO_EXTERNAL));
        host.playFullscreen("http://127.0.0.1/v/clip.mp4", 60000);
        host.toPopup();
        PlayMediaActivity screen = edit();
        DragNDropListView list = screen.findViewById(R.id.listViewMedia);
        assertTrue(host.runUntil(() -> rows(list).equals("1 holiday 01:30,2 m1 n/a,"), 10000));
        assertNotNull(((ImageView) list.getChildAt(0).findViewById(R.id.imageViewIcon)).getDrawable());

        // the first item's handle dragged down to the second row
        View handle = list.getChildAt(0).findViewById(R.id.imageViewDrag);
        // Maps the handle's bounds into the list's coordinates. Moving down by one row height puts
        // the pointer over the same spot in the second row.
        Rect at = new Rect();
        handle.getDrawingRect(at);
        list.offsetDescendantRectToMyCoords(handle, at);
        int x = at.centerX(), y = at.centerY() + list.getChildAt(0).getHeight();
        touch(list, MotionEvent.ACTION_DOWN, x, at.centerY());
        touch(list, MotionEvent.ACTION_MOVE, x, y);
        touch(list, MotionEvent.ACTION_UP, x, y);
        assertTrue(host.runUntil(() -> rows(list).equals("1 m1 n/a,2 holiday 01:30,"), 10000));
        // After the move the stored positions are renumbered from 0.
        assertEquals("0 m1.mp4,1 holiday.mp4", stored());

        // After the drag, child 0 is m1.
        list.getChildAt(0).findViewById(R.id.textViewClose).performClick();
        assertTrue(host.runUntil(() -> rows(list).equals("1 holiday 01:30,"), 10000));
        assertEquals("0 holiday.mp4", stored());

        screen.findViewById(R.id.textViewAddLink).performClick();
        // Typing beach's path adds it. The MIME mapping above is what lets it be typed as video,
        // and the library gives 5000 ms, shown as "00:05".
        input(beach);
        assertTrue(host.runUntil(() -> rows(list).equals("1 holiday 01:30,2 beach 00:05,"), 10000));

        // the chooser for several: two checked, then Accept
        screen.findViewById(R.id.textViewAddItem).performClick();
        host.run(100);
        MediaChooserActivity chooser = host.find(MediaChooserActivity.class);
        ListView media = chooser.findViewById(R.id.listViewMedia);
        assertTrue(host.runUntil(() -> media.getChildCount() == 2, 10000));
        // Child 1 (beach) is checked before child 0 (holiday). The expected rows below append
        // beach then holiday, so items are added in the order they were checked.
        media.getChildAt(1).performClick();
        media.getChildAt(0).performClick();
        assertTrue(host.runUntil(() -> ((CheckBox) media.getChildAt(0).findViewById(R.id.checkBoxSelection)).isChecked()
                && ((CheckBox) media.getChildAt(1).findViewById(R.id.checkBoxSelection)).isChecked(), 10000));
        chooser.findViewById(R.id.buttonAccept).performClick();
        // Hands the chooser's result to the editor, which then appends the checked items.
        host.result(screen, chooser);
        assertTrue(host.runUntil(() -> rows(list).equals("1 holiday 01:30,2 beach 00:05,3 beach 00:05,4 holiday 01:30,"), 10000));
        assertEquals("0 holiday.mp4,1 beach.mp4,2 beach.mp4,3 holiday.mp4", stored());

        screen.findViewById(R.id.textViewClear).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        host.run(100);
        // Clearing empties the stored items as well as the screen.
        assertEquals("", stored());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.textViewNoMedia).getVisibility());
    }

    /** The playing item is highlighted and follows playback; a tap plays from that item. */
    @Test
    public void highlightsThePlayingItemAndATapPlaysFromIt() throws Exception {
        host = new AppHost();
        morning(new PlayMediaBean(0, "http://127.0.0.1/v/m1.mp4", MediaType.VIDEO_EXTERNAL),
                new PlayMediaBean(1, "http://127.0.0.1/v/m2.mp4", MediaType.VIDEO_EXTERNAL),
                new PlayMediaBean(2, "http://127.0.0.1/v/m3.mp4", MediaType.VIDEO_EXTERNAL));
        host.playFullscreen("http://127.0.0.1/v/clip.mp4", 2000);
        host.toPopup();
        // the player repeats the whole list; the list "Morning" plays
        host.popupService().getWindow(1).findViewById(R.id.imageViewReplayMode).performClick();
        host.menu(R.string.playlists);
        ListView names = host.find(PlayListActivity.class).findViewById(R.id.listViewLists);
        assertTrue(host.runUntil(() -> names.getChildCount() == 2, 10000));
        names.getChildAt(1).performClick();
        VideoController player = VideoController.getInstance(host.app);
        assertTrue(host.runUntil(() -> player.isPlaying() && player.getCurrentPlayMedia().getPath().endsWith("m1.mp4"), 10000));

        PlayMediaActivity screen = edit();
        DragNDropListView list = screen.findViewById(R.id.listViewMedia);
        // All three rows are laid out, so a row index equals a stored position. The test waits
        // until the highlight sits on the item now playing.
        assertTrue(host.runUntil(() -> list.getChildCount() == 3
                && highlighted(list) == player.getCurrentPlayMedia().getPosition(), 10000));
        int first = highlighted(list);
        // Under repeat-all the next position wraps around: if first is 2, both the player and the
        // highlight move on to 0.
        assertTrue(host.runUntil(() -> player.isPlaying() && player.getCurrentPlayMedia().getPosition() == (first + 1) % 3
                && highlighted(list) == (first + 1) % 3, 10000));

        // a tap plays from that item and closes the items and the lists
        int tapped = (first + 2) % 3;
        // With first being 0, the player is now on 1 and the tap goes to 2, an item that is not
        // playing.
        View title = list.getChildAt(tapped).findViewById(R.id.textViewTitle);
        Rect at = new Rect();
        title.getDrawingRect(at);
        list.offsetDescendantRectToMyCoords(title, at);
        // Down and up at the same point on the title, unlike the drag on the handle above.
        touch(list, MotionEvent.ACTION_DOWN, at.centerX(), at.centerY());
        touch(list, MotionEvent.ACTION_UP, at.centerX(), at.centerY());
        assertTrue(host.runUntil(screen::isFinishing, 1000));
        // Returning the editor's result makes the lists screen close as well.
        host.result(lists, screen);
        assertTrue(lists.isFinishing());
        assertTrue(host.runUntil(() -> player.isPlaying() && player.getCurrentPlayMedia().getPosition() == tapped, 1500));
    }

    /** The row with the highlight's background, or -1. */
    private static int highlighted(ListView list) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (list.getChildAt(i).getBackground() instanceof ColorDrawable) {
                return i;
            }
        }
        return -1;
    }
}
