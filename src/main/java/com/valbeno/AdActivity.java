/*
 * Shows a downloaded ad picture with a close button and links the picture to a web page. onCreate
 * wires the close button and starts a worker thread that fetches the picture whose address is in
 * ValbeNoApplication.mAdInfo. The thread reports back through handler using one of three what
 * codes. On success the handler sizes and shows the image, reveals the close button and makes the
 * image open the ad's home page. On either error it shows a toast and closes the activity.
 */
package com.valbeno;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import com.valbeno.util.StringUtils;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class AdActivity extends Activity {

	/**
	 * Created while the activity is constructed, so messages are handled on the main thread, where
	 * the views may be touched.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case GET_DATA_SUCCESS:
				try {
					Bitmap tempBmp = (Bitmap) msg.obj ;
					int height = tempBmp.getHeight() ;
					int width = tempBmp.getWidth() ;
					
					ViewGroup.LayoutParams lps = adImg.getLayoutParams() ;
					// The image is 70% of the screen width and its height keeps the picture's
					// aspect ratio. For example, a 1080 screen gives 756, and a 600x400 bitmap
					// then gets 756*400/600 = 504 (integer division).
					int valHeight = (int) (ValbeNoApplication.width * 0.7);
					
					lps.width = valHeight ;
					lps.height = (lps.width * height) / width ;
					adImg.setLayoutParams(lps) ;
					
					adImg.setImageBitmap(tempBmp) ;
	 
					// The close button stays hidden until an image is actually shown.
					closeImg.setVisibility(View.VISIBLE) ;
					
					adImg.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View arg0) {
							if(StringUtils.isNotEmpty(ValbeNoApplication.mAdInfo.getHomeUrl())){
								// 点击后进入Web事件
								Intent intent = new Intent(AdActivity.this, ValbeNoWebActivity.class);  
								Bundle bundle = new Bundle();
								String url = ValbeNoApplication.mAdInfo.getHomeUrl() ;
								// BackFlag=0 is added after "?" as the first query parameter, or
								// after "&" when the address already has a query.
								if(url.contains("?")){
									url += "&BackFlag=0";
								}else{
									url += "?BackFlag=0";
								}
								bundle.putString("url", url);
								intent.putExtras(bundle);
								startActivity(intent);  
								
								// Finishing here means going back from the web page does not
								// return to the ad.
								finish() ;
							}
						} 
					});
					
					// Clears the stored picture address once the image is on screen, so later
					// reads of getHomePicture return an empty string.
					ValbeNoApplication.mAdInfo.setHomePicture("") ;
					
				} catch (java.lang.Exception exp) {
					exp.printStackTrace();
					finish() ;
				}

				break;
			case NETWORK_ERROR:
				Toast.makeText(AdActivity.this, "网络连接失败", Toast.LENGTH_SHORT).show();
				finish() ;
				break;
			case SERVER_ERROR:
				Toast.makeText(AdActivity.this, "服务器发生错误", Toast.LENGTH_SHORT).show();
				finish() ;
				break;
			default:
			}
		}
	};
	// 网络连接异常
	public static final int NETWORK_ERROR = 2;
	// 服务器错误
	public static final int SERVER_ERROR = 3;
	// 获取数据成功
	public static final int GET_DATA_SUCCESS = 1;

	ImageView adImg;
	ImageView closeImg;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ad);

		adImg = (ImageView) findViewById(R.id.ad_img);
		
		closeImg = (ImageView)findViewById(R.id.close_img) ;
		closeImg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish() ;
			}
		});

		setImageURL(ValbeNoApplication.mAdInfo.getHomePicture());
	}

	// 子线程获取网络图片
	public void setImageURL(final String path) {
		// Network I/O runs off the main thread, and results reach the views only through handler
		// messages.
		new Thread() {
			public void run() {
				try {
					URL url = new URL(path);
					HttpURLConnection conn = (HttpURLConnection) url
							.openConnection();
					conn.setRequestMethod("GET");
					conn.setConnectTimeout(5000);
					int code = conn.getResponseCode();
					// Only status 200 counts as success. Any other status sends SERVER_ERROR,
					// while an IOException, including the 5-second connect timeout, sends
					// NETWORK_ERROR.
					if (code == 200) {
						InputStream inputStream = conn.getInputStream();
						Bitmap bitmap = BitmapFactory
								.decodeStream(inputStream);
						Message msg = Message.obtain();
						msg.obj = bitmap;
						msg.what = GET_DATA_SUCCESS;
						handler.sendMessage(msg);
						inputStream.close();
					} else {
						handler.sendEmptyMessage(SERVER_ERROR);
					}
				} catch (IOException e) {
					e.printStackTrace();
					handler.sendEmptyMessage(NETWORK_ERROR);
				}
			};
		}.start();
	}
}
