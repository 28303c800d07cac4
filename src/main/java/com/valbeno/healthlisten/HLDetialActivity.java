/*
 * Builds the detail_items JSON for the parent play screen, then hands over to it. With an id extra
 * it sends one stub item; otherwise it copies the chosen shared list, rotated so the tapped entry
 * comes first.
 */
package com.valbeno.healthlisten;

import android.os.Bundle;
import android.view.KeyEvent;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 健听详情与播放：m_type 1 取首页推荐列表，2 取栏目/搜索列表，m_position 为点中的一条；
 * 推送时只有 id。列表从点中的一条开始交给播放页(detail_items)。
 */
public class HLDetialActivity extends HLDetailPlayActivity {
	// 首页滚动条播放的音频地址
	public static String file_url = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Bundle bundle = getIntent().getExtras();
		JSONArray items = new JSONArray();
		try {
			if (bundle != null && bundle.getString("id") != null) {
				items.put(new JSONObject().put("TalksID", bundle.getString("id")).put("PCount", "0").put("TalksImage", ""));
			} else if (bundle != null) {
				int position = bundle.getInt("m_position");
				List<? extends HLObject> list = bundle.getInt("m_type") == 1
						? HLMainRecommendList.getSigleton().getMainRecommendList()
						: HLLanmuDataList.getSigleton().getLanmuList();
				for (int i = 0; list != null && i < list.size(); i++) {
					// The index wraps around: with 5 items and position 3 the order is 3, 4, 0, 1,
					// 2.
					items.put(list.get((position + i) % list.size()).toJSONObject());
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// This is put on the intent before super.onCreate runs. If the code above fails, this
		// still yields a valid, possibly empty, items array.
		getIntent().putExtra("detail_items", "{\"items\":" + items + "}");
		super.onCreate(savedInstanceState);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
