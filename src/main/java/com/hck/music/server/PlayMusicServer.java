/*
 * Plays one audio source at a time. Each start command first releases any running player, then, if
 * the intent has an "mp3" extra, prepares a new MediaPlayer on Config.url of that value in the
 * background and starts it once ready. The player is held statically so getPlayer and stop can
 * reach it from outside.
 */
package com.hck.music.server;

import android.app.Service;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.IBinder;

import com.ci123.baby.Config;

/**
 * 播放故事：启动时带 "mp3"（文件路径或网址），播放它并停掉正在放的
 */
public class PlayMusicServer extends Service {
	private static MediaPlayer player;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		stop();
		if (intent != null && intent.getStringExtra("mp3") != null) {
			final MediaPlayer mp = new MediaPlayer();
			// The player is stored before preparing so that a later stop() or start command
			// releases it even while preparation is still running.
			player = mp;
			try {
				mp.setAudioStreamType(AudioManager.STREAM_MUSIC);
				mp.setDataSource(Config.url(intent.getStringExtra("mp3")));
				mp.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
					@Override
					public void onPrepared(MediaPlayer p) {
						p.start();
					}
				});
				mp.prepareAsync();
			} catch (Exception e) {
				e.printStackTrace();
				// A failed setup releases the half-built player and clears the field, so getPlayer
				// then returns null.
				stop();
			}
		}
		return START_NOT_STICKY;
	}

	/** 正在播放的播放器，没有时为 null */
	public static MediaPlayer getPlayer() {
		return player;
	}

	public static void stop() {
		if (player != null) {
			player.release();
			player = null;
		}
	}

	@Override
	public void onDestroy() {
		stop();
		super.onDestroy();
	}
}
