/*
 * Checks which entries the fullscreen overflow menu offers for three kinds of media: a remote
 * video link, a local video file and a local audio file. Each check starts a new AppHost, opens
 * the media and taps the more button. It then reads the labels back, in display order, from the
 * PopupWindow held by PopupMenuController's shared instance.
 */
package com.vp.playback;

import static org.junit.Assert.*;

import android.net.Uri;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torvazo.videopopup.R;
import com.vp.AppHost;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PopupMenuControllerTest {

    private AppHost host;

    @After
    public void tearDown() {
        host.close();
    }

    /** The labels of the menu that the "more" button opens while the media plays in fullscreen. */
    private List<String> menu(Uri media) throws Exception {
        // Each call replaces the host, so one test can compare the menus of several media;
        // tearDown closes the last host.
        if (host != null) {
            host.close();
        }
        host = new AppHost();
        AppHost.playable(60000);
        // A file URI must point at an existing file, so an empty one is created; a remote URI is
        // left as it is.
        if ("file".equals(media.getScheme())) {
            new FileOutputStream(media.getPath()).close();
        }
        host.open(media).findViewById(R.id.textViewMore).performClick();
        PopupMenuController controller = PopupMenuController.getInstance(null);
        assertTrue(controller.popup.isShowing());
        // The popup's content view holds a container whose children are the menu rows; the title
        // view of each row gives its label.
        ViewGroup items = (ViewGroup) ((ViewGroup) controller.popup.getContentView()).getChildAt(0);
        List<String> labels = new ArrayList<String>();
        for (int i = 0; i < items.getChildCount(); i++) {
            labels.add(((TextView) items.getChildAt(i).findViewById(R.id.textViewTitle)).getText().toString());
        }
        return labels;
    }

    /**
     * Resolves the string ids in the given order, so list equality also checks the order of the
     * menu.
     */
    private List<String> labels(int... ids) {
        List<String> labels = new ArrayList<String>();
        for (int id : ids) {
            labels.add(host.app.getString(id));
        }
        return labels;
    }

    @Test
    public void captureFramesShowsForAPreparedLocalVideoAndDownloadForARemoteMedia() throws Exception {
        // The remote video gets the complete menu, with Download and without Capture frames.
        List<String> remote = menu(Uri.parse("http://127.0.0.1/v/a.mp4"));
        assertEquals(labels(R.string.select_media, R.string.enter_link, R.string.history, R.string.playlists, R.string.download,
                R.string.remove_ads, R.string.share_app, R.string.punctuate_app, R.string.about, R.string.close), remote);

        List<String> local = menu(Uri.fromFile(new File(host.app.getCacheDir(), "clip.mp4")));
        assertTrue(local.contains(host.app.getString(R.string.capture_frames)));
        assertFalse(local.contains(host.app.getString(R.string.download)));

        // An audio file gets neither entry, so Capture frames depends on the media being a video,
        // not only on it being local.
        List<String> song = menu(Uri.fromFile(new File(host.app.getCacheDir(), "song.mp3")));
        assertFalse(song.contains(host.app.getString(R.string.capture_frames)));
        assertFalse(song.contains(host.app.getString(R.string.download)));
    }
}
