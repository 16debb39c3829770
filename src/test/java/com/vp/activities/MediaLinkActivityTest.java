/*
 * Tests the enter-link screen: a link is typed and Play is pressed, once from the popup and once
 * from a paused fullscreen. A blank entry leaves the screen open and the current clip untouched. A
 * real link finishes the screen at once, and the player is then polled until that link plays.
 */
package com.vp.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.torvazo.videopopup.R;
import com.vp.AppHost;
import com.vp.comps.VideoController;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MediaLinkActivityTest {

    private AppHost host;

    @After
    public void tearDown() {
        // Runs after every test, even a failed one, and closes the harness that test opened.
        host.close();
    }

    /** From the popup: a blank link does nothing, a typed one plays in the popup. */
    @Test
    public void aTypedLinkPlaysAndABlankOneDoesNothing() throws Exception {
        host = new AppHost();
        host.playFullscreen("http://127.0.0.1/v/clip.mp4", 60000);
        host.toPopup();
        VideoController player = VideoController.getInstance(host.app);

        host.menu(R.string.enter_link);
        MediaLinkActivity screen = host.find(MediaLinkActivity.class);
        EditText link = screen.findViewById(R.id.editTextLink);
        // Whitespace alone counts as blank.
        link.setText("  ");
        screen.findViewById(R.id.textViewPlay).performClick();
        // Gives any wrongly started playback time to happen, so the check that the clip is
        // unchanged means something.
        host.run(200);
        assertFalse(screen.isFinishing());
        assertEquals("http://127.0.0.1/v/clip.mp4", player.getCurrentPlayMedia().getPath());

        link.setText("http://127.0.0.1/v/other.mp4");
        screen.findViewById(R.id.textViewPlay).performClick();
        // Finishing happens on the click itself, which is why it is checked before waiting for
        // playback.
        assertTrue(screen.isFinishing());
        assertTrue(host.runUntil(() -> player.isPlaying() && player.getCurrentPlayMedia().getPath().endsWith("other.mp4"), 10000));
    }

    /** From fullscreen: the typed link plays when fullscreen resumes. */
    @Test
    public void aTypedLinkPlaysWhenFullscreenResumes() throws Exception {
        host = new AppHost();
        FullscreenActivity fullscreen = host.playFullscreen("http://127.0.0.1/v/clip.mp4", 60000);
        host.menu(R.string.enter_link);
        // Fullscreen is paused while the link screen covers it, and playback of the typed link is
        // expected only after resume.
        host.pause(fullscreen);
        MediaLinkActivity screen = host.find(MediaLinkActivity.class);
        ((EditText) screen.findViewById(R.id.editTextLink)).setText("http://127.0.0.1/v/other.mp4");
        screen.findViewById(R.id.textViewPlay).performClick();
        assertTrue(screen.isFinishing());
        host.resume(fullscreen);
        VideoController player = VideoController.getInstance(host.app);
        assertTrue(host.runUntil(() -> player.isPlaying() && player.getCurrentPlayMedia().getPath().endsWith("other.mp4"), 10000));
    }
}
