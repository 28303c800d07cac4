/*
 * Shows a drop-down list of dish names under an anchor view and reports the tapped row, with the
 * two edit texts given at construction, to a registered listener. showPopupWindow builds the list
 * view, fills it through onAdapterNotifyChanged and creates the popup. onAdapterNotifyChanged can
 * later rebuild the rows from a new list. The popup and adapter live in static fields, so all
 * instances share one open popup, and dismiss closes whichever instance built it.
 */
package com.valbeno.yypc;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SimpleAdapter;

import com.valbeno.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class YYPCPopupWindowSearchSug 
{
    private View popupWindow;
    /**
     * The adapter and popup are static, so every instance shares them: an instance rebuilds the
     * popup when the current one was built by another instance, and both are released once the
     * popup is dismissed.
     */
    private static SimpleAdapter listItemAdapter;
    private ListView lvMenu;
    private Context mContext;
    public static PopupWindow mPopupWindow;
    private PopupWindow mOwnPopup;
    private EditText mEditText;
    private EditText mETFengliang;
    
    private List <YYPCDishInfo> m_dish_list= null;

	public YYPCPopupWindowSearchSug(Context context, EditText edit, EditText et_fengliang, List <YYPCDishInfo> dish_list)
	{
		mContext = context;
		m_dish_list = dish_list;
		mEditText = edit;
		mETFengliang = et_fengliang;
	}
	
	public interface YYPCPopupWindowSearchSugItemClickListener
    {
    	public void OnPopupWindowSearchSugItemClick(int nItemIndex, EditText etView, EditText et_fengliang);
    }

	/**
	 * Null until registered; taps on rows before then are ignored.
	 */
	private YYPCPopupWindowSearchSugItemClickListener listener = null;
	
	public void registerPopupWindowSearchSugListener(YYPCPopupWindowSearchSugItemClickListener listener)
    {
		this.listener = listener;
    }
	
	public void showPopupWindow(View view) 
	{
        // The list is filled when the popup is built; later changes need
        // onAdapterNotifyChanged, which replaces the static adapter and attaches it to the list.
        if (mPopupWindow == null || mPopupWindow != mOwnPopup) 
        {
        	popupWindow = ((LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
        				R.layout.yypc_popup_search_view,
                        null);
        	
        	lvMenu = (ListView) popupWindow.findViewById(R.id.lvMenu);
        	
        	// listview附加数据
			onAdapterNotifyChanged(m_dish_list);
			lvMenu.setAdapter(listItemAdapter);
			
			//listview中单项的监听
			lvMenu.setOnItemClickListener(new AdapterView.OnItemClickListener()
			{
				@Override
				public void onItemClick(AdapterView<?> parent, View itemView,
						int position, long id) 
				{
					if(listener != null)
					{
						listener.OnPopupWindowSearchSugItemClick(position, mEditText, mETFengliang);
					}
				}
			});
        	
        	mPopupWindow = new PopupWindow(popupWindow, 300, 350);
        	mOwnPopup = mPopupWindow;
        	mOwnPopup.setOnDismissListener(new PopupWindow.OnDismissListener()
        	{
        		@Override
        		public void onDismiss()
        		{
        			// Clears the shared fields only while they still point at this popup, so
        			// dismissing an older popup does not drop one that another instance has since
        			// shown.
        			if (mPopupWindow == mOwnPopup)
        			{
        				mPopupWindow = null;
        				listItemAdapter = null;
        			}
        		}
        	});
        }
        mPopupWindow.setFocusable(true);
        mPopupWindow.setOutsideTouchable(true);
        // A non-null background is what lets outside touches and the back key dismiss the popup;
        // the input modes below keep the soft keyboard usable while it is open.
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        
        mPopupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        mPopupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        
        WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);

    	int popupW = 300;
        
        int xoff = ( wm.getDefaultDisplay().getWidth() - popupW ) / 2  ;
        
        // Drops down with no offset from the anchor's bottom-left corner.
        mPopupWindow.showAsDropDown(view, 0, 0);
    }

	/**
	 * Maps each dish to a row keyed "ItemText1" and bound to the item layout's text view, so row
	 * positions follow dish_list order. It replaces the shared adapter and attaches it only when
	 * this instance already has a list view.
	 */
	public void onAdapterNotifyChanged(List<YYPCDishInfo> dish_list) 
	{
		List<Map<String, Object>> listItems = new ArrayList<Map<String, Object>>();
	
		int nDishNum = dish_list.size();
		for(int i=0;i<nDishNum;i++)  
		{  
			Map<String, Object> listItem = new HashMap<String, Object>();  
			listItem.put("ItemText1", dish_list.get(i).mDishName);  
			listItems.add(listItem);  
		}
		
		listItemAdapter = new SimpleAdapter(mContext,listItems,      
				R.layout.yypc_popupwindow_item, // ListItem的XML布局实现  
				new String[] {"ItemText1" },
				new int[] { R.id.tvPopupwindowItemText}
		);  
		if (lvMenu != null)
		{
			lvMenu.setAdapter(listItemAdapter);
		}
        
		listItemAdapter.notifyDataSetChanged();
	}

	public void dismiss() 
	{
		// Does nothing if no popup is open.
		if (mPopupWindow != null)
		{
			mPopupWindow.dismiss();	
		}
	}
}
