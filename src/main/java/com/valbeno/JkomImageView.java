/*
 * Custom ImageView that paints three drawable backgrounds, scaled to a set size and stacked at the
 * origin, beneath the view's own image.
 */
package com.valbeno;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.valbeno.smartqa.SQAObject;

public class JkomImageView extends ImageView {
	/**
	 * Unscaled sources loaded by initSrc; init scales from these, so initSrc must run first.
	 */
	private Bitmap zixun_src_bg;
	private Bitmap zixun_src_bg_1;
	private Bitmap zixun_src_bg_2;
	private Bitmap zixun_bg;
	private Bitmap zixun_bg_1;
	private Bitmap zixun_bg_2;
	private int layout_width;
	private int layout_height;
	
	public void setParam(int width,int height){
		layout_width = width;
		layout_height = height;
		// Rescales from the already loaded sources to the new size.
		init();
	}
	
	public void initSrc(){
		// Any loading error is swallowed, leaving the affected fields as they were.
		try {
			zixun_src_bg = SQAObject.readBitMap(getContext(),
					R.drawable.main_zixun_bg);
			zixun_src_bg_1 = SQAObject.readBitMap(getContext(),
					R.drawable.main_zixun_1);
			zixun_src_bg_2 = SQAObject.readBitMap(getContext(),
					R.drawable.main_zixun_2);
		} catch (Exception e) {
		}
	}
	
	public void init(){
		try {
			zixun_bg = Bitmap.createScaledBitmap(zixun_src_bg, layout_width,
			layout_height, true);
			// This layer is scaled 3 px larger each way, e.g. 355 becomes 358.
			zixun_bg_1 = Bitmap.createScaledBitmap(zixun_src_bg_1,
					layout_width + 3, layout_height + 3, true);
			zixun_bg_2 = Bitmap.createScaledBitmap(zixun_src_bg_2, layout_width,
					layout_height, true);
		} catch (Exception e) {
		}
	}
	
	public JkomImageView(Context context) {
		super(context);
	}

	public JkomImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// 按属性序号读取宽高，缺省为355
		layout_width = attrs.getAttributeIntValue(2, 355);
		layout_height = attrs.getAttributeIntValue(3, 355);
		// Only this constructor loads and scales the bitmaps; the other two leave them unset until
		// initSrc and setParam are called.
		initSrc();
		init();
	}

	public JkomImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Paint order sets stacking: layer 2 at the bottom, then the base layer, then the enlarged
		// layer 1, and the ImageView's own content last, on top.
		canvas.drawBitmap(zixun_bg_2, 0, 0, null);
		canvas.drawBitmap(zixun_bg, 0, 0, null);
		canvas.drawBitmap(zixun_bg_1, 0, 0, null);
		super.onDraw(canvas);
	}
}
