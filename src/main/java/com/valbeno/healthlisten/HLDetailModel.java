/*
 * Wraps the items array of detail_items, filled by field name.
 */
package com.valbeno.healthlisten;

import java.util.List;

// 播放页收到的 detail_items：一组健听
public class HLDetailModel {
	private List<HLDetailItemModel> items;

	public List<HLDetailItemModel> getItems() {
		return items;
	}
}
