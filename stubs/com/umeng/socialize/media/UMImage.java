package com.umeng.socialize.media;

import android.content.Context;

import java.io.File;

/**
 * Stand-in for the share SDK's image, which no registry serves: an image file to share.
 */
public class UMImage {

	private final File mFile;

	public UMImage(Context context, String path) {
		mFile = new File(path);
	}

	public File getFile() {
		return mFile;
	}
}
