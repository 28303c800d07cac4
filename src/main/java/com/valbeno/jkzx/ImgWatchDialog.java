/*
 * Dialog that pages through a list of images. The constructor sets the layout and the close
 * button. init must then be called before show; it gives the pager an adapter that inflates one
 * page per image and loads each image by its name through JkzxSimpleImgLoader.
 */
package com.valbeno.jkzx;

import android.app.Dialog;
import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.valbeno.R;
import com.valbeno.jkzx.bean.JkzxPatchInfo;

import java.util.List;

/**
 * 看大图：左右滑动浏览图片，点关闭退出
 */
public class ImgWatchDialog extends Dialog {
	private List<JkzxPatchInfo> mImgList;

	public ImgWatchDialog(Context context) {
		super(context, R.style.jkzxDialogTheme);
		setContentView(R.layout.jkzx_img_dialog);
		findViewById(R.id.close_img).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}

	/** uid 为图片所属用户 */
	public void init(List<JkzxPatchInfo> imgList, int position, int uid) {
		mImgList = imgList;
		ViewPager pager = (ViewPager) findViewById(R.id.vpPic);
		pager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return mImgList.size();
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				// Inflated without a parent; the page gets its layout parameters when the
				// container adds it.
				View item = getLayoutInflater().inflate(R.layout.jkzx_img_dialog_item, null);
				JkzxSimpleImgLoader.display((ImageView) item.findViewById(R.id.big_pic), mImgList.get(position).getName());
				container.addView(item);
				return item;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				// Removes pages the pager has released, so only pages near the current one stay
				// attached.
				container.removeView((View) object);
			}
		});
		// Opens on the requested image; the uid argument is not used in this method.
		pager.setCurrentItem(position);
	}
}
