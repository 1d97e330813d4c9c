/*
 * Gives callers static access to device details, assets, URLs, sharing, video playback and SMS,
 * all through the context from BaseActivity.getContext(). Most methods delegate to VpUtil.
 * socialShare keeps its arguments in static fields and posts a main-thread runnable that reads
 * them. playVideo launches VideoPlayerActivity, which reports back through the native
 * videoFinished. The native methods declared here are implemented in native code.
 */
package com.dornelia.violentball;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;

import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.media.UMImage;
import com.dornelia.utils.VpUtil;

import java.io.IOException;
import java.util.ArrayList;

public class Native {
	/**
	 * These hold the latest socialShare arguments until the posted runnable reads them.
	 */
	private static String sContentToShare = "";
	private static String sImageToShareString = "";
	static public native void exitGame(); 	
	
	static public boolean isTablet() {
		return VpUtil.isTablet(BaseActivity.getContext());
	}

	static public String getDeviceId() {
		return VpUtil.getDeviceId(BaseActivity.getContext());
	}

	static public String getSystemVersion() {
		return VpUtil.getSystemVersion();
	}

	static public void installApk(String url) {
		VpUtil.downloadApkAndOpen(BaseActivity.getContext(), url);
	}
	
	static public void openUrl(String url) {
		VpUtil.openUrl(BaseActivity.getContext(), url);
	}
	
	static public String getRunningAppVersion() {
		return VpUtil.getRunningAppVersion(BaseActivity.getContext());
	}	

	static public String getRunningAppInfo() {
		return VpUtil.getSignatureString(BaseActivity.getContext());
	}

	static public Object getAssetManager() {
		return BaseActivity.getContext().getAssets();
	}	

	/**
	 * The context must be an Activity, or the cast throws ClassCastException.
	 */
	static public void finishGameActivity() {
		Activity activity = (Activity)BaseActivity.getContext();
		activity.finish();
	}	
	
	/**
	 * Lists the entries directly under path; ext must be non-null. For example, ext ".png" keeps
	 * "a.png" and drops "a.jpg", while an empty ext keeps everything.
	 */
	static public String[] getFileNamesInAssets(String path, String ext) {
		String[] listStrings = new String[0];
		
		try {
			listStrings = BaseActivity.getContext().getAssets().list(path);
			if (ext.length() > 0) {
				ArrayList<String> finalListStrings = new ArrayList<String>();
				for (String file : listStrings) {
					if (file.endsWith(ext)) {
						finalListStrings.add(file);
					}
				}
				listStrings = finalListStrings.toArray(new String[finalListStrings.size()]);
			}
		} catch (IOException e) {}

		// If list throws IOException, the initial empty array is returned.
		return listStrings;
	}

	static public void socialShare(String content, String imageFile) {
		sContentToShare = content;
		sImageToShareString = imageFile;

		Handler mainHandler = new Handler(
				BaseActivity.getContext().getMainLooper());

		Runnable myRunnable = new Runnable() {
			@Override
			public void run() {
				// The context must be a BaseActivity, because only it supplies the Umeng service.
				BaseActivity activity = (BaseActivity)(BaseActivity.getContext());
				UMSocialService um = activity.getUmengSocialService();
				um.setShareContent(sContentToShare);
				// An empty image path shares only the text.
				if (sImageToShareString.length() > 0) {
					um.setShareImage(new UMImage(activity, sImageToShareString));
				}
				um.openShare(activity, false);			
			}
		};
		mainHandler.postDelayed(myRunnable, 0);
	}
	
	static public void playVideo(String fileName) {
		// The name travels under the "file" extra and is opened as an asset by
		// VideoPlayerActivity.
		Intent intent = new Intent (BaseActivity.getContext(), VideoPlayerActivity.class);
    	
    	Bundle bundleObj = new Bundle();
    	bundleObj.putString("file", fileName);
    	intent.putExtras(bundleObj);
    	BaseActivity.getContext().startActivity(intent);
	}
	
	static public void sendSms(String message) {
		// ACTION_SENDTO opens a draft to the recipient in the URI with the message as its body;
		// the user still has to send it.
		Uri uri = Uri.parse("smsto:10000");
        Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
        intent.putExtra("sms_body", message);
        BaseActivity.getContext().startActivity(intent);
	}
	static public native void setUmengChannel(String channel); 


	static public native void socialShareResult(int result); 

	/**
	 * Receives 1 when a touch skipped the video and 0 when it played to the end.
	 */
	static public native void videoFinished(int skip); 
}
