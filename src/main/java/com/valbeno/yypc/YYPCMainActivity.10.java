package com.valbeno.yypc;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Selection;
import android.text.Spannable;
import android.view.View;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valbeno.HCLoadingView;
import com.valbeno.HCRemoteEngine;
import com.valbeno.ValbeNoApplication;
import com.valbeno.R;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class YYPCMainActivity extends TabActivity implements
		YYPCNavigationTitleView.YYPCNavigationTitleViewListener, HCLoadingView.HCLoadingViewListener,
		HCRemoteEngine.HCRemoteEngineListener, YYPCMyExpandableAdapter.YYPCMyExpandableAdapterListener,
		YYPCTitlePopupWindow.YYPCTitlePopupWindowItemClickListener, YYPCSuggestList.YYPCSuggestDatasListener,
		YYPCPopupWindowSearchSug.YYPCPopupWindowSearchSugItemClickListener, AdapterView.OnItemClickListener {

	private ValbeNoApplication app = null;
	private YYPCNavigationTitleView navigation_title = null;
	private TextView tvReliangTar;
	private boolean isPeicanLoad = false;
	private boolean isUserinfoLoad = false;
	private boolean isBmiLoad = false;
	private List<List<YYPCDishInfo>> childs = null;
	private List<Map<String, String>> groupsOpeShow = null;
	private Map<String, Boolean> groupsPos = null;
	private YYPCMyExpandableAdapter viewAdapter = null;
	private String date = "";
	private int diff = 2;
	private int mPgCaterID = 0;
	private boolean isShowFavIcon = true;

	private boolean isopenzhongcan = false;
	private boolean isopenwancan = false;
	
	
	//15.进行搜索时搜索建议提示框的内容
	private LinearLayout llopemutizaocan;
	private LinearLayout llopemutizhongcan;
	private LinearLayout llopemutiwancan;

	//16.把搜索好的食物添加进入(在搜索建议列表中选择好了，要搜索的食物后)
	private LinearLayout llgridviewzaocan;
	private LinearLayout llgridviewzhongcan;
	private LinearLayout llgridviewwancan;
	
	//17.搜索输入框
	private LinearLayout llopezaocan;
	private LinearLayout llopezhongcan;
	private LinearLayout llopewancan;
	private FrameLayout flZaocanOpe;
	private FrameLayout flZhongcanOpe;
	private FrameLayout flWancanOpe;

	private AutoCompleteTextView etfoodzaocan;	
	private EditText etfoodnumzaocan;
	private AutoCompleteTextView etfoodzhongcan;	
	private EditText etfoodnumzhongcan;
	private AutoCompleteTextView etfoodwancan;	
	private EditText etfoodnumwancan;
	private GridView gvzaocan;
	private GridView gvzhongcan;
	private GridView gvwancan;
	

	GridviewPaginationAdapter m_gridview_zaocan_item_adapter = null;
	GridviewPaginationAdapter m_gridview_zhongcan_item_adapter = null;
	GridviewPaginationAdapter m_gridview_wancan_item_adapter = null;
    private List<YYPCDishInfo> m_pinggu_zaocan_list = new ArrayList<YYPCDishInfo>();
    private List<YYPCDishInfo> m_pinggu_zhongcan_list = new ArrayList<YYPCDishInfo>();
    private List<YYPCDishInfo> m_pinggu_wancan_list = new ArrayList<YYPCDishInfo>();

    private View line;//18.分割线，点击确定的时候，会有一个动画
    
	//早餐、中餐、晚餐
	private LinearLayout lltextviewzaocan;
	private LinearLayout lltextviewzhongcan;
	private LinearLayout lltextviewwancan;
	
	//20.点击确定和取消后进行展现的效果
	private LinearLayout ll_zhongcan_block_content;
	private LinearLayout ll_wancan_block_content;
	private int isFav = 0;
	
	private HCLoadingView loadingv;
	private final Handler mHandlersv = new Handler();

	private Runnable mScrollToBottom = new Runnable() {
		public void run() {
			// The scroll offset is content height minus viewport height, for example 1500 - 900 =
			// 600; content that fits gives zero or less and leaves the scroll position unchanged.
			int off = mLayout.getMeasuredHeight() - mScrollView.getHeight();
			if (off > 0) {
				mScrollView.scrollTo(0, off);
			}
		}
	};
	//收藏
	List<YYPCDishInfo> yypc_favorite_list_loaded = new ArrayList<YYPCDishInfo>();
	private Handler mHandler = new Handler();
	final Runnable mUpdateResults = new Runnable() {
        public void run() {
            updateUI();
        }
    };
    private int intent_position = 0;

	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		// A grid tap only toggles selection while that meal's multi-select panel is shown;
		// otherwise the tap falls through to the favorites branch below.
		if (arg0.equals(gvzaocan) && llopemutizaocan.isShown()) {// 第二步：起点视图(早餐)
			if(m_pinggu_zaocan_list.get(arg2).showSel == true){
				m_pinggu_zaocan_list.get(arg2).showSel = false;
			}else{
				m_pinggu_zaocan_list.get(arg2).showSel = true;
			}		
			m_gridview_zaocan_item_adapter.notifyDataSetChanged();
		}
		else if (arg0.equals(gvzhongcan) && llopemutizhongcan.isShown()) {// 第二步：起点视图(中餐)
			if(m_pinggu_zhongcan_list.get(arg2).showSel == true){
				m_pinggu_zhongcan_list.get(arg2).showSel = false;
			}else{
				m_pinggu_zhongcan_list.get(arg2).showSel = true;
			}
			m_gridview_zhongcan_item_adapter.notifyDataSetChanged();
		}
		else if (arg0.equals(gvwancan) && llopemutiwancan.isShown()) {// 第二步：起点视图(晚餐)
			if(m_pinggu_wancan_list.get(arg2).showSel == true){
				m_pinggu_wancan_list.get(arg2).showSel = false;
			}else{
				m_pinggu_wancan_list.get(arg2).showSel = true;
			}
			m_gridview_wancan_item_adapter.notifyDataSetChanged();
		}else if (yypc_favorite_list_loaded.size() != 0){
			// The favorites list is offset by one against the clicked position, so position 0 is
			// never a favorite; clicking position 3 opens entry 2. Position 0 gives index -1 and
			// throws.
			intent_position = arg2 - 1;
			// mDishID is held as a string and must parse as an integer, or Integer.valueOf throws
			// NumberFormatException.
			int m_food_id = Integer.valueOf(yypc_favorite_list_loaded.get(intent_position).mDishID);
			
			String m_food_name = yypc_favorite_list_loaded.get(intent_position).mDishName;

			Intent intent = new Intent(YYPCMainActivity.this, YYPCFoodDetailActivity.class);
			Bundle bd = new Bundle();
			bd.putInt("m_food_id", m_food_id);
			bd.putString("m_food_name", m_food_name);
			intent.putExtras(bd);
			// Request code 2 has no case in onActivityResult, so the detail screen's result is
			// ignored.
			startActivityForResult(intent, 2);
			
			overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
			
		}
	}

	/* 
	 * 给早餐GridView填充值的方法 
	 */
	private void fillPingguGridviewZaocanListAdapter(GridviewPaginationAdapter in_adapter, List<YYPCDishInfo> in_list){
		if (in_adapter != null) {
			m_gridview_zaocan_item_adapter.notifyDataSetChanged();
		}

		if (in_list != null) {
			int count = in_list.size();
			if (count == 0) {
				Toast textToast = Toast.makeText(YYPCMainActivity.this,
						getString(R.string.err_no_data), Toast.LENGTH_LONG);
				textToast.show();
			} else {
				m_gridview_zaocan_item_adapter = new GridviewPaginationAdapter(0, in_list, gvzaocan);
				gvzaocan.setAdapter(m_gridview_zaocan_item_adapter);
			}
		}
	}
	private void fillPingguGridviewZhongcanListAdapter(GridviewPaginationAdapter in_adapter, List<YYPCDishInfo> in_list){
		if (in_adapter != null) {
			m_gridview_zhongcan_item_adapter.notifyDataSetChanged();
		}

		if (in_list != null) {
			int count = in_list.size();
			if (count == 0) {
				Toast textToast = Toast.makeText(YYPCMainActivity.this,
						getString(R.string.err_no_data), Toast.LENGTH_LONG);
				textToast.show();
			} else {
				m_gridview_zhongcan_item_adapter = new GridviewPaginationAdapter(1, in_list, gvzhongcan);
				gvzhongcan.setAdapter(m_gridview_zhongcan_item_adapter);
			}
		}
	}
	private void fillPingguGridviewWancanListAdapter(GridviewPaginationAdapter in_adapter, List<YYPCDishInfo> in_list){
		if (in_adapter != null) {
			m_gridview_wancan_item_adapter.notifyDataSetChanged();
		}
	
		if (in_list != null) {
			int count = in_list.size();
			if (count == 0) {
				Toast textToast = Toast.makeText(YYPCMainActivity.this,
						getString(R.string.err_no_data), Toast.LENGTH_LONG);
				textToast.show();
			} else {
				m_gridview_wancan_item_adapter = new GridviewPaginationAdapter(2, in_list, gvwancan);
				gvwancan.setAdapter(m_gridview_wancan_item_adapter);
			}
		}
	}
	
	private void tipNoNetWorkRefresh() {
		Thread thread = new Thread() {


			@Override
			public void run() {
				// Waits about 2000 ms in 100 ms steps. The finally block posts the UI update even
				// when interrupted, so the retry state always reaches the main thread.
				int waitingTime = 2000;
				try {
					while (waitingTime > 0) {
						sleep(100);
						waitingTime -= 100;
					}
				} catch (InterruptedException e) {
					e.printStackTrace();
				} finally {
					mHandler.post(mUpdateResults);
				}
			}
		};
		thread.start();
	}
	/**
	 * Runs on the main thread via mHandler. If the meal plan was loading, its failure view is
	 * shown; otherwise the generic network-error view is shown.
	 */
	private void updateUI() {
		navigation_title.showProgress(false);
		if (isPeicanLoad) {
			onFailedLoadPeican(diff);
		} else {
			loadingv.show();
			loadingv.showNetworkInfo();
		}
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case 1:// 设定基本信息结果处理
			// -1 and 0 are Activity.RESULT_OK and RESULT_CANCELED. Cancelling basic-info setup
			// leaves this screen as well.
			if (resultCode == -1) {
				// 设定体重信息
				navigation_title.showProgress(true);
				// Expects the shared user info to be filled by the info screen before it returns
				// OK.
				YYPCUserInfo userinfo = ValbeNoApplication.mYYPCUserInfo;
				getBmiData(String.valueOf(userinfo.mHeight), String.valueOf(userinfo.mWeight), String.valueOf(userinfo.mIntensity));
			} else if (resultCode == 0) {
				onBackPressed();
			}
			break;
		case 3://从“我的收藏”中跳转到“我的配餐”--检测配餐数据是否存在
			if(resultCode==-1)
			{	
				// Compared against the literal title text, so changing the title string changes
				// which branch runs.
				if(navigation_title.getTitle().equals("我的收藏"))
				{
					app.setStringValue("favorite", "1");
					
				}else
				{
					//单个模型数据填充
					int count = YYPCFavByDateData.getSigleton().getPeican().mPeicanList.size();
					String date = YYPCFavByDateData.getSigleton().getPeican().mDate;
					// The date dialog (request 4) opens only when the favorite holds at least one
					// meal plan.
					if(count > 0)
					{
						Intent intent = new Intent(YYPCMainActivity.this, YYPCPeicanByDateDialogActivity.class);
						Bundle bd = new Bundle();
						bd.putString("m_date", date);
						intent.putExtras(bd);
						startActivityForResult(intent, 4);
							
					}					
				}
				
			}
			break;
		case 4://单个模型配餐数据导入
			if(resultCode == -1)
			{
				fillSinglePeicanData();
				
				//屏蔽收藏按钮
				navigation_title.showLeftButton(false);
				// Cleared with the hidden button so other code can tell the imported plan cannot
				// be favorited again.
				isShowFavIcon = false;
				
			}				
			break;
		default:
			break;
		}
	}

	/*
	 * 单个模型按日期导入数据填充
	 */
	private void fillSinglePeicanData() {
		// 为了重新添加收藏食物时数据不产生累积
		if (!m_pinggu_zaocan_list.isEmpty()) {
			m_pinggu_zaocan_list.clear();
		}

		if (!m_pinggu_zhongcan_list.isEmpty()) {
			m_pinggu_zhongcan_list.clear();
		}

		if (!m_pinggu_wancan_list.isEmpty()) {
			m_pinggu_wancan_list.clear();
		}
		
		//原有数据填充
		mPgCaterID = YYPCPeicanTeamData.getSigleton().getDishTeamData().mCaterID;
		
		List<YYPCFavDishInfo> dish_list = YYPCPeicanTeamData.getSigleton().getDishTeamData().mDishList;
		int count = dish_list.size();
		for (int i = 0; i < count; i++) 
		{
		    YYPCDishInfo info_tmp = new YYPCDishInfo();
		    info_tmp.mDishID = String.valueOf(dish_list.get(i).mDishID);
		    info_tmp.mDishName = dish_list.get(i).mDishName;
		    info_tmp.mFenliang = dish_list.get(i).mFenliang;
		    info_tmp.mDishImgUrl =  dish_list.get(i).mImgUrl;
		    info_tmp.mReliang =  dish_list.get(i).mReliang;
		    info_tmp.mDanbaizhi =  dish_list.get(i).mDanbaizhi;
		    info_tmp.mTanshui =  dish_list.get(i).mTanshui;
		    info_tmp.mZhifang =  dish_list.get(i).mZhifang;
		    
		    info_tmp.mCa =  dish_list.get(i).mCa;
		    info_tmp.mFe =  dish_list.get(i).mFe;
		    info_tmp.mK =  dish_list.get(i).mK;
		    info_tmp.mZn =  dish_list.get(i).mZn;
		    info_tmp.mNa =  dish_list.get(i).mNa;

		    String mCanci = dish_list.get(i).mCanci;		  		    
		    // Any meal label other than the breakfast or lunch labels falls into dinner, including
		    // unexpected values; a null label throws.
		    if (mCanci.equals("早餐")) {// tag:0                   //餐次部分
		    	m_pinggu_zaocan_list.add(info_tmp);
		    } else if (mCanci.equals("中餐")) {// tag:1     
		    	m_pinggu_zhongcan_list.add(info_tmp);
		    } else {// tag:2	
		    	m_pinggu_wancan_list.add(info_tmp);
		    }		    
		}				
			
		// GridView中早中晚三餐数据填充
		fillPingguGridviewZaocanListAdapter(m_gridview_zaocan_item_adapter, m_pinggu_zaocan_list);
		fillPingguGridviewZhongcanListAdapter(m_gridview_zhongcan_item_adapter, m_pinggu_zhongcan_list);
		fillPingguGridviewWancanListAdapter(m_gridview_wancan_item_adapter, m_pinggu_wancan_list);
		
		lltextviewzaocan.setVisibility(View.GONE);
		llgridviewzaocan.setVisibility(View.VISIBLE);
		lltextviewzhongcan.setVisibility(View.GONE);
		llgridviewzhongcan.setVisibility(View.VISIBLE);
		lltextviewwancan.setVisibility(View.GONE);
		llgridviewwancan.setVisibility(View.VISIBLE);
		llopezaocan.setVisibility(View.GONE);
		flZaocanOpe.setVisibility(View.VISIBLE);
		etfoodzaocan.setText("");		
		etfoodnumzaocan.setText("");
		// Each requestFocus overrides the one before, so dinner's food field ends up focused.
		etfoodzaocan.requestFocus();
		llopezhongcan.setVisibility(View.GONE);
		flZhongcanOpe.setVisibility(View.VISIBLE);
		etfoodzhongcan.setText("");		
		etfoodnumzhongcan.setText("");
		etfoodzhongcan.requestFocus();		
		llopewancan.setVisibility(View.GONE);
		flWancanOpe.setVisibility(View.VISIBLE);
		etfoodwancan.setText("");		
		etfoodnumwancan.setText("");
		etfoodwancan.requestFocus();
		ll_zhongcan_block_content.setVisibility(View.VISIBLE);
		// These flags are toggled, not set, even though both blocks are forced visible. Calling
		// this twice leaves the flags out of step with the visible blocks.
		isopenzhongcan = !isopenzhongcan;
		ll_wancan_block_content.setVisibility(View.VISIBLE);
		isopenwancan = !isopenwancan;	
		
		// 再次滚动到底部,显示完整view内容
		mHandlersv.post(mScrollToBottom);

		// 标记设定为收藏
		isFav = 1;
		navigation_title.setLeftButtonParams(null,
				R.drawable.yypc_navigator_unfav_bg, 45);
		
		
	}
	
	public void OnShowAddFoodView(int groupPosition, AutoCompleteTextView foodname, EditText foodfenliang, Button btnOpeAddFood) {
		groupsPos.put("position", true);

		// Assumes exactly three groups, indices 0 to 2, in both groupsOpeShow and childs. Only the
		// touched group enters add/delete mode; every group is expanded either way.
		for (int i = 0; i <= 2; i++) {
			if (groupPosition == i) {// 触发的组编号
				Map<String, String> map = groupsOpeShow.get(i);
				// Group state is kept as the string "1" or "0" under the key "group", and the
				// adapter reads it from there.
				map.put("group", "1");// 第i组打开添加(删除)状态
				int count = childs.get(i).size();
				for (int j = 0; j < count; j++) {
					childs.get(i).get(j).showDel = true;// 第i组第j个子项打开删除添加状态
				}
				if (!getEListview(diff).isGroupExpanded(i)) {
					getEListview(diff).expandGroup(i);// 打开此组上的所有子项
				}
			} else {
				Map<String, String> map = groupsOpeShow.get(i);
				map.put("group", "0");// 第i组关闭添加(删除)状态
				int count = childs.get(i).size();
				for (int j = 0; j < count; j++) {
					childs.get(i).get(j).showDel = false;// 关闭第i组第j个子项删除添加状态
				}
				if (!getEListview(diff).isGroupExpanded(i)) {
					getEListview(diff).expandGroup(i);
				}
			}
		}
		viewAdapter.notifyDataSetChanged();
	}
	private void OnsetCursorPosition(EditText editText) {
		CharSequence text = editText.getText();
		   //保证-定是Spannable的对象
		   if (text instanceof Spannable) {
		         Spannable spanText = (Spannable) text;
		         int end = text.length();
		         Selection.setSelection(spanText, end);
		    }
	}
	
	public void OnCloseAddFoodView(int groupPosition, AutoCompleteTextView foodname, EditText foodfenliang, Button btnOpeAddFood) {
		// groupPosition must be a valid index into groupsOpeShow and childs.
		Map<String, String> map = groupsOpeShow.get(groupPosition);
		map.put("group", "0");
		int count = childs.get(groupPosition).size();
		for (int i = 0; i < count; i++) {
			childs.get(groupPosition).get(i).showDel = false;
		}
		foodname.setText("");
		foodfenliang.setText("");
		// Restores the button label, which the add/delete mode may have changed.
		btnOpeAddFood.setText("添加");
		//恢复输入
		foodname.setEnabled(true);
		//重新获得焦点
		foodname.setFocusable(true);
		foodname.setFocusableInTouchMode(
				true);
		viewAdapter.notifyDataSetChanged();
	}
	
	private int  fromX = 0;
	//线移动的方法实现
	private void OnLineTranslateAnimation(int fromx, int tox) {
		AnimationSet animationSet = new AnimationSet(true);
		// Moves horizontally only. fillAfter keeps the line at tox after the animation, and fromX
		// records that end point as the start of the next move.
		TranslateAnimation translateAnim = new TranslateAnimation(fromx, tox, 0 , 0);
		translateAnim.setDuration(1000);
		animationSet.addAnimation(translateAnim);
		animationSet.setFillAfter(true);
		line.startAnimation(animationSet);
		fromX = tox;
		Handler handler = new Handler();   
        // The 1000 ms delay matches the animation's duration, so the team-number background
        // changes once the line has arrived.
        handler.postDelayed(new Runnable() {   
            public void run() {   
            	OnSetTeamNumBg(diff);
            }   
        }, 1000);
	}
	
	/**
	 * Each loading stage that is flagged is retried in turn; more than one flag can be set, and
	 * then each retries.
	 */
	public void onReload() {
		if (isUserinfoLoad) {
			loadingv.showLoadingStatus();
			loadingv.show();
			getUserInfo();
		}
		if (isBmiLoad) {
			loadingv.showLoadingStatus();
			loadingv.show();
			YYPCUserInfo userinfo = ValbeNoApplication.mYYPCUserInfo;
			getBmiData(String.valueOf(userinfo.mHeight), String.valueOf(userinfo.mWeight), String.valueOf(userinfo.mIntensity));
		}
		if (isPeicanLoad) {
			onLoadingPeican(diff);
			// Reuses the target-calories text currently shown and the stored date as the request
			// parameters.
			getPeicanData(tvReliangTar.getText().toString(), date);
		}
	}


}
