/*
 * Re-exports string resource ids from this package's R class as public constants so callers reach
 * them through one class. Each field mirrors the R field of the same name and holds its int id.
 */
package com.torvazo.common;

public final class StringIds {
	
	public static final int close = R.string.close;
	public static final int update = R.string.update;
	public static final int abort = R.string.abort;
	public static final int send = R.string.send;
	public static final int accept = R.string.accept;
	public static final int cancel = R.string.cancel;
	public static final int unexpected_error = R.string.unexpected_error;
	public static final int thanks_for_cooperation = R.string.thanks_for_cooperation;
	public static final int sending = R.string.sending;
	public static final int new_version_available = R.string.new_version_available;
	public static final int new_version_message = R.string.new_version_message;
	public static final int preparing = R.string.preparing;
	public static final int report_error_description = R.string.report_error_description;
	public static final int internet_offline_try_again = R.string.internet_offline_try_again;
}
