/*
 * Starts the billing SDK when the activity is created and caches its music setting in the static
 * flag that Billing reads.
 */
package com.dornelia.violentball;

import android.os.Bundle;

import cn.cmgame.billing.api.GameInterface;

public class GameActivity extends BaseActivity {

	static public boolean gIsCmgcMusicEnabled = false;
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		GameInterface.initializeApp(this);
		gIsCmgcMusicEnabled = GameInterface.isMusicEnabled();
	}
}
