/*
 * A horizontal bar of toggle buttons, each tied by index to a PopupWindow that drops below the
 * bar. setValue builds both lists together and stores each index as its button's tag; a click
 * passes that tag to showPopup. showPopup first closes everything through onPressBack, then opens
 * the chosen popup unless it was already open, so a second click on the same tab closes it.
 * selectPosition remembers the open tab, so onDismiss can uncheck its button when the popup is
 * dismissed from outside.
 */
package com.valbeno.doctoronline.expandview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ToggleButton;

import com.valbeno.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 筛选栏：每个标签一个按钮，点击后在下方弹出对应的选择视图
 */
public class ExpandTabView extends LinearLayout implements PopupWindow.OnDismissListener {

	/**
	 * Kept in step with mPopupWindow: index i of each list belongs to the same tab.
	 */
	private ArrayList<ToggleButton> mToggleButton = new ArrayList<ToggleButton>();
	private ArrayList<PopupWindow> mPopupWindow = new ArrayList<PopupWindow>();
	/**
	 * Index of the open tab, or -1 when none is open.
	 */
	private int selectPosition = -1;
	private OnRefereshConditionListener mCurrentActivity;

	public ExpandTabView(Context context) {
		super(context);
	}

	public ExpandTabView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setCurrentActivity(OnRefereshConditionListener activity) {
		mCurrentActivity = activity;
	}

	/**
	 * 按顺序添加标签及其弹出视图
	 */
	public void setValue(List<String> textArray, List<View> viewArray) {
		LayoutInflater inflater = LayoutInflater.from(getContext());
		// The tab count comes from viewArray, so textArray must hold at least as many labels.
		for (int i = 0; i < viewArray.size(); i++) {
			ToggleButton tButton = (ToggleButton) inflater.inflate(R.layout.doconline_expandview_toggle_button, this, false);
			addView(tButton);
			// The tag carries the index into the click listener, where showPopup reads it back.
			tButton.setTag(i);
			tButton.setText(textArray.get(i));
			// Setting both textOn and textOff keeps the label the same whether the button is
			// checked or not.
			tButton.setTextOn(textArray.get(i));
			tButton.setTextOff(textArray.get(i));
			mToggleButton.add(tButton);
			PopupWindow popup = new PopupWindow(viewArray.get(i), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			popup.setOnDismissListener(this);
			mPopupWindow.add(popup);
			tButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					showPopup((Integer) v.getTag());
				}
			});
		}
	}

	private void showPopup(int position) {
		// Read before onPressBack, because that call closes every popup and the state would then
		// always be false.
		boolean wasShowing = mPopupWindow.get(position).isShowing();
		onPressBack();
		if (!wasShowing) {
			selectPosition = position;
			mToggleButton.get(position).setChecked(true);
			mPopupWindow.get(position).showAsDropDown(this);
		}
	}

	public void setTitle(String valueText, int position) {
		// Out-of-range positions are ignored.
		if (position >= 0 && position < mToggleButton.size()) {
			ToggleButton tButton = mToggleButton.get(position);
			tButton.setTextOn(valueText);
			tButton.setTextOff(valueText);
			tButton.setText(valueText);
		}
	}

	public String getTitle(int position) {
		if (position < mToggleButton.size() && mToggleButton.get(position).getText() != null) {
			return mToggleButton.get(position).getText().toString();
		}
		return "";
	}

	/**
	 * 收起弹出的视图；有弹出时返回 true
	 */
	public boolean onPressBack() {
		boolean shown = false;
		for (int i = 0; i < mPopupWindow.size(); i++) {
			mToggleButton.get(i).setChecked(false);
			if (mPopupWindow.get(i).isShowing()) {
				mPopupWindow.get(i).dismiss();
				shown = true;
			}
		}
		selectPosition = -1;
		return shown;
	}

	@Override
	public void onDismiss() {
		// Unchecks the recorded tab's button; does nothing when no tab is recorded.
		if (selectPosition >= 0) {
			mToggleButton.get(selectPosition).setChecked(false);
		}
	}
}
