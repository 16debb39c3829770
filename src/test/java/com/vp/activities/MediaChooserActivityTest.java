/*
 * Checks the media chooser. Each test writes zero-filled files to the app cache and registers them
 * with AppHost.mediaLibrary as path, title and duration-in-milliseconds rows. It then opens the
 * chooser from the menu, either over the popup or over a paused fullscreen. A tap finishes the
 * chooser and plays the media in whichever player is in front. The static helpers file and text
 * are shared with PlayMediaActivityTest.
 */
package com.vp.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.torvazo.videopopup.R;
import com.vp.AppHost;
import com.vp.comps.VideoController;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class MediaChooserActivityTest {

    private AppHost host;

    @After
    public void tearDown() {
        // @After runs even when a test fails, so the host opened by each test is always closed.
        host.close();
    }

    /**
     * Writes bytes zero bytes to a file named name in the cache directory and returns its path.
     * The sizes chosen keep the shown size whole, for example 3072 bytes gives "3 KB".
     */
    static String file(AppHost host, String name, int bytes) throws Exception {
        File file = new File(host.app.getCacheDir(), name);
        FileOutputStream out = new FileOutputStream(file);
        out.write(new byte[bytes]);
        out.close();
        return file.getPath();
    }

    /**
     * Returns the text of the TextView with the given id inside one list row.
     */
    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** From the popup: the tabs list the library, the filter narrows it, a tap plays the media in the popup. */
    @Test
    public void listsTheLibraryAndATapPlaysInThePopup() throws Exception {
        host = new AppHost();
        String holiday = file(host, "holiday.mp4", 3072), beach = file(host, "beach.mp4", 1024), song = file(host, "song.mp3", 2048);
        // Durations are in milliseconds: 90500 shows as "01:30" because the half second is
        // dropped, and 3723000 is 1 h 2 min 3 s, shown as "1:02:03".
        AppHost.mediaLibrary(new Object[] {holiday, "Holiday", 90500}, new Object[] {beach, "Beach", 5000},
                new Object[] {song, "Song", 3723000});
        host.playFullscreen("http://127.0.0.1/v/clip.mp4", 60000);
        host.toPopup();

        host.menu(R.string.select_media);
        MediaChooserActivity chooser = host.find(MediaChooserActivity.class);
        ListView list = chooser.findViewById(R.id.listViewMedia);
        EditText filter = chooser.findViewById(R.id.editTextFilter);
        // The opening tab lists only the two videos. The test also waits for the filter field to
        // become enabled, not just for the row count.
        assertTrue(host.runUntil(() -> list.getChildCount() == 2 && filter.isEnabled(), 10000));
        View row = list.getChildAt(0);
        // Holiday's row shows 3072 bytes as "3 KB" and 90500 ms as "01:30".
        assertEquals("Holiday 3 KB 01:30", text(row, R.id.textViewTitle) + " " + text(row, R.id.textViewSize) + " " + text(row, R.id.textViewDuration));
        assertNotNull(((ImageView) row.findViewById(R.id.imageViewIcon)).getDrawable());

        // The lowercase "beach" still matches the title "Beach".
        filter.setText("beach");
        host.run(100);
        assertEquals(1, list.getChildCount());
        assertEquals("Beach", text(list.getChildAt(0), R.id.textViewTitle));
        // Clears the filter before switching tabs so that the audio tab is not narrowed by it.
        filter.setText("");

        chooser.findViewById(R.id.textViewAudioFile).performClick();
        assertTrue(host.runUntil(() -> list.getChildCount() == 1 && text(list.getChildAt(0), R.id.textViewTitle).equals("Song"), 10000));
        row = list.getChildAt(0);
        // 2048 bytes shows as "2 KB". Past an hour the duration gains an hour field: 3723000 ms
        // gives "1:02:03".
        assertEquals("2 KB 1:02:03", text(row, R.id.textViewSize) + " " + text(row, R.id.textViewDuration));
        row.performClick();
        // The chooser finishes as soon as the row is tapped, before playback is checked.
        assertTrue(chooser.isFinishing());
        VideoController player = VideoController.getInstance(host.app);
        assertTrue(host.runUntil(() -> player.isPlaying() && song.equals(player.getCurrentPlayMedia().getPath()), 10000));

        // the tab is remembered
        host.menu(R.string.select_media);
        assertTrue(host.find(MediaChooserActivity.class).findViewById(R.id.textViewAudioFile).isSelected());
    }

    /** From fullscreen: the tapped media plays when fullscreen resumes. */
    @Test
    public void aTapPlaysWhenFullscreenResumes() throws Exception {
        host = new AppHost();
        String song = file(host, "song.mp3", 2048);
        AppHost.mediaLibrary(new Object[] {song, "Song", 3723000});
        FullscreenActivity fullscreen = host.playFullscreen("http://127.0.0.1/v/clip.mp4", 60000);
        host.menu(R.string.select_media);
        // Pausing fullscreen behind the chooser means the chosen song starts only when fullscreen
        // resumes.
        host.pause(fullscreen);
        MediaChooserActivity chooser = host.find(MediaChooserActivity.class);
        chooser.findViewById(R.id.textViewAudioFile).performClick();
        ListView list = chooser.findViewById(R.id.listViewMedia);
        assertTrue(host.runUntil(() -> list.getChildCount() == 1, 10000));
        list.getChildAt(0).performClick();
        assertTrue(chooser.isFinishing());
        host.resume(fullscreen);
        VideoController player = VideoController.getInstance(host.app);
        assertTrue(host.runUntil(() -> player.isPlaying() && song.equals(player.getCurrentPlayMedia().getPath()), 10000));
    }
}
