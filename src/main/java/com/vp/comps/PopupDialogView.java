package com.vp.comps;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torvazo.common.AppUtils;
import com.torvazo.common.b.EventHandler;
import com.torvazo.videopopup.R;
import com.vp.services.PopupService;

/**
 * Full-size translucent overlay holding a dialog with titles, message, icons and two buttons;
 * dismissing it closes the service window winId.
 */
public class PopupDialogView extends RelativeLayout {

	private final PopupService popupService;
	final CustomRelativeLayout container;
	private final LinearLayout header;
	private final LinearLayout hrRightDivider;
	private final LinearLayout body;
	private final LinearLayout bodyContent;
	private final LinearLayout footer;
	private final TextView largeTitle;
	private final TextView smallTitle;
	private final TextView messageText;
	private final ImageView largeIcon;
	private final Button positiveButton;
	private final Button negativeButton;
	private final int winId;

	public PopupDialogView(PopupService s, wei.mark.standout.ui.Window w, FrameLayout c, int winId) {

		super(s);

		this.popupService = s;
		this.winId = winId;
		// Inflation must come before the findViewById calls below, which look up views in this
		// layout.
		LayoutInflater.from(s).inflate(R.layout.popup_dialog, this);

		// set up the layout to match parent
		setBackgroundColor(getResources().getColor(R.color.translucent_black_75));
		// Match-parent so the dimmed backdrop covers the whole frame c.
		setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

		// retrieve important layouts and views
		container = (CustomRelativeLayout) findViewById(R.id.customRelativeLayoutContainer);
		header = (LinearLayout) findViewById(R.id.linearLayoutHeader);
		hrRightDivider = (LinearLayout) findViewById(R.id.linearLayoutHrRight);
		body = (LinearLayout) findViewById(R.id.linearLayoutBody);
		bodyContent = (LinearLayout) findViewById(R.id.linearLayoutBdContent);
		footer = (LinearLayout) findViewById(R.id.linearLayoutFooter);
		largeTitle = (TextView) findViewById(R.id.textViewLargeTitle);
		smallTitle = (TextView) findViewById(R.id.textViewSmallTitle);
		messageText = (TextView) findViewById(R.id.textViewMessage);
		largeIcon = (ImageView) findViewById(R.id.imageViewLargeIcon);
		positiveButton = (Button) findViewById(R.id.buttonPositive);
		negativeButton = (Button) findViewById(R.id.buttonNegative);

		// maximum size of the container
		final int maxWidth = AppUtils.dpToPixels(s, 550);
		final int maxHeight = AppUtils.dpToPixels(s, 600);

		// The container grows with its content, but the listener caps it at 550 by 600 dp.
		container.setSizeChangedListener(new DialogSizeListener(this, maxWidth, maxHeight));

		// add alert to the container
		c.addView(this);
		w.setTag(R.id.DIALOG_TAG_ID, this);

		// Starts with no title, message or icons, only a Close button that dismisses, and the
		// right divider hidden.
		resetContent();
	}

	private void resetContent() {

		setTitle(null);
		setMessage(null);
		setSmallIcon((Drawable) null);
		setLargeIcon((Drawable) null);
		setNegativeButtonVisibility(false);
		setPositiveButton(popupService.getString(R.string.close), null, true);
		setHrRightViewVisibility(false);
	}

	/**
	 * dismisses the dialog
	 */
	public void dismiss() {

		// Closing is left to the service; this view does not remove itself from c.
		popupService.close(winId);
	}

	/**
	 * sets up the positive button with the given event handler
	 * 
	 * @param h callback to the positive button
	 */
	public void setPositiveButton(EventHandler h, boolean closeOnClick) {

		setPositiveButton(popupService.getString(R.string.accept), h, closeOnClick);
	}

	/**
	 * sets up the positive button with the given name and callback
	 * 
	 * @param title title of the positive button
	 * @param h callback to the positive button
	 */
	public void setPositiveButton(String title, EventHandler h, boolean closeOnClick) {

		// A button must run a callback or close the dialog, or it would do nothing; a null title
		// is rejected as well.
		if (title == null || (h == null && !closeOnClick))
			throw new IllegalArgumentException("incoherent parameters");

		positiveButton.setText(title);
		// Replaces any earlier listener on the button.
		positiveButton.setOnClickListener(new PositiveClickListener(this,
				closeOnClick, h));
	}

	/**
	 * Sets up the negative button
	 * 
	 * @param h callback to the negative button
	 */
	public void setNegativeButton(final EventHandler h, boolean closeOnClick) {

		setNegativeButton(popupService.getString(R.string.cancel), h, closeOnClick);
	}

	/**
	 * Sets up the negative button
	 * 
	 * @param title title of the negative button
	 * @param h callback to the negative button
	 */
	public void setNegativeButton(String title,
			final EventHandler h, boolean closeOnClick) {

		if (title == null || (h == null && !closeOnClick))
			throw new IllegalArgumentException("incoherent parameters");

		negativeButton.setText(title);
		negativeButton.setOnClickListener(new NegativeClickListener(
				this, closeOnClick, h));
		// The negative button is hidden after resetContent, so setting it up always shows it.
		setNegativeButtonVisibility(true);
	}

	/**
	 * retrieves the view being displayed in the body
	 * 
	 * @return the view being displayed in the body
	 */
	public View getBodyView() {

		// getChildAt returns null when the body has no children.
		return body.getChildAt(0);
	}

	/**
	 * retrieves the view being displayed to the right
	 * 
	 * @return the view being displayed to the right
	 */
	public View getHrRightView() {

		// Returns null when the divider has no children.
		return hrRightDivider.getChildAt(0);
	}

	/**
	 * retrieves the window id
	 * 
	 * @return the window id
	 */
	public int getWinId() {

		return winId;
	}

	/**
	 * sets the visibility of the right hr divider
	 * 
	 * @param v true if the divider should be visible
	 */
	public void setHrRightViewVisibility(boolean v) {

		hrRightDivider.setVisibility(v ? View.VISIBLE : View.GONE);
	}

	/**
	 * sets the large icon using the given resource
	 * 
	 * @param resId resource id of the icon
	 */
	public void setLargeIcon(int resId) {

		largeIcon.setImageResource(resId);
	}

	/**
	 * sets the large icon using the given bitmap
	 * 
	 * @param b bitmap of the icon
	 */
	public void setLargeIcon(android.graphics.Bitmap b) {

		largeIcon.setImageBitmap(b);
	}

	/**
	 * sets the large icon using the given drawable
	 * 
	 * @param d drawable of the icon
	 */
	public void setLargeIcon(Drawable d) {

		largeIcon.setImageDrawable(d);
	}

	/**
	 * sets the large icon with the given view
	 * 
	 * @param v large view
	 */
	public void setLargeIconView(View v) {

		// v takes the icon's id and layout params so layout rules that reference the id still
		// resolve; v is appended at the end of the parent.
		final ViewGroup parent = (ViewGroup) largeIcon.getParent();
		final ViewGroup.LayoutParams params = largeIcon.getLayoutParams();

		v.setId(largeIcon.getId());
		parent.removeView(largeIcon);
		parent.addView(v, params);
	}

	/**
	 * sets the large message
	 * 
	 * @param m message
	 */
	public void setMessage(String m) {

		messageText.setText(m);
	}

	/**
	 * enables or disables the negative button
	 * 
	 * @param e true to enable the button, false otherwise
	 */
	public void setNegativeButtonEnabled(boolean e) {

		negativeButton.setEnabled(e);
	}

	/**
	 * sets the visibility of the negative button
	 * 
	 * @param v true to make it visible, false to hide the button
	 */
	public void setNegativeButtonVisibility(boolean v) {

		negativeButton.setVisibility(v ? View.VISIBLE : View.GONE);
	}

	/**
	 * enables or disables the positive button
	 * 
	 * @param e true to enable the button, false otherwise
	 */
	public void setPositiveButtonEnabled(boolean e) {

		positiveButton.setEnabled(e);
	}

	/**
	 * sets the visibility of the positive button
	 * 
	 * @param v true to make it visible, false to hide the button
	 */
	public void setPositiveButtonVisibility(boolean v) {

		positiveButton.setVisibility(v ? View.VISIBLE : View.GONE);
	}

	/**
	 * Sets the small icon form the given resource id
	 * 
	 * @param resId resource id of the icon
	 */
	public void setSmallIcon(int resId) {

		// The small icon is a compound drawable left of the large title; 0 clears it.
		largeTitle.setCompoundDrawablesWithIntrinsicBounds(resId, 0, 0, 0);
	}

	/**
	 * Sets the small icon form the given bitmap
	 * 
	 * @param b bitmap of the icon
	 */
	public void setSmallIcon(Bitmap b) {

		// Wrapped with the service's resources so the bitmap is scaled for screen density.
		setSmallIcon(new BitmapDrawable(popupService.getResources(), b));
	}

	/**
	 * Sets the small icon form the given drawable
	 * 
	 * @param d drawable of the icon
	 */
	public void setSmallIcon(Drawable d) {

		largeTitle.setCompoundDrawablesWithIntrinsicBounds(d, null, null, null);
	}

	/**
	 * sets the small title
	 * 
	 * @param title text of the small title
	 */
	public void setSmallTitle(String title) {

		smallTitle.setText(title);
		// Setting a small title also shows the right divider.
		setHrRightViewVisibility(true);
	}

	/**
	 * Sets the dialog title
	 * 
	 * @param title text of the title
	 */
	public void setTitle(String title) {

		largeTitle.setText(title);
	}
}
