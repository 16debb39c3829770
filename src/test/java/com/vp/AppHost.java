package com.vp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.torvazo.common.beans.Flag;
import com.torvazo.server.MakerServer;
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
     * Every data source plays for this long, a video at 640x360; a source whose name has "broken"
     * can't be opened.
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
            if (source.toString().contains("broken")) {
                return null;
            }
            boolean audio = source.toString().matches(".*\\.(mp3|ogg)$");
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

    /** Writes a PNG of each window showing (running activities and the popup window). */
    public List<File> screenshots(File dir) throws Exception {
        dir.mkdirs();
        List<File> files = new ArrayList<File>();
        for (Activity activity : activities) {
            if (!activity.isFinishing() && !activity.isDestroyed()) {
                files.add(png(activity.getWindow().getDecorView(), new File(dir, activity.getClass().getSimpleName() + ".png")));
            }
        }
        PopupService service = popupService();
        if (service != null && service.q(1) != null && service.q(1).c_3 == 1) {
            files.add(png(service.q(1), new File(dir, "PopupWindow.png")));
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
}
