/*
 * Robolectric test of ImageLoader backed by a database thumbnail cache. A 300x200 PNG is displayed
 * into an ImageView. The view holds an AsyncDrawable until the worker finishes, then shows a
 * 144x144 bitmap, and the thumbnail is stored under the file's canonical path. The test also
 * checks that shutdown lets the loader's executor terminate, and that a stored thumbnail whose
 * bytes no longer decode is replaced by a newly made one.
 */
package com.torvazo.common;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.webkit.MimeTypeMap;
import android.widget.ImageView;

import com.torvazo.common.b.ImageSize;
import com.torvazo.common.beans.CacheEntry;
import com.vp.database.PlayerDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowBitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Legacy graphics mode uses shadow bitmaps, so decoding of bad data is controlled through
 * ShadowBitmapFactory further down.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.LEGACY)
public class ImageLoaderTest {

    @Test
    public void displayFillsTheViewWithTheThumbnailAndStoresItInTheDatabase() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // the device's MIME table is the host's part
        shadowOf(MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping("png", "image/png");
        File picture = new File(app.getCacheDir(), "picture.png");
        Bitmap source = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
                FileOutputStream out = new FileOutputStream(picture);
        source.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();

        // Clearing the private singleton makes getInstance build a new database for this
        // application instead of reusing one left by another test.
        Field instance = PlayerDatabase.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        PlayerDatabase db = PlayerDatabase.getInstance(app);
        // as the screens build it
        ImageLoader loader = new ImageLoader(app, new StoredBitmapCache(5 * 1024 * 1024, db));
        ImageView view = new ImageView(app);
        loader.display(picture.getPath(), ImageSize.MEDIUM, android.R.drawable.ic_menu_gallery,
                android.R.drawable.ic_delete, view);
        // This is checked right after display, before the looper runs, so the placeholder drawable
        // is still in place.
        assertTrue(view.getDrawable() instanceof AsyncDrawable);

        assertShowsTheThumbnail(view);
        assertTrue(db.hasThumb(picture.getCanonicalPath()));

        // the screen is destroyed: its loader's threads end
        Field executor = ImageLoader.class.getDeclaredField("executor");
        executor.setAccessible(true);
        loader.shutdown();
        // awaitTermination returning true shows that the pool's threads ended within 5 s after
        // shutdown.
        assertTrue(((ThreadPoolExecutor) executor.get(loader)).awaitTermination(5, TimeUnit.SECONDS));

        // a stored thumbnail that no longer decodes is replaced by a fresh one
        db.saveThumb(new CacheEntry(picture.getCanonicalPath(), picture.length(), new byte[] { 1, 2, 3 }));
        // The saved entry keeps the real path and length but holds three arbitrary bytes. With
        // invalid data no longer allowed, the shadow decoder fails on them instead of returning a
        // bitmap.
        ShadowBitmapFactory.setAllowInvalidImageData(false);
        view = new ImageView(app);
        new ImageLoader(app, new StoredBitmapCache(5 * 1024 * 1024, db)).display(picture.getPath(), ImageSize.MEDIUM,
                android.R.drawable.ic_menu_gallery, android.R.drawable.ic_delete, view);
        assertShowsTheThumbnail(view);
        // More than three bytes shows that the bad entry was overwritten with a real thumbnail.
        assertTrue(db.getThumb(picture.getCanonicalPath()).getThumb().length > 3);
    }

    private static void assertShowsTheThumbnail(ImageView view) throws InterruptedException {
        // This polls for up to 10 s, idling the main looper every 10 ms, so the result posted from
        // the worker thread reaches the view.
        long end = System.currentTimeMillis() + 10000;
        while (view.getDrawable() instanceof AsyncDrawable && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        Bitmap shown = ((BitmapDrawable) view.getDrawable()).getBitmap();
        // The source is 300x200, yet the MEDIUM thumbnail shown is 144 pixels on each side.
        assertEquals(144, shown.getWidth());
        assertEquals(144, shown.getHeight());
    }
}
