package com.valbeno.yypc;
import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valbeno.HCLoadingView;
import com.valbeno.HCRemoteEngine;
import com.valbeno.HCRequestParam;
import com.valbeno.HCResponseParser;
import com.valbeno.ValbeNoApplication;
import com.valbeno.R;
import com.valbeno.yygh.LoginActivity;
import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("deprecation")
public class YYPCMainActivity extends TabActivity implements
		YYPCNavigationTitleView.YYPCNavigationTitleViewListener, HCLoadingView.HCLoadingViewListener,
		HCRemoteEngine.HCRemoteEngineListener, YYPCMyExpandableAdapter.YYPCMyExpandableAdapterListener,
		YYPCTitlePopupWindow.YYPCTitlePopupWindowItemClickListener, YYPCSuggestList.YYPCSuggestDatasListener,
		YYPCPopupWindowSearchSug.YYPCPopupWindowSearchSugItemClickListener, AdapterView.OnItemClickListener {

	private ValbeNoApplication app = null;

	private YYPCNavigationTitleView navigation_title = null;

	// 是否处于配餐数据加载状态
	private boolean isPeicanLoad = false;
	// 是否处于用户信息加载状态
	private boolean isUserinfoLoad = false;
	// 是否处于BMI计算状态
	private boolean isBmiLoad = false;

	// 配餐列表
	private List<YYPCPeicanInfo> peican_list = new ArrayList<YYPCPeicanInfo>();
	private int mFav = 0;
	// 配餐日期，默认为空
	private String date = "";
	private int peican_position = 0;
	private int diff = 2;
	private int lineWidth;
	private int fromX = 0;
	
	private Button btnPinggu;
	private LinearLayout llPinggu;
	private EditText etSearchKey;
	private ImageButton btnFavorite;
	private LinearLayout llFavorite;
	private ImageButton btnPingGu;
	private ImageButton btnBmi;
	private TextView tvReliangCur, tvReliangTar;
	private Button btnSearch;
	/**
	 * 评估数据准备
	 */
	private List<YYPCDishInfo> m_pinggu_zaocan_list = new ArrayList<YYPCDishInfo>();
	private List<YYPCDishInfo> m_pinggu_zhongcan_list = new ArrayList<YYPCDishInfo>();
	private List<YYPCDishInfo> m_pinggu_wancan_list = new ArrayList<YYPCDishInfo>();

	// 查询用户信息引擎
	private HCRemoteEngine userinfo_get_engine = null;
	// 计算BMI引擎
	private HCRemoteEngine bmi_engine = null;
	// 查询配餐引擎
	private HCRemoteEngine peican_engine = null;
	// 设置配餐收藏引擎
	private HCRemoteEngine fav_peican_engine = null;
	// 取消配餐收藏引擎
	private HCRemoteEngine unfavorite_engine = null;
	
	// 搜索菜品引擎
	private HCRemoteEngine peican_search_engine = null;

	// 查询收藏列表引擎
	private HCRemoteEngine favorite_engine = null;
	
	private EditText m_yypc_edittext_fengliang;
	private AutoCompleteTextView m_yypc_edittext_foodname;

	/**
	 * 按钮点击事件处理
	 */
	View.OnClickListener onclick_handler = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			Bundle bd = new Bundle();
			switch (v.getId()) {
			case R.id.btnSearch: {
				if (etSearchKey.getText().toString().trim().equals("")) {
					Toast.makeText(getApplicationContext(), "输入您要搜索的菜名",
							Toast.LENGTH_SHORT).show();
					break;
				}
				Intent intent = new Intent(YYPCMainActivity.this, YYPCDiancaiFoodListActivity.class);
				bd.putInt("m_type", 0);
				bd.putString("m_key", etSearchKey.getText().toString().trim());
				intent.putExtras(bd);
				startActivity(intent);
				overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
				break;
			}
			case R.id.flshicai: {
				Intent intent = new Intent(YYPCMainActivity.this, YYPCDiancaiElistviewActivity.class);
				bd.putInt("m_type", 2);
				bd.putString("m_name", "食材");
				intent.putExtras(bd);
				startActivity(intent);
				overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
				etSearchKey.setText("");
				break;
			}
			case R.id.flcaixi: {
				Intent intent = new Intent(YYPCMainActivity.this, YYPCDiancaiElistviewActivity.class);
				bd.putInt("m_type", 6);
				bd.putString("m_name", "菜系");
				intent.putExtras(bd);
				startActivity(intent);
				overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
				etSearchKey.setText("");
				break;
			}
			case R.id.fltese: {
				Intent intent = new Intent(YYPCMainActivity.this, YYPCDiancaiElistviewActivity.class);
				bd.putInt("m_type", 3);
				bd.putString("m_name", "特色");
				intent.putExtras(bd);
				startActivity(intent);
				overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
				etSearchKey.setText("");
				break;
			}
			case R.id.flkouwei: {
				Intent intent = new Intent(YYPCMainActivity.this, YYPCDiancaiElistviewActivity.class);
				bd.putInt("m_type", 5);
				bd.putString("m_name", "口味");
				intent.putExtras(bd);
				startActivity(intent);
				overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
				etSearchKey.setText("");
				break;
			}
			case R.id.btnGotoLogin: {
				Intent intent = new Intent(YYPCMainActivity.this, LoginActivity.class);
				bd.putString("flag", "yypc");
				intent.putExtras(bd);
				startActivity(intent);
				break;
			}
			case R.id.delete:
			case R.id.btnDel:
				dialogDelAllPeicanConfirm(peican_position);
				break;
			case R.id.favorite:
			case R.id.btnFav:
				// 未登录时提示登录
				if (ValbeNoApplication.mAccountInfo == null) {
					dialogLogin();
					break;
				}
				// 三餐都不为空时才能收藏或取消收藏
				if (!peican_list.get(peican_position).mBreakfastList.isEmpty()
						&& !peican_list.get(peican_position).mLunchList.isEmpty()
						&& !peican_list.get(peican_position).mDinnerList.isEmpty()) {
					navigation_title.showProgress(true);
					llFavorite.setEnabled(false);
					btnFavorite.setEnabled(false);
					getShowPeicanData();
					if (peican_list.get(peican_position).mFav == 0) {
						setPeicanFav(peican_list.get(peican_position).mPeicanID);
						break;
					}
					onUnfavByCaterID(String.valueOf(peican_list.get(peican_position).mPeicanID));
					break;
				}
				Toast.makeText(getApplicationContext(), "三餐添加完整后再收藏！",
						Toast.LENGTH_SHORT).show();
				break;
			case R.id.pinggu:
			case R.id.btnPinggu:
				if (YYPCUtil.setPingguData(tvReliangTar.getText().toString(),
						peican_list.get(peican_position).mBreakfastList,
						peican_list.get(peican_position).mLunchList,
						peican_list.get(peican_position).mDinnerList)) {
					Intent intent = new Intent(YYPCMainActivity.this, YYPCPingguActivity.class);
					startActivity(intent);
					llPinggu.setEnabled(false);
					btnPingGu.setEnabled(false);
				}
				break;
			case R.id.btnPg:
				if (YYPCUtil.setPingguData(tvReliangTar.getText().toString(),
						m_pinggu_zaocan_list, m_pinggu_zhongcan_list,
						m_pinggu_wancan_list)) {
					Intent intent = new Intent(YYPCMainActivity.this, YYPCPingguActivity.class);
					startActivity(intent);
					btnPinggu.setEnabled(false);
				}
				break;
			case R.id.btnBmi: {
				Intent intent = new Intent(YYPCMainActivity.this, YYPCBmiIntroActivity.class);
				startActivity(intent);
				break;
			}
			default:
				break;
			}
		}
	};

	/**
	 * 刷新界面
	 */
	final Runnable mUpdateResults = new Runnable() {

		@Override
		public void run() {
			updateUI();
		}
	};

	/**
	 * 翻页切换日期，已加载过的配餐直接显示，否则联网获取
	 */
	ViewPager.OnPageChangeListener onPageChange_handler = new ViewPager.OnPageChangeListener() {

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageSelected(int arg0) {
			try {
				onDeleteDismissAction(peican_position);
				if (arg0 > diff) {
					// 下一天
					diff = diff + 1;
					OnLineTranslateAnimation(fromX, fromX + lineWidth);
					date = getDateString(date, 1);
					boolean isloaded = false;
					for (int i = 0; i < peican_list.size(); i++) {
						if (peican_list.get(i).date.equals(date)) {
							isloaded = true;
							peican_position = i;
						}
					}
					if (isloaded) {
						tvReliangCur.setText(peican_list.get(peican_position).mReliangCur);
						setPeicanData(peican_list.get(peican_position), getEListview(diff));
						if (peican_list.get(peican_position).mFav == 0) {
							btnFavorite.setBackgroundResource(R.drawable.yypc_icon_pc_fav_bg);
							return;
						}
						btnFavorite.setBackgroundResource(R.drawable.yypc_icon_pc_unfav_bg);
						return;
					}
					getPeicanData(tvReliangTar.getText().toString(), date);
					return;
				}
				// 前一天
				diff = diff - 1;
				OnLineTranslateAnimation(fromX, fromX - lineWidth);
				date = getDateString(date, -1);
				boolean isloaded = false;
				for (int i = 0; i < peican_list.size(); i++) {
					if (peican_list.get(i).date.equals(date)) {
						isloaded = true;
						peican_position = i;
					}
				}
				if (isloaded) {
					tvReliangCur.setText(peican_list.get(peican_position).mReliangCur);
					setPeicanData(peican_list.get(peican_position), getEListview(diff));
					if (peican_list.get(peican_position).mFav == 0) {
						btnFavorite.setBackgroundResource(R.drawable.yypc_icon_pc_fav_bg);
						return;
					}
					btnFavorite.setBackgroundResource(R.drawable.yypc_icon_pc_unfav_bg);
					return;
				}
				getPeicanData(tvReliangTar.getText().toString(), date);
				return;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	/**
	 * 查询用户信息
	 */
	private void getUserInfo() {
		isUserinfoLoad = true;
		isBmiLoad = false;
		isPeicanLoad = false;

		if (this.userinfo_get_engine != null) {
			this.userinfo_get_engine.cancel();
			this.userinfo_get_engine = null;
		}

		HCRequestParam req_param = new HCRequestParam();

		HCResponseParser parser = new HCResponseParser();

		this.userinfo_get_engine = new HCRemoteEngine(this.getApplicationContext(),
				"JKDA_GetCaterUserInfo", req_param, this,
				parser);
		this.userinfo_get_engine.setInterfaceURL("http://records.example/services/app.ashx");
		this.userinfo_get_engine.excute();
	}

	/**
	 * 联网获取配餐建议
	 * 
	 * @param height
	 * @param weight
	 * @param intensity
	 */
	private void getBmiData(String height, String weight, String intensity) {
		isUserinfoLoad = false;
		isBmiLoad = true;
		isPeicanLoad = false;

		if (this.bmi_engine != null) {
			this.bmi_engine.cancel();
			this.bmi_engine = null;
		}

		HCRequestParam req_param = new HCRequestParam();
		req_param.addKeyValue("Height", height);
		req_param.addKeyValue("Weight", weight);
		req_param.addKeyValue("Intensity", intensity);

		HCResponseParser parser = new HCResponseParser();

		this.bmi_engine = new HCRemoteEngine(this.getApplicationContext(),
				"SKJ_GetCateringList", req_param, this, parser);
		this.bmi_engine.setInterfaceURL("http://api.example/App.ashx");
		this.bmi_engine.excute();
	}

	/**
	 * 联网获取配餐建议
	 * 
	 * @param rni
	 * @param date
	 */
	private void getPeicanData(String rni, String date) {
		isUserinfoLoad = false;
		isBmiLoad = false;
		isPeicanLoad = true;

		// 设置等待状态
		onLoadingPeican(diff);

		if (this.peican_engine != null) {
			this.peican_engine.cancel();
			this.peican_engine = null;
		}

		HCRequestParam req_param = new HCRequestParam();
		req_param.addKeyValue("RNI", rni);
		req_param.addKeyValue("CateringDate", date);

		HCResponseParser parser = new HCResponseParser();

		this.peican_engine = new HCRemoteEngine(this.getApplicationContext(),
				"SKJ_GetDateCatering", req_param, this, parser);
		this.peican_engine.setInterfaceURL("http://api.example/App.ashx");
		this.peican_engine.excute();
	}
	
	
	/**
	 * 按关键字搜索菜品列表
	 * 
	 */
	private void getSearchKeyList(int searchType,String foodName,int pageSize,int pageIndex,AutoCompleteTextView yypc_edittext_foodname,EditText yypc_edittext_fengliang) {
		if (this.peican_search_engine != null) {
			this.peican_search_engine.cancel();
			this.peican_search_engine = null;
		}
		m_yypc_edittext_foodname=yypc_edittext_foodname;
		m_yypc_edittext_fengliang=yypc_edittext_fengliang;
		HCRequestParam req_param = new HCRequestParam();
		req_param.addKeyValue("SearchType", searchType);
		req_param.addKeyValue("SearchValue", foodName);
		req_param.addKeyValue("PageSize", pageSize);
		req_param.addKeyValue("PageIndex", pageIndex);

		HCResponseParser parser = new HCResponseParser();

		this.peican_search_engine = new HCRemoteEngine(this
				.getApplicationContext(),
				"SKJ_GetCategoryDishList", req_param, this,
				parser);
		this.peican_search_engine.setInterfaceURL("http://api.example/App.ashx");
		this.peican_search_engine.excute();
	}

	/**
	 * 查询收藏列表
	 * 
	 */
	private void getFavoriteListData() {
		if (this.favorite_engine != null) {
			this.favorite_engine.cancel();
			this.favorite_engine = null;
		}

		HCRequestParam req_param = new HCRequestParam();

		HCResponseParser parser = new HCResponseParser();

		this.favorite_engine = new HCRemoteEngine(this
				.getApplicationContext(),
				"SKJ_GetFavDishList", req_param, this,
				parser);
		this.favorite_engine.setInterfaceURL("http://api.example/App.ashx");
		this.favorite_engine.excute();
	}
	
	/**
	 * 将配餐加入收藏
	 * 
	 * @param peicanID
	 */
	private void setPeicanFav(int peicanID) {
		if (this.fav_peican_engine != null) {
			this.fav_peican_engine.cancel();
			this.fav_peican_engine = null;
		}

		HCRequestParam req_param = new HCRequestParam();
		req_param.addKeyValue("CaterID", peicanID);

		HCResponseParser parser = new HCResponseParser();

		this.fav_peican_engine = new HCRemoteEngine(this
				.getApplicationContext(),
				"SKJ_AddFavCatering", req_param, this,
				parser);
		this.fav_peican_engine.setInterfaceURL("http://api.example/App.ashx");
		this.fav_peican_engine.excute();
	}

	/**
	 * 通过配餐ID取消配餐收藏
	 * 
	 * @param caterID
	 */
	private void onUnfavByCaterID(String caterID) {
		if (this.unfavorite_engine != null) {
			this.unfavorite_engine.cancel();
			this.unfavorite_engine = null;
		}

		HCRequestParam req_param = new HCRequestParam();
		req_param.addKeyValue("PrimaryKey", caterID);

		HCResponseParser parser = new HCResponseParser();

		this.unfavorite_engine = new HCRemoteEngine(this
				.getApplicationContext(),
				"SKJ_DeleteFavCatering", req_param, this,
				parser);
		this.unfavorite_engine.setInterfaceURL("http://api.example/App.ashx");
		this.unfavorite_engine.excute();
	}
	
}
