/*
 * Bridges game purchases, the more-games screen and the exit dialog to the GameInterface billing
 * SDK, posting each SDK call to the main looper so every public method returns before the SDK
 * acts. purchase records the pack type in a static, and the posted runnable reads it, turns it
 * into a billing code and calls doBilling. The SDK callback turns the outcome into 0 or 1 and
 * hands it to native code through purchaseCallback. onAppCreate must load the native library
 * before purchaseCallback can be reached.
 */
package com.dornelia.violentball;

import android.os.Handler;

import cn.cmgame.billing.api.GameInterface;

public class Billing {

	/**
	 * Pack types accepted by purchase; values 0 to 9 map in order to the codes "001" to "010".
	 */
	static final int EPurchaseGiftPack0 = 0;
	static final int EPurchaseGiftPack1 = 1;
	static final int EPurchaseGiftPack2 = 2;

	static final int EPurchaseDiamondPack1 = 3;
	static final int EPurchaseDiamondPack2 = 4;
	static final int EPurchaseDiamondPack3 = 5;
	static final int EPurchaseDiamondPack4 = 6;
	static final int EPurchaseDiamondPack5 = 7;
	static final int EPurchaseDiamondPack6 = 8;
	static final int EPurchaseDiamondPack7 = 9;


	/**
	 * Holds the last code passed to doBilling; it is written only inside the posted runnable.
	 */
	static String gBillingString = "";
	static int gBillingType = 0;

	/**
	 * The runnable reads gBillingType when it runs, not when it is posted, and the result comes
	 * back later through purchaseCallback.
	 */
	public static void purchase(int packType) {
		gBillingType = packType;
		
		Handler mainHandler = new Handler(
				BaseActivity.getContext().getMainLooper());
		Runnable myRunnable = new Runnable() {
			@Override
			public void run() {
				GameInterface.IPayCallback payCallback = new GameInterface.IPayCallback() {

					public void onResult(int resultCode, String billingIndex,
							Object obj) {
						// For example, resultCode 1 yields 0, and resultCode 2 or any other value
						// yields 1.
						boolean success = (resultCode == 1);
						int result = success ? 0 : 1;
						purchaseCallback(result);
					}
				};

				// For example, EPurchaseDiamondPack1 (3) gives "004", and any value outside 0 to 9
				// falls back to "001".
				switch (gBillingType) {

					case EPurchaseGiftPack0: 
						gBillingString = "001";
						break;
			
					case EPurchaseGiftPack1: 
						gBillingString = "002";
						break;

					case EPurchaseGiftPack2: 
						gBillingString = "003";
						break;
					
					case EPurchaseDiamondPack1: 
						gBillingString = "004";
						break;
					
					case EPurchaseDiamondPack2: 
						gBillingString = "005";
						break;
					
					case EPurchaseDiamondPack3: 
						gBillingString = "006";
						break;
								
					case EPurchaseDiamondPack4: 
						gBillingString = "007";
						break;
						
					case EPurchaseDiamondPack5: 
						gBillingString = "008";
						break;
					
					case EPurchaseDiamondPack6: 
						gBillingString = "009";
						break;
					
					case EPurchaseDiamondPack7: 
						gBillingString = "010";
						break;
					
					default: 
						gBillingString = "001";
						break;
				}

				GameInterface.doBilling(GameActivity.getContext(), true,
						true, gBillingString, null, payCallback);

			}
		};
		mainHandler.postDelayed(myRunnable, 0);

	}
	
	/**
	 * Returns false until GameActivity.onCreate copies the setting from the SDK.
	 */
	public static boolean isCmgcMusicEnabled() {
		return GameActivity.gIsCmgcMusicEnabled;
	}
	
	public static void showMoreGames() {
		Handler mainHandler = new Handler( BaseActivity.getContext().getMainLooper());
		Runnable myRunnable = new Runnable() {
		     @Override
		     public void run() {
		         GameInterface.viewMoreGames(BaseActivity.getContext());
		     } 
		};
		mainHandler.postDelayed(myRunnable, 0);	
	}
	
	public static void cmgcExitGame() {
		
		Handler mainHandler = new Handler( BaseActivity.getContext().getMainLooper());
		Runnable myRunnable = new Runnable() {
		     @Override
		     public void run() {
		    	 // exitApp runs only when the user confirms the SDK dialog; cancelling leaves the
		    	 // game running.
		    	 GameInterface.exit (GameActivity.getContext(), new GameInterface.GameExitCallback() { 

					@Override 
					public void onConfirmExit () { 
						// 用户选择了“确认”, 游戏退出 
						GameInterface.exitApp();
					} 

					@Override 
					public void onCancelExit () { 
						// 用户选择了“取消”, 继续游戏 
					} 
				}); 
		     } 
		};
		mainHandler.postDelayed(myRunnable, 0);	
	
	}
	
	/**
	 * The library must be loaded before any native method is called, or the JVM throws
	 * UnsatisfiedLinkError.
	 */
	public static void onAppCreate() {
		System.loadLibrary("megjb");
	}
	
	/**
	 * Implemented in the loaded native library; it receives 0 for a successful payment and 1
	 * otherwise.
	 */
	static private native void purchaseCallback(int result);
}
