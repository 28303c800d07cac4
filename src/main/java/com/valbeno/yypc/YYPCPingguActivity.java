/*
 * Shows a meal evaluation: recommended and actual energy, fat, protein and carbohydrate values, a
 * star score, text tips and a grid of recommended dishes. onCreate reads an RNI string and four
 * floats from the intent extras and rounds the floats to two decimals. It sends them to a remote
 * endpoint through HCRemoteEngine and gets back either onHCRemoteEngineFalied, which shows a
 * network message with a reload option, or onHCHCRemoteEngineOK. On a "0" response code, the OK
 * callback parses the JSON into pinggu_info and computes the grid cell width; setPingguData then
 * builds the views. onReload resends the same stored values. Tapping a dish opens its detail
 * screen; tapping the outer layout closes the activity.
 */
package com.valbeno.yypc;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valbeno.HCLoadingView;
import com.valbeno.HCObject;
import com.valbeno.HCRemoteEngine;
import com.valbeno.HCRequestParam;
import com.valbeno.HCResponseInfo;
import com.valbeno.HCResponseParser;
import com.valbeno.HCVHAInfo;
import com.valbeno.R;
import com.valbeno.imagecache.SimpleImageLoader;
import com.valbeno.smartqa.SQAObject;
import com.valbeno.yypc.data.YYPCPingguNutritionInfo;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class YYPCPingguActivity extends Activity implements
		HCLoadingView.HCLoadingViewListener, HCRemoteEngine.HCRemoteEngineListener, OnItemClickListener {
	Cursor cursor = null;
	/**
	 * Replaced by a new adapter each time fillGalleryShicai receives a non-empty list.
	 */
	GridviewPaginationAdapter m_gridview_dish_item_adapter = null;
	/**
	 * Only the outer layout is wired to this listener. A tap on it closes the activity.
	 */
	View.OnClickListener onclick_handler = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.llMain:
				finish();
				break;
			default:
				break;
			}
		}
	};
	private LinearLayout llMain;// 最外层布局
	private TextView tvReliangRec, tvReliangReal, tvDanbaizhiRec,
			tvDanbaizhiReal, tvFatRec, tvFatReal, tvTanshuiRec, tvTanshuiReal;// 热量，蛋白质，脂肪，碳水化合物的推荐值与实际值
	private LinearLayout llHealthStar;
	private LinearLayout llHealthTip;
	private GridView gvRecommendDish;

	/**
	 * If extras exist but have no "m_rni" entry, Bundle.getString returns null and replaces this
	 * empty default.
	 */
	private String mRNI = "";// 传过来的值
	/**
	 * The four current values stay 0 unless onCreate parses them from the extras. They are shown
	 * as the actual values and reused by onReload.
	 */
	private float mReliangCur;
	private float mFatCur;
	private float mDanbaizhiCur;
	private float mTanshuiCur;
	/**
	 * Replaced on each successful response. onItemClick reads its dish list, so grid positions
	 * must match that list.
	 */
	private com.valbeno.yypc.data.YYPCPingguInfo pinggu_info = new com.valbeno.yypc.data.YYPCPingguInfo();
	private Bitmap bmStarAll, bmStarPart;
	/**
	 * Stays 0 until a response contains at least one dish. The adapter uses it for every cell's
	 * width.
	 */
	private int gridview_item_width = 0;
	/**
	 * Holds at most one request. getPingguData cancels it before starting another.
	 */
	private HCRemoteEngine pinggu_engine = null;
	private HCLoadingView loadingv;

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.yypc_pinggu_activity);

		loadingv = (HCLoadingView) findViewById(R.id.yypc_loading_status);
		loadingv.registerReloadListener(this);

		llMain = (LinearLayout) findViewById(R.id.llMain);
		llMain.setOnClickListener(onclick_handler);
		// 获取窗口宽高
		DisplayMetrics dm = new DisplayMetrics();
		// Forces the outer layout to the full display size in pixels, so the whole screen is its
		// tap target.
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenWidth = dm.widthPixels;
		int screenHeight = dm.heightPixels;
		LinearLayout.LayoutParams llp = (LinearLayout.LayoutParams) llMain
				.getLayoutParams();
		llp.width = screenWidth;
		llp.height = screenHeight;
		llMain.setLayoutParams(llp);

		llHealthStar = (LinearLayout) findViewById(R.id.llStar);
		llHealthTip = (LinearLayout) findViewById(R.id.llTip);
		tvReliangRec = (TextView) findViewById(R.id.tvReliangRec);
		tvReliangReal = (TextView) findViewById(R.id.tvReliangReal);
		tvDanbaizhiRec = (TextView) findViewById(R.id.tvDanbaizhiRec);
		tvDanbaizhiReal = (TextView) findViewById(R.id.tvDanbaizhiReal);
		tvFatRec = (TextView) findViewById(R.id.tvFatRec);
		tvFatReal = (TextView) findViewById(R.id.tvFatReal);
		tvTanshuiRec = (TextView) findViewById(R.id.tvTanshuiRec);
		tvTanshuiReal = (TextView) findViewById(R.id.tvTanshuiReal);
		gvRecommendDish = (GridView) findViewById(R.id.gridview);
		gvRecommendDish.setOnItemClickListener(this);

		bmStarAll = SQAObject.readBitMap(this, R.drawable.yypc_icon_star_all);
		bmStarPart = SQAObject.readBitMap(this, R.drawable.yypc_icon_star_part);

		// 获取传过来的值
		Bundle bundle = this.getIntent().getExtras();
		// Without extras, no request is sent and the screen stays empty.
		if (bundle != null) {
			mRNI = bundle.getString("m_rni");
			try {
				float f1 = bundle.getFloat("m_reliang");
				float f2 = bundle.getFloat("m_fat");
				float f3 = bundle.getFloat("m_danbaizhi");
				float f4 = bundle.getFloat("m_tanshui");
				// US symbols guarantee '.' as the decimal separator; a locale that formats 3.14 as
				// "3,14" would make parseFloat throw. Example: 3.14159 formats as "3.14" and
				// parses back to 3.14f.
				DecimalFormat df = new DecimalFormat("##0.00", new DecimalFormatSymbols(Locale.US));
				mReliangCur = Float.parseFloat(df.format(f1));
				mFatCur = Float.parseFloat(df.format(f2));
				mDanbaizhiCur = Float.parseFloat(df.format(f3));
				mTanshuiCur = Float.parseFloat(df.format(f4));
			} catch (Exception e) {
				e.printStackTrace();
			}
			getPingguData(mRNI, mReliangCur, mFatCur, mDanbaizhiCur, mTanshuiCur);
		}
	}

	/**
	 * The float fields are widened to double here and sent under the server's key names.
	 */
	private void getPingguData(String rni, double reliang, double fat,
			double danbaizhi, double tanshui) {
		if (pinggu_engine != null) {
			pinggu_engine.cancel();
			pinggu_engine = null;
		}

		HCRequestParam postdata = new HCRequestParam();
		postdata.addKeyValue("RNI", rni);
		postdata.addKeyValue("ReLiang", reliang);
		postdata.addKeyValue("ZhiFan", fat);
		postdata.addKeyValue("DanBaiZhi", danbaizhi);
		postdata.addKeyValue("TanShui", tanshui);

		HCResponseParser hrp = new HCResponseParser();
		pinggu_engine = new HCRemoteEngine(getApplicationContext(),
				"YYPC_CateringEvaluate", postdata, this, hrp);
		pinggu_engine.setInterfaceURL("http://api.service.example/App.ashx");
		pinggu_engine.excute();
	}

	@Override
	public void onHCRemoteEngineStart(HCRemoteEngine remoteengine) {
	}

	/**
	 * Failure only switches the loading view to its network message. Retrying happens through
	 * onReload.
	 */
	@Override
	public void onHCRemoteEngineFalied(HCRemoteEngine remoteengine,
			HCRemoteEngine.HCRemoteEngineError err) {

		loadingv.showNetworkInfo();
	}

	@Override
	public void onHCHCRemoteEngineOK(HCRemoteEngine remoteengine,
			HCResponseInfo responseinfo) {
		// The loading view is hidden for every response code. A non-"0" code leaves the screen
		// without data.
		loadingv.hide();
		if (responseinfo.code.equalsIgnoreCase("0")) {
			try {
				JSONObject resultObj = null;
				resultObj = (JSONObject) responseinfo.optKeyValues
						.get("resultValue");

				// 解析评估数据
				pinggu_info = new com.valbeno.yypc.data.YYPCPingguInfo();
				// Any exception in this block, for example a missing array making length() fail,
				// is caught below and nothing is displayed.
				pinggu_info.mHealthStar = HCObject.json_getFloatOr999(resultObj,
						"Score");
				JSONArray tipsJsonArray = (JSONArray) HCObject
						.json_getObjectOrNull(resultObj, "Tips");
				int length = tipsJsonArray.length();
				String[] temp = new String[length];
				for (int i = 0; i < length; i++) {
					// A tip that fails to read leaves null in its slot, and the other tips are
					// still kept.
					try {
						temp[i] = tipsJsonArray.getString(i);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				pinggu_info.mTip = temp;

				// The key is spelled "Nutrion" exactly as the server sends it.
				JSONObject nutritionJsonObj = (JSONObject) HCObject
						.json_getObjectOrNull(resultObj, "Nutrion");
				YYPCPingguNutritionInfo mNutritionInfo = new YYPCPingguNutritionInfo();
				// If the lookup yields null, String.valueOf turns it into the text "null", and
				// that text is what gets displayed.
				mNutritionInfo.mReliang = String.valueOf(HCObject
						.json_getObjectOrNull(nutritionJsonObj, "ReLiang"));
				mNutritionInfo.mFat = String.valueOf(HCObject
						.json_getObjectOrNull(nutritionJsonObj, "ZhiFan"));
				mNutritionInfo.mDanbaizhi = String.valueOf(HCObject
						.json_getObjectOrNull(nutritionJsonObj, "DanBaiZhi"));
				mNutritionInfo.mTanshui = String.valueOf(HCObject
						.json_getObjectOrNull(nutritionJsonObj, "TanShui"));
				pinggu_info.mNutritionInfo = mNutritionInfo;

				JSONArray dishListJsonArray = (JSONArray) HCObject
						.json_getObjectOrNull(resultObj, "DishList");
				List<YYPCDishInfo> mRecommendDishList = new ArrayList<YYPCDishInfo>();
				int dishListSize = dishListJsonArray.length();
				for (int i = 0; i < dishListSize; i++) {
					JSONObject tmpObject = (JSONObject) dishListJsonArray
							.get(i);
					YYPCDishInfo tmp = new YYPCDishInfo();
					// The ID is stored as text; onItemClick parses it back with Integer.valueOf.
					tmp.mDishID = String.valueOf(HCObject.json_getIntOr999(
							tmpObject, "DishID"));
					tmp.mDishName = String.valueOf(HCObject
							.json_getObjectOrNull(tmpObject, "DishName"));
					tmp.mDishImgUrl = String.valueOf(HCObject
							.json_getObjectOrNull(tmpObject, "ImgUrl"));
					mRecommendDishList.add(tmp);
				}
				//计算GridView每个item宽度
				DisplayMetrics dm = new DisplayMetrics();
				getWindowManager().getDefaultDisplay().getMetrics(dm);
				// The guard avoids division by zero. Width is the screen width minus a margin that
				// grows by 2 per dish, split evenly: with 3 dishes, convertDipOrPx gets 46; if it
				// returns 92 on a 720 px screen, each cell is (720 - 92) / 3 = 209 px.
				if (dishListSize > 0) {
					gridview_item_width = (dm.widthPixels - SQAObject
							.convertDipOrPx(getApplicationContext(),
									dishListSize * 2 + 40)) / dishListSize;
				}
				pinggu_info.mRecommendDishList = mRecommendDishList;
				// The cell width is computed before the views are built, because the adapter reads
				// it when the grid lays out its cells.
				setPingguData(pinggu_info);

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onVHARemoteEngineOK(HCRemoteEngine remoteengine, HCVHAInfo vhainfo) {
		
	}

	/**
	 * New star and tip views are appended to llHealthStar and llHealthTip. Nothing removes
	 * existing children first.
	 */
	private void setPingguData(com.valbeno.yypc.data.YYPCPingguInfo pinggu_info) {
		float healthStar = pinggu_info.mHealthStar;
		int integralPart = YYPCUtil.returnIntegralPart(healthStar);
		String decimalPart = YYPCUtil.returnDecimalPart(healthStar);
		// A score whose integral part is 3 and whose decimal part is "5" shows three full stars
		// and one partial star. Any other decimal part adds no partial star.
		for (int i = 0; i < integralPart; i++) {
			ImageView imageView = new ImageView(this);
			imageView.setPadding(5, 5, 5, 5);
			imageView.setImageBitmap(bmStarAll);
			llHealthStar.addView(imageView);
		}
		if (decimalPart.equals("5")) {
			ImageView imageView = new ImageView(this);
			imageView.setPadding(5, 5, 5, 5);
			imageView.setImageBitmap(bmStarPart);
			llHealthStar.addView(imageView);
		}
		String[] ps = pinggu_info.mTip;
		// Each tip becomes a row holding a dot icon followed by black text.
		for (int i = 0; i < ps.length; i++) {
			LinearLayout llTip = new LinearLayout(this);
			ImageView icon = new ImageView(this);
			icon.setBackgroundResource(R.drawable.yypc_icon_dot2);
			icon.setPadding(0, 5, 0, 0);
			llTip.addView(icon);
			TextView tipText = new TextView(this);
			tipText.setTextColor(Color.BLACK);
			tipText.setPadding(5, 0, 0, 0);
			tipText.setText(ps[i]);
			llTip.addView(tipText);
			llHealthTip.addView(llTip);
		}
		// Rec views show the server's recommended values as received. Real views show the locally
		// rounded values sent with the request.
		tvReliangRec.setText(pinggu_info.mNutritionInfo.mReliang);
		tvFatRec.setText(pinggu_info.mNutritionInfo.mFat);
		tvDanbaizhiRec.setText(pinggu_info.mNutritionInfo.mDanbaizhi);
		tvTanshuiRec.setText(pinggu_info.mNutritionInfo.mTanshui);
		tvReliangReal.setText(String.valueOf(mReliangCur));
		tvFatReal.setText(String.valueOf(mFatCur));
		tvDanbaizhiReal.setText(String.valueOf(mDanbaizhiCur));
		tvTanshuiReal.setText(String.valueOf(mTanshuiCur));
		fillGalleryShicai(m_gridview_dish_item_adapter,
				pinggu_info.mRecommendDishList);
	}

	/**
	 * Returns early on a null list and shows a toast on an empty one; in both cases the grid keeps
	 * its previous adapter. Otherwise a new adapter is built over the same list object held by
	 * pinggu_info.
	 */
	private void fillGalleryShicai(
			final GridviewPaginationAdapter m_gallery_item_adapter,
			List<YYPCDishInfo> items) {
		if (m_gridview_dish_item_adapter != null) {
			m_gridview_dish_item_adapter.notifyDataSetChanged();
		}
		if (items == null)
			return;
		if (items.size() == 0) {
			Toast.makeText(this, getString(R.string.err_no_data),
					Toast.LENGTH_LONG).show();
			return;
		}
		m_gridview_dish_item_adapter = new GridviewPaginationAdapter(items,
				gvRecommendDish);
		gvRecommendDish.setAdapter(m_gridview_dish_item_adapter);
	}

	@Override
	public void onReload() {
		loadingv.showLoadingStatus();
		getPingguData(mRNI, mReliangCur, mFatCur, mDanbaizhiCur, mTanshuiCur);
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// position indexes pinggu_info's list, which is the same list the adapter displays. A
		// non-numeric ID would make Integer.valueOf throw.
		int foodId = Integer.valueOf(pinggu_info.mRecommendDishList.get(position).mDishID);
		String foodName = pinggu_info.mRecommendDishList.get(position).mDishName;
		Intent intent = new Intent(YYPCPingguActivity.this,
				YYPCFoodDetailActivity.class);
		Bundle bundle = new Bundle();
		bundle.putInt("m_food_id", foodId);
		bundle.putString("m_food_name", foodName);
		intent.putExtras(bundle);
		YYPCPingguActivity.this.startActivity(intent);
		overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
	}

	/**
	 * Grid adapter over the recommended dishes. Cells are inflated once, reused through the Holder
	 * stored in each view's tag, and resized on every getView to the activity's computed width.
	 */
	public class GridviewPaginationAdapter extends BaseAdapter {
		List<YYPCDishInfo> YYPCListItems;
		private Holder holder;
		private GridView gridView;
		HashMap<Integer, View> lmap = new HashMap<Integer, View>();// 用来装载不同的view对象

		public GridviewPaginationAdapter(List<YYPCDishInfo> yypcListItem,
				GridView gridView) {
			YYPCListItems = yypcListItem;
			this.gridView = gridView;
		}

		@Override
		public int getCount() {

			return YYPCListItems.size();
		}

		@Override
		public Object getItem(int position) {

			return YYPCListItems.get(position);
		}

		@Override
		public long getItemId(int position) {

			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Holder holder;
			// A null convertView means the grid has no cell to reuse, so a new one is inflated and
			// its Holder is attached as the tag.
			if (convertView == null) {
				holder = new Holder();
				convertView = newParentView(holder);
				convertView.setTag(holder);
			} else {
				holder = (Holder) convertView.getTag();
			}

			FrameLayout frameLayout = holder.getFramelayout();// 用来控制GridView每个item的大小
			LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) frameLayout
					.getLayoutParams(); // 取控件frameLayout当前的布局参数
			// Example: a width of 209 gives a height of (int)(0.75 * 209) = 156.
			linearParams.width = gridview_item_width;// 宽度设为计算出的item宽度
			linearParams.height = (int) (0.75 * linearParams.width);// 高度为宽度的3/4
			frameLayout.setLayoutParams(linearParams);

			YYPCDishInfo dish = YYPCListItems.get(position);
			String imgUrl = dish.mDishImgUrl;
			// With an empty URL the loader is skipped and a recycled cell's image and tag are
			// cleared.
			if (!imgUrl.equals("")) {
				holder.getImageView().setTag(imgUrl);
				SimpleImageLoader.display(holder.getImageView(), imgUrl);
			} else {
				holder.getImageView().setTag(null);
				holder.getImageView().setImageDrawable(null);
			}
			holder.getName().setText(dish.mDishName);
			return convertView;
		}

		/**
		 * Inflates without a parent view. The cell's child views are found once here and stored in
		 * the holder, so getView never searches for them again.
		 */
		private View newParentView(Holder holder) {

			View convertView = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE))
					.inflate(R.layout.yypc_pinggu_rec_dish_item, null);
			holder.setImageView((ImageView) convertView
					.findViewById(R.id.imgDish));
			holder.setName((TextView) convertView.findViewById(R.id.foodname));
			holder.setFrameLayout((FrameLayout) convertView
					.findViewById(R.id.frameLayout));
			return convertView;
		}

		class Holder {
			private ImageView imageView;
			private TextView tvName;
			private FrameLayout framelayout;

			public ImageView getImageView() {

				return imageView;
			}

			public void setImageView(ImageView imageView) {
				this.imageView = imageView;
			}

			public TextView getName() {
				return tvName;
			}

			public void setName(TextView name) {
				this.tvName = name;
			}

			public FrameLayout getFramelayout() {
				return framelayout;
			}

			public void setFrameLayout(FrameLayout framelayout) {
				this.framelayout = framelayout;
			}
		}
	}
}
