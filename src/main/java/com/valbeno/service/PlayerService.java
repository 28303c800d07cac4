/*
 * Keeps a single static MediaPlayer. It is created on the first play command, reused after that,
 * and released and nulled in onDestroy. Commands arrive as startService intents; binding is not
 * offered.
 */
package com.valbeno.service;

import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.IBinder;
import android.view.View;

import com.valbeno.MainActivity;
import com.valbeno.healthlisten.HLDetialActivity;

// 首页滚动条的健听播放服务：MSG 1 播放 HLDetialActivity.file_url，MSG 2 暂停或继续
public class PlayerService extends Service {
	public static MediaPlayer mMediaPlayer = null;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// A null intent maps to 0, which matches neither branch.
		int msg = intent == null ? 0 : intent.getIntExtra("MSG", 0);
		if (msg == 1) {
			if (mMediaPlayer == null) {
				mMediaPlayer = new MediaPlayer();
			}
			try {
				// reset lets a reused player accept a new data source.
				mMediaPlayer.reset();
				mMediaPlayer.setDataSource(HLDetialActivity.file_url);
				mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
					@Override
					public void onPrepared(MediaPlayer mp) {
						mp.start();
						// 准备完成：隐藏首页的缓冲进度并恢复按钮
						if (MainActivity.pbPreparingPlayer != null) {
							MainActivity.pbPreparingPlayer.setVisibility(View.INVISIBLE);
							MainActivity.main_listen_play_button.setEnabled(true);
						}
					}
				});
				mMediaPlayer.prepareAsync();
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if (msg == 2 && mMediaPlayer != null) {
			if (mMediaPlayer.isPlaying()) {
				mMediaPlayer.pause();
			} else {
				mMediaPlayer.start();
			}
		}
		return START_NOT_STICKY;
	}

	@Override
	public void onDestroy() {
		if (mMediaPlayer != null) {
			mMediaPlayer.release();
			mMediaPlayer = null;
		}
		super.onDestroy();
	}
}
