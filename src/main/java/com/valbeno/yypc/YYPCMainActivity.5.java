package com.valbeno.yypc;

import android.app.TabActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.valbeno.HCLoadingView;
import com.valbeno.HCRemoteEngine;
import com.valbeno.R;

public class YYPCMainActivity extends TabActivity implements YYPCNavigationTitleView.YYPCNavigationTitleViewListener,
    HCLoadingView.HCLoadingViewListener, HCRemoteEngine.HCRemoteEngineListener,
    YYPCMyExpandableAdapter.YYPCMyExpandableAdapterListener,
    YYPCTitlePopupWindow.YYPCTitlePopupWindowItemClickListener, YYPCSuggestList.YYPCSuggestDatasListener,
    YYPCPopupWindowSearchSug.YYPCPopupWindowSearchSugItemClickListener, AdapterView.OnItemClickListener {

    private Button btnPinggu;
    private RelativeLayout rlPinggu;
    private View view_zaocan;
    private View view_zhongcan;
    private View view_wancan;
    private TextView tvCanciZaocan;
    private TextView tvCanciZhongcan;
    private TextView tvCanciWancan;
    private AutoCompleteTextView etfoodzaocan;
    private EditText etfoodnumzaocan;
    private YYPCSuggestList mSuggestListBreakfast;
    private Button btnfoodaddzaocan;
    private Button btnfoodaddcompletezaocan;
    private AutoCompleteTextView etfoodzhongcan;
    private EditText etfoodnumzhongcan;
    private YYPCSuggestList mSuggestListLunch;
   
    private Button btnfoodaddzhongcan;
    private Button btnfoodaddcompletezhongcan;
    private AutoCompleteTextView etfoodwancan;
    private EditText etfoodnumwancan;
    private YYPCSuggestList mSuggestListDinner;
    
    private Button btnfoodaddwancan;
    private Button btnfoodaddcompletewancan;
    private LinearLayout lltitlezaocan;
    private LinearLayout ll_zaocan_block_content;
    private ImageButton btnZaocanOpe;
    private FrameLayout flZaocanOpe;
    private LinearLayout llopezaocan;
    private LinearLayout llopemutizaocan;
    private ImageButton btnopemutiaddzaocan;
    private ImageButton btnopemutiselallzaocan;
    
    private ImageButton btnopemutidelzaocan;
    private TextView tvAddZaocan;
    private TextView tvSelZaocan;
    private TextView tvDelZaocan;
    private LinearLayout lltextviewzaocan;
    private LinearLayout llgridviewzaocan;
    private LinearLayout ll_zaocan_01;
    private LinearLayout ll_zaocan_02;
    private LinearLayout ll_zaocan_03;
    private LinearLayout ll_zaocan_04;
    private LinearLayout ll_zaocan_05;
    private LinearLayout ll_zaocan_06;
    private GridView gvzaocan;
    
    private LinearLayout lltitlewancan;
    private LinearLayout ll_wancan_block_content;
    private ImageButton btnWancanOpe;
    private FrameLayout flWancanOpe;
    private LinearLayout llopewancan;
    private LinearLayout llopemutiwancan;
    private ImageButton btnopemutiaddwancan;
    private ImageButton btnopemutiselallwancan;
    private ImageButton btnopemutidelwancan;
    private TextView tvAddWancan;
    private TextView tvSelWancan;
    private TextView tvDelWancan;
    private LinearLayout lltextviewwancan;
    private LinearLayout llgridviewwancan;
    private LinearLayout ll_wancan_01;
    private LinearLayout ll_wancan_02;
    private LinearLayout ll_wancan_03;
    private LinearLayout ll_wancan_04;
    private LinearLayout ll_wancan_05;
    private LinearLayout ll_wancan_06;
    private GridView gvwancan;
    
    private LinearLayout lltitlezhongcan;
    private LinearLayout ll_zhongcan_block_content;
    private ImageButton btnZhongcanOpe;
    private FrameLayout flZhongcanOpe;
    private LinearLayout llopezhongcan;
    private LinearLayout llopemutizhongcan;
    private ImageButton btnopemutiaddzhongcan;
    private ImageButton btnopemutiselallzhongcan;
    private ImageButton btnopemutidelzhongcan;
    private TextView tvAddZhongcan;
    private TextView tvSelZhongcan;
    private TextView tvDelZhongcan;
    private LinearLayout lltextviewzhongcan;
    private LinearLayout llgridviewzhongcan;
    private LinearLayout ll_zhongcan_01;
    private LinearLayout ll_zhongcan_02;
    private LinearLayout ll_zhongcan_03;
    private LinearLayout ll_zhongcan_04;
    private LinearLayout ll_zhongcan_05;
    private LinearLayout ll_zhongcan_06;
    private GridView gvzhongcan;
    
    private String[] m_food_array;
    
    private String[] m_food_zaocan_array1;
    private String[] m_food_zaocan_array2;
    private String[] m_food_zaocan_array3;
    private String[] m_food_zaocan_array4;
    private String[] m_food_zaocan_array5;
    private String[] m_food_zaocan_array6;
    private String[] m_food_zhongcan_array1;
    private String[] m_food_zhongcan_array2;
    private String[] m_food_zhongcan_array3;
    private String[] m_food_zhongcan_array4;
    private String[] m_food_zhongcan_array5;
    private String[] m_food_zhongcan_array6;
    private String[] m_food_wancan_array1;
    private String[] m_food_wancan_array2;
    private String[] m_food_wancan_array3;
    private String[] m_food_wancan_array4;
    private String[] m_food_wancan_array5;
    private String[] m_food_wancan_array6;
   

    private int[] m_font_size_array;
    private int[] m_font_color_array;
    private int[] m_font_vertical_gravity_array;

    private ScrollView mScrollView;
    private LinearLayout mLayout;
    
    private int mAddOrUpdateFoodID=0;
    
    /**
     * Binds the three meal blocks, which share one cell layout and so are found by the same ids
     * under different parents, then wires their buttons, loads the resource arrays and binds the
     * scroll view and evaluate button.
     */
    private void initPinggu(ViewGroup pViewGroup)
    {
        rlPinggu=(RelativeLayout)pViewGroup.findViewById(R.id.rlPinggu);
        cell_view_pinggu = pViewGroup.findViewById(R.id.pingguView);
        
            //###早餐布局###
            view_zaocan = cell_view_pinggu.findViewById(R.id.cell_zaocan);
            
            //###早餐###
            
            //标题
            lltitlezaocan = (LinearLayout)view_zaocan.findViewById(R.id.llTitle);
            // Breakfast's title uses the rounded selector while lunch and dinner use the
            // rectangular one.
            lltitlezaocan.setBackgroundResource(R.drawable.yypc_item_corner_selector);
            
            
            //餐次
            tvCanciZaocan = (TextView)view_zaocan.findViewById(R.id.tvCanciname);
            tvCanciZaocan.setText("早餐");
           
            //操作按钮
            btnZaocanOpe = (ImageButton)view_zaocan.findViewById(R.id.btnOpe);
            //点击区域。隐藏即关闭该区域，显示为打开该区域
            flZaocanOpe = (FrameLayout)view_zaocan.findViewById(R.id.framelayout);
            
            
            //整个内容区域
            ll_zaocan_block_content = (LinearLayout)view_zaocan.findViewById(R.id.llBlockContentArea);
            etfoodzaocan = (AutoCompleteTextView)view_zaocan.findViewById(R.id.etFoodName);
            // The tag names the meal on this shared-layout field, since all three meals use the
            // same view ids.
            etfoodzaocan.setTag("zaocan");
            etfoodzaocan.setHint("早餐名称");
            etfoodnumzaocan = (EditText)view_zaocan.findViewById(R.id.etFoodNum);
            mSuggestListBreakfast = new YYPCSuggestList();
            // Each meal has its own suggestion list bound to its name and amount fields, with this
            // activity as the listener.
            mSuggestListBreakfast.registerListener(this, etfoodzaocan, etfoodnumzaocan,this);
            btnfoodaddzaocan = (Button)view_zaocan.findViewById(R.id.btnAdd);
            btnfoodaddcompletezaocan = (Button)view_zaocan.findViewById(R.id.btnComplete);
         
           
          //操作区域
            llopezaocan = (LinearLayout)view_zaocan.findViewById(R.id.llOpe);
            llopemutizaocan = (LinearLayout)view_zaocan.findViewById(R.id.llOpeMuti);
            btnopemutiaddzaocan = (ImageButton)view_zaocan.findViewById(R.id.btnMutiAdd);
            btnopemutiselallzaocan = (ImageButton)view_zaocan.findViewById(R.id.btnMutiSelAll);
            btnopemutidelzaocan = (ImageButton)view_zaocan.findViewById(R.id.btnMutiDel);
            
            //文字操作区域
            tvAddZaocan = (TextView)view_zaocan.findViewById(R.id.tvAdd);
            tvSelZaocan = (TextView)view_zaocan.findViewById(R.id.tvSel);
            tvDelZaocan = (TextView)view_zaocan.findViewById(R.id.tvDel);
            
            //文字列表区域
            lltextviewzaocan = (LinearLayout)view_zaocan.findViewById(R.id.llTextview);
            //平铺图标列表区域
            llgridviewzaocan = (LinearLayout)view_zaocan.findViewById(R.id.llGridview);
            //文字列表操作区域
           
            ll_zaocan_01 = (LinearLayout)view_zaocan.findViewById(R.id.ll01);
            ll_zaocan_02 = (LinearLayout)view_zaocan.findViewById(R.id.ll02);
            ll_zaocan_03 = (LinearLayout)view_zaocan.findViewById(R.id.ll03);
            ll_zaocan_04 = (LinearLayout)view_zaocan.findViewById(R.id.ll04);
            ll_zaocan_05 = (LinearLayout)view_zaocan.findViewById(R.id.ll05);
            ll_zaocan_06 = (LinearLayout)view_zaocan.findViewById(R.id.ll06);
           
            //平铺图标列表区域
            gvzaocan = (GridView)view_zaocan.findViewById(R.id.gridview);
            gvzaocan.setOnItemClickListener(this);
            // Breakfast content starts expanded; lunch and dinner keep their layout default.
            ll_zaocan_block_content.setVisibility(View.VISIBLE);
           
            
            
          //###中餐########################################################################
            view_zhongcan = cell_view_pinggu.findViewById(R.id.cell_zhongcan);
            
            
            //###中餐###
            
            //标题
            lltitlezhongcan = (LinearLayout)view_zhongcan.findViewById(R.id.llTitle);
            lltitlezhongcan.setBackgroundResource(R.drawable.yypc_item_rect_selector);
            
            
            //餐次
            tvCanciZhongcan = (TextView)view_zhongcan.findViewById(R.id.tvCanciname);
            tvCanciZhongcan.setText("中餐");
           
            //操作按钮
            btnZhongcanOpe = (ImageButton)view_zhongcan.findViewById(R.id.btnOpe);
            //点击区域。隐藏即关闭该区域，显示为打开该区域
            flZhongcanOpe = (FrameLayout)view_zhongcan.findViewById(R.id.framelayout);
            
            
            //整个内容区域
            ll_zhongcan_block_content = (LinearLayout)view_zhongcan.findViewById(R.id.llBlockContentArea);
            etfoodzhongcan = (AutoCompleteTextView)view_zhongcan.findViewById(R.id.etFoodName);
            etfoodzhongcan.setTag("zhongcan");
            etfoodzhongcan.setHint("中餐名称");
            etfoodnumzhongcan = (EditText)view_zhongcan.findViewById(R.id.etFoodNum);

            mSuggestListLunch = new YYPCSuggestList();
            mSuggestListLunch.registerListener(this, etfoodzhongcan, etfoodnumzhongcan,this);
            
            
            btnfoodaddzhongcan = (Button)view_zhongcan.findViewById(R.id.btnAdd);
            btnfoodaddcompletezhongcan = (Button)view_zhongcan.findViewById(R.id.btnComplete);
          //操作区域
            llopezhongcan = (LinearLayout)view_zhongcan.findViewById(R.id.llOpe);
            llopemutizhongcan = (LinearLayout)view_zhongcan.findViewById(R.id.llOpeMuti);
            btnopemutiaddzhongcan = (ImageButton)view_zhongcan.findViewById(R.id.btnMutiAdd);
            btnopemutiselallzhongcan = (ImageButton)view_zhongcan.findViewById(R.id.btnMutiSelAll);
            btnopemutidelzhongcan = (ImageButton)view_zhongcan.findViewById(R.id.btnMutiDel);
            
            //文字操作区域
            tvAddZhongcan = (TextView)view_zhongcan.findViewById(R.id.tvAdd);
            tvSelZhongcan = (TextView)view_zhongcan.findViewById(R.id.tvSel);
            tvDelZhongcan = (TextView)view_zhongcan.findViewById(R.id.tvDel);
            
            //文字列表区域
            lltextviewzhongcan = (LinearLayout)view_zhongcan.findViewById(R.id.llTextview);
            //平铺图标列表区域
            llgridviewzhongcan = (LinearLayout)view_zhongcan.findViewById(R.id.llGridview);
            //文字列表操作区域
           
            ll_zhongcan_01 = (LinearLayout)view_zhongcan.findViewById(R.id.ll01);
            ll_zhongcan_02 = (LinearLayout)view_zhongcan.findViewById(R.id.ll02);
            ll_zhongcan_03 = (LinearLayout)view_zhongcan.findViewById(R.id.ll03);
            ll_zhongcan_04 = (LinearLayout)view_zhongcan.findViewById(R.id.ll04);
            ll_zhongcan_05 = (LinearLayout)view_zhongcan.findViewById(R.id.ll05);
            ll_zhongcan_06 = (LinearLayout)view_zhongcan.findViewById(R.id.ll06);
           
            //平铺图标列表区域
            gvzhongcan = (GridView)view_zhongcan.findViewById(R.id.gridview);
            gvzhongcan.setOnItemClickListener(this);
            

           
     ////###晚餐########################################################################
            view_wancan = cell_view_pinggu.findViewById(R.id.cell_wancan);
            
            
          //###晚餐###
            
            //标题
            lltitlewancan = (LinearLayout)view_wancan.findViewById(R.id.llTitle);
            lltitlewancan.setBackgroundResource(R.drawable.yypc_item_rect_selector);
            
            
            //餐次
            tvCanciWancan = (TextView)view_wancan.findViewById(R.id.tvCanciname);
            tvCanciWancan.setText("晚餐");
           
            //操作按钮
            btnWancanOpe = (ImageButton)view_wancan.findViewById(R.id.btnOpe);
            //点击区域。隐藏即关闭该区域，显示为打开该区域
            flWancanOpe = (FrameLayout)view_wancan.findViewById(R.id.framelayout);
            
            
            //整个内容区域
            ll_wancan_block_content = (LinearLayout)view_wancan.findViewById(R.id.llBlockContentArea);
            etfoodwancan = (AutoCompleteTextView)view_wancan.findViewById(R.id.etFoodName);
            etfoodwancan.setTag("wancan");
            etfoodwancan.setHint("晚餐名称");
            etfoodnumwancan = (EditText)view_wancan.findViewById(R.id.etFoodNum);
            
            mSuggestListDinner = new YYPCSuggestList();
            mSuggestListDinner.registerListener(this, etfoodwancan, etfoodnumwancan,this);
            
            btnfoodaddwancan = (Button)view_wancan.findViewById(R.id.btnAdd);
            btnfoodaddcompletewancan = (Button)view_wancan.findViewById(R.id.btnComplete);
          //操作区域
            llopewancan = (LinearLayout)view_wancan.findViewById(R.id.llOpe);
            llopemutiwancan = (LinearLayout)view_wancan.findViewById(R.id.llOpeMuti);
            btnopemutiaddwancan = (ImageButton)view_wancan.findViewById(R.id.btnMutiAdd);
            btnopemutiselallwancan = (ImageButton)view_wancan.findViewById(R.id.btnMutiSelAll);
            btnopemutidelwancan = (ImageButton)view_wancan.findViewById(R.id.btnMutiDel);
            
            //文字操作区域
            tvAddWancan = (TextView)view_wancan.findViewById(R.id.tvAdd);
            tvSelWancan = (TextView)view_wancan.findViewById(R.id.tvSel);
            tvDelWancan = (TextView)view_wancan.findViewById(R.id.tvDel);
            
            //文字列表区域
            lltextviewwancan = (LinearLayout)view_wancan.findViewById(R.id.llTextview);
            //平铺图标列表区域
            llgridviewwancan = (LinearLayout)view_wancan.findViewById(R.id.llGridview);
            //文字列表操作区域
           
            ll_wancan_01 = (LinearLayout)view_wancan.findViewById(R.id.ll01);
            ll_wancan_02 = (LinearLayout)view_wancan.findViewById(R.id.ll02);
            ll_wancan_03 = (LinearLayout)view_wancan.findViewById(R.id.ll03);
            ll_wancan_04 = (LinearLayout)view_wancan.findViewById(R.id.ll04);
            ll_wancan_05 = (LinearLayout)view_wancan.findViewById(R.id.ll05);
            ll_wancan_06 = (LinearLayout)view_wancan.findViewById(R.id.ll06);
           
            //平铺图标列表区域
            gvwancan = (GridView)view_wancan.findViewById(R.id.gridview);
            gvwancan.setOnItemClickListener(this);
            

            
            
          /*************************************绑定新的操作********************************************/
           
            
            
            flZaocanOpe.setOnClickListener(new OnClickListener() {
                
                @Override
                public void onClick(View v) {
                    //打开区域
                    
                    if (llopemutizaocan.isShown()) {
                        llopemutizaocan.setVisibility(View.GONE);
                        btnZaocanOpe.setBackgroundResource(R.drawable.yypc_icon_arrow_black_bg);
                    }else {
                        llopemutizaocan.setVisibility(View.VISIBLE);
                        btnZaocanOpe.setBackgroundResource(R.drawable.yypc_icon_arrow_gray_bg);
                    }
                    
                    // Each other meal's inputs are cleared and its add area is shown only while
                    // its dish list is empty, so an empty meal always offers the add form at once.
                    etfoodzhongcan.setText("");
                    etfoodnumzhongcan.setText("");
                    
                    if (m_pinggu_zhongcan_list.size() == 0) {
                        llopezhongcan.setVisibility(View.VISIBLE);
                    }else {
                        llopezhongcan.setVisibility(View.GONE);
                    }
                    
                    // The other meals' multi-select bars are closed and their header controls
                    // turned back on, undoing any lock set by their multi-add buttons.
                    llopemutizhongcan.setVisibility(View.GONE);
                    btnZhongcanOpe.setBackgroundResource(R.drawable.yypc_icon_arrow_black_bg);
                    btnZhongcanOpe.setEnabled(true);
                    flZhongcanOpe.setEnabled(true);
                    
                    etfoodwancan.setText("");
                    etfoodnumwancan.setText("");
                    
                    if (m_pinggu_wancan_list.size() == 0) {
                        llopewancan.setVisibility(View.VISIBLE);
                    }else {
                        llopewancan.setVisibility(View.GONE);
                    }
                    
                    llopemutiwancan.setVisibility(View.GONE);
                    btnWancanOpe.setBackgroundResource(R.drawable.yypc_icon_arrow_black_bg);
                    btnWancanOpe.setEnabled(true);
                    flWancanOpe.setEnabled(true);
                    
                }
            });
            
            // The arrow button runs the same steps as the header area, so either tap toggles
            // breakfast and resets lunch and dinner the same way; both handlers must change
            // together.
            btnZaocanOpe.setOnClickListener(new OnClickListener() {
                
                @Override
                public void onClick(View v) {
                    //打开区域
                    
                    if (llopemutizaocan.isShown()) {
                        llopemutizaocan.setVisibility(View.GONE);
                        btnZaocanOpe.setBackgroundResource(R.drawable.yypc_icon_arrow_black_bg);
                    }else {
                        llopemutizaocan.setVisibility(View.VISIBLE);
                        btnZaocanOpe.setBackgroundResource(R.drawable.yypc_icon_arrow_gray_bg);
                    }
                    
                    etfoodzhongcan.setText("");
                    etfoodnumzhongcan.setText("");
                    
                    if (m_pinggu_zhongcan_list.size() == 0) {
                        llopezhongcan.setVisibility(View.VISIBLE);
                    }else {
                        llopezhongcan.setVisibility(View.GONE);
                    }
                    
                    llopemutizhongcan.setVisibility(View.GONE);
                    btnZhongcanOpe.setBackgroundResource(R.drawable.yypc_icon_arrow_black_bg);
                    btnZhongcanOpe.setEnabled(true);
                    flZhongcanOpe.setEnabled(true);
                    
                    etfoodwancan.setText("");
                    etfoodnumwancan.setText("");
                    
                    if (m_pinggu_wancan_list.size() == 0) {
                        llopewancan.setVisibility(View.VISIBLE);
                    }else {
                        llopewancan.setVisibility(View.GONE);
                    }
                    
                    llopemutiwancan.setVisibility(View.GONE);
                    btnWancanOpe.setBackgroundResource(R.drawable.yypc_icon_arrow_black_bg);
                    btnWancanOpe.setEnabled(true);
                    flWancanOpe.setEnabled(true);
                    
                }
            });
            
            btnfoodaddzaocan.setOnClickListener(new OnClickListener() {
                
                @Override
                public void onClick(View arg0) {
                    
                    // The meal index is set before validation, so it changes even when the input
                    // is then rejected: 0 is breakfast, 1 lunch and 2 dinner.
                    mPGCanciName=0;
                    
                    
                    String strFoodname=etfoodzaocan.getText().toString().trim();
                    String strFoodnum=etfoodnumzaocan.getText().toString().trim();
                    
                    
                    // Both fields are trimmed first, so input made only of spaces counts as empty
                    // and is rejected here.
                    if (strFoodname.equals("") || strFoodnum.equals("")) {
                        Toast.makeText(getApplicationContext(), "请输入菜肴名称和数量", Toast.LENGTH_SHORT).show();
                    }
                    else {
                        
                        // A single leading zero is dropped before validation, so "05" becomes "5";
                        // only one zero goes, so "007" reaches the check as "07", and a lone "0"
                        // is kept because the length must exceed 1.
                        if(strFoodnum.length()>1&&strFoodnum.substring(0, 1).equals("0"))
                         {
                             strFoodnum=strFoodnum.substring(1, strFoodnum.length());
                         }
                        
                        // Validation runs on the text with its leading zero already removed; a
                        // failed check shows the toast and adds nothing.
                        if (!YYPCUtil.checkNumber(strFoodnum)){
                            Toast.makeText(getApplicationContext(), "份量请输入正整数", Toast.LENGTH_SHORT).show();
                        }
                        else{
                            
                            
                            // The portion reaches onAddOrUpdateFood as a Float parsed from the
                            // checked text, e.g. "12" becomes 12.0f; the current caterer id and
                            // the add-or-update id are passed unchanged, and the meal is named by
                            // its display label "早餐".
                            onAddOrUpdateFood(mPgCaterID,mAddOrUpdateFoodID,"早餐",Float.valueOf(strFoodnum),etfoodzaocan, etfoodnumzaocan,btnfoodaddzaocan);
                        }
                        
                    }
                    
                }
            });
            
            
            // Finishing is refused while the breakfast list is empty; otherwise the add area is
            // hidden, the fields cleared and the header controls turned back on.
            btnfoodaddcompletezaocan.setOnClickListener(new OnClickListener() {
                
                @Override
                public void onClick(View v) {

                    //如果没有添加任何菜肴，不能退出
                    if (m_pinggu_zaocan_list.size() == 0) {
                        Toast.makeText(getApplicationContext(), "请添加菜肴", Toast.LENGTH_SHORT).show();
                    }else {    
                        btnZaocanOpe.setBackgroundResource(R.drawable.yypc_icon_arrow_black_bg);
                        //操作区域
                        llopezaocan.setVisibility(View.GONE);
                        flZaocanOpe.setVisibility(View.VISIBLE);
                        
                        
                        etfoodzaocan.setText("");
                        etfoodnumzaocan.setText("");
                        // Focus returns to the name field once the inputs are cleared, ready for
                        // the next entry.
                        etfoodzaocan.requestFocus();
                        
                        // The header controls are enabled again here because the multi-add button
                        // disables them while the add area is open.
                        flZaocanOpe.setEnabled(true);
                        btnZaocanOpe.setEnabled(true);
                    }
                  
                }
            });
            
            
            
            
            // Opening the add area hides the multi-select bar and disables both header controls,
            // so the meal cannot be toggled until the complete button unlocks them.
            btnopemutiaddzaocan.setOnClickListener(new OnClickListener() {
                
                @Override
                public void onClick(View v) {
                    llopezaocan.setVisibility(View.VISIBLE);
                    llopemutizaocan.setVisibility(View.GONE);  
                    
                    
                    flZaocanOpe.setEnabled(false);
                    btnZaocanOpe.setEnabled(false);
                }
            });
            
            // This text button shows the add area and hides the bar but leaves the header controls
            // enabled.
            tvAddZaocan.setOnClickListener(new OnClickListener() {
                
                @Override
                public void onClick(View v) {
                    llopezaocan.setVisibility(View.VISIBLE);
                    llopemutizaocan.setVisibility(View.GONE);
                }
            });
         
            // Select-all uses the label as its state: "全选" marks every breakfast dish and changes
            // the label to "取消全选"; any other text clears every mark and restores "全选".
            btnopemutiselallzaocan.setOnClickListener(new OnClickListener() {
                
                @Override
                public void onClick(View v) {
                    int nCount = m_pinggu_zaocan_list.size();
                    // The comparison is with the label's current text, so changing these strings
                    // in one place breaks the toggle unless both branches change too.
                    if (tvSelZaocan.getText().equals("全选")) {
                        tvSelZaocan.setText("取消全选");
                        
                        for(int i=0; i<nCount; i++)
                        {
                            YYPCDishInfo itemInfo = m_pinggu_zaocan_list.get(i);
                            itemInfo.showSel = true;
                        }
                    }
                    else 
                    {
                        tvSelZaocan.setText("全选");
                        for(int i=0; i<nCount; i++)
                        {
                            YYPCDishInfo itemInfo = m_pinggu_zaocan_list.get(i);
                            itemInfo.showSel = false;
                        }
                    }
                    
                    // The grid adapter must be told of the change, because showSel is edited in
                    // place on the list items.
                    m_gridview_zaocan_item_adapter.notifyDataSetChanged();
                }
            });
            
            // The text label repeats the icon's select-all toggle for breakfast.
            tvSelZaocan.setOnClickListener(new OnClickListener() {
                
                @Override
                public void onClick(View v) {
                    int nCount = m_pinggu_zaocan_list.size();
                    if (tvSelZaocan.getText().equals("全选")) {
                        tvSelZaocan.setText("取消全选");
                        
                        for(int i=0; i<nCount; i++)
                        {
                            YYPCDishInfo itemInfo = m_pinggu_zaocan_list.get(i);
                            itemInfo.showSel = true;
                        }
                    }
                    else 
                    {
                        tvSelZaocan.setText("全选");
                        for(int i=0; i<nCount; i++)
                        {
                            YYPCDishInfo itemInfo = m_pinggu_zaocan_list.get(i);
                            itemInfo.showSel = false;
                        }
                    }
                    
                    m_gridview_zaocan_item_adapter.notifyDataSetChanged();
                }
            });
            
            // Marked dishes are counted first; with none marked only a toast appears, and the
            // confirm dialog opens only when at least one is marked.
            btnopemutidelzaocan.setOnClickListener(new OnClickListener() {
                
                @Override
                public void onClick(View v) {
                    int nCount = m_pinggu_zaocan_list.size();
                    int nDelNum = 0;
                    
                    for(int i=0; i<nCount; i++)
                    {
                        YYPCDishInfo itemInfo = m_pinggu_zaocan_list.get(i);
                        if (itemInfo.showSel) {
                            nDelNum += 1;
                        }
                    }
                    if (nDelNum == 0) {
                        Toast.makeText(getApplicationContext(), "先选择需要删除的菜肴", Toast.LENGTH_SHORT).show();
                    }
                    else
                    {
                        // The dialog gets this meal's adapter, list and label, so it can remove
                        // the marked items and refresh the right grid.
                        dialogPingguDelConfirm(m_gridview_zaocan_item_adapter,m_pinggu_zaocan_list,"早餐");
                    }
                }
            });
            
            // The text delete button repeats the icon's breakfast delete flow.
            tvDelZaocan.setOnClickListener(new OnClickListener() {
                
                @Override
                public void onClick(View v) {
                    int nCount = m_pinggu_zaocan_list.size();
                    int nDelNum = 0;
                    
                    for(int i=0; i<nCount; i++)
                    {
                        YYPCDishInfo itemInfo = m_pinggu_zaocan_list.get(i);
                        if (itemInfo.showSel) {
                            nDelNum += 1;
                        }
                    }
                    if (nDelNum == 0) {
                        Toast.makeText(getApplicationContext(), "先选择需要删除的菜肴", Toast.LENGTH_SHORT).show();
                    }
                    else
                    {
                        dialogPingguDelConfirm(m_gridview_zaocan_item_adapter,m_pinggu_zaocan_list,"早餐");
                    }
                }
            });
            
            
            // Lunch header tap: toggles lunch's multi-select bar and resets breakfast and dinner,
            // mirroring the breakfast handler.
            flZhongcanOpe.setOnClickListener(new OnClickListener() {
                
                @Override
                public void onClick(View v) {
                    //打开区域
                    
                    if (llopemutizhongcan.isShown()) {
                        llopemutizhongcan.setVisibility(View.GONE);
                        btnZhongcanOpe.setBackgroundResource(R.drawable.yypc_icon_arrow_black_bg);
                    }else {
                        llopemutizhongcan.setVisibility(View.VISIBLE);
                        btnZhongcanOpe.setBackgroundResource(R.drawable.yypc_icon_arrow_gray_bg);
                    }
                    
                    etfoodzaocan.setText("");
                    etfoodnumzaocan.setText("");
                    
                    if (m_pinggu_zaocan_list.size() == 0) {
                        llopezaocan.setVisibility(View.VISIBLE);
                    }else {
                        llopezaocan.setVisibility(View.GONE);
                    }
                    
                    llopemutizaocan.setVisibility(View.GONE);
                    btnZaocanOpe.setBackgroundResource(R.drawable.yypc_icon_arrow_black_bg);
                    btnZaocanOpe.setEnabled(true);
                    flZaocanOpe.setEnabled(true);
                    
                    etfoodwancan.setText("");
                    etfoodnumwancan.setText("");
                    
                    if (m_pinggu_wancan_list.size() == 0) {
                        llopewancan.setVisibility(View.VISIBLE);
                    }else {
                        llopewancan.setVisibility(View.GONE);
                    }
                    
                    llopemutiwancan.setVisibility(View.GONE);
                    btnWancanOpe.setBackgroundResource(R.drawable.yypc_icon_arrow_black_bg);
                    btnWancanOpe.setEnabled(true);
                    flWancanOpe.setEnabled(true);
                    
                }
            });
            
  // The lunch arrow button repeats the lunch header logic; keep the two in step.
  btnZhongcanOpe.setOnClickListener(new OnClickListener() {
                
                @Override
                public void onClick(View v) {
                    //打开区域
                    
                    if (llopemutizhongcan.isShown()) {
                        llopemutizhongcan.setVisibility(View.GONE);
                        btnZhongcanOpe.setBackgroundResource(R.drawable.yypc_icon_arrow_black_bg);
                    }else {
                        llopemutizhongcan.setVisibility(View.VISIBLE);
                        btnZhongcanOpe.setBackgroundResource(R.drawable.yypc_icon_arrow_gray_bg);
                    }
                    
                    etfoodzaocan.setText("");
                    etfoodnumzaocan.setText("");
                    
                    if (m_pinggu_zaocan_list.size() == 0) {
                        llopezaocan.setVisibility(View.VISIBLE);
                    }else {
                        llopezaocan.setVisibility(View.GONE);
                    }
                    
                    llopemutizaocan.setVisibility(View.GONE);
                    btnZaocanOpe.setBackgroundResource(R.drawable.yypc_icon_arrow_black_bg);
                    btnZaocanOpe.setEnabled(true);
                    flZaocanOpe.setEnabled(true);
                    
                    etfoodwancan.setText("");
                    etfoodnumwancan.setText("");
                    
                    if (m_pinggu_wancan_list.size() == 0) {
                        llopewancan.setVisibility(View.VISIBLE);
                    }else {
                        llopewancan.setVisibility(View.GONE);
                    }
                    
                    llopemutiwancan.setVisibility(View.GONE);
                    btnWancanOpe.setBackgroundResource(R.drawable.yypc_icon_arrow_black_bg);
                    btnWancanOpe.setEnabled(true);
                    flWancanOpe.setEnabled(true);
                    
                }
            });
            
            
            
            btnfoodaddzhongcan.setOnClickListener(new OnClickListener() {
                
                @Override
                public void onClick(View arg0) {
                    
                    // Lunch uses meal index 1; it is stored first, so a rejected entry still
                    // leaves the index at 1.
                    mPGCanciName=1;
                    
                    String strFoodname=etfoodzhongcan.getText().toString().trim();
                    String strFoodnum=etfoodnumzhongcan.getText().toString().trim();

                    if (strFoodname.equals("") || strFoodnum.equals("")) {
                        Toast.makeText(getApplicationContext(), "请输入菜肴名称和数量", Toast.LENGTH_SHORT).show();
                    }
                    else {
                        if(strFoodnum.length()>1&&strFoodnum.substring(0, 1).equals("0"))
                        {
                            strFoodnum=strFoodnum.substring(1, strFoodnum.length());
                        }
                        
                        if (!YYPCUtil.checkNumber(strFoodnum)){
                            Toast.makeText(getApplicationContext(), "份量请输入正整数", Toast.LENGTH_SHORT).show();
                        }
                        else{
                        
                            // Lunch is added or updated under the label "中餐", with the portion
                            // parsed to a Float, e.g. "3" gives 3.0f.
                            onAddOrUpdateFood(mPgCaterID,mAddOrUpdateFoodID,"中餐",Float.valueOf(strFoodnum),etfoodzhongcan, etfoodnumzhongcan,btnfoodaddzhongcan);
                        }
                    }
                    
                }
            });
            
            
            // Finishing lunch needs at least one dish; the same steps then close the add area and
            // unlock the header.
            btnfoodaddcompletezhongcan.setOnClickListener(new OnClickListener() {
                
                @Override
                public void onClick(View v) {

                 //如果没有添加任何菜肴，不能退出
                    if (m_pinggu_zhongcan_list.size() == 0) {
                        Toast.makeText(getApplicationContext(), "请添加菜肴", Toast.LENGTH_SHORT).show();
                    }else {    
                        
                        btnZhongcanOpe.setBackgroundResource(R.drawable.yypc_icon_arrow_black_bg);
                        //操作区域
                        llopezhongcan.setVisibility(View.GONE);
                        flZhongcanOpe.setVisibility(View.VISIBLE);
                        
                        
                        etfoodzhongcan.setText("");
                        etfoodnumzhongcan.setText("");
                        etfoodzhongcan.requestFocus();
                        
                        flZhongcanOpe.setEnabled(true);
                        btnZhongcanOpe.setEnabled(true);
                    }
                    
                }
            });
            
            
           
            
            // Lunch multi-add: shows the add area and locks the header until lunch is completed.
            btnopemutiaddzhongcan.setOnClickListener(new OnClickListener() {
                
                @Override
                public void onClick(View v) {
                    
                    llopezhongcan.setVisibility(View.VISIBLE);
                    llopemutizhongcan.setVisibility(View.GONE);  
                    
                    flZhongcanOpe.setEnabled(false);
                    btnZhongcanOpe.setEnabled(false);
                }
            });
            
            // The lunch text button also locks the header, the same as the icon button.
            tvAddZhongcan.setOnClickListener(new OnClickListener() {
                
                @Override
                public void onClick(View v) {
                    
                    llopezhongcan.setVisibility(View.VISIBLE);
                    llopemutizhongcan.setVisibility(View.GONE);
                    
                    flZhongcanOpe.setEnabled(false);
                    btnZhongcanOpe.setEnabled(false);
                }
            });
            
            // Lunch select-all: the label text holds the state, and the grid is refreshed after
            // the marks change.
            btnopemutiselallzhongcan.setOnClickListener(new OnClickListener() {
                
                @Override
                public void onClick(View v) {
                    
                    int nCount = m_pinggu_zhongcan_list.size();
                    if (tvSelZhongcan.getText().equals("全选")) {
                        tvSelZhongcan.setText("取消全选");
                        
                        for(int i=0; i<nCount; i++)
                        {
                            YYPCDishInfo itemInfo = m_pinggu_zhongcan_list.get(i);
                            itemInfo.showSel = true;
                        }
                    }
                    else 
                    {
                        tvSelZhongcan.setText("全选");
                        for(int i=0; i<nCount; i++)
                        {
                            YYPCDishInfo itemInfo = m_pinggu_zhongcan_list.get(i);
                            itemInfo.showSel = false;
                        }
                    }
                    
                    m_gridview_zhongcan_item_adapter.notifyDataSetChanged();
                }
            });
            
            // The text label repeats the icon's select-all toggle for lunch.
            tvSelZhongcan.setOnClickListener(new OnClickListener() {
                
                @Override
                public void onClick(View v) {
                    int nCount = m_pinggu_zhongcan_list.size();
                    if (tvSelZhongcan.getText().equals("全选")) {
                        tvSelZhongcan.setText("取消全选");
                        
                        for(int i=0; i<nCount; i++)
                        {
                            YYPCDishInfo itemInfo = m_pinggu_zhongcan_list.get(i);
                            itemInfo.showSel = true;
                        }
                    }
                    else 
                    {
                        tvSelZhongcan.setText("全选");
                        for(int i=0; i<nCount; i++)
                        {
                            YYPCDishInfo itemInfo = m_pinggu_zhongcan_list.get(i);
                            itemInfo.showSel = false;
                        }
                    }
                    
                    m_gridview_zhongcan_item_adapter.notifyDataSetChanged();
                }
            });
            
            
            // Lunch delete: needs at least one marked dish before the confirm dialog opens.
            btnopemutidelzhongcan.setOnClickListener(new OnClickListener() {
                
                @Override
                public void onClick(View v) {
                    int nCount = m_pinggu_zhongcan_list.size();
                    int nDelNum = 0;
                    
                    for(int i=0; i<nCount; i++)
                    {
                        YYPCDishInfo itemInfo = m_pinggu_zhongcan_list.get(i);
                        if (itemInfo.showSel) {
                            nDelNum += 1;
                        }
                    }
                    if (nDelNum == 0) {
                        Toast.makeText(getApplicationContext(), "先选择需要删除的菜肴", Toast.LENGTH_SHORT).show();
                    }
                    else
                    {
                        dialogPingguDelConfirm(m_gridview_zhongcan_item_adapter,m_pinggu_zhongcan_list,"中餐");
                    }
                }
            });
            
            
            // The text delete button repeats the icon's lunch delete flow.
            tvDelZhongcan.setOnClickListener(new OnClickListener() {
                
                @Override
                public void onClick(View v) {
                    int nCount = m_pinggu_zhongcan_list.size();
                    int nDelNum = 0;
                    
                    for(int i=0; i<nCount; i++)
                    {
                        YYPCDishInfo itemInfo = m_pinggu_zhongcan_list.get(i);
                        if (itemInfo.showSel) {
                            nDelNum += 1;
                        }
                    }
                    if (nDelNum == 0) {
                        Toast.makeText(getApplicationContext(), "先选择需要删除的菜肴", Toast.LENGTH_SHORT).show();
                    }
                    else
                    {
                        dialogPingguDelConfirm(m_gridview_zhongcan_item_adapter,m_pinggu_zhongcan_list,"中餐");
                    }
                }
            });
            
            
            // Dinner header tap: toggles dinner's multi-select bar and resets breakfast and lunch.
            flWancanOpe.setOnClickListener(new OnClickListener() {
                
                @Override
                public void onClick(View v) {
                    //打开区域
                    
                    if (llopemutiwancan.isShown()) {
                        llopemutiwancan.setVisibility(View.GONE);
                        btnWancanOpe.setBackgroundResource(R.drawable.yypc_icon_arrow_black_bg);
                    }else {
                        llopemutiwancan.setVisibility(View.VISIBLE);
                        btnWancanOpe.setBackgroundResource(R.drawable.yypc_icon_arrow_gray_bg);
                    }
                    
                    etfoodzaocan.setText("");
                    etfoodnumzaocan.setText("");
                    
                    if (m_pinggu_zaocan_list.size() == 0) {
                        llopezaocan.setVisibility(View.VISIBLE);
                    }else {
                        llopezaocan.setVisibility(View.GONE);
                    }
                    
                    llopemutizaocan.setVisibility(View.GONE);
                    btnZaocanOpe.setBackgroundResource(R.drawable.yypc_icon_arrow_black_bg);
                    btnZaocanOpe.setEnabled(true);
                    flZaocanOpe.setEnabled(true);
                    
                    etfoodzhongcan.setText("");
                    etfoodnumzhongcan.setText("");
                    
                    if (m_pinggu_zhongcan_list.size() == 0) {
                        llopezhongcan.setVisibility(View.VISIBLE);
                    }else {
                        llopezhongcan.setVisibility(View.GONE);
                    }
                    
                    llopemutizhongcan.setVisibility(View.GONE);
                    btnZhongcanOpe.setBackgroundResource(R.drawable.yypc_icon_arrow_black_bg);
                    btnZhongcanOpe.setEnabled(true);
                    flZhongcanOpe.setEnabled(true);
                    
                }
            });
            
          // The dinner arrow button repeats the dinner header logic; keep the two in step.
          btnWancanOpe.setOnClickListener(new OnClickListener() {
                
                @Override
                public void onClick(View v) {
                    //打开区域
                    
                    if (llopemutiwancan.isShown()) {
                        llopemutiwancan.setVisibility(View.GONE);
                        btnWancanOpe.setBackgroundResource(R.drawable.yypc_icon_arrow_black_bg);
                    }else {
                        llopemutiwancan.setVisibility(View.VISIBLE);
                        btnWancanOpe.setBackgroundResource(R.drawable.yypc_icon_arrow_gray_bg);
                    }
                    
                    etfoodzaocan.setText("");
                    etfoodnumzaocan.setText("");
                    
                    if (m_pinggu_zaocan_list.size() == 0) {
                        llopezaocan.setVisibility(View.VISIBLE);
                    }else {
                        llopezaocan.setVisibility(View.GONE);
                    }
                    
                    llopemutizaocan.setVisibility(View.GONE);
                    btnZaocanOpe.setBackgroundResource(R.drawable.yypc_icon_arrow_black_bg);
                    btnZaocanOpe.setEnabled(true);
                    flZaocanOpe.setEnabled(true);
                    
                    etfoodzhongcan.setText("");
                    etfoodnumzhongcan.setText("");
                    
                    if (m_pinggu_zhongcan_list.size() == 0) {
                        llopezhongcan.setVisibility(View.VISIBLE);
                    }else {
                        llopezhongcan.setVisibility(View.GONE);
                    }
                    
                    llopemutizhongcan.setVisibility(View.GONE);
                    btnZhongcanOpe.setBackgroundResource(R.drawable.yypc_icon_arrow_black_bg);
                    btnZhongcanOpe.setEnabled(true);
                    flZhongcanOpe.setEnabled(true);
                    
                }
            });
            
            
            btnfoodaddwancan.setOnClickListener(new OnClickListener() {
                
                @Override
                public void onClick(View arg0) {
                    
                    // Dinner uses meal index 2, written before the input is checked, like the
                    // other two add buttons.
                    mPGCanciName=2;
                    
                    String strFoodname=etfoodwancan.getText().toString().trim();
                    String strFoodnum=etfoodnumwancan.getText().toString().trim();
                    
                    
                    if (strFoodname.equals("") || strFoodnum.equals("")) {
                        Toast.makeText(getApplicationContext(), "请输入菜肴名称和数量", Toast.LENGTH_SHORT).show();
                    }
                    else {
                        
                        if(strFoodnum.length()>1&&strFoodnum.substring(0, 1).equals("0"))
                        {
                            strFoodnum=strFoodnum.substring(1, strFoodnum.length());
                        }
                        
                        if (!YYPCUtil.checkNumber(strFoodnum)){
                            Toast.makeText(getApplicationContext(), "份量请输入正整数", Toast.LENGTH_SHORT).show();
                        }
                        else{
                        
                            // Dinner is added or updated under the label "晚餐"; the name and amount
                            // fields and the add button go along so the callee can work on this
                            // meal's inputs.
                            onAddOrUpdateFood(mPgCaterID,mAddOrUpdateFoodID,"晚餐",Float.valueOf(strFoodnum),etfoodwancan, etfoodnumwancan,btnfoodaddwancan);
                        }
                        
                    }
                    
                }
            });
            
            
            // Finishing dinner needs at least one dish; the same steps then close the add area and
            // unlock the header.
            btnfoodaddcompletewancan.setOnClickListener(new OnClickListener() {
                
                @Override
                public void onClick(View v) {

                 //如果没有添加任何菜肴，不能退出
                    if (m_pinggu_wancan_list.size() == 0) {
                        Toast.makeText(getApplicationContext(), "请添加菜肴", Toast.LENGTH_SHORT).show();
                    }else {    
                        
                        btnWancanOpe.setBackgroundResource(R.drawable.yypc_icon_arrow_black_bg);
                        //操作区域
                        llopewancan.setVisibility(View.GONE);
                        flWancanOpe.setVisibility(View.VISIBLE);
                        
                        
                        etfoodwancan.setText("");
                        etfoodnumwancan.setText("");
                        etfoodwancan.requestFocus();
                        
                        flWancanOpe.setEnabled(true);
                        btnWancanOpe.setEnabled(true);
                    }
                    
                }
            });
            
            
            
            // Dinner multi-add: shows the add area and locks the header until dinner is completed.
            btnopemutiaddwancan.setOnClickListener(new OnClickListener() {
                
                @Override
                public void onClick(View v) {
                    
                    llopewancan.setVisibility(View.VISIBLE);
                    llopemutiwancan.setVisibility(View.GONE); 
                    
                    flWancanOpe.setEnabled(false);
                    btnWancanOpe.setEnabled(false);
                }
            });
            
            // The dinner text button also locks the header, the same as the icon button.
            tvAddWancan.setOnClickListener(new OnClickListener() {
                
                @Override
                public void onClick(View v) {
                    
                    llopewancan.setVisibility(View.VISIBLE);
                    llopemutiwancan.setVisibility(View.GONE);
                    
                    flWancanOpe.setEnabled(false);
                    btnWancanOpe.setEnabled(false);
                }
            });
            
            // Dinner select-all: the label text holds the state, and the grid is refreshed after
            // the marks change.
            btnopemutiselallwancan.setOnClickListener(new OnClickListener() {
                
                @Override
                public void onClick(View v) {
                    
                    int nCount = m_pinggu_wancan_list.size();
                    if (tvSelWancan.getText().equals("全选")) {
                        tvSelWancan.setText("取消全选");
                        
                        for(int i=0; i<nCount; i++)
                        {
                            YYPCDishInfo itemInfo = m_pinggu_wancan_list.get(i);
                            itemInfo.showSel = true;
                        }
                    }
                    else 
                    {
                        tvSelWancan.setText("全选");
                        for(int i=0; i<nCount; i++)
                        {
                            YYPCDishInfo itemInfo = m_pinggu_wancan_list.get(i);
                            itemInfo.showSel = false;
                        }
                    }
                    
                    m_gridview_wancan_item_adapter.notifyDataSetChanged();
                }
            });
            
            // The text label repeats the icon's select-all toggle for dinner.
            tvSelWancan.setOnClickListener(new OnClickListener() {
                
                @Override
                public void onClick(View v) {
                    int nCount = m_pinggu_wancan_list.size();
                    if (tvSelWancan.getText().equals("全选")) {
                        tvSelWancan.setText("取消全选");
                        
                        for(int i=0; i<nCount; i++)
                        {
                            YYPCDishInfo itemInfo = m_pinggu_wancan_list.get(i);
                            itemInfo.showSel = true;
                        }
                    }
                    else 
                    {
                        tvSelWancan.setText("全选");
                        for(int i=0; i<nCount; i++)
                        {
                            YYPCDishInfo itemInfo = m_pinggu_wancan_list.get(i);
                            itemInfo.showSel = false;
                        }
                    }
                    
                    m_gridview_wancan_item_adapter.notifyDataSetChanged();
                }
            });
            
            
            // Dinner delete: needs at least one marked dish before the confirm dialog opens.
            btnopemutidelwancan.setOnClickListener(new OnClickListener() {
                
                @Override
                public void onClick(View v) {
                    int nCount = m_pinggu_wancan_list.size();
                    int nDelNum = 0;
                    
                    for(int i=0; i<nCount; i++)
                    {
                        YYPCDishInfo itemInfo = m_pinggu_wancan_list.get(i);
                        if (itemInfo.showSel) {
                            nDelNum += 1;
                        }
                    }
                    if (nDelNum == 0) {
                        Toast.makeText(getApplicationContext(), "先选择需要删除的菜肴", Toast.LENGTH_SHORT).show();
                    }
                    else
                    {
                        dialogPingguDelConfirm(m_gridview_wancan_item_adapter,m_pinggu_wancan_list,"晚餐");
                    }
                }
            });
            
            
            // The text delete button repeats the icon's dinner delete flow.
            tvDelWancan.setOnClickListener(new OnClickListener() {
                
                @Override
                public void onClick(View v) {
                    int nCount = m_pinggu_wancan_list.size();
                    int nDelNum = 0;
                    
                    for(int i=0; i<nCount; i++)
                    {
                        YYPCDishInfo itemInfo = m_pinggu_wancan_list.get(i);
                        if (itemInfo.showSel) {
                            nDelNum += 1;
                        }
                    }
                    if (nDelNum == 0) {
                        Toast.makeText(getApplicationContext(), "先选择需要删除的菜肴", Toast.LENGTH_SHORT).show();
                    }
                    else
                    {
                        dialogPingguDelConfirm(m_gridview_wancan_item_adapter,m_pinggu_wancan_list,"晚餐");
                    }
                }
            });
        
        // All food and font arrays are loaded from resources after the listeners are set; the
        // handlers only read these arrays when clicked, so the order does not matter at setup.
        m_food_array = this.getResources().getStringArray(R.array.yypc_pg_recommend_array);
        m_food_zaocan_array1= this.getResources().getStringArray(R.array.yypc_pg_zaocan_array1);
        m_food_zaocan_array2 = this.getResources().getStringArray(R.array.yypc_pg_zaocan_array2);
        m_food_zaocan_array3 = this.getResources().getStringArray(R.array.yypc_pg_zaocan_array3);
        m_food_zaocan_array4 = this.getResources().getStringArray(R.array.yypc_pg_zaocan_array4);
        m_food_zaocan_array5 = this.getResources().getStringArray(R.array.yypc_pg_zaocan_array5); 
        m_food_zaocan_array6 = this.getResources().getStringArray(R.array.yypc_pg_zaocan_array6);
        m_food_zhongcan_array1= this.getResources().getStringArray(R.array.yypc_pg_zhongcan_array1);
        m_food_zhongcan_array2 = this.getResources().getStringArray(R.array.yypc_pg_zhongcan_array2);
        m_food_zhongcan_array3 = this.getResources().getStringArray(R.array.yypc_pg_zhongcan_array3);
        m_food_zhongcan_array4 = this.getResources().getStringArray(R.array.yypc_pg_zhongcan_array4);
        m_food_zhongcan_array5 = this.getResources().getStringArray(R.array.yypc_pg_zhongcan_array5); 
        m_food_zhongcan_array6 = this.getResources().getStringArray(R.array.yypc_pg_zhongcan_array6);
        
        m_food_wancan_array1= this.getResources().getStringArray(R.array.yypc_pg_wancan_array1);
        m_food_wancan_array2 = this.getResources().getStringArray(R.array.yypc_pg_wancan_array2);
        m_food_wancan_array3 = this.getResources().getStringArray(R.array.yypc_pg_wancan_array3);
        m_food_wancan_array4 = this.getResources().getStringArray(R.array.yypc_pg_wancan_array4);
        m_food_wancan_array5 = this.getResources().getStringArray(R.array.yypc_pg_wancan_array5); 
        m_food_wancan_array6 = this.getResources().getStringArray(R.array.yypc_pg_wancan_array6);
        m_font_size_array = this.getResources().getIntArray(R.array.yypc_font_size_array);
        m_font_color_array = this.getResources().getIntArray(R.array.yypc_font_color_array);
        // The vertical gravities are kept in the order top, center, bottom.
        m_font_vertical_gravity_array = new int[] {Gravity.TOP, Gravity.CENTER, Gravity.BOTTOM};
        
        DisplayMetrics metric = new DisplayMetrics();  
        getWindowManager().getDefaultDisplay().getMetrics(metric);
        // The stored width is the display width in pixels less 15, e.g. 480 px gives 465.
        m_screen_width = metric.widthPixels - 15;
      
        
        // The open flag is read before it is flipped: true hides the breakfast content, false
        // shows it and posts a scroll to the bottom.
        lltitlezaocan.setOnClickListener(new OnClickListener() {
            
            @Override
            public void onClick(View arg0) {
                
                if(isopenzaocan)
                {
                    ll_zaocan_block_content.setVisibility(View.GONE);
                }
                else
                {
                    ll_zaocan_block_content.setVisibility(View.VISIBLE);
                    // The scroll is posted instead of run at once, so it happens after the newly
                    // shown block has been laid out.
                    mHandlersv.post(mScrollToBottom);//滚动到底部
                }
                
                isopenzaocan=!isopenzaocan;
            }
        });
        
        // Lunch block collapse and expand work like breakfast, driven by isopenzhongcan.
        lltitlezhongcan.setOnClickListener(new OnClickListener() {
            
            @Override
            public void onClick(View v) {
                if(isopenzhongcan)
                {
                    ll_zhongcan_block_content.setVisibility(View.GONE);
                }
                else
                {
                    ll_zhongcan_block_content.setVisibility(View.VISIBLE);
                    mHandlersv.post(mScrollToBottom);//滚动到底部
                }
                
                isopenzhongcan=!isopenzhongcan;
                
            }
        });
        
        
        
        // Dinner block collapse and expand work like breakfast, driven by isopenwancan.
        lltitlewancan.setOnClickListener(new OnClickListener() {
            
            @Override
            public void onClick(View v) {
                if(isopenwancan)
                {
                    ll_wancan_block_content.setVisibility(View.GONE);
                }
                else
                {
                    ll_wancan_block_content.setVisibility(View.VISIBLE);
                    mHandlersv.post(mScrollToBottom);//滚动到底部
                }
                
                isopenwancan=!isopenwancan;
                
            }
        });
        
    
        etfoodzaocan.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                    int count) {
                if(!mZaocanCloseTextChangeListener)
                {
                    if(s.length()>5)
                    {
                    }
                }
            }
            
            
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                    int after) {
                
            }
            
            @Override
            public void afterTextChanged(Editable s) {
                
                // The suppress flag covers one text change only: after that change ends it is
                // cleared, so later typing is seen again.
                if(mZaocanCloseTextChangeListener)
                {
                    mZaocanCloseTextChangeListener=false;
                }
                
            }
        });
        
        
        
        etfoodzhongcan.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                    int count) {
                if(!mZhongcanCloseTextChangeListener)
                {
                    if(s.length()>5)
                    {
                    }
                }
            }
            
            
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                    int after) {
                
            }
            
            @Override
            public void afterTextChanged(Editable s) {
                
                // Lunch's suppress flag is cleared after one text change, as for breakfast.
                if(mZhongcanCloseTextChangeListener)
                {
                    mZhongcanCloseTextChangeListener=false;
                }
                
            }
        });
        
        
        
        
        
        etfoodwancan.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                    int count) {
                if(!mWancanCloseTextChangeListener)
                {
                    if(s.length()>5)
                    {
                    }
                }
            }
            
            
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                    int after) {
                
            }
            
            @Override
            public void afterTextChanged(Editable s) {
                
                // Dinner's suppress flag is cleared after one text change, as for breakfast.
                if(mWancanCloseTextChangeListener)
                {
                    mWancanCloseTextChangeListener=false;
                }
                
            }
        });
        
        /*************************加载页面事件处理器************************/
        
        
        
        mScrollView = (ScrollView) pViewGroup.findViewById(R.id.sv);
        mLayout = (LinearLayout) pViewGroup.findViewById(R.id.linearlayout);
    
        btnPinggu=(Button) findViewById(R.id.btnPg);
        btnPinggu.setOnClickListener(onclick_handler);
    }
    
}
