/*
 * Checks network connectivity through the system connectivity service and shows a delayed
 * no-network notice. The notice is a short toast posted to the main thread after a background wait
 * of about one second.
 */
package com.valbeno.dto;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.valbeno.R;

public class NetWorkStatus {

	private Context m_context;
	private ProgressBar m_pb;
	public NetWorkStatus(Context context) {
		m_context = context;
	}

	/**
	 * Returns false when the context is null or there is no active network. Otherwise it returns
	 * whether the active network reports itself available.
	 */
	public boolean isNetworkConnected() {
		boolean ret = false;

		if (m_context != null) {
			ConnectivityManager mConnectivityManager = (ConnectivityManager) m_context
					.getSystemService(Context.CONNECTIVITY_SERVICE);

			NetworkInfo mNetworkInfo = mConnectivityManager
					.getActiveNetworkInfo();

			if (mNetworkInfo != null) {
				ret = mNetworkInfo.isAvailable();
			}
		}

		return ret;
	}

	/**
	 * Waits about one second (ten 100 ms sleeps) on a background thread, then on the main thread
	 * hides the progress bar, if there is one, and shows the no-network message.
	 */
	public void tipNoNetWorkRefresh() {

		new Thread() {
			public void run() {
				int i;

				try {
					i = 1000;
					while (i > 0) {
						sleep(100);
						i -= 100;
					}
				} catch (InterruptedException e) {
					e.printStackTrace();
				} finally {
					// The post sits in finally, so the message appears even if the wait is
					// interrupted. It goes through the main looper because views and toasts must
					// be touched on the UI thread.
					new Handler(Looper.getMainLooper()).post(new Runnable() {
						public void run() {
							if (m_pb != null)
								m_pb.setVisibility(View.INVISIBLE);
							Toast.makeText(m_context,
									m_context.getString(R.string.main_load_no_network_refresh),
									Toast.LENGTH_SHORT).show();
						}
					});
				}
			};
		}.start();
	}

}
