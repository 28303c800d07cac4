/*
 * Shows a full-screen, dialog-style screen that rates one dish for a user. onCreate finds the
 * views, loads the icon bitmaps and, when the launching intent carries extras, sends the dish id,
 * BMI, illness and four nutrient values to a remote service through getFoodPingjiaData. The engine
 * calls back into onHCHCRemoteEngineOK, which checks the response code and parses the JSON result
 * into a YYPCFoodPingjiaInfo. It then hands that object to OnSetPingjiaData, which fills the star
 * row, the four nutrient grades, the effect list and the tip. The bitmaps loaded in onCreate must
 * exist before the callback renders, and the engine field marks which request is current.
 */
package com.valbeno.yypc;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.valbeno.HCObject;
import com.valbeno.HCRemoteEngine;
import com.valbeno.HCRequestParam;
import com.valbeno.HCResourceMngr;
import com.valbeno.HCResponseInfo;
import com.valbeno.HCResponseParser;
import com.valbeno.HCVHAInfo;
import com.valbeno.R;
import com.valbeno.smartqa.SQAObject;

import org.json.JSONArray;
import org.json.JSONObject;

public class YYPCPingjiaActivity extends  Activity implements HCRemoteEngine.HCRemoteEngineListener
{
	private FrameLayout framelayout;
	private ScrollView sv;
	
	private LinearLayout llAlpha;
	private LinearLayout llMain;

	/**
	 * Shared by the frame, scroll view, llAlpha and llMain, but only the frame and llMain ids
	 * close the screen, so taps on the scroll view or llAlpha reach this handler and do nothing.
	 */
	View.OnClickListener onclick_handler = new View.OnClickListener()
	{
		@Override
		public void onClick(View v) 
		{
			int nID = v.getId();
			
			if(nID == R.id.frameLayout || nID == R.id.llMain)
			{
				YYPCPingjiaActivity.this.finish();
			}
		}
	};
	
	/**
	 * Holds the one current request; the success callback ignores any engine that is not this
	 * instance.
	 */
	private HCRemoteEngine food_pingjia_engine = null;
	private ImageView imgRightTop;
	private LinearLayout llHealthStar;
	private ImageView imgReliang;
	private ImageView imgTang;
	private ImageView imgDanbaizhi;
	private ImageView imgZhifang;
	private TextView tvReliang;
	private TextView tvTang;
	private TextView tvDanbaizhi;
	private TextView tvZhifang;
	private LinearLayout llGonglue;
	private TextView tvTip;
	/**
	 * The icon bitmaps are read once in onCreate, and the same instance is set on every star or
	 * grade image that needs it.
	 */
	private Bitmap bmLow;
	private Bitmap bmNormal;
	private Bitmap bmHigh;
	private Bitmap bmStarAll;
	private Bitmap bmStarPart;
	private ProgressBar pb;
	private LinearLayout llSplit02;
	private LinearLayout llSplit03;
	private LinearLayout llTip;

	/**
	 * Cancels and drops any earlier request first, so a late reply from it fails the identity
	 * check in the success callback. It then packs the arguments under the keys the service reads
	 * and starts a new engine with this activity as listener.
	 */
	private void getFoodPingjiaData(int dish_id, double BMI, String illness, double ReLiang, double DanBaiZhi, double TanShui, double ZhiFan) 
	{
        if(food_pingjia_engine != null)
        {
        	food_pingjia_engine.cancel();
        	food_pingjia_engine = null;
        }
        
        HCRequestParam param = new HCRequestParam();
        param.addKeyValue("DishID", dish_id);
        param.addKeyValue("BMI", BMI);
        
        param.addKeyValue("illness", illness);
        
        param.addKeyValue("ReLiang", ReLiang);
        param.addKeyValue("DanBaiZhi", DanBaiZhi);
        param.addKeyValue("TanShui", TanShui);
        param.addKeyValue("ZhiFan", ZhiFan);
        
        
        HCResponseParser responseParser = new HCResponseParser();
        
        food_pingjia_engine = new HCRemoteEngine(getApplicationContext(), "SKJ_DishAppraise", param, this,responseParser);
		
        food_pingjia_engine.setInterfaceURL("https://service.example/App.ashx");
        food_pingjia_engine.excute();
	}	

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		// Must run before setContentView, because requesting a window feature after the content is
		// set throws.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView( R.layout.yypc_pingjia_dialog_activity );
		
		framelayout = (FrameLayout) this.findViewById(R.id.frameLayout);
		framelayout.setOnClickListener(onclick_handler);
		
		sv = (ScrollView) this.findViewById(R.id.sv);
		sv.setOnClickListener(onclick_handler);
		
		llAlpha = (LinearLayout) this.findViewById(R.id.llAlpha);
		llAlpha.setOnClickListener(onclick_handler);
		
		llMain = (LinearLayout) this.findViewById(R.id.llMain);
		llMain.setOnClickListener(onclick_handler);
		
		DisplayMetrics outMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
		
		int nScreenWidth = outMetrics.widthPixels;
		int nScreenHeight = outMetrics.heightPixels;
		
		 /* 动态计算布局控件宽高 */
		LinearLayout.LayoutParams ll_param = (LinearLayout.LayoutParams)llMain.getLayoutParams();
		// llMain takes the display's full pixel width and height, for example 1080 by 1920,
		// whatever size the layout file gives it.
		ll_param.width = nScreenWidth;
		ll_param.height = nScreenHeight;
		llMain.setLayoutParams(ll_param);
		
		imgRightTop = (ImageView) this.findViewById(R.id.imgRightTop);
		Bitmap bmRightTopPic = SQAObject.readBitMap(this, R.drawable.yypc_pingjia_pic);
		imgRightTop.setImageBitmap(bmRightTopPic);
		
		// Stays visible until a reply is parsed; it is hidden only at the end of parsing or when
		// parsing or rendering throws.
		pb = (ProgressBar) this.findViewById(R.id.progressBar1);
		
		llHealthStar = (LinearLayout) this.findViewById(R.id.llStar);
		
		/* 获取营养评估 */
		imgReliang = (ImageView) this.findViewById(R.id.imgReliang);
		imgTang = (ImageView) this.findViewById(R.id.imgTang);
		imgDanbaizhi = (ImageView) this.findViewById(R.id.imgDanbaizhi);
		imgZhifang = (ImageView) this.findViewById(R.id.imgZhifang);
		
		tvReliang = (TextView) this.findViewById(R.id.tvReliang);
		tvTang = (TextView) this.findViewById(R.id.tvTang);
		tvDanbaizhi = (TextView) this.findViewById(R.id.tvDanbaizhi);
		tvZhifang= (TextView) this.findViewById(R.id.tvZhifang);
		
		llGonglue = (LinearLayout) this.findViewById(R.id.llgonglue);
		tvTip = (TextView) this.findViewById(R.id.tvTip);
		llSplit02 = (LinearLayout) this.findViewById(R.id.llSplit02);
		llSplit03 = (LinearLayout) this.findViewById(R.id.llSplit03);
		llTip = (LinearLayout) this.findViewById(R.id.llTip);
		
		// 加入图标
		bmStarAll = SQAObject.readBitMap(this, R.drawable.yypc_icon_star_all);
		bmStarPart = SQAObject.readBitMap(this, R.drawable.yypc_icon_star_part);
		bmHigh = SQAObject.readBitMap( this, R.drawable.yypc_icon_pingjia_high );
		bmLow = SQAObject.readBitMap( this, R.drawable.yypc_icon_pingjia_low );
		bmNormal = SQAObject.readBitMap( this, R.drawable.yypc_icon_pingjia_normal );
		
		// With no extras, no request is sent and the screen shows no rating. Missing keys read as
		// 0, 0.0 or a null illness.
		Bundle extras = getIntent().getExtras();
		if(extras != null)
		{
			int 	dish_id 	= extras.getInt("m_dish_id");
			double 	BMI 		= extras.getDouble("m_bmi");
			String 	illness 	= extras.getString("m_illness");
			double 	ReLiang 	= extras.getDouble("m_reliang");
			double 	DanBaiZhi	= extras.getDouble("m_danbaizhi");
			double 	TanShui 	= extras.getDouble("m_tanshui");
			double 	ZhiFan		= extras.getDouble("m_zhifang");
			
			getFoodPingjiaData(dish_id, BMI, illness, ReLiang, DanBaiZhi, TanShui, ZhiFan);
		}		
	}
	
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		HCResourceMngr.clearnResource(this); /* 当Activtiy结束的时候，清理资源。 */
	}

	@Override
	public void onHCHCRemoteEngineOK(HCRemoteEngine he, HCResponseInfo rsp)
	{
		if(he != food_pingjia_engine)  /* 检查该引擎是否是自己创建的 */
			return;
		
		// Any code other than "0", compared ignoring case, ends the callback without touching the
		// views, the progress bar included.
		if(!rsp.code.equalsIgnoreCase("0"))
		{
			return;
		}  
		
		try
		{
			// Parsing and rendering share one try, so any exception goes to the catch, which hides
			// the progress bar and skips the rest of the rendering.
			JSONObject jsonResultValue = (JSONObject) rsp.optKeyValues.get( "resultValue" );
			
			YYPCFoodPingjiaInfo pingjia_info = new YYPCFoodPingjiaInfo();
			
			pingjia_info.mHealthStar = HCObject.json_getFloatOr999( jsonResultValue, "HealthIndex" );
			
			JSONObject jsonObject_NutritionGrade = (JSONObject)HCObject.json_getObjectOrNull( jsonResultValue, "NutritionGrade" );
								
			pingjia_info.mGradeReliang = (String)HCObject.json_getObjectOrNull( jsonObject_NutritionGrade, "ReLiang" );
			pingjia_info.mGradeTang = (String)HCObject.json_getObjectOrNull( jsonObject_NutritionGrade, "TanShui" );
			pingjia_info.mGradeDanbaizhi = (String)HCObject.json_getObjectOrNull( jsonObject_NutritionGrade, "DanBaiZhi" );
			pingjia_info.mGradeZhifang = (String)HCObject.json_getObjectOrNull( jsonObject_NutritionGrade, "ZhiFan" );
			
			pingjia_info.mTip = (String)HCObject.json_getObjectOrNull( jsonResultValue, "DishWarmRemaind" );
			
			JSONArray json_EffectListArray = (JSONArray) HCObject.json_getObjectOrNull(jsonResultValue, "FoodSpecialEffect");
			// Entries that getString cannot read stay null in the array, while the rest keep their
			// positions.
			int nLen = json_EffectListArray.length();
			String[] effect_list = new String[nLen];
			for(int i=0; i< nLen; i++)
			{
				try
				{
					effect_list[i] = json_EffectListArray.getString(i);
				}
				catch(Exception e)
				{
					e.printStackTrace();
				}
			}
			
			pingjia_info.mEffect = effect_list;
			
			pb.setVisibility(View.INVISIBLE);
			
			OnSetPingjiaData(pingjia_info);
		}
		catch(Exception e)
		{
			pb.setVisibility(View.INVISIBLE);
			e.printStackTrace();
		}		
	}

	/**
	 * The engine's failure and start notifications take no action on this screen.
	 */
	@Override
	public void onHCRemoteEngineFalied(HCRemoteEngine he, HCRemoteEngine.HCRemoteEngineError err) {
		
	}
	
    @Override
    public void onHCRemoteEngineStart(HCRemoteEngine he) 
    {

    }

    @Override
    public void onVHARemoteEngineOK(HCRemoteEngine he, HCVHAInfo info) 
    {
    	
    }
	
	/**
	 * Renders a parsed result: it reveals dividers for sections that have content, appends star
	 * images, sets each nutrient's text and level icon, and adds one row per effect. Views are
	 * only added, never removed, so each call adds to what is already shown.
	 */
	private void OnSetPingjiaData(YYPCFoodPingjiaInfo pingjia_info) 
	{
		float HealthIndex = pingjia_info.mHealthStar;
		String NutritionGrade_Reliang = pingjia_info.mGradeReliang;
		String NutritionGrade_Tangshui = pingjia_info.mGradeTang;
		String NutritionGrade_Danbaizhi = pingjia_info.mGradeDanbaizhi;
		String NutritionGrade_Zhifang = pingjia_info.mGradeZhifang;
		String[] FoodSpecialEffect = pingjia_info.mEffect;
		String DishWarmRemaind = pingjia_info.mTip;
		
		// The effect divider is shown only when there is at least one effect; an empty array
		// leaves it as the layout set it.
		if(FoodSpecialEffect.length > 0)
		{
			llSplit02.setVisibility(View.VISIBLE);
		}
		
		// Only a non-empty tip reveals its divider and row.
		if(DishWarmRemaind != null && !DishWarmRemaind.equals(""))
		{
			llSplit03.setVisibility(View.VISIBLE);
			llTip.setVisibility(View.VISIBLE);
		}
		
		// 取出整数部分和小数点后面的数字部分
		int nStars = YYPCUtil.returnIntegralPart(HealthIndex);
		String decimal = YYPCUtil.returnDecimalPart(HealthIndex);
		
		// 循环加入星星
		for (int i = 0; i < nStars; i++) 
		{
	        ImageView addImgStar01 = new ImageView(this);//创建Imageview对象
	        addImgStar01.setPadding(5, 5, 5, 5);
	        
	        addImgStar01.setImageBitmap(bmStarAll);
	        
	        //加入图片
	        llHealthStar.addView(addImgStar01);
		}
			
		// 如果小数点部分为5,加入半颗星
		if(decimal.equals("5"))
		{
			ImageView addImgStar01 = new ImageView(this);//创建Imageview对象
	        addImgStar01.setPadding(5, 5, 5, 5);
	        
	        addImgStar01.setImageBitmap(bmStarPart);
	        
	        //加入图片
	        llHealthStar.addView(addImgStar01);
		}
		
		
		// 加入不同项清淡度
		tvReliang.setText(NutritionGrade_Reliang);
		tvTang.setText(NutritionGrade_Tangshui);
		tvDanbaizhi.setText(NutritionGrade_Danbaizhi);
		tvZhifang.setText(NutritionGrade_Zhifang);
		
		// 加图片：高中低
		// 热量
		if(NutritionGrade_Reliang.equals("高"))
 		{
 			imgReliang.setImageBitmap(bmHigh);
 		}
 		else if(NutritionGrade_Reliang.equals("中"))
 		{
 			imgReliang.setImageBitmap(bmNormal);
 		}
 		else
 		{
 			imgReliang.setImageBitmap(bmLow);
 		}
			
 		// 糖
 		if(NutritionGrade_Tangshui.equals("高"))
 		{
 			imgTang.setImageBitmap(bmHigh);
 		}
 		else if(NutritionGrade_Tangshui.equals("中"))
 		{
 			imgTang.setImageBitmap(bmNormal);
 		}
 		else
 		{
 			imgTang.setImageBitmap(bmLow);
 		}
 		
 		// 蛋白质
 		if(NutritionGrade_Danbaizhi.equals("高"))
 		{
 			imgDanbaizhi.setImageBitmap(bmHigh);
 		}
 		else if(NutritionGrade_Danbaizhi.equals("中"))
 		{
 			imgDanbaizhi.setImageBitmap(bmNormal);
 		}
 		else
 		{
 			imgDanbaizhi.setImageBitmap(bmLow);
 		}
 		
 		// 脂肪
 		if(NutritionGrade_Zhifang.equals("高"))
 		{
 			imgZhifang.setImageBitmap(bmHigh);
 		}
 		else if(NutritionGrade_Zhifang.equals("中"))
 		{
 			imgZhifang.setImageBitmap(bmNormal);
 		}
 		else
 		{
 			imgZhifang.setImageBitmap(bmLow);
 		}
 		
		// 加入功效list
		int nLen = FoodSpecialEffect.length;
		
		for(int i = 0; i < nLen; i++)
		{
			LinearLayout ll_item= new LinearLayout( this );
			
			//创建黑点图标
			ImageView addImgStar01 = new ImageView(this);
			addImgStar01.setBackgroundResource(R.drawable.yypc_icon_dot1);
			
			ll_item.addView(addImgStar01);
			
			// 加入文本
			TextView add_child_view = new TextView( this );
			add_child_view.setPadding(5, 0, 0, 0);
			
			add_child_view.setText(FoodSpecialEffect[i]);
			
			//设置文字竖直居中显示
			ll_item.setGravity(Gravity.CENTER_VERTICAL);
			
			ll_item.addView(add_child_view);
			
			llGonglue.addView(ll_item);
		}
		
		// A null or empty tip is still passed to tvTip; only the visibility step above decides
		// whether its row shows.
		tvTip.setText(DishWarmRemaind);
		
	}
}
