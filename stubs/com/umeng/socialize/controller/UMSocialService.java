package com.umeng.socialize.controller;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import com.umeng.socialize.media.UMImage;

/**
 * Stand-in for the share SDK's service, which no registry serves: only the members this project
 * calls. It hands the share on to Android's own share sheet.
 */
public class UMSocialService {

	public interface ShareListener {
		void onComplete(boolean shared);
	}

	private String mContent = "";
	private UMImage mImage;
	private ShareListener mListener;

	public void registerListener(ShareListener listener) {
		mListener = listener;
	}

	public void setShareContent(String content) {
		mContent = content;
	}

	public void setShareImage(UMImage image) {
		mImage = image;
	}

	public void openShare(Activity activity, boolean forceStatic) {
		Intent send = new Intent(Intent.ACTION_SEND);
		send.putExtra(Intent.EXTRA_TEXT, mContent);
		if (mImage != null) {
			send.setType("image/*");
			send.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(mImage.getFile()));
		} else {
			send.setType("text/plain");
		}
		boolean shared = true;
		try {
			activity.startActivity(Intent.createChooser(send, null));
		} catch (ActivityNotFoundException e) {
			shared = false;
		}
		mListener.onComplete(shared);
	}
}
