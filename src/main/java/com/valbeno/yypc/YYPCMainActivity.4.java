package com.valbeno.yypc;
import android.app.TabActivity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valbeno.HCLoadingView;
import com.valbeno.HCRemoteEngine;
import com.valbeno.R;
import com.valbeno.smartqa.SQAObject;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 膳食推荐
 */
@SuppressWarnings({ "unused", "deprecation" })
public class YYPCMainActivity extends TabActivity implements
        YYPCNavigationTitleView.YYPCNavigationTitleViewListener, HCLoadingView.HCLoadingViewListener,
        HCRemoteEngine.HCRemoteEngineListener, YYPCMyExpandableAdapter.YYPCMyExpandableAdapterListener,
        YYPCTitlePopupWindow.YYPCTitlePopupWindowItemClickListener, YYPCSuggestList.YYPCSuggestDatasListener,
        YYPCPopupWindowSearchSug.YYPCPopupWindowSearchSugItemClickListener, AdapterView.OnItemClickListener {

    /**
     * 设置各ExpandableListView的ListView组和子分层可否展开的标志位
     */
    private List<Map<String, String>> groupsOpeShow = null;

    /**
     * 设置各ExpandableListView的ListView组的展开和缩放标志位
     */
    private Map<String, Boolean> groupsPos = null;

    /**
     * 把该获取到各ListView/ExpandableListView的数据到List<List<YYPCDishInfo>>中，方便ListView/ExpandableListView显示
     */
    private List<List<YYPCDishInfo>> childs = null;

    /**
     * ExpandableListView活动的子项的位置
     */
    private int mExpandListviewChildID;

    /**
     * 正在修改的菜的食物ID
     */
    private int mAddOrUpdateFoodID;

    private ExpandableListView peicanElistview01, peicanElistview02,
            peicanElistview03, peicanElistview04, peicanElistview05;

    private HCLoadingView loadingv, loadingv1, loadingv2, loadingv3, loadingv4, loadingv5;

    // "配餐菜单"的栏的ImageView,Button及其LinearLayout
    private LinearLayout llPinggu, llFavorite, llDelete;
    private ImageButton btnPingGu, btnFavorite, btnDelete;
    private Button btnPinggu;
    private RelativeLayout rlPeican;

    // 播报该膳食推荐的体重指数数值,体重和提示标题文字的TextView
    private TextView tvBmiValue, tvBmiWeight, tvBmiTip, tvReliangCur,
            tvReliangTar;
    private LinearLayout llReliangValue;

    private ImageButton btnBmi;
    private View line;// 动画直线
    private int lineWidth;// 动画条宽度
    private Bitmap bmTeamUnsel = null, bmTeamSel = null;
    private ImageView imgTeamNum01, imgTeamNum02, imgTeamNum03, imgTeamNum04,
            imgTeamNum05, imgBmiPhoto;

    private View view_bmi;
    private View cellDay01, cellDay02, cellDay03, cellDay04, cellDay05;

    private View cell_view_peican = null;

    private Bitmap bm_xsmall = null;
    private Bitmap bm_normal = null;
    private Bitmap bm_xweight = null;
    private Bitmap bm_xxweight = null;

    // Wires the meal-plan page and the five day pages. group1 holds the BMI card, the action bar
    // and the team icons, and group2 to group6 each hold one day's ExpandableListView. The
    // listeners, bitmaps and sizes set here are shared by all five lists.
    private void initPeican(ViewGroup group1, ViewGroup group2,
                            ViewGroup group3, ViewGroup group4, ViewGroup group5, ViewGroup group6) {

        /**
         * cell_view_peican--ExpandListView的外围View
         */
        /**
         * cell_view_peican上的view_bmi
         */
        rlPeican = (RelativeLayout) group1.findViewById(R.id.rlPeican);
        cell_view_peican = group1.findViewById(R.id.peicanView);
        // view_bmi must be found inside cell_view_peican before its child views, because the BMI
        // widgets are looked up under it and not under group1.
        view_bmi = cell_view_peican.findViewById(R.id.cell01);
        btnBmi = (ImageButton) view_bmi.findViewById(R.id.btnBmi);
        btnBmi.setOnClickListener(onclick_handler);
        tvBmiValue = (TextView) view_bmi.findViewById(R.id.tvBmi);
        tvBmiWeight = (TextView) view_bmi.findViewById(R.id.tvWeight);
        tvBmiTip = (TextView) view_bmi.findViewById(R.id.tvTipText);
        tvReliangTar = (TextView) view_bmi.findViewById(R.id.tvReliangTar);
        tvReliangCur = (TextView) view_bmi.findViewById(R.id.tvReliangCur);
        llReliangValue = (LinearLayout) view_bmi.findViewById(R.id.llReliang);
        imgBmiPhoto = (ImageView) view_bmi.findViewById(R.id.imgWeight);
        // The four body-shape images are decoded once here and kept in fields, so later updates
        // can swap imgBmiPhoto without decoding again.
        bm_xsmall = SQAObject.readBitMap(this,
                R.drawable.yypc_icon_man_xsmall);
        bm_normal = SQAObject.readBitMap(this,
                R.drawable.yypc_icon_man_normal);
        bm_xweight = SQAObject.readBitMap(this,
                R.drawable.yypc_icon_man_xweight);
        bm_xxweight = SQAObject.readBitMap(this,
                R.drawable.yypc_icon_man_xxweight);

        // view_funtion
        llPinggu = (LinearLayout) group1.findViewById(R.id.pinggu);
        llPinggu.setOnClickListener(onclick_handler);
        llFavorite = (LinearLayout) group1.findViewById(R.id.favorite);
        llFavorite.setOnClickListener(onclick_handler);
        llDelete = (LinearLayout) group1.findViewById(R.id.delete);
        llDelete.setOnClickListener(onclick_handler);
        btnPingGu = (ImageButton) group1.findViewById(R.id.btnPinggu);
        btnPingGu.setOnClickListener(onclick_handler);
        btnFavorite = (ImageButton) group1.findViewById(R.id.btnFav);
        btnFavorite.setOnClickListener(onclick_handler);
        btnDelete = (ImageButton) group1.findViewById(R.id.btnDel);
        btnDelete.setOnClickListener(onclick_handler);

        // cell_view_team
        imgTeamNum01 = (ImageView) group1.findViewById(R.id.img01);
        imgTeamNum02 = (ImageView) group1.findViewById(R.id.img02);
        imgTeamNum03 = (ImageView) group1.findViewById(R.id.img03);
        imgTeamNum04 = (ImageView) group1.findViewById(R.id.img04);
        imgTeamNum05 = (ImageView) group1.findViewById(R.id.img05);

        // The selected and unselected team markers are decoded once and shared by the five team
        // ImageViews.
        bmTeamUnsel = SQAObject.readBitMap(this, R.drawable.yypc_peican_unsel);
        bmTeamSel = SQAObject.readBitMap(this, R.drawable.yypc_peican_sel);

        // 设置含有所有已有食物的输入框的视图是否展开的控制位
        groupsPos = new HashMap<String, Boolean>();

        // The five day cells are cell02 to cell06, offset by one because cell01 is the BMI card.
        cellDay01 = (View) cell_view_peican.findViewById(R.id.cell02);
        cellDay02 = (View) cell_view_peican.findViewById(R.id.cell03);
        cellDay03 = (View) cell_view_peican.findViewById(R.id.cell04);
        cellDay04 = (View) cell_view_peican.findViewById(R.id.cell05);
        cellDay05 = (View) cell_view_peican.findViewById(R.id.cell06);

        peicanElistview01 = (ExpandableListView) group2.findViewById(R.id.yypc_pc_elistview1);
        peicanElistview02 = (ExpandableListView) group3.findViewById(R.id.yypc_pc_elistview2);
        peicanElistview03 = (ExpandableListView) group4.findViewById(R.id.yypc_pc_elistview3);
        peicanElistview04 = (ExpandableListView) group5.findViewById(R.id.yypc_pc_elistview4);
        peicanElistview05 = (ExpandableListView) group6.findViewById(R.id.yypc_pc_elistview5);

        // Passing null removes the default expand arrow drawn beside each group.
        peicanElistview01.setGroupIndicator(null);//去掉按钮
        peicanElistview01.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

            @Override
            public boolean onChildClick(ExpandableListView parent, View v,
                                        int groupPosition, int childPosition, long id) {
                try {
                    // The group's "group" flag picks the click mode. "0" opens the dish detail
                    // page, and any other value loads the dish into the edit fields. A missing
                    // index, null list or null flag throws and ends in the catch below.
                    if (groupsOpeShow.get(groupPosition).get("group").equals("0")) {
                        // mDishID is held as a string and parsed here. A non-numeric id throws
                        // NumberFormatException, which the catch swallows, so the click does
                        // nothing.
                        int m_food_id = Integer.valueOf(childs.get(groupPosition).get(childPosition).mDishID);
                        String m_food_name = childs.get(groupPosition).get(childPosition).mDishName;
                        // 跳转到食物详细
                        Intent intent = new Intent(YYPCMainActivity.this, YYPCFoodDetailActivity.class);
                        Bundle bd = new Bundle();
                        bd.putInt("m_food_id", m_food_id);
                        bd.putString("m_food_name", m_food_name);
                        intent.putExtras(bd);
                        startActivity(intent);
                        overridePendingTransition(R.anim.in_from_right,R.anim.out_to_left);

                    } else {
                        // 把选中的菜名和份量填入输入框以便修改
                        AutoCompleteTextView etFoodname = (AutoCompleteTextView) parent.findViewById(R.id.etFoodName);
                        EditText etFoodFenliang = (EditText) parent.findViewById(R.id.etFoodNum);
                        Button btnUpdateFood = (Button) parent.findViewById(R.id.btnAdd);

                        etFoodname.setText(childs.get(groupPosition).get(childPosition).mDishName);
                        etFoodFenliang.setText(childs.get(groupPosition).get(childPosition).mFenliang);

                        // The name is locked so only the amount can change while editing. The dish
                        // being edited is tracked by mAddOrUpdateFoodID, not by the text.
                        etFoodname.setEnabled(false);
                        etFoodname.setFocusable(false);
                        etFoodname.setFocusableInTouchMode(false);

                        btnUpdateFood.setText("修改");

                        // These two fields identify the row the "修改" button will update. They are
                        // overwritten by every edit-mode click in any of the five lists, so only
                        // the last clicked row is kept.
                        mExpandListviewChildID = childPosition;
                        mAddOrUpdateFoodID = Integer.valueOf(childs.get(groupPosition).get(childPosition).mDishID);
                        // Clears the shared "position" flag whenever a row enters edit mode,
                        // whichever list it came from.
                        groupsPos.put("position", false);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Returning false leaves the click unconsumed, so the list's default child-click
                // handling still runs after this.
                return false;
            }
        });

        // Same handler as the first day's list. The five handlers are copies, so a change to one
        // must be made to all five to keep the days consistent.
        peicanElistview02.setGroupIndicator(null);
        peicanElistview02.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

            @Override
            public boolean onChildClick(ExpandableListView parent, View v,
                                        int groupPosition, int childPosition, long id) {
                try {
                    if (groupsOpeShow.get(groupPosition).get("group").equals("0")) {
                        int m_food_id = Integer.valueOf(childs.get(groupPosition).get(childPosition).mDishID);
                        String m_food_name = childs.get(groupPosition).get(childPosition).mDishName;
                        // 跳转到食物详细
                        Intent intent = new Intent(YYPCMainActivity.this, YYPCFoodDetailActivity.class);
                        Bundle bd = new Bundle();
                        bd.putInt("m_food_id", m_food_id);
                        bd.putString("m_food_name", m_food_name);
                        intent.putExtras(bd);
                        startActivity(intent);
                        overridePendingTransition(R.anim.in_from_right,R.anim.out_to_left);
                    } else {
                        // 把选中的菜名和份量填入输入框以便修改
                        AutoCompleteTextView etFoodname = (AutoCompleteTextView) parent
                                .findViewById(R.id.etFoodName);
                        EditText etFoodFenliang = (EditText) parent.findViewById(R.id.etFoodNum);
                        Button btnUpdateFood = (Button) parent.findViewById(R.id.btnAdd);

                        etFoodname.setText(childs.get(groupPosition).get(childPosition).mDishName);
                        etFoodFenliang.setText(childs.get(groupPosition).get(childPosition).mFenliang);

                        etFoodname.setEnabled(false);
                        etFoodname.setFocusable(false);
                        etFoodname.setFocusableInTouchMode(false);

                        btnUpdateFood.setText("修改");

                        mExpandListviewChildID = childPosition;
                        mAddOrUpdateFoodID = Integer.valueOf(childs.get(groupPosition).get(childPosition).mDishID);
                        groupsPos.put("position", false);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return false;
            }
        });

        peicanElistview03.setGroupIndicator(null);
        peicanElistview03.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

            @Override
            public boolean onChildClick(ExpandableListView parent, View v,
                                        int groupPosition, int childPosition, long id) {
                try {
                    if (groupsOpeShow.get(groupPosition).get("group").equals("0")) {
                        int m_food_id = Integer.valueOf(childs.get(groupPosition).get(childPosition).mDishID);
                        String m_food_name = childs.get(groupPosition).get(childPosition).mDishName;
                        // 跳转到食物详细
                        Intent intent = new Intent(YYPCMainActivity.this, YYPCFoodDetailActivity.class);
                        Bundle bd = new Bundle();
                        bd.putInt("m_food_id", m_food_id);
                        bd.putString("m_food_name", m_food_name);
                        intent.putExtras(bd);
                        startActivity(intent);
                        overridePendingTransition(R.anim.in_from_right,R.anim.out_to_left);
                    } else {
                        // 把选中的菜名和份量填入输入框以便修改
                        AutoCompleteTextView etFoodname = (AutoCompleteTextView) parent
                                .findViewById(R.id.etFoodName);
                        EditText etFoodFenliang = (EditText) parent.findViewById(R.id.etFoodNum);
                        Button btnUpdateFood = (Button) parent.findViewById(R.id.btnAdd);

                        etFoodname.setText(childs.get(groupPosition).get(childPosition).mDishName);
                        etFoodFenliang.setText(childs.get(groupPosition).get(childPosition).mFenliang);

                        etFoodname.setEnabled(false);
                        etFoodname.setFocusable(false);
                        etFoodname.setFocusableInTouchMode(false);

                        btnUpdateFood.setText("修改");

                        mExpandListviewChildID = childPosition;
                        mAddOrUpdateFoodID = Integer.valueOf(childs.get(groupPosition).get(childPosition).mDishID);
                        groupsPos.put("position", false);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return false;
            }
        });

        peicanElistview04.setGroupIndicator(null);
        peicanElistview04.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

            @Override
            public boolean onChildClick(ExpandableListView parent, View v,
                                        int groupPosition, int childPosition, long id) {
                try {
                    if (groupsOpeShow.get(groupPosition).get("group").equals("0")) {
                        int m_food_id = Integer.valueOf(childs.get(groupPosition).get(childPosition).mDishID);
                        String m_food_name = childs.get(groupPosition).get(childPosition).mDishName;
                        // 跳转到食物详细
                        Intent intent = new Intent(YYPCMainActivity.this, YYPCFoodDetailActivity.class);
                        Bundle bd = new Bundle();
                        bd.putInt("m_food_id", m_food_id);
                        bd.putString("m_food_name", m_food_name);
                        intent.putExtras(bd);
                        startActivity(intent);
                        overridePendingTransition(R.anim.in_from_right,R.anim.out_to_left);
                    } else {
                        // 把选中的菜名和份量填入输入框以便修改
                        AutoCompleteTextView etFoodname = (AutoCompleteTextView) parent
                                .findViewById(R.id.etFoodName);
                        EditText etFoodFenliang = (EditText) parent.findViewById(R.id.etFoodNum);
                        Button btnUpdateFood = (Button) parent.findViewById(R.id.btnAdd);

                        etFoodname.setText(childs.get(groupPosition).get(childPosition).mDishName);
                        etFoodFenliang.setText(childs.get(groupPosition).get(childPosition).mFenliang);

                        etFoodname.setEnabled(false);
                        etFoodname.setFocusable(false);
                        etFoodname.setFocusableInTouchMode(false);

                        btnUpdateFood.setText("修改");

                        mExpandListviewChildID = childPosition;
                        mAddOrUpdateFoodID = Integer.valueOf(childs.get(groupPosition).get(childPosition).mDishID);
                        groupsPos.put("position", false);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return false;
            }
        });

        peicanElistview05.setGroupIndicator(null);
        peicanElistview05.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

            @Override
            public boolean onChildClick(ExpandableListView parent, View v,
                                        int groupPosition, int childPosition, long id) {
                try {
                    if (groupsOpeShow.get(groupPosition).get("group").equals("0")) {
                        int m_food_id = Integer.valueOf(childs.get(groupPosition).get(childPosition).mDishID);
                        String m_food_name = childs.get(groupPosition).get(childPosition).mDishName;
                        // 跳转到食物详细
                        Intent intent = new Intent(YYPCMainActivity.this, YYPCFoodDetailActivity.class);
                        Bundle bd = new Bundle();
                        bd.putInt("m_food_id", m_food_id);
                        bd.putString("m_food_name", m_food_name);
                        intent.putExtras(bd);
                        startActivity(intent);
                        overridePendingTransition(R.anim.in_from_right,R.anim.out_to_left);
                    } else {
                        // 把选中的菜名和份量填入输入框以便修改
                        AutoCompleteTextView etFoodname = (AutoCompleteTextView) parent
                                .findViewById(R.id.etFoodName);
                        EditText etFoodFenliang = (EditText) parent.findViewById(R.id.etFoodNum);
                        Button btnUpdateFood = (Button) parent.findViewById(R.id.btnAdd);

                        etFoodname.setText(childs.get(groupPosition).get(childPosition).mDishName);
                        etFoodFenliang.setText(childs.get(groupPosition).get(childPosition).mFenliang);

                        etFoodname.setEnabled(false);
                        etFoodname.setFocusable(false);
                        etFoodname.setFocusableInTouchMode(false);

                        btnUpdateFood.setText("修改");

                        mExpandListviewChildID = childPosition;
                        mAddOrUpdateFoodID = Integer.valueOf(childs.get(groupPosition).get(childPosition).mDishID);
                        groupsPos.put("position", false);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return false;
            }
        });

        // This loading view is looked up from the activity's root, while the next five come from
        // their own day pages. All six share the id main_loading_status, so each lookup must stay
        // scoped to its own group to reach the right view.
        loadingv = (HCLoadingView) findViewById(R.id.main_loading_status);
        // Every loading view reports reload requests back to this activity, which serves all six
        // through one listener.
        loadingv.registerReloadListener(this);

        loadingv1 = (HCLoadingView) group2.findViewById(R.id.main_loading_status);
        loadingv1.registerReloadListener(this);

        loadingv2 = (HCLoadingView) group3.findViewById(R.id.main_loading_status);
        loadingv2.registerReloadListener(this);

        loadingv3 = (HCLoadingView) group4.findViewById(R.id.main_loading_status);
        loadingv3.registerReloadListener(this);

        loadingv4 = (HCLoadingView) group5.findViewById(R.id.main_loading_status);
        loadingv4.registerReloadListener(this);

        loadingv5 = (HCLoadingView) group6.findViewById(R.id.main_loading_status);
        loadingv5.registerReloadListener(this);


        // 得到动画直线
        line = findViewById(R.id.lineview);
        // 动态获取动画直线宽度
        DisplayMetrics disp_metric = new DisplayMetrics();
        // Uses the full display width, not the width of any parent, so the bar is sized against
        // the whole screen.
        getWindowManager().getDefaultDisplay().getMetrics(disp_metric);
        int screenW = disp_metric.widthPixels;
        // 动画条宽度为屏幕宽度的20%
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) line.getLayoutParams();
        // A fifth of the screen, so one bar width matches one of the five day tabs. For example,
        // 1080 px gives 216, and 1078 px gives 215.6, which the cast truncates to 215.
        lp.width = (int) (screenW * 0.2);
        line.setLayoutParams(lp);

        // lineWidth is read from the params after setting them, so it always equals the width just
        // applied.
        lineWidth = lp.width;
    }

}
