/*
 * Tests the launcher activity, found through the package's launch intent rather than by name, and
 * steps the main looper a second at a time. At start the image is empty, after one second it shows
 * the splash drawable, and after two the splash finishes and starts GameActivity.
 */
package com.dornelia.violentball;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {

	@Test
	public void launcherShowsSplashThenOpensGame() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		// Asking the package manager tests whichever activity the manifest marks as launcher.
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		Activity splash = Robolectric.buildActivity(
				Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch)
				.setup().get();
		ImageView image = splash.findViewById(R.id.SplashImageView);
		assertNull(image.getDrawable());

		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(R.drawable.splash, shadowOf(image.getDrawable()).getCreatedFromResId());
		assertEquals(ImageView.ScaleType.CENTER_INSIDE, image.getScaleType());
		// Color 0 is fully transparent.
		assertEquals(0, ((ColorDrawable) splash.findViewById(R.id.TheSplashLayout).getBackground()).getColor());
		assertFalse(splash.isFinishing());

		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertTrue(splash.isFinishing());
		Intent game = shadowOf(splash).getNextStartedActivity();
		assertEquals(GameActivity.class.getName(), game.getComponent().getClassName());
		Robolectric.buildActivity(GameActivity.class, game).setup();
		// get(0) works because the channel handoff from GameActivity's onCreate is the first megjb
		// line in this test.
		assertEquals("setUmengChannel dornelia", ShadowLog.getLogsForTag("megjb").get(0).msg);
	}
}
