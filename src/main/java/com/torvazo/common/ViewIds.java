/*
 * Re-exports view resource ids from this package's R class as public constants, so layouts'
 * widgets can be looked up by code outside the resource class. Each field mirrors the R id of the
 * same name and holds its int value; adding a view id here means declaring a matching field that
 * copies the R entry.
 */
package com.torvazo.common;

public final class ViewIds {
	
	public static final int textViewTitle = R.id.textViewTitle;
	public static final int imageViewIcon = R.id.imageViewIcon;
	public static final int textViewName = R.id.textViewName;
	public static final int relativeLayoutRoot = R.id.relativeLayoutRoot;
	public static final int relativeLayoutHeader = R.id.relativeLayoutHeader;
	public static final int imageViewLogo = R.id.imageViewLogo;
	public static final int linearLayoutFooter = R.id.linearLayoutFooter;	
	public static final int textViewMessage = R.id.textViewMessage;	
	public static final int scrollViewContent = R.id.scrollViewContent;	
	public static final int buttonCancel = R.id.buttonCancel;
	public static final int buttonSent = R.id.buttonSent;
	public static final int textViewContent = R.id.textViewContent;	
	public static final int progressBar = R.id.progressBar;	
	public static final int linearLayoutPrepare = R.id.linearLayoutPrepare;	
	public static final int progressBarPrepare = R.id.progressBarPrepare;
	public static final int linearLayoutComponents = R.id.linearLayoutComponents;	
	public static final int progressBarPrimary = R.id.progressBarPrimary;
	public static final int progressBarSecondary = R.id.progressBarSecondary;
	public static final int textViewPrimary = R.id.textViewPrimary;
	public static final int textViewSmall = R.id.textViewSmall;	
	public static final int textViewSecondary = R.id.textViewSecondary;
	public static final int textViewValue = R.id.textViewValue;
	public static final int buttonAction = R.id.buttonAction;
	public static final int scrollViewBody = R.id.scrollViewBody;
	public static final int buttonUpdate = R.id.buttonUpdate;	
	public static final int textViewSubject = R.id.textViewSubject;
}
