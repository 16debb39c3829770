/*
 * Tests PopupActivity as the entry point for media shared from other apps: a VIEW intent's data, a
 * SEND intent's stream, and a SEND intent's plain or styled text. The helper opens builds a new
 * host for each intent, launches it, waits for playback, and checks both the path and the
 * fullscreen title.
 */
package com.vp.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.widget.TextView;

import com.torvazo.videopopup.R;
import com.vp.AppHost;
import com.vp.comps.VideoController;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PopupActivityTest {

    private AppHost host;

    @After
    public void tearDown() {
        host.close();
    }

    /** Another app opens the media; the player screen comes up playing it under its title. */
    private void opens(Intent intent, String media, String title) throws Exception {
        host = new AppHost();
        // Set up before launch, so the player already has playable media when the intent arrives.
        AppHost.playable(60000);
        // setClass points the intent at PopupActivity whatever its action.
        host.launch(intent.setClass(host.app, PopupActivity.class));
        VideoController player = VideoController.getInstance(host.app);
        assertTrue(host.runUntil(player::isPlaying, 10000));
        assertEquals(media, player.getCurrentPlayMedia().getPath());
        FullscreenActivity screen = host.find(FullscreenActivity.class);
        assertNotNull(screen);
        // The title is the last path segment without its extension: clip.mp4 gives "clip", and
        // live gives "live".
        assertEquals(title, ((TextView) screen.findViewById(R.id.textViewTitle)).getText().toString());
    }

    @Test
    public void viewIntentPlaysItsData() throws Exception {
        opens(new Intent(Intent.ACTION_VIEW, Uri.parse("http://127.0.0.1/v/clip.mp4")), "http://127.0.0.1/v/clip.mp4", "clip");
    }

    @Test
    public void sendIntentPlaysItsStreamOrItsText() throws Exception {
        opens(new Intent(Intent.ACTION_SEND).putExtra(Intent.EXTRA_STREAM, Uri.parse("https://127.0.0.1/a/song.mp3")),
                "https://127.0.0.1/a/song.mp3", "song");
        host.close();
        opens(new Intent(Intent.ACTION_SEND).putExtra(Intent.EXTRA_TEXT, "rtsp://127.0.0.1/live"), "rtsp://127.0.0.1/live", "live");
        host.close();
        // styled text, as a browser shares a selected link
        SpannableString styled = new SpannableString("http://127.0.0.1/v/clip.mp4");
        // The bold span covers "http". The expected path is the plain text, so the styling must
        // not change the media that is played.
        styled.setSpan(new StyleSpan(Typeface.BOLD), 0, 4, 0);
        opens(new Intent(Intent.ACTION_SEND).putExtra(Intent.EXTRA_TEXT, styled), "http://127.0.0.1/v/clip.mp4", "clip");
    }
}
