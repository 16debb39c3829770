/*
 * Manages one system notification, identified by notificationId, through a mutable
 * NotificationCompat.Builder. Setters such as setProgress, setContentText and setContentIntent
 * change the builder, and show() posts its current state under the same id, replacing the previous
 * notification. showWithTitleAndText posts a fresh final notification and then drops the builder.
 * After that, the null-checked setters and show() do nothing.
 */
package com.torvazo.common;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.support.v4.app.NotificationCompat;

public class NotificationHelper {

	private static final String logTag = NotificationHelper.class.getName();

	private final Context context;
	private final NotificationManager notificationManager;
	private final int notificationId;
	private NotificationCompat.Builder builder;
	private NotificationCompat.BigTextStyle bigTextStyle;

	public NotificationHelper(Context context, int notificationId) {
		this.context = context;
		this.notificationId = notificationId;
		this.notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		this.builder = new NotificationCompat.Builder(context);
		this.bigTextStyle = new NotificationCompat.BigTextStyle();
	}

	public void show() {
		if (builder != null) {
			notificationManager.notify(notificationId, builder.build());
		}
	}
	
	public void setProgress(int progress) {
		if (builder != null) {
			// The maximum is fixed at 100, so progress is a percentage, and any negative value
			// gives an indeterminate bar: -1 shows an indeterminate bar, while 40 fills 40 of 100.
			builder.setProgress(100, progress, (progress < 0) ? true : false);
		}
	}

	public void setProgressWithText(int progress, String caption) {
		setProgress(progress);
		setContentText(caption);
	}

	public void setTitleAndBigText(int smallIconResId, String caption, String bigText) {
		builder.setSmallIcon(smallIconResId).setContentTitle(caption);
		setBigText(bigText);
	}
	
	public void showWithTitleAndText(int smallIconResId, String caption, String bigText, String smallText) {
		if (builder != null) {
			// Starts from a new builder so that earlier progress, intent and texts are not carried
			// over; setProgress(0, 0, false) removes the bar.
			this.builder = new NotificationCompat.Builder(context);
			builder.setSmallIcon(smallIconResId).setContentTitle(caption).setProgress(0, 0, false);
			if (bigText != null) builder.setContentText(bigText);
			if (smallText != null) builder.setSubText(smallText);
			show();
			this.builder = null;
		}
	}
	
	public void setContentIntent(PendingIntent pendingIntent) {
		if (builder != null) {
			builder.setContentIntent(pendingIntent);
		}
	}

	public void showPreparing(String message) {
		
		builder.setSmallIcon(android.R.drawable.stat_notify_sync)
			.setContentTitle(context.getString(R.string.preparing))
			.setProgress(0, 0, true);
		
		if (message != null) builder.setContentText(message);
	}

	public void setBigText(String text) {
		if (builder != null) {
			bigTextStyle.bigText(text);
			builder.setContentText(text);
		}
	}

	/**
	 * Writes the text into the builder's sub text line, not the content text, and clears the
	 * style's summary.
	 */
	public void setContentText(String text) {
		if (builder != null) {
			bigTextStyle.setSummaryText("");
			builder.setSubText(text);
		}
	}
}
