package wei.mark.standout;

import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import wei.mark.standout.constants.StandOutFlags;
import wei.mark.standout.ui.Window;

/**
 * Stand-in for the StandOut floating-window library, which no registry serves: a Service that shows
 * its windows on Android's WindowManager, drags them by the body, resizes them by a corner and hands
 * data sent to it to the subclass. Written from its callers.
 */
public abstract class StandOutWindow extends Service {

	private static final String SEND_DATA = "wei.mark.standout.SEND_DATA";
	private static final String CLOSE_ALL = "wei.mark.standout.CLOSE_ALL";

	/** The windows of each service class by id; onCreate starts its class afresh. */
	private static final Map<Class, Map<Integer, Window>> windows = new HashMap<Class, Map<Integer, Window>>();

	private WindowManager windowManager;
	/** Raw position of the last event of a drag or a corner resize. */
	private int lastX, lastY;

	/**
	 * Top-left placed window parameters. Integer.MIN_VALUE for x or y centres the window on that axis,
	 * -1 for a side fills it; a corner resize stays at or above the minimum size.
	 */
	public static class StandOutLayoutParams extends WindowManager.LayoutParams {

		final int minWidth, minHeight;

		public StandOutLayoutParams(StandOutWindow service, int id, int w, int h, int xpos, int ypos) {
			this(service, id, w, h, xpos, ypos, 0, 0);
		}

		public StandOutLayoutParams(StandOutWindow service, int id, int w, int h, int xpos, int ypos,
				int minWidth, int minHeight) {
			super(w, h, Build.VERSION.SDK_INT >= 26 ? TYPE_APPLICATION_OVERLAY : TYPE_PHONE,
					FLAG_NOT_TOUCH_MODAL, PixelFormat.TRANSLUCENT);
			DisplayMetrics dm = service.getResources().getDisplayMetrics();
			gravity = Gravity.TOP | Gravity.LEFT;
			x = xpos == Integer.MIN_VALUE ? Math.max(0, (dm.widthPixels - w) / 2) : xpos;
			y = ypos == Integer.MIN_VALUE ? Math.max(0, (dm.heightPixels - h) / 2) : ypos;
			this.minWidth = minWidth;
			this.minHeight = minHeight;
		}
	}

	/** Sends data to window toId of the service toClass, started if it isn't running. */
	public static void sendData(Context context, Class toClass, int toId, int requestCode, Bundle data,
			Class fromClass, int fromId) {
		context.startService(getSendDataIntent(context, toClass, toId, requestCode, data, fromClass, fromId));
	}

	/** The Intent that sends data; the id in its URI keeps the Intents of two ids apart. */
	public static Intent getSendDataIntent(Context context, Class toClass, int toId, int requestCode,
			Bundle data, Class fromClass, int fromId) {
		return new Intent(context, toClass).setAction(SEND_DATA).setData(Uri.parse("standout:" + toId))
				.putExtra("id", toId).putExtra("requestCode", requestCode).putExtra("data", data)
				.putExtra("fromClass", fromClass).putExtra("fromId", fromId);
	}

	/** Closes every window of the service cls through its closeAll(). */
	public static void closeService(Context context, Class cls) {
		context.startService(new Intent(context, cls).setAction(CLOSE_ALL));
	}

	/** Title, icon, text of window id, and the Intent its tap sends, of the persistent notification. */
	public abstract String getAppName();

	public abstract int getAppIcon();

	public abstract String getPersistentNotificationMessage(int id);

	public abstract Intent getPersistentNotificationIntent(int id);

	/** Data sent to window id, which need not exist. */
	public abstract void onReceiveData(int id, int requestCode, Bundle data, Class fromClass, int fromId);

	/** Parameters of a new window. */
	public abstract StandOutLayoutParams getParams(int id, Window window);

	/** Fills a new window; frame is its body. */
	public abstract void createAndAttachView(int id, Window window, FrameLayout frame);

	/** Flags of window id, from StandOutFlags. */
	public int getFlags(int id) {
		return 0;
	}

	/** After window id is shown. */
	public void onShow(int id, Window window) {
	}

	/** Before window id closes; true cancels. */
	public boolean onClose(int id, Window window) {
		return false;
	}

	/** Before window id hides; true cancels. */
	public boolean onHide(int id, Window window) {
		return false;
	}

	/** After window id is closed; the answer is not used. */
	public boolean onClosed(int id) {
		return false;
	}

	/** Each touch on the body of window id; false drops it. */
	public boolean onTouchBody(int id, Window window, View view, MotionEvent event) {
		return true;
	}

	/** After each drag move of window id, its params already moved; the answer is not used. */
	public boolean onMove(int id, Window window, View view, MotionEvent event) {
		return false;
	}

	/** Each event of a corner resize of window id. */
	public void onResize(int id, Window window, View view, MotionEvent event) {
	}

	@Override
	public void onCreate() {
		super.onCreate();
		windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
		windows.put(getClass(), new HashMap<Integer, Window>());
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (intent != null && CLOSE_ALL.equals(intent.getAction())) {
			closeAll();
		} else if (intent != null && SEND_DATA.equals(intent.getAction())) {
			onReceiveData(intent.getIntExtra("id", 0), intent.getIntExtra("requestCode", 0),
					intent.getBundleExtra("data"), (Class) intent.getSerializableExtra("fromClass"),
					intent.getIntExtra("fromId", 0));
		}
		return START_NOT_STICKY;
	}

	/** Runs the service in the foreground with the persistent notification of window id. */
	public void runInForeground(int id) {
		startForeground(id, new NotificationCompat.Builder(this).setSmallIcon(getAppIcon())
				.setContentTitle(getAppName()).setContentText(getPersistentNotificationMessage(id))
				.setContentIntent(PendingIntent.getService(this, id, getPersistentNotificationIntent(id), 0))
				.build());
	}

	/** The ids of the windows of the service cls. */
	public Set<Integer> getExistingIds(Class cls) {
		Map<Integer, Window> ids = windows.get(cls);
		return ids == null ? Collections.<Integer>emptySet() : ids.keySet();
	}

	/** Window id, or null when it has none. */
	public Window getWindow(int id) {
		return windows.get(getClass()).get(id);
	}

	/** Shows window id, made first if it has none. */
	public void show(int id) {
		Window window = getWindow(id);
		if (window == null) {
			window = create(id);
		}
		if (window.visibility != 1) {
			windowManager.addView(window, window.getLayoutParams());
			window.visibility = 1;
			onShow(id, window);
		}
	}

	private Window create(final int id) {
		final Window window = new Window(this);
		StandOutLayoutParams params = getParams(id, window);
		if ((getFlags(id) & StandOutFlags.FLAG_WINDOW_FOCUSABLE_DISABLE) != 0) {
			params.flags |= WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
		}
		window.setLayoutParams(params);
		FrameLayout frame = new FrameLayout(this);
		window.addView(frame);
		createAndAttachView(id, window, frame);
		window.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent event) {
				if (onTouchBody(id, window, view, event)
						&& (getFlags(id) & StandOutFlags.FLAG_BODY_MOVE_ENABLE) != 0
						&& event.getAction() == MotionEvent.ACTION_MOVE) {
					StandOutLayoutParams lp = window.getLayoutParams();
					lp.x += (int) event.getRawX() - lastX;
					lp.y += (int) event.getRawY() - lastY;
					keepInScreen(id, lp);
					updateViewLayout(id, lp);
					onMove(id, window, view, event);
				}
				lastX = (int) event.getRawX();
				lastY = (int) event.getRawY();
				return true;
			}
		});
		windows.get(getClass()).put(id, window);
		return window;
	}

	/** Resizes window id by a drag of its corner, within its minimum and maximum size. */
	public boolean onTouchHandleResize(int id, Window window, View view, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_MOVE) {
			StandOutLayoutParams lp = window.getLayoutParams();
			lp.width = Math.max(lp.minWidth, Math.min(window.maxWidth, lp.width + (int) event.getRawX() - lastX));
			lp.height = Math.max(lp.minHeight, Math.min(window.maxHeight, lp.height + (int) event.getRawY() - lastY));
			keepInScreen(id, lp);
			updateViewLayout(id, lp);
		}
		lastX = (int) event.getRawX();
		lastY = (int) event.getRawY();
		onResize(id, window, view, event);
		return true;
	}

	/** With FLAG_WINDOW_EDGE_LIMITS_ENABLE, moves window id back within the screen's edges. */
	private void keepInScreen(int id, StandOutLayoutParams lp) {
		if ((getFlags(id) & StandOutFlags.FLAG_WINDOW_EDGE_LIMITS_ENABLE) != 0) {
			DisplayMetrics dm = getResources().getDisplayMetrics();
			lp.x = Math.max(0, Math.min(lp.x, dm.widthPixels - lp.width));
			lp.y = Math.max(0, Math.min(lp.y, dm.heightPixels - lp.height));
		}
	}

	/** Applies params to window id while it shows. */
	public void updateViewLayout(int id, StandOutLayoutParams params) {
		Window window = getWindow(id);
		if (window != null && window.visibility == 1) {
			windowManager.updateViewLayout(window, params);
		}
	}

	/** Hides window id, kept for a later show. */
	public void hide(int id) {
		Window window = getWindow(id);
		if (window != null && window.visibility == 1 && !onHide(id, window)) {
			windowManager.removeView(window);
			window.visibility = 2;
		}
	}

	/** Closes window id. */
	public void close(int id) {
		Window window = getWindow(id);
		if (window != null && !onClose(id, window)) {
			if (window.visibility == 1) {
				windowManager.removeView(window);
			}
			window.visibility = 0;
			windows.get(getClass()).remove(id);
			onClosed(id);
		}
	}

	/** Closes every window. */
	public void closeAll() {
		for (int id : new ArrayList<Integer>(windows.get(getClass()).keySet())) {
			close(id);
		}
	}
}
