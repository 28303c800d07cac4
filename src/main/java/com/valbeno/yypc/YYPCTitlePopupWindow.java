/*
 * Shows a dropdown menu under an anchor view, lists the given strings, and passes the tapped
 * string to one registered listener. The content view is inflated once and reused. Each call to
 * showPopupWindow builds a new adapter and a new PopupWindow, and dismiss closes the newest one.
 */
package com.valbeno.yypc;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SimpleAdapter;

import com.valbeno.R;
import com.valbeno.smartqa.SQAObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class YYPCTitlePopupWindow {
    private PopupWindow mPopupWindow;
    private View popupWindow;
    private ListView lvMenu;
    private Context mContext;

    public YYPCTitlePopupWindow(Context context) {

        mContext = context;
    }

    private YYPCTitlePopupWindowItemClickListener listener = null;

    //注册Popupwindow列表监听器
    public void registerNavigationTitleListener(
            YYPCTitlePopupWindowItemClickListener listener) {
        this.listener = listener;
    }

    public void showPopupWindow(final View v, final String[] menus) {
        // The content view and its ListView are inflated only on the first call, because
        // mPopupWindow is non-null after that.
        if (mPopupWindow == null) {
            LayoutInflater lay = (LayoutInflater) mContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            popupWindow = lay
                    .inflate(R.layout.yypc_pupupwindow_view, null);

            lvMenu = (ListView) popupWindow.findViewById(R.id.lvMenu);

        }

        // 准备要添加的数据条目
        ArrayList<Map<String, Object>> items = new ArrayList<Map<String, Object>>();

        // One map per menu entry, in array order, so a list position indexes straight back into
        // menus.
        for (int i = 0; i < menus.length; i++) {
            Map<String, Object> item = new HashMap<String, Object>();
            item.put("ItemText1", menus[i]);

            items.add(item);
        }

        // 实例化一个适配器
        SimpleAdapter adapter = new SimpleAdapter(mContext, items,
                R.layout.yypc_popupwindow_item, new String[]{"ItemText1"},
                new int[]{R.id.tvPopupwindowItemText});

        // 将适配器与控件绑定在一起
        lvMenu.setAdapter(adapter);
        // 为ListView绑定监听器，监听每一项被点下的事件
        lvMenu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // A click is ignored when no listener is registered, and the listener gets the
                // item's text rather than its position.
                if (listener != null)
                    listener.OnTopPopupWindowItemClick(menus[position]);
            }
        });

        // 宽度取屏幕宽度的三分之一
        WindowManager windowManager = (WindowManager) mContext
                .getSystemService(Context.WINDOW_SERVICE);
        @SuppressWarnings("deprecation")
        int width = windowManager.getDefaultDisplay().getWidth() / 3;
        // The height is fixed at the result of SQAObject.convertDipOrPx for 180, however many
        // items there are.
        int height = SQAObject.convertDipOrPx(mContext, 180);

        mPopupWindow = new PopupWindow(popupWindow, width, height);
        mPopupWindow.setFocusable(true);
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());

        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            public void onDismiss() {
                // However the popup closes, the anchor is made visible again.
                v.setVisibility(View.VISIBLE);
            }
        });

        // The x offset shifts the popup left. On a 1080 px screen the width is 360 and the offset
        // is -336, so the popup's right edge lands 24 px right of the anchor's left edge.
        mPopupWindow.showAsDropDown(v, -(width - 24), 0);
    }

    public interface YYPCTitlePopupWindowItemClickListener {

        void OnTopPopupWindowItemClick(String menuText);
    }

    /**
     * Call this only after showPopupWindow has run at least once, because mPopupWindow is created
     * there.
     */
    public void dismiss() {

        mPopupWindow.dismiss();
    }
}
