/*
 * Runs a twelve-page cardiovascular risk questionnaire, sends the answers to a remote service and
 * opens a result screen with the parsed assessment. On start it reads sex, birthday, height and
 * weight from the shared user profile and fetches the user's stored blood pressure and lipid
 * records. Only when that fetch succeeds or fails does dataHandler build the pages, so the pager
 * has no adapter until then. Each page reports through handler, which copies the answer into
 * mCardiovascularInfo and into that page's entry in data, then moves on. The last answer starts
 * the upload, and both remote calls report back through the engine callbacks, matched by engine
 * identity.
 */
package com.valbeno.healthrecord;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ant.liao.GifView;
import com.ant.liao.GifView.GifImageType;
import com.valbeno.HCLoadingView;
import com.valbeno.HCLoadingView.HCLoadingViewListener;
import com.valbeno.HCNavigationTitleView;
import com.valbeno.HCNavigationTitleView.HCNavigationTitleViewListener;
import com.valbeno.HCObject;
import com.valbeno.HCRemoteEngine;
import com.valbeno.HCRemoteEngine.HCRemoteEngineListener;
import com.valbeno.HCRequestParam;
import com.valbeno.HCResponseInfo;
import com.valbeno.HCResponseParser;
import com.valbeno.HCVHAInfo;
import com.valbeno.R;
import com.valbeno.healthrecord.bean.CardiovascularAdapterInfo;
import com.valbeno.healthrecord.bean.CardiovascularEntity;
import com.valbeno.healthrecord.bean.CardiovascularInfo;
import com.valbeno.healthrecord.bean.CheckItemXnxgListItemInfo;
import com.valbeno.healthrecord.bean.CheckItemXnxgResult;
import com.valbeno.healthrecord.bean.MyhealthUserinfo;
import com.valbeno.healthrecord.bean.MyhealthUserinfoData;
import com.valbeno.healthrecord.bean.XnxgCommonfactor;
import com.valbeno.healthrecord.bean.XnxgComputedresults;
import com.valbeno.healthrecord.bean.XnxgMedicaladvices;
import com.valbeno.healthrecord.bean.XnxgUntestedtip;
import com.valbeno.util.AJsonObjectSerialization;
import com.valbeno.util.Const;
import com.valbeno.util.StringUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own listener for the loading view's reload, the title bar buttons, view clicks and
 * both remote engines, so every callback below works on the fields of this one instance.
 */
public class AddCardiovascularActivity extends Activity implements HCLoadingViewListener, HCNavigationTitleViewListener, OnClickListener, HCRemoteEngineListener {

    private HCNavigationTitleView navigationTitle = null;
    /**
     * Holds the GIF animation. It is made visible while an upload runs and hidden when the upload
     * fails or its result has been parsed.
     */
    private LinearLayout submitLoadingLay;
    private GifView gifView;
    /**
     * Covers the screen while the first fetch runs and reappears with a network notice after a
     * failed fetch or upload. Its reload button calls onReload.
     */
    private HCLoadingView loadingView;
    private TextView previousTv, currentNumTv, totalNumTv, giveUpTv;
    /**
     * Pages change from code through setCurrentItem calls in handler and onClick, always relative
     * to currentNum.
     */
    private NoScrollViewPager mViewPager;
    private CardiovascularAdapter mCardiovascularAdapter;
    /**
     * One entry per page, in page order. setAdapterData builds it, and handler and
     * onActivityResult update it in place. It is null until the first fetch has answered.
     */
    private List<CardiovascularAdapterInfo> data;
    /**
     * Holds only the most recent confirmation popup; showPop dismisses any earlier one before
     * replacing it.
     */
    private PopupWindow mPopupwindow;
    private View popView;

    /**
     * Read from the profile as text and parsed with Integer.valueOf. Page 0 stores it as its
     * option index, where 0 becomes male and any other value female.
     */
    private int sex;// 性别男：0，女：1
    private String birthday;// 生日
    private String height;// 身高
    private String weight;// 体重

    /**
     * The upload engine. It stays set after the first upload, which is how onReload tells a failed
     * upload from a failed fetch.
     */
    private HCRemoteEngine remoteEngine = null;
    /**
     * The same endpoint as the literal passed in AddCardiovascular, so the fetch and the upload go
     * to one service.
     */
    private static String REMOTE_URL_DLZ = "https://records.service.example/dlz/app.ashx";
    /**
     * The profile fetch engine. The success and failure callbacks compare engines against this
     * reference to tell the fetch from the upload.
     */
    private HCRemoteEngine getUserDlzDataEngine = null;
    /**
     * Record type codes sent as the "dataType" array. The response returns each one under the same
     * code as a string key, read as "1000" and "9000" in onHCHCRemoteEngineOK.
     */
    private int[] items = { 1000,//血压

            9000};// 9000 胆固醇项目

    /************* 血压血脂 *************/
    Handler dataHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // what 0 (fetch failed) and 1 (fetch succeeded) share one path, so the questionnaire
            // appears either way: the lab strings are parsed into the model, and setAdapterData
            // then builds every page. what 2 opens the result screen with the parsed assessment in
            // msg.obj.
            switch (msg.what) {
            case 0:
            case 1:
                try {
                    // Fields still holding "" are skipped, so mCardiovascularInfo keeps whatever
                    // onCreate or its own defaults gave it. A value that is not numeric throws and
                    // is caught below, which skips the later fields.
                    if (StringUtils.isNotEmpty(mBloodPressureH))
                        mCardiovascularInfo.setSbp(Integer.valueOf(mBloodPressureH));
                    if (StringUtils.isNotEmpty(mBloodPressureL))
                        mCardiovascularInfo.setDbp(Integer.valueOf(mBloodPressureL));
                    if (StringUtils.isNotEmpty(mChol))
                        mCardiovascularInfo.setTc(Float.valueOf(mChol));
                    if (StringUtils.isNotEmpty(mHdlc))
                        mCardiovascularInfo.setHdlc(Float.valueOf(mHdlc));
                    if (StringUtils.isNotEmpty(mLdlc))
                        mCardiovascularInfo.setLdlc(Float.valueOf(mLdlc));
                    if (StringUtils.isNotEmpty(mTG))
                        mCardiovascularInfo.setTg(Float.valueOf(mTG));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                /** 为适配器添加参数 */
                setAdapterData();
                break;
            case 2:
                // Request code 0 ties the result screen to the first case of onActivityResult,
                // which passes RESULT_OK on and closes this screen.
                Intent intent = new Intent(AddCardiovascularActivity.this, CardiovascularResultActivity.class);
                intent.putExtra("data", (CheckItemXnxgListItemInfo) msg.obj);
                startActivityForResult(intent, 0);
                break;
            }
        };
    };
    /**
     * These six strings are filled only from the fetched records. They start as "" so that, when
     * the user has no stored readings, the lab page and dataHandler see blank entries.
     */
    private String mBloodPressureH = "";
    private String mBloodPressureL = "";
    private String mTG = "";
    private String mChol = "";
    private String mHdlc = "";
    private String mLdlc = "";
    /**
     * The one model every answer is written into. AddCardiovascular copies it field by field into
     * the object that is uploaded.
     */
    private CardiovascularInfo mCardiovascularInfo;

    /**
     * Converts density-independent pixels to pixels, rounding to the nearest pixel by adding 0.5
     * before the cast truncates. Example: 120 dp at density 1.5 gives 180.5, cast to 180; at
     * density 2 it gives 240.5, cast to 240.
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * Turns a fetched value into page text, with null becoming "" so the field shows blank.
     * Example: a Float 5.2 becomes "5.2".
     */
    private static String textOrEmpty(Object value) {
        return value == null ? "" : String.valueOf(value);
    }

    /**
     * Hides the upload animation and puts up the network notice. remoteEngine stays set, so the
     * reload button resubmits.
     */
    private void showUploadFailed() {
        submitLoadingLay.setVisibility(View.GONE);
        loadingView.showNetworkInfo();
        loadingView.show();
    }

    /**
     * Handles three kinds of return: request 0 from the result screen, and the two picker requests
     * launched from handler, whose codes are the view ids R.id.birthday_tv and
     * R.id.native_place_ray.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
        case 0:
            // Passing RESULT_OK back tells this screen's own caller that an assessment finished.
            // Any other result code leaves the questionnaire open.
            if (resultCode == Activity.RESULT_OK) {
                setResult(Activity.RESULT_OK, new Intent());
                AddCardiovascularActivity.this.finish();
            }
            break;
        case R.id.birthday_tv:// 生日
            // Any result other than 0, which is Activity.RESULT_CANCELED, counts as a pick, so a
            // returned 0 changes nothing.
            if (resultCode != 0) {
                Bundle bundle = data.getExtras();
                String value = bundle.getString("pv_select_value");
                this.data.get(0).setMessageStrOne(value);
                // A new adapter is built over the same data list so that page 0 redraws with the
                // chosen value in its first text slot. Handler case 2 later reads that slot as the
                // date of birth.
                mCardiovascularAdapter = new CardiovascularAdapter(AddCardiovascularActivity.this, this.data, handler);
                mViewPager.setAdapter(mCardiovascularAdapter);
                mCardiovascularAdapter.notifyDataSetChanged();
            }
            break;
        // Works like the birthday branch, but the value goes into the second text slot, which
        // handler case 2 reads as the birth province.
        case R.id.native_place_ray:// 籍贯
            if (resultCode != 0) {
                Bundle bundle = data.getExtras();
                String value = bundle.getString("pv_select_value");
                this.data.get(0).setMessageStrTwo(value);
                mCardiovascularAdapter = new CardiovascularAdapter(AddCardiovascularActivity.this, this.data, handler);
                mViewPager.setAdapter(mCardiovascularAdapter);
                mCardiovascularAdapter.notifyDataSetChanged();
            }
            break;
        }
    }

    /**
     * Sets the defaults of mCardiovascularInfo from the profile before any page exists, so any
     * value the user never changes is uploaded as these. The pages themselves wait for the
     * response to getUserDLZData.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cardiovascular_add);
        /*************** 基本信息 *****************/
        MyhealthUserinfo userInfo = MyhealthUserinfoData.getSigleton().getMyhealthUserInfo();
        // Sex, height and weight arrive as text and are parsed here with Integer.valueOf and
        // Float.valueOf.
        sex = Integer.valueOf(userInfo.getSex());// 性别男：0，女：1
        birthday = userInfo.getBirthday();
        height = userInfo.getHeight();
        weight = userInfo.getWeight();
        // Gender is stored as text: "male" for 0 and "female" for any other value, the same rule
        // handler case 2 uses.
        mCardiovascularInfo = new CardiovascularInfo();
        mCardiovascularInfo.setDob(birthday);
        mCardiovascularInfo.setGender(sex == 0 ? "male" : "female");
        mCardiovascularInfo.setHeight(Float.valueOf(height));
        mCardiovascularInfo.setWeight(Float.valueOf(weight));
        /*************** 基本信息 *****************/
        initView();// 初始化界面
        // loadingView must be bound by initView before it can be shown. It stays up until the
        // fetch answers.
        loadingView.show();
        getUserDLZData();// 获取基本信息
    }

    /** 初始化界面 */
    private void initView() {
        // Only the left button is shown. Its click goes through onTitleLeftButtonClick to the
        // confirmation popup.
        navigationTitle = (HCNavigationTitleView) findViewById(R.id.navigator_bar);
        navigationTitle.setLeftButtonParams(null, R.drawable.main_navigation_back_n, 45);
        navigationTitle.registerNavigationTitleListener(this);
        navigationTitle.showLeftButton(true);
        navigationTitle.showProgress(false);
        navigationTitle.setTitle(getString(R.string.myhealth_questionnaire));

        // The submit layout starts in whatever state the layout file gives it; AddCardiovascular
        // makes it visible and the upload callbacks hide it.
        submitLoadingLay = (LinearLayout) findViewById(R.id.submit_loading_lay);
        gifView = (GifView) findViewById(R.id.gif_view);
        /** 设置加载的gif图片 */
        gifView.setGifImage(R.drawable.analyze_loading);
        // Sizes the GIF to 120 dp square, converted with dip2px.
        gifView.setShowDimension(dip2px(this, 120), dip2px(this, 120));
        /** 设置gif的解码方式 */
        gifView.setGifImageType(GifImageType.SYNC_DECODER);

        // Registering this activity makes the loading view's reload call onReload.
        loadingView = (HCLoadingView) findViewById(R.id.loading_status);
        loadingView.registerReloadListener(this);

        previousTv = (TextView) findViewById(R.id.previous_tv);// 上一题
        currentNumTv = (TextView) findViewById(R.id.current_num_tv);// 当前数
        totalNumTv = (TextView) findViewById(R.id.total_num_tv);// 总数
        giveUpTv = (TextView) findViewById(R.id.give_up_tv);// 放弃测评

        mViewPager = (NoScrollViewPager) findViewById(R.id.view_pager);
        mViewPager.setNoScroll(true);
        mViewPager.setOnPageChangeListener(new OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                System.out.println("======" + position + "======");
                // currentNum mirrors the selected page and is the base for every next or previous
                // move. The counter shows it one-based, so page index 0 reads as 1.
                currentNum = position;
                currentNumTv.setText(String.valueOf(position + 1));
                // The previous button is hidden on the first page, so onClick never asks for page
                // -1 through it.
                if (currentNum == 0) {
                    previousTv.setVisibility(View.GONE);
                } else {
                    previousTv.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    /** 为适配器添加参数 */
    private void setAdapterData() {
        // Builds all twelve pages from scratch each time it runs, using the current profile values
        // and fetched lab strings, then resets navigation to the first page. Any answers already
        // held in an earlier data list are dropped with it.
        data = new ArrayList<CardiovascularAdapterInfo>();

        // Page 0 holds the birthday text and the sex index. Handler case 2 reads the birthday back
        // from slot One and the birth province from slot Two.
        CardiovascularAdapterInfo info = new CardiovascularAdapterInfo();
        info.setMessageStrOne(birthday);
        info.setMessageIntOne(sex);
        data.add(info);

        // Page 1 is prefilled with height and weight. Handler case 3 reads height from slot One,
        // weight from Two and waist from Six.
        info = new CardiovascularAdapterInfo();
        info.setMessageStrOne(height);
        info.setMessageStrTwo(weight);
        data.add(info);

        // Page 2 holds lipids and blood pressure in the slot order that handler case 4 parses: One
        // total cholesterol, Two triglycerides, Three LDL-C, Four HDL-C, Five systolic, Six
        // diastolic.
        info = new CardiovascularAdapterInfo();
        info.setMessageStrOne(mChol);
        info.setMessageStrTwo(mTG);
        info.setMessageStrThree(mLdlc);
        info.setMessageStrFour(mHdlc);
        info.setMessageStrFive(mBloodPressureH);
        info.setMessageStrSix(mBloodPressureL);
        data.add(info);

        // Pages 3 to 11 are single-choice questions. Slot One holds the question and the later
        // slots the options, in the order handler case 5 numbers them from 0.
        info = new CardiovascularAdapterInfo();
        info.setMessageStrOne("请选择您近五年的居住区域");
        info.setMessageStrTwo("农村");
        info.setMessageStrThree("城市");
        // -1 marks a choice page with nothing picked yet. Handler case 5 replaces it with the
        // chosen index.
        info.setMessageIntOne(-1);
        data.add(info);

        info = new CardiovascularAdapterInfo();
        info.setMessageStrOne("您是否吸烟？");
        info.setMessageStrTwo("不吸烟");
        info.setMessageStrThree("已戒烟");
        info.setMessageStrFour("每天吸10支以下");
        info.setMessageStrFive("每天吸10-20支烟");
        info.setMessageStrSix("每天吸20支以上");
        info.setMessageIntOne(-1);
        data.add(info);

        info = new CardiovascularAdapterInfo();
        info.setMessageStrOne("是否正在接受控制血压的药物治疗？");
        info.setMessageStrTwo("是");
        info.setMessageStrThree("否");
        info.setMessageIntOne(-1);
        data.add(info);

        info = new CardiovascularAdapterInfo();
        info.setMessageStrOne("父母或亲兄弟姐妹是否曾发生过心肌梗死或中风（脑梗）");
        info.setMessageStrTwo("是");
        info.setMessageStrThree("否");
        info.setMessageIntOne(-1);
        data.add(info);

        info = new CardiovascularAdapterInfo();
        info.setMessageStrOne("是否发生过房颤？");
        info.setMessageStrTwo("是");
        info.setMessageStrThree("否");
        info.setMessageIntOne(-1);
        data.add(info);

        info = new CardiovascularAdapterInfo();
        info.setMessageStrOne("您是否已被诊断有冠心病等心血管疾病?");
        info.setMessageStrTwo("是");
        info.setMessageStrThree("否");
        info.setMessageIntOne(-1);
        data.add(info);

        info = new CardiovascularAdapterInfo();
        info.setMessageStrOne("是否患有糖尿病?");
        info.setMessageStrTwo("是");
        info.setMessageStrThree("否");
        info.setMessageIntOne(-1);
        data.add(info);

        info = new CardiovascularAdapterInfo();
        info.setMessageStrOne("是否患有慢性肾病?");
        info.setMessageStrTwo("是");
        info.setMessageStrThree("否");
        info.setMessageIntOne(-1);
        data.add(info);

        info = new CardiovascularAdapterInfo();
        info.setMessageStrOne("是否患有类风湿关节炎?");
        info.setMessageStrTwo("是");
        info.setMessageStrThree("否");
        info.setMessageIntOne(-1);
        data.add(info);

        // The adapter is given handler, the Handler that turns page answers into model updates and
        // page moves.
        mCardiovascularAdapter = new CardiovascularAdapter(AddCardiovascularActivity.this, data, handler);
        mViewPager.setAdapter(mCardiovascularAdapter);
        // Keeps two pages on each side of the current one alive.
        mViewPager.setOffscreenPageLimit(2);

        // A new adapter starts on page 0, so the counter and the previous button are reset here
        // rather than left to onPageSelected.
        currentNum = 0;
        previousTv.setVisibility(View.GONE);
        previousTv.setOnClickListener(this);
        giveUpTv.setOnClickListener(this);
        currentNumTv.setText(String.valueOf(currentNum + 1));
        // Shows 12, the size of data.
        totalNumTv.setText(String.valueOf(data.size()));
    }

    /**
     * Index of the selected page. onPageSelected updates it and setAdapterData resets it to 0.
     */
    private int currentNum;

    /**
     * Reads page events by msg.what: 0 and 1 open the birthday and province pickers, 2 to 4 carry
     * the three data-entry pages in msg.obj, and 5 carries a choice, with the page index in
     * msg.arg1. Each accepted answer moves to currentNum + 1.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
            case 0:// 选择生日
                // The picker answers through onActivityResult under this request code.
                Intent intent = new Intent(AddCardiovascularActivity.this, SelectPicPopupWindow.class);
                intent.putExtra("pv_type", PickviewConfig.PV_BIRTHDAY);
                AddCardiovascularActivity.this.startActivityForResult(intent, R.id.birthday_tv);
                break;
            case 1:// 选择籍贯
                intent = new Intent(AddCardiovascularActivity.this, SelectPicPopupWindow.class);
                intent.putExtra("pv_type", PickviewConfig.PV_PROVINCE);
                AddCardiovascularActivity.this.startActivityForResult(intent, R.id.native_place_ray);
                break;
            case 2:
                CardiovascularAdapterInfo basicInfo = ((CardiovascularAdapterInfo) msg.obj);
                mCardiovascularInfo.setDob(basicInfo.getMessageStrOne());
                mCardiovascularInfo.setBirthplace_prov(basicInfo.getMessageStrTwo());
                // Option 0 sets male and any other index female, matching the sex value 0 used in
                // onCreate.
                if (basicInfo.getMessageIntOne() == 0) {
                	mCardiovascularInfo.setGender("male");
                } else {
                	mCardiovascularInfo.setGender("female");
                }
                // Storing the chosen index on page 0 keeps the sex selected if the user comes back
                // to that page.
                data.get(0).setMessageIntOne(basicInfo.getMessageIntOne()); //基本信息第一题——性别选项赋值
                mViewPager.setCurrentItem(currentNum + 1);
                break;
            case 3:
                CardiovascularAdapterInfo bodyInfo = ((CardiovascularAdapterInfo) msg.obj);
                // These parse with Float.valueOf, so an empty or non-numeric entry is caught and the
                // page does not advance. The waist is read from slot Six.
                try {
                    mCardiovascularInfo.setHeight(Float.valueOf(bodyInfo.getMessageStrOne()));
                    mCardiovascularInfo.setWeight(Float.valueOf(bodyInfo.getMessageStrTwo()));
                    mCardiovascularInfo.setWaist(Float.valueOf(bodyInfo.getMessageStrSix()));
                } catch (NumberFormatException e) {
                    break;
                }
                //基本信息第二题——身高 体重 腰围 赋值
                data.get(1).setMessageStrOne(bodyInfo.getMessageStrOne());
                // All six slots are copied, including Three to Five that this case does not parse,
                // so the page shows the same entries when revisited.
                data.get(1).setMessageStrTwo(bodyInfo.getMessageStrTwo());
                data.get(1).setMessageStrThree(bodyInfo.getMessageStrThree());
                data.get(1).setMessageStrFour(bodyInfo.getMessageStrFour());
                data.get(1).setMessageStrFive(bodyInfo.getMessageStrFive());
                data.get(1).setMessageStrSix(bodyInfo.getMessageStrSix());

                mViewPager.setCurrentItem(currentNum + 1);
                break;
            case 4:
                CardiovascularAdapterInfo bloodInfo = ((CardiovascularAdapterInfo) msg.obj);
                // Slots Five and Six must be whole numbers, because they are parsed with
                // Integer.valueOf. The others may have decimals. An entry that does not parse is
                // caught and the page does not advance. The slot order follows the mapping set up
                // in setAdapterData.
                try {
                    mCardiovascularInfo.setSbp(Integer.valueOf(bloodInfo.getMessageStrFive()));//收缩压
                    mCardiovascularInfo.setDbp(Integer.valueOf(bloodInfo.getMessageStrSix()));//舒张压
                    mCardiovascularInfo.setTc(Float.valueOf(bloodInfo.getMessageStrOne()));//总胆固醇
                    mCardiovascularInfo.setHdlc(Float.valueOf(bloodInfo.getMessageStrFour()));//HDL-C
                    mCardiovascularInfo.setLdlc(Float.valueOf(bloodInfo.getMessageStrThree()));//LDL-C
                    mCardiovascularInfo.setTg(Float.valueOf(bloodInfo.getMessageStrTwo()));//甘油三酯
                } catch (NumberFormatException e) {
                    break;
                }
                //血压血脂
                data.get(2).setMessageStrOne(bloodInfo.getMessageStrOne());
                // All six slots are kept so the page shows the user's entries on return, after the
                // values above have parsed.
                data.get(2).setMessageStrTwo(bloodInfo.getMessageStrTwo());
                data.get(2).setMessageStrThree(bloodInfo.getMessageStrThree());
                data.get(2).setMessageStrFour(bloodInfo.getMessageStrFour());
                data.get(2).setMessageStrFive(bloodInfo.getMessageStrFive());
                data.get(2).setMessageStrSix(bloodInfo.getMessageStrSix());

                mViewPager.setCurrentItem(currentNum + 1);
                break;
            case 5:
                CardiovascularAdapterInfo optionInfo = ((CardiovascularAdapterInfo) msg.obj);
                //记录当前题目所选的选项
                data.get(msg.arg1).setMessageIntOne(optionInfo.getMessageIntOne());

                //其余各题——居住区域 吸烟 是否服药 是否有家族病史 是否房颤 是否有心血管病 是否有糖尿病 是否有慢性肾病 是否有类风湿
                switch (msg.arg1) {
                // Each yes/no question maps option index 0, the first option listed in
                // setAdapterData, to true. Any other index maps to false. The living area is the
                // exception: index 1, 城市, means urban.
                case 3:
                	// Example: picking 城市 sends index 1, so recent_5yr_in_urban becomes true; 农村
                	// sends 0 and gives false.
                	mCardiovascularInfo.setRecent_5yr_in_urban((optionInfo.getMessageIntOne() == 1) ? true : false);
                    mViewPager.setCurrentItem(currentNum + 1);
                    break;
                case 4:
                	// The option index is stored unchanged: 0 不吸烟, 1 已戒烟, 2 fewer than 10 a day, 3
                	// 10 to 20, 4 more than 20.
                	mCardiovascularInfo.setSmoke_daily_frequency(optionInfo.getMessageIntOne());
                    mViewPager.setCurrentItem(currentNum + 1);
                    break;
                case 5:
                	// Example: 是 is index 0 and gives true; 否 is index 1 and gives false.
                	mCardiovascularInfo.setIs_taking_antihypertensive_therapy((optionInfo.getMessageIntOne() == 0) ? true : false);
                    mViewPager.setCurrentItem(currentNum + 1);
                    break;
                case 6:
                	mCardiovascularInfo.setHas_ascvd_family_history((optionInfo.getMessageIntOne() == 0) ? true : false);
                    mViewPager.setCurrentItem(currentNum + 1);
                    break;
                case 7:
                	mCardiovascularInfo.setHas_af((optionInfo.getMessageIntOne() == 0) ? true : false);
                    mViewPager.setCurrentItem(currentNum + 1);
                    break;
                case 8:
                	mCardiovascularInfo.setHas_cvd((optionInfo.getMessageIntOne() == 0) ? true : false);
                    mViewPager.setCurrentItem(currentNum + 1);
                    break;
                case 9:
                	mCardiovascularInfo.setHas_diabetes((optionInfo.getMessageIntOne() == 0) ? true : false);
                    mViewPager.setCurrentItem(currentNum + 1);
                    break;
                case 10:
                	mCardiovascularInfo.setHas_ckd((optionInfo.getMessageIntOne() == 0) ? true : false);
                    mViewPager.setCurrentItem(currentNum + 1);
                    break;
                case 11:
                	mCardiovascularInfo.setHas_ra((optionInfo.getMessageIntOne() == 0) ? true : false);
                    // Page 11 is the last of the twelve, so instead of advancing it starts the
                    // upload with everything gathered so far.
                    AddCardiovascular(); //上传数据
                    break;
                }
                break;
            }
        };
    };

    /** 显示弹窗 */
    private void showPop() {
        // Dismissing before replacing keeps a second popup from being stacked over the first.
        if (mPopupwindow != null && mPopupwindow.isShowing()) {
            mPopupwindow.dismiss();
        }
        mPopupwindow = null;
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        /**
         * PopupWindow(View contentView, int width, int height, boolean
         * focusable) （背景）
         */
        popView = inflater.inflate(R.layout.pop_cardiovascular_close, (ViewGroup) findViewById(R.id.pop_cardiovascular));
        // PopupWindow类 提供了弹出窗口的功能。
        mPopupwindow = new PopupWindow(popView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);
        // Focusable, so the popup takes key events, back included, while it is shown.
        mPopupwindow.setFocusable(true);
        mPopupwindow.setOutsideTouchable(true);

        // Giving the popup a background is what lets outside touches and back dismiss it on older
        // Android versions.
        mPopupwindow.setBackgroundDrawable(new BitmapDrawable());
        // Centered over the activity's root layout, main_lay.
        mPopupwindow.showAtLocation((View) findViewById(R.id.main_lay), Gravity.CENTER, 0, 0);
        LinearLayout certainLay = (LinearLayout) popView.findViewById(R.id.certain_lay);// 确定
        LinearLayout cancelLay = (LinearLayout) popView.findViewById(R.id.cancel_lay);// 取消
        // Confirming closes the screen without setting a result, so the caller receives
        // Activity.RESULT_CANCELED.
        certainLay.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                mPopupwindow.dismiss();
                AddCardiovascularActivity.this.finish();
            }
        });
        // Cancel only closes the popup and keeps the questionnaire where it was.
        cancelLay.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                mPopupwindow.dismiss();
            }
        });
        // Tapping the popup's backdrop, anywhere its children do not take the click, dismisses it
        // like cancel.
        popView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                mPopupwindow.dismiss();
            }
        });
    }

    /** 获取个人档案信息中的血压和血脂 */
    private void getUserDLZData() {
        // Once the old engine is cancelled and replaced, a late reply from it no longer equals
        // getUserDlzDataEngine, so neither callback acts on it.
        if (getUserDlzDataEngine != null) {
            getUserDlzDataEngine.cancel();
            getUserDlzDataEngine = null;
        }
        HCRequestParam param = new HCRequestParam();
        // Example: items {1000, 9000} becomes the JSON array [1000,9000], sent as dataType.
        JSONArray values = new JSONArray();
        for (int i = 0; i < items.length; i++)
            values.put(items[i]);
        param.addKeyValue("dataType", values);
        HCResponseParser parser = new HCResponseParser();

        // Built with the application context; the result still comes back through this activity's
        // engine callbacks.
        getUserDlzDataEngine = new HCRemoteEngine(this.getApplicationContext(), "DL_GetUserData2", param, this, parser);
        getUserDlzDataEngine.setInterfaceURL(REMOTE_URL_DLZ);
        getUserDlzDataEngine.excute();
    }

    @Override
    public void onReload() {
        // After a failed upload, a retry sends the answers again. Otherwise it reuses the same
        // fetch, whose success or failure then builds the pages again through dataHandler.
        if (remoteEngine != null) {
            loadingView.hide();
            AddCardiovascular();
            return;
        }
        // Shows the loading state again while the fetch repeats.
        loadingView.showLoadingStatus();
        getUserDLZData();
    }

    /**
     * Not used by this screen.
     */
    @Override
    public void onVHARemoteEngineOK(HCRemoteEngine engine, HCVHAInfo info) {

    }

    /**
     * Nothing is done when a request starts; the loading view and submit animation are switched by
     * the calling methods instead.
     */
    @Override
    public void onHCRemoteEngineStart(HCRemoteEngine engine) {

    }

    /** 上传心血管疾病的健康档案数据 */
    private void AddCardiovascular() {
        //自定义动画
        submitLoadingLay.setVisibility(View.VISIBLE);
        // Only one upload runs at a time; a resubmit from onReload first cancels one that has not
        // finished.
        if (remoteEngine != null) {
            remoteEngine.cancel();
            remoteEngine = null;
        }
        HCRequestParam param = new HCRequestParam();
        // Both keys are sent with every upload, alongside s1, the serialized entity.
        param.addKeyValue("session", Const.SESSION_DEFAULT);
        param.addKeyValue("devType", "20000");

    	// Copies the model into a separate entity field by field; the upload body is built from
    	// this entity, not from mCardiovascularInfo.
    	CardiovascularEntity mCardiovascularEntity = new CardiovascularEntity();
    	mCardiovascularEntity.setDt(mCardiovascularInfo.getDt());
    	mCardiovascularEntity.setGender(mCardiovascularInfo.getGender());
    	mCardiovascularEntity.setDob(mCardiovascularInfo.getDob());
    	mCardiovascularEntity.setHeight(mCardiovascularInfo.getHeight());
    	mCardiovascularEntity.setWeight(mCardiovascularInfo.getWeight());
    	mCardiovascularEntity.setWaist(mCardiovascularInfo.getWaist());
    	mCardiovascularEntity.setBirthplace_prov(mCardiovascularInfo.getBirthplace_prov());
    	mCardiovascularEntity.setRecent_5yr_in_urban(mCardiovascularInfo.isRecent_5yr_in_urban());
    	mCardiovascularEntity.setSmoke_daily_frequency(mCardiovascularInfo.getSmoke_daily_frequency());
    	mCardiovascularEntity.setIs_taking_antihypertensive_therapy(mCardiovascularInfo.is_taking_antihypertensive_therapy());
    	mCardiovascularEntity.setHas_ascvd_family_history(mCardiovascularInfo.isHas_ascvd_family_history());
    	mCardiovascularEntity.setHas_af(mCardiovascularInfo.isHas_af());
    	mCardiovascularEntity.setHas_cvd(mCardiovascularInfo.isHas_cvd());
    	mCardiovascularEntity.setHas_diabetes(mCardiovascularInfo.isHas_diabetes());
    	mCardiovascularEntity.setHas_ckd(mCardiovascularInfo.isHas_ckd());
    	mCardiovascularEntity.setHas_ra(mCardiovascularInfo.isHas_ra());

    	mCardiovascularEntity.setSbp(mCardiovascularInfo.getSbp());
    	mCardiovascularEntity.setDbp(mCardiovascularInfo.getDbp());
    	mCardiovascularEntity.setTc(mCardiovascularInfo.getTc());
    	mCardiovascularEntity.setHdlc(mCardiovascularInfo.getHdlc());
    	mCardiovascularEntity.setLdlc(mCardiovascularInfo.getLdlc());
    	mCardiovascularEntity.setTg(mCardiovascularInfo.getTg());
    	
        JSONObject jso = null;
        try {
            // The entity is turned into a JSON string and parsed back into a JSONObject, whose
            // toString becomes the s1 value.
            jso = new JSONObject(AJsonObjectSerialization.object2JsonStr(mCardiovascularEntity));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        param.addKeyValue("s1", jso.toString());

        HCResponseParser parser = new HCResponseParser();
        // The upload engine gets the activity itself as context, unlike the fetch.
        remoteEngine = new HCRemoteEngine(this, "DL_UploadData", param, this, parser);
        remoteEngine.setInterfaceURL("https://records.service.example/dlz/app.ashx");
        remoteEngine.excute();
    }

    @Override
    public void onHCRemoteEngineFalied(HCRemoteEngine engine, HCRemoteEngine.HCRemoteEngineError error) {
       try {
    	   // Compares references to learn which request failed.
    	   if (engine == getUserDlzDataEngine) {
    		   // A failed fetch still builds the pages through dataHandler with whatever lab
    		   // strings are set, then puts the network notice over them; reload repeats the
    		   // fetch.
    		   Message msg = new Message();
    		   msg.what = 0;
    		   dataHandler.sendMessage(msg);
    		   loadingView.showNetworkInfo();
    		   loadingView.show();
    	   } else if (engine == remoteEngine) {
    		   // A failed upload hides the animation and shows the notice. Because remoteEngine is
    		   // kept, reload resubmits.
    		   submitLoadingLay.setVisibility(View.GONE);
    		   loadingView.showNetworkInfo();
    		   loadingView.show();
    	   }
       } catch (Exception e) {
    	   e.printStackTrace();
       }
    }

    @Override
    public void onHCHCRemoteEngineOK(HCRemoteEngine engine, HCResponseInfo info) {
        // 网络返回正确
        if (engine == getUserDlzDataEngine) {
            // Hidden whatever the outcome, since every branch below posts to dataHandler to build
            // the pages.
            if (loadingView.isShown())
                loadingView.hide();
            if (info.code.equalsIgnoreCase("0")) {// 正确返回
                try {
                    // Data maps each requested record code to an array of records.
                    JSONObject jso = (JSONObject) info.optKeyValues.get("Data");
                    JSONArray obj1000 = (JSONArray) HCObject.json_getObjectOrNull(jso, 1000 + "");// "1000" 血压项目
                    if (obj1000 != null) {// 不为空
                        // Records are read in order, and later ones overwrite earlier ones. A
                        // blood pressure value of "0" is skipped, so an earlier nonzero reading
                        // survives. Example: Hi 120 followed by Hi 0 leaves "120".
                        for (int i = 0; i < obj1000.length(); i++) {
                            JSONObject obj = (JSONObject) obj1000.get(i);
                            String bloodPressureH = String.valueOf(HCObject.json_getIntOr999(obj, "Hi"));// 收缩压
                            String bloodPressureL = String.valueOf(HCObject.json_getIntOr999(obj, "Low"));// 舒张压
                            if (!bloodPressureH.equals("0"))
                                mBloodPressureH = bloodPressureH;
                            if (!bloodPressureL.equals("0"))
                            	mBloodPressureL = bloodPressureL;
                        }
                    }
                    JSONArray obj9000 = (JSONArray) HCObject.json_getObjectOrNull(jso, 9000 + "");// "9000" 胆固醇项目
                    if (obj9000 != null) {// 不为空
                        // Unlike blood pressure, every lipid field is overwritten by each record,
                        // so the last record sets all four, blank where it has no value.
                        for (int i = 0; i < obj9000.length(); i++) {
                            JSONObject obj = (JSONObject) obj9000.get(i);
                            mTG = textOrEmpty(HCObject.json_getObjectOrNull(obj, "TG"));// 甘油三脂
                            mChol = textOrEmpty(HCObject.json_getObjectOrNull(obj, "CHOL"));// 胆固醇
                            mHdlc = textOrEmpty(HCObject.json_getObjectOrNull(obj, "HDLC"));// 高密度脂蛋白
                            mLdlc = textOrEmpty(HCObject.json_getObjectOrNull(obj, "LDLC"));// 低密度脂蛋白
                        }
                    }
                    // what 1 makes dataHandler parse these strings into mCardiovascularInfo and
                    // build the pages.
                    Message msg = new Message();
                    msg.what = 1;
                    dataHandler.sendMessage(msg);
                } catch (Exception e) {
                    e.printStackTrace();
                    // A malformed reply is handled like a failed fetch; any strings set before the
                    // error are kept.
                    Message msg = new Message();
                    msg.what = 0;
                    dataHandler.sendMessage(msg);
                }
            } else {// 异常
                // A nonzero code also builds the pages, with the lab strings left as they were.
                Message msg = new Message();
                msg.what = 0;
                dataHandler.sendMessage(msg);
            }
        } else if (engine == remoteEngine) {
            // The server's resultMessage is expected to be a JSON object. An error code or a
            // JSONException shows the network notice instead of the result screen.
            if (!info.code.equalsIgnoreCase("0")) {
                // A nonzero code stops here, before any parsing, and leaves the questionnaire on
                // its last page.
                showUploadFailed();
                return;
            }
            // resultMessage holds the assessment as JSON text.
            String resultMsg = info.resultMessage;
            CheckItemXnxgListItemInfo checkItemInfo = new CheckItemXnxgListItemInfo();
            CheckItemXnxgResult cir = new CheckItemXnxgResult();
				try {
					JSONObject jso = new JSONObject(resultMsg);
					cir.setHas_cvd(HCObject.json_getBooleanOrFalse(jso, "has_cvd"));
					cir.set_prisk_ver(String.valueOf(HCObject.json_getObjectOrNull(jso, "_prisk_ver")));
					List<XnxgUntestedtip> xuts = new ArrayList<XnxgUntestedtip>();
					JSONArray untested_tips = (JSONArray) HCObject.json_getObjectOrNull(jso, "untested_tips");
					// The null check in the loop condition lets a missing array give an empty list
					// instead of stopping the parse.
					for (int i = 0; untested_tips != null && i < untested_tips.length(); i++) {
						JSONObject tip = (JSONObject) untested_tips.get(i);
						XnxgUntestedtip xut = new XnxgUntestedtip();
				      	xut.setName(String.valueOf(HCObject.json_getObjectOrNull(tip, "name")));
				      	xut.setDescription(String.valueOf(HCObject.json_getObjectOrNull(tip, "description")));
				      	xuts.add(xut);
			      	}
					cir.setXnxgUntestedtips(xuts);
					List<XnxgCommonfactor> cfs = new ArrayList<XnxgCommonfactor>();
					JSONArray common_factors = (JSONArray) HCObject.json_getObjectOrNull(jso, "common_factors");
					for (int i = 0; common_factors != null && i < common_factors.length(); i++) {
						JSONObject factor = (JSONObject) common_factors.get(i);
						XnxgCommonfactor cf = new XnxgCommonfactor();
				      	cf.setTip(String.valueOf(HCObject.json_getObjectOrNull(factor, "tip")));
				      	cf.setName(String.valueOf(HCObject.json_getObjectOrNull(factor, "name")));
				      	cf.setUnit(String.valueOf(HCObject.json_getObjectOrNull(factor, "unit")));
				      	cf.setColor(HCObject.json_getIntOr999(factor, "color"));
				      	cf.setIdeal(String.valueOf(HCObject.json_getObjectOrNull(factor, "ideal")));
				      	cf.setValue(String.valueOf(HCObject.json_getObjectOrNull(factor, "value")));
				      	cf.setNameChs(String.valueOf(HCObject.json_getObjectOrNull(factor, "nameChs")));
				      	cf.setDescription(String.valueOf(HCObject.json_getObjectOrNull(factor, "description")));
				      	cfs.add(cf);
					}
					cir.setXnxgCommonfactors(cfs);
					// Medical advice and computed results are nested objects. Each is read into
					// its own bean and then attached to cir.
					JSONObject ma = (JSONObject) HCObject.json_getObjectOrNull(jso, "medical_advices");
                    XnxgMedicaladvices xm = new XnxgMedicaladvices();
                    xm.setMedicine(String.valueOf(HCObject.json_getObjectOrNull(ma, "medicine")));
                    xm.setDoctor_visit(String.valueOf(HCObject.json_getObjectOrNull(ma, "doctor_visit")));
                    xm.setRisk_control(String.valueOf(HCObject.json_getObjectOrNull(ma, "risk_control")));
                    cir.setMedicaladvices(xm);
                    
                    // Numeric results are read with the float and int helpers, and text results
                    // through String.valueOf, before cir carries them all.
                    JSONObject iresults = (JSONObject) HCObject.json_getObjectOrNull(jso, "computed_results");
                    XnxgComputedresults xc = new XnxgComputedresults();
                    xc.set_c_rr(HCObject.json_getFloatOr999(iresults, "_c_rr"));
                    xc.set_j_ha(HCObject.json_getIntOr999(iresults, "_j_ha"));
                    xc.set_j_lr(HCObject.json_getFloatOr999(iresults, "_j_lr"));
                    xc.set_j_rr(HCObject.json_getFloatOr999(iresults, "_j_rr"));
                    xc.setColor(HCObject.json_getIntOr999(iresults, "color"));
                    xc.setLevel(String.valueOf(HCObject.json_getObjectOrNull(iresults, "level")));
                    xc.setControl(String.valueOf(HCObject.json_getObjectOrNull(iresults, "control")));
                    xc.set_c_tyr(HCObject.json_getFloatOr999(iresults, "_c_tyr"));
                    xc.set_j_tyr(HCObject.json_getFloatOr999(iresults, "_j_tyr"));
                    xc.set_j_fcvd(HCObject.json_getFloatOr999(iresults, "_j_fcvd"));
                    xc.setHeart_age(HCObject.json_getIntOr999(iresults, "heart_age"));
                    xc.setLifetime_risk(HCObject.json_getFloatOr999(iresults, "lifetime_risk"));
                    xc.setRelative_risk(HCObject.json_getFloatOr999(iresults, "relative_risk"));
                    xc.setTen_year_risk(HCObject.json_getFloatOr999(iresults, "ten_year_risk"));
                    xc.setHeart_age_decrease_if_quit_smoking(String.valueOf(HCObject.json_getObjectOrNull(iresults, "heart_age_decrease_if_quit_smoking")));
                    xc.setLifetime_risk_decrease_if_quit_smoking(String.valueOf(HCObject.json_getObjectOrNull(iresults, "lifetime_risk_decrease_if_quit_smoking")));
                    xc.setTen_year_risk_decrease_if_quit_smoking(String.valueOf(HCObject.json_getObjectOrNull(iresults, "ten_year_risk_decrease_if_quit_smoking")));
                    cir.setComputedresults(xc);
				} catch (JSONException e) {
					e.printStackTrace();
					showUploadFailed();
					return;
				}
            // The time stamp uses the device's local time, formatted as year, month and day
            // followed by 24-hour time.
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date curDate = new Date(System.currentTimeMillis());//获取当前时间   
            String str = formatter.format(curDate);    
            checkItemInfo.setResult(cir);
            checkItemInfo.setDt(str);
            // The animation is hidden before the result screen opens through dataHandler case 2.
            submitLoadingLay.setVisibility(View.GONE);
            Message msg = new Message();
            msg.what = 2;
            msg.obj = checkItemInfo;
            dataHandler.sendMessage(msg);
        }
    }

    @Override
    public void OnTitleRightButtonClick() {

    }

    /**
     * The title bar's back button and the hardware back key both ask for confirmation instead of
     * leaving at once.
     */
    @Override
    public void onTitleLeftButtonClick() {
        showPop();
    }

    @Override
    public void onBackPressed() {
        showPop();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        // Moves one page back; the button is hidden on page 0.
        case R.id.previous_tv:
            mViewPager.setCurrentItem(currentNum - 1);
            break;
        // Giving up asks for confirmation in the same popup as back.
        case R.id.give_up_tv:
            showPop();
            break;
        }
    }
}
