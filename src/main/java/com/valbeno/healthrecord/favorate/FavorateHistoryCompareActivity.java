/*
 * Shows a user's stored history for a list of favourite health items: a list of item names, and
 * for the selected item either a grid of numeric readings with a line chart or a plain list of
 * text readings. Creation, a row tap, or a resume with the shared update flag set calls
 * getSingleItemData, which starts a request whose answer arrives in onHCHCRemoteEngineOK. That
 * callback fills valueItems, filters the numeric ones into validItems, builds chart axes from at
 * most the first twelve, and loads a chart-image URL into the WebView. bResume stays true while a
 * fetch is pending and blocks the edit button.
 */
package com.valbeno.healthrecord.favorate;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.valbeno.HCNavigationTitleView;
import com.valbeno.HCRemoteEngine;
import com.valbeno.HCVHAInfo;
import com.valbeno.HCRequestParam;
import com.valbeno.HCResponseInfo;
import com.valbeno.HCResponseParser;
import com.valbeno.ValbeNoApplication;
import com.valbeno.R;
import com.valbeno.smartqa.SQAObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.achartengine.GraphicalView;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FavorateHistoryCompareActivity extends Activity implements HCRemoteEngine.HCRemoteEngineListener
{
	
	private HCNavigationTitleView titleView = null;
	private MyGridView healthrecord_fav_histroy_compare_gv;
	private ScrollView mscrollview = null;
	private WebView mWebView;
	private MyLinearLayout healthrecord_fav_history_compare_ll1;
	private ListView historyrecord_fav_Item_history_lv, historyrecord_fav_history_compare_lv;
	private LinearLayout healthrecord_fav_history_compare_ll;

	private LinearLayout healthrecord_fav_history_compare_ll_ll;
	private LayoutInflater inflater;
    private AbstractDemoChart demoChart = new AbstractDemoChart();
    private ValbeNoApplication app = null;
	
    /**
     * Id, name and type of the item being fetched or shown; they are also handed to the edit
     * screen.
     */
    private int currentItemId;
    private String currentTitle;
    private int currentdatatype;
    /**
     * Account id from the launching intent as text; it is "0" when the extra is absent, and is
     * parsed back to an int for each request.
     */
    private String user_id = "";
    
    private boolean isCreate = false;
    /**
     * Starts true because onCreate fetches at once; only a successful response sets it false, and
     * a row tap or refresh sets it true again.
     */
    private boolean bResume = true;

	private HCRemoteEngine engine;
	private ArrayList<FavorateItem> items = new ArrayList<FavorateItem>();
	/**
	 * Item whose Type chooses the layout when a response arrives, and the one onResume fetches
	 * again.
	 */
	private FavorateItem curItem = null;
	/**
	 * Every record of the last response in server order; shared by the grid, the text list and the
	 * edit screen.
	 */
	private ArrayList<ValueItem> valueItems = new ArrayList<ValueItem>();
	/**
	 * Records of valueItems whose value parses as a double; only these are charted.
	 */
	private ArrayList<ValueItem> validItems = new ArrayList<ValueItem>();
	private MyListViewAdapter adapter = new MyListViewAdapter();
	private MyGridViewAdapter gridAdapter = new MyGridViewAdapter();
	private MyValueListViewAdapter listadapter = new MyValueListViewAdapter();
	/**
	 * Last tapped row, kept so its pressed state can be undone on the next tap.
	 */
	private View oldView = null;
	private GraphicalView graphicalView = null;
	private double[] xValue = null;
	private double[] yValue = null;
	/**
	 * Largest charted value; getChartValue picks its divisor from it.
	 */
	private double yMaxValue = 0;
	/**
	 * Raw and scaled maximum found by getChartValue; setXYAxesValue resets both to 0 so each
	 * chart's running maximum starts fresh.
	 */
	private double curMaxValue = 0;
	private double curYMaxPos = 0;
	/**
	 * Number of charted points: the count of validItems, capped at 12.
	 */
	private int times = 0;
	
	/**
	 * Cancels any request still running, then sends a JKDA_GetUserFavData call keyed by Uid and
	 * ItemId; the result comes back through this activity's HCRemoteEngineListener methods.
	 */
	private void getSingleItemData(int uid, int ItemId)
	{
		if (engine != null)
		{
			engine.cancel();
			engine = null;
		}
		HCRequestParam param = new HCRequestParam();
		param.addKeyValue("Uid", uid);
		param.addKeyValue("ItemId", ItemId);
		HCResponseParser parser = new HCResponseParser();
		engine = new HCRemoteEngine(this.getApplicationContext(), "JKDA_GetUserFavData", param, this, parser);
		engine.setInterfaceURL("https://records.service.example/services/app.ashx");
		engine.excute();
	}
	
	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		Intent it = getIntent();
		setContentView(R.layout.healthrecord_favorate_history_compare);
		inflater = LayoutInflater.from(this);

		// A fetch starts only when this list has entries; curItem and the current* fields are
		// taken from its first entry.
		items = it.getExtras().getParcelableArrayList("items");
		user_id = String.format("%s", it.getIntExtra("account_id", 0));
		if (items != null && items.size() > 0)
		{
			curItem = items.get(0);
		}
		// Views must be bound before titleView and the adapters are used below.
		this.findViewById();
		if (items.size() > 0)
		{
			currentItemId = items.get(0).ItemId;
			currentTitle = items.get(0).Name;
			currentdatatype = items.get(0).Type;
			titleView.setTitle(currentTitle);
			// Marks row 0 as selected so it is highlighted when the list first draws.
			adapter.setSelectodPosition(0);
			if (user_id != null && user_id.length() > 0)
			{
				titleView.showProgress(true);
				getSingleItemData(Integer.valueOf(user_id), currentItemId);
			}
		}
	}

	/**
	 * Binds the views and sets up the title buttons, row taps, backgrounds and WebView; it must
	 * run before anything touches titleView or the result views.
	 */
	private void findViewById()
	{
		titleView = (HCNavigationTitleView) findViewById(R.id.health_record_favorate_navigator_bar);
		titleView.showLeftButton(true);
		titleView.showRightButton(true);
		titleView.setLeftButtonParams(null, R.drawable.main_navigation_back_bg, 45);
		titleView.setRightButtonParams("编辑", R.drawable.find_medicine_top_sector_selector, 45);
		titleView.registerNavigationTitleListener(new HCNavigationTitleView.HCNavigationTitleViewListener()
		{

			@Override
			public void onTitleLeftButtonClick()
			{
				finish();
			}

			@Override
			public void OnTitleRightButtonClick()
			{
				// While a fetch is pending, a toast is shown instead of opening the editor with
				// incomplete values.
				if (bResume)
				{
					Toast.makeText(getApplicationContext(), "数据更新中，请稍候！", Toast.LENGTH_SHORT).show();
				}
				else
				{
					Intent it = new Intent(FavorateHistoryCompareActivity.this, FavorateHistoryEditActivity.class);
					it.putExtra("userid", user_id);
					// Passes every record, non-numeric ones included, not just validItems.
					it.putParcelableArrayListExtra("values", valueItems);
					it.putExtra("itemId", currentItemId);
					it.putExtra("title", currentTitle);
					it.putExtra("datatype", currentdatatype);
					it.setFlags(Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY);
					startActivity(it);

				}
			}
		});
		mscrollview = (ScrollView) findViewById(R.id.numlay);
		healthrecord_fav_history_compare_ll1 = (MyLinearLayout) findViewById(R.id.healthrecord_fav_history_compare_ll1);
		healthrecord_fav_histroy_compare_gv = (MyGridView) findViewById(R.id.healthrecord_fav_histroy_compare_gv);
		
		// A transparent selector hides the grid's press highlight.
		healthrecord_fav_histroy_compare_gv.setSelector(new ColorDrawable(Color.TRANSPARENT));
		healthrecord_fav_histroy_compare_gv.setVerticalScrollBarEnabled(false);
		
		
		historyrecord_fav_Item_history_lv = (ListView) findViewById(R.id.txtlist);
		historyrecord_fav_Item_history_lv.setVerticalScrollBarEnabled(false);
		historyrecord_fav_Item_history_lv.setSelected(false);
		
		historyrecord_fav_history_compare_lv = (ListView) findViewById(R.id.historyrecord_fav_history_compare_lv);
		historyrecord_fav_history_compare_lv.setAdapter(adapter);
		historyrecord_fav_history_compare_lv.setCacheColorHint(0);
		historyrecord_fav_history_compare_lv.setVerticalScrollBarEnabled(false);
		historyrecord_fav_history_compare_lv.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				if (oldView != null)
				{
					oldView.setPressed(false);
				}
				view.setPressed(true);
				oldView = view;
				curItem = items.get(position);
				titleView.showProgress(true);
				// All result views stay hidden until the response decides which ones fit the
				// item's type.
				historyrecord_fav_Item_history_lv.setVisibility(View.GONE);
				healthrecord_fav_history_compare_ll1.setVisibility(View.GONE);
				healthrecord_fav_histroy_compare_gv.setVisibility(View.GONE);
				mscrollview.setVisibility(View.GONE);
				bResume = true;
				currentItemId = items.get(position).ItemId;
				currentTitle = items.get(position).Name;
				currentdatatype = items.get(position).Type;
				adapter.notifyDataSetChanged();
				adapter.setSelectodPosition(position);
				if (items.size() > 0)
				{
					// Clearing valueItems makes the grid and text list report zero rows at once,
					// so old readings vanish before the new fetch ends.
					if (valueItems != null)
						valueItems.clear();
					getSingleItemData(Integer.valueOf(user_id), items.get(position).ItemId);
				}
			}

		});

		healthrecord_fav_history_compare_ll_ll = (LinearLayout) findViewById(R.id.healthrecord_fav_history_compare_ll_ll);
		Bitmap showbitmap_btn = SQAObject.readBitMap(this, R.drawable.healthrecord_fav_history_compare_lv_bg);
		BitmapDrawable bitmapDrawable = new BitmapDrawable(showbitmap_btn);
		healthrecord_fav_history_compare_ll_ll = (LinearLayout) findViewById(R.id.healthrecord_fav_history_compare_ll_ll);
		healthrecord_fav_history_compare_ll_ll.setBackgroundDrawable(bitmapDrawable);
		
		Bitmap creditsInfo_bg_bitmap = SQAObject.readBitMap(this, R.drawable.valbeno_login_bg);
		BitmapDrawable bgBitmapDrawable = new BitmapDrawable(creditsInfo_bg_bitmap);
		healthrecord_fav_history_compare_ll = (LinearLayout) findViewById(R.id.healthrecord_fav_history_compare_ll);
		healthrecord_fav_history_compare_ll.setBackgroundColor(Color.parseColor("#FFCC99"));

		mWebView = (WebView) findViewById(R.id.healthrecord_fav_compare_webview);
    	WebSettings webSettings = mWebView.getSettings();
    	// The chart is a remote image; a zero background colour and alpha let it sit on the
    	// layout's own colour.
    	webSettings.setJavaScriptEnabled(true);
    	webSettings.setBuiltInZoomControls(false);
    	mWebView.setInitialScale(100);
    	mWebView.setBackgroundColor(0);
    	mWebView.getBackground().setAlpha(0);
	}
	
	
	/**
	 * Divides each y value by a power of ten chosen from yMaxValue, so the largest scaled value is
	 * at most 100. For example, yMaxValue 250 gives divisor 10, so readings 120 and 250 become
	 * 12.0 and 25.0. Above 1,000,000 it hides the chart area, shows a toast and returns null, and
	 * no URL is built.
	 */
	private String getChartValue() {
		StringBuilder sBuilder = new StringBuilder();
		String result = null;
		double maxYvalue = 1;
		if (yMaxValue <= 100) {
			maxYvalue = 1;
		} else if (yMaxValue > 100 && yMaxValue <= 1000) {
			maxYvalue = 10;
		} else if (yMaxValue > 1000 && yMaxValue <= 10000) {
			maxYvalue = 100;
		} else if (yMaxValue > 10000 && yMaxValue <= 100000) {
			maxYvalue = 1000;
		} else if (yMaxValue > 100000 && yMaxValue <= 1000000) {
			maxYvalue = 10000;
		} else {
			Toast.makeText(getApplicationContext(), "数值过大", Toast.LENGTH_SHORT)
					.show();
			healthrecord_fav_history_compare_ll1.setVisibility(View.GONE);
			return result;
		}
		// The running maximum starts at 0, so if no value is above 0, curMaxValue and curYMaxPos
		// stay 0.
		for (int i = 0; i < yValue.length; i++) {
			if (curMaxValue < yValue[i]) {
				curMaxValue = yValue[i];
				curYMaxPos = yValue[i] / maxYvalue;
			}
		}
		// Joins the scaled values with commas and no trailing comma, e.g. "12.0,25.0".
		for (int i = 0; i < yValue.length; i++) {
			if (i == yValue.length - 1) {
				sBuilder.append(yValue[i] / maxYvalue);
			} else {
				sBuilder.append(yValue[i] / maxYvalue).append(",");

			}
		}
		Log.d("test getChartValue  ", sBuilder.toString());
		return sBuilder.toString();
	}
	
	/**
	 * Builds x-axis labels numbered from 1, e.g. times 3 gives "|1|2|3|"; times 0 gives an empty
	 * string.
	 */
	private String getTimesValue() {
		StringBuilder sBuilder = new StringBuilder();
		for (int i = 1; i <= times; i++) {
			if (i == times) {
				sBuilder.append("|").append(i).append("|");
			} else {
				sBuilder.append("|").append(i);
			}
		}
		Log.d("test getChartValue ", sBuilder.toString());
		return sBuilder.toString();
	}
	
	/**
	 * One marker per point: shape "o", colour, series 0, point index and size 10. For example,
	 * times 2 gives "o,FF9900,0,0.0,10.0|o,FF9900,0,1.0,10.0".
	 */
	private String getPonitValue() {
		StringBuilder sBuilder = new StringBuilder();
		for (int i = 0; i < times; i++) {
			if (i == times - 1) {
				sBuilder.append("o,FF9900,0,").append(Float.valueOf(i))
						.append(",10.0");
			} else {
				sBuilder.append("o,FF9900,0,").append(Float.valueOf(i))
						.append(",10.0").append("|");
			}
		}
		return sBuilder.toString();
	}
	/**
	 * Chart size is two thirds of the screen width by 35% of its height, each truncated to an int
	 * and joined as "WxH".
	 */
	private String getSizeValue() {
		StringBuilder sBuilder = new StringBuilder();
		Display display = getWindowManager().getDefaultDisplay();
		final int width = display.getWidth();// 获取了屏幕宽度和高度
		final int height = display.getHeight();
		Log.d("screen size", width + " x " + height);
		sBuilder.append((int) (width * 0.6666666666666666)).append("x")
				.append((int) (height * 0.35));
		return sBuilder.toString();
	}
	/**
	 * Assembles a line-chart URL from the scaled data, markers, size and axis labels; it returns
	 * null when getChartValue does.
	 */
	private String getChartViewUrl() {
		String result = null;
		StringBuilder sBuilder = new StringBuilder();
		String charValue = getChartValue();
		if (charValue == null) {
		} else {
			sBuilder.append("https://chart.apis.google.com/chart?cht=lc");
			sBuilder.append("&chs="+getSizeValue());
			sBuilder.append("&chd=t:" + charValue);
			sBuilder.append("&chf=bg,s,FFCC99");
			sBuilder.append("&chm=" + getPonitValue());
			sBuilder.append("&chxt=x,y");
			sBuilder.append("&chg=10,10");
			// times is capped at 12, so this branch means exactly twelve points and uses fixed
			// labels 1 to 12.
			if (times >= 12) {
				// The y-axis label is placed at the scaled maximum, held to 100, the top of the
				// scaled data range.
				if(curYMaxPos>100){
					sBuilder.append("&chxp=1,0,").append(100);
				}else{
					sBuilder.append("&chxp=1,0,").append(curYMaxPos);	
				}
				sBuilder.append("&chxl=0:|1|2|3|4|5|6|7|8|9|10|11|12|1:||")
						.append(curMaxValue);
			} else {
				if(curYMaxPos >100){
					sBuilder.append("&chxp=1,0,").append(100);
				}else{
					sBuilder.append("&chxp=1,0,").append(curYMaxPos);
				}
				// The y-axis labels are empty at 0 and the raw maximum at curYMaxPos; e.g. three
				// points with maximum 250 give "&chxl=0:|1|2|3|1:||250.0".
				sBuilder.append("&chxl=0:").append(getTimesValue())
						.append("1:||").append(curMaxValue);
			}
			Log.d("test getChartViewUrl ", sBuilder.toString());
			result = sBuilder.toString();
		}
		return result;
	}
	@Override
	protected void onNewIntent(Intent intent)
	{
		super.onNewIntent(intent);
		// Later getIntent calls see the newest intent; items and user_id were read in onCreate and
		// are not read again here.
		setIntent(intent);
	}

	/**
	 * When ValbeNoApplication.mUpdateType is 1, the flag is reset to 0 and the current item's
	 * history is fetched again. Otherwise the screen keeps what it has.
	 */
	@Override
	protected void onResume()
	{
		super.onResume();
		if (ValbeNoApplication.mUpdateType == 1)
		{
			adapter.notifyDataSetChanged();
			ValbeNoApplication.mUpdateType = 0;
			bResume = true;
			titleView.showProgress(true);
			historyrecord_fav_Item_history_lv.setVisibility(View.GONE);
			healthrecord_fav_history_compare_ll1.setVisibility(View.GONE);
			healthrecord_fav_histroy_compare_gv.setVisibility(View.GONE);
			mscrollview.setVisibility(View.GONE);
			if (items.size() > 0)
			{
				// Uses curItem, the last tapped row, so the item on screen is the one reloaded.
				currentItemId = curItem.ItemId;
				currentTitle = curItem.Name;
				currentdatatype = curItem.Type;
				titleView.setTitle(currentTitle);
				if (user_id != null && user_id.length() > 0)
				{
					getSingleItemData(Integer.valueOf(user_id), currentItemId);
				}
			}
		}
	}

	
	//value item is string.
	private void parseHistoryValueInfo(JSONArray jsons)
	{
		try
		{
			for (int i = 0; i < jsons.length(); i++)
			{
				JSONObject jobj = jsons.getJSONObject(i);
				ValueItem item = new ValueItem();
				item.id = jobj.getInt("ID");
				item.value = jobj.getString("Val");
				item.date = castDateStyle(jobj.getString("Dt"));
				valueItems.add(item);
			}
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
	}
	
	
	/**
	 * Sets x to 1..times and y to the first times entries of validItems, parsed as doubles, then
	 * finds the largest y.
	 */
	private void setXYAxesValue(int times)
	{
		xValue = new double[times];
		yValue = new double[times];
		try
		{
			for (int i = 0; i < times; i++)
			{
				xValue[i] = (i + 1);
			}

			List<ValueItem> tempList;
			if (times > 12)
			{
				tempList = validItems.subList(0, times - 1);
			}
			else
			{
				tempList = validItems;
			}
			for (int i = 0; i < times; i++)
			{
				yValue[i] = Double.valueOf(tempList.get(i).value);
			}

			int len = yValue.length;
			double[] tempYValue = new double[len];
			for (int i = 0; i < len; i++)
			{
				tempYValue[i] = yValue[i];
			}

			// The sort works on a copy so yValue keeps response order for the chart; the last
			// sorted element is the maximum.
			Arrays.sort(tempYValue);
			yMaxValue = tempYValue[times - 1];
			curMaxValue = 0;
			curYMaxPos = 0;
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	/**
	 * Keeps the text before the first space, parses it as year, month and day with Chinese
	 * markers, and returns "MM-dd"; month 5, day 7 gives "05-07".
	 */
	private String castDateStyle(String str)
	{
		String[] temp = str.split(" ");
		StringBuilder sb = new StringBuilder();
		sb.append(temp[0]);
		SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy年MM月dd日");
		SimpleDateFormat sdf2 = new SimpleDateFormat("MM-dd");
		Date date = null;
		try
		{
			date = sdf1.parse(sb.toString());
		}
		catch (ParseException e)
		{
			e.printStackTrace();
		}
		return sdf2.format(date);
	}

	/**
	 * One grid cell per record of valueItems, showing its date and value; the cell's EditText is
	 * always hidden here.
	 */
	private class MyGridViewAdapter extends BaseAdapter
	{
		
		@Override
		public int getCount()
		{
			return valueItems.size();
		}
		
		@Override
		public Object getItem(int position)
		{
			// Returns the position itself rather than the record; the adapters read the lists by
			// position directly.
			return position;
		}
		
		@Override
		public long getItemId(int position)
		{
			return position;
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			ViewHolder holder = null;
			if (convertView == null)
			{
				holder = new ViewHolder();
				convertView = inflater.inflate(R.layout.healthrecord_fav_history_compare_gv_item, null);
				holder.time = (TextView) convertView.findViewById(R.id.healthrecord_fav_history_compare_gv_item_time);
				holder.showValue = (TextView) convertView.findViewById(R.id.healthrecord_fav_history_compare_gv_item_value);
				holder.editvalue = (EditText) convertView.findViewById(R.id.healthrecord_fav_history_compare_gv_item_edit_value);
				
				convertView.setTag(holder);
			}
			else
			{
				holder = (ViewHolder) convertView.getTag();
			}
			holder.showValue.setSelected(true);
			holder.showValue.setVisibility(View.VISIBLE);
			holder.editvalue.setVisibility(View.GONE);
			if (valueItems != null && valueItems.size() > 0)
			{
				
				holder.time.setText(valueItems.get(position).date);
				holder.showValue.setText(valueItems.get(position).value);
			}
			return convertView;
		}
		
		class ViewHolder
		{
			TextView time;
			TextView showValue;
			EditText editvalue;
		}
	}

	@Override
	public void onHCRemoteEngineStart(HCRemoteEngine in_engine)
	{
	}

	/**
	 * A failure only hides the spinner; bResume keeps its value, so the edit button goes on
	 * showing the wait toast until a later fetch succeeds.
	 */
	@Override
	public void onHCRemoteEngineFalied(HCRemoteEngine in_engine, HCRemoteEngine.HCRemoteEngineError error)
	{
		titleView.showProgress(false);
	}

	public boolean isEnabled(int position)
	{
		return false;
	}

	/**
	 * Copies into validItems each record whose value is non-empty and parses as a double. For
	 * example, "5.6" is kept, while "abc" is logged and skipped. The caller clears validItems
	 * first.
	 */
	private void parseValueItems()
	{
		for (int i = 0; i < valueItems.size(); i++)
		{
			if (valueItems.get(i).value == null || valueItems.get(i).value.length() <= 0)
			{
				continue;
			}
			else
			{
				try
				{
					Double.valueOf(valueItems.get(i).value);
					validItems.add(valueItems.get(i));
				}
				catch (Exception e)
				{
					Log.d("except invalid value:", "value == " + valueItems.get(i).value);
					continue;
				}
			}
		}
	}

	/**
	 * Any code other than "0" only hides the spinner and clears bResume, and the result views stay
	 * hidden.
	 */
	@Override
	public void onHCHCRemoteEngineOK(HCRemoteEngine in_engine, HCResponseInfo respone)
	{
		titleView.showProgress(false);
		bResume = false;
		if (respone.code.equals("0"))
		{
			if (valueItems.size() > 0)
			{
				valueItems.clear();
			}
			if (validItems.size() > 0)
			{
				validItems.clear();
			}
			// The "Result" entry is expected to be a JSONArray of ID, Val and Dt records.
			JSONArray jsonArray = (JSONArray) respone.optKeyValues.get("Result");
			parseHistoryValueInfo(jsonArray);

			healthrecord_fav_histroy_compare_gv.setAdapter(gridAdapter);
			titleView.setTitle(currentTitle);
			listadapter.notifyDataSetChanged();
			if (valueItems.size() > 0)
			{
				// validItems is filled only in this branch, so items of any other type never get a
				// chart.
				if (curItem.Type == 1)  //is digit
				{
					parseValueItems();
					
					mscrollview.setVisibility(View.VISIBLE);
					healthrecord_fav_histroy_compare_gv.setVisibility(View.VISIBLE);
					historyrecord_fav_Item_history_lv.setVisibility(View.GONE);

				}
				else
				{
					healthrecord_fav_history_compare_ll1.setVisibility(View.GONE);
					healthrecord_fav_histroy_compare_gv.setVisibility(View.GONE);
					mscrollview.setVisibility(View.GONE);
					historyrecord_fav_Item_history_lv.setVisibility(View.VISIBLE);
					historyrecord_fav_Item_history_lv.setAdapter(listadapter);
					listadapter.notifyDataSetChanged();
				}

				if (validItems.size() > 0)
				{
					// At most the first 12 numeric records are charted.
					if (validItems.size() >= 12)
					{
						times = 12;
					}
					else
					{
						times = validItems.size();
					}
					setXYAxesValue(times);
					String charUrl = getChartViewUrl();
					if(charUrl!=null){
						mWebView.loadUrl(charUrl);
					}
					healthrecord_fav_history_compare_ll1.setVisibility(View.VISIBLE);
				}
				else
				{
					healthrecord_fav_history_compare_ll1.setVisibility(View.GONE);
				}
			}
			else
			{
				Toast.makeText(getApplicationContext(), "尚未添加数据", Toast.LENGTH_SHORT).show();
				healthrecord_fav_history_compare_ll1.setVisibility(View.GONE);
				healthrecord_fav_histroy_compare_gv.setVisibility(View.GONE);
				mscrollview.setVisibility(View.GONE);
				historyrecord_fav_Item_history_lv.setVisibility(View.GONE);
			}

		}
	}
	
	/**
	 * Left-hand list of item names; the row at selectedPos gets a light highlight, and all other
	 * rows are transparent.
	 */
	private class MyListViewAdapter extends BaseAdapter
	{
		int selectedPos = -1;

		public void setSelectodPosition(int pos)
		{
			selectedPos = pos;
		}

		@Override
		public int getCount()
		{
			return items.size();
		}

		@Override
		public Object getItem(int position)
		{
			return position;
		}

		@Override
		public long getItemId(int position)
		{
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			ViewHolder holder = null;
			if (convertView == null)
			{
				holder = new ViewHolder();
				convertView = inflater.inflate(R.layout.healthrecord_fav_history_compare_lv_item, null);
				holder.text = (TextView) convertView.findViewById(R.id.healthrecord_fav_history_compare_lv_item_text);
				convertView.setTag(holder);
			}
			else
			{
				holder = (ViewHolder) convertView.getTag();
			}
			holder.text.setSelected(true);
			if (items.size() > 0)
			{
				holder.text.setText(items.get(position).Name);
			}

			if (selectedPos == position)
			{
				convertView.setBackgroundColor(Color.parseColor("#FFE4B3"));
			}
			else
			{
				convertView.setBackgroundColor(Color.TRANSPARENT);
			}

			// When isCreate is set, row 0 is highlighted on its next draw and the flag is cleared,
			// so this happens once.
			if (isCreate&& position == 0)
			{
				convertView.setBackgroundColor(Color.parseColor("#FFE4B3"));
				isCreate = false;
			}
			return convertView;
		}

		class ViewHolder
		{
			TextView text;
		}
	}
	
	/**
	 * List used for non-numeric item types, with one row per record showing its date and value in
	 * 17-point text.
	 */
	private class MyValueListViewAdapter extends BaseAdapter
	{

		@Override
		public int getCount()
		{
			return valueItems.size();
		}

		@Override
		public Object getItem(int position)
		{
			return position;
		}

		@Override
		public long getItemId(int position)
		{
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			ViewHolder holder = null;
			if (convertView == null)
			{
				holder = new ViewHolder();
				convertView = inflater.inflate(R.layout.healthrecord_favorate_txtcompare, null);
				holder.time = (TextView) convertView.findViewById(R.id.compare_item_time);
				holder.time.setTextSize(17f);
				holder.showValue = (TextView) convertView.findViewById(R.id.compare_item_name);
				holder.showValue.setTextSize(17f);
				
				convertView.setTag(holder);
			}
			else
			{
				holder = (ViewHolder) convertView.getTag();
			}
			holder.showValue.setSelected(false);
			if (valueItems != null && valueItems.size() > 0)
			{
				
				holder.time.setText(valueItems.get(position).date);
				holder.showValue.setText(valueItems.get(position).value);
			}
			return convertView;
		}

		class ViewHolder
		{
			TextView time;
			TextView showValue;
		}
	}
	@Override
	public void onVHARemoteEngineOK(HCRemoteEngine engine, HCVHAInfo info) {
	}
}
