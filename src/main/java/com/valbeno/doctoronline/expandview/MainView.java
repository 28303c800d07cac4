/*
 * A composite tab bar that lets the user pick a hospital, a section and an illness, each from its
 * own dropdown panel hosted by ExpandTabView. The constructors inflate the layout, create the
 * panels, register them as tabs and attach selection callbacks, in that order because each step
 * uses what the one before built. The view serves as the panels' listener and forwards chosen
 * conditions to an outside OnRefereshConditionListener. It is also the remote engine's listener,
 * filling the panels from fetched data or marking them failed.
 */
package com.valbeno.doctoronline.expandview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.valbeno.R;
import com.valbeno.doctoronline.expandview.adapter.CSectionBean;
import com.valbeno.doctoronline.expandview.adapter.ExpandViewDataResponse;
import com.valbeno.doctoronline.expandview.adapter.HospitalBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class MainView extends LinearLayout implements OnSetConditionListenter, RequestDataListener{
	private ExpandTabView expandTabView;
	private ViewHospital viewHospital;
	private ViewMiddle viewMiddle;
	private ViewRight viewRight;
	public OnRefereshConditionListener conditionListener;
	public SearchCondition searchCondition = new SearchCondition();
	public DocOnlineExpandViewRemoteEngine remoteEngin=null;
	public ExpandViewDataResponse viewData;
	
	/**
	 * Tab order is index 0 hospital, 1 section, 2 illness; getPositon relies on this list to map a
	 * panel to its tab.
	 */
	private ArrayList<View> mViewArray = new ArrayList<View>();
	public MainView(Context context) 
	{
		super(context);
		LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mInflater.inflate(R.layout.doconline_expandview_view_main, this, true);
		initView(context);
		initVaule();
        initListener();
	}
	
	/**
	 * Unlike the one-argument constructor, this one also starts fetching the condition data at
	 * once.
	 */
	public MainView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mInflater.inflate(R.layout.doconline_expandview_view_main, this, true);
		
		initView(context);
		initVaule();
		initListener();
		requestData();
	}
	
	/**
	 * Must be called before any condition is chosen, because the forwarding methods below use
	 * conditionListener without a null check.
	 */
	public void setConditionListener(OnRefereshConditionListener conditionListener)
	{
		this.conditionListener=conditionListener;
		expandTabView.setCurrentActivity(conditionListener);
	}
	
	/**
	 * Creates the engine once and registers this view as its listener; later refreshes reuse both.
	 */
	private void requestData() {
		if(remoteEngin==null){
			remoteEngin = new DocOnlineExpandViewRemoteEngine();
			remoteEngin.listener=this;
		}
		remoteEngin.getRequestCondition();
	}

	/**
	 * 初始化控件
	 */
	private void initView(Context context) {
		expandTabView = (ExpandTabView) findViewById(R.id.expandtab_view);
		viewHospital = new ViewHospital(context);
		// Each panel reports choices and reload requests back through this view.
		viewHospital.listener=this;	
		viewMiddle = new ViewMiddle(context);
		viewMiddle.listener=this;
		viewRight = new ViewRight(context);
		viewRight.listener=this;
	}
	
	/**
	 * 初始化变量
	 */
	private void initVaule() {
		mViewArray.add(viewHospital);
		mViewArray.add(viewMiddle);
		mViewArray.add(viewRight);
		ArrayList<String> mTextArray = new ArrayList<String>();
		mTextArray.add("医院");
		mTextArray.add("科室");
		mTextArray.add("疾病");
		// setValue pairs each label with the panel at the same index; the setTitle calls then set
		// the visible tab texts.
		expandTabView.setValue(mTextArray, mViewArray);
		expandTabView.setTitle("医院", 0);
		expandTabView.setTitle("科室", 1);
		expandTabView.setTitle("疾病", 2);
	}
	
	public void hidePopupwin()
	{
		expandTabView.onPressBack();
	}
	
	/**
	 * 初始化监听器
	 */
	private void initListener() 
	{
		viewHospital.setOnSelectListener(new ViewHospital.OnSelectListener() 
		{
			@Override
			public void getValue(String value) 
			{
				onRefresh(viewHospital, value);
			}
		});
		
		viewMiddle.setOnSelectListener(new ViewMiddle.OnSelectListener() 
		{
			@Override
			public void getValue(String value) 
			{
				onRefresh(viewMiddle,value);
			}
		});
		
		viewRight.setOnSelectListener(new ViewRight.OnSelectListener() 
		{
			@Override
			public void getValue(String showText, String value) {
				onRefresh(viewRight, value);
			}
		});
		
	}
	
	private void onRefresh(View view,String showText)
	{
		// Closes the open dropdown first, then writes the chosen text into the title of the tab
		// that owns the view.
		expandTabView.onPressBack();
		int position = getPositon(view);
		if (position >= 0 && !expandTabView.getTitle(position).equals(showText))
		{
			expandTabView.setTitle(showText, position);
		}
		else
		{
			expandTabView.setTitle(showText, position);
		}
	}
	/**
	 * Matches by reference and returns the list index, or -1 when the view is none of the three
	 * panels.
	 */
	private int getPositon(View tView) 
	{
		for (int i = 0; i < mViewArray.size(); i++) 
		{
			if (mViewArray.get(i) == tView) 
			{
				return i;
			}
		}
		return -1;
	}

	public void setHospitalCondition(int hospiId,String hospiName) 
	{
		conditionListener.setHospitalCondition(hospiId, hospiName);
	}
	@Override
	public void setSectionCondition(int sectId, String sectionName) {
		conditionListener.setSectionCondition(sectId, sectionName);
		
	}
	@Override
	public void setIllCondition(String illName) {
		conditionListener.setIllCondition(illName);
	}
	/**
	 * Rebuilds each panel's choices from the response. Hospitals grouped by city and sections
	 * grouped by parent section feed two-level panels, while illnesses form a flat list. A null
	 * group is skipped, leaving that panel unchanged.
	 */
	public void initData(ExpandViewDataResponse response) {

        //解析返回的数据，初始化每个控件的选择条件
        Map <String, ArrayList<HospitalBean>> hData = new HashMap<String, ArrayList<HospitalBean>>();
        ArrayList<String>  hLeft    =   new ArrayList<String>();

        Map <String, ArrayList<CSectionBean>> sData = new HashMap<String, ArrayList<CSectionBean>>();
        ArrayList<String>  sLeft    =   new ArrayList<String>();

        ArrayList<String>  rightText    =   new ArrayList<String>();

        //初始化医院条件
        if(response.Hospital!=null) {
            for (int i = 0; i < response.Hospital.size(); i++) {
                // For cities A and B, hLeft becomes [A, B] and hData maps each to its hospital
                // list. A repeated city name appears twice in hLeft but keeps only the last list
                // in hData.
                hData.put(response.Hospital.get(i).CityName, response.Hospital.get(i).HospitalList);
                hLeft.add(response.Hospital.get(i).CityName);
            }
            viewHospital.setData(hLeft, hData);
        }
        if(response.Section!=null) {
            //初始化科室
            for (int i = 0; i < response.Section.size(); i++) {
                sData.put(response.Section.get(i).PSection, response.Section.get(i).CSectionList);
                sLeft.add(response.Section.get(i).PSection);
            }
            viewMiddle.setData(sLeft, sData);
        }
        //初始化疾病
        if(response.Ill!=null)
            {
                for(int i=0;i<response.Ill.size();i++)
                    {
                    rightText.add(response.Ill.get(i).IllName);
                }
                viewRight.setData(rightText);
        }

	}

	public void initAdapter(ExpandViewDataResponse viewData) {
	    }
		
		@Override
		public void refreshData() 
		{
			requestData();
		}
		@Override
		public void requestDataOK(ExpandViewDataResponse viewData) {
			this.viewData = viewData;
			initData(viewData);			
		}
		@Override
		public void requestDataFail() 
		{
            // All three panels are marked failed together, since one request supplies data to all
            // of them.
            viewHospital.setDataFailed();
            viewMiddle.setDataFailed();
            viewRight.setDataFailed();
		}
}
