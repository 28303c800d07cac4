/*
 * Groups a player's play and pause images, current and total time labels and seek bar so they
 * travel as one object. It only holds these references and contains no playback logic.
 */
package com.valbeno.healthlisten;

import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

//播放器
public class HLMediaPlayer {

	public ImageView mImgPlay = null;
	public ImageView mImgPause = null;
	public TextView mTvTimeCur = null;
	public TextView mTvTimeTotal = null;
	public SeekBar mSeekbar = null;
	
	public HLMediaPlayer() {
		
	}
	
	public HLMediaPlayer(ImageView imgPlay, ImageView imgPause,
			TextView tvTimeCur, TextView tvTimeTotal,
			SeekBar seekbar) {
		
		this.mImgPlay = imgPlay;
		this.mImgPause = imgPause;
		this.mTvTimeCur = tvTimeCur;
		this.mTvTimeTotal = tvTimeTotal;
		this.mSeekbar = seekbar;
	}
}
