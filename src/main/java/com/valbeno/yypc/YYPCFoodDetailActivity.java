package com.valbeno.yypc;

import org.json.JSONArray;
import org.json.JSONObject;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valbeno.HCLoadingView;
import com.valbeno.HCNavigationTitleView;
import com.valbeno.HCObject;
import com.valbeno.HCRemoteEngine;
import com.valbeno.HCRequestParam;
import com.valbeno.HCResponseInfo;
import com.valbeno.HCResponseParser;
import com.valbeno.HCVHAInfo;
import com.valbeno.R;
import com.valbeno.ValbeNoApplication;
import com.valbeno.imagecache.SimpleImageLoader;

/**
 * 菜品详情：菜品信息、食材、营养成分、收藏、评价（extras m_food_id、m_food_name）
 */
public class YYPCFoodDetailActivity extends Activity implements HCNavigationTitleView.HCNavigationTitleViewListener,
		HCLoadingView.HCLoadingViewListener, HCRemoteEngine.HCRemoteEngineListener {

	private static final String URL = "http://api.service.example/App.ashx";

	private HCNavigationTitleView navigation_title;
	private HCLoadingView loadingv;
	private ImageView imgFood;
	private TextView tvNutrition;
	private TextView tvStep;
	private TextView tvGongxiao;
	private LinearLayout llShicai;
	private Button btnFav;
	private HCRemoteEngine detail_engine = null;
	private HCRemoteEngine fav_engine = null;
	private int m_food_id;
	private YYPCFoodDetialInfo m_detail_info;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.yypc_food_detail_activity);

		navigation_title = (HCNavigationTitleView) findViewById(R.id.main_navigator_bar);
		navigation_title.setLeftButtonParams(null, R.drawable.main_navigation_back_n, 45);
		navigation_title.registerNavigationTitleListener(this);
		navigation_title.showLeftButton(true);
		loadingv = (HCLoadingView) findViewById(R.id.main_loading_status);
		loadingv.registerReloadListener(this);
		imgFood = (ImageView) findViewById(R.id.imgFood);
		tvNutrition = (TextView) findViewById(R.id.tvNutrition);
		tvStep = (TextView) findViewById(R.id.tvStep);
		tvGongxiao = (TextView) findViewById(R.id.tvGongxiao);
		llShicai = (LinearLayout) findViewById(R.id.llShicai);
		btnFav = (Button) findViewById(R.id.btnFav);
		btnFav.setOnClickListener(onclick_handler);
		((Button) findViewById(R.id.btnPingjia)).setOnClickListener(onclick_handler);

		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			// Without extras m_food_id stays 0 and the title stays unset, but the request is still
			// sent.
			m_food_id = bundle.getInt("m_food_id");
			navigation_title.setTitle(bundle.getString("m_food_name"));
		}
		getDetailData();
	}

	private void getDetailData() {
		loadingv.show();
		HCRequestParam postdata = new HCRequestParam();
		postdata.addKeyValue("DishID", m_food_id);
		detail_engine = new HCRemoteEngine(getApplicationContext(), "YYPC_DishDetail", postdata, this, new HCResponseParser());
		detail_engine.setInterfaceURL(URL);
		detail_engine.excute();
	}

	View.OnClickListener onclick_handler = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Buttons do nothing until the detail has loaded, since both need m_detail_info.
			if (m_detail_info == null) {
				return;
			}
			if (v.getId() == R.id.btnFav) {
				// 收藏或取消收藏
				HCRequestParam postdata = new HCRequestParam();
				postdata.addKeyValue("DishID", m_food_id);
				// Sends the opposite of the current state: 1 (favorited) asks to remove, 0 asks to
				// add.
				postdata.addKeyValue("IsFav", m_detail_info.mFavorite == 1 ? 0 : 1);
				fav_engine = new HCRemoteEngine(getApplicationContext(), "YYPC_FavDish", postdata, YYPCFoodDetailActivity.this, new HCResponseParser());
				fav_engine.setInterfaceURL(URL);
				fav_engine.excute();
			} else if (v.getId() == R.id.btnPingjia) {
				// 评价：按当前用户的BMI看这道菜是否适合
				Intent intent = new Intent(YYPCFoodDetailActivity.this, YYPCPingjiaActivity.class);
				intent.putExtra("m_dish_id", m_food_id);
				ValbeNoApplication app = (ValbeNoApplication) getApplication();
				String bmi = app.getStringValue("bmi");
				// An empty stored BMI is sent as 0.
				intent.putExtra("m_bmi", bmi.equals("") ? 0 : Double.valueOf(bmi));
				intent.putExtra("m_illness", ValbeNoApplication.mYYPCUserInfo == null ? "" : ValbeNoApplication.mYYPCUserInfo.mIllness);
				intent.putExtra("m_reliang", Double.valueOf(m_detail_info.mReliang));
				intent.putExtra("m_danbaizhi", Double.valueOf(m_detail_info.mDanbaizhi));
				intent.putExtra("m_tanshui", Double.valueOf(m_detail_info.mTanshui));
				intent.putExtra("m_zhifang", Double.valueOf(m_detail_info.mZhifang));
				startActivity(intent);
			}
		}
	};

	private void setDetailData() {
		SimpleImageLoader.display(imgFood, m_detail_info.mImgUrl);
		tvNutrition.setText("热量：" + m_detail_info.mReliang + "千卡  蛋白质：" + m_detail_info.mDanbaizhi
				+ "克  碳水化合物：" + m_detail_info.mTanshui + "克  脂肪：" + m_detail_info.mZhifang + "克");
		tvStep.setText(m_detail_info.mStep);
		tvGongxiao.setText(m_detail_info.mGongxiao + "\n" + m_detail_info.mRenqun);
		// Cleared so a reload does not duplicate the ingredient rows.
		llShicai.removeAllViews();
		for (YYPCShicaiInfo shicai : m_detail_info.mShicaiList) {
			View item = getLayoutInflater().inflate(R.layout.yypc_gallery_shicai_item, llShicai, false);
			SimpleImageLoader.display((ImageView) item.findViewById(R.id.imageview), shicai.mImgUrl);
			((TextView) item.findViewById(R.id.foodname)).setText(shicai.mName + " " + shicai.mWeight + "克");
			llShicai.addView(item);
		}
		btnFav.setText(m_detail_info.mFavorite == 1 ? "取消收藏" : "收藏");
	}

	@Override
	public void onVHARemoteEngineOK(HCRemoteEngine engine, HCVHAInfo vhainfo) {
	}

	@Override
	public void onHCRemoteEngineStart(HCRemoteEngine engine) {
	}

	@Override
	public void onHCRemoteEngineFalied(HCRemoteEngine engine, HCRemoteEngine.HCRemoteEngineError err) {
		// Only a failed detail load shows the retry view; a failed favorite toggle leaves the
		// state unchanged.
		if (engine == detail_engine) {
			loadingv.showNetworkInfo();
		} else {
			Toast.makeText(getApplicationContext(), getString(R.string.main_net_error), Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onHCHCRemoteEngineOK(HCRemoteEngine engine, HCResponseInfo responseinfo) {
		// A non-"0" code from either request ends here with the server message.
		if (!responseinfo.code.equals("0")) {
			loadingv.hide();
			Toast.makeText(getApplicationContext(), responseinfo.resultMessage, Toast.LENGTH_SHORT).show();
			return;
		}
		if (engine == fav_engine) {
			// The local flag flips only after the server accepts the change, so a failed toggle
			// leaves the button as it was.
			m_detail_info.mFavorite = m_detail_info.mFavorite == 1 ? 0 : 1;
			((ValbeNoApplication) getApplication()).setBooleanValue("dish_reload", true); // 菜品收藏页回到前台时重新加载
			btnFav.setText(m_detail_info.mFavorite == 1 ? "取消收藏" : "收藏");
			return;
		}
		loadingv.hide();
		try {
			JSONObject json = (JSONObject) responseinfo.optKeyValues.get("resultValue");
			// A new object per load, so ingredients from an earlier load do not pile up.
			m_detail_info = new YYPCFoodDetialInfo();
			m_detail_info.mID = HCObject.json_getIntOr999(json, "DishID");
			m_detail_info.mName = json.optString("DishName");
			m_detail_info.mImgUrl = json.optString("ImgUrl");
			m_detail_info.mStep = json.optString("Step");
			m_detail_info.mGongxiao = json.optString("GongXiao");
			m_detail_info.mRenqun = json.optString("RenQun");
			m_detail_info.mShareUrl = json.optString("ShareUrl");
			m_detail_info.mReliang = json.optString("ReLiang");
			m_detail_info.mDanbaizhi = json.optString("DanBaiZhi");
			m_detail_info.mTanshui = json.optString("TanShui");
			m_detail_info.mZhifang = json.optString("ZhiFan");
			// A missing IsFav reads as 0, shown as not favorited.
			m_detail_info.mFavorite = json.optInt("IsFav");
			JSONArray array = json.optJSONArray("ShiCai");
			for (int i = 0; array != null && i < array.length(); i++) {
				JSONObject o = array.getJSONObject(i);
				YYPCShicaiInfo shicai = new YYPCShicaiInfo();
				shicai.mID = o.optInt("Id");
				shicai.mName = o.optString("Name");
				shicai.mImgUrl = o.optString("ImgUrl");
				shicai.mWeight = o.optInt("Weight");
				m_detail_info.mShicaiList.add(shicai);
			}
			setDetailData();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onReload() {
		getDetailData();
	}

	@Override
	public void onTitleLeftButtonClick() {
		finish();
	}

	@Override
	public void OnTitleRightButtonClick() {
	}
}
