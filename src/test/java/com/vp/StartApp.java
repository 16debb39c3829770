package com.vp;

import android.content.Intent;
import android.net.Uri;

import com.vp.activities.PopupActivity;
import com.vp.comps.VideoController;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/**
 * The app's start, with Robolectric as the host (see README): another app opens a media with
 * PopupActivity (a VIEW intent for -Dmedia, a path or a link), and the app goes on from there.
 * The PNGs of the windows it shows go to target/start/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        String media = System.getProperty("media", "http://127.0.0.1/videos/sample.mp4");
        AppHost host = new AppHost();
        try {
            AppHost.playable(90000);
            Uri data = new File(media).exists() ? Uri.fromFile(new File(media)) : Uri.parse(media);
            host.launch(new Intent(Intent.ACTION_VIEW, data).setClass(host.app, PopupActivity.class));
            VideoController player = VideoController.getInstance(host.app);
            host.runUntil(player::isPlaying, 10000);
            host.run(500);
            System.out.println((player.isPlaying() ? "playing " : "not playing ") + player.getCurrentPlayMedia());
            host.screenshots(new File("target/start"));
        } finally {
            host.close();
        }
    }
}
