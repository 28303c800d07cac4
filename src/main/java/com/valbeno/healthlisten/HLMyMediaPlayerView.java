/*
 * Wraps a single MediaPlayer kept in a static field that every instance shares, and reports
 * buffering, preparation and completion to one registered listener. Creating an instance releases
 * whatever player the field held and installs a new one. Playback is driven in two steps:
 * OnPlayButtonClick with needPrepare true loads a path and prepares it asynchronously, and the
 * listener's OnPlayerPrepared signals readiness; a later call with needPrepare false starts
 * playback. Pause, stop on error and release act on the same shared player.
 */
package com.valbeno.healthlisten;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;

import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class HLMyMediaPlayerView {
	
	public interface HLMyMediaPlayerViewListener
	{
		void OnPlayerPrepared();
		void OnPlayerBufferingUpdate();
		void OnPlayerCompleted();
	}
	
	ExecutorService es = Executors.newSingleThreadExecutor();
	/**
	 * Static, so a second instance's constructor releases the player the first instance is using.
	 */
	public static MediaPlayer player = null;
    private Context mcontext = null;
    private HLMyMediaPlayerViewListener listener = null;

	 public HLMyMediaPlayerView(Context c) {
	    	this.mcontext = c;
	    	if(player != null) {
	    		player.release();
	    	}
	    	player = new MediaPlayer(); 
	    	player.setAudioStreamType(AudioManager.STREAM_MUSIC);
	    	player.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
	            @Override
	            public void onBufferingUpdate(MediaPlayer mp, int percent) {     
	            	if(listener != null) {
	            		listener.OnPlayerBufferingUpdate();
	            	}
            }});
	          player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
	          		@Override
					public void onCompletion(MediaPlayer mp) {
	          			if(listener != null) {
	          				listener.OnPlayerCompleted();
	          			}
					}
			  });
	    }
	 
	public void registerPlayerListener(HLMyMediaPlayerViewListener l) {
		listener = l;
	}
	 
	public void OnPlayButtonClick(boolean needPrepare, String path) {
		if(player == null)
			return;
		
		if(needPrepare) {
			try {
				// Reset returns the player to its idle state so a new data source can be set even
				// after an earlier track.
				player.reset();
				player.setDataSource(path);
				player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
					
					@Override
					public boolean onError(MediaPlayer mp, int what, int extra) {
						stopPlay();
						// Returning false marks the error as unhandled, which makes MediaPlayer
						// also call the completion listener, so the listener's OnPlayerCompleted
						// still runs.
						return false;
					}
				});
				player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
					
					@Override
					public void onPrepared(MediaPlayer mp) {
	                    if(listener != null) {
	                    	// Preparation only notifies the listener; playback begins when
	                    	// OnPlayButtonClick is called with needPrepare false.
	                    	listener.OnPlayerPrepared();
	                    }
					}
				});
				player.prepareAsync();
			} catch (IllegalArgumentException e1) {
				e1.printStackTrace();
			} catch (IllegalStateException e1) {
				e1.printStackTrace();
			} catch (IOException e1) {
				e1.printStackTrace();
			}
		}else {
			player.start();
		}
	}
	
	public void OnPauseButtonClick() {
		if(player != null) {
			player.pause();
		}
	}

	private void stopPlay() {
		if(player == null)
			return;
		
		player.stop();

	}
	
	public void OnPlayRealse() {
		if(player == null)
			return;
		
		player.release();
	}

}
