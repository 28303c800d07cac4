/*
 * A navigation bar view that inflates a bar layout (left and right buttons, a title and a progress
 * bar) and hosts it as its only child. Clicks on the two buttons are forwarded to one registered
 * listener. Setters change visibility and the title, and size each button from its background's
 * aspect ratio at the fixed navigator button height. onMeasure and onLayout give this view the
 * inflated root's size and lay that root over the whole area.
 */
package com.valbeno;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valbeno.smartqa.SQAObject;

public class DocOnlineNavigationTitleView extends ViewGroup {
	private Button left_button;
	private Button right_button;
	private TextView title_text_view = null;
	private ProgressBar progress_indicator = null;
	private LayoutInflater layoutInflater = null;
	private RelativeLayout root_view = null;

	/**
	 * A single listener: registering replaces the previous one, and clicks are ignored while it is
	 * null.
	 */
	private HCNavigationTitleViewListener listener = null;

	/**
	 * Called from the left and right button click handlers that init sets up.
	 */
	public interface HCNavigationTitleViewListener {
		public void OnTitleRightButtonClick();

		public void onTitleLeftButtonClick();
	}

	public DocOnlineNavigationTitleView(Context context) {
		super(context);

		init();
	}

	public DocOnlineNavigationTitleView(Context context, AttributeSet attrs) {
		super(context, attrs);

		init();
	}

	public void registerNavigationTitleListener(
			HCNavigationTitleViewListener listener) {
		this.listener = listener;
	}

	public String getTitle() {
		CharSequence tc = title_text_view.getText();
		return (String) tc;
	}

	public void setTitle(final String title) {
		title_text_view.setText(title);
	}

	public void showLeftButton(final boolean visible) {
		if (visible) {
			left_button.setVisibility(View.VISIBLE);
		} else {
			// INVISIBLE keeps the button's layout space, so the other bar views do not move when
			// it hides.
			left_button.setVisibility(View.INVISIBLE);
		}
	}

	public void showRightButton(final boolean visible) {
		if (visible) {
			right_button.setVisibility(View.VISIBLE);
		} else {
			right_button.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * 设置左边按钮文本和背景，宽度按背景图片比例自适应
	 * 
	 * @param name
	 *            按钮文本
	 * @param backImg
	 *            按钮背景资源，传0表示只显示文字
	 * @param width
	 *            未使用
	 */
	public void setLeftButtonParams(final String name, final int backImg,
			final int width) {
		left_button.setText(name);

		left_button.setBackgroundDrawable(null);

		left_button.setBackgroundResource(backImg);

		// Resource id 0 leaves the button with no background, and the button wraps its text.
		if (backImg == 0) {// 表示未设置图片
			LayoutParams l = left_button.getLayoutParams();
			l.width = LayoutParams.WRAP_CONTENT;
			left_button.setLayoutParams(l);
			left_button.requestLayout();

		} else {
			Drawable d = getResources().getDrawable(backImg);
			float proportion = 1.0f;
			// For a selector, the drawable for the button's current state is measured. A drawable
			// that is not a bitmap keeps proportion 1.0, which gives a square button.
			if (d instanceof StateListDrawable) {
				d = ((StateListDrawable) d).getCurrent();
				if (d instanceof BitmapDrawable) {
					Bitmap bmp = ((BitmapDrawable) d).getBitmap();
					proportion = (float) bmp.getWidth() / bmp.getHeight();
				}
			} else if (d instanceof BitmapDrawable) {
				Bitmap bmp = ((BitmapDrawable) d).getBitmap();
				proportion = (float) bmp.getWidth() / bmp.getHeight();
			}

			LayoutParams l = left_button.getLayoutParams();
			float titleHeight = (float) getResources()
					.getDimensionPixelSize(
							R.dimen.sqa_navigator_button_height);
			// Width follows the background's aspect ratio at the fixed button height. For example,
			// a 120x60 bitmap (2.0) with a 44px height gives 88px, truncated to an int.
			l.width = (int) (proportion * titleHeight);

			left_button.setLayoutParams(l);
			left_button.requestLayout();
		}
	}

	/**
	 * Same sizing rules as setLeftButtonParams, applied to the right button.
	 */
	public void setRightButtonParams(final String name, int backImg,
			final int width) {
		right_button.setText(name);

		right_button.setBackgroundDrawable(null);
		right_button.setBackgroundResource(backImg);
		if (backImg == 0) {
			LayoutParams l = right_button.getLayoutParams();
			l.width = LayoutParams.WRAP_CONTENT;
			right_button.setLayoutParams(l);
			right_button.requestLayout();
		} else {
			Drawable d = getResources().getDrawable(backImg);
			float proportion = 1.0f;
			if (d instanceof StateListDrawable) {
				d = ((StateListDrawable) d).getCurrent();
				if (d instanceof BitmapDrawable) {
					Bitmap bmp = ((BitmapDrawable) d).getBitmap();
					proportion = (float) bmp.getWidth() / bmp.getHeight();
				}
			} else if (d instanceof BitmapDrawable) {
				Bitmap bmp = ((BitmapDrawable) d).getBitmap();
				proportion = (float) bmp.getWidth() / bmp.getHeight();
			}

			LayoutParams l = right_button.getLayoutParams();
			float titleHeight = (float) getResources()
					.getDimensionPixelSize(
							R.dimen.sqa_navigator_button_height);
			l.width = (int) (proportion * titleHeight);
			right_button.setLayoutParams(l);
			right_button.requestLayout();
		}
	}

	/**
	 * 显示进度条
	 * 
	 * @param visible
	 */
	public void showProgress(boolean visible) {
		if (visible) {
			progress_indicator.setVisibility(View.VISIBLE);
		} else {
			progress_indicator.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * 设置导航栏标题居中及其宽度
	 * 
	 * @param width
	 *            标题宽度
	 */
	public void setProgressLoacation(int width) {
		RelativeLayout.LayoutParams l = (RelativeLayout.LayoutParams) title_text_view
				.getLayoutParams();
		// Centers the title in its parent. The width passed in goes through
		// SQAObject.convertDipOrPx, and the result is used as the pixel width.
		l.addRule(RelativeLayout.CENTER_IN_PARENT);
		l.width = SQAObject.convertDipOrPx(getContext(), width);
		title_text_view.setLayoutParams(l);
		title_text_view.requestLayout();
	}

	private void init() {
		layoutInflater = (LayoutInflater) getContext().getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);
		// Inflated with no parent, so its layout params come from the addView call at the end of
		// init.
		root_view = (RelativeLayout) layoutInflater.inflate(
				R.layout.doconline_button_title_bar, null);
		// The inflater is needed only here and is dropped afterwards.
		layoutInflater = null;
		LayoutParams layoutParams = new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		left_button = (Button) root_view
				.findViewById(R.id.sqa_navigation_left_button);
		right_button = (Button) root_view
				.findViewById(R.id.sqa_navigation_right_button);
		title_text_view = (TextView) root_view
				.findViewById(R.id.sqa_navigation_title);
		progress_indicator = (ProgressBar) root_view
				.findViewById(R.id.main_load_progressbar);

		// The listener field is read at click time, so a listener registered after init still
		// receives clicks.
		left_button.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onTitleLeftButtonClick();
				}
			}
		});

		right_button.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.OnTitleRightButtonClick();
				}
			}
		});

		// root_view becomes the only child, and onMeasure and onLayout size and place just this
		// child.
		this.addView(root_view, layoutParams);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The provisional size set by the super call is replaced by setMeasuredDimension below.
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Measures root_view with this view's own specs. resolveSize then reconciles that size: an
		// EXACTLY spec wins, AT_MOST caps the child's size, and UNSPECIFIED takes it as is.
		measureChildren(widthMeasureSpec, heightMeasureSpec);
		int measuredWidth = root_view.getMeasuredWidth();
		int measuredHeight = root_view.getMeasuredHeight();
		setMeasuredDimension(resolveSize(measuredWidth, widthMeasureSpec),
				resolveSize(measuredHeight, heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// The root view fills this view, in local coordinates.
		root_view.layout(0, 0, r - l, b - t);
	}
}
