package com.valbeno.xlistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.valbeno.R;

/**
 * 下拉刷新、上拉（点击）加载更多的列表
 */
public class XListView extends ListView {

	private static final int PULL_DISTANCE = 80;

	private IXListViewListener mListener;
	private View mHeaderView;
	private View mFooterView;
	private TextView mHeaderHint;
	private TextView mHeaderTime;
	private TextView mFooterHint;
	private boolean mPullRefreshEnable = true;
	private boolean mPullLoadEnable = false;
	private boolean mRefreshing = false;
	private boolean mLoading = false;
	private float mDownY = -1;

	public interface IXListViewListener {
		public void onRefresh();

		public void onLoadMore();
	}

	public XListView(Context context) {
		super(context);
		init(context);
	}

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public XListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		LayoutInflater inflater = LayoutInflater.from(context);
		// Header content starts GONE and is shown only while refreshing; the header itself stays
		// attached and not selectable.
		mHeaderView = inflater.inflate(R.layout.xlistview_header, this, false);
		mHeaderHint = (TextView) mHeaderView.findViewById(R.id.xlistview_header_hint_textview);
		mHeaderTime = (TextView) mHeaderView.findViewById(R.id.xlistview_header_time);
		mHeaderView.findViewById(R.id.xlistview_header_content).setVisibility(View.GONE);
		addHeaderView(mHeaderView, null, false);
		// The footer is inflated here but added to the list only by setPullLoadEnable(true).
		mFooterView = inflater.inflate(R.layout.xlistview_footer, this, false);
		mFooterHint = (TextView) mFooterView.findViewById(R.id.xlistview_footer_hint_textview);
		mFooterView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startLoadMore();
			}
		});
	}

	public void setXListViewListener(IXListViewListener listener) {
		mListener = listener;
	}

	public void setPullRefreshEnable(boolean enable) {
		mPullRefreshEnable = enable;
	}

	public void setPullLoadEnable(boolean enable) {
		// Skipping the unchanged case keeps the footer from being added twice or removed when
		// absent.
		if (enable == mPullLoadEnable) {
			return;
		}
		mPullLoadEnable = enable;
		if (enable) {
			addFooterView(mFooterView);
		} else {
			removeFooterView(mFooterView);
		}
	}

	public void setRefreshTime(String time) {
		mHeaderTime.setText(time);
	}

	public void stopRefresh() {
		mRefreshing = false;
		mHeaderView.findViewById(R.id.xlistview_header_content).setVisibility(View.GONE);
	}

	public void onHeaderRefreshComplete() {
		stopRefresh();
	}

	public void stopLoadMore() {
		mLoading = false;
		// Resets the footer text that startLoadMore() changed, so the footer can be tapped again.
		mFooterHint.setText("查看更多");
	}

	private void startLoadMore() {
		// The mLoading guard covers footer taps and pulls alike; only stopLoadMore() clears it.
		if (mPullLoadEnable && !mLoading && mListener != null) {
			mLoading = true;
			mFooterHint.setText("正在加载...");
			mListener.onLoadMore();
		}
	}

	private void startRefresh() {
		if (mPullRefreshEnable && !mRefreshing && mListener != null) {
			mRefreshing = true;
			mHeaderView.findViewById(R.id.xlistview_header_content).setVisibility(View.VISIBLE);
			mHeaderHint.setText("正在加载...");
			mListener.onRefresh();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// -1 marks a touch that started below the top, so pull-to-refresh only works from the
			// first row.
			mDownY = getFirstVisiblePosition() == 0 ? ev.getRawY() : -1;
			break;
		case MotionEvent.ACTION_UP:
			// After the pull check fails, getCount() includes the header and any footer, so this
			// fires when the very last row is on screen.
			if (mDownY >= 0 && ev.getRawY() - mDownY > PULL_DISTANCE) {
				startRefresh();
			} else if (getLastVisiblePosition() == getCount() - 1) {
				startLoadMore();
			}
			// Cleared so a later UP without a matching DOWN cannot reuse a stale start point.
			mDownY = -1;
			break;
		default:
			break;
		}
		// The base class still handles the event, so scrolling and clicks work as usual.
		return super.onTouchEvent(ev);
	}
}
