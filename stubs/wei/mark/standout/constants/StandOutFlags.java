package wei.mark.standout.constants;

/**
 * Stand-in for the StandOut floating-window library, which no registry serves: the window flags
 * that StandOutWindow.c(id) returns. Written from its callers.
 */
public final class StandOutFlags {

	/** No decorations. The stand-in draws none on any window, so this asks for what it always does. */
	public static final int f = 1;

	/** The window is dragged by its body. */
	public static final int g = 1 << 1;

	/** A drag or a resize never takes the window past the screen's edges. */
	public static final int j = 1 << 2;

	/** The window takes no focus. */
	public static final int m = 1 << 3;
}
