package com.vp.beans;

import android.graphics.Bitmap;
import android.view.View;

import com.torvazo.common.b.EventHandler;

/**
 * The dialog configuration.
 */
public class DialogConfig {

	/** The dialog type. */
	private int type;
	
	/** The title. */
	private String title;
	
	/** The subtitle. */
	private String subtitle;
	
	/** The summary. */
	private String summary;
	
	/** The detail. */
	private String detail;
	
	/** The positive callback action. */
	private EventHandler positiveAction;
	
	/** The negative callback action. */
	private EventHandler negativeAction;
	
	/** The icon resource. */
	private int iconRes;
	
	/** The icon bitmap. */
	private Bitmap icon;
	
	/** The dialog view. */
	private View view;
	
	/**
	 * Gets the dialog type.
	 * 
	 * @return The dialog type
	 */
	public int getType() {
		// Fields hold their Java defaults until assigned: 0 for type and iconRes, null for all the
		// others. Callers must therefore allow for a null title, subtitle, summary, detail,
		// action, icon or view.
		return type;
	}
	
	/**
	 * Gets the title.
	 * 
	 * @return The dialog title
	 */
	public String getTitle() {
		return title;
	}
	
	/**
	 * Gets the subtitle.
	 * 
	 * @return The dialog subtitle
	 */
	public String getSubtitle() {
		return subtitle;
	}
	
	/**
	 * Gets the summary.
	 * 
	 * @return The dialog summary
	 */
	public String getSummary() {
		return summary;
	}
	
	/**
	 * Gets the detail.
	 * 
	 * @return The dialog detail
	 */
	public String getDetail() {
		return detail;
	}
	
	/**
	 * Gets the positive callback action.
	 * 
	 * @return The positive action
	 */
	public EventHandler getPositiveAction() {
		return positiveAction;
	}
	
	/**
	 * Gets the negative callback action.
	 * 
	 * @return The negative callback action
	 */
	public EventHandler getNegativeAction() {
		return negativeAction;
	}
	
	/**
	 * Gets the icon resource.
	 * 
	 * @return The icon resource
	 */
	public int getIconRes() {
		// The resource id and the bitmap icon are held separately; 0 is the default resource id.
		return iconRes;
	}
	
	/**
	 * Gets the icon bitmap.
	 * 
	 * @return The icon bitmap
	 */
	public Bitmap getIcon() {
		return icon;
	}
	
	/**
	 * Gets the dialog view.
	 * 
	 * @return The dialog view
	 */
	public View getView() {
		return view;
	}
}
