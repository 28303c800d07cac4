/*
 * Owns one MediaPlayer for the service's whole lifetime and releases it in onDestroy, so no call
 * may follow destruction. A bound client reaches the instance through LocalBinder and drives it
 * directly.
 */
package com.valbeno.service;

import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Binder;
import android.os.IBinder;

// 健听播放服务：播放页绑定后调用播放、暂停、拖动；开始播放时广播 new_media_playing，继续播放时广播 continue_media_playing
public class HLPlayerService extends Service {
	private MediaPlayer mMediaPlayer = new MediaPlayer();
	private MediaPlayer.OnCompletionListener mCompletionListener;
	private final IBinder mBinder = new LocalBinder();

	public class LocalBinder extends Binder {
		public HLPlayerService getService() {
			return HLPlayerService.this;
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		return mBinder;
	}

	@Override
	public void onDestroy() {
		mMediaPlayer.release();
		super.onDestroy();
	}

	/**
	 * Takes effect at the next playMusic(String), which attaches it to the player, so set it
	 * before starting a track.
	 */
	public void setOnCompletionListener(MediaPlayer.OnCompletionListener listener) {
		mCompletionListener = listener;
	}

	// 播放新的音频：准备好后开始播放
	public void playMusic(String url) {
		try {
			// reset returns the player to idle, so setDataSource is accepted whether a track is
			// playing, paused or finished.
			mMediaPlayer.reset();
			mMediaPlayer.setDataSource(url);
			mMediaPlayer.setOnCompletionListener(mCompletionListener);
			mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
				@Override
				public void onPrepared(MediaPlayer mp) {
					mp.start();
					sendBroadcast(new Intent("new_media_playing"));
				}
			});
			// prepareAsync returns immediately; playback and the broadcast happen later in
			// onPrepared. Errors from setDataSource are only logged, so the caller gets no signal.
			mMediaPlayer.prepareAsync();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 暂停后继续播放
	public void playMusic() {
		mMediaPlayer.start();
		sendBroadcast(new Intent("continue_media_playing"));
	}

	public void pauseMusic() {
		// Guarded so that pause is called only while playing.
		if (mMediaPlayer.isPlaying()) {
			mMediaPlayer.pause();
		}
	}

	public void stopMusic() {
		mMediaPlayer.stop();
	}

	public void seekTo(int msec) {
		mMediaPlayer.seekTo(msec);
	}

	public int getDuration() {
		return mMediaPlayer.getDuration();
	}

	public int getCurrentPosition() {
		return mMediaPlayer.getCurrentPosition();
	}

	public boolean isMediaPlaying() {
		return mMediaPlayer.isPlaying();
	}
}
