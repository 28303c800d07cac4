/*
 * Shows one wearable device's daily activity: a three-page pager with goal percentage, day totals
 * and a ten-day step line chart, plus a bar chart of the day's records. Loading is a strict chain
 * of remote calls: day totals, then total time, then ten-day data, then the detailed day records.
 * Each step is started only from the success callback of the one before. If today has no data, the
 * chain retries once with yesterday. Each request kind has its own engine field, and the shared
 * callback tells them apart by comparing engine identity. Results land in shared string and list
 * fields that the view builders read, so views are rebuilt after the data they show arrives.
 */
package com.valbeno.equipment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valbeno.HCMainActivity;
import com.valbeno.HCNavigationTitleView;
import com.valbeno.HCRemoteEngine;
import com.valbeno.HCRequestParam;
import com.valbeno.HCResponseInfo;
import com.valbeno.HCResponseParser;
import com.valbeno.HCVHAInfo;
import com.valbeno.ValbeNoApplication;
import com.valbeno.R;

import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;

public class EquipmentMainActivity extends Activity implements HCNavigationTitleView.HCNavigationTitleViewListener, HCRemoteEngine.HCRemoteEngineListener {
	private HCNavigationTitleView navigation_bar				= null;
	/**
	 * The pager holds three pages in order: goal percentage, day totals, ten-day line chart.
	 */
	private ViewPager viewPager;  //对应的viewPager

	private RelativeLayout titlelay;
	private FrameLayout.LayoutParams  params,params1;
	//3个Tab页面
	private List<View> views; 
	private View view1, view2,view3;
	private BarChart  mbarchart;
	private DevicelistInfo devicelistInfo;
	private DevicedataInfo devicedataInfo;
	private BarChartInfo mbarChartInfo;
	private View popview;
	private PopupWindow popupwindow;
	private WindowManager wm;
	private Button mbtnload,mbtncancel;
	private View barchartview;
	/**
	 * Index of the selected pager page. The page listener updates it so the next selection knows
	 * where it came from.
	 */
	private int currIndex = 0;//当前页卡编号
	private int offset	= 0;//动画图片偏移量
	private int bmpw	= 0;//动画图片宽度
	/**
	 * One dot per pager page. The dot at the selected index gets the black background and all
	 * others get the white one.
	 */
	private ImageView	[]img= null;

	private TextView  txttotalcalories,txttotaltimes,txttotalkms,txttotalsteps,txtdate;
	private TextView  txtpercentnub,txtcompletenub,txttitle,txtusername,txtmeal,txtchartMD,btndetail;
	private ProgressBar mpb;
	private LinearLayout mcompletelay,mbarchartlay;
	private Equipmentlinechart mlinechart;
	private ImageView  m_imghead,m_imgedit;

	
		/**
		 * Step goal as a decimal string. onCreate replaces null or empty with "0", so the
		 * percentage code can treat "0" as "no goal" and avoid dividing by zero.
		 */
		private String strtargetV		="";
		private String did				= "";
		/**
		 * Each request kind keeps its own engine. Starting a new request of a kind cancels the
		 * previous one, and the callback matches replies against these fields by identity. A reply
		 * from a replaced engine therefore matches no branch.
		 */
		private HCRemoteEngine  getdevlist_remoteEngine		= null;
		private HCRemoteEngine  getdevice_data_remoEngine		= null;
		private HCRemoteEngine  getdevice_data_tendays_remoEngine		= null;
		private HCRemoteEngine  getdevice_data_remoEngine_min		= null;
		private HCRemoteEngine  gettotaltime_remoEngine = null;
		private String url = "http://healthrecord.example/DataIn/app.ashx";
		private int bid=0;
        private String dnick="";
        private ArrayList<DevicelistInfo> device_list	= new ArrayList<DevicelistInfo>();
        private ArrayList<DevicedataInfo> current_devicedata_list = new ArrayList<DevicedataInfo>();
        private ArrayList<DevicedataInfo> tendays_devicedata_list = new ArrayList<DevicedataInfo>();
        private ArrayList<DevicedataInfo> all_devicedata_list = new ArrayList<DevicedataInfo>();
    	/**
    	 * currenttime is the start of the day being shown and currenttime_now is the end of its
    	 * range. After a fallback or a swipe they hold dates formatted by addTime instead of the
    	 * text pattern.
    	 */
    	private String currenttime="",currenttime_now="";
    	/**
    	 * Set once today's query came back empty and the query was retried for the day before. It
    	 * stops a second fallback.
    	 */
    	private boolean yesterday=false;
    	private String str_calories="",str_distances="",str_steps="",str_startdate="",str_enddate="",str_rice="",strDateMD="",startdate ="",enddate="";
    	private String str_totaltimes="";
		private String str_tendays_steps="";
        private ArrayList<Integer> tendays_steps =null;
		private int score;
		private ArrayList<BarChartInfo> all_barchartinfos = null;
        /**
         * Largest step count among the detailed day records (ef) and among the ten-day records
         * (ed). Each is reset to 0 before its list is scanned.
         */
        private int	 maxsteps_ef=0,maxsteps_ed=0;
        private ValbeNoApplication app;
        
        
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Order in this method matters. The application object is read before getView, getView
		// finds the bar chart container that InitBarChart's view is added to, and the window
		// manager must exist before any sizing.
		setContentView(R.layout.equipment_main_activity);
		
		navigation_bar = (HCNavigationTitleView)this.findViewById(R.id.main_navigator_bar);
		navigation_bar.setLeftButtonParams(null,R.drawable.main_navigation_back_n,45);
		navigation_bar.setRightButtonParams(null,R.drawable.equipment_loaddata_n,45);
		navigation_bar.registerNavigationTitleListener(this);
		navigation_bar.showLeftButton(true);
		navigation_bar.showRightButton(true);
		
		titlelay=(RelativeLayout)findViewById(R.id.titlelay);
		txttitle=(TextView)findViewById(R.id.txttitle);
    	Intent intent=getIntent();
		// With no extras, bid stays 0 and the string fields stay as initialised, except the
		// target, which is defaulted just below.
		if(intent.getExtras()!=null){
	  		bid=intent.getExtras().getInt("device_bid");
	  		dnick=intent.getExtras().getString("device_nick");
	  		did=intent.getExtras().getString("device_did");
	  		strtargetV=intent.getExtras().getString("device_target");
	  	 }
		if(strtargetV==null||strtargetV.equalsIgnoreCase("")){
			strtargetV="0";
		}
		app=(ValbeNoApplication)this.getApplication();
		// Publishes the selected device in the application-wide store so other screens can read it
		// without intent extras.
		app.setStringValue(ValbeNoApplication.EQUIPMENT_DBID, String.valueOf(bid));
		app.setStringValue(ValbeNoApplication.EQUIPMENT_DNICK, dnick);
		app.setStringValue(ValbeNoApplication.EQUIPMENT_DID, did);
		app.setStringValue(ValbeNoApplication.EQUIPMENT_DTARGET, strtargetV);
		app.setStringValue(ValbeNoApplication.EQUIPMENT_DTYPE, "1");//设备类型

		if(dnick!=null){
			txttitle.setText(dnick);
		}
		// Tapping the title opens the device list screen and passes it the current nickname.
		titlelay.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(EquipmentMainActivity.this,EquipmentDeviceListActivity.class);
				intent.putExtra("devName", dnick);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
				startActivity(intent);
			}
		});
		wm = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE); 
		int framewidth=wm.getDefaultDisplay().getWidth();;
		// Half the screen height. The bar chart uses its own 0.37 ratio in InitBarChart.
		int frameheight= (int)(wm.getDefaultDisplay().getHeight()*0.5);
		params=new FrameLayout.LayoutParams(framewidth,frameheight);
		
		getView();
		
	   // The trailing-space pattern puts year, month and day at character positions 0-3, 5-6 and
	   // 8-9, because 年 and 月 are one character each. addTime parses those fixed positions, so it
	   // accepts this text and its own yyyy-MM-dd output alike.
	   SimpleDateFormat sdf=new SimpleDateFormat("yyyy年MM月dd日 ");
	   // Query end time for today: same date prefix plus the current clock time.
	   SimpleDateFormat sdf_now=new SimpleDateFormat("yyyy年MM月dd日   HH:mm:ss");
	   long time=System.currentTimeMillis();
	   Date date=new Date(time);
	   currenttime = sdf.format(date);
	   currenttime_now = sdf_now.format(date);
	   
	   img = new ImageView[3];
	   LinearLayout dot_lay=(LinearLayout)findViewById(R.id.dot_lay);
	   for (int i = 0; i < img.length; i++) {
           img[i] = new ImageView(this);
           if(i==0){
        	   img[i].setBackgroundResource(R.drawable.equipment_dot_black);
           }else{
        	   img[i].setBackgroundResource(R.drawable.equipment_dot_white);	
           }
           LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                   LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
           params.setMargins(0, 0, 20, 0);
           img[i].setLayoutParams(params);
           dot_lay.addView(img[i]);
	   }
	
	   // Builds an empty bar chart and pager first so the screen has content before any data
	   // arrives. The first getdevicedataByday call starts the load chain that fills both.
	   InitBarChart();
       mbarchartlay.addView(barchartview);
       InitViewPager(); 
       
       getdevicedataByday(currenttime);
	}
	
	protected void onResume() {
		
		super.onResume();
	}


	private void getView() {
		m_imghead=(ImageView)findViewById(R.id.imghead);
		// Uses the locally cached profile photo only when both the remote and local paths are set.
		// A decode failure is caught and leaves the view as it was. Otherwise the default avatar
		// is shown.
		if(app.getStringValue("person_image_net_url")!=null&&!app.getStringValue("person_image_net_url").equals("") && !app.getStringValue("person_image_local_url").equals("")){
			try{
				Bitmap bitmap = BitmapFactory.decodeFile(app.getStringValue("person_image_local_url"));
				m_imghead.setImageBitmap(bitmap);
			}catch(Exception ex){
				ex.printStackTrace();
			}
			
		}else{
			Drawable d = getResources().getDrawable(R.drawable.person_default_man_list);
			m_imghead.setImageDrawable(d);
		}
		
		txtusername=(TextView)findViewById(R.id.txtusername);
		if(app.getStringValue("uesr_nickname")!=null&&!app.getStringValue("uesr_nickname").equalsIgnoreCase("")){
			txtusername.setText(app.getStringValue("uesr_nickname"));
		}else{
			txtusername.setText("昵称（暂无）");
		}
		m_imgedit=(ImageView)findViewById(R.id.imgedit);
		txtmeal=(TextView)findViewById(R.id.txtmeal);
		// The avatar opens the personal info screen with the current device fields and a fixed
		// device type string.
		m_imghead.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(EquipmentMainActivity.this,EquipmentPersonalInfoActivity.class);

		 		intent.putExtra("device_id", did);
		 		intent.putExtra("device_nick", dnick);
		 		intent.putExtra("device_type", "mljbq"); //设备类型

		 		intent.putExtra("device_target", strtargetV);
		 		startActivity(intent);
			}
		});
		mbarchartlay = (LinearLayout)findViewById(R.id.barchartlay);
		
	}


	/**
	 * Called again after the ten-day data arrives. Each call inflates fresh pages and sets a new
	 * adapter, so values read here (steps, target, totals, maximum) reflect the data loaded so
	 * far.
	 */
	private void InitViewPager() {
		viewPager = (ViewPager) findViewById(R.id.vPager);
		views = new ArrayList<View>();
		LayoutInflater inflater = getLayoutInflater();
		view1 = inflater.inflate(R.layout.equipment_vp_percent, null);
		view2 = inflater.inflate(R.layout.equipment_vp_detail, null);
		view3=inflater.inflate(R.layout.equipment_vp_linechart, null);
		
		  txtpercentnub=(TextView)view1.findViewById(R.id.txt_percent_num);
          // Percentage is steps divided by target, times 100, rounded. For example, 4500 steps
          // against a target of 10000 gives 45%. An empty step count or a target of "0" shows 0%
          // instead of dividing.
          if(str_steps.equals("")||strtargetV.equals("")||strtargetV.equals("0")){
       	   txtpercentnub.setText("0%");
          }else{
       	  txtpercentnub.setText(Math.round((double)Integer.parseInt(str_steps)/(double)Integer.parseInt(strtargetV)*100)+"%");
          }
          
          txtcompletenub=(TextView)view1.findViewById(R.id.txtcomplete);
          txtcompletenub.setText(strtargetV);
          int w=View.MeasureSpec.makeMeasureSpec(0,
                  View.MeasureSpec.UNSPECIFIED);
          int h=View.MeasureSpec.makeMeasureSpec(0,
                  View.MeasureSpec.UNSPECIFIED);
          // Measured with unspecified specs so its width is known for the overflow check below,
          // before layout has run.
          txtcompletenub.measure(w, h);
          mcompletelay=(LinearLayout)view1.findViewById(R.id.completelay);
          
        
          mpb=(ProgressBar)view1.findViewById(R.id.v1_probar);
          LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
          int stepstargent=0;
          
          if(!strtargetV.equals("")){
        	  
        	  // Offsets the goal marker in proportion to the target on a 10000-step scale over 80%
        	  // of the screen width. With width 1080 and target 5000 the margin is 1080 × 0.8 ×
        	  // 5000 / 10000 = 432.
        	  stepstargent=(int)(wm.getDefaultDisplay().getWidth()*0.8*Integer.parseInt(strtargetV)/10000);
          }
          
          // If the marker would push its label past the right edge, it is pinned at 80% of the
          // width. For example, target 15000 on width 1080 gives 1296, which exceeds the limit, so
          // the margin becomes 864.
          if(stepstargent>wm.getDefaultDisplay().getWidth()-txtcompletenub.getMeasuredWidth()-2){
        	  stepstargent=(int)(wm.getDefaultDisplay().getWidth()*0.8);
          }
          
          params.setMargins(stepstargent, 0, 0, 0);
          mcompletelay.setLayoutParams(params);
		
		txtdate=(TextView)view2.findViewById(R.id.txtdate);
		txttotalsteps=(TextView)view2.findViewById(R.id.totalsteps);
		txttotaltimes=(TextView)view2.findViewById(R.id.totaltimes);
		txttotalcalories=(TextView)view2.findViewById(R.id.totalcalories);
		txttotalkms=(TextView)view2.findViewById(R.id.totalkms);
		
		txtdate.setText(currenttime);
		txttotalsteps.setText(str_steps);
		txttotalcalories.setText(str_calories);
		txttotalkms.setText(str_distances);
		txttotaltimes.setText(str_totaltimes);
	
		mlinechart=(Equipmentlinechart)view3.findViewById(R.id.vp3_lay);
		mlinechart.setContext(this);
		mlinechart.setSize(wm.getDefaultDisplay().getWidth(), (int)(wm.getDefaultDisplay().getHeight()*0.28));
		mlinechart.setLayoutParams(new LinearLayout.LayoutParams(wm.getDefaultDisplay().getWidth(), (int)(wm.getDefaultDisplay().getHeight()*0.3)));
		// The line chart's scale comes from the ten-day maximum found in the callback before this
		// method is re-run.
		mlinechart.setmaxSteps_ED(maxsteps_ed);
		
		
		views.add(view1);
		views.add(view2);
		views.add(view3);
		viewPager.setAdapter(new MyViewPagerAdapter(views));
		viewPager.setCurrentItem(0);
		viewPager.setOnPageChangeListener(new MyOnPageChangeListener()); 
	}
	
	/**
	 * Inflates a new bar chart view each time. The reload path removes the old one from the
	 * container first, then calls this and adds the new view back. The chart label is reset to
	 * currenttime.
	 */
	private void InitBarChart() {
		
		int framewidth=wm.getDefaultDisplay().getWidth();;
		int frameheight= (int)(wm.getDefaultDisplay().getHeight()*0.37);
		params1=new FrameLayout.LayoutParams(framewidth,frameheight);
		
		LayoutInflater inflater=getLayoutInflater();
		barchartview = inflater.inflate(R.layout.equipment_barchart_view, null);
		barchartview.setLayoutParams(new LinearLayout.LayoutParams(params1));
		mbarchart=(BarChart)barchartview.findViewById(R.id.barchart_v);
		txtchartMD=(TextView)barchartview.findViewById(R.id.charttime);
		btndetail=(TextView)barchartview.findViewById(R.id.btndetail);
		
		txtchartMD.setText(currenttime);
		mbarchart.setmContext(this);
		mbarchart.setSize((wm.getDefaultDisplay().getWidth()-20),(int)(wm.getDefaultDisplay().getHeight()*0.32));
		// Fixed drawing parameters passed to the chart before initData. Their meaning is defined
		// by BarChart.
		mbarchart.setRate(120);
		mbarchart.setLowLine(200);
		mbarchart.setBookLine(1000);
		mbarchart.setMaxLine(2000);
		mbarchart.initData();
		// Tapping the chart opens its detail screen with the date shown on the label, the goal and
		// the binding id.
		barchartview.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Log.d("test","OnClick");
				Intent intent=new Intent(EquipmentMainActivity.this,EquipmentBarChartDetailActivity.class);
				intent.putExtra("chartdate", txtchartMD.getText().toString());
				intent.putExtra("targetV", strtargetV);
				intent.putExtra("chartbid", bid);
				startActivity(intent);
			}
		});
	}



	/**
	 * Each page object is the page view itself. That is why isViewFromObject compares identity and
	 * destroyItem removes the object as a view.
	 */
	public class MyViewPagerAdapter extends PagerAdapter {    
		private List<View> mListViews = new ArrayList();
		public MyViewPagerAdapter(List<View> mListViews) {
			// Copies the given views into the adapter's own list, so later changes to the caller's
			// list do not change the page count.
			this.mListViews.addAll(mListViews);
		}    
		
		@Override
		public void destroyItem(View container, int position, Object object) {     
			((ViewPager) container).removeView((View) object);    
		}    
		@Override
		public int getCount() {         
			return mListViews.size();//返回页卡的数量
		}    
		@Override
		public Object instantiateItem(ViewGroup container, int position) {          
			// Inserts the page at child index 0 of the container and returns the same view as the
			// page key.
			container.addView(mListViews.get(position), 0);           
			return mListViews.get(position);    
		}    
		@Override    
		public boolean isViewFromObject(View view, Object object) {         
			return view==(object);
		}    
	}


	
	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener{
		/**
		 * Computed once, when the listener is built, from offset and bmpw as they are at that
		 * moment. Later changes to those fields do not affect it.
		 */
		int one = offset * 2 +bmpw;//两个相邻页面的偏移量
		int two = one * 2;
		@Override
		public void onPageScrollStateChanged(int state) {
			
		}
		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			
		}
		@Override
		public void onPageSelected(int position) {
		
			// The animation is built from the previous and new index. currIndex must be read
			// before it is overwritten on the next line.
			new TranslateAnimation(one*currIndex, one*position, 0, 0);
			currIndex = position;
			// The loop bound of 3 matches the three dots created in onCreate and the three pages.
			for(int i=0;i<3;i++){
				if(position==i){
					img[i].setBackgroundResource(R.drawable.equipment_dot_black);
				}else{
					img[i].setBackgroundResource(R.drawable.equipment_dot_white);
				}
			}
		}
		
	}
	
	/**
	 * Queries day totals from dt up to currenttime_now. The first record of the reply supplies the
	 * day's figures, and success continues the chain with getTotaltime.
	 */
	private void getdevicedataByday(String dt){
		if(this.getdevice_data_remoEngine != null){
			this.getdevice_data_remoEngine.cancel();
			this.getdevice_data_remoEngine = null;
		}
		
		HCRequestParam param = new HCRequestParam();
		param.addKeyValue("Bid",bid);
		param.addKeyValue("dtStart",dt);
		// The end bound is currenttime_now. After the yesterday fallback it is the start of the
		// following day, so the range covers one full day.
		param.addKeyValue("dtEnd",currenttime_now);
		param.addKeyValue("Detail",4);
		
		HCResponseParser parser = new HCResponseParser();
		this.getdevice_data_remoEngine = new HCRemoteEngine(getApplicationContext(),"YH_DevData",param,this,parser); 
		this.getdevice_data_remoEngine.setInterfaceURL(this.url);
		this.getdevice_data_remoEngine.excuteZNYH();
	}
	
	/**
	 * Range runs from ten days before currenttime to the day after it, so the shown day is
	 * included. The Detail value matches the day query, and the minute-level query below uses 1.
	 */
	private void getdevicedataTendays(){
		if(this.getdevice_data_tendays_remoEngine != null){
			this.getdevice_data_tendays_remoEngine.cancel();
			this.getdevice_data_tendays_remoEngine = null;
		}
		
		HCRequestParam param = new HCRequestParam();
		param.addKeyValue("Bid",bid);
		param.addKeyValue("dtStart",addTime(currenttime, -10));
		param.addKeyValue("dtEnd",addTime(currenttime, 1));
		param.addKeyValue("Detail",4);
		
		HCResponseParser parser = new HCResponseParser();
		this.getdevice_data_tendays_remoEngine = new HCRemoteEngine(getApplicationContext(),"YH_DevData",param,this,parser); 
		this.getdevice_data_tendays_remoEngine.setInterfaceURL(this.url);
		this.getdevice_data_tendays_remoEngine.excuteZNYH();
	}
	
    /**
     * Detailed records for one range. The reply rebuilds the bar chart. Swipes call this too, and
     * the cancel step keeps only the latest swipe's request alive.
     */
    private void getdevicedataBymin(String startdt,String enddt){
		if(this.getdevice_data_remoEngine_min != null){
			this.getdevice_data_remoEngine_min.cancel();
			this.getdevice_data_remoEngine_min = null;
		}
		
		HCRequestParam param = new HCRequestParam();
		param.addKeyValue("Bid",bid);
		param.addKeyValue("dtStart",startdt);
		param.addKeyValue("dtEnd",enddt);
		param.addKeyValue("Detail",1);
		
		HCResponseParser parser = new HCResponseParser();
		this.getdevice_data_remoEngine_min = new HCRemoteEngine(getApplicationContext(),"YH_DevData",param,this,parser); 
		this.getdevice_data_remoEngine_min.setInterfaceURL(this.url);
		this.getdevice_data_remoEngine_min.excuteZNYH();
	}
    
    /**
     * Uses the "YH_MovHour" service instead of "YH_DevData", for the one day that starts at
     * currenttime.
     */
    private void getTotaltime(){
		if(this.gettotaltime_remoEngine != null){
			this.gettotaltime_remoEngine.cancel();
			this.gettotaltime_remoEngine = null;
		}
		
		HCRequestParam param = new HCRequestParam();
		param.addKeyValue("Bid",bid);
		param.addKeyValue("dtStart",currenttime);
		param.addKeyValue("dtEnd",addTime(currenttime, 1));
		
		HCResponseParser parser = new HCResponseParser();
		this.gettotaltime_remoEngine = new HCRemoteEngine(getApplicationContext(),"YH_MovHour",param,this,parser); 
		this.gettotaltime_remoEngine.setInterfaceURL(this.url);
		this.gettotaltime_remoEngine.excuteZNYH();
	}

	
	@Override
	public void onBackPressed() {
	
		Intent intent = new Intent(EquipmentMainActivity.this, HCMainActivity.class);
		   //已存在的Activity移到栈顶。 
	       intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT); 
	       //重置栈顶之上的所有Activity。 
	       intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP); 
	       startActivity(intent);
        finish();

	}
	
	@Override
	public void onTitleLeftButtonClick() {
		onBackPressed();
	}
	@Override
	public void OnTitleRightButtonClick() {
		showpop();
	}
	
	/**
	 * The popup is inflated once and reused. Its click listeners are set again on each show, which
	 * replaces the earlier ones.
	 */
	private void showpop() {
		if(popupwindow == null){
			LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
			popview = inflater.inflate(R.layout.equipment_load_data,
					(ViewGroup) findViewById(R.id.load_pop_lay));
			popupwindow = new PopupWindow(popview,ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT, true);
		}
		popupwindow.setFocusable(true); 
		popupwindow.setOutsideTouchable(true); 
		popupwindow.setBackgroundDrawable(new BitmapDrawable());
		popupwindow.showAtLocation((View) findViewById(R.id.main_lay),Gravity.CENTER, 0, 0);
		mbtnload=(Button)popview.findViewById(R.id.btn_load_data);
		mbtnload.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				   SimpleDateFormat sdf=new SimpleDateFormat("yyyy年MM月dd日 ");
				   SimpleDateFormat sdf_now=new SimpleDateFormat("yyyy年MM月dd日   HH:mm:ss");
				   
				   long time=System.currentTimeMillis();
				   Date date=new Date(time);
				   // Reloading resets the shown day to today and clears the fallback flag, so an
				   // empty today may again fall back to yesterday.
				   currenttime = sdf.format(date);
				   currenttime_now = sdf_now.format(date);
				   
				   yesterday=false;
				   getdevicedataByday(currenttime);
				   popupwindow.dismiss();
			}
		});
		mbtncancel=(Button)popview.findViewById(R.id.btn_cancel);
		mbtncancel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				popupwindow.dismiss();
			}
		});
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// Request code 2 returns another device. The fields and title are updated and day data is
		// reloaded, but the application-wide values written in onCreate are left as they were.
		if (requestCode == 2) {
			if (resultCode == RESULT_OK) {
				dnick=intent.getExtras().getString("device_nick");
				bid=intent.getExtras().getInt("device_bid");
				strtargetV=intent.getExtras().getString("device_target");
				did=intent.getExtras().getString("device_did");
				txttitle.setText(dnick);
				getdevicedataByday(currenttime);
			}
		}
	}



	@Override
	public void onVHARemoteEngineOK(HCRemoteEngine engine, HCVHAInfo info) {

	}

	@Override
	public void onHCRemoteEngineStart(HCRemoteEngine engine) {

	}

	@Override
	public void onHCRemoteEngineFalied(HCRemoteEngine engine, HCRemoteEngine.HCRemoteEngineError error) {
		// Any failed request only shows a toast. The load chain stops at that step until the user
		// reloads.
		Toast toast = Toast.makeText(getApplicationContext(), "网络出错", Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL,0,0);	
		toast.show();
	}

	@Override
	public void onHCHCRemoteEngineOK(HCRemoteEngine engine, HCResponseInfo info) {
		if(engine == this.getdevlist_remoteEngine){
			if(info.code.equalsIgnoreCase("0")){
				// Entries that fail to parse are skipped silently. Only a non-empty parsed list
				// replaces the device list.
				JSONArray  jsonArray = (JSONArray)info.optKeyValues.get("Result");
				int count = jsonArray.length();
				ArrayList<DevicelistInfo> tmpinfos = new ArrayList<DevicelistInfo>();
				for(int i=0;i<count;i++){
					try{
						devicelistInfo=(DevicelistInfo)DevicelistInfo.fromJSONObject(jsonArray.getJSONObject(i));
						tmpinfos.add(devicelistInfo);
					}catch(Exception ex){
						
					}
				}
				
				if(tmpinfos.size()>0){
					this.device_list = tmpinfos;
					
					for(int i=0;i<this.device_list.size();i++){
						
						// Every pass of this loop reads entry 0, so the result is always the first
						// device's values. If the nickname is empty, the title falls back to the
						// device name.
						this.bid=device_list.get(0).getBindId();
						this.did=device_list.get(0).getDeviceId();
						this.dnick=device_list.get(0).getDeviceNick();
						this.strtargetV=device_list.get(0).getDeviceS1();
                        if(dnick==null||dnick.equalsIgnoreCase("")){
                        	txttitle.setText(device_list.get(0).getDeviceName());
                        }else{
                        	txttitle.setText(dnick);
                        }

					}	
					getdevicedataByday(currenttime);
				}else{
					Toast toast = Toast.makeText(getApplicationContext(), "暂无数据", Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL,0,0);	
					toast.show();
				}
			}
		}else if(engine == this.getdevice_data_remoEngine){
			if(info.code.equalsIgnoreCase("0")){
				JSONArray  jsonArray = (JSONArray)info.optKeyValues.get("Result");
				int count = jsonArray.length();
				ArrayList<DevicedataInfo> tmpdeviceinfos = new ArrayList<DevicedataInfo>();
				for(int i=0;i<count;i++){
					try{
						devicedataInfo=(DevicedataInfo)DevicedataInfo.fromJSONObject(jsonArray.getJSONObject(i));
						tmpdeviceinfos.add(devicedataInfo);
					}catch(Exception ex){
						
					}
				}
				if(tmpdeviceinfos.size()>0){
					// Only the first record's values are copied into the display strings. The
					// steps go straight to the bar chart, while the pager reads the other strings
					// when it is rebuilt later.
					this.current_devicedata_list = tmpdeviceinfos;
					
					for(int i=0;i<this.current_devicedata_list.size();i++){
							
								
					}
					this.str_calories=(String.valueOf(current_devicedata_list.get(0).getCalories()));
					this.str_distances=(String.valueOf(current_devicedata_list.get(0).getDistances()));
					this.str_steps=(String.valueOf(current_devicedata_list.get(0).getSteps()));
					this.str_startdate=(String.valueOf(current_devicedata_list.get(0).getMeasureTime()));
					this.str_enddate=(String.valueOf(current_devicedata_list.get(0).getEnddt()));
					this.str_rice=(String.valueOf(current_devicedata_list.get(0).getRices()));
					
					txtmeal.setText(str_rice);
					mbarchart.setSteps(this.str_steps);
					
					getTotaltime();
				}else{
					// An empty reply for today triggers one retry for the previous day. The end is
					// set to that day plus one, giving a full-day range. The second empty reply
					// only shows "no data".
					if(yesterday){
						Toast toast = Toast.makeText(getApplicationContext(), "暂无数据", Toast.LENGTH_SHORT);
						toast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL,0,0);	
						toast.show();
					}else{
						currenttime=addTime(currenttime, -1);
						currenttime_now = addTime(currenttime, 1);
						yesterday=true;
						getdevicedataByday(currenttime);
					}
				}	
			}
		}else if(engine==this.gettotaltime_remoEngine){
			if(info.code.equalsIgnoreCase("0")){
				// The result is an integer. -1 means no value, which leaves the total-time text
				// empty.
				int  tmptimes = (Integer)info.optKeyValues.get("Result");
				if(tmptimes==-1){
					str_totaltimes="";
				}else{
					str_totaltimes=(String.valueOf(tmptimes));
				}
								
				getdevicedataTendays();
			}
   
		}else if(engine==this.getdevice_data_tendays_remoEngine){
			if(info.code.equalsIgnoreCase("0")){
				JSONArray  jsonArray = (JSONArray)info.optKeyValues.get("Result");
				int count = jsonArray.length();
				ArrayList<DevicedataInfo> tendays_devicedata = new ArrayList<DevicedataInfo>();
				for(int i=0;i<count;i++){
					try{
						devicedataInfo=(DevicedataInfo)DevicedataInfo.fromJSONObject(jsonArray.getJSONObject(i));
						tendays_devicedata.add(devicedataInfo);
					}catch(Exception ex){
						
					}
				}
				// Reset before the scan so a new load does not keep a maximum from an earlier one.
				// If the list is empty, the chain ends here and the bar chart is not refreshed.
				maxsteps_ed=0;
				if(tendays_devicedata.size()>0){
					this.tendays_devicedata_list = tendays_devicedata;
					this.tendays_steps = new ArrayList<Integer>();
					for(int i=0;i<this.tendays_devicedata_list.size();i++){
						this.str_tendays_steps=(String.valueOf(tendays_devicedata_list.get(i).getSteps()));
					    tendays_steps.add(Integer.parseInt(str_tendays_steps));
					    if(Integer.parseInt(str_tendays_steps)>maxsteps_ed){
					    	maxsteps_ed=Integer.parseInt(str_tendays_steps);
					    }
					}	
					// Rebuilds the pager first so the new line chart exists and has its maximum
					// before the points are handed to it.
					InitViewPager();
					mlinechart.setPointList(tendays_steps);
					
					// Requests the detailed records for the same range as the day query that
					// succeeded.
					getdevicedataBymin(currenttime,currenttime_now);//获取当天步数图表数据
				}
	
			}
		}else if(engine==this.getdevice_data_remoEngine_min){
			if(info.code.equalsIgnoreCase("0")){
				JSONArray  jsonArray = (JSONArray)info.optKeyValues.get("Result");
				int count = jsonArray.length();
				ArrayList<DevicedataInfo> all_devicedatainfos = new ArrayList<DevicedataInfo>();
				all_barchartinfos = new ArrayList<BarChartInfo>();
				for(int i=0;i<count;i++){
					try{
						devicedataInfo=(DevicedataInfo)DevicedataInfo.fromJSONObject(jsonArray.getJSONObject(i));
						all_devicedatainfos.add(devicedataInfo);
					}catch(Exception ex){
						
					}
				}
				maxsteps_ef=0;
				if(all_devicedatainfos.size()>0){
					this.all_devicedata_list = all_devicedatainfos;
					for(int i=0;i<this.all_devicedata_list.size();i++){
						// Assumes a "yyyy-MM-dd HH:mm..." layout of at least 16 characters.
						// Positions 5-10 give month-day, and 11-16 give hour:minute for the start
						// and end of each bar.
						strDateMD=String.valueOf(all_devicedata_list.get(i).getMeasureTime()).substring(5,10);
						startdate=String.valueOf(all_devicedata_list.get(i).getMeasureTime()).substring(11,16);
						enddate=String.valueOf(all_devicedata_list.get(i).getEnddt()).substring(11,16);
						score=all_devicedata_list.get(i).getSteps();
						mbarChartInfo=new BarChartInfo(startdate,enddate,score);
						all_barchartinfos.add(mbarChartInfo);
						if(score>maxsteps_ef){
							maxsteps_ef=score;
						}
						
					}
					// The old chart view is removed before InitBarChart inflates a new one, so the
					// container holds one chart at a time.
					mbarchartlay.removeAllViews();
					InitBarChart();
					mbarchart.setChartDataList(all_barchartinfos);
					mbarchart.setmaxSteps_EF(maxsteps_ef);
					
					mbarchartlay.addView(barchartview);
					
				}	
			}
		}
	}
	
	/**
	 * Shifts a date by i days. It reads year, month and day from fixed positions, so it works with
	 * both the text pattern and yyyy-MM-dd, and always returns yyyy-MM-dd. Calendar is lenient by
	 * default, so day 31 plus 1 rolls into the next month, and day 1 minus 1 rolls back into the
	 * previous one.
	 */
	protected String addTime(String day,int i){
		 SimpleDateFormat   sdf   =   new   SimpleDateFormat( "yyyy-MM-dd" );
         Calendar   c   =   Calendar.getInstance();
         c.set( Calendar.YEAR , Integer.parseInt(day.substring(0, 4)) );
         c.set( Calendar.MONTH , Integer.parseInt(day.substring(5,7))-1 );
         c.set( Calendar.DAY_OF_MONTH , Integer.parseInt(day.substring(8,10))+i );

         return sdf.format(c.getTime());

	}
	
    /**
     * Reads hour and minute from positions 11-13 and 14-16 of a date-time string, adds i minutes,
     * and returns HH:mm. Minutes past midnight wrap around; for example, 23:50 plus 15 gives
     * 00:05.
     */
    protected String addMin(String min,int i){
		 SimpleDateFormat   sdf   =   new   SimpleDateFormat( "HH:mm" );
         Calendar   c   =   Calendar.getInstance();
         int hours=Integer.parseInt(min.substring(11, 13));
         int ms=Integer.parseInt(min.substring(14, 16));
         c.set( Calendar.HOUR_OF_DAY , hours );
         c.set( Calendar.MINUTE , ms);
         c.add( Calendar.MINUTE , i );
         return sdf.format(c.getTime());
	}
	
	private class MyGestureListener extends GestureListener {
		
		public MyGestureListener(Context context) {
			super(context);
		}
		
		@Override
		public boolean left() {
			Log.e("test", "向左滑");
			// A left swipe moves the chart one day forward, from the date on the label. It
			// requests that day's records up to the next day, then updates the label.
			String time=addTime(txtchartMD.getText().toString(), 1);
			getdevicedataBymin(time,addTime(time, 1));
			txtchartMD.setText(time);
			return super.left();
		}
		
		@Override
		public boolean right() {
			Log.e("test", "向右滑");
			// A right swipe moves the chart one day back, the same way.
			String time=addTime(txtchartMD.getText().toString(), -1);
			getdevicedataBymin(time,addTime(time, 1));
			txtchartMD.setText(time);
			return super.right();
		}
	}


}
