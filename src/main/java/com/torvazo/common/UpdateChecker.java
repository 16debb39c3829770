/*
 * Checks whether a newer app version is available and shows the update screen. The version info is
 * a Base64 string of dash-separated parts, taken from HttpClient's cache while fresh or fetched
 * asynchronously and delivered through VersionCallback. A newer code with a positive period shows
 * an optional update at most once per that many days, tracked in shared preferences; any other
 * period makes the update mandatory, clearing the task's activities and exiting the app.
 */
package com.torvazo.common;

import android.content.ContextWrapper;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import com.torvazo.common.activities.UpdateActivity;
import com.torvazo.common.beans.CacheKey;
import com.torvazo.common.beans.RequestBuilder;
import com.torvazo.common.beans.RequestParam;
import com.torvazo.common.beans.ViewStyle;
import com.torvazo.common.b.BodyEncoding;

public class UpdateChecker {

	private static final String TAG = UpdateChecker.class.getName();
	private final ContextWrapper context;	
	private final String appName;
	private final int logoId;
	private final ViewStyle viewStyle;	
	
	public UpdateChecker(ContextWrapper context, String appName, int logoId, ViewStyle viewStyle) {
		this.context = context;
		this.appName = appName;
		this.logoId = logoId;
		this.viewStyle = viewStyle;
	}
	
	final void handleVersionInfo(String b64VersionInfo) {
		if (! AppUtils.isBlank(b64VersionInfo)) {
			// the first part is the int version code 
			// the second part is the string version name
			// the third part is the decimal number indicating the period (if > 0)
			// the fourth part is the package name
			String versionInfo = AppUtils.decodeBase64ToString(b64VersionInfo);
			Log.d(TAG, "Checking version: " + versionInfo);
			// Example: "42-2.1-7" gives code 42, name "2.1" and period 7 with no package part.
			String[] parts = versionInfo.split("-");
			if (parts.length >= 3) {
				// A nonnumeric code stays -1 and passes the comparison only if the installed code
				// is lower.
				int versionCode = -1;
				try {
					versionCode = Integer.parseInt(parts[0]);
				} catch (NumberFormatException nfex) {
					Log.e(TAG, "Nonnumeric value of version code: " + parts[0]);
				}
				if (versionCode > AppUtils.getVersionCode(context)) {
					String versionName = parts[1];
					// A nonnumeric period stays -1, which the checks below treat as a mandatory
					// update.
					int period = -1;
					try {
						period = Integer.parseInt(parts[2]);
					} catch (NumberFormatException nfex) {
						Log.e(TAG, "Nonnumeric value of request frequency: " + parts[2]);
					}						
					String altPkg = null;
					if (parts.length > 3) {
						altPkg = parts[3];
					}
					// skip controllo se serve l'update in quanto arrivati qui
					// significa che e' stato verificato che c'e' un update 
					if (period > 0) {					
						SharedPreferences prefs = AppUtils.getPreferences(context);			
						long lastUpdateTime = prefs.getLong("update-display-time", -1);
						// Example: period 7 and last display 3 days ago returns without showing;
						// at 7 days or more, or on first display, the current time is saved and
						// the screen is shown.
						if (lastUpdateTime == -1 || AppUtils.daysSince(lastUpdateTime) >= period) {
							prefs.edit().putLong("update-display-time", System.currentTimeMillis()).commit();
						} else {
							return;
						}							
					}								
					Intent i = new Intent(context, UpdateActivity.class);
					i.putExtra("app-name", appName);
					i.putExtra("logo-id", logoId);
					i.putExtra("version-name", versionName);
					i.putExtra("package-name", altPkg);
					i.putExtra("mandatory-update", period <= 0);
					i.putExtra("view-style", viewStyle);
					i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					// CLEAR_TOP is added only for mandatory updates, which also exit the app
					// below.
					if (period <= 0) {
						i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					}
					context.startActivity(i);
					if (period <= 0) {
						AppUtils.exitApp();
					}
				}
			}
		}
	}

	public void checkForUpdate() {
		checkForUpdate(1, 1);	
	}

	public void checkForUpdate(int interval, int retryInterval) {		
		HttpClient client = new HttpClient(context);
		CacheKey key = new CacheKey("get-version");
		// When expired, the request goes out asynchronously and VersionCallback passes the reply
		// to handleVersionInfo; otherwise the cached string is used, and a blank one does nothing.
		if (client.isExpired(key, interval, retryInterval)) {			
			client.executeAsync(
					RequestBuilder.create(AppUtils.getEncodedValue(), BodyEncoding.ENCODED, key)										 
					.addPart(new RequestParam("key", key.getKey()))
					.addPart(new RequestParam("pkg", context.getPackageName()))
					.withToken(), new VersionCallback(this));
		} else {
			handleVersionInfo(client.getCachedString(key));
		}
	}	
}
