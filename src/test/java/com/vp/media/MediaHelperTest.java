package com.vp.media;

import static org.junit.Assert.assertEquals;

import android.content.Context;


import com.vp.enums.MediaType;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class MediaHelperTest {

    private Context context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
    }

    private MediaType typeOf(String path) {
        return MediaHelper.createMediaBean(context, path).getMediaType();
    }

    @Test
    public void localFilesAreToldApartByTheirMimeType() throws Exception {
        File dir = context.getFilesDir();
        File video = new File(dir, "clip.mp4");
        File audio = new File(dir, "song.mp3");
        File other = new File(dir, "notes.txt");
        // The files must exist on disk; they are empty, so there is no content to read and the
        // type has to come from the name.
        for (File f : new File[] {video, audio, other}) {
            f.createNewFile();
        }
        assertEquals(MediaType.VIDEO_LOCAL, typeOf(video.getPath()));
        assertEquals(MediaType.AUDIO_LOCAL, typeOf("file://" + audio.getPath()));
        assertEquals(MediaType.UNKNOWN_LOCAL, typeOf(other.getPath()));
        // The bean keeps the file's absolute path.
        assertEquals(video.getAbsolutePath(), MediaHelper.createMediaBean(context, video.getPath()).getPath());
    }

    @Test
    public void linksAreToldApartByTheirSchemeAndExtension() {
        // The extension is matched without regard to case, so .MP4 still counts as video.
        assertEquals(MediaType.VIDEO_EXTERNAL, typeOf("http://host/movie.MP4"));
        assertEquals(MediaType.AUDIO_EXTERNAL, typeOf("https://host/dir/song.mp3"));
        assertEquals(MediaType.UNKNOWN_CHANNEL, typeOf("http://host/live/index.m3u8"));
        assertEquals(MediaType.UNKNOWN_CHANNEL, typeOf("rtsp://host/stream"));
        assertEquals(MediaType.UNKNOWN_EXTERNAL, typeOf("http://host/page"));
        assertEquals(MediaType.UNKNOWN_EXTERNAL, typeOf("content://media/external/video/media/99"));
        assertEquals(MediaType.UNKNOWN_EXTERNAL, typeOf("no-scheme"));
    }
}
