/*
 * Builds a popup that shows a YYPCPingguInfo's personal note, effect text and caution text, and
 * places it horizontally centered at the bottom of the screen. showPopupWindow inflates and fills
 * the view on its first call only, and dismiss closes that popup.
 */
package com.valbeno.yypc;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.valbeno.R;

public class YYPCPingjiaPopupWindow 
{
    private View popupWindow;
    private PopupWindow mPopupWindow;
    private Context mContext;
    
    private TextView tvPersonal;
    private TextView tvEffect;
    private TextView tvForbidden;

	public YYPCPingjiaPopupWindow(Context context)
	{
		mContext = context;
	}
	
	public void showPopupWindow(View view, YYPCPingguInfo info) 
	{
        // info is read only here, when the popup is first built. Later calls reuse the same view,
        // so new info does not change the text, and empty effect or caution text leaves those
        // views as the layout sets them.
        if (mPopupWindow == null) 
        {
        	popupWindow = ((LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
        				R.layout.yypc_dialog_pinggu,
                        null);
        	
        	tvPersonal = (TextView) popupWindow.findViewById(R.id.tv01);
        	tvEffect = (TextView) popupWindow.findViewById(R.id.tv02);
        	tvForbidden = (TextView) popupWindow.findViewById(R.id.tv03);
        	
        	tvPersonal.setText(info.mPersonal);
        	if(info.mEffect != null && !info.mEffect.equals(""))
        	{
        		tvEffect.setText("该食物可以"+info.mEffect);
        	}
        	if(info.mForbidden != null && !info.mForbidden.equals(""))
        	{
        		tvForbidden.setText("请这些人群慎用："+info.mForbidden);
        	}
        	
        	
        	mPopupWindow = new PopupWindow(popupWindow, 480, 400);
        	
        }
        mPopupWindow.setFocusable(true);
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        
        WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        
        // With bottom-right gravity the x offset is measured from the right edge. On a
        // 1080-pixel-wide display, (1080 - 480) / 2 = 300 centers the 480-pixel popup.
        int xoff = ( wm.getDefaultDisplay().getWidth() - 480 ) / 2  ;      
        
        
        mPopupWindow.showAtLocation(view, Gravity.BOTTOM | Gravity.RIGHT, xoff, 0);
    }
	
	public void dismiss() 
	{
		mPopupWindow.dismiss();	
	}
}
