package com.valbeno.video;

import android.media.MediaPlayer;
import android.os.Handler;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.SeekBar;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

// 视频直播/点播播放器：在 SurfaceView 上播放，每秒刷新进度条与当前/总时长
public class Player {
	public MediaPlayer mediaplayer = new MediaPlayer();
	private SurfaceView mSurfaceView;
	private SeekBar mSeekBar;
	private TextView mTxtCur;
	private TextView mTxtTotal;
	private Handler mHandler = new Handler();
	private SimpleDateFormat mFormat = new SimpleDateFormat("HH:mm:ss");

	private Runnable mUpdate = new Runnable() {
		@Override
		public void run() {
			if (mediaplayer != null && mediaplayer.isPlaying()) {
				int duration = mediaplayer.getDuration();
				if (duration > 0) {
					mSeekBar.setProgress(mSeekBar.getMax() * mediaplayer.getCurrentPosition() / duration);
				}
				mTxtCur.setText(mFormat.format(new Date(mediaplayer.getCurrentPosition())));
				mHandler.postDelayed(this, 1000);
			}
		}
	};

	public Player(SurfaceView surfaceView, SeekBar seekBar, TextView txtCur, TextView txtTotal) {
		mSurfaceView = surfaceView;
		mSeekBar = seekBar;
		mTxtCur = txtCur;
		mTxtTotal = txtTotal;
		mFormat.setTimeZone(TimeZone.getTimeZone("GMT+00:00"));
	}

	public void playUrl(String url) {
		try {
			mediaplayer.reset();
			mediaplayer.setDataSource(url);
			SurfaceHolder holder = mSurfaceView.getHolder();
			if (holder.getSurface() != null && holder.getSurface().isValid()) {
				mediaplayer.setDisplay(holder);
			}
			mediaplayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
				@Override
				public void onPrepared(MediaPlayer mp) {
					mTxtTotal.setText(mFormat.format(new Date(mp.getDuration())));
					play();
				}
			});
			mediaplayer.prepareAsync();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void play() {
		try {
			mediaplayer.start();
			mHandler.post(mUpdate);
		} catch (IllegalStateException e) {
			e.printStackTrace();
		}
	}

	public void pause() {
		if (mediaplayer != null && mediaplayer.isPlaying()) {
			mediaplayer.pause();
		}
	}

	public void stop() {
		if (mediaplayer != null) {
			mHandler.removeCallbacks(mUpdate);
			mediaplayer.release();
			mediaplayer = null;
		}
	}
}
