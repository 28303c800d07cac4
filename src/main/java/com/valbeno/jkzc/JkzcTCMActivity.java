/*
 * Shows a gallery of constitution types for a self-test, records which ones have been tested, and
 * passes a chosen type to JkzcTCMAnswerActivity. Item data comes either from two XML configs saved
 * under "image_config_xml" and "tested_image_config" in the application's string store, or from
 * the bundled images.xml asset. onCreate reads the extras the answer screen sends back, then
 * getView wires the gallery. Selecting an item reloads the tested list, merges any returned result
 * through getAddImage and updates the texts; clicking an item opens the answer screen. Status 1
 * means untested and 2 tested; the item with id 9 stays locked until eight others are tested, and
 * a ninth tested item resets and re-saves both lists.
 */
package com.valbeno.jkzc;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valbeno.HCLoadingView;
import com.valbeno.HCNavigationTitleView;
import com.valbeno.ValbeNoApplication;
import com.valbeno.R;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 体质自测
 */

public class JkzcTCMActivity extends Activity implements HCLoadingView.HCLoadingViewListener,
        HCNavigationTitleView.HCNavigationTitleViewListener,
        DialogInterface.OnKeyListener {
    /**
     * Used as a key-value store through getStringValue/setStringValue for "sex" and the two saved
     * XML configs.
     */
    private ValbeNoApplication app;

    /**
     * The adapter receives this reference once, when it is built; initData and getAllList later
     * replace the field with the parser's imagelist.
     */
    private List<Images> allList;// 全部的数据
    private ImageParser parser;// 数据读取类

    /**
     * Replaced on every gallery selection by getTestedList. Its size drives the lock on id 9 (size
     * 8) and the full reset (size 9).
     */
    private List<Images> testedImageList = new ArrayList<Images>();// 已经测试过的数据
    /**
     * Filled only by gettestingList.
     */
    private List<Images> testingImageList = new ArrayList<Images>();// 未标记（即将做的）数据

    private TextView m_txttitle;// 测试题目
    private TextView m_txtnum;// 测试题目数量
    private TextView m_txtstatus;// 点击开始（第一次）的文字显示
    private TextView m_txtdescription;// 对当前测试体质的描述
    private TextView m_txtps;// 做完题目后的体质结果显示
    private AlertDialog adsex;// 窗口显示
    private HCNavigationTitleView navigation_title = null;

    private LinearLayout main_lay = null;
    private ImageAdapter adapter;
    private Gallery g = null;
    private ImageView img_testbtn;// 对应第一次点击开始所显示的对应体质图标
    private ImageView img_testbg;// 测试结束后的背景
    private ImageView img_line;// 正选中的下方显示图片线
    private FrameLayout fl;

    private String titleStr;
    /**
     * "1" when the activity is reopened after a finished test. getAddImage sets it back to null
     * after merging, so the returned result is applied only once.
     */
    private String flagid;// 答题完毕后返回时带回的标识
    private String icount;
    private String deStr;
    private String istatus;
    /**
     * Id of the currently selected gallery item, sent to the answer screen. It is distinct from
     * testId, which holds the id returned in the extras.
     */
    private String testid;
    /**
     * -1 leaves the gender dialog with no preselected choice. After a choice, the index is stored
     * as a string under "sex".
     */
    private int m_gender_index = -1;
    private String[] str_array_gender = null;
    private Context context;
    private String testResult;// 体质测试的结果

    // 体质测试成功后，需返回时列表要显示对应选中的体质，以及结果
    private String testId; // 测试id
    /**
     * Read with getDouble, so it is 0.0 when the extra is absent. Together with testResult and
     * testId, it is written into the matching item by getAddImage.
     */
    private double testScore; // 测试的分数
    private String flagstatus;
    /**
     * Gallery position sent back in the extras; the selection listener jumps the gallery there
     * when flagid is "1".
     */
    private int itemposition;
    /**
     * Last selected gallery position, sent to the answer screen as "item_position". It is shadowed
     * by the listener parameters of the same name, hence the qualified assignment.
     */
    private int position;
    /**
     * Drawable name of the selected item. setImages compares it with "jkzc_pinghz_unlock" to
     * choose the lock text for id 9.
     */
    private String imgpath;// 对应体质的图片路径

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, because window features cannot be requested after
        // content is set.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(R.layout.jkzc_tcm_activity);

        main_lay = (LinearLayout) this.findViewById(R.id.main_lay);
        Intent intent = getIntent();
        // On a first open there are no extras, so flagid stays null. In getView that shows the
        // gender dialog when no saved config exists.
        if (intent.getExtras() != null) {
            flagid = intent.getExtras().getString("flag_id");
            testResult = intent.getExtras().getString("test_result");
            flagstatus = intent.getExtras().getString("flag_status");
            testId = intent.getExtras().getString("test_id");
            testScore = intent.getExtras().getDouble("test_score");
            itemposition = intent.getExtras().getInt("item_position");
        }

        app = (ValbeNoApplication) JkzcTCMActivity.this.getApplication();
        // getView runs first, since it reads flagid and the other extras set just above.
        getView();
        getTitleView();
    }

    private void getTitleView() {
        navigation_title = (HCNavigationTitleView) findViewById(R.id.main_navigator_bar);
        navigation_title.setTitle("中医体质");
        // The left button uses the back drawable; its click arrives in onTitleLeftButtonClick,
        // which finishes the activity.
        navigation_title.setLeftButtonParams(null, R.drawable.main_navigation_back_n,
                45);
        navigation_title.registerNavigationTitleListener(this);
        navigation_title.showLeftButton(true);
        navigation_title.showProgress(false);
    }

    // 进入体质测试界面要显示的界面数据
    public void getView() {
        m_txttitle = (TextView) this.findViewById(R.id.txt_title);
        m_txtnum = (TextView) this.findViewById(R.id.txt_num);
        m_txtstatus = (TextView) this.findViewById(R.id.txt_status);
        m_txtdescription = (TextView) this.findViewById(R.id.txt_description);
        m_txtps = (TextView) this.findViewById(R.id.txt_ps);

        g = (Gallery) this.findViewById(R.id.test_gallery);
        str_array_gender = this.getResources().getStringArray(R.array.gender);
        allList = new ArrayList<Images>();

        // 两份配置都已保存在本地时，直接读取本地配置
        if (app.getStringValue("image_config_xml") != "" &&
                app.getStringValue("tested_image_config") != "") {
            // The parser field must be set before getAllList, and before later calls to
            // getTestedList, because both parse into this instance.
            parser = ImageParser.getInstance();
            allList = getAllList();
        } else { // 配置不存在的时候

            // The gender dialog appears only when no config is saved and the activity was not
            // reopened from a finished test.
            if (flagid == null) { // 是否测试结束的标识
                main_lay.setFocusable(false);
                main_lay.setFocusableInTouchMode(false);

                // 设置性别对话框
                adsex = new AlertDialog.Builder(JkzcTCMActivity.this)
                        .setCancelable(true).setTitle("您的性别")
                        .setSingleChoiceItems(str_array_gender, m_gender_index,
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog,
                                                        int which) {
                                        // which is the index into the gender string array. It is
                                        // saved as a string and parsed back with parseInt in
                                        // onItemClick.
                                        m_gender_index = which;
                                        app.setStringValue("sex",
                                                String.valueOf(m_gender_index));
                                        dialog.cancel();
                                    }
                                }).create();
                // Back still cancels the dialog because it is cancelable, but onKey, registered
                // below, also finishes the activity on the back key.
                adsex.setCanceledOnTouchOutside(false);
                adsex.show();
                adsex.setOnKeyListener(this);
            }
            // 第一次开始的时候就要初始化体质数据
            initData();
        }

        // Built after the data branch, so the gallery starts with whatever allList holds by this
        // point; it is empty if loading failed.
        adapter = new ImageAdapter(this, allList);
        g.setAdapter(adapter);

        // 选中的gallery控件中的item事件
        g.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {
                // Each selection refreshes the title, question count and description for the item
                // at this position.
                titleStr = allList.get(position).getName();// 测试的体质名称
                icount = String.valueOf(allList.get(position).getTestCount());
                deStr = allList.get(position).getDescription();// 体质的描述
                m_txttitle.setText(titleStr);
                m_txtnum.setText("-" + "共" + icount + "题" + "-");
                m_txtdescription.setText(deStr);

                testid = String.valueOf(allList.get(position).getId());
                istatus = String.valueOf(allList.get(position).getStatus());
                imgpath = allList.get(position).getPath();
                JkzcTCMActivity.this.position = position;
                if (flagid != null) {

                    if (flagid.equalsIgnoreCase("1")) {
                        g.setSelection(itemposition);
                    }
                }

                // The stored tested list is reloaded first, so getAddImage extends the saved state
                // rather than an in-memory copy. getAddImage then merges the result returned from
                // the answer screen and saves both lists.
                testedImageList = getTestedList();// 获取测试过的数据
                getAddImage();// 获取测试后的测试结果
                // 0 tested shows the start text. With 1 to 8 tested, an untested item (status 1)
                // shows the start or lock text, and a tested one shows its stored result. With 9
                // tested, everything resets.
                if (testedImageList.size() == 0) {// 如果没测试
                    setImages(1);
                } else {
                    if (testedImageList.size() < 9
                            && testedImageList.size() > 0) {
                        if (allList.get(position).getStatus() == 1) { // 未测试的
                            setImages(1);
                        } else {// 已经标记的是不会进答题开始测试的，只会设置返回的结果
                            testResult = allList.get(position).getTestResult();
                            m_txtstatus.setText(testResult + "" + titleStr);
                            m_txtps.setVisibility(View.VISIBLE);// 显示，不标记的时候不显示（即图标画面）
                        }
                    } else if (testedImageList.size() == 9) {// 全部测试完毕，重置数据
                        // The selected item goes back to status 1. Then both lists are cleared,
                        // images.xml is parsed again and the fresh lists are written back, so the
                        // next round starts with nothing tested.
                        setImagesStatus1(Integer.parseInt(testid));// 把当前体质的status重置为1

                        adapter.notifyDataSetChanged();

                        testedImageList.clear();
                        allList.clear();
                        initData();// 重新初始化数据
                        saveConfigFile(testedImageList, allList);// 重新保存数据到本地
                    }
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        g.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                final Images stateInfo = allList.get(position);
                try {
                    testid = String.valueOf(allList.get(position).getId());
                    titleStr = allList.get(position).getName();
                    icount = String.valueOf(allList.get(position)
                            .getTestCount());
                    // mcontext is the activity passed to the adapter, so startActivity and the
                    // transition below act on this activity.
                    context = adapter.mcontext;
                    // parseInt throws NumberFormatException for a non-numeric stored value; the
                    // catch below absorbs it, and then no answer screen opens.
                    m_gender_index = Integer.parseInt(app.getStringValue("sex"));
                    // Id 9 opens only once exactly eight items are tested. Otherwise the gallery
                    // is set not clickable. Every other id opens the answer screen directly.
                    if (testid.equalsIgnoreCase("9")) { // 平和体质
                        if (testedImageList.size() == 8) {// 只有当8栏完成了，第9栏可以点击了
                            Intent intent = new Intent(context,
                                    JkzcTCMAnswerActivity.class);
                            // The extras carry the title, id, question count, gender index and
                            // gallery position of the item being tested.
                            intent.putExtra("test_title", titleStr);
                            intent.putExtra("test_id", testid);
                            intent.putExtra("test_count", icount);
                            intent.putExtra("sex_id", m_gender_index);
                            intent.putExtra("item_position", JkzcTCMActivity.this.position);
                            context.startActivity(intent);
                            overridePendingTransition(R.anim.jkzc_in_from_top,
                                    R.anim.jkzc_out_from_top);
                        } else {
                            g.setClickable(false);
                        }
                    } else {
                        Intent intent = new Intent(context,
                                JkzcTCMAnswerActivity.class);
                        intent.putExtra("test_title", titleStr);
                        intent.putExtra("test_id", testid);
                        intent.putExtra("test_count", icount);
                        intent.putExtra("sex_id", m_gender_index);
                        intent.putExtra("item_position", JkzcTCMActivity.this.position);
                        context.startActivity(intent);
                        overridePendingTransition(R.anim.jkzc_in_from_top,
                                R.anim.jkzc_out_from_top);
                    }
                } catch (Exception e) {
                    // Any exception during launch is only printed; the screen stays as it is.
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Parses the bundled images.xml into the parser singleton and adopts its imagelist. Any
     * failure is swallowed, leaving allList unchanged; in getView that is the empty list created
     * just before.
     */
    public void initData() {

        try {

            parser = ImageParser.getInstance();
            InputStream inputStream = this.getAssets().open("images.xml");
            parser.initallConfigStream(inputStream, app);
            allList = parser.imagelist;
        } catch (Exception e) {
        }
    }

    /**
     * Binds each Images entry to a row showing its drawable, a tested overlay and a background
     * chosen by status. It also writes the activity's image and frame fields, which afterwards
     * point at the last row inflated.
     */
    public class ImageAdapter extends BaseAdapter {
        private List<Images> list;
        LayoutInflater inflater;
        private Context mcontext;
        private HashMap<Integer, Boolean> isSelected;
        private int selectPosition;

        public ImageAdapter(Context c, List<Images> plist) {
            this.list = plist;
            this.inflater = LayoutInflater.from(c);
            mcontext = c;
            isSelected = new HashMap<Integer, Boolean>();
        }

        @Override
        public int getCount() {
            // The count follows the list given at construction, not later reassignments of
            // allList.
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Position doubles as the row id.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view;
            LayoutInflater li = LayoutInflater.from(mcontext);

            // A new row is inflated on every call and convertView is not reused. With a null
            // parent, the layout's root parameters are not applied.
            view = li.inflate(R.layout.jkzc_tcm_imageitem, null);

            img_testbtn = (ImageView) view.findViewById(R.id.img_testbtn); // 对应图片
            img_testbg = (ImageView) view.findViewById(R.id.img_testbg);
            img_line = (ImageView) view.findViewById(R.id.img_line);
            img_line.setVisibility(View.GONE);
            fl = (FrameLayout) view.findViewById(R.id.lay_tested); // 对测试过的界面包括结果，蒙层等

            // The drawable is looked up by the name in getPath within package com.valbeno.
            // getIdentifier returns 0 when no such name exists.
            img_testbtn.setImageResource(mcontext.getResources()
                    .getIdentifier(list.get(position).getPath(), "drawable", "com.valbeno"));

            // Status 2 shows the result overlay and the tested background. Any other status hides
            // the overlay and shows the testing background.
            int status = list.get(position).getStatus(); // 当前页的状态
            int id = list.get(position).getId(); // 当前页的id
            // With eight items tested, the id 9 entry's path is switched to the unlocked drawable
            // name.
            if (testedImageList.size() == 8) {// 除了平和体质，如果其他体质都做完了，平和体质就解锁

                if (allList.get(position).getId() == 9) {

                    allList.get(position).setPath("jkzc_pinghz_unlock");
                }
            }

            if (status == 2) {

                fl.setVisibility(View.VISIBLE);// 做完题目后的画面显示
                img_testbg.setImageResource(R.drawable.jkzc_tested);// 做完题目后的体质背景
            } else {

                fl.setVisibility(View.GONE);// 图标画面显示
                img_testbg.setImageResource(R.drawable.jkzc_testing);// 没做完题目后的体质背景
            }

            Animation animation = new ScaleAnimation(1, 1.2f, 1, 1.2f,
                    Animation.RELATIVE_TO_SELF, 1.5f, Animation.RELATIVE_TO_SELF,
                    1.5f);
            return view;
        }

    }

    /**
     * 对标记上的体质的背景设置为测试结束 未标记的全体设置开始测试 最后一个（平和体质的标记）
     *
     * @param flagint 为1时显示开始测试（或平和体质的解锁状态），否则显示测试结果
     */
    public void setImages(int flagint) {
        // flagint 1 gives the start text, or for id 9 the locked or unlocked text depending on
        // imgpath. Any other value shows a result line.
        if (flagint == 1) {// 标记的那个条显示开始测试的字样

            if (testid.equalsIgnoreCase("9")) {
                // 解锁两种图片 锁住和解锁

                if (imgpath.equalsIgnoreCase("jkzc_pinghz_unlock")) {

                    m_txtstatus.setText("已解锁");
                    m_txtps.setVisibility(View.VISIBLE);
                } else {

                    m_txtstatus.setText("解锁需测完其他体质");
                    m_txtps.setVisibility(View.VISIBLE);
                }
            } else {
                m_txtstatus.setText("开始测试吧");
                m_txtps.setVisibility(View.GONE);
            }
        } else {
            // Each pass overwrites the same text view and the testResult and titleStr fields, so
            // the last item in allList is what remains displayed.
            for (int i = 0; i < allList.size(); i++) { // 循环遍历，告诉标记好图标
                testResult = allList.get(i).getTestResult();// 测试结果
                titleStr = allList.get(i).getName();// 体质名称
                m_txtstatus.setText(testResult + "" + titleStr);
                m_txtps.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 把指定id的数据重置为未测试状态（status=1），从已测列表中移除并保存
     *
     * @param index 体质id
     */
    public void setImagesStatus1(int index) {
        // Matches by id rather than position. Each match is reset, removed from the tested list
        // and saved at once; remove relies on Images.equals, which is identity unless overridden.
        for (int i = 0; i < allList.size(); i++) {// 循环遍历
            Images state = allList.get(i);
            if (state != null) { // null 保护
                if (state.getId() == index) {// 以id为准，在全局的数据allList中轮询
                    state.setStatus(1);// 把已经有标记的数据设为1，即初始化
                    allList.set(i, state);// 把设置好的数据覆盖之前的数据
                    testedImageList.remove(state);// 把标记的也清空
                    saveConfigFile(testedImageList, allList);// 然后把清空过的数据再写到本地
                }
            }
        }
    }

    /**
     * 用于添加新标记上去的内容
     */
    public void getAddImage() {

        // Runs only with flagid "1". Example: tested ids 3 and 5 with testId "7" give two
        // mismatches, count 2 equals the size, and 7 is appended. Tested ids 3 and 7 with testId
        // "7" replace index 1; count 1 is not 2, so nothing is appended.
        if (flagid != null) {
            if (flagid.equalsIgnoreCase("1")) { // 现在已经在测试体质的时候是否完成了全部的测试题目
                int count = 0;

                for (int i = 0; i < allList.size(); i++) {
                    Images state = allList.get(i);
                    // parseInt throws if testId is null or non-numeric.
                    if (state.getId() == Integer.parseInt(testId)) {
                        state.setStatus(2);// 对应的标记为2
                        state.setTestResult(testResult);// 把测试的结果设置进去
                        state.setTestScore(testScore);// 把测试的分数设置进去
                        allList.set(i, state);// 把设置好的数据覆盖之前的数据
                        if (testedImageList != null && testedImageList.size() > 0) {// 保护数据

                            for (int j = 0; j < testedImageList.size(); j++) { // 轮询测试数量
                                if (Integer.parseInt(testId) == testedImageList
                                        .get(j).getId()) {
                                    testedImageList.set(j, state);
                                } else {
                                    count += 1; // 如果已测数据中都没有找到，那么把此条追加进去
                                }
                            }
                            if (count == testedImageList.size()) {
                                testedImageList.add(state);
                            }
                        } else {// 已测数据为空的时候，首次追加数据
                            testedImageList.add(state);
                        }
                        // Both lists are saved as soon as the matching item is updated, so the
                        // result survives leaving the screen.
                        saveConfigFile(testedImageList, allList);
                        // Cleared so later selections in this session do not apply the same result
                        // again.
                        flagid = null;
                    }
                }
            }
        }
    }

    /**
     * Splits the given list by status into the two fields: 2 goes to tested, 1 goes to testing,
     * and other values are skipped. Neither list is cleared first, so each call appends to its
     * current contents.
     */
    public List<Images> gettestingList(List<Images> list) {
        for (int i = 0; i < list.size(); i++) {
            Images images = list.get(i);
            if (images.getStatus() == 2) { // 标记的提取出来
                testedImageList.add(images);
            } else if (images.getStatus() == 1) {// 未标记的提取出来
                testingImageList.add(images);
            }
        }
        return testingImageList;
    }

    /**
     * 用于保存两个文件中的数据
     *
     * @param testedImageList 已标注
     * @param allList         全部
     */
    public void saveConfigFile(List<Images> testedImageList,
                               List<Images> allList) {
        // The tested list is written first, then the full list. Both go through ImageParser, which
        // keeps them in the stores that getTestedList and getAllList read.
        saveTestedList(testedImageList);// 保存已标注的数据
        saveAllList(allList);// 保存全部的数据
    }

    public void saveTestedList(List<Images> list) {
        ImageParser parser = ImageParser.getInstance();

        parser.writeTestedConfig(list);
    }

    public void saveAllList(List<Images> list) {
        ImageParser parser = ImageParser.getInstance();

        parser.writeConfig(list);
    }

    /**
     * Parses the saved tested XML into the parser and returns the parser's own testedimagelist
     * object. The caller and the parser therefore share one list. UTF-8 is a required charset, so
     * the catch does not run in practice.
     */
    public List<Images> getTestedList() {
        String xmlConfig = app.getStringValue("tested_image_config");

        try {
            ByteArrayInputStream input = new ByteArrayInputStream(xmlConfig.getBytes("UTF-8"));
            parser.initTestedConfigStream(input, app);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return parser.testedimagelist;
    }

    /**
     * Same path as getTestedList, for the full list saved under "image_config_xml"; it returns the
     * parser's imagelist itself.
     */
    public List<Images> getAllList() {
        String xmlConfig = app.getStringValue("image_config_xml");
        try {
            ByteArrayInputStream input = new ByteArrayInputStream(xmlConfig.getBytes("UTF-8"));
            parser.initallConfigStream(input, app);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return parser.imagelist;
    }

    @Override
    public void onReload() {

    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            this.finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onTitleLeftButtonClick() {
        this.finish();
    }

    @Override
    public void OnTitleRightButtonClick() {

    }
}
