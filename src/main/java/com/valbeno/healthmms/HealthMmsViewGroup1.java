/*
 * A horizontally paged container that places its children side by side, each one container-width
 * wide, and slides between them with a Scroller once a drag passes 10 pixels. initTextView2
 * supplies the data arrays and the title TextView. A page change updates currentScreenIndex, the
 * title text and the indicator passed to setScrollToScreenCallback. A single tap opens
 * HealthMmsContentActivity with the current page's strings. Because scrollToScreen reads mms_title
 * and tvTitle whenever a callback is set, initTextView2 needs to run before any page change.
 */
package com.valbeno.healthmms;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Scroller;
import android.widget.TextView;

public class HealthMmsViewGroup1 extends ViewGroup{
			private Scroller scroller;
			private float x0, x1;
			private GestureDetector gestureDetector;
			private TextView tvTitle;
			private static final String TAG = "scroller";
			private int view_nums;
			private String[] mms_title,mms_id,mms_url;
			private String[] mms_good,mms_goodnum,mms_fav;
			private String[] news_id,array_news_id,array_str_title,array_news_title;

			/**
			 * The gesture detector is used only for taps. Its other handlers do nothing, and drag
			 * paging is handled in onTouchEvent instead.
			 */
			private void initView(final Context context) {
				scroller = new Scroller(context);
				       gestureDetector = new GestureDetector(new GestureDetector.OnGestureListener() {
				    	   
							@Override
							public boolean onSingleTapUp(MotionEvent e) {
							      Intent intent = new Intent(context,HealthMmsContentActivity.class);
						          Bundle bd = new Bundle();
		                          // Nothing is launched until initTextView2 has supplied titles.
		                          // Each array is indexed by currentScreenIndex, so each one needs
		                          // at least currentScreenIndex+1 entries.
		                          if ( mms_title != null ) {				        	           
                                    bd.putString("mms_title", mms_title[currentScreenIndex]);
                                    bd.putString("mms_id", mms_id[currentScreenIndex]);
                                    bd.putString("mms_url", mms_url[currentScreenIndex]);
                                    
                                    bd.putString("mms_good", mms_good[currentScreenIndex]);
                                    bd.putString("mms_goodnum", mms_goodnum[currentScreenIndex]);
                                    bd.putString("mms_fav", mms_fav[currentScreenIndex]);

                                    
				        	        bd.putInt("news_view", view_nums); 
				        	        intent.putExtras(bd);
				        	        context.startActivity(intent);
		                          }
								return true;
							}
							@Override
							public boolean onScroll(MotionEvent e1,
									MotionEvent e2, float distanceX, float distanceY) {
								return true;
							}
							@Override
							public void onShowPress(MotionEvent e) {
							}
							@Override
							public boolean onDown(MotionEvent e) {
								return false;
							}
				    		                                             
							@Override
							public boolean onFling(MotionEvent e1, MotionEvent e2,
									float velocityX, float velocityY) {
								return false;
							}
							@Override
							public void onLongPress(MotionEvent e) {
								
							}


				    });
			
				    
				    
			}
			public HealthMmsViewGroup1(Context context) {
				super(context);
				initView(context);
			}
			public HealthMmsViewGroup1(Context context, AttributeSet attrs) {
				super(context, attrs);
				initView(context);
			}
			public HealthMmsViewGroup1(Context context, AttributeSet attrs, int defStyle) {
				super(context, attrs, defStyle);
				initView(context);
			}
			private int currentScreenIndex;
			private boolean fling;
			private HealthMmsPageControlView1 pageControlView1;

			public void setScrollToScreenCallback(ScrollToScreenCallback scrollToScreenCallback) {
				this.scrollToScreenCallback = scrollToScreenCallback;
				// The callback object is cast to HealthMmsPageControlView1, so any other
				// implementation fails here. The indicator is drawn at once for the current page.
				pageControlView1 = (HealthMmsPageControlView1) scrollToScreenCallback;
				pageControlView1.generatePageControl(currentScreenIndex);
			}
			
			private ScrollToScreenCallback scrollToScreenCallback;
			
			
			
			/*处理移动控制点*/
			interface ScrollToScreenCallback {
				public void callback(int currentIndex);
			}
			
			/*设置当前屏*/
			public void setCurrentScreenIndex(int index){
				// The index is stored before scrolling, so scrollToScreen sees the target equal to
				// the current page and skips clearing focus. The scroll, title and indicator
				// updates still run.
				this.currentScreenIndex = index;
				scrollToScreen(index);
				
				
			}
			
			private boolean isPush=false;
			
			
			/*原有数据更换，使用*/
			 public void initTextView(TextView textView, String[] news_title_get ,
				                     String[] news_ids, String[] array_newsid, 
				                     String[] array_news_title, int news_view) {
				 // Unlike initTextView2, this only stores the arrays. It sets no title text and
				 // leaves the mms arrays, which taps and page changes read, unchanged.
				 this.tvTitle = textView;								//顶部显示title
				 this.array_str_title = news_title_get;					//原有title
				 this.news_id =news_ids;								//原有ids
				 this.array_news_id = array_newsid;						//推荐ids
				 this.array_news_title = array_news_title;				//推荐title
				 this.view_nums = news_view;							//总显示内容数
			}
			 
			 /*推荐数据更换时用*/
			 public void initTextView2(TextView textView,String[] mms_tit, String[] mms_ids,String[] mms_urls,
					 String[] mms_zan, String[] mms_num, String[] mms_sc, int mms_view){
				 this.tvTitle = textView;
				 this.mms_title = mms_tit;
				 this.mms_id = mms_ids;
				 this.mms_url = mms_urls;
				 this.mms_good = mms_zan;
				 this.mms_goodnum = mms_num;
				 this.mms_fav = mms_sc;
				 
				 this.view_nums = mms_view;
				 // The title shows the current page at once, so mms_title must have more than
				 // currentScreenIndex entries.
				 tvTitle.setText(mms_title[currentScreenIndex]);				 
				 
			 }
			 
			@Override
			protected void onLayout(boolean changed, int l, int t, int r, int b) {
			    Log.d(TAG, ">>left: " + l + " top: " + t + " right: " + r + " bottom:" + b);
				// Child i is placed at x = i*width. With width 480, child 2 spans 960..1440, so a
				// scrollX of whichScreen*width brings that child into view.
				for (int i = 0; i < getChildCount(); ++i) {
					View childView = getChildAt(i);
					
					childView.setVisibility(View.VISIBLE); // 让每个子元素可见
					childView.measure(r - l, b - t); // 定义子元素的大小
					childView.layout(0 + getWidth() * i, 0, getWidth() + getWidth() * i, getHeight()); // 为子元素定位布局

				}
			}
			@Override
			public void computeScroll() {
				// 如果返回true，表示动画还没有结束。
				// 因为前面startScroll，所以只有在startScroll完成时 才会为false
				if (scroller.computeScrollOffset()) {
					// Each frame copies the scroller's current x into the view's scroll position
					// and requests another redraw. This repeats until the animation started by a
					// scroll method ends.
					scrollTo(scroller.getCurrX(), 0);
					postInvalidate();
				}
			}
			
			@Override
			public boolean onTouchEvent(MotionEvent event) {
				// Every event reaches the gesture detector first so taps are recognised. Returning
				// true keeps this view receiving the rest of the gesture.
				gestureDetector.onTouchEvent(event);

				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					x0 = event.getX();
					Log.d(TAG, "ACTION_DOWN");
					Log.d("***", "x0=" + x0);
					// Clearing fling on each press allows exactly one page step per drag.
					fling = false;
					break;
				case MotionEvent.ACTION_UP:
					Log.d(TAG, "ACTION_UP");
					break;
				case MotionEvent.ACTION_MOVE:
					Log.e(TAG, "ACTION_MOVE");

					x1 = event.getX();
					Log.d("***", "x1=" + x1);
					// Once the finger is more than 10 pixels from where it went down, one page
					// step is taken. fling then blocks further steps until the next ACTION_DOWN.
					// Example: down at 300 and move to 285 gives 15 > 10, so the view moves
					// forward one page.
					if (!fling && (x0 - x1 > 10 || x0 - x1 < -10)) {
						Log.e(TAG, "fling=false");
						snapToDestination();
						fling = true;
					}
					break;
				case MotionEvent.ACTION_CANCEL:
					break;
				default:
					break;
				}
				return true;
			}

			public void scrollToScreen(int whichScreen) {
				// Only targets below 3 are accepted, and only while the current index lies in
				// 0..2. Pages beyond index 2 cannot be reached through this method, whatever the
				// child count.
				if (whichScreen < 3 && currentScreenIndex >= 0 && currentScreenIndex < 3) {
					if (getFocusedChild() != null && whichScreen != currentScreenIndex
							&& getFocusedChild() == getChildAt(currentScreenIndex)) {
						getFocusedChild().clearFocus();
					}
					// The distance comes from the current scroll position, and the duration is
					// twice the distance in milliseconds. Example: width 480, scrollX 0 and target
					// 1 give delta 480 and 960 ms.
					int delta = whichScreen * getWidth() - getScrollX();
					scroller.startScroll(getScrollX(), 0, delta, 0, Math.abs(delta) * 2);
					invalidate(); // Mark the view to be redrawn.
					currentScreenIndex = whichScreen;
					if (scrollToScreenCallback != null) {
						Log.d("###", "index="+currentScreenIndex);	
						Log.d("###", "mmstitle size="+Integer.toString(mms_title.length));	

						scrollToScreenCallback.callback(currentScreenIndex);
						pageControlView1.generatePageControl(currentScreenIndex);
						// The title switches to the new page's entry, which needs mms_title to
						// have more than whichScreen entries.
						tvTitle.setText(mms_title[currentScreenIndex]);
					}
				}
			}

			// 跟随移动
			public void scrollfollowScreen(int whichScreen) {

				// Runs the same scroll animation as scrollToScreen but without the three-page
				// guard. currentScreenIndex, the title and the indicator are left unchanged.
				if (getFocusedChild() != null && whichScreen != currentScreenIndex
						&& getFocusedChild() == getChildAt(currentScreenIndex)) {
					getFocusedChild().clearFocus();
				}
				int delta = whichScreen * getWidth() - getScrollX();
				scroller.startScroll(getScrollX(), 0, delta, 0, Math.abs(delta) * 2);
				invalidate(); // Mark the view to be redrawn.

			}

			/**
			 * 根据手指滑动的距离，判断是否滚动到相邻的screen
			 */
			private void snapToDestination() {
				// Moves forward only when not on the last child and back only when not on the
				// first. Example: with 3 children, a leftward drag on index 2 does nothing.
				if (x0 - x1 > 10 && currentScreenIndex >= 0 && currentScreenIndex <= getChildCount() - 2) {
					Log.d(TAG, ">>>>fling to left");
					scrollToScreen(currentScreenIndex + 1);
				} else if (x0 - x1 < -10 && currentScreenIndex <= getChildCount() - 1 && currentScreenIndex >= 1) {
					Log.d(TAG, ">>>>fling to right");
					scrollToScreen(currentScreenIndex - 1);
				} 
			}

			// 跟随移动
			private void snapfollDestination() {
				// Same choice as snapToDestination but with a zero threshold, so any movement
				// counts. It moves through scrollfollowScreen, which leaves the index unchanged.
				if (x0 - x1 > 0 && currentScreenIndex >= 0 && currentScreenIndex <= getChildCount() - 2) {
					Log.d(TAG, ">>>>fling to left");
					scrollfollowScreen(currentScreenIndex + 1);
				} else if (x0 - x1 < 0 && currentScreenIndex <= getChildCount() - 1 && currentScreenIndex >= 1) {
					Log.d(TAG, ">>>>fling to right");
					scrollfollowScreen(currentScreenIndex - 1);
				}
			}
}
