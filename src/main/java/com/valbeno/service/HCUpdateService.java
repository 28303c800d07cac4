/*
 * Downloads an update package on a background thread, keeping state and percent progress in fields
 * that a bound client polls. When the download finishes it launches the system installer, and on
 * either outcome it stops itself. It is started with a "url" extra, and binding returns the
 * service itself through MyBinder.
 */
package com.valbeno.service;

import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.Binder;
import android.os.IBinder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 软件升级服务：下载新版本安装包并打开安装，升级页面绑定后查询状态与进度
 */
public class HCUpdateService extends Service {

	private int mState = 0;		// 0 未开始，1 下载中，2 完成，3 失败
	private int mProgress = 0;	// 下载进度（百分比）
	private MyBinder mBinder = new MyBinder();

	public class MyBinder extends Binder {
		public HCUpdateService getService() {
			return HCUpdateService.this;
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		return mBinder;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// START_NOT_STICKY means the system does not recreate the service after it is killed, so
		// the intent read here comes from an explicit start.
		HCUpdateStart(intent.getStringExtra("url"));
		return START_NOT_STICKY;
	}

	/**
	 * 开始下载安装包
	 */
	public void HCUpdateStart(final String url) {
		mState = 1;
		new Thread() {
			public void run() {
				try {
					HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
					// Returns -1 when the server sends no length. Progress then stays at 0 until
					// the jump to 100 at the end.
					int total = conn.getContentLength();
					InputStream in = conn.getInputStream();
					File apk = new File(getExternalFilesDir(null), "valbeno.apk");
					OutputStream out = new FileOutputStream(apk);
					byte[] buffer = new byte[4096];
					int len, done = 0;
					while ((len = in.read(buffer)) != -1) {
						out.write(buffer, 0, len);
						done += len;
						if (total > 0)
							mProgress = done * 100 / total;
					}
					out.close();
					in.close();
					mProgress = 100;
					// 打开安装界面
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(intent);
					// State 2 is set only after the installer activity was started; any exception
					// before that leaves state 3.
					mState = 2;
				} catch (Exception e) {
					e.printStackTrace();
					mState = 3;
				}
				// Runs after both success and failure, so the service ends once the thread
				// finishes.
				stopSelf();
			}
		}.start();
	}

	public int HCUpdateState() {
		return mState;
	}

	public int HCUpdateProgress() {
		return mProgress;
	}
}
