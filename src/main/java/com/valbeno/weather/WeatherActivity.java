/*
 * Shows the weather for one city: today's conditions and the five days after it. onCreate reads
 * the saved city name and binds the views. It sets a day or night background and text colour, then
 * posts message 1 to mHander. That message starts GetWeatherInfoThread, which fetches into a fresh
 * WeatherInfo and posts its result code back as a message. On code 200 the handler stores the
 * result in info and fills the views through initViewValue. Tapping the city title opens
 * CityActivity; onActivityResult saves the chosen name, updates the shared weather manager,
 * reloads, and may update the application's stored position.
 */
package com.valbeno.weather;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valbeno.HCLoadingView;
import com.valbeno.HCResourceMngr;
import com.valbeno.HCWeatherMngr;
import com.valbeno.ValbeNoApplication;
import com.valbeno.R;
import com.valbeno.position.HCPositionInfo;
import com.valbeno.position.HCProvinceInfo;
import com.valbeno.position.PosDataList;
import com.valbeno.smartqa.SQAObject;

import java.util.Date;
import java.util.List;

public class WeatherActivity extends Activity {
    /**
     * Read by GetWeatherInfoThread at the moment it runs, so each fetch queries whatever name is
     * current then. It is assigned in onCreate and onActivityResult on the main thread.
     */
    private String cityName;
    private String cityCode;
    /**
     * Starts as an empty WeatherInfo and is replaced only by the 200 branch of mHander.
     * initViewValue reads indices 0 through 5 of getWeatherDes() and getTemps(), so a result
     * handed over by code 200 must hold at least six entries in each array.
     */
    private WeatherInfo info = new WeatherInfo();
    private ProgressDialog progressDialog;
    private CityDbService cityDbService;

    private LayoutInflater inflater;


    private RelativeLayout weather_rl_top_btn_back, weather_rl_loading;
    private TextView weather_top_tv_city;
    private Button weahter_top_btn_back;
    private TextView weather_current_tv_weatherDes, weather_current_tv_temp, weather_current_tv_week,
            weather_current_tv_date, weather_tv_caretips;
    private ListView weather_listview;

    private LinearLayout weather_ll_bg;

    /**
     * Today's icon, then one icon per forecast row; the suffix n is the number of days after today
     * shown in that row, matching the same suffix on the text fields below.
     */
    private ImageView weather_current_day_icon,
            weather_tl_tr_weather_icon1, weather_tl_tr_weather_icon2, weather_tl_tr_weather_icon3, weather_tl_tr_weather_icon4, weather_tl_tr_weather_icon5;
    private TextView weather_tl_tr_weatherDes1, weather_tl_tr_weatherDes2, weather_tl_tr_weatherDes3, weather_tl_tr_weatherDes4, weather_tl_tr_weatherDes5,
            weather_tl_tr_weather_temp1, weather_tl_tr_weather_temp2, weather_tl_tr_weather_temp3, weather_tl_tr_weather_temp4, weather_tl_tr_weather_temp5,
            weather_tl_tr_weather_week1, weather_tl_tr_weather_week2, weather_tl_tr_weather_week3, weather_tl_tr_weather_week4, weather_tl_tr_weather_week5,
            weather_tl_tr_weather_date1, weather_tl_tr_weather_date2, weather_tl_tr_weather_date3, weather_tl_tr_weather_date4, weather_tl_tr_weather_date5;

    private HCLoadingView loadingView;

    private ValbeNoApplication app = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Logs memory at start; the matching "[end]" call sits in onDestroy so the two readings
        // bracket this screen's lifetime.
        SQAObject.debugMemoryInfo("WeatherActivity[start]");
        // Android requires window features to be requested before setContentView adds content, so
        // these two calls cannot be swapped.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.weather);

        app = (ValbeNoApplication) getApplication();

        // 读取上次查询的城市名
        cityName = Utils.getCityNameBySPF(ValbeNoApplication.mContext);

        // 如果读取出来的城市名为空，默认置成南京
        if (cityName.equals("")) {
            cityName = "南京";
        }
        // Order matters: setOnClickListener and setWeatherBG use the fields that findViewById
        // assigns. Message 1 is posted last, so the handler finds the loading view already bound.
        findViewById();
        setOnClickListener();
        setWeatherBG();
        // sendEmptyMessage only queues the message on the main looper, so the loading view and the
        // fetch thread start after onCreate returns.
        mHander.sendEmptyMessage(1);
    }

    /**
     * 发送访问服务器请求的线程
     *
     * @description
     */
    private class GetWeatherInfoThread extends Thread {

        public GetWeatherInfoThread() {
        }

        public void run() {
            super.run();

            int ret;
            // This runs on a worker thread and fills its own result object, which is handed to the
            // UI with the 200 message, so the views are never bound to a half-filled result by
            // this path.
            WeatherInfo result = new WeatherInfo();
            // The return value picks the message: 200 sends the filled result, -1 sends a network
            // failure, and 0 sends an empty-data notice. Any other value sends nothing, so the
            // loading view stays in its loading state.
            ret = Utils.getWeatherInfoByJK(cityName, result);
            if (ret == 200) {
                // The result object rides in msg.obj, and case 200 casts it back to WeatherInfo on
                // the main thread.
                mHander.obtainMessage(200, result).sendToTarget();
            } else if (ret == -1) {
                mHander.sendEmptyMessage(-1);
            } else if (ret == 0) {
                mHander.sendEmptyMessage(0);
            }
        }
    }

    /**
     * Created on the main thread through the no-argument constructor, so it is bound to that
     * thread's looper. Every view update from the fetch therefore runs on the UI thread, and the
     * worker thread never touches views.
     */
    private Handler mHander = new Handler() {

        public void handleMessage(Message msg) {

            // Codes: 1 starts a fetch, 200 delivers a result, 0 means the data came back empty,
            // and -1 means the request failed. The codes 0, -1 and 200 are the worker's return
            // values passed through unchanged.
            switch (msg.what) {
                case 0:
                    // 联网获取结果为空
                    loadingView.showMessageInfo(getResources().getString(R.string.weather_data_null));
                    break;
                case 1:
                    // 联网获取信息
                    loadingView.show();
                    loadingView.showLoadingStatus();

                    // Each message 1 starts a new thread. Each thread fills its own result object,
                    // which replaces info on the main thread when its 200 message arrives.
                    new GetWeatherInfoThread().start();

                    break;
                case 200:
                    // 正确获取天气信息
                    info = (WeatherInfo) msg.obj;
                    initViewValue();

                    // The loading view is hidden only on success. Cases 0 and -1 leave it visible
                    // with a message, and its reload listener posts message 1 again.
                    loadingView.setVisibility(View.GONE);
                    break;
                case -1:
                    // 获取信息失败
                    loadingView.showNetworkInfo();
                    break;

            }
        }

    };

    protected void onStart() {
        super.onStart();

    }

    private void setOnClickListener() {
        // The touch listener returns false, so the same touch still reaches the click listener on
        // the next line and can finish the activity.
        weather_rl_top_btn_back.setOnTouchListener(new mTouchListener());
        weather_rl_top_btn_back.setOnClickListener(new mViewClickListener());
        weather_top_tv_city.setOnClickListener(new mViewClickListener());
    }

    private void findViewById() {
        weather_ll_bg = (LinearLayout) findViewById(R.id.weather_ll_bg);
        weather_rl_loading = (RelativeLayout) findViewById(R.id.weather_rl_loading);
        loadingView = (HCLoadingView) findViewById(R.id.weather_loading_status);
        // A reload from the loading view reposts message 1, so a retry takes exactly the same path
        // as the first load in onCreate.
        loadingView.registerReloadListener(new HCLoadingView.HCLoadingViewListener() {
            @Override
            public void onReload() {
                mHander.sendEmptyMessage(1);
            }
        });

        weahter_top_btn_back = (Button) findViewById(R.id.weahter_top_btn_back);
        weather_rl_top_btn_back = (RelativeLayout) findViewById(R.id.weather_rl_top_btn_back);
        weather_top_tv_city = (TextView) findViewById(R.id.weather_top_tv_city);
        weather_current_day_icon = (ImageView) findViewById(R.id.weather_current_day_icon);
        weather_current_tv_weatherDes = (TextView) findViewById(R.id.weather_current_tv_weatherDes);
        weather_current_tv_temp = (TextView) findViewById(R.id.weather_current_tv_temp);
        weather_current_tv_week = (TextView) findViewById(R.id.weather_current_tv_week);
        weather_current_tv_date = (TextView) findViewById(R.id.weather_current_tv_date);
        weather_tv_caretips = (TextView) findViewById(R.id.weather_tv_caretips);
        weather_tl_tr_weatherDes1 = (TextView) findViewById(R.id.weather_tl_tr_weatherDes1);
        weather_tl_tr_weatherDes2 = (TextView) findViewById(R.id.weather_tl_tr_weatherDes2);
        weather_tl_tr_weatherDes3 = (TextView) findViewById(R.id.weather_tl_tr_weatherDes3);
        weather_tl_tr_weatherDes4 = (TextView) findViewById(R.id.weather_tl_tr_weatherDes4);
        weather_tl_tr_weatherDes5 = (TextView) findViewById(R.id.weather_tl_tr_weatherDes5);

        weather_tl_tr_weather_icon1 = (ImageView) findViewById(R.id.weather_tl_tr_weather_icon1);
        weather_tl_tr_weather_icon2 = (ImageView) findViewById(R.id.weather_tl_tr_weather_icon2);
        weather_tl_tr_weather_icon3 = (ImageView) findViewById(R.id.weather_tl_tr_weather_icon3);
        weather_tl_tr_weather_icon4 = (ImageView) findViewById(R.id.weather_tl_tr_weather_icon4);
        weather_tl_tr_weather_icon5 = (ImageView) findViewById(R.id.weather_tl_tr_weather_icon5);

        weather_tl_tr_weather_temp1 = (TextView) findViewById(R.id.weather_tl_tr_weather_temp1);
        weather_tl_tr_weather_temp2 = (TextView) findViewById(R.id.weather_tl_tr_weather_temp2);
        weather_tl_tr_weather_temp3 = (TextView) findViewById(R.id.weather_tl_tr_weather_temp3);
        weather_tl_tr_weather_temp4 = (TextView) findViewById(R.id.weather_tl_tr_weather_temp4);
        weather_tl_tr_weather_temp5 = (TextView) findViewById(R.id.weather_tl_tr_weather_temp5);

        weather_tl_tr_weather_week1 = (TextView) findViewById(R.id.weather_tl_tr_weather_week1);
        weather_tl_tr_weather_week2 = (TextView) findViewById(R.id.weather_tl_tr_weather_week2);
        weather_tl_tr_weather_week3 = (TextView) findViewById(R.id.weather_tl_tr_weather_week3);
        weather_tl_tr_weather_week4 = (TextView) findViewById(R.id.weather_tl_tr_weather_week4);
        weather_tl_tr_weather_week5 = (TextView) findViewById(R.id.weather_tl_tr_weather_week5);

        weather_tl_tr_weather_date1 = (TextView) findViewById(R.id.weather_tl_tr_weather_date1);
        weather_tl_tr_weather_date2 = (TextView) findViewById(R.id.weather_tl_tr_weather_date2);
        weather_tl_tr_weather_date3 = (TextView) findViewById(R.id.weather_tl_tr_weather_date3);
        weather_tl_tr_weather_date4 = (TextView) findViewById(R.id.weather_tl_tr_weather_date4);
        weather_tl_tr_weather_date5 = (TextView) findViewById(R.id.weather_tl_tr_weather_date5);

        // 设置city显示文字
        if (!Utils.getCityNameBySPF(this).equals("")) {
            weather_top_tv_city.setText(Utils.getCityNameBySPF(this));
        } else {
            weather_top_tv_city.setText("南京");
        }

    }

    /**
     * 根据白天和晚上设置背景图片
     *
     * @description
     */
    private void setWeatherBG() {
        Date curDate = new Date(); // 当前日期
        Bitmap bitmap = null;
        // Only the exact daytime label from Utils.getDayOrNight selects the day image with black
        // text. Any other returned value falls to the night image with white text, keeping text
        // and background in contrast.
        if (Utils.getDayOrNight(this, curDate).equals("白天")) {
            bitmap = SQAObject.readBitMap(this, R.drawable.weather_day_bg);
            setTextViewColor(Color.BLACK);
        } else {
            bitmap = SQAObject.readBitMap(this, R.drawable.weather_night_bg);
            setTextViewColor(Color.WHITE);
        }
        // The decoded bitmap is wrapped in a BitmapDrawable and used as the background of the
        // whole screen layout.
        weather_ll_bg.setBackgroundDrawable(new BitmapDrawable(bitmap));
    }

    /**
     * 设置字体颜色
     *
     * @params: @param colorId
     * @description
     */
    private void setTextViewColor(int colorId) {
        // Despite the parameter name, this receives a colour value such as Color.BLACK and passes
        // it straight to setTextColor, not a resource id.
        weather_current_tv_weatherDes.setTextColor(colorId);
        weather_current_tv_temp.setTextColor(colorId);
        weather_current_tv_week.setTextColor(colorId);
        weather_current_tv_date.setTextColor(colorId);
        weather_tv_caretips.setTextColor(colorId);
        weather_tl_tr_weatherDes1.setTextColor(colorId);
        weather_tl_tr_weatherDes2.setTextColor(colorId);
        weather_tl_tr_weatherDes3.setTextColor(colorId);
        weather_tl_tr_weatherDes4.setTextColor(colorId);
        weather_tl_tr_weatherDes5.setTextColor(colorId);

        weather_tl_tr_weather_temp1.setTextColor(colorId);
        weather_tl_tr_weather_temp2.setTextColor(colorId);
        weather_tl_tr_weather_temp3.setTextColor(colorId);
        weather_tl_tr_weather_temp4.setTextColor(colorId);
        weather_tl_tr_weather_temp5.setTextColor(colorId);

        weather_tl_tr_weather_week1.setTextColor(colorId);
        weather_tl_tr_weather_week2.setTextColor(colorId);
        weather_tl_tr_weather_week3.setTextColor(colorId);
        weather_tl_tr_weather_week4.setTextColor(colorId);
        weather_tl_tr_weather_week5.setTextColor(colorId);

        weather_tl_tr_weather_date1.setTextColor(colorId);
        weather_tl_tr_weather_date2.setTextColor(colorId);
        weather_tl_tr_weather_date3.setTextColor(colorId);
        weather_tl_tr_weather_date4.setTextColor(colorId);
        weather_tl_tr_weather_date5.setTextColor(colorId);
    }

    /**
     * 初始化View的值
     *
     * @description
     */
    private void initViewValue() {
        // Index i of getWeatherDes() and getTemps() is paired with the date curDate plus i days,
        // so index 0 is today. Every icon uses the day or night state of the current time, not of
        // the day it shows.
        Date curDate = new Date(); // 当前日期
        Date thisDate;
        String date;
        String week;
        Bitmap iconBitmap;

        //当前天气
        thisDate = Utils.getDateAfter(curDate, 0);
        date = Utils.sdf.format(thisDate);
        week = Utils.getWeekOfDate(thisDate);
        // Utils.getWeatherIconResId maps a description plus the day or night label to a drawable
        // id, which SQAObject.readBitMap decodes into the bitmap shown.
        iconBitmap = SQAObject.readBitMap(this, Utils.getWeatherIconResId(info.getWeatherDes()[0], Utils.getDayOrNight(this, curDate)));
        weather_current_day_icon.setImageBitmap(iconBitmap);
        String current_weatherDes = info.getWeatherDes()[0];
        // Five-character descriptions get sizes 25 and 18, and six-character ones get 23 and 16.
        // Any other length keeps whatever size the views already have.
        if (current_weatherDes.length() == 5) {
            weather_current_tv_weatherDes.setTextSize(25);
            weather_current_tv_temp.setTextSize(18);
        } else if (current_weatherDes.length() == 6) {
            weather_current_tv_weatherDes.setTextSize(23);
            weather_current_tv_temp.setTextSize(16);
        }
        weather_current_tv_weatherDes.setText(current_weatherDes);
        // Today's temperature is shown as received, while each forecast row passes its temperature
        // through Utils.convertTemp first.
        weather_current_tv_temp.setText(info.getTemps()[0]);
        weather_current_tv_week.setText(week);
        weather_current_tv_date.setText(date);
        // The leading full-width space indents the care tip by one character.
        weather_tv_caretips.setText("　" + info.getMessage()[0]);


        //天气1
        thisDate = Utils.getDateAfter(curDate, 1);
        date = Utils.sdf.format(thisDate);
        week = Utils.getWeekOfDate(thisDate);
        iconBitmap = SQAObject.readBitMap(this, Utils.getWeatherIconResId(info.getWeatherDes()[1], Utils.getDayOrNight(this, curDate)));
        weather_tl_tr_weatherDes1.setText(info.getWeatherDes()[1]);
        weather_tl_tr_weather_icon1.setImageBitmap(iconBitmap);
        weather_tl_tr_weather_temp1.setText(Utils.convertTemp(info.getTemps()[1]));
        weather_tl_tr_weather_week1.setText(week);
        weather_tl_tr_weather_date1.setText(date);

        //天气2
        thisDate = Utils.getDateAfter(curDate, 2);
        date = Utils.sdf.format(thisDate);
        week = Utils.getWeekOfDate(thisDate);
        iconBitmap = SQAObject.readBitMap(this, Utils.getWeatherIconResId(info.getWeatherDes()[2], Utils.getDayOrNight(this, curDate)));
        weather_tl_tr_weatherDes2.setText(info.getWeatherDes()[2]);
        weather_tl_tr_weather_icon2.setImageBitmap(iconBitmap);
        weather_tl_tr_weather_temp2.setText(Utils.convertTemp(info.getTemps()[2]));
        weather_tl_tr_weather_week2.setText(week);
        weather_tl_tr_weather_date2.setText(date);

        //天气3
        thisDate = Utils.getDateAfter(curDate, 3);
        date = Utils.sdf.format(thisDate);
        week = Utils.getWeekOfDate(thisDate);
        iconBitmap = SQAObject.readBitMap(this, Utils.getWeatherIconResId(info.getWeatherDes()[3], Utils.getDayOrNight(this, curDate)));
        weather_tl_tr_weatherDes3.setText(info.getWeatherDes()[3]);
        weather_tl_tr_weather_icon3.setImageBitmap(iconBitmap);
        weather_tl_tr_weather_temp3.setText(Utils.convertTemp(info.getTemps()[3]));
        weather_tl_tr_weather_week3.setText(week);
        weather_tl_tr_weather_date3.setText(date);

        //天气4
        thisDate = Utils.getDateAfter(curDate, 4);
        date = Utils.sdf.format(thisDate);
        week = Utils.getWeekOfDate(thisDate);
        iconBitmap = SQAObject.readBitMap(this, Utils.getWeatherIconResId(info.getWeatherDes()[4], Utils.getDayOrNight(this, curDate)));
        weather_tl_tr_weatherDes4.setText(info.getWeatherDes()[4]);
        weather_tl_tr_weather_icon4.setImageBitmap(iconBitmap);
        weather_tl_tr_weather_temp4.setText(Utils.convertTemp(info.getTemps()[4]));
        weather_tl_tr_weather_week4.setText(week);
        weather_tl_tr_weather_date4.setText(date);

        //天气5
        thisDate = Utils.getDateAfter(curDate, 5);
        date = Utils.sdf.format(thisDate);
        week = Utils.getWeekOfDate(thisDate);
        iconBitmap = SQAObject.readBitMap(this, Utils.getWeatherIconResId(info.getWeatherDes()[5], Utils.getDayOrNight(this, curDate)));
        weather_tl_tr_weatherDes5.setText(info.getWeatherDes()[5]);
        weather_tl_tr_weather_icon5.setImageBitmap(iconBitmap);
        weather_tl_tr_weather_temp5.setText(Utils.convertTemp(info.getTemps()[5]));
        weather_tl_tr_weather_week5.setText(week);
        weather_tl_tr_weather_date5.setText(date);

    }

    /*******************************************************************************
     * 自定义持有对象 和 Adapter
     *
     * @description
     */
    class ViewHolder {
        ImageView weather_icon;
        TextView text_temp, text_weather_des, text_week, text_date;
    }

    /**
     * Supplies a fixed six rows, today plus five days, using the same index-to-date pairing as
     * initViewValue. Each row reads info directly, so a row redrawn after a refresh shows the
     * newest result.
     */
    private class MyAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Six matches the number of entries initViewValue reads; a result with fewer entries
            // would fail in getView at the missing index.
            return 6;
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A new row is inflated and its child views are looked up only once. The holder is
            // stored in the row's tag, so a recycled convertView skips the lookups.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = inflater.inflate(R.layout.weather_lv_item, null);
                holder.weather_icon = (ImageView) convertView.findViewById(R.id.weather_lv_item_icon);
                holder.text_temp = (TextView) convertView.findViewById(R.id.weather_lv_item_temp);
                holder.text_weather_des = (TextView) convertView.findViewById(R.id.weather_lv_item_desc);
                holder.text_week = (TextView) convertView.findViewById(R.id.weather_lv_item_week);
                holder.text_date = (TextView) convertView.findViewById(R.id.weather_lv_item_date);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            if (info != null) {
                Date curDate = new Date(); // 当前日期
                Date thisDate = Utils.getDateAfter(curDate, position);
                String date = Utils.sdf.format(thisDate);
                String week = Utils.getWeekOfDate(thisDate);

                // Unlike initViewValue, the row icon is set as a background resource straight from
                // the id, without decoding a bitmap.
                holder.weather_icon.setBackgroundResource(Utils.getWeatherIconResId(info.getWeatherDes()[position], Utils.getDayOrNight(getBaseContext(), curDate)));
                holder.text_temp.setText(info.getTemps()[position]);
                // Descriptions longer than four characters are drawn at size 14; shorter ones keep
                // the size from the item layout.
                if (info.getWeatherDes()[position].length() > 4) {
                    holder.text_weather_des.setTextSize(14);
                } else if (info.getWeatherDes()[position].length() > 6) {
                    holder.text_weather_des.setTextSize(11);
                }
                holder.text_weather_des.setText(info.getWeatherDes()[position]);
                holder.text_week.setText(week);
                holder.text_date.setText(date);
            }

            return convertView;
        }
    }

    /**
     * 这里处理返回码的int， 用于区分一些不同的选择城市的请求
     *
     * @params: @param requestCode
     * @params: @param resultCode
     * @params: @param data
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 0 is the one the city click passes to startActivityForResult. If the result
        // is not RESULT_OK, cityName keeps its previous value, and the block below still runs for
        // that unchanged name, saving it and fetching again.
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 0 && resultCode == Activity.RESULT_OK) {
            // The chosen name is taken from the "city_selected" extra of the returned intent.
            cityName = data.getStringExtra("city_selected");
        }

        if (cityName != null && !cityName.equals("")) {
            // 更新city的显示文字
            weather_top_tv_city.setText(cityName);

            // 存起来即将进行查询的天气城市名
            Utils.setCityNameBySPF(ValbeNoApplication.mContext, cityName);

            // The HCWeatherMngr singleton gets the new name and its own update request; this is
            // separate from this screen's fetch, which message 1 starts below.
            HCWeatherMngr.getSigleton().setCityName(cityName);
            HCWeatherMngr.getSigleton().updateWeatherInfo();

            mHander.sendEmptyMessage(1);

            // ValbeNoApplication.mPosInfo must be non-null here. The stored position is rewritten
            // only when the chosen city differs from its current name.
            if (!cityName.equals(ValbeNoApplication.mPosInfo.mCityName)) {
                updatePosInfoAction(cityName);
            }
        }
    }

    /**
     * The dialog is created once on first use and then reused. The isShowing check keeps repeated
     * calls from showing it again while it is already up.
     */
    private void showProgressDialog() {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setMessage("正在努力加载。。。");
        }
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    /**
     * progressDialog starts null and is assigned only in showProgressDialog, so that method must
     * have run before this one is called.
     */
    private void dismissProgressDialog() {
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    private void showToastMessage(String msg) {
        // Shows a long-duration toast using the base context rather than the activity.
        Toast.makeText(getBaseContext(), msg, Toast.LENGTH_LONG).show();
    }

    /*******************************************************************************
     * 自定义触屏Listener
     *
     * @description
     */
    private class mTouchListener implements View.OnTouchListener {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // The back button's background swaps on press and on release. Returning false leaves
            // the event unconsumed, so the click listener still receives it.
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                // 按下时切换为normal背景
                weahter_top_btn_back.setBackgroundResource(R.drawable.weather_top_btn_back_normal);
            } else if (event.getAction() == MotionEvent.ACTION_UP) {
                // 松开时切换为selected背景
                weahter_top_btn_back.setBackgroundResource(R.drawable.weather_top_btn_back_selected);
            }
            return false;
        }

    }

    /*******************************************************************************
     * 自定义点击Listener
     *
     * @description
     */
    private class mViewClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // Dispatches on the view id: the back layout closes this screen, and the city title
            // opens CityActivity with request code 0, the code onActivityResult checks.
            switch (v.getId()) {
                case R.id.weather_rl_top_btn_back:
                    finish();
                    break;
                case R.id.weather_top_tv_city:
                    Intent intent = new Intent(WeatherActivity.this, CityActivity.class);
                    startActivityForResult(intent, 0);
                    break;

                default:
                    break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // 移除未处理的消息
        mHander.removeCallbacksAndMessages(null);

        // Resources held for this activity are released through HCResourceMngr before the closing
        // memory log.
        HCResourceMngr.clearnResource(this);
        SQAObject.debugMemoryInfo("WeatherActivity[end]");
    }

    /*******************************************************************************
     * listview点击事件
     *
     * @description
     */
    private class mListViewClickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        }

    }

    /**
     * Scans every province's city list and compares names exactly. Each match stores the city id
     * and name in the application and replaces ValbeNoApplication.mPosInfo with a new
     * HCPositionInfo whose flag is false. The scan does not stop at a match, so if two provinces
     * list the same name, the later one wins. With no match, nothing changes.
     */
    private void updatePosInfoAction(String cityName) {
        List<HCProvinceInfo> posList = PosDataList.getSigleton().getPosList();
        for (int i = 0; i < posList.size(); i++) {
            List<HCPositionInfo> mCityList = posList.get(i).getCityList();

            for (int j = 0; j < mCityList.size(); j++) {
                if (mCityList.get(j).mCityName.equals(cityName)) {
                    // The id is stored as a string under "city_id", next to the name under
                    // "city_name".
                    app.setStringValue("city_id", String.valueOf(mCityList.get(j).mCityID));
                    app.setStringValue("city_name", mCityList.get(j).mCityName);

                    ValbeNoApplication.mPosInfo = new HCPositionInfo(mCityList.get(j).mCityID, mCityList.get(j).mCityName, false);
                }
            }
        }
    }
}
