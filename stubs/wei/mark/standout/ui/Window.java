package wei.mark.standout.ui;

import android.content.Context;
import android.widget.FrameLayout;

import wei.mark.standout.StandOutWindow.StandOutLayoutParams;

/**
 * Stand-in for the StandOut floating-window library, which no registry serves: one window, the view
 * StandOutWindow adds to the WindowManager. Written from its callers.
 */
public class Window extends FrameLayout {

	/** Maximum width, display height times density (kept, not read), and maximum height. */
	public int maxWidth, scaledHeight, maxHeight;

	/** 1 while shown, 2 while hidden, 0 once closed. */
	public int visibility;

	public Window(Context context) {
		super(context);
	}

	@Override
	public StandOutLayoutParams getLayoutParams() {
		return (StandOutLayoutParams) super.getLayoutParams();
	}
}
