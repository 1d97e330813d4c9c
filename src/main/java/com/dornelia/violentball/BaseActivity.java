/*
 * Activity whose onCreate starts billing, makes itself the shared context, forwards share results
 * and the manifest's UMENG_CHANNEL value to the game, and whose Back key goes to the game.
 */
package com.dornelia.violentball;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.umeng.socialize.controller.UMSocialService;

/**
 * Loads the game library and is the context that Native and Billing use.
 */
public class BaseActivity extends Activity {

	/**
	 * Holds the most recently created instance; nothing here clears it.
	 */
	private static BaseActivity sContext;
	private UMSocialService mSocialService;

	static public Context getContext() {
		return sContext;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Billing.onAppCreate();
		sContext = this;

		mSocialService = new UMSocialService();
		mSocialService.registerListener(new UMSocialService.ShareListener() {
			@Override
			public void onComplete(boolean shared) {
				// The game expects 0 for shared and 1 otherwise.
				Native.socialShareResult(shared ? 0 : 1);
			}
		});

		try {
			Native.setUmengChannel(getPackageManager().getApplicationInfo(getPackageName(),
					PackageManager.GET_META_DATA).metaData.getString("UMENG_CHANNEL"));
		} catch (PackageManager.NameNotFoundException e) {}
	}

	public UMSocialService getUmengSocialService() {
		return mSocialService;
	}

	// The game decides what Back does.
	@Override
	public void onBackPressed() {
		// Not calling super keeps the activity from finishing.
		Native.exitGame();
	}
}
