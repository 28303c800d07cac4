/*
 * Shows the user's favourite doctors and opens OutCallActivity for a tapped doctor. onCreate wires
 * the navigation bar, loading view and list, then asks HealthReserveRemoteEngine for the doctor
 * list with this activity as listener. A successful reply hides the loading view, appends every
 * returned doctor to docOutList and calls filldocListAdapter, which builds a PaginationAdapter
 * over that same list; a failure shows the network state and a toast. Taps index docOutList by
 * position, so the adapter and the click handler must keep referring to that one list.
 */
package com.valbeno.yygh;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.valbeno.HCLoadingView;
import com.valbeno.HCNavigationTitleView;
import com.valbeno.HCResourceMngr;
import com.valbeno.R;
import com.valbeno.smartqa.SQAObject;

import java.util.ArrayList;
import java.util.List;

public class MyFavouriteActivity extends Activity implements HCNavigationTitleView.HCNavigationTitleViewListener,
	HCLoadingView.HCLoadingViewListener, AdapterView.OnItemClickListener,HealthReserveRemoteEngineListener{
	/**
	 * Stays null until the first non-empty reply; filldocListAdapter uses it to tell a first fill
	 * from a refresh.
	 */
	PaginationAdapter doc_item_adapter = null;
	/**
	 * Grows by appending on every successful reply and is never cleared here; the list adapter and
	 * onItemClick both read it.
	 */
	List<DoctorBriefInfo> docOutList = new ArrayList<DoctorBriefInfo>();
	private HCNavigationTitleView navigation_bar = null;
    private HCLoadingView loading_v = null;
    private ImageButton reload_button = null;
    private TextView tvTitle;
    private ListView lv_favourite = null;
    /**
     * Position of the last tapped row, read right away to build the extras.
     */
    private int m_click_index = 0;
	
	private HealthReserveRemoteEngine remote_engine = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SQAObject.debugMemoryInfo("MyFavouriteActivity[begin]");
		
		setContentView(R.layout.reserve_myfavourite);
		
		navigation_bar = (HCNavigationTitleView)findViewById(R.id.reserve_favourite_navigator_bar);
		navigation_bar.setLeftButtonParams(null, R.drawable.main_navigation_back_n,45);
		navigation_bar.registerNavigationTitleListener(this);
		navigation_bar.showLeftButton(true);
		tvTitle = (TextView) findViewById(R.id.sqa_navigation_title);
		tvTitle.setTextSize(18);
		tvTitle.setText("收藏列表");
		loading_v = (HCLoadingView)findViewById(R.id.reserve_loading_status);
		loading_v.registerReloadListener(this);
	
		reload_button = (ImageButton) findViewById(R.id.reload_button);
        reload_button.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) { 
            	
            }
        });
		
		lv_favourite = (ListView)findViewById(R.id.lvfavourite);
		lv_favourite.setOnItemClickListener(this);	
		// A transparent cache colour hint stops the list from painting an opaque background while
		// scrolling.
		lv_favourite.setCacheColorHint(0x00000000);

		HealthReserveRequestDocListParam param	= new HealthReserveRequestDocListParam();
		remote_engine = new HealthReserveRemoteEngine();
		// The listener is set before the request is issued, so the engine's callback has a target.
		remote_engine.listener = this;
		remote_engine.OngetDoctorList(param);			
    }

	@Override
	public void onTitleLeftButtonClick() {
    	// onBackPressed finishes the activity by default; the explicit finish follows it.
    	onBackPressed();
        finish();
		
	}
	
	@Override
	public void OnTitleRightButtonClick() {
		
	}

	@Override
	public void onReload() {
		
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		m_click_index = position; 
		// Seven doctor, hospital and sector fields of the tapped doctor go into a Bundle under
		// fixed keys; the result comes back with request code 1.
		Intent myIntent = new Intent(MyFavouriteActivity.this,OutCallActivity.class);	
		Bundle data = new Bundle();		
		data.putString("doc_id", docOutList.get(m_click_index).getCode());
		data.putString("doc_name", docOutList.get(m_click_index).getName());
		data.putString("doc_title", docOutList.get(m_click_index).getTitle());
		data.putString("hos_id", docOutList.get(m_click_index).getM_hospital_code());
		data.putString("hos_name", docOutList.get(m_click_index).getM_hospital_name());
		data.putString("sec_id", docOutList.get(m_click_index).getM_sector_code());
		data.putString("sec_name", docOutList.get(m_click_index).getM_sector_name());

		myIntent.putExtras(data);
		startActivityForResult(myIntent, 1);	
	}
	
	/**
	 * Decides how the list shows the current doctors: an existing adapter is refreshed first, a
	 * null list stops there, an empty list hides the loading view and shows a no-data toast, and
	 * otherwise a new PaginationAdapter over the list replaces the list's adapter. For example, an
	 * existing adapter plus a list of 12 doctors is first notified and then replaced.
	 */
	private void filldocListAdapter(PaginationAdapter docDetailAdapter, List<DoctorBriefInfo> docOutList,
			int m_iPageSize) {
		
		if (doc_item_adapter != null) {
			loading_v.hide();
			doc_item_adapter.notifyDataSetChanged();
		}
		if (docOutList == null)
			return;

		// This is reached with no adapter yet or after the refresh above; the empty case ends
		// without setting an adapter.
		if (docOutList.size() == 0) {
			loading_v.hide();
			Toast.makeText(MyFavouriteActivity.this, getString(R.string.err_no_data), Toast.LENGTH_LONG).show();
			return;
		}
		doc_item_adapter = new PaginationAdapter(docOutList, lv_favourite);
        lv_favourite.setAdapter(doc_item_adapter);
	}
	
	@Override
	public void OnGetDocListOK(HealthReserveResponseDocListResult result) {
		loading_v.hide();
		// A null result or list ends after hiding the loading view, leaving the current rows as
		// they are.
		if (result == null || result.docList == null)
			return;
		int doc_size = result.docList.size();
		// Appends rather than replaces, so two replies of 10 doctors leave 20 rows.
		for (int i = 0; i < doc_size; ++i)
			docOutList.add(result.docList.get(i));
		filldocListAdapter(doc_item_adapter, docOutList, 10);	
		
		
	}
	
	@Override
	public void OnGetDocListFalied(HealthDocError error) {

		// The loading view switches to its network-problem state; the toast uses the application
		// context.
		loading_v.showNetworkInfo();
		
        final Context mContext = getApplicationContext();
        
        String text = mContext.getString(R.string.healthmms_network_error);
        
                     
        final int duration = Toast.LENGTH_SHORT;
        Toast.makeText(mContext, text, duration).show();
	}

	
	/**
	 * Adapter over a list held by reference, so items appended to that list appear after
	 * notifyDataSetChanged. The row id is the position.
	 */
	public class PaginationAdapter extends BaseAdapter {
		
		private ListView listview;
		List<DoctorBriefInfo> docListItem;
		
		public PaginationAdapter(List<DoctorBriefInfo> docListItem, ListView listview) {
			this.docListItem = docListItem;
			this.listview = listview;
			
		}

		@Override
		public int getCount() {
			return docListItem.size();
		}

		@Override
		public Object getItem(int position) {
			return docListItem.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewCache1 viewCache = null;
			View view = null;
			// A new row is inflated without a parent and tagged with its ViewCache1; a recycled
			// row reuses the tag, and then all four texts are rebound.
			if (convertView == null) {
				 view = getLayoutInflater().inflate(R.layout.reserve_favourite_list_item, null);
				viewCache = new ViewCache1(view);
				view.setTag(viewCache);
			} else {
				view = convertView;
				viewCache = (ViewCache1) view.getTag();
			}

			DoctorBriefInfo biRegister = docListItem.get(position);
			
			viewCache.getdocNameView().setText(biRegister.getName());
			viewCache.getdocTitleView().setText(biRegister.getTitle());
			viewCache.gethospitalNameView().setText(biRegister.getM_hospital_name());
			viewCache.getsectorNameView().setText(biRegister.getM_sector_name());
	
			return view;
		}
	}   
	
	
	/**
	 * The remaining engine callbacks do nothing, as this screen only issues the doctor-list
	 * request.
	 */
	@Override
	public void OnCancelOrderFalied(HealthDocError error) {
		
	}

	@Override
	public void OnCancelOrderOK(
			HealthReserveResponseCancelOrderResult result) {
		
	}

	@Override
	public void OnGetCityListFalied(HealthDocError error) {
		
	}

	@Override
	public void OnGetCityListOK(HealthReserveResponseCityListResult result) {
		
	}

	@Override
	public void OnGetDocDetailFalied(HealthDocError error) {
		
	}

	@Override
	public void OnGetDocDetailOK(HealthReserveResponseDoctorDetailInfoResult result) {
		
	}

	@Override
	public void OnGetHosDetailFalied(HealthDocError error) {
		
	}

	@Override
	public void OnGetHosDetailOK(HealthReserveResponseHospitalDetailInfoResult result) {
		
	}

	@Override
	public void OnGetHosListFalied(HealthDocError error) {
		
	}

	@Override
	public void OnGetHosListOK(HealthReserveResponseHosListResult result) {
		
	}

	@Override
	public void OnGetONumberListFalied(HealthDocError error) {
		
	}

	@Override
	public void OnGetONumberListOK(
			HealthReserveResponseValidONumberResult result) {
		
	}

	@Override
	public void OnGetOrderListFalied(HealthDocError error) {
		
	}

	@Override
	public void OnGetOrderListOK(HealthReserveResponseOrderListResult result) {
		
	}

	@Override
	public void OnGetOutcallListFalied(HealthDocError error) {
		
	}

	@Override
	public void OnGetOutcallListOK(
			HealthReserveResponseOutcallListResult result) {
		
	}

	@Override
	public void OnGetSecListFalied(HealthDocError error) {
		
	}

	@Override
	public void OnGetSecListOK(HealthReserveResponseSecListResult result) {
		
	}

	@Override
	public void OnSubmitOrderFalied(HealthDocError error) {
		
	}

	@Override
	public void OnSubmitOrderOK(HealthReserveResponseSubmitOrderResult result) {
		
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		HCResourceMngr.clearnResource(this);
	}

	/**
	 * Caches the four text views of one favourite row; each getter calls findViewById on first use
	 * and returns the same view afterwards.
	 */
	class ViewCache1 {
		private View baseView;

		private TextView tv_docname;
		private TextView tv_doctitle;
		private TextView tv_hospitalname;
		private TextView tv_sectorname;

		public ViewCache1(View baseView) {
			this.baseView = baseView;
		}

		public TextView getdocNameView() {
			if (tv_docname == null) {
				tv_docname = (TextView) baseView
						.findViewById(R.id.tvdocname);
			}

			return tv_docname;
		}

		
		public TextView getdocTitleView() {
			if (tv_doctitle == null) {
				tv_doctitle = (TextView) baseView
						.findViewById(R.id.tvdoctitle);
			}

			return tv_doctitle;
		}

		public TextView gethospitalNameView() {
			if (tv_hospitalname == null) {
				tv_hospitalname = (TextView) baseView
						.findViewById(R.id.tvhospitalname);
			}

			return tv_hospitalname;
		}

		public TextView getsectorNameView() {
			if (tv_sectorname == null) {
				tv_sectorname = (TextView) baseView
						.findViewById(R.id.tvsectorname);
			}

			return tv_sectorname;
		}
	}
}
