/*
 * Re-exports this package's layout resource ids from R as public constants so other code can refer
 * to them through one class.
 */
package com.torvazo.common;

public final class LayoutIds {
	
	public static final int info_list_row = R.layout.info_list_row;
	public static final int app_chooser_item = R.layout.app_chooser_item;
	public static final int option_list_row = R.layout.option_list_row;
	public static final int progress_dialog = R.layout.progress_dialog;
	public static final int crash = R.layout.crash;	
	public static final int update = R.layout.update;
}
