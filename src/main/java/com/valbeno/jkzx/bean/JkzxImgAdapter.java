/*
 * Feeds a grid of the user's uploaded images from myList: each cell loads its picture by name,
 * opens ImgWatchDialog at that position on a tap, and sends the image name to the page's handler
 * when its delete button is tapped. The adapter only reads myList, so changes to it show only
 * after notifyDataSetChanged.
 */
package com.valbeno.jkzx.bean;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.valbeno.R;
import com.valbeno.jkzx.ImgWatchDialog;
import com.valbeno.jkzx.JkzxSimpleImgLoader;

import java.util.ArrayList;

/**
 * 我的附件：图片格子，点图看大图，点删除把图片名（bundle 的 name）发给页面
 */
public class JkzxImgAdapter extends BaseAdapter {
	public ArrayList<JkzxPatchInfo> myList = new ArrayList<JkzxPatchInfo>();
	/**
	 * Passed to ImgWatchDialog on each tap, so set it before the grid can be tapped.
	 */
	public int uid;
	private Context context;
	private Handler handler;

	public JkzxImgAdapter(Context context, Handler handler) {
		this.context = context;
		this.handler = handler;
	}

	@Override
	public int getCount() {
		return myList.size();
	}

	@Override
	public Object getItem(int position) {
		return myList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.jkzx_mypatch_gridview_item, null);
		}
		ImageView img = (ImageView) convertView.findViewById(R.id.big_pic);
		JkzxSimpleImgLoader.display(img, myList.get(position).getName());
		// Listeners are set anew on every call because a recycled convertView still holds the
		// listeners, and so the position, of the cell it showed before.
		img.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ImgWatchDialog imgWatch = new ImgWatchDialog(context);
				imgWatch.init(myList, position, uid);
				imgWatch.show();
			}
		});
		convertView.findViewById(R.id.delete_img).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Message msg = handler.obtainMessage();
				Bundle bundle = new Bundle();
				bundle.putString("name", myList.get(position).getName());
				msg.setData(bundle);
				handler.sendMessage(msg);
			}
		});
		return convertView;
	}
}
