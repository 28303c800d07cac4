/*
 * Plays one video, whose address comes from the "playurl" extra, in landscape on a SurfaceView
 * through Player. Playback starts from a Runnable posted 20 ms after onCreate, and isBroadcast
 * records whether it should be running; the pause button toggles it and onResume consults it. A
 * seek bar maps its position to a time in the video, and tapping the surface shows or hides the
 * control bar.
 */
package com.valbeno.video;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.valbeno.R;

public class VideoBroadcastActivity extends Activity implements
		SurfaceHolder.Callback {

	private Player player;
	private SurfaceView surfaceView;
	private Button btnPause;
	private TextView txtbroadcasttime;
	private TextView txttotaltime;
    private SeekBar skbProgress;
    private LinearLayout playline;
    
    private String videourl = "";

    /**
     * True while playback should be running; onPause pauses without clearing it, so a later
     * onResume restarts playback.
     */
    private boolean isBroadcast = false;

	/**
	 * Runs from the handler after onCreate returns; marks playback as running and shows the
	 * playing button image.
	 */
	Runnable splashPicturesDisappear = new Runnable() {
		@Override
		public void run() {
            
			player.playUrl(videourl);
			isBroadcast = true;
			btnPause.setBackgroundResource(R.drawable.videobroadcast);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.videobroadcast_activity);

		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			videourl = bundle.getString("playurl");
		}

		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		surfaceView = (SurfaceView) this.findViewById(R.id.mediaview);
		btnPause = (Button) findViewById(R.id.btnpause);
		btnPause.setOnClickListener(clickEvent);
		// The paused image is shown until the posted Runnable starts playback.
		btnPause.setBackgroundResource(R.drawable.videopause);
		
		skbProgress = (SeekBar)this.findViewById(R.id.seekbar);
		skbProgress.setOnSeekBarChangeListener(new SeekBarChangeEvent());
		txtbroadcasttime = (TextView) findViewById(R.id.txtbroadcasttime);
		txttotaltime = (TextView) findViewById(R.id.txttotaltime);
		playline = (LinearLayout) findViewById(R.id.playline);
		
		surfaceView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (palylineisvisible)
				{
					playline.setVisibility(View.INVISIBLE);
					palylineisvisible = false;
				}
				else
				{
					playline.setVisibility(View.VISIBLE);
					palylineisvisible = true;
				}
			}
		});

		player = new Player(surfaceView, skbProgress, txtbroadcasttime, txttotaltime);

		mHandler.postDelayed(splashPicturesDisappear, 20);
	}

	@Override
	protected void onResume() {
		
        super.onResume();
		// The first onResume follows onCreate, whose posted Runnable starts playback, so it is
		// skipped; later ones resume only if playback was running.
		if (!firstFalg && isBroadcast) {
			player.play();
		}
		firstFalg=false;
	}

    @Override
	protected void onPause() {
		super.onPause();
		player.pause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		player.stop();
	}

	View.OnClickListener clickEvent = new View.OnClickListener() {
		@Override
		public void onClick(View v) {

			if (v == btnPause) {

				// The button image follows the state: videobroadcast while playing, videopause
				// while paused.
				if (isBroadcast) {
					player.pause();
					isBroadcast = false;
					btnPause.setBackgroundResource(R.drawable.videopause);
				} else {
					player.play();
					isBroadcast = true;
					btnPause.setBackgroundResource(R.drawable.videobroadcast);
				}
			}

		}
	};

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
	}
	
	class SeekBarChangeEvent implements SeekBar.OnSeekBarChangeListener
	{ 
		 /**
		  * Last converted time; onStopTrackingTouch seeks to it when the user releases the bar.
		  */
		 int progress;  
		 @Override  
		 public void onProgressChanged(SeekBar seekBar, int progress,  
		   boolean fromUser) {   
			 if (player.mediaplayer != null  && seekBar != null) {
				 // Converts bar position into video time: with max 100 and a duration of 200000,
				 // position 25 gives 25 * 200000 / 100 = 50000.
				 this.progress = progress * player.mediaplayer.getDuration() 
				   / seekBar.getMax(); 

			 }
		 }  
		 @Override  
		 public void onStartTrackingTouch(SeekBar seekBar) { 
		 }  
		 @Override  
		 public void onStopTrackingTouch(SeekBar seekBar) { 
			 // seekTo()的参数是相对与影片时间的数字，而不是与seekBar.getMax()相对的数字  
			 player.mediaplayer.seekTo(progress);  
		 } 
	}
	
	private boolean firstFalg = true;
	
	private Handler mHandler = new Handler();
	/**
	 * The control bar starts visible; the surface click handler flips this flag together with the
	 * bar.
	 */
	private boolean palylineisvisible = true;

}
