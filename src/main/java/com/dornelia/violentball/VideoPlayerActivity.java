/*
 * Plays the asset video named by the intent's "file" extra and reports to native code how playback
 * ended. onCreate feeds the asset's descriptor range to a MediaPlayer and prepares it
 * synchronously. Playback starts only once the VideoView surface exists. A touch stops and
 * releases the player, finishes and reports 1; completion finishes and reports 0.
 */
package com.dornelia.violentball;

import android.app.Activity;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.VideoView;

import java.io.IOException;

public class VideoPlayerActivity extends Activity {

	private MediaPlayer player;
	private VideoPlayerActivity me;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.video_player);
		me = this;
		player = new MediaPlayer();
		AssetFileDescriptor afd;
		try {
			afd = getAssets().openFd(
					getIntent().getExtras().getString("file"));

			VideoView vv = findViewById(R.id.videoPlayer);
			vv.setMediaController(null);
			vv.requestFocus();
			// a touch skips the video
			vv.setOnTouchListener(new View.OnTouchListener() {
				
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					// This guard stops later touches from calling stop on the already released
					// player and from reporting the skip twice.
					if (me.isFinishing()) {
						return false;
					}
					player.stop();
					player.release();
					me.finish();
					
					Native.videoFinished(1);
					return false;
				}
			});

			SurfaceHolder holder = vv.getHolder();
			holder.addCallback(new SurfaceHolder.Callback() {

				@Override
				public void surfaceDestroyed(SurfaceHolder holder) {
				}

				@Override
				public void surfaceCreated(SurfaceHolder holder) {
					player.setDisplay(holder);
					player.start();
				}

				@Override
				public void surfaceChanged(SurfaceHolder holder, int format,
						int width, int height) {
				}
			});
			// The start offset and length select the video's bytes within the asset file.
			player.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(),
					afd.getLength());
			afd.close();
        	player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				
				@Override
				public void onCompletion(MediaPlayer mp) {
					me.finish();
					
					Native.videoFinished(0);
				}
			});
			player.prepare();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		player.release();
	}
}
