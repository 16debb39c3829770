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
import com.vp.database.PlayerDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;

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

        Field instance = PlayerDatabase.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        PlayerDatabase db = PlayerDatabase.getInstance(app);
        // as the screens build it
        ImageLoader loader = new ImageLoader(app, new StoredBitmapCache(5 * 1024 * 1024, db));
        ImageView view = new ImageView(app);
        loader.display(picture.getPath(), ImageSize.MEDIUM, android.R.drawable.ic_menu_gallery,
                android.R.drawable.ic_delete, view);
        assertTrue(view.getDrawable() instanceof AsyncDrawable);

        long end = System.currentTimeMillis() + 10000;
        while (view.getDrawable() instanceof AsyncDrawable && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        Bitmap shown = ((BitmapDrawable) view.getDrawable()).getBitmap();
        assertFalse(view.getDrawable() instanceof AsyncDrawable);
        assertEquals(144, shown.getWidth());
        assertEquals(144, shown.getHeight());
        assertTrue(db.hasThumb(picture.getCanonicalPath()));
    }
}
