/*
 * Process-wide singleton holding the home recommendation list, which HLMainActivity sets after a
 * successful load. It stores the caller's list reference, not a copy.
 */
package com.valbeno.healthlisten;

import java.util.List;

// 存放首页列表数据
public class HLMainRecommendList {
	private static HLMainRecommendList instance = new HLMainRecommendList();
	private List<HLRecommend> recommendList = null;

	private HLMainRecommendList() {

	}

	public static HLMainRecommendList getSigleton() {
		return instance;
	}

	public List<HLRecommend> getMainRecommendList() {
		return this.recommendList;
	}

	public void setMainRecommendList(final List<HLRecommend> list) {
		this.recommendList = list;
	}

	public HLRecommend getMainRecommendData(int index) {
		HLRecommend m_recommend = null;
		try {
			// Any exception, such as a null list or an out-of-range index, is swallowed and null
			// is returned.
			m_recommend = this.recommendList.get(index);
		} catch (Exception e) {

		}

		return m_recommend;
	}

	public int size() {
		if (this.recommendList == null) {
			return 0;
		} else {
			return this.recommendList.size();
		}
	}

	public void clean() {
		if (this.recommendList != null) {
			// Clears the shared list object itself, so other holders of that reference see it
			// emptied.
			this.recommendList.clear();
		}

		this.recommendList = null;
	}

}
