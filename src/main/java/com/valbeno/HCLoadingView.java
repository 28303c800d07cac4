/*
 * Shows a full-size status overlay that switches between five panes: a loading animation, a
 * network error pane, two empty-data panes and a text message. init inflates the layout once,
 * finds each pane, starts an animated GIF in a WebView, and adds the inflated root as this group's
 * only child, which onMeasure and onLayout then size to fill the view. After any of the status
 * calls exactly one pane is visible, while show and hide toggle the whole overlay. Taps on the
 * error pane, its reload button or its tip text all go to the single listener set by
 * registerReloadListener.
 */
package com.valbeno;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valbeno.smartqa.SQAObject;

public class HCLoadingView extends ViewGroup{
	
	/**
	 * Receives reload requests from click handlers, so onReload runs on the UI thread and may
	 * update views directly.
	 */
	public interface HCLoadingViewListener{
		void onReload();
	};
	
	//动画地址
	private static String GIF_LOCAL_URL = "file:///android_asset/loading.gif";

	private LayoutInflater mlayoutInflater = null;
	private RelativeLayout rlcontainer;
	/**
	 * The inflated layout and this group's only child; every pane lookup, and all measuring and
	 * layout, go through it.
	 */
	private RelativeLayout loading_root_view = null;
	private View loading_info_container = null;	
	private View network_error_container = null;	
	private ImageButton refresh_button = null;
	
	private View no_data_container = null;	
	private View no_fav_data_container = null;	
	private ImageView loadingTips = null;	
	private ImageView networkTips = null;	
	private ImageView nodataTips = null;	
	private ImageView nofavdataTips = null;
	
	private TextView msg_txt_view = null;
	
	private TextView tv_network_tips =null;
	
	public HCLoadingView(Context context) {
		super(context);
		init();
	}
	
	public HCLoadingView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	
	public void show() {
		this.setVisibility(View.VISIBLE);
	}
	
	/**
	 * INVISIBLE rather than GONE, so the overlay still takes up its space in the parent while
	 * hidden.
	 */
	public void hide() {
		this.setVisibility(View.INVISIBLE);
	}
	
	/**
	 * Each status method sets all five panes, so the result does not depend on which status was
	 * shown before.
	 */
	public void showLoadingStatus() {
		loading_info_container.setVisibility(View.VISIBLE);
		network_error_container.setVisibility(View.INVISIBLE);
		no_data_container.setVisibility(View.INVISIBLE);
		no_fav_data_container.setVisibility(View.INVISIBLE);
		msg_txt_view.setVisibility(View.INVISIBLE);

	}
	
	public void showNetworkInfo() {
		loading_info_container.setVisibility(View.INVISIBLE);
		network_error_container.setVisibility(View.VISIBLE);
		no_data_container.setVisibility(View.INVISIBLE);	
		no_fav_data_container.setVisibility(View.INVISIBLE);
		msg_txt_view.setVisibility(View.INVISIBLE);

	}
	
	public void showNoDataInfo() {
		loading_info_container.setVisibility(View.INVISIBLE);
		network_error_container.setVisibility(View.INVISIBLE);
		no_data_container.setVisibility(View.VISIBLE);
		no_fav_data_container.setVisibility(View.INVISIBLE);
		msg_txt_view.setVisibility(View.INVISIBLE);

	}
	
	public void showNoFavDataInfo() {
		loading_info_container.setVisibility(View.INVISIBLE);
		network_error_container.setVisibility(View.INVISIBLE);
		no_data_container.setVisibility(View.INVISIBLE);
		no_fav_data_container.setVisibility(View.VISIBLE);
		msg_txt_view.setVisibility(View.INVISIBLE);

	}
	
	/**
	 * The only status that carries data: aMsg replaces whatever message was shown before.
	 */
	public void showMessageInfo(String aMsg) {
		loading_info_container.setVisibility(View.INVISIBLE);
		network_error_container.setVisibility(View.INVISIBLE);
		no_data_container.setVisibility(View.INVISIBLE);
		no_fav_data_container.setVisibility(View.INVISIBLE);
		msg_txt_view.setVisibility(View.VISIBLE);
		msg_txt_view.setText(aMsg);
	}
	
	/**
	 * Replaces any earlier listener; null is allowed because every click handler checks for null
	 * before calling onReload.
	 */
	public void registerReloadListener(HCLoadingViewListener aListener) {
		mListener = aListener;
	}
	
	private void init() {
		
		mlayoutInflater = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated with no parent, so the root's XML layout params are not applied; explicit
		// MATCH_PARENT params are built below and passed to addView at the end of init.
		loading_root_view = (RelativeLayout)mlayoutInflater.inflate(R.layout.sqa_loading_status_layout, null);
		mlayoutInflater = null;
		
		ViewGroup.LayoutParams layout_params = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		
		loading_info_container = loading_root_view.findViewById(R.id.loading_info_container);	
		network_error_container = loading_root_view.findViewById(R.id.network_error_info_container);	
		no_data_container = loading_root_view.findViewById(R.id.no_data_container);	
		no_fav_data_container = loading_root_view.findViewById(R.id.fav_no_data_container);
		
		refresh_button = (ImageButton)loading_root_view.findViewById(R.id.reload_button);
		
		rlcontainer = (RelativeLayout) loading_root_view.findViewById(R.id.rlcontainer);
		nodataTips = (ImageView) loading_root_view.findViewById(R.id.imv_no_data);
		nofavdataTips = (ImageView) loading_root_view.findViewById(R.id.imv_fav_no_data);
				
		// Returning true makes rlcontainer consume every touch it receives, so that touch is not
		// dispatched on to views behind it.
		rlcontainer.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return true;// 监听屏蔽响应事件
			}
		});
		WebView webview = (WebView) loading_root_view
				.findViewById(R.id.webview_loading);
		// 使WebView支持javascript
		webview.getSettings().setJavaScriptEnabled(true);
		webview.setInitialScale(90);// 是使html文件全屏显示的，数值可以根据实际情况调整
		// 用透明背景的页面显示GIF动画
		webview.loadDataWithBaseURL(
				null,
				"<html>\n"
						+ "<head>\n"
						+ "    <style>\n"
						+ "          html,body{background:transparent;margin:0;padding:0;width:100%;height:100%;}              "
						+ "</style>\n"
						+ "     <script type=\"text/javascript\">\n"
						+ "     var imgUrl = \""
						+ GIF_LOCAL_URL
						+ "\";"
						+ "     var objImage = new Image();\n"
						+ "\n"
						+ "     function gifOnLoad() {\n"
						+ "          objImage.onload = function() {\n"
						+ "               document.gagImg.src = imgUrl;\n"
						+ "          }\n"
						+ "          objImage.src = imgUrl;\n" + "     }\n"
						+ "\n" + "     </script>\n"
						+ "</head>\n"
						+ "<body>\n"
						+ "                <table style=\"width: 100%;height:100%;\">\n"
						+ "          <tr style=\"width: 100%;\">\n"
						+ "               <td valign=\"middle\" align=\"center\" style=\"width: 100%;\">\n"
						+ "                         <img name=\"gagImg\" src=\"\"  style=\"\" />\n"
						+ "               </td>\n" + "          </tr>\n"
						+ "     </table>\n" + "</body>\n"
						+ "     <script type=\"text/javascript\">\n"
						+ "      window.onload=function(){gifOnLoad();}"
						+ "     </script>\n" + "</html>", "text/html", "UTF-8",
				null);
		
		tv_network_tips = (TextView) loading_root_view.findViewById(R.id.tv_network_tips);
		
		msg_txt_view = (TextView)loading_root_view.findViewById(R.id.txt_msg_tips);
		
		//初始化NoData信息图片
		no_data_container.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			boolean isFirst = true;
			@Override
			public void onGlobalLayout() {
				if (isFirst) {
					isFirst = false;
					
					RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) nodataTips.getLayoutParams();
					
					//宽是容器宽的0.4
					lp.width = (int)(no_data_container.getWidth() * 0.4);
					// Height keeps a fixed 1.1917 ratio to width; a 500 px container gives a 200
					// by 238 px image, since (int) truncates 238.33.
					lp.height = (int)(1.1916666666666667 * lp.width);
					
					// If reading the bitmap throws, the exception is swallowed and the image keeps
					// whatever the layout gave it, but it still gets the new size below.
					try {
						Bitmap bt = SQAObject.readBitMap(getContext(),
								R.drawable.main_load_no_data);
						nodataTips.setImageBitmap(bt);
					} catch (Exception e) {

					}
					
					nodataTips.setLayoutParams(lp);
					nodataTips.requestLayout();
				}
				return ;
			}
		});
		
		//初始化用药提醒———我的提醒空界面图片
		no_fav_data_container.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			boolean isFirst = true;
			@Override
			public void onGlobalLayout() {
				if (isFirst) {
					isFirst = false;
					RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) nofavdataTips.getLayoutParams();
							
					// Same 0.4 width and 1.1917 height ratio as the no-data image, taken from this
					// container; a 360 px container gives 144 by 171 px.
					lp.width = (int)(no_fav_data_container.getWidth() * 0.4);
					lp.height = (int)(1.1916666666666667 * lp.width);
					
					try {
						Bitmap bt = SQAObject.readBitMap(getContext(),
								R.drawable.yypc_fav_no_data);
						nofavdataTips.setImageBitmap(bt);
					} catch (Exception e) {

					}
					
					nofavdataTips.setLayoutParams(lp);
					nofavdataTips.requestLayout();
				}
				return ;
		}});
		
		// The error pane, the reload button and the tip text all act the same: call onReload if a
		// listener is registered, otherwise do nothing.
		network_error_container.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(mListener != null) {
					 mListener.onReload();
				}
			}
		});
		
		refresh_button.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(mListener != null) {
					 mListener.onReload();
				}
			}
		});

		tv_network_tips.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(mListener != null) {
					 mListener.onReload();
				}
			}
		});		
		// Added last, once every lookup and listener is in place.
		addView(loading_root_view, layout_params);
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// 调用每个子元素的onMeasure方法,目的时用于测量每个子元素的size
		measureChildren(widthMeasureSpec, heightMeasureSpec);
		// The overlay takes the root's measured size, limited by the spec: a 300 px root under
		// AT_MOST 480 stays 300, while EXACTLY 480 gives 480.
		int width = loading_root_view.getMeasuredWidth();
		int height = loading_root_view.getMeasuredHeight();
		// 设置容器需要的尺寸
		setMeasuredDimension(resolveSize(width, widthMeasureSpec),
				resolveSize(height, heightMeasureSpec));
	}
	
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// The root is laid out in this view's local coordinates, filling its full size.
		loading_root_view.layout(0, 0, r - l, b - t);
	}
	
	/**
	 * Null until registerReloadListener is called; reload taps do nothing while it is null.
	 */
	private HCLoadingViewListener mListener;
}
