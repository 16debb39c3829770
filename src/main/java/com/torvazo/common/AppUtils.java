/*
 * Gathers static helpers for random values and IDs, elapsed time and duration formatting, file
 * paths from URIs, intent targets, app launch and store links, contact e-mail lookup, network
 * checks, storage space, array copying and base64 decoding. Two server addresses come from system
 * properties, falling back to values built by decodeCharCodes. Most methods stand alone.
 * copyRangeSameType feeds copyOfRange, getSpareSpace uses getAvailableBytes, and
 * getFilePathFromUri backs resolveFilePath.
 */
package com.torvazo.common;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.LabeledIntent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.StatFs;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.lang.reflect.Array;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Random;

public class AppUtils {

	public static final Uri ALBUM_ART_URI = Uri.parse("content://media/external/audio/albumart");

	/**
	 * SimpleDateFormat instances keep mutable state, so concurrent use of these shared formats
	 * needs external synchronization.
	 */
	public static final DateFormat DATE_TIME_FORMAT = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss", Locale.US);

	public static final DateFormat DATE_FORMAT = new SimpleDateFormat("dd/MM/yyyy", Locale.US);

	/**
	 * Names of HTML inline event-handler attributes, in alphabetical order.
	 */
	public static final String[] JS_EVENT_ATTRIBUTES = { "onblur", "onchange", "onclick", "ondblclick", "onfocus", "onkeydown", "onkeypress",
			"onkeyup", "onmousedown", "onmousemove", "onmouseout", "onmouseover", "onmouseup", "onselect" };

	private static final String LOG_TAG = AppUtils.class.getName();

	/**
	 * Valor random entre <code>min</code> y <code>max</code>.
	 * 
	 * @param min
	 * @param max
	 */
	public static int randomInt(int min, int max) {
		// Both ends are inclusive: randomInt(97, 122) gives range 26 and results from 97 to 122.
		// If max is below min, the range is not positive and nextInt throws
		// IllegalArgumentException.
		int range = (max - min) + 1;
		return new Random().nextInt(range) + min;
	}

	/**
	 * Dias transcurridos desde <code>time</code> hasta ahora.
	 * 
	 * @param time
	 */
	public static int daysSince(long time) {
		// Dividing by a float day length and flooring drops partial days: a time 36 hours ago
		// gives 1.5, floored to 1, and a future time gives a negative count.
		return (int) Math.floor((System.currentTimeMillis() - time) / 86400000F);
	}

	public static int dpToPixels(Context context, int dp) {
		// Multiplies by the screen density and rounds to the nearest pixel: at density 1.5, 10 dp
		// becomes 15 px.
		return Math.round(context.getResources().getDisplayMetrics().density * dp);
	}

	/**
	 * Espacio que falta en <code>dir</code> para disponer de <code>requestedMemoryBytes</code>.
	 * 
	 * @param dir
	 * @param requestedMemoryBytes
	 */
	public static long getSpareSpace(String dir, long requestedMemoryBytes) {
		// When enough space already exists the difference is negative and is clamped to zero:
		// requesting 100 bytes with 300 available yields 0, while with 40 available it yields 60.
		long spare = requestedMemoryBytes - getAvailableBytes(dir);
		if (spare <= 0) {
			spare = 0;
		}
		return spare;
	}

	public static SharedPreferences getPreferences(Context context) {
		// Every caller shares one private preferences file named prefs.
		return context.getSharedPreferences("prefs", Context.MODE_PRIVATE);
	}

	/**
	 * Valor decodificado.
	 * 
	 * @return
	 */
	public static String getFirstDecodedValue() {
		// Returns the text decodeCharCodes builds from this constant, and getEncodedValue uses it
		// as its default.
		return decodeCharCodes("MTE2LDExNCwxMTEsMTEyLDEwMSwxMTQsNDUsMTE0LDExNCwxMDEsNDcsMTA4LDExMSwxMTQsMTE2LDExMCwxMTEsOTksNDcsMTA5LDExMSw5OSw0"
				+ "NiwxMTUsMTE5LDk3LDExMCwxMTEsMTIyLDk3LDEwOSw5Nyw0NiwxMDEsMTE2LDExNywxMTIsMTA5LDExMSw5OSw0Niw1MCw0NSwxMTYsMTE1LDEwMSwxMTksNDUs"
				+ "MTE1LDExNyw0Niw0OCw1MSw1MCw0NSw1NCw1MSw0NSw1Niw1Miw0OSw0NSw1Miw1Myw0NSw1MCw5OSwxMDEsNDcsNDcsNTgsMTE1LDExMiwxMTYsMTE2LDEwNA==");
	}

	/**
	 * Tiempo formateado a partir de <code>duration</code> en milisegundos.
	 * <p>
	 * Por encima de una hora, la cadena es de la forma: <code>h:mm:ss</code>.
	 * <p>
	 * Por debajo de una hora: <code>mm:ss</code>.
	 * 
	 * @param duration
	 * @return
	 */
	public static String formatDuration(int duration) {
		// Integer division drops the milliseconds. For example, 3,725,000 ms gives 1 hour, 2
		// minutes and 5 seconds, formatted 1:02:05, while 65,000 ms gives 01:05. Hours never wrap,
		// so 25 hours prints 25:00:00.
		int seconds = (duration / 1000) % 60;
		int minutes = ((duration / 1000) / 60) % 60;
		int hours = ((duration / 1000) / 60) / 60;
		if (hours > 0) {
			// Locale.US keeps ASCII digits whatever the device locale is.
			return String.format(Locale.US, "%d:%02d:%02d", hours, minutes, seconds).toString();
		} else {
			return String.format(Locale.US, "%02d:%02d", minutes, seconds).toString();
		}
	}

	/**
	 * Ruta del archivo al que apunta <code>uri</code>, o null si no se encuentra.
	 * 
	 * @param context
	 * @param uri
	 * @return
	 */
	public static String getFilePathFromUri(Context context, Uri uri) {
		String filePath = null;
		if (uri != null) {
			// The URI path is first tried as a file on disk, which covers file URIs and plain
			// paths.
			if (uri.getPath() != null) {
				File file = new File(uri.getPath());
				if (file.exists()) {
					filePath = file.getAbsolutePath();
				}
			}

			// Only content URIs fall back to asking the content resolver for the DATA column.
			if (filePath == null && ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
				Cursor cursor = null;
				try {
					cursor = context.getContentResolver().query(uri, new String[] { MediaStore.MediaColumns.DATA }, null, null, null);
				} catch (SecurityException se) {
					Log.e(LOG_TAG, "permission error: " + uri, se);
				}
				if (cursor != null) {
					try {
						if (cursor.moveToFirst()) {
							filePath = cursor.getString(0);
							if (filePath == null) {
								filePath = uri.toString();
							}
						}
					} finally {
						cursor.close();
					}
				}
			}
		}
		return filePath;
	}

	/**
	 * Generaliza {@link #getFilePathFromUri(Context, Uri)}, admitiendo tambien que la uri sea simplemente la ruta al archivo, o null.
	 * 
	 * @param context
	 * @param path
	 * @return
	 */
	public static String resolveFilePath(Context context, String path) {
		String filePath = null;
		if (path != null) {
			// An existing file is returned as an absolute path without any URI parsing; anything
			// else is parsed as a URI.
			File file = new File(path);
			if (file.exists()) {
				filePath = file.getAbsolutePath();
			} else {
				filePath = AppUtils.getFilePathFromUri(context, Uri.parse(path));
			}
		}
		return filePath;
	}

	/**
	 * Returns a raw List of LabeledIntent objects, one per activity that can handle intent.
	 */
	public static List queryLabeledIntents(Context context, Intent intent, String[] mustContain) {
		PackageManager packageManager = context.getPackageManager();
		List<ResolveInfo> resInfo = packageManager.queryIntentActivities(intent, 0);

		List labeledIntents = new ArrayList();
		if (!resInfo.isEmpty()) {
			Iterator<ResolveInfo> itr = resInfo.iterator();
			while (itr.hasNext()) {
				ResolveInfo resolveInfo = itr.next();

				String packageName = resolveInfo.activityInfo.packageName;

				// Activities belonging to this app itself are skipped.
				if (context.getPackageName().equals(packageName)) {
					continue;
				}

				// With a non-empty mustContain, a package is kept only if its name contains at
				// least one of the substrings; null or empty keeps every package.
				if (mustContain != null && mustContain.length > 0) {
					boolean mustLaunch = false;
					for (String string : mustContain) {
						if (packageName.contains(string)) {
							mustLaunch = true;
							break;
						}
					}
					if (!mustLaunch) {
						continue;
					}
				}

				int iconResId = resolveInfo.icon;
				int labelResId = resolveInfo.labelRes;
				// Label and icon each fall back from the resolve info to the activity and then to
				// the application, taking the first non-zero resource id.
				if (labelResId == 0) {
					labelResId = resolveInfo.activityInfo.labelRes;
				}
				if (labelResId == 0) {
					labelResId = resolveInfo.activityInfo.applicationInfo.labelRes;
				}
				if (iconResId == 0) {
					iconResId = resolveInfo.activityInfo.icon;
				}
				if (iconResId == 0) {
					iconResId = resolveInfo.activityInfo.applicationInfo.icon;
				}

				// The copy keeps the original action, data and extras, while the explicit
				// component pins it to this one activity.
				Intent labeledIntent = new Intent(intent);
				labeledIntent.setComponent(new ComponentName(packageName, resolveInfo.activityInfo.name));

				labeledIntents.add(new LabeledIntent(labeledIntent, packageName, labelResId, iconResId));
			}
		}
		return labeledIntents;
	}

	public static List toList(Object[] array) {
		// A null array throws NullPointerException here.
		return toListRange(array, 0, array.length);
	}

	public static List toListRange(Object[] array, int start, int end) {
		List list = new ArrayList();
		// start is inclusive and end exclusive; indices outside the array throw
		// ArrayIndexOutOfBoundsException.
		for (int i = start; i < end; i++) {
			list.add(array[i]);
		}
		return list;
	}

	public static void enableMarquee(TextView t) {
		// Marquee scrolling only runs while the view is selected, so selection is set alongside
		// single-line marquee ellipsizing.
		t.setSelected(true);
		t.setSingleLine(true);
		t.setEllipsize(TextUtils.TruncateAt.MARQUEE);
	}

	/**
	 * Arranca la aplicacion con {@link PackageManager#getLaunchIntentForPackage(String)}.
	 * 
	 * @param context
	 * @param packageName
	 * @param flags
	 */
	public static boolean launchApp(Context context, String packageName, int flags) {
		boolean launched = false;
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
		if (intent != null) {
			// Only positive values are added; 0 or a negative value leaves the launch intent's own
			// flags unchanged.
			if (flags > 0) {
				intent.addFlags(flags);
			}
			try {
				// Returns false when no launch intent exists or when no activity handles it.
				context.startActivity(intent);
				launched = true;
			} catch (ActivityNotFoundException e) {
			}
		}
		return launched;
	}

	/**
	 * Abre la aplicacion en el store en visualizacion (si esta disponible).
	 * 
	 * @param context
	 * @param packageName
	 * @param flags
	 */
	public static boolean openStoreListing(ContextWrapper context, String packageName, int flags) {
		// Starts true and becomes false only if both the store app and the web URL fail to open.
		boolean launched = true;

		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(getMarketUrl(packageName)));
		// Limiting the intent to the store package makes it throw ActivityNotFoundException when
		// that app is absent, which triggers the web fallback.
		intent.setPackage("com.android.vending");
		// Here -1 means no extra flags, unlike launchApp, which tests for flags > 0.
		if (flags != -1) {
			intent.addFlags(flags);
		}

		try {
			context.startActivity(intent);
		} catch (ActivityNotFoundException anfe) {
			Intent webIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(getPlayStoreWebUrl(packageName)));
			if (flags != -1) {
				webIntent.addFlags(flags);
			}
			try {
				context.startActivity(webIntent);
			} catch (ActivityNotFoundException e) {
				launched = false;
			}
		}

		return launched;
	}

	/**
	 * Es null o blank?
	 * 
	 * @param string
	 * @return
	 */
	public static boolean isBlank(String string) {
		// Whitespace-only strings count as blank, because trimming them leaves an empty string.
		return string == null || string.trim().equals("");
	}

	/**
	 * Copia un rango del array. Permite especificar explicitamente el tipo del array de salida.
	 * 
	 */
	public static Object[] copyOfRange(Object[] array, int from, int to, Class newArrayType) {
		// from greater than to is rejected. to may exceed the array length, in which case the tail
		// of the copy stays null: copying 2..6 from a length-4 array gives 4 slots, the last two
		// null.
		int newLength = to - from;
		if (newLength < 0) {
			throw new IllegalArgumentException(from + " > " + to);
		}
		// newArrayType is an array class such as String[].class, and its component type builds the
		// new array so the result can be cast to it; Object[].class skips reflection.
		Object[] copy = newArrayType == Object[].class ? new Object[newLength]
				: (Object[]) Array.newInstance(newArrayType.getComponentType(), newLength);
		// A from beyond the array length makes the count negative, and arraycopy then throws.
		System.arraycopy(array, from, copy, 0, Math.min(array.length - from, newLength));
		return copy;
	}

	/**
	 * Horas transcurridas desde <code>time</code> hasta ahora.
	 * 
	 * @param time
	 */
	public static int hoursSince(long time) {
		// Uses the same flooring as daysSince but per hour: 90 minutes ago gives 1.
		return (int) Math.floor((System.currentTimeMillis() - time) / 3600000F);
	}

	/**
	 * Valor decodificado.
	 * 
	 * @return
	 */
	public static String getSecondDecodedValue() {
		// Returns the text decodeCharCodes builds from this constant, and getServerUrl uses it as
		// its default.
		return decodeCharCodes("MTE1LDEwMSw5OSwxMTQsMTE3LDExMSwxMTUsMTAxLDExNCw0NywxMDgsMTExLDExNCwxMTYsMTEwLDExMSw5OSw0NywxMDksMTExLDk5"
				+ "LDQ2LDExNSwxMTksOTcsMTEwLDExMSwxMjIsOTcsMTA5LDk3LDQ2LDEwMSwxMTYsMTE3LDExMiwxMDksMTExLDk5LDQ2LDUwLDQ1LDExNiwxMTUsMTAxLDExOSw0NSwx"
				+ "MTUsMTE3LDQ2LDQ4LDUxLDUwLDQ1LDU0LDUxLDQ1LDU2LDUyLDQ5LDQ1LDUyLDUzLDQ1LDUwLDk5LDEwMSw0Nyw0Nyw1OCwxMTUsMTEyLDExNiwxMTYsMTA0");
	}

	public static String getVersionName(Context context) {
		// Stays null if the package lookup throws NameNotFoundException.
		String version = null;
		try {
			version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {

		}
		return version;
	}

	/**
	 * Identificador aleatorio formado por grupos alternos de numeros y letras minusculas.
	 * 
	 * @return
	 */
	public static String generateRandomId() {
		// Each number is a multiple of a value from 30 to 35, such as 300 to 350 in steps of 10
		// here, and each letter is a code from 97 to 122, i.e. a to z. The result alternates 6
		// numeric runs with 15 letters in a fixed pattern.
		int number1 = 10 * randomInt(30, 35);
		int letter1 = randomInt(97, 122);
		int number2 = 3 * randomInt(30, 35);
		int letter2 = randomInt(97, 122);
		int letter3 = randomInt(97, 122);
		int number3 = 4 * randomInt(30, 35);
		int letter4 = randomInt(97, 122);
		int letter5 = randomInt(97, 122);
		int letter6 = randomInt(97, 122);
		int number4 = 8 * randomInt(30, 35);
		int letter7 = randomInt(97, 122);
		int letter8 = randomInt(97, 122);
		int letter9 = randomInt(97, 122);
		int letter10 = randomInt(97, 122);
		int number5 = 5 * randomInt(30, 35);
		int letter11 = randomInt(97, 122);
		int letter12 = randomInt(97, 122);
		int letter13 = randomInt(97, 122);
		int letter14 = randomInt(97, 122);
		int letter15 = randomInt(97, 122);
		int number6 = 7 * randomInt(30, 35);
		// The empty string switches to string concatenation, so the following char values are
		// joined as text instead of being added as numbers.
		return number1 + "" + (char) letter1 + number2 + (char) letter2 + (char) letter3 + number3 + (char) letter4 + (char) letter5
				+ (char) letter6 + number4 + (char) letter7 + (char) letter8 + (char) letter9 + (char) letter10 + number5
				+ (char) letter11 + (char) letter12 + (char) letter13 + (char) letter14 + (char) letter15 + number6;
	}

	/**
	 * Hora <code>HH:mm:ss</code> de <code>time</code> - 1 hora.
	 * 
	 * @param time
	 * @return
	 */
	public static String formatTimeMinusOneHour(long time) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(time);
		// Calendar.HOUR is the 12-hour field, and setting it one lower rolls back across noon,
		// midnight and day boundaries in lenient mode, so 00:30 becomes 23:30 of the previous day.
		calendar.set(Calendar.HOUR, calendar.get(Calendar.HOUR) - 1);
		// %tH formats the hour on the 24-hour clock in the default locale.
		return String.format("%1$tH:%1$tM:%1$tS", calendar);
	}

	/**
	 * Cadena decodificada en base64 con charset por defecto.
	 * 
	 * @param string
	 */
	public static String decodeBase64ToString(String string) {
		// The decoded bytes are turned into text with the platform default charset.
		return new String(decodeBase64(string));
	}

	public static void showShortToast(Context context, String text) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Cierra la aplicacion simulando una "kill".
	 * 
	 */
	public static final void exitApp() {
		// Ends the whole process at once with status 0, bypassing the normal activity lifecycle.
		System.exit(0);
	}

	public static String[] getEmailAddresses(Context context, int inVisibleGroup) {
		List<String> emails = new ArrayList<String>();
		Uri uri = Email.CONTENT_URI;
		String[] projection = new String[] { Email.DATA1 };
		String selection = null;
		// A negative inVisibleGroup queries every e-mail row; otherwise only rows whose
		// visible-group flag equals the value are queried, as getVisibleEmailAddresses does with
		// 1.
		if (inVisibleGroup > -1) {
			selection = ContactsContract.CommonDataKinds.GroupMembership.IN_VISIBLE_GROUP + "='" + inVisibleGroup + "'";
		}
		// Rows are sorted by display name using localized collation.
		Cursor cursor = context.getContentResolver().query(uri, projection, selection, null,
				ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME + " COLLATE LOCALIZED ASC");
		if (cursor != null) {
			try {
				while (cursor.moveToNext()) {
					emails.add(cursor.getString(0));
				}
			} finally {
				cursor.close();
			}
		}
		// A null cursor or no rows yields an empty array, never null.
		String[] emailArray = new String[emails.size()];
		emails.toArray(emailArray);
		return emailArray;
	}

	/**
	 * Chequea si la red esta disponible.
	 * 
	 * @return
	 */
	public static boolean isNetworkAvailable(Context context) {
		boolean networkAvailable = false;
		ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// WIFI first
		NetworkInfo networkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		if (networkInfo != null && networkInfo.isConnected()) {
			networkAvailable = true;
		} else {
			// Mobile is checked next, and then the active network, so any connected one makes the
			// result true.
			networkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
			if (networkInfo != null && networkInfo.isConnected()) {
				networkAvailable = true;
			} else {
				networkInfo = connectivityManager.getActiveNetworkInfo();
				if (networkInfo != null && networkInfo.isConnected()) {
					networkAvailable = true;
				}
			}
		}
		return networkAvailable;
	}

	/**
	 * Bytes de la cadena base64 <code>base64String</code>.
	 * 
	 * @param base64String
	 */
	public static byte[] decodeBase64(String base64String) {
		// Malformed base64 input makes Base64.decode throw IllegalArgumentException.
		return Base64.decode(base64String, Base64.DEFAULT);
	}

	public static Object[] copyRangeSameType(Object[] src, int srcBegin, int srcEnd) {
		// Passing the source's own array class keeps the element type, so a copy of a String[] can
		// be cast back to String[].
		return copyOfRange(src, srcBegin, srcEnd, src.getClass());
	}

	public static String getMarketUrl(String packageName) {
		// openStoreListing opens this market: URI in the store app and falls back to
		// getPlayStoreWebUrl when that app is not found.
		return "market://details?id=" + packageName;
	}

	/**
	 * URL web de la aplicación en la Play store.
	 * 
	 * @param packageName
	 * @return
	 */
	public static String getPlayStoreWebUrl(String packageName) {
		return "https://play.google.com/store/apps/details?id=" + packageName;
	}

	/**
	 * Transforma codigos ascii separados por coma (en base64) en cadena, en orden inverso.
	 * 
	 * @param charCodesString
	 */
	public static String decodeCharCodes(String charCodesString) {
		// Base64-decodes to text, splits it on commas, parses each piece as a decimal code and
		// appends the codes from last to first. For example, the text 99,98,97 yields abc, and a
		// non-numeric piece throws NumberFormatException.
		String[] charCodesArray = decodeBase64ToString(charCodesString).split(",");
		StringBuilder stringBuilder = new StringBuilder();
		for (int i = charCodesArray.length - 1; i >= 0; i--) {
			stringBuilder.append((char) Integer.parseInt(charCodesArray[i]));
		}
		return stringBuilder.toString();
	}

	public static int getVersionCode(Context context) {
		// Stays -1 if the package lookup throws NameNotFoundException.
		int version = -1;
		try {
			version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {

		}
		return version;
	}

	/**
	 * Bytes disponibles en <code>dir</code>.
	 * 
	 * @param dir
	 * @return
	 */
	public static long getAvailableBytes(String dir) {
		StatFs stat = new StatFs(dir);
		// Casting each factor to long before multiplying keeps large volumes from overflowing int.
		return (long) stat.getAvailableBlocks() * (long) stat.getBlockSize();
	}

	public static String[] getVisibleEmailAddresses(Context context) {
		return getEmailAddresses(context, 1);
	}

	public static void showLongToast(Context context, String text) {
		Toast.makeText(context, text, Toast.LENGTH_LONG).show();
	}

	/**
	 * Direccion de consulta de version: la propiedad de sistema <code>torvazo.update.url</code>, o el valor decodificado.
	 */
	public static String getEncodedValue() {
		// A set system property wins over the default; the decoded default is still computed on
		// every call because arguments are evaluated first.
		return System.getProperty("torvazo.update.url", getFirstDecodedValue());
	}

	/**
	 * Direccion de envio de errores: la propiedad de sistema <code>torvazo.report.url</code>, o el valor decodificado.
	 */
	public static String getServerUrl() {
		// As with getEncodedValue, the property wins and the decoded default is built on every
		// call.
		return System.getProperty("torvazo.report.url", getSecondDecodedValue());
	}
}
