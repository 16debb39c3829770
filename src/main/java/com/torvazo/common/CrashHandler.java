/*
 * Uncaught-exception handler that turns a crash into a report screen. On an uncaught throwable it
 * logs it, builds an UnexError holding the message, the stack trace, the first cause's trace, the
 * app's package and version and the device's build data, then starts CrashActivity with that error
 * and the app's name, logo and style, and exits the app. Traces are flattened into single strings
 * with frames joined by "<br/>".
 */
package com.torvazo.common;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import com.torvazo.common.activities.CrashActivity;
import com.torvazo.common.beans.UnexError;
import com.torvazo.common.beans.ViewStyle;

public class CrashHandler implements Thread.UncaughtExceptionHandler {

	private final static String TAG = CrashHandler.class.getName();
	private static CrashHandler instance;	
	private final Context context;
	private final String appName;
	private final int logoId;
	private final ViewStyle viewStyle;
	
	private CrashHandler(Context context, String appName, int logoId, ViewStyle viewStyle) {
		this.context = context;
		this.appName = appName;
		this.logoId = logoId;
		this.viewStyle = viewStyle;
	}

	/**
	 * Lazy singleton: the first call's arguments are kept, and later calls return that same
	 * instance ignoring theirs.
	 */
	public static CrashHandler getInstance(Context context, String appName, int logoId, ViewStyle viewStyle) {
		if (instance == null) {
			instance = new CrashHandler(context, appName, logoId, viewStyle);			
		}
		return instance;    		
	}

	private UnexError buildUnexError(Throwable ex) {
		final UnexError error = new UnexError();			
		error.setError(ex.toString());
		error.setStackTrace(stackTraceOf(ex));
		error.setCauseTrace(causeTraceOf(ex));
		error.setPackageName(context.getPackageName());
		error.setVersionName(AppUtils.getVersionName(context));
		error.setVersionCode(AppUtils.getVersionCode(context));
		error.setBrand(android.os.Build.BRAND);
		error.setDevice(android.os.Build.DEVICE);
		error.setModel(android.os.Build.MODEL);
		error.setBuildId(android.os.Build.ID);
		error.setProduct(android.os.Build.PRODUCT);
		error.setSdkInt(Build.VERSION.SDK_INT);
		error.setRelease(Build.VERSION.RELEASE);
		error.setIncremental(Build.VERSION.INCREMENTAL);
		return error;
	}

	private void reportCrash(Thread thread, Throwable ex) {
		Log.e(TAG, "Unexpected error", ex);
		UnexError error = buildUnexError(ex);
		Intent i = new Intent(context, CrashActivity.class);
		i.putExtra("app-name", appName);
		i.putExtra("logo-id", logoId);
		i.putExtra("view-style", viewStyle);
		i.putExtra("unex-error", error);		
		i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		// FLAG_ACTIVITY_NEW_TASK is needed because the stored context may not be an Activity, and
		// CLEAR_TOP removes activities above an existing CrashActivity.
		i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(i);
		// The app exits right after starting the report screen, leaving CrashActivity to handle
		// the report.
		AppUtils.exitApp();
	}

	private String stackTraceOf(Throwable ex) {
		StackTraceElement[] frames = ex.getStackTrace();		
		StringBuilder traceBuilder = new StringBuilder();				
		for (int i = 0; i < frames.length; i++) {	
			traceBuilder.append(frames[i].toString());	
			// The separator goes only between frames, so frames a, b, c give "a<br/>b<br/>c" and
			// an empty trace gives "".
			if (i < frames.length - 1) {
				traceBuilder.append("<br/>");
			}
		}					
		return traceBuilder.toString();
	}

	/**
	 * Only the immediate cause is reported; its own causes are not followed.
	 */
	private String causeTraceOf(Throwable ex) {
		Throwable cause = ex.getCause(); 
		if (cause != null) {
			StackTraceElement[] causeFrames = cause.getStackTrace();
			StringBuilder causeBuilder = new StringBuilder();
			causeBuilder.append(cause.toString());
			// The cause's description comes first, and a separator follows it only when frames
			// come after, so no trailing "<br/>" appears.
			if (causeFrames.length > 0) {
				causeBuilder.append("<br/>");
			}
			for (int i = 0; i < causeFrames.length; i++) {
				causeBuilder.append(causeFrames[i].toString());
				if (i < causeFrames.length - 1) {
					causeBuilder.append("<br/>");
				}
			}
			return causeBuilder.toString();
		}		
		// No cause yields null rather than an empty string.
		return null;		
	}	

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		reportCrash(thread, ex);
	}
}
