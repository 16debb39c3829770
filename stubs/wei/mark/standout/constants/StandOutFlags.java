package wei.mark.standout.constants;

/**
 * Stand-in for the StandOut floating-window library, which no registry serves: the window flags
 * that StandOutWindow.getFlags(id) returns. Written from its callers.
 */
public final class StandOutFlags {

	/** No decorations. The stand-in draws none on any window, so this asks for what it always does. */
	public static final int FLAG_DECORATION_NONE = 1;

	/** The window is dragged by its body. */
	public static final int FLAG_BODY_MOVE_ENABLE = 1 << 1;

	/** A drag or a resize never takes the window past the screen's edges. */
	public static final int FLAG_WINDOW_EDGE_LIMITS_ENABLE = 1 << 2;

	/** The window takes no focus. */
	public static final int FLAG_WINDOW_FOCUSABLE_DISABLE = 1 << 3;
}
