/*
 * Robolectric tests that build a fresh GameActivity before each test and then call Native and
 * Billing the way the game would. Results are checked in three places: lines logged under megjb
 * for the game's side, activities that the game activity started, and lines that GameInterface
 * logs. Work posted to the main looper runs only when a test idles it, so each check comes after
 * idle() or idleFor().
 */
package com.dornelia.violentball;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.Signature;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Looper;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.widget.VideoView;

import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;

/** The jobs that run once GameActivity has started: what the game receives is the megjb log. */
@RunWith(RobolectricTestRunner.class)
public class GameActivityTest {

	private GameActivity game;

	@Before
	public void startGame() {
		// setup() drives create, start and resume, so the onCreate handoffs are already in the log
		// when a test begins.
		game = Robolectric.buildActivity(GameActivity.class).setup().get();
	}

	/**
	 * Reads the newest megjb entry; if none exists, get(-1) throws.
	 */
	private static String lastGameLog() {
		List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("megjb");
		return logs.get(logs.size() - 1).msg;
	}

	/**
	 * Runs only tasks already due; delayed ones stay queued until idleFor moves the clock.
	 */
	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void startHandsChannelToGameAndBecomesContext() {
		assertEquals("setUmengChannel dornelia", lastGameLog());
		assertSame(game, BaseActivity.getContext());
		assertTrue(Billing.isCmgcMusicEnabled());
	}

	@Test
	public void backGoesToGameAndKeepsActivityOpen() {
		// Both down and up are sent because Activity acts on Back at key up.
		game.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		game.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertEquals("exitGame", lastGameLog());
		assertFalse(game.isFinishing());
	}

	@Test
	public void purchaseBillsPackCodeAndReportsUnpaid() {
		Billing.purchase(3);
		idle();
		// GameInterface.doBilling as shown answers every bill with result 2, which reaches the
		// game as purchaseCallback 1, unpaid; its log then pins pack 3 to code 004 and pack 42 to
		// 001.
		assertEquals("purchaseCallback 1", lastGameLog());
		Billing.purchase(42);
		idle();
		List<ShadowLog.LogItem> billed = ShadowLog.getLogsForTag("GameInterface");
		assertEquals("doBilling 004", billed.get(0).msg);
		assertEquals("doBilling 001", billed.get(1).msg);
	}

	@Test
	public void moreGamesAndExitDialog() {
		Billing.showMoreGames();
		idle();
		assertEquals("More games: not in this build", ShadowToast.getTextOfLatestToast());

		Billing.cmgcExitGame();
		idle();
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle();
		assertFalse(game.isFinishing());
		Billing.cmgcExitGame();
		idle();
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertTrue(game.isFinishing());
	}

	@Test
	public void deviceAndAppInfo() {
		assertFalse(Native.isTablet());
		// The default configuration is normal size, so the same call flips once the qualifier is
		// large.
		RuntimeEnvironment.setQualifiers("large");
		assertTrue(Native.isTablet());

		Settings.Secure.putString(game.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2");
		assertEquals("a1b2", Native.getDeviceId());
		assertEquals(Build.VERSION.RELEASE, Native.getSystemVersion());
		assertEquals("1.0", Native.getRunningAppVersion());
		// Signature(String) reads hex, and getRunningAppInfo reports only the first of the two.
		shadowOf(game.getPackageManager()).getInternalMutablePackageInfo(game.getPackageName()).signatures =
				new Signature[] { new Signature("c0ffee"), new Signature("beef") };
		assertEquals("c0ffee", Native.getRunningAppInfo());
	}

	@Test
	public void intentsOnCurrentActivity() {
		Native.openUrl("http://example.com/page");
		Intent view = shadowOf(game).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals(Uri.parse("http://example.com/page"), view.getData());

		Native.sendSms("hi");
		Intent sms = shadowOf(game).getNextStartedActivity();
		assertEquals(Intent.ACTION_SENDTO, sms.getAction());
		// The recipient number comes from Native, not from the call.
		assertEquals(Uri.parse("smsto:10000"), sms.getData());
		assertEquals("hi", sms.getStringExtra("sms_body"));

		assertSame(game.getAssets(), Native.getAssetManager());
		Native.finishGameActivity();
		assertTrue(game.isFinishing());
	}

	@Test
	public void installApkDownloadsThenOpensInstaller() throws Exception {
		// Port 0 lets the system pick a free port; only /game.apk has a handler, so /missing.apk
		// gets the server's 404.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/game.apk", exchange -> {
			exchange.sendResponseHeaders(200, 3);
			exchange.getResponseBody().write(new byte[] { 1, 2, 3 });
			exchange.close();
		});
		server.start();
		String base = "http://127.0.0.1:" + server.getAddress().getPort();
		try {
			Native.installApk(base + "/game.apk");
			Intent install = null;
			// The download runs on its own thread, so this polls up to 100 times 50 ms, about 5 s,
			// idling each round so the posted installer start can run; if it never comes, install
			// stays null and the assertions below fail.
			for (int i = 0; i < 100 && install == null; i++) {
				Thread.sleep(50);
				idle();
				install = shadowOf(game).getNextStartedActivity();
			}
			File apk = new File(game.getExternalFilesDir(null), "game.apk");
			assertEquals(Uri.fromFile(apk), install.getData());
			assertEquals("application/vnd.android.package-archive", install.getType());
			assertArrayEquals(new byte[] { 1, 2, 3 }, Files.readAllBytes(apk.toPath()));

			Native.installApk(base + "/missing.apk");
			// No event signals a failed download, so the test waits a fixed second before checking
			// that nothing started.
			Thread.sleep(1000);
			idle();
			assertNull(shadowOf(game).getNextStartedActivity());
		} finally {
			server.stop(0);
		}
	}

	@Test
	public void shareOpensChooserAndReportsToGame() {
		Native.socialShare("text", "");
		idle();
		Intent chooser = shadowOf(game).getNextStartedActivity();
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		assertEquals("text", send.getStringExtra(Intent.EXTRA_TEXT));
		// An empty image path means no attachment; UMSocialService reports shared once the chooser
		// starts, which reaches the game as 0.
		assertNull(send.getParcelableExtra(Intent.EXTRA_STREAM));
		assertEquals("socialShareResult 0", lastGameLog());

		Native.socialShare("more", "/sdcard/shot.png");
		idle();
		send = shadowOf(game).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("more", send.getStringExtra(Intent.EXTRA_TEXT));
		assertEquals(Uri.parse("file:///sdcard/shot.png"), send.getParcelableExtra(Intent.EXTRA_STREAM));
	}

	/**
	 * Every source reports a 500 ms length and no preparation delay; Robolectric creates no
	 * surface by itself, so the surface callbacks are fired by hand to let the VideoView open the
	 * media.
	 */
	private VideoPlayerActivity play(String asset) {
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(500, 0));
		Native.playVideo(asset);
		VideoPlayerActivity video = Robolectric.buildActivity(VideoPlayerActivity.class,
				shadowOf(game).getNextStartedActivity()).setup().get();
		VideoView view = video.findViewById(R.id.videoPlayer);
		ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(view).getFakeSurfaceHolder();
		for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
			callback.surfaceCreated(holder);
		}
		return video;
	}

	@Test
	public void videoEndReportsZeroAndTouchReportsOne() {
		VideoPlayerActivity video = play("intro.mp4");
		// 400 ms is short of the 500 ms length; the next 200 ms passes it, so completion ends the
		// activity and reports 0.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
		assertFalse(video.isFinishing());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		assertTrue(video.isFinishing());
		assertEquals("videoFinished 0", lastGameLog());
		// A touch after completion adds no second report.
		video.findViewById(R.id.videoPlayer).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
		assertEquals("videoFinished 0", lastGameLog());
		video.onDestroy();
		// onDestroy must release the player, which leaves it in END.
		assertEquals(ShadowMediaPlayer.State.END, shadowOf((MediaPlayer) ReflectionHelpers.getField(video, "player")).getState());

		video = play("intro.mp4");
		// A touch during playback ends it early and reports 1.
		video.findViewById(R.id.videoPlayer).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
		assertTrue(video.isFinishing());
		assertEquals("videoFinished 1", lastGameLog());
	}

	@Test
	public void missingVideoPlaysNothing() {
		VideoPlayerActivity video = play("none.mp4");
		// A full second, twice the length any source reports, passes with no completion for an
		// asset that isn't there.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertFalse(video.isFinishing());
	}

	@Test
	public void assetNamesFilteredByExtension() {
		assertTrue(Arrays.asList(Native.getFileNamesInAssets("", "")).contains("intro.mp4"));
		// An empty extension keeps every name; .mp4 keeps only intro.mp4, and an unknown folder
		// gives an empty array, not null.
		assertArrayEquals(new String[] { "intro.mp4" }, Native.getFileNamesInAssets("", ".mp4"));
		assertArrayEquals(new String[0], Native.getFileNamesInAssets("nowhere", ""));
	}
}
