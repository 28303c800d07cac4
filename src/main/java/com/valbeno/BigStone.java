/*
 * A view that draws the menu_bg1 drawable at its (x, y) offset, using the paint's current alpha.
 * Its next and por fields let instances be chained as a doubly linked list.
 */
package com.valbeno;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.Log;
import android.view.View;

public class BigStone extends View {
	Bitmap bitmap;
	Bitmap selectedbitmap;
	int alpha;
	int angle;
	float x;
	float y;
	String text;
	Paint mPaint = new Paint();
	Bitmap menuTipBitMap;
	Bitmap menu_txt;
	Bitmap menu_selected_txt;
	Bitmap menuSelectedTipBitMap;

	boolean isVisible = true;
	String title;
	public BigStone next;// 下一个的引用
	public BigStone por;// 前一个的引用

	public BigStone(Context context) {
		super(context);
		// Starts fully opaque: 255 is the top of the paint's 0..255 alpha scale.
		alpha = 255;
	}

	@Override
	@SuppressLint("DrawAllocation")
	protected void onDraw(Canvas canvas) {
		mPaint.setAlpha(alpha);
		Log.e("alpha", String.valueOf(alpha));
		canvas.drawBitmap(BitmapFactory.decodeResource(getResources(),
				R.drawable.menu_bg1), this.x, this.y, mPaint);
	}
}
