/*
 * Shows the splash layout, then, 1000 ms later, clears its background and shows the splash image.
 * At 2000 ms it finishes itself and starts GameActivity; both steps are posted to the main looper
 * from onCreate.
 */
package com.dornelia.violentball;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ImageView;
import android.widget.LinearLayout;

public class Splash extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splash);

		Handler mainHandler = new Handler(getMainLooper());
		Runnable myRunnable = new Runnable() {
			@Override
			public void run() {
				LinearLayout layer = findViewById(R.id.TheSplashLayout);
				if (layer != null) {
					layer.setBackgroundColor(Color.TRANSPARENT);
				}
				ImageView imageView = findViewById(R.id.SplashImageView);
				if (imageView != null) {
					imageView.setImageResource(R.drawable.splash);
					imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
				}
			}
		};
		mainHandler.postDelayed(myRunnable, 1000);

		Handler finishHandler = new Handler(getMainLooper());
		Runnable finishRunnable = new Runnable() {
			@Override
			public void run() {
				// Finishing the splash keeps it off the back stack, so Back from the game does not
				// return here; startActivity still runs afterwards.
				finish();

				Intent intent = new Intent();
				intent.setClass(Splash.this, GameActivity.class);
				startActivity(intent);
			}
		};
		finishHandler.postDelayed(finishRunnable, 2000);
	}
}
