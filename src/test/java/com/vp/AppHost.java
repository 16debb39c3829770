package com.vp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torvazo.common.beans.Flag;
import com.torvazo.server.MakerServer;
import com.torvazo.videopopup.R;
import com.vp.activities.FullscreenActivity;
import com.vp.activities.PopupActivity;
import com.vp.comps.VideoController;
import com.vp.services.PopupService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.security.Permission;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

/**
 * The host's part, as Android would do it, for the start example and the tests: it creates each
 * service and activity that the app starts (Robolectric only records those), runs the main looper
 * while the app's threads work, and tells the MediaPlayer about the media (the device's part).
 * Each host is a new process of the app; its update and crash-report server is the stand-in on
 * loopback. System.exit is refused and recorded, so the test JVM goes on.
 */
public class AppHost {

    public final Application app = RuntimeEnvironment.getApplication();
    public final Map<Class<?>, Service> services = new HashMap<Class<?>, Service>();
    public final List<Activity> activities = new ArrayList<Activity>();
    /** Started intents with no component of the app (the store page, other apps). */
    public final List<Intent> external = new ArrayList<Intent>();
    public volatile Integer exitStatus;
    private int startId;

    public final MakerServer server;
    private final SecurityManager previous = System.getSecurityManager();

    public AppHost() throws Exception {
        newProcess();
        server = new MakerServer(1, "1.0", 7, null);
        System.setProperty("torvazo.update.url", server.getUrl());
        System.setProperty("torvazo.report.url", server.getUrl());
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                exitStatus = status;
                throw new SecurityException("System.exit(" + status + ")");
            }
        });
    }

    /** Ends the host: System.exit works again. */
    public void close() {
        System.setSecurityManager(previous);
        server.stop();
        System.clearProperty("torvazo.update.url");
        System.clearProperty("torvazo.report.url");
    }

    /**
     * Every data source plays for this long, a video at 640x360 (a .mp3/.ogg has no picture); a
     * source whose name has "broken" can't be opened.
     */
    public static void playable(final int durationMs) {
        final ShadowMediaPlayer[] current = new ShadowMediaPlayer[1];
        // A new player has no source yet; asked its duration it answers 0 (a device also calls back an
        // error the app ignores) where the shadow would throw.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> {
            current[0] = shadow;
            ReflectionHelpers.setField(shadow, "mediaInfo", new ShadowMediaPlayer.MediaInfo(0, 0));
        });
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            String path = ReflectionHelpers.getField(source, "dataSource");
            if (path.contains("broken")) {
                return null;
            }
            boolean audio = path.matches(".*\\.(mp3|ogg)$");
            ReflectionHelpers.setField(current[0], "videoWidth", audio ? 0 : 640);
            ReflectionHelpers.setField(current[0], "videoHeight", audio ? 0 : 360);
            return new ShadowMediaPlayer.MediaInfo(durationMs, 0);
        });
    }

    /** Lets the app run for this much time (real and looper time), dispatching what it starts. */
    public void run(long millis) throws InterruptedException {
        runUntil(() -> false, millis);
    }

    /** Runs the app until the condition holds (then true) or the time is up (then false). */
    public boolean runUntil(BooleanSupplier condition, long millis) throws InterruptedException {
        long start = System.currentTimeMillis(), done = 0;
        do {
            if (condition.getAsBoolean()) {
                return true;
            }
            Thread.sleep(10);
            long now = System.currentTimeMillis() - start;
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(now - done));
            done = now;
            dispatch();
        } while (done < millis);
        return condition.getAsBoolean();
    }

    /** Creates (or reaches) what the app has started since the last call. */
    public void dispatch() {
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedService()) != null
                || (intent = shadowOf(app).getNextStartedActivity()) != null) {
            if (intent.getComponent() == null
                    || !intent.getComponent().getPackageName().equals(app.getPackageName())) {
                external.add(intent);
                continue;
            }
            try {
                Class<?> cls = Class.forName(intent.getComponent().getClassName());
                if (Service.class.isAssignableFrom(cls)) {
                    deliver(cls, intent);
                } else {
                    launch(intent);
                }
            } catch (ClassNotFoundException e) {
                throw new AssertionError(e);
            }
        }
    }

    private void deliver(Class<?> cls, Intent intent) {
        Service service = services.get(cls);
        if (service == null) {
            service = Robolectric.buildService(cls.asSubclass(Service.class), intent).create().get();
            services.put(cls, service);
            System.out.println("started service " + cls.getSimpleName());
        }
        service.onStartCommand(intent, 0, ++startId);
    }

    /** Starts an activity of the app as Android would; an explicit intent to one is assumed. */
    public <T extends Activity> T launch(Intent intent) {
        try {
            @SuppressWarnings("unchecked")
            Class<T> cls = (Class<T>) Class.forName(intent.getComponent().getClassName());
            T activity = Robolectric.buildActivity(cls, intent).setup().get();
            activities.add(activity);
            System.out.println("started activity " + cls.getSimpleName() + " " + intent.toUri(0));
            return activity;
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The newest running activity of this class, or null. */
    public <T extends Activity> T find(Class<T> cls) {
        for (int i = activities.size() - 1; i >= 0; i--) {
            Activity activity = activities.get(i);
            if (cls.isInstance(activity) && !activity.isFinishing() && !activity.isDestroyed()) {
                return cls.cast(activity);
            }
        }
        return null;
    }

    public PopupService popupService() {
        return (PopupService) services.get(PopupService.class);
    }

    /** The popup window while it shows, else null. */
    private View shownPopup() {
        PopupService service = popupService();
        return service != null && service.getWindow(1) != null && service.getWindow(1).visibility == 1 ? service.getWindow(1) : null;
    }

    /** Writes a PNG of each window showing (running activities and the popup window). */
    public List<File> screenshots(File dir) throws Exception {
        dir.mkdirs();
        List<File> files = new ArrayList<File>();
        for (Activity activity : activities) {
            if (!activity.isFinishing() && !activity.isDestroyed()) {
                files.add(png(activity.getWindow().getDecorView(), new File(dir, activity.getClass().getSimpleName() + ".png")));
            }
        }
        View popup = shownPopup();
        if (popup != null) {
            files.add(png(popup, new File(dir, "PopupWindow.png")));
        }
        return files;
    }

    private static File png(View view, File file) throws Exception {
        if (view.getWidth() == 0 || view.getHeight() == 0) {
            int w = view.getLayoutParams() != null && view.getLayoutParams().width > 0 ? view.getLayoutParams().width : 480;
            int h = view.getLayoutParams() != null && view.getLayoutParams().height > 0 ? view.getLayoutParams().height : 800;
            view.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
            view.layout(0, 0, w, h);
        }
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        FileOutputStream out = new FileOutputStream(file);
        try {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } finally {
            out.close();
        }
        System.out.println("wrote " + file);
        return file;
    }

    /**
     * As a new process has it: every static field of the app's classes that isn't final goes back
     * to its first value (Robolectric keeps classes loaded from one test to the next).
     */
    static void newProcess() throws Exception {
        File root = new File("target/classes");
        reset(root, root);
    }

    private static void reset(File root, File dir) throws Exception {
        for (File file : dir.listFiles()) {
            if (file.isDirectory()) {
                reset(root, file);
            } else if (file.getName().endsWith(".class")) {
                String path = root.toURI().relativize(file.toURI()).getPath();
                Class<?> cls = Class.forName(path.substring(0, path.length() - 6).replace('/', '.'), false,
                        AppHost.class.getClassLoader());
                for (Field field : cls.getDeclaredFields()) {
                    int mod = field.getModifiers();
                    if (Modifier.isStatic(mod) && !Modifier.isFinal(mod) && !field.isSynthetic()) {
                        field.setAccessible(true);
                        Class<?> type = field.getType();
                        field.set(null, type == boolean.class ? (Object) false : type == int.class ? (Object) 0
                                : type == Flag.class ? new Flag() : null);
                    }
                }
            }
        }
    }

    /** Another app opens the media with PopupActivity; returns the fullscreen player once it plays. */
    public FullscreenActivity open(Uri media) throws InterruptedException {
        launch(new Intent(Intent.ACTION_VIEW, media).setClass(app, PopupActivity.class));
        if (!runUntil(VideoController.getInstance(app)::isPlaying, 10000)) {
            throw new AssertionError("not playing " + media);
        }
        return find(FullscreenActivity.class);
    }

    /** Runs the app until an activity of this class runs (at most 10 s); returns it. */
    public <T extends Activity> T await(Class<T> cls) throws InterruptedException {
        if (!runUntil(() -> find(cls) != null, 10000)) {
            throw new AssertionError("no " + cls.getSimpleName());
        }
        return find(cls);
    }

    /** Taps "more" on the player in front (the popup window, else fullscreen), then the menu item with this label. */
    public void menu(int label) throws InterruptedException {
        View player = shownPopup();
        if (player == null) {
            player = find(FullscreenActivity.class).getWindow().getDecorView();
        }
        player.findViewById(R.id.textViewMore).performClick();
        android.widget.PopupWindow menu = shadowOf(app).getLatestPopupWindow();
        if (!menu.isShowing()) {
            throw new AssertionError("the menu didn't open");
        }
        ViewGroup items = (ViewGroup) ((ViewGroup) menu.getContentView()).getChildAt(0);
        for (int i = 0; i < items.getChildCount(); i++) {
            TextView title = items.getChildAt(i).findViewById(R.id.textViewTitle);
            if (title.getText().toString().equals(app.getString(label))) {
                items.getChildAt(i).performClick();
                run(100);
                return;
            }
        }
        throw new AssertionError("no menu item " + app.getString(label));
    }

    /** As Android does with a screen another screen of the app covers (pause) and uncovers (resume). */
    public void pause(Activity activity) {
        org.robolectric.shadows.ShadowInstrumentation.getInstrumentation().callActivityOnPause(activity);
    }

    public void resume(Activity activity) {
        org.robolectric.shadows.ShadowInstrumentation.getInstrumentation().callActivityOnResume(activity);
    }

    /** Hands the result of a finished screen to the screen that started it for a result. */
    public void result(Activity caller, Activity finished) {
        shadowOf(caller).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(),
                shadowOf(finished).getResultIntent());
    }

    /**
     * The device's media library (MediaStore): each row is {path, title, duration ms}; a .mp3/.ogg
     * path is audio, any other video.
     */
    public static void mediaLibrary(Object[]... rows) {
        MediaLibrary.rows = rows;
        Robolectric.setupContentProvider(MediaLibrary.class, "media");
    }

    public static class MediaLibrary extends android.content.ContentProvider {
        static Object[][] rows;

        @Override
        public android.database.Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            String[] columns = projection != null ? projection
                    : new String[] {"_id", "title", "mime_type", "duration", "_data", "album_id"};
            android.database.MatrixCursor cursor = new android.database.MatrixCursor(columns);
            for (int i = 0; i < rows.length; i++) {
                String path = (String) rows[i][0];
                boolean audio = path.matches(".*\\.(mp3|ogg)$");
                if (uri.getPath().contains(audio ? "audio" : "video") && (selection == null || path.equals(args[args.length - 1]))) {
                    Map<String, Object> row = new HashMap<String, Object>();
                    row.put("_id", i + 1);
                    row.put("title", rows[i][1]);
                    row.put("mime_type", audio ? "audio/mpeg" : "video/mp4");
                    row.put("duration", rows[i][2]);
                    row.put("_data", path);
                    row.put("album_id", 0);
                    Object[] values = new Object[columns.length];
                    for (int c = 0; c < values.length; c++) {
                        values[c] = row.get(columns[c]);
                    }
                    cursor.addRow(values);
                }
            }
            return cursor;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, android.content.ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, android.content.ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** Another app opens this link: the player comes up in fullscreen playing it (every source for this long). */
    public FullscreenActivity playFullscreen(String link, int durationMs) throws InterruptedException {
        playable(durationMs);
        return open(Uri.parse(link));
    }

    /** From fullscreen, the player's fullscreen button: the popup window takes the player. */
    public void toPopup() throws InterruptedException {
        find(FullscreenActivity.class).findViewById(R.id.imageViewFullscreen).performClick();
        if (!runUntil(() -> PopupService.isPopupOpen()
                && VideoController.getInstance(app).isPlaying(), 10000)) {
            throw new AssertionError("no popup");
        }
    }
}
