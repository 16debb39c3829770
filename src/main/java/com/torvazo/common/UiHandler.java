/*
 * Handler that runs UI work posted from other threads: what 1 runs the EventHandler in obj, what 2
 * and 3 show obj as a short or long toast, and other codes are ignored. The context is held
 * weakly, so messages arriving after it has been collected are dropped.
 */
package com.torvazo.common;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.torvazo.common.b.EventHandler;

import java.lang.ref.WeakReference;

public class UiHandler extends Handler {

	private final WeakReference contextRef;

	public UiHandler(Context context) {		
		contextRef = new WeakReference(context);
	}

	@Override
	public void handleMessage(Message msg) {
		final Context context = (Context) contextRef.get();
		if (context != null) {
			switch(msg.what) {
			case 1:				
				((EventHandler) msg.obj).handle();
				break;
			case 2:
				Toast.makeText(context, (String) msg.obj, Toast.LENGTH_SHORT).show();
				break;
			case 3:
				Toast.makeText(context, (String) msg.obj, Toast.LENGTH_LONG).show();
				break;
			}
		}
	}
}
