/*
 * Shows a two-level category list for the type passed in the launching intent. On creation it
 * fetches the top-level categories and builds an expandable list from them. Clicking a group of
 * type 2 or 3 fetches that group's subcategories once and attaches them as its children. Other
 * groups, and every child, open the food list screen with their type, key and name. All requests
 * share one engine field, and isChildNode and groupPosition, set before each request, tell the
 * reply callbacks whether to replace the whole group list or fill one group's children.
 */
package com.valbeno.yypc;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.widget.ExpandableListView;
import android.widget.Toast;

import com.valbeno.HCLoadingView;
import com.valbeno.HCNavigationTitleView;
import com.valbeno.HCObject;
import com.valbeno.HCRemoteEngine;
import com.valbeno.HCRequestParam;
import com.valbeno.HCResourceMngr;
import com.valbeno.HCResponseInfo;
import com.valbeno.HCResponseParser;
import com.valbeno.HCVHAInfo;
import com.valbeno.R;
import com.valbeno.dto.NetWorkStatus;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class YYPCDiancaiElistviewActivity extends Activity implements HCNavigationTitleView.HCNavigationTitleViewListener, HCLoadingView.HCLoadingViewListener, HCRemoteEngine.HCRemoteEngineListener {

	private HCLoadingView loadingv;
	NetWorkStatus network_status;
	private HCNavigationTitleView navigation_title = null;
	
	final Runnable mUpdateResults = new Runnable() {
        public void run() {
            updateUI();
        }
    };
    
    private List<YYPCDiancaiCategoryInfo> m_category_list;
    private HCRemoteEngine diancai_category_engine = null;
    private ExpandableListView eListview;
    private YYPCDiancaiExpandableAdapter viewAdapter = null;
    /**
     * Category type read from the "m_type" extra (0 when there are no extras); top-level requests
     * and reloads send it again.
     */
    private int type = 0;
    /**
     * True while the pending request fetches one group's children rather than the top-level list;
     * both result callbacks branch on it.
     */
    private boolean isChildNode = false;
    /**
     * Index of the group whose children are being fetched; the callbacks use it to find the group
     * to fill or to reset.
     */
    private int groupPosition = 0;
    
    /**
     * Tiles src side by side to fill width pixels, at src's height. count is the ceiling of width
     * over the tile width: for width 1080 and a 100-pixel tile, (1080 + 99) / 100 = 11 copies, and
     * the last one is clipped at the edge. src must have a positive width.
     */
    public static Bitmap createRepeater(int width, Bitmap src) { 
    	int count = (width + src.getWidth() - 1) / src.getWidth(); 
    	Bitmap bitmap = Bitmap.createBitmap(width, src.getHeight(), Bitmap.Config.ARGB_8888); 
    	Canvas canvas = new Canvas(bitmap); 
    	for (int idx = 0; idx < count; ++idx) { 
    		canvas.drawBitmap(src, idx * src.getWidth(), 0, null); 
    	} 
    	return bitmap; 
    } 

	/**
	 * running on the main UI thread
	 */
	private void getDiancaiCategory(int type,String id,boolean isChild,int position) {
		// Drops any request still running, since isChildNode and groupPosition below describe only
		// the newest request.
		if(diancai_category_engine != null){
			diancai_category_engine.cancel();
			diancai_category_engine = null;
		}
		
		//keep the postion to add child items
		isChildNode = isChild;
		// -1 marks a top-level request and leaves groupPosition at its previous value.
		if(position!=-1)
			groupPosition = position;
		
		HCRequestParam param = new HCRequestParam();
		// dType carries the category type and dParent the parent node value; top-level requests
		// send an empty parent.
		param.addKeyValue("dType", type);
		param.addKeyValue("dParent",id);
		HCResponseParser parser = new HCResponseParser();
		// The engine reports back through this activity's listener methods; onHCHCRemoteEngineOK
		// and onHCRemoteEngineFalied handle the reply.
		diancai_category_engine = new HCRemoteEngine(getApplicationContext(), "SKJ_GetSearchCategory", param, this, parser);
		diancai_category_engine.setInterfaceURL("http://service.example/App.ashx");
		diancai_category_engine.excute();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView, because Android rejects window features requested after
		// content is set.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.yypc_diancai_elistview_activity); 
		navigation_title = (HCNavigationTitleView) findViewById(R.id.yypc_navigator_bar);
		navigation_title.setLeftButtonParams(null, R.drawable.yypc_icon_navigator_back_bg, 45);
		navigation_title.registerNavigationTitleListener(this);
		navigation_title.showLeftButton(true);
		
		//the loading view 
		loadingv = (HCLoadingView) findViewById(R.id.main_loading_status);
		loadingv.registerReloadListener(this);
		
		eListview = (ExpandableListView)this.findViewById(R.id.yypc_diancai_elistview);
		// Removes the default expand/collapse arrow from group rows.
		eListview.setGroupIndicator(null); 
		
		// The dashed divider image is tiled to the full screen width by createRepeater, and the
		// result is used as the divider between child rows.
		Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.yypc_split_dash); 
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		
		Bitmap bitmap2 = createRepeater(dm.widthPixels, bitmap); 
		BitmapDrawable bitmapDrawable = new BitmapDrawable(bitmap2); 
		eListview.setChildDivider(bitmapDrawable);   
		
		eListview.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
			
			@Override
			public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long l) {

				// Groups of type 2 or 3 have children loaded on demand; any other type is a leaf
				// that opens the food list directly.
				if (m_category_list.get(groupPosition).mType == 2 || m_category_list.get(groupPosition).mType == 3) {
					if (!m_category_list.get(groupPosition).mLoaded) {
						navigation_title.showProgress(true);
						getDiancaiCategory(m_category_list.get(groupPosition).mType, m_category_list.get(groupPosition).mPNodeValue, true,groupPosition);
                        // Marked loaded before the reply arrives so repeated clicks do not resend;
                        // a failed reply clears the mark so a later click retries.
                        m_category_list.get(groupPosition).mLoaded = true;
                        //when load child item ,disable expandablelistview
                        parent.setEnabled(false);
                    }
				}else {
					Intent register_intent = new Intent(YYPCDiancaiElistviewActivity.this, YYPCDiancaiFoodListActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putInt("m_type", m_category_list.get(groupPosition).mType);
                    bundle.putString("m_key", m_category_list.get(groupPosition).mPNodeValue);
                    bundle.putString("m_name", m_category_list.get(groupPosition).mName);
                    register_intent.putExtras(bundle);
                    YYPCDiancaiElistviewActivity.this.startActivity(register_intent);
                    YYPCDiancaiElistviewActivity.this.overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
				}				
				
				// Returning false leaves the click to the list's default handling, so the group
				// also expands or collapses.
				return false;
			}

		});
		
		eListview.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
			
			@Override
			public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
				// Each child opens the food list with its own type, key and name, using the same
				// extra keys as a leaf group.
				Intent register_intent = new Intent(YYPCDiancaiElistviewActivity.this, YYPCDiancaiFoodListActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("m_type", m_category_list.get(groupPosition).getCategoryS().get(childPosition).mType);
                bundle.putString("m_key", m_category_list.get(groupPosition).getCategoryS().get(childPosition).mPNodeValue);
                bundle.putString("m_name", m_category_list.get(groupPosition).getCategoryS().get(childPosition).mName);
                register_intent.putExtras(bundle);
                YYPCDiancaiElistviewActivity.this.startActivity(register_intent);
                YYPCDiancaiElistviewActivity.this.overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
				return false;
			}
		});
		
		// Without extras, type stays 0 and the title is left unset.
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		if (bundle != null) {
			type = bundle.getInt("m_type");
			String name = bundle.getString("m_name");
			navigation_title.setTitle(name);
		}
		
		//init network status class
		network_status = new NetWorkStatus(YYPCDiancaiElistviewActivity.this);
		
		//get data
		getDiancaiCategory(type, "", false,-1);
	}
	
	private void updateUI() {
		
		navigation_title.showProgress(false);		
		loadingv.showNetworkInfo();
	}
	
	@Override
	protected void onDestroy() {
		
		super.onDestroy();
		HCResourceMngr.clearnResource(this);
	}


	@Override
	public void onReload() {
		// Called from the loading view's reload control; shows the loading state again and repeats
		// the top-level request.
		loadingv.showLoadingStatus();
		loadingv.show();
		
		getDiancaiCategory(type, "", false,-1);
	}

	@Override
	public void onTitleLeftButtonClick() {
		this.onBackPressed();
	}

	@Override
	public void onHCRemoteEngineStart(HCRemoteEngine engine) {
		
	}

	@Override
	public void onHCRemoteEngineFalied(HCRemoteEngine engine, HCRemoteEngine.HCRemoteEngineError codeError) {
		// Re-enables the list that a group click disabled while that group's children were
		// loading.
		eListview.setEnabled(true);
		navigation_title.showProgress(false);
		
		//get child node false and show system toast
		if (isChildNode) {
			m_category_list.get(groupPosition).mLoaded = false;
			Toast.makeText(getApplicationContext(),getString(R.string.main_net_error), Toast.LENGTH_SHORT).show();
		}else
		{
			//get parent  node false. and show failed prompt
			loadingv.show();
			loadingv.showNetworkInfo();
		}
	}

	@Override
	public void onHCHCRemoteEngineOK(HCRemoteEngine engine, HCResponseInfo responseInfo) {
		
		navigation_title.showProgress(false);
		// Any other code is handled as a failed request.
		if (responseInfo.code.equalsIgnoreCase("0")) {
			// The cast throws if resultValue is not a JSONArray.
			JSONArray lst_resultValues = (JSONArray) responseInfo.optKeyValues.get("resultValue");
			final int iresultValueCount = lst_resultValues.length();
			
			if (isChildNode) {
				//add child node
				List<YYPCCategoryInfo> m_category_list_e = new ArrayList<YYPCCategoryInfo>();
				// An entry that throws while being read is skipped, so the child list can be
				// shorter than the array.
				for (int j = 0; j < iresultValueCount; j++) {
					try {
						JSONObject json_item = (JSONObject) lst_resultValues.get(j);
						YYPCCategoryInfo category     = new YYPCCategoryInfo();
						category.mPNodeValue       = (String) HCObject.json_getObjectOrNull(json_item, "dValue");
						category.mType       = HCObject.json_getIntOr999(json_item, "dType");
						// String.valueOf turns a null name into the text "null" rather than
						// leaving the field null.
						category.mName       =  String.valueOf(HCObject.json_getObjectOrNull(json_item, "dName"));
						category.mLoaded     = false;
						m_category_list_e.add(category);
					} catch (Exception e) {
						continue;
					}
				}
				// An empty reply leaves the group's children unchanged, and mLoaded stays true, so
				// later clicks do not fetch again.
				if(m_category_list_e.size()> 0){
					//add child node ,refresh data and notify adapter to refresh UI
					m_category_list.get(groupPosition).mCategorySecondList = m_category_list_e;
					viewAdapter.notifyDataSetChanged();
					}
				// Runs whether or not any child was parsed, undoing the disable done by the group
				// click.
				eListview.setEnabled(true);
				
			}else
			{
				//parent node
				List<YYPCDiancaiCategoryInfo> m_category_list_d = new ArrayList<YYPCDiancaiCategoryInfo>();
				for (int i = 0; i < iresultValueCount; i++) {
					try {
						
						JSONObject json_item = (JSONObject) lst_resultValues.get(i);
						YYPCDiancaiCategoryInfo rd     = new YYPCDiancaiCategoryInfo();
						rd.mPNodeValue       = (String) HCObject.json_getObjectOrNull(json_item, "dValue");
						rd.mType       = HCObject.json_getIntOr999(json_item, "dType");
						rd.mName       =  String.valueOf(HCObject.json_getObjectOrNull(json_item, "dName"));
						rd.mLoaded     = false;
						m_category_list_d.add(rd);
					} catch (Exception e) {
						continue;
					}
				}
				// An empty top-level reply leaves the old group list and the loading view as they
				// were.
				if(m_category_list_d.size()> 0){
					m_category_list = m_category_list_d;
					setElistviewDataP(m_category_list);
					loadingv.hide();
				}
				
			}
		} else {
			// Passes a null error; the failure handler never reads the error argument.
			onHCRemoteEngineFalied(engine, null);
		}
	}

	/**
	 *refresh parent node listview data
	 * @param result
	 */
	private void setElistviewDataP(List<YYPCDiancaiCategoryInfo> result) {
		
		// A new adapter is built for each top-level load, replacing the previous one along with
		// any children fetched for it.
		viewAdapter = new YYPCDiancaiExpandableAdapter(YYPCDiancaiElistviewActivity.this, result);
		eListview.setAdapter(viewAdapter);
	}

	@Override
	public void onVHARemoteEngineOK(HCRemoteEngine engine, HCVHAInfo vha) {
		
	}

	@Override
	public void OnTitleRightButtonClick() {
		
	}


}
