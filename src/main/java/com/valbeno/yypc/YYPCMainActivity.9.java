package com.valbeno.yypc;

import android.app.AlertDialog;
import android.app.TabActivity;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valbeno.HCLoadingView;
import com.valbeno.HCRemoteEngine;
import com.valbeno.R;
import com.valbeno.yygh.LoginActivity;
import java.util.ArrayList;
import java.util.List;

public class YYPCMainActivity extends TabActivity implements YYPCNavigationTitleView.YYPCNavigationTitleViewListener,
             HCLoadingView.HCLoadingViewListener, HCRemoteEngine.HCRemoteEngineListener,
             YYPCMyExpandableAdapter.YYPCMyExpandableAdapterListener, YYPCTitlePopupWindow.YYPCTitlePopupWindowItemClickListener,
             YYPCSuggestList.YYPCSuggestDatasListener, YYPCPopupWindowSearchSug.YYPCPopupWindowSearchSugItemClickListener, AdapterView.OnItemClickListener
{
    private YYPCNavigationTitleView navigation_title = null;
    private List<YYPCPeicanInfo> peican_list = new ArrayList<YYPCPeicanInfo>();
    private List<List<YYPCDishInfo>> childs = null;
    private static List<YYPCDishInfo> m_yypc_search_sug_list = null;
    private int m_search_sug_list_position = 0;
    private YYPCMyExpandableAdapter viewAdapter = null;
    private int peican_position = 0;
    
	private int mChildID;
	private int mGroupID;
    
    private AutoCompleteTextView etfoodzaocan;
    private EditText etfoodnumzaocan;
    private AutoCompleteTextView etfoodzhongcan;
    private EditText etfoodnumzhongcan;
    private AutoCompleteTextView etfoodwancan;
    private EditText etfoodnumwancan;
    private LinearLayout lltextviewzaocan;
    private LinearLayout llgridviewzaocan;
    private LinearLayout lltextviewzhongcan;
    private LinearLayout llgridviewzhongcan;
    private LinearLayout lltextviewwancan;
    private LinearLayout llgridviewwancan;
    private LinearLayout llopezaocan;
    private LinearLayout llopemutizaocan;
    private LinearLayout llopezhongcan;
    private LinearLayout llopemutizhongcan;
    private LinearLayout llopewancan;
    private LinearLayout llopemutiwancan;
    private FrameLayout flZaocanOpe;
    private FrameLayout flZhongcanOpe;
    private FrameLayout flWancanOpe;
    
    private TextView tvReliangCur;
    private LinearLayout llReliangValue;
    private TextView tvBmiTip;

    GridviewPaginationAdapter m_gridview_zaocan_item_adapter    = null;
    GridviewPaginationAdapter m_gridview_zhongcan_item_adapter  = null;
    GridviewPaginationAdapter m_gridview_wancan_item_adapter    = null;

    private List<YYPCDishInfo> m_pinggu_zaocan_list   = new ArrayList<YYPCDishInfo>();
    private List<YYPCDishInfo> m_pinggu_zhongcan_list = new ArrayList<YYPCDishInfo>();
    private List<YYPCDishInfo> m_pinggu_wancan_list   = new ArrayList<YYPCDishInfo>();
    
    private int mPgCaterID = 0;
	private final Handler mHandlersv = new Handler();
	private int mPGCanciName = 0;
	
	private boolean isShowFavIcon = true;

    // 将滚动视图滚动到底部
    private Runnable mScrollToBottom = new Runnable() {
        @Override
        public void run() {
            // The offset is how far the content overflows the scroll view. When the content fits,
            // the offset is 0 or less and nothing scrolls.
            int off = mLayout.getMeasuredHeight() - mScrollView.getHeight();
            if (off > 0) {
                mScrollView.scrollTo(0, off);
            }
        }
    };

    /**
     * 添加食物到评估窗口
     * @param canci 当前的餐次
     * @param etFoodFenliang 食物分量控件
     */
    private void OnFoodAddPG(int canci, EditText etFoodFenliang){
        // The portion text is trimmed but not checked here. It is stored as typed on a new entry,
        // and is parsed only when it is merged into an existing entry.
        String num = etFoodFenliang.getText().toString().trim();
        boolean isloaded = false;
        int position = 0;

        switch (canci){
            case 0: //早餐评估
                // The suggestion object itself is edited and then either merged or added by
                // reference. The pinggu list therefore shares this instance with the suggestion
                // list.
                m_yypc_search_sug_list.get(m_search_sug_list_position).mFenliang = num;
                m_yypc_search_sug_list.get(m_search_sug_list_position).showSel = false;

                // No break is used, so if the same dish ID appears more than once, position ends
                // on the last match.
                for(int i = 0; i < m_pinggu_zaocan_list.size(); i++){
                    if(m_pinggu_zaocan_list.get(i).mDishID.equals(m_yypc_search_sug_list.get(m_search_sug_list_position).mDishID)){
                        isloaded = true;
                        position = i;
                    }

                }

                if(isloaded == true) {
                    try {
                        // The dish is already in the breakfast list, so the new portion is added
                        // to the stored one ("50" + "30" becomes "80"). If either string is not an
                        // integer, the exception is printed and the stored portion stays
                        // unchanged.
                        int fenliang = (Integer.valueOf(m_pinggu_zaocan_list.get(position).mFenliang).intValue())
                                + (Integer.valueOf(num).intValue());
                        m_pinggu_zaocan_list.get(position).mFenliang = String.valueOf(fenliang);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }else{
                    // This is a first occurrence, so the suggestion entry itself is appended,
                    // carrying the portion just set.
                    m_pinggu_zaocan_list.add(m_yypc_search_sug_list.get(m_search_sug_list_position));
                }

                fillPingguGridviewZaocanListAdapter(m_gridview_zaocan_item_adapter, m_pinggu_zaocan_list);
                // Clearing the inputs and refocusing the food field readies breakfast for the next
                // entry. The text placeholder is then swapped for the grid now that the list is
                // non-empty.
                etfoodzaocan.setText("");
                etfoodnumzaocan.setText("");
                etfoodzaocan.requestFocus();
                lltextviewzaocan.setVisibility(View.GONE);
                llgridviewzaocan.setVisibility(View.VISIBLE);
                break;
            case 1: //中餐评估
                m_yypc_search_sug_list.get(m_search_sug_list_position).mFenliang = num;
                m_yypc_search_sug_list.get(m_search_sug_list_position).showSel = false;

                for(int i = 0; i < m_pinggu_zhongcan_list.size(); i++){
                    if(m_pinggu_zhongcan_list.get(i).mDishID.equals(m_yypc_search_sug_list.get(m_search_sug_list_position).mDishID)){
                        isloaded = true;
                        position = i;
                    }
                }

                if(isloaded == true) {
                    try {
                        int fenliang = (Integer.valueOf(m_pinggu_zhongcan_list.get(position).mFenliang).intValue())
                                + (Integer.valueOf(num).intValue());
                        m_pinggu_zhongcan_list.get(position).mFenliang = String.valueOf(fenliang);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }else{
                    m_pinggu_zhongcan_list.add(m_yypc_search_sug_list.get(m_search_sug_list_position));
                }

                fillPingguGridviewZhongcanListAdapter(m_gridview_zhongcan_item_adapter, m_pinggu_zhongcan_list);
                etfoodzhongcan.setText("");
                etfoodnumzhongcan.setText("");
                etfoodzhongcan.requestFocus();
                lltextviewzhongcan.setVisibility(View.GONE);
                llgridviewzhongcan.setVisibility(View.VISIBLE);

                //滚动到底部
                mHandlersv.post(mScrollToBottom);
                break;
            case 2: //晚餐评估
                m_yypc_search_sug_list.get(m_search_sug_list_position).mFenliang = num;
                m_yypc_search_sug_list.get(m_search_sug_list_position).showSel = false;

                for(int i = 0; i < m_pinggu_wancan_list.size(); i++){
                    if(m_pinggu_wancan_list.get(i).mDishID.equals(m_yypc_search_sug_list.get(m_search_sug_list_position).mDishID)){
                        isloaded = true;
                        position = i;
                    }
                }

                if(isloaded == true) {
                    try {
                        int fenliang = (Integer.valueOf(m_pinggu_wancan_list.get(position).mFenliang).intValue())
                                + (Integer.valueOf(num).intValue());
                        m_pinggu_wancan_list.get(position).mFenliang = String.valueOf(fenliang);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }else{
                    m_pinggu_wancan_list.add(m_yypc_search_sug_list.get(m_search_sug_list_position));
                }

                fillPingguGridviewWancanListAdapter(m_gridview_wancan_item_adapter, m_pinggu_wancan_list);
                etfoodwancan.setText("");
                etfoodnumwancan.setText("");
                etfoodwancan.requestFocus();
                lltextviewwancan.setVisibility(View.GONE);
                llgridviewwancan.setVisibility(View.VISIBLE);
                //滚动到底部
                mHandlersv.post(mScrollToBottom);
                break;
            default:
                break;
        }

        // The left favourite button appears only when all three meals hold at least one dish and
        // isShowFavIcon is set; otherwise it is hidden.
        if(isShowFavIcon == true
                && m_pinggu_zaocan_list.size() > 0
                && m_pinggu_zhongcan_list.size() > 0
                && m_pinggu_wancan_list.size() > 0){
            navigation_title.setLeftButtonParams(null, R.drawable.yypc_navigator_fav_bg, (int)(45));
            navigation_title.showLeftButton(true);

        }else{
            navigation_title.showLeftButton(false);
        }
    }
    /**
     * 从评估窗口删除食物
     * @param canci 当前的餐次
     */
    private void OnFoodDelPG(int canci){
        GridviewPaginationAdapter adapter = null;
        // Unselected dishes are kept in a new list and copied back, which removes every entry
        // whose showSel is true.
        List<YYPCDishInfo> tmp = new ArrayList<YYPCDishInfo>();
        switch (canci){
            case 0://早餐评估
                for(int i=0; i<m_pinggu_zaocan_list.size();i++){
                    if(!(m_pinggu_zaocan_list.get(i).showSel))
                        tmp.add(m_pinggu_zaocan_list.get(i));
                }
                m_pinggu_zaocan_list.clear();
                m_pinggu_zaocan_list.addAll(tmp);
                adapter = m_gridview_zaocan_item_adapter;
                // With nothing left for this meal, the breakfast panel returns to its empty
                // layout: the single-action bar and text row are shown, and the grid and operation
                // frame are hidden.
                if(m_pinggu_zaocan_list.size() == 0){
                    llopezaocan.setVisibility(View.VISIBLE);
                    llopemutizaocan.setVisibility(View.GONE);
                    llgridviewzaocan.setVisibility(View.GONE);
                    lltextviewzaocan.setVisibility(View.VISIBLE);
                    flZaocanOpe.setVisibility(View.GONE);
                }
                break;
            case 1://中餐评估
                adapter = m_gridview_zhongcan_item_adapter;
                for(int i=0; i<m_pinggu_zhongcan_list.size();i++){
                    if(!(m_pinggu_zhongcan_list.get(i).showSel))
                        tmp.add(m_pinggu_zhongcan_list.get(i));
                }
                m_pinggu_zhongcan_list.clear();
                m_pinggu_zhongcan_list.addAll(tmp);
                if(m_pinggu_zhongcan_list.size() == 0){
                    llopezhongcan.setVisibility(View.VISIBLE);
                    llopemutizhongcan.setVisibility(View.GONE);
                    llgridviewzhongcan.setVisibility(View.GONE);
                    lltextviewzhongcan.setVisibility(View.VISIBLE);
                    flZhongcanOpe.setVisibility(View.GONE);
                }
                break;
            case 2://晚餐评估
                adapter = m_gridview_wancan_item_adapter;
                for(int i=0; i<m_pinggu_wancan_list.size();i++){
                    if(!(m_pinggu_wancan_list.get(i).showSel))
                        tmp.add(m_pinggu_wancan_list.get(i));
                }
                m_pinggu_wancan_list.clear();
                m_pinggu_wancan_list.addAll(tmp);
                if(m_pinggu_wancan_list.size() == 0){
                    llopewancan.setVisibility(View.VISIBLE);
                    llopemutiwancan.setVisibility(View.GONE);
                    llgridviewwancan.setVisibility(View.GONE);
                    lltextviewwancan.setVisibility(View.VISIBLE);
                    flWancanOpe.setVisibility(View.GONE);
                }
                break;
            default:
                break;
        }
        // adapter stays null for any canci other than 0, 1 or 2, so this call needs one of those
        // three.
        adapter.notifyDataSetChanged();

        // The favourite button follows the same rule as after an add: all three meal lists must be
        // non-empty.
        if(isShowFavIcon == true
                && m_pinggu_zaocan_list.size() > 0
                && m_pinggu_zhongcan_list.size() > 0
                && m_pinggu_wancan_list.size() > 0){
            navigation_title.showLeftButton(true);
        }else{
            navigation_title.showLeftButton(false);
        }
    }

    /**
     * 快速添加或删除食物操作来决定当前的营养值
     * @param in_reliang_cur 当前基础值
     * @param in_reliang_ope_num 渐变值
     */
    private String getReliangCur(boolean isAddReliang, float in_reliang_cur, float in_reliang_ope_num){
        // Adds or subtracts the delta, clamps the result at 0, and truncates it to an int string.
        // For example, 180 - 200.5 gives "0" and 180 + 20.7 gives "200". The same string is also
        // stored on the current peican entry.
        float reliang_cur = 0;
        reliang_cur = (isAddReliang == true) ? (in_reliang_cur + in_reliang_ope_num) : ((in_reliang_cur - in_reliang_ope_num));
        reliang_cur = (reliang_cur < 0) ? (float)(0.0f) : reliang_cur;
        String reliang_cur_val = String.valueOf((int)(reliang_cur));
        peican_list.get(peican_position).mReliangCur = reliang_cur_val;
        return reliang_cur_val;
    }
    /**
     * 摊开的子选项点击删除某个食物操作
     * @param group_position 组id
     * @param child_position 子项id
     */
    @Override
	public void OnFoodDelAction(int group_position, int child_position) {
        // Deletion always goes through a confirmation dialog; nothing is removed until the
        // positive button is pressed.
        dialogConfirm(group_position, child_position);
	}
    
    protected void dialogLogin() {
        AlertDialog dialog = null;
        AlertDialog.Builder builder = new AlertDialog.Builder(YYPCMainActivity.this);
        builder.setMessage(getString(R.string.hl_dialog_message));
        builder.setTitle(getString(R.string.hl_dialog_title));
        builder.setPositiveButton(getString(R.string.hl_dialog_button_confirm), new OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // The dialog is dismissed before the login screen starts, so it does not stay
                // attached to this activity.
                Intent intent = new Intent(YYPCMainActivity.this, LoginActivity.class);
                startActivity(intent);
            }
        });
        builder.setNegativeButton(getString(R.string.hl_dialog_button_cancel), new OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        dialog = builder.create();
        dialog.show();
    }
    
    /**
     * 删除所有组子
     * @param peican_list_index 当前组id
     */
    protected void dialogDelAllPeicanConfirm(final int peican_list_index){
    	AlertDialog dialog = null;
        AlertDialog.Builder builder = new AlertDialog.Builder(YYPCMainActivity.this);
        builder.setMessage("确认要清空该组配餐吗？");
        builder.setTitle("删除提示");
        builder.setPositiveButton(getString(R.string.hl_dialog_button_confirm), new OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                try {
					// Exceptions from clearing the group are printed and swallowed, so the dialog
					// still closes.
					onDeletePeicanAll(peican_list_index);
				} catch (Exception e) {
					e.printStackTrace();
				}
            }

        });
        builder.setNegativeButton(getString(R.string.hl_dialog_button_cancel), new OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        dialog = builder.create();
        dialog.show();
    }

    /**
     * 删除子项确认返回事件
     * @param group_position
     * @param child_position
     */
    protected void dialogConfirm(final int group_position, final int child_position) {
        AlertDialog dialog = null;
        AlertDialog.Builder builder = new AlertDialog.Builder(YYPCMainActivity.this);
        builder.setMessage("确认要删除吗？");
        builder.setTitle("删除提示");
        builder.setPositiveButton(getString(R.string.hl_dialog_button_confirm), new OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                try {
                	// The group and child are kept in fields so that the deletion can be finished
                	// after onDeleteFood's request returns.
                	mGroupID    = group_position;
                	mChildID    = child_position;
                	String canci = "";
                	// Group positions 0, 1 and 2 map to the breakfast, lunch and dinner names sent
                	// with the request. Any other position leaves canci empty.
                	switch(group_position)
            		{
	            		case 0:
	            			canci = "早餐";
	            			break;
	            		case 1:
	            			canci = "中餐";
	            			break;
	            		case 2:
	            			canci = "晚餐";
	            			break;
            		}
                	
                	navigation_title.showProgress(true);
                	// Any exception here, such as a stale index into childs, is printed and the
                	// dialog simply closes. The progress indicator has already been switched on at
                	// that point.
                	onDeleteFood(peican_list.get(peican_position).mPeicanID, childs.get(group_position).get(child_position).mDishID, canci);
				} catch (Exception e) {
					e.printStackTrace();
				}
            }

        });
        builder.setNegativeButton(getString(R.string.hl_dialog_button_cancel), new OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        dialog = builder.create();
        dialog.show();
    }

    private void OnDeletePeicanFood(int group_position, int child_position){
        // The dish's energy value is taken as per 100 units of portion, so it is scaled by
        // portion/100. For example, mReliang "250" with mFenliang "40" removes 250 * 0.4 = 100
        // from the current total.
        float float_fenliang = Float.valueOf(childs.get(group_position).get(child_position).mFenliang);
        // The running total is read back from the on-screen text, so tvReliangCur must always hold
        // a plain number; any other text makes Float.valueOf throw.
        float reliang_cur = Float.valueOf(tvReliangCur.getText().toString()).floatValue();
        float reliang_ope = (Float.valueOf(childs.get(group_position).get(child_position).mReliang)) * (float_fenliang/100);

        String reliang_cur_val =  getReliangCur(false, reliang_cur, reliang_ope);
        tvReliangCur.setText(reliang_cur_val);
        llReliangValue.setVisibility(View.VISIBLE);
        tvBmiTip.setVisibility(View.GONE);

        // The child is removed only after its portion has been read and subtracted, because the
        // dish's values are looked up by index; removing first would shift the index onto the next
        // dish.
        childs.get(group_position).remove(child_position);
        viewAdapter.notifyDataSetChanged();
    }


    /**
     * 删除评估列表确认对话框
     * @param adapter  当前的列表子项
     * @param list  当前的列表
     * @param canci 当前餐次名字
     */
    protected void dialogPingguDelConfirm(final GridviewPaginationAdapter adapter, final List<YYPCDishInfo> list, final String canci) {
        AlertDialog dialog = null;
        AlertDialog.Builder builder = new AlertDialog.Builder(YYPCMainActivity.this);
        builder.setMessage("确认要删除吗？");
        builder.setTitle("删除提示");
        builder.setPositiveButton(getString(R.string.hl_dialog_button_confirm), new OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // The meal name is mapped back to an index, and any name other than breakfast or
                // lunch counts as dinner (2).
                if(canci.equals("早餐"))
                {
                	mPGCanciName = 0;
    			}
                else if (canci.equals("中餐"))
                {
                	mPGCanciName = 1;
    			}
    			else
    			{
    				mPGCanciName = 2;
    			}
                
                navigation_title.showProgress(true);
                
                StringBuilder hl_sb = new StringBuilder();
                for(int i=0; i<list.size(); i++){
                    if(list.get(i).showSel == true)
                        hl_sb.append(list.get(i).mDishID).append(",");
                }

                // Each selected dish ID is followed by a comma, so the last character is dropped:
                // selected IDs 12 and 7 give "12,7," and then "12,7". If no item has showSel set,
                // the builder is empty and substring(0, -1) throws.
                String dishIDs = hl_sb.toString().substring(0, hl_sb.length()-1);
                // The deletion is sent for the pinggu session's mPgCaterID, not for the current
                // peican entry's ID.
                onDeleteFood(mPgCaterID, dishIDs, canci);
            }

        });
        builder.setNegativeButton(getString(R.string.hl_dialog_button_cancel), new OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        dialog = builder.create();
        dialog.show();
    }
    

	private void OndissmissPingguSel(GridviewPaginationAdapter adapter, List<YYPCDishInfo> list, int position){
        // Only the selection mark is cleared; the dish stays in the list.
        list.get(position).showSel = false;
        adapter.notifyDataSetChanged();
    }
}
