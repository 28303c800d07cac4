package com.valbeno.doctoronline;

import android.widget.BaseExpandableListAdapter;

/**
 * 医院-科室二级列表的适配器（搜索页只声明、只调用 notifyDataSetChanged）
 */
public abstract class HospitalSectorExpandableAdapter extends BaseExpandableListAdapter {
}
