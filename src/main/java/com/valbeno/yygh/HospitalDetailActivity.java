/*
 * Shows the details of one hospital chosen from a list. onCreate reads the hospital's code, name,
 * phone, address, city code, level and map position from the launching Intent, binds the layout's
 * views, and asks HealthReserveRemoteEngine for the detail record. The success callback fills the
 * views through setHospitalDetailData, and the failure callback switches the loading view to its
 * network state. A second path runs through Handler message codes: worker threads fetch the
 * hospital info and photo, then post result codes so HandleDataEvent updates views on the main
 * thread. Touches on the phone and mobile rows recolour them and, on release, either dial or open
 * SectorActivity.
 */
package com.valbeno.yygh;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valbeno.HCLoadingView;
import com.valbeno.HCNavigationTitleView;
import com.valbeno.HCResourceMngr;
import com.valbeno.R;
import com.valbeno.imagecache.SimpleImageLoader;
import com.valbeno.remotengine.ValbeNoRemoteEngine;
import com.valbeno.smartqa.SQAObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * @ClassName: HospitalDetailActivity
 * @Description: 从医院列表点击某个医院后跳转到医院详情界面
 * 医院简介、电话、图片等信息展示
 */
public class HospitalDetailActivity extends Activity implements HCLoadingView.HCLoadingViewListener, HCNavigationTitleView.HCNavigationTitleViewListener, HealthReserveRemoteEngineListener, View.OnTouchListener {
    private static final String TAG = "FindHospitalDetailActivity";

    /**
     * Opens an HTTP connection, reads the whole body through readStream and decodes it with
     * BitmapFactory. Every exception is caught and printed, so an unparsable URL, a failed connect
     * or read, or bytes that are not an image all give null. The network I/O is synchronous, which
     * is why HospitalImageGetThread calls it off the main thread.
     */
    public static Bitmap getHttpBitmap(String url) {
        URL myFileUrl = null;
        Bitmap bitmap = null;

        try {
            myFileUrl = new URL(url);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }

        try {
            HttpURLConnection conn = (HttpURLConnection) myFileUrl.openConnection();
            // With HttpURLConnection a timeout of zero means no connect timeout, so the calling
            // thread can wait indefinitely for the server.
            conn.setConnectTimeout(0);
            conn.setDoInput(true);
            conn.connect();
            InputStream is = conn.getInputStream();

            byte[] data = readStream(is);
            if (data != null) {
                bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
            }
            is.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * Copies the stream into memory in chunks of up to 1024 bytes until read returns -1, then
     * closes both streams. An empty stream gives a zero-length array, not null, and any read error
     * propagates to the caller.
     */
    public static byte[] readStream(InputStream inStream) throws Exception {
        ByteArrayOutputStream outSteam = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int len = -1;
        while ((len = inStream.read(buffer)) != -1) {
            outSteam.write(buffer, 0, len);
        }
        outSteam.close();
        inStream.close();
        return outSteam.toByteArray();
    }

    /**
     * These are Message.what codes for m_handler. A REQ code starts work, and an OK or FAIL code
     * reports a worker thread's result back to HandleDataEvent on the main thread. The six values
     * must stay distinct for the switch to tell them apart.
     */
    private final int HOSPITAL_IMG_GET_REQ = 12;
    private final int HOSPITAL_IMG_GET_OK = 13;
    private final int HOSPITAL_IMG_GET_FAIL = 14;

    private final int HOSPITAL_INFO_GET_REQ = 15;
    private final int HOSPITAL_INFO_GET_OK = 16;
    private final int HOSPITAL_INFO_GET_FAIL = 17;

    /**
     * Downloads the hospital photo off the main thread into the activity's shared mBitmap field,
     * then posts HOSPITAL_IMG_GET_OK or HOSPITAL_IMG_GET_FAIL depending on whether decoding
     * produced a bitmap.
     */
    private class HospitalImageGetThread extends Thread {
        private String m_imgurl = "";

        // 构造函数
        public HospitalImageGetThread(String url) {
            m_imgurl = url;
        }

        // 重写run函数
        public void run() {
            // mBitmap is written before sendMessage, so by the time the main thread handles the OK
            // code the bitmap is already in place for setImageBitmap.
            mBitmap = getHttpBitmap(m_imgurl);
            Message msg = m_handler.obtainMessage();
            if (mBitmap != null) {
                msg.what = HOSPITAL_IMG_GET_OK;
            } else {
                msg.what = HOSPITAL_IMG_GET_FAIL;
            }

            m_handler.sendMessage(msg);
        }
    }

    /**
     * ValbeNoRemoteEngine.getHospitalInfo fills m_hospital_info in place, and only the result code
     * is posted. The main thread then reads the filled object when it handles
     * HOSPITAL_INFO_GET_OK.
     */
    private class HospitalInfoGetThread extends Thread {
        private String m_hospitalCode = "";

        public HospitalInfoGetThread(String hospitalCode) {
            m_hospitalCode = hospitalCode;
        }

        public void run() {
            ValbeNoRemoteEngine.RESULT_CODE ret_code = ValbeNoRemoteEngine.getHospitalInfo(m_hospitalCode, m_hospital_info);
            if (ret_code == ValbeNoRemoteEngine.RESULT_CODE.RESULT_CODE_OK) {
                m_handler.sendEmptyMessage(HOSPITAL_INFO_GET_OK);
            } else {
                m_handler.sendEmptyMessage(HOSPITAL_INFO_GET_FAIL);
            }
        }
    }

    /**
     * Read from the Intent extra "medical_position" (0 when absent) and forwarded unchanged to
     * BDMapInfoActivity by OnMapHospital.
     */
    private int medicalPosition;
    /**
     * 电话图标
     */
    private ImageView imgPhone;
    /**
     * 手机图标
     */
    private ImageView imgMobile;
    /**
     * 电话行
     */
    private RelativeLayout rlPhone;
    /**
     * 手机行
     */
    private RelativeLayout rlMobile;
    private TextView tvPhone;
    private TextView tvMobile;
    /**
     * 医院图片
     */
    private ImageView imgHospital;
    /**
     * 医院名称
     */
    private TextView tvHosName;
    /**
     * 医院级别
     */
    private TextView tvHosLevel;
    /**
     * 医院电话
     */
    private TextView tvTel;
    /**
     * 医院地址
     */
    private TextView tvAddr;
    /**
     * 公交路线
     */
    private TextView tvBusline;
    /**
     * 医院简介
     */
    private TextView tvHosInfo;

    private TextView tvTitle;

    /**
     * Forwards every message to HandleDataEvent. As a field initializer with the no-argument
     * Handler constructor, it binds to the Looper of the thread creating the activity, the main
     * thread, so worker-thread results are handled where views may be touched.
     */
    private class DataGetEventHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            HandleDataEvent(msg);
        }
    }

    private Button m_bt_general = null;
    private Button m_btn_bac = null;
    private DataGetEventHandler m_handler = new DataGetEventHandler();
    private String m_str_hospital_code = "";
    private String m_str_hospital_name = "";
    private String m_str_hospital_intro = "";
    private String m_str_hospital_tel = "";
    private String m_str_hospital_address = "";
    private HealthReserveRemoteEngine remote_engine = null;
    private ProgressDialog m_dialog = null;
    private HospitalImageGetThread m_hospitalImg_thread = null;
    private HospitalInfoGetThread m_hospitalInfo_thread = null;
    private String m_str_hospitalImgUrl = "";
    private String m_hospitalCode = "";
    private String m_str_city_code = "";
    private String m_str_hospital_level = "";
    private ImageView mHospitalImgView = null;
    /**
     * Shared between HospitalImageGetThread, which assigns it, and HandleDataEvent, which shows it
     * after the OK message.
     */
    private Bitmap mBitmap;
    /**
     * Filled in place by HospitalInfoGetThread. Its m_hos_photourl becomes the URL for the image
     * request.
     */
    private HospitalBriefInfoR m_hospital_info = new HospitalBriefInfoR();
    private HCLoadingView loading_v = null;
    private Message msg = null;
    private HCNavigationTitleView navigation_bar = null;

    /**
     * Runs on the main thread as a small chain. INFO_GET_REQ shows the loading view and starts the
     * info thread. INFO_GET_OK hides it, copies the photo URL and posts IMG_GET_REQ, which starts
     * the image thread. IMG_GET_OK or IMG_GET_FAIL then sets the photo or a placeholder. Each
     * result clears its thread field, and unknown codes are ignored.
     */
    void HandleDataEvent(Message msg) {
        switch (msg.what) {
            case HOSPITAL_IMG_GET_REQ: {
                String strImgUrl = m_str_hospitalImgUrl;
                m_hospitalImg_thread = new HospitalImageGetThread(strImgUrl);
                m_hospitalImg_thread.start();
            }
            break;
            case HOSPITAL_IMG_GET_OK: {
                m_hospitalImg_thread = null;
                mHospitalImgView.setImageBitmap(mBitmap);
            }
            break;
            case HOSPITAL_IMG_GET_FAIL: {
                m_hospitalImg_thread = null;
                mHospitalImgView.setImageResource(R.drawable.reserve_none_hospital);
            }
            break;

            case HOSPITAL_INFO_GET_REQ: {
                loading_v.show();
                loading_v.showLoadingStatus();
                m_hospitalInfo_thread = new HospitalInfoGetThread(m_str_hospital_code);
                m_hospitalInfo_thread.start();
            }
            break;
            case HOSPITAL_INFO_GET_OK: {
                loading_v.hide();
                m_hospitalInfo_thread = null;
                if ((m_hospital_info.m_hos_summary.equalsIgnoreCase("")) == false) {
                }
                m_str_hospitalImgUrl = m_hospital_info.m_hos_photourl;
                // Posting the request instead of starting the thread here lets it run as a
                // separate message after this case has finished.
                m_handler.sendEmptyMessage(HOSPITAL_IMG_GET_REQ);
            }
            break;
            case HOSPITAL_INFO_GET_FAIL: {
                loading_v.hide();
                m_hospitalInfo_thread = null;
                // With no info there is no photo URL, so the placeholder drawable is shown
                // straight away.
                mHospitalImgView.setImageResource(R.drawable.reserve_none_hospital);
            }
            break;
            default:
                break;
        }
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d(TAG, "onCreate call");
        //Intent得到启动Activity
        Intent intent = getIntent();

        // getStringExtra returns null for a missing key and getIntExtra returns the default, so
        // absent extras leave null fields rather than reaching the catch. The catch resets the
        // strings to empty only if reading throws.
        try {
            //从Intent获取医院的基本信息
            m_str_hospital_code = intent.getStringExtra("code");
            m_str_hospital_name = intent.getStringExtra("name");
            m_str_hospital_tel = intent.getStringExtra("tel");
            m_str_hospital_address = intent.getStringExtra("address");
            m_str_city_code = intent.getStringExtra("cityCode");
            medicalPosition = intent.getIntExtra("medical_position", 0);
            m_str_hospital_level = intent.getStringExtra("level");
        } catch (Exception e) {
            m_str_hospital_code = "";
            m_str_hospital_name = "";
            m_str_hospital_tel = "";
            m_str_hospital_address = "";
            m_str_city_code = "";
            m_str_hospital_level = "";
        }
        SQAObject.debugMemoryInfo("HospitalDetailActivity[begin]");
        // Android requires requestWindowFeature before setContentView; calling it afterwards
        // throws.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.reserve_hospital_detail);
        //初始化导航栏
        navigation_bar = (HCNavigationTitleView) this.findViewById(R.id.reserve_hospitaldetail_navigator_bar);
        navigation_bar.setLeftButtonParams(null, R.drawable.main_navigation_back_n, 45);
        navigation_bar.registerNavigationTitleListener(this);
        navigation_bar.showLeftButton(true);
        tvTitle = (TextView) findViewById(R.id.sqa_navigation_title);
        // The title shows the name passed in the Intent before any detail record arrives.
        tvTitle.setText(m_str_hospital_name);
        //loading 视图
        loading_v = (HCLoadingView) this.findViewById(R.id.reserve_loading_status);
        loading_v.registerReloadListener(this);
        //初始化各视图
        imgHospital = (ImageView) findViewById(R.id.imgPhoto);
        tvHosName = (TextView) findViewById(R.id.tvHospitalName);
        tvHosLevel = (TextView) findViewById(R.id.tvLevel);
        tvTel = (TextView) findViewById(R.id.tvCall);
        tvAddr = (TextView) findViewById(R.id.tvAddr);
        tvBusline = (TextView) findViewById(R.id.tvBusLine);
        tvHosInfo = (TextView) findViewById(R.id.tvHospitalInfo);

        // OngetHospitalDetailInfo sends m_hospitalCode as the hospital id, so it is copied here
        // before that call at the end of onCreate.
        m_hospitalCode = m_str_hospital_code;
        //初始化电话和手机区
        rlPhone = (RelativeLayout) findViewById(R.id.rlphone);
        rlMobile = (RelativeLayout) findViewById(R.id.rlMobile);
        imgPhone = (ImageView) findViewById(R.id.imgPhone);
        imgMobile = (ImageView) findViewById(R.id.imgMobile);
        tvPhone = (TextView) findViewById(R.id.tvPhone);
        tvMobile = (TextView) findViewById(R.id.tvMobile);

        // All six views share this activity's onTouch, which decides which row was touched by
        // comparing the view against the phone views.
        rlPhone.setOnTouchListener(this);
        rlMobile.setOnTouchListener(this);
        imgPhone.setOnTouchListener(this);
        imgMobile.setOnTouchListener(this);
        tvPhone.setOnTouchListener(this);
        tvMobile.setOnTouchListener(this);
        // Sent last, after every view is bound, because the success callback writes into those
        // views.
        OngetHospitalDetailInfo(); //获取医院的详细信息
    }

    /**
     * @Title: pressPhoneView
     * @Description: 电话行点击状态的变化，点击与非点击的颜色等部件修改效果
     * @param press- false表示非点击状态的颜色显示，true表示点击状态的颜色显示
     * @return void    返回类型
     */
    private void pressPhoneView(boolean press) {
        // In the pressed state the icon background alpha is set to 127 of 255, about half. The
        // text colour 0x7FFF7700 is the released orange 0xFFFF7700 with its alpha byte lowered to
        // 0x7F.
        if (press) {
            rlPhone.setBackgroundResource(R.drawable.yygh_main_ope_bg_p);
            imgPhone.getBackground().setAlpha(127);
            tvPhone.setTextColor(0x7FFF7700);
        } else {
            rlPhone.setBackgroundColor(Color.WHITE);
            imgPhone.getBackground().setAlpha(255);
            tvPhone.setTextColor(0xFFFF7700);
        }
    }

    /**
     * @Title: pressMobileView
     * @Description:  手机行点击状态的变化，点击与非点击的颜色等部件修改效果
     * @param press- false表示非点击状态的颜色显示，true表示点击状态的颜色显示
     * @return void    返回类型
     */
    private void pressMobileView(boolean press) {
        // Same pressed and released scheme as pressPhoneView, using the blue 0x3F90D5 at alpha
        // 0x7F or 0xFF.
        if (press) {
            rlMobile.setBackgroundResource(R.drawable.yygh_main_ope_bg_p);
            imgMobile.getBackground().setAlpha(127);
            tvMobile.setTextColor(0x7F3F90D5);
        } else {
            rlMobile.setBackgroundColor(Color.WHITE);
            imgMobile.getBackground().setAlpha(255);
            tvMobile.setTextColor(0xFF3F90D5);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        Log.d(TAG, "onStart call");
    }

    @Override
    public void onRestart() {
        super.onRestart();
        Log.d(TAG, "onRestart call");
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d(TAG, "onResume call");
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.d(TAG, "onPause call");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d(TAG, "onDestroy");
        // Releases this activity's resources through HCResourceMngr after the framework's own
        // teardown, then logs memory for comparison with the value logged in onCreate.
        HCResourceMngr.clearnResource(this);
        SQAObject.debugMemoryInfo("HospitalDetailActivity[end]");
    }

    public void OnBackPress(View view) {
        finish();
    }

    /**
     * Builds a "tel:" URI from the phone number passed in the Intent. ACTION_CALL places the call
     * directly and needs the CALL_PHONE permission.
     */
    public void OnPhoneHospitalButtonClick(View view) {
        String tel = "tel:" + m_str_hospital_tel;
        Intent callint = new Intent(Intent.ACTION_CALL);
        callint.setData(Uri.parse(tel));
        startActivity(callint);
    }

    /**
     * Passes the name, the map position from the Intent and get_data=true to BDMapInfoActivity.
     */
    public void OnMapHospital(View view) {
        Intent intent = new Intent(HospitalDetailActivity.this, BDMapInfoActivity.class);
        intent.putExtra("name", m_str_hospital_name);
        intent.putExtra("medical_position", medicalPosition);
        intent.putExtra("get_data", true);
        startActivity(intent);
    }

    /**
     * @Title: OngetHospitalDetailInfo
     * @Description: 获取医院的详细信息
     * @return void    返回类型
     */
    public void OngetHospitalDetailInfo() {
        // Creates a fresh engine for each call and registers this activity as its listener. The
        // engine answers through OnGetHosDetailOK or OnGetHosDetailFalied.
        HealthReserveRequestHospitalDetailInfoParam param = new HealthReserveRequestHospitalDetailInfoParam();
        param.mHosId = m_hospitalCode;
        remote_engine = new HealthReserveRemoteEngine();
        remote_engine.listener = this;
        remote_engine.OngetHospitalDetailInfo(param);
    }

    /**
     * Returns the intro heading followed by m_str_hospital_intro and a newline. For example, an
     * intro of "abc" gives "医院介绍:\nabc\n".
     */
    private String GetIntroString() {
        String a = "医院介绍:\n", b = "地址:\n", c = "联系电话:\n";
        String str = a + m_str_hospital_intro + "\n";
        String addr = b + m_str_hospital_address + "\n\n";
        String tel = c + m_str_hospital_tel + "\n\n";
        return str;
    }

    @Override
    public void onReload() {

    }

    @Override
    public void onTitleLeftButtonClick() {
        finish();
    }

    /**
     * OnMapHospital does not read its View argument, so any view can be passed here.
     */
    @Override
    public void OnTitleRightButtonClick() {
        //地图上定位或者直接显示周边公交站点
        OnMapHospital(loading_v);
    }

    /**
     * This screen only issues the hospital-detail request, so these listener callbacks for other
     * request types have no work to do.
     */
    @Override
    public void OnGetDocListOK(HealthReserveResponseDocListResult doc_list_result) {

    }

    @Override
    public void OnGetDocListFalied(HealthDocError doc_error) {

    }

    @Override
    public void OnGetSecListOK(HealthReserveResponseSecListResult sec_list_result) {

    }

    @Override
    public void OnGetSecListFalied(HealthDocError doc_error) {

    }

    @Override
    public void OnGetDocDetailOK(HealthReserveResponseDoctorDetailInfoResult doc_detail_result) {

    }

    @Override
    public void OnGetDocDetailFalied(HealthDocError doc_error) {

    }

    @Override
    public void OnGetOutcallListOK(HealthReserveResponseOutcallListResult outcall_list_result) {

    }

    @Override
    public void OnGetOutcallListFalied(HealthDocError doc_error) {

    }

    @Override
    public void OnGetCityListOK(HealthReserveResponseCityListResult city_list_result) {

    }

    @Override
    public void OnGetCityListFalied(HealthDocError doc_error) {

    }

    @Override
    public void OnGetHosListOK(HealthReserveResponseHosListResult hos_list_result) {

    }

    @Override
    public void OnGetHosListFalied(HealthDocError doc_error) {

    }

    @Override
    public void OnGetOrderListOK(HealthReserveResponseOrderListResult order_list_result) {

    }

    @Override
    public void OnGetOrderListFalied(HealthDocError doc_error) {

    }

    @Override
    public void OnSubmitOrderOK(HealthReserveResponseSubmitOrderResult submit_order_result) {

    }

    @Override
    public void OnSubmitOrderFalied(HealthDocError doc_error) {

    }

    @Override
    public void OnCancelOrderOK(HealthReserveResponseCancelOrderResult cancel_result) {

    }

    @Override
    public void OnCancelOrderFalied(HealthDocError doc_error) {

    }

    /**
     * Name, phone, address, summary and photo URL come from the response, but the level comes from
     * the Intent. An empty bus line is passed, so setHospitalDetailData shows the no-data text for
     * it.
     */
    @Override
    public void OnGetHosDetailOK(HealthReserveResponseHospitalDetailInfoResult hos_detail_result) {
        HospitalBriefInfoR hos_detail_info = hos_detail_result.tmpHosBInfo;
        setHospitalDetailData(hos_detail_info.m_hos_photourl, hos_detail_info.m_hos_name, m_str_hospital_level, hos_detail_info.m_hos_tele,
                hos_detail_info.m_hos_addr, "", hos_detail_info.m_hos_summary);
    }

    @Override
    public void OnGetHosDetailFalied(HealthDocError doc_error) {
        // Switches the loading view to its network-error display instead of filling the detail
        // views.
        loading_v.showNetworkInfo();
    }

    @Override
    public void OnGetONumberListOK(HealthReserveResponseValidONumberResult doc_list_result) {

    }

    @Override
    public void OnGetONumberListFalied(HealthDocError doc_error) {

    }

    /**
     * Suppresses the lint check for the ACTION_CALL intent started on release.
     */
    @SuppressLint("MissingPermission")
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Any view that is not one of the three phone views is treated as part of the mobile row.
        // DOWN shows the pressed colours, UP restores them and launches, and CANCEL only restores
        // them.
        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                if (v.equals(rlPhone) || v.equals(imgPhone) || v.equals(tvPhone)) {
                    pressPhoneView(true);
                } else {
                    pressMobileView(true);
                }
                break;

            case MotionEvent.ACTION_UP:
                if (v.equals(rlPhone) || v.equals(imgPhone) || v.equals(tvPhone)) {
                    pressPhoneView(false);
                    //电话预约
                    Intent intentPhone = new Intent(Intent.ACTION_CALL);
                    // Dials the number fixed in this literal rather than m_str_hospital_tel.
                    intentPhone.setData(Uri.parse("tel:" + "02555550100"));
                    startActivity(intentPhone);
                } else {
                    pressMobileView(false);
                    // Opens the sector list for this hospital under the Bundle keys hospital_id
                    // and hospital_name.
                    Intent intent = new Intent(HospitalDetailActivity.this, SectorActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("hospital_id", m_str_hospital_code);
                    bundle.putString("hospital_name", m_str_hospital_name);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
                break;

            // A cancelled gesture restores the released colours without launching anything.
            case MotionEvent.ACTION_CANCEL:
                if (v.equals(rlPhone) || v.equals(imgPhone) || v.equals(tvPhone)) {
                    pressPhoneView(false);
                } else {
                    pressMobileView(false);
                }
                break;
        }
        // Returning true consumes ACTION_DOWN, which is what makes the view deliver the later
        // ACTION_UP and ACTION_CANCEL events to this listener.
        return true;
    }

    /**
     * @Title: setHospitalDetailData
     * @Description: 设置医院的详细信息
     * @param photoUrl 医院图片url地址
     * @param name  医院名字
     * @param hosLevel 医院级别
     * @param tel   医院联系电话
     * @param addr  医院地址
     * @param busline 公交路线
     * @param summary  医院简介
     * @return void    返回类型
     */
    private void setHospitalDetailData(String photoUrl, String name, String hosLevel, String tel, String addr, String busline, String summary) {
        // A null or empty photo URL shows the yygh_no_hospital drawable; otherwise
        // SimpleImageLoader loads it. A null or empty name, level, phone or address leaves that
        // view's text as it was, while an empty bus line or summary shows yygh_no_data. For
        // example, hosLevel "3A" becomes "级别: 3A".
        if (photoUrl != null && !photoUrl.equals("")) {
            SimpleImageLoader.display(imgHospital, photoUrl);
        } else {
            Bitmap bitPreview = SQAObject.readBitMap(this, R.drawable.yygh_no_hospital);
            imgHospital.setImageBitmap(bitPreview);
        }

        if (name != null && !name.equals("")) {
            tvHosName.setText(name);
        }
        if (hosLevel != null && !hosLevel.equals("")) {
            tvHosLevel.setText("级别: " + hosLevel);
        }
        if (tel != null && !tel.equals("")) {
            tvTel.setText("电话: " + tel);
        }
        if (addr != null && !addr.equals("")) {
            tvAddr.setText("地址: " + addr);
        }

        if (busline != null && !busline.equals("")) {
            tvBusline.setText(busline);
        } else {
            tvBusline.setText(getString(R.string.yygh_no_data));
        }

        if (summary != null && !summary.equals("")) {
            tvHosInfo.setText(summary);
        } else {
            tvHosInfo.setText(getString(R.string.yygh_no_data));
        }
    }
}
