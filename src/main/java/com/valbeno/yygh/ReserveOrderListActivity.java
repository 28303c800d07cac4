/*
 * Shows the appointment orders of one patient and opens the detail screen for a tapped order. On
 * every resume it reads the chosen patient from the intent and the shared patient list. It then
 * asks a HealthReserveRemoteEngine for that patient's orders, with this activity as the listener.
 * The success callback stores the returned list in mOrderOutList, and a new PaginationAdapter
 * draws rows from that same list object, so clicks and rows index the same data. The loading
 * view's reload button and the title bar's back button feed back into the fetch and finish paths.
 */
package com.valbeno.yygh;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.valbeno.HCLoadingView;
import com.valbeno.HCNavigationTitleView;
import com.valbeno.HCResourceMngr;
import com.valbeno.ValbeNoApplication;
import com.valbeno.R;
import com.valbeno.smartqa.SQAObject;
import com.valbeno.xlistview.XListView;
import com.valbeno.yygh.data.YYGHPatientInfoListData;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Implements the engine's whole listener interface, but only the order-list callbacks do any work
 * here.
 */
public class ReserveOrderListActivity extends Activity implements HCLoadingView.HCLoadingViewListener,XListView.IXListViewListener, AdapterView.OnItemClickListener, HCNavigationTitleView.HCNavigationTitleViewListener,HealthReserveRemoteEngineListener
{

	private XListView lvOrderList;
	private HCLoadingView loadingv;
	private TextView tvTitle;
	
	/**
	 * Rebuilt by fillMmsListAdapter after each successful fetch; null until the first result
	 * arrives.
	 */
	PaginationAdapter m_mmsItem_adapter = null;
	
	/**
	 * Replaced outright by each successful fetch rather than appended to, so it always holds the
	 * latest server list.
	 */
	List<ReserveOrderInfo> mOrderOutList = new ArrayList<ReserveOrderInfo>();
	
	String m_account_phone  = "";
	String strPatientId = "";
	String strPatientName = "";
	String strPatientSex = "";
	String strPatientPhone = "";
	String strPatientIdCard = "";
	String strPatientHealthCard = ""; 
	
	private HCNavigationTitleView navigation_bar = null;
	
	/**
	 * Labels for order states, indexed directly by ReserveOrderInfo.mOrderState in getView.
	 */
	private  String[] str_array_orderstate  = null;
	
	/**
	 * A new engine is created for each fetch; this field keeps only the most recent one.
	 */
	private HealthReserveRemoteEngine remote_engine = null;
	
    // 患者身份证号
    private String mPatientIDCard = "";
    

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        SQAObject.debugMemoryInfo("ReserveOrderListActivity[begin]");
        // Must run before setContentView, because Android rejects window feature requests once
        // content has been set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.reserve_order_list);

        loadingv = (HCLoadingView) findViewById(R.id.reserve_loading_status);
		loadingv.registerReloadListener(this);
        
        lvOrderList = (XListView)findViewById(R.id.lvOrder);
        lvOrderList.setPullLoadEnable(false);
        lvOrderList.setPullRefreshEnable(false);
        lvOrderList.setOnItemClickListener(this);
        lvOrderList.setScrollbarFadingEnabled(true);
        // A cache color hint of 0 (transparent) keeps the list background from flashing a solid
        // color while it scrolls.
        lvOrderList.setCacheColorHint(0);
        
        navigation_bar = (HCNavigationTitleView)findViewById( R.id.reserve_orderlist_navigator_bar );        
        navigation_bar.setLeftButtonParams(null, R.drawable.main_navigation_back_n, 45);
        navigation_bar.registerNavigationTitleListener(this);
		navigation_bar.showLeftButton(true);

		tvTitle = (TextView) findViewById(R.id.sqa_navigation_title);
		tvTitle.setText("预约挂号订单");
        
        // Loaded once here; getView reads it for every row it binds.
        str_array_orderstate = getResources().getStringArray(R.array.order_state);
        
		// Without account info the phone stays empty, and the order request is still sent with an
		// empty phone number.
		if (ValbeNoApplication.mAccountInfo != null) {
			m_account_phone = ValbeNoApplication.mApplication
					.getStringValue("cell_phone");
		}
		
		
    }

    /**
     * Runs init and the fetch on every resume, including the return from the detail screen, so
     * changes made there show up without work in onActivityResult.
     */
    @Override
	protected void onResume() {
		super.onResume();
		init();

		OngetOrderList();
	}

    /**
     * The patient index comes from the intent's m_position extra; getInt returns 0 when the key is
     * absent, which selects the first patient in the shared list. Without extras, the patient
     * fields keep their earlier values.
     */
    public void init(){
		Bundle bundle = this.getIntent().getExtras();
		if(bundle != null){
			int m_position = bundle.getInt("m_position");
			strPatientId = YYGHPatientInfoListData.getSigleton().getPatient(m_position).getUserID();
			mPatientIDCard = YYGHPatientInfoListData.getSigleton().getPatient(m_position).getIdCard();
			
			String nick = YYGHPatientInfoListData.getSigleton().getPatient(m_position).getName();
			String Title = nick+ "的预约挂号订单";
			tvTitle.setText(Title);
			strPatientSex = YYGHPatientInfoListData.getSigleton().getPatient(m_position).getSex();
		}
    }
    
    /**
     * Shows both the title-bar progress and the loading view before the request; each result
     * callback hides or replaces them. The listener is assigned before OngetOrderList is called,
     * so a result delivered during the call still reaches this activity.
     */
    public void OngetOrderList() {
    	navigation_bar.showProgress(true);
    	loadingv.showLoadingStatus();
		HealthReserveRequestOrderListParam param = new HealthReserveRequestOrderListParam();
		param.mPhoneNbr = m_account_phone;
		param.mPatientIdCard = mPatientIDCard;
		param.mPatientId = strPatientId;
		
		remote_engine =  new HealthReserveRemoteEngine();
		remote_engine.listener = this;
		remote_engine.OngetOrderList(param);		
	}
   

	/**
	 * A null orderList also replaces mOrderOutList. fillMmsListAdapter then only notifies the
	 * existing adapter and returns, so the rows that were shown stay on screen.
	 */
	@Override
	public void OnGetOrderListOK(HealthReserveResponseOrderListResult result) {
		
		navigation_bar.showProgress(false);
		loadingv.hide();
		mOrderOutList = result.orderList;
		
		fillMmsListAdapter(m_mmsItem_adapter, mOrderOutList, 10);
		
	}


	/**
	 * Swaps the loading view to its network state, whose reload button leads back to onReload.
	 */
	@Override
	public void OnGetOrderListFalied(HealthDocError errorcode) {
		navigation_bar.showProgress(false);
		loadingv.showNetworkInfo();
	}
	
/**
 * On an empty result an adapter over the empty list is set and a toast is shown. Otherwise a new
 * adapter is built over the orders.
 */
private void fillMmsListAdapter(PaginationAdapter pageadt, List<ReserveOrderInfo> mms_list, int maxitem) {
		
		// Notifies the old adapter before anything is replaced, so it redraws against whatever
		// list it holds.
		if (m_mmsItem_adapter != null) {
			m_mmsItem_adapter.notifyDataSetChanged();
		}
		if (mms_list == null) {
			return;
		}
		if (mms_list.size() == 0) {
			// Uses the mOrderOutList field, not mms_list; when called from OnGetOrderListOK the
			// two are the same object.
			m_mmsItem_adapter = new PaginationAdapter(mOrderOutList, lvOrderList);
			lvOrderList.setAdapter(m_mmsItem_adapter);
			Toast.makeText(ReserveOrderListActivity.this, "您还没有订单", Toast.LENGTH_LONG).show();
			
			return;
		}
		
		m_mmsItem_adapter = new PaginationAdapter(mOrderOutList, lvOrderList);
		lvOrderList.setAdapter(m_mmsItem_adapter);
	}


/**
 * Holds one row's subviews and is stored as that row's tag. Each getter calls findViewById only
 * the first time, so a recycled row skips the lookups.
 */
class ViewCache1 {
	private View baseView;
	private ImageView img_icon;
	private TextView tv_orderdoc_title;
	private TextView tv_orderhospital_sector;
	private TextView tv_order_time;
	private TextView tv_order_state;
	private View lastLine;
	private View firstLine;
	
	public ViewCache1(View baseView) {
		this.baseView = baseView;
	}

	public ImageView getImgUrlView() {
		
		if (img_icon == null) {
			img_icon = (ImageView)baseView.findViewById(R.id.mms_photo);
		}
		return img_icon;
	}
	
	public TextView getSectorView() {
		
		if (tv_orderhospital_sector == null) {
			tv_orderhospital_sector = (TextView)baseView.findViewById(R.id.tv_orderhospital_sector);
		}
		return tv_orderhospital_sector;
	}
	
	public TextView getDocTitleView() {
		
		if (tv_orderdoc_title == null) {
			tv_orderdoc_title = (TextView)baseView.findViewById(R.id.tv_orderdoc_title);
		}
		return tv_orderdoc_title;
	}
	
	public TextView getOrderTimeView() {
		
		if (tv_order_time == null) {
			tv_order_time = (TextView)baseView.findViewById(R.id.tv_order_time);
		}
		return tv_order_time;
	}
	
	public TextView getOrderStateView() {
		
		if (tv_order_state == null) {
			tv_order_state = (TextView)baseView.findViewById(R.id.tv_order_state);
		}
		return tv_order_state;
	}
	
	public View getLastLineView() {
		
		if (lastLine == null) {
			lastLine = baseView.findViewById(R.id.reserve_order_last_line);
		}
		return lastLine;
		
	}
	public View getFirstLineView() {
		
		if (firstLine == null) {
			firstLine = baseView.findViewById(R.id.first_line);
		}
		return firstLine;
		
	}
}	

/**
 * Wraps the caller's list by reference, not a copy, so getCount and getItem follow any later
 * changes to that list object.
 */
public class PaginationAdapter extends BaseAdapter {
	private ListView listView;
	
	List<ReserveOrderInfo> OrderListItems;

	public PaginationAdapter(List<ReserveOrderInfo> tasks, ListView listView) {
		this.OrderListItems = tasks;
		this.listView = listView;
	}

	@Override
	public int getCount() {
		return OrderListItems.size();
	}

	@Override
	public Object getItem(int position) {
		return OrderListItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row position serves as the item id, so ids shift whenever the list order changes.
		return position;
	}

	/**
	 * Reuses convertView and its ViewCache1 tag when one is passed in; otherwise it inflates a new
	 * row and tags it. Any exception thrown while binding is printed, and the partly bound row is
	 * still returned.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		try{
			
			// DateFormat.parse need not consume the whole string, so a visit time with trailing
			// time text still parses, to local midnight of its day.
			SimpleDateFormat formatter = new SimpleDateFormat ("yyyy-MM-dd");   
			Date curDate    =   new    Date(System.currentTimeMillis());//获取当前时间       
			ViewCache1 viewCache;
			
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(R.layout.reserve_order_list_item, null);
				viewCache = new ViewCache1(convertView);
				convertView.setTag(viewCache);
			} else {
				viewCache = (ViewCache1) convertView.getTag();
			}
			
			ReserveOrderInfo  orderobject= OrderListItems.get(position);
			
			TextView tvhosAndSec = viewCache.getSectorView();			
			tvhosAndSec.setText(orderobject.mHospitalName + " - " + orderobject.mDepName);			
			TextView tvDocTitle = viewCache.getDocTitleView();
			tvDocTitle.setText(orderobject.mDocName);
			TextView tvOrderTime = viewCache.getOrderTimeView();
			tvOrderTime.setText(orderobject.mVisitTime);			
			TextView tvState = viewCache.getOrderStateView();
			// State values at or above the array length show an empty label. With a four-entry
			// array, state 2 shows the third label and state 4 shows nothing.
			tvState.setText((orderobject.mOrderState < str_array_orderstate.length) ? str_array_orderstate[orderobject.mOrderState]: "");
			
			// 已过期的订单置灰显示
			Date date_tm = formatter.parse(orderobject.mVisitTime);
			long lg_tm = date_tm.getTime();
			long lg_cur = curDate.getTime(); 
			// The comparison is against midnight of the visit day, so a visit later today already
			// counts as past. For example, the current time is after today's midnight, so lg_tm <
			// lg_cur and the row is grayed.
			if (lg_tm < lg_cur) {
				tvhosAndSec.setTextColor(Color.rgb(186, 186, 186));
				// A non-ISO visit time makes parse throw ParseException; the catch below handles
				// it, and the separator lines are then left as the recycled row had them.
				tvOrderTime.setTextColor(getResources().getColor(R.color.qq_message));
			}
			
			View lastLine = viewCache.getLastLineView();
			// Only the final row shows the bottom separator. With three orders, position 2 shows
			// it and positions 0 and 1 hide it.
			if (OrderListItems.size() == position+1) {
				lastLine.setVisibility(View.VISIBLE);
			} else {
				lastLine.setVisibility(View.GONE);
			}
			
			View firstLine = viewCache.getFirstLineView();
			// Only the first row shows the top separator, so the list is framed once at the top
			// and once at the bottom.
			if(position == 0){
				firstLine.setVisibility(View.VISIBLE);
			}else{
				firstLine.setVisibility(View.GONE);
			}
			

		}catch(Exception e)
		{
			e.printStackTrace();
		}
		return convertView;
	}
}




    @Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) 
    {
		// 列表首项为下拉刷新头，需减一
		int pos = position - 1;
		// The detail screen gets the order's own fields, plus patient id, sex, phone and health
		// card taken from this activity's fields instead of the order.
		Intent intent = new Intent(ReserveOrderListActivity.this, ReserveOrderDetailActivity.class);
		Bundle bundle = new Bundle();
		
		
		bundle.putString("order_id", mOrderOutList.get(pos).mOrderId);
		bundle.putString("hospital_name", mOrderOutList.get(pos).mHospitalName);
		bundle.putString("dep_name", mOrderOutList.get(pos).mDepName);
		bundle.putString("doc_name", mOrderOutList.get(pos).mDocName);
		bundle.putString("order_data", mOrderOutList.get(pos).mOrderDate);
		bundle.putString("visit_time", mOrderOutList.get(pos).mVisitTime);
		bundle.putString("order_timeSign", mOrderOutList.get(pos).mOrderTimeSign);
		bundle.putInt("order_state", mOrderOutList.get(pos).mOrderState);
		bundle.putString("order_number", mOrderOutList.get(pos).mOrderNumber);
		bundle.putString("op_time", mOrderOutList.get(pos).mOpTime);
		bundle.putString("admit_address", mOrderOutList.get(pos).mAdmitAddress);
		bundle.putString("reserve", mOrderOutList.get(pos).mReserve);
		bundle.putString("patient_id",strPatientId);
		bundle.putString("patient_name", mOrderOutList.get(pos).mPatientName);
		bundle.putString("patient_sex", strPatientSex);
		bundle.putString("patient_phone", m_account_phone);
		bundle.putString("patient_idcard", mOrderOutList.get(pos).mPatientIdCard);
		bundle.putString("patient_healthcard", strPatientHealthCard);
		bundle.putInt("doctor_id", mOrderOutList.get(pos).mDocId);
		bundle.putInt("section_id", mOrderOutList.get(pos).mDepId);
		bundle.putInt("hospital_id", mOrderOutList.get(pos).mHospitalId);
		intent.putExtras(bundle);

		// Request code 1 is not checked anywhere; onActivityResult is empty, and the refetch in
		// onResume refreshes the list instead.
		this.startActivityForResult(intent,1);
	}

    @Override
    public void onRefresh() {
    	OngetOrderList();
    }

    @Override
    public void onLoadMore() {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data){
    	
    }

    @Override
    protected void onDestroy()
    {
		super.onDestroy();
		
		// Releases resources tied to this activity after the base onDestroy has run.
		HCResourceMngr.clearnResource(this);
		
	    SQAObject.debugMemoryInfo("ReserveOrderListActivity[end]");
		
    } 

	@Override
	public void onTitleLeftButtonClick() {

		finish();
	}

	@Override
	public void OnTitleRightButtonClick() {
	}

	@Override
	public void onReload() {
		OngetOrderList();
	}

	/**
	 * This screen only requests the order list, so every other engine callback from here down has
	 * an empty body.
	 */
	@Override
	public void OnGetHosListOK(HealthReserveResponseHosListResult result) {
	}

	@Override
	public void OnGetHosListFalied(HealthDocError errorcode) {
	}

	@Override
	public void OnGetSecListOK(HealthReserveResponseSecListResult result) {
	}

	@Override
	public void OnGetSecListFalied(HealthDocError errorcode) {
	}

	@Override
	public void OnGetDocListOK(HealthReserveResponseDocListResult result) {
	}

	@Override
	public void OnGetDocListFalied(HealthDocError errorcode) {
	}

	@Override
	public void OnGetONumberListOK(HealthReserveResponseValidONumberResult result) {		
	}

	@Override
	public void OnGetONumberListFalied(HealthDocError errorcode) {
	}

	@Override
	public void OnGetHosDetailOK(HealthReserveResponseHospitalDetailInfoResult result) {
		
	}

	@Override
	public void OnGetHosDetailFalied(HealthDocError errorcode) {
		
	}

	@Override
	public void OnGetDocDetailOK(HealthReserveResponseDoctorDetailInfoResult result) {
		
	}

	@Override
	public void OnGetDocDetailFalied(HealthDocError errorcode) {
		
	}

	@Override
	public void OnGetOutcallListOK(HealthReserveResponseOutcallListResult result) {
		
	}

	@Override
	public void OnGetOutcallListFalied(HealthDocError errorcode) {
		
	}

	@Override
	public void OnSubmitOrderOK(HealthReserveResponseSubmitOrderResult result) {
		
	}

	@Override
	public void OnSubmitOrderFalied(HealthDocError errorcode) {
		
	}

	@Override
	public void OnGetCityListOK(HealthReserveResponseCityListResult result) {
		
	}

	@Override
	public void OnGetCityListFalied(HealthDocError errorcode) {
		
	}

	@Override
	public void OnCancelOrderOK(HealthReserveResponseCancelOrderResult result) {
		
	}

	@Override
	public void OnCancelOrderFalied(HealthDocError errorcode) {
		
	}
    
}
