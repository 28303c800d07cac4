/*
 * Image button that reports down, up and move touches to one registered listener, with coordinates
 * relative to the view. It then lets the normal ImageButton handling run, so clicks and the
 * pressed state still work.
 */
package com.valbeno.smartqa;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageButton;

public class SQAImageButton extends ImageButton {
    public  SQAImageButton(Context context) {
        super(context);
    }

    public SQAImageButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    
    //define interface
    public interface SQAImageButtonListener {
  	  public void onTouchDown(SQAImageButton v, float x, float y);
  	  public void onTouchUp(SQAImageButton v, float x, float y);
  	  public void onTouchMove(SQAImageButton v, float x, float y);
  	} 

    //register interface according to define interface
  	private SQAImageButtonListener listener = null;
  	/**
  	 * Only one listener is kept: registering again replaces it, and passing null stops the
  	 * callbacks.
  	 */
  	public void registerListener(final SQAImageButtonListener listener) {
  		this.listener = listener;
  	}
  	
  	// response customize onTouchEvent method
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The action is not masked, so multi-touch pointer events and ACTION_CANCEL fall to the
        // default case. A cancelled gesture therefore produces no up callback.
        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
        	if (this.listener != null)
        		this.listener.onTouchDown(this, event.getX(), event.getY());
            break;
        case MotionEvent.ACTION_UP:
        	if (this.listener != null)
        		this.listener.onTouchUp(this, event.getX(), event.getY());
            break;
        case MotionEvent.ACTION_MOVE:
        	if (this.listener != null)
        		this.listener.onTouchMove(this, event.getX(), event.getY());
            break;
        default:
            break;
        }
        // The listener is notified first, and the superclass result is returned so that normal
        // click handling still runs.
        return super.onTouchEvent(event);
    }

}
