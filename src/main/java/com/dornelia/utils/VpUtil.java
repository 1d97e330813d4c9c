/*
 * Static helpers that read device and package facts from a Context and start activities for a url
 * or an installer, keeping no state between calls. Only downloadApkAndOpen is asynchronous: a
 * worker thread copies the url into a file and, only on success, posts the installer start to the
 * main looper.
 */
package com.dornelia.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

/**
 * Device and app information and the url helpers that the game reaches through Native.
 */
public class VpUtil {

	static public boolean isTablet(Context context) {
		// Masks screenLayout down to its size bits, so large and xlarge screens count as tablets
		// while small and normal ones don't.
		return (context.getResources().getConfiguration().screenLayout
				& Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
	}

	static public String getDeviceId(Context context) {
		return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	static public String getSystemVersion() {
		return Build.VERSION.RELEASE;
	}

	static public String getRunningAppVersion(Context context) {
		return getPackageInfo(context, 0).versionName;
	}

	static public String getSignatureString(Context context) {
		// GET_SIGNATURES is what fills the signatures array; with several signers only the first
		// is returned, as hex characters.
		return getPackageInfo(context, PackageManager.GET_SIGNATURES).signatures[0].toCharsString();
	}

	/**
	 * The flags pick which optional fields the platform fills in; 0 is enough for versionName.
	 */
	static private PackageInfo getPackageInfo(Context context, int flags) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), flags);
		} catch (PackageManager.NameNotFoundException e) {
			// the running package is always installed
			throw new IllegalStateException(e);
		}
	}

	static public void openUrl(Context context, String url) {
		context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
	}

	/**
	 * Downloads url into the app's external files folder off the main thread, then opens the
	 * package installer on it from the main thread. A failed download opens nothing.
	 */
	static public void downloadApkAndOpen(final Context context, final String url) {
		final Handler mainHandler = new Handler(Looper.getMainLooper());
		new Thread(new Runnable() {
			@Override
			public void run() {
				final File file = new File(context.getExternalFilesDir(null),
						Uri.parse(url).getLastPathSegment());
				try {
					InputStream in = new URL(url).openStream();
					OutputStream out = new FileOutputStream(file);
					try {
						byte[] buffer = new byte[8192];
						for (int n; (n = in.read(buffer)) > 0;) {
							out.write(buffer, 0, n);
						}
					} finally {
						out.close();
						in.close();
					}
				} catch (Exception e) {
					// Any failure ends here before the post, so no installer opens; this includes
					// an HTTP error status, which openStream raises as an exception.
					Log.e("VpUtil", "download failed: " + url, e);
					return;
				}
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						Intent intent = new Intent(Intent.ACTION_VIEW);
						// A file uri plus the package-archive MIME type is what routes this view
						// intent to the package installer.
						intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						context.startActivity(intent);
					}
				});
			}
		}).start();
	}
}
