/*
 * Adds search-as-you-type dish suggestions to an AutoCompleteTextView and a companion portion
 * EditText. Each qualifying text change starts an AsyncTask that issues an SKJ_GetCategoryDishList
 * request. The response handler parses dishes into mSuggestList and posts a Runnable to mHandler.
 * That Runnable fills the box directly for a single match, shows a drop-down for several, or
 * clears the box with a toast when there is no match or the network fails. registerListener must
 * be called first, because init and every callback use the context, views and listener it stores.
 */
package com.valbeno.yypc;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.Toast;

import com.valbeno.HCObject;
import com.valbeno.HCRemoteEngine;
import com.valbeno.HCRequestParam;
import com.valbeno.HCResponseInfo;
import com.valbeno.HCResponseParser;
import com.valbeno.HCVHAInfo;
import com.valbeno.R;
import android.widget.ArrayAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

//输入框提示列表功能实现
public class YYPCSuggestList implements 
	HCRemoteEngine.HCRemoteEngineListener
{
	private AutoCompleteTextView autoComplete  = null;
	private EditText   etFenliang   = null;
	private Context    mContext     = null;
	/**
	 * Dish names shown in the drop-down, rebuilt in the same order as mSuggestList, so one
	 * drop-down position indexes both lists.
	 */
	private List<String> suggest   = null;
	
	final Runnable mShowToast = new Runnable() {
		@Override
		public void run() {
			onShowErrowToast();
		}
	};
	
	final Runnable mShowNetErrorToast = new Runnable() {
		@Override
		public void run() {
			onShowNetErrorToast();
		}
	};

	private List<YYPCDishInfo> mSuggestList = null;
	final Runnable  mUpdateResults = new Runnable() {
		@Override
		public void run() {
			onSetSuggestList();
		}
	};
	
	/**
	 * isTextChange and mTextChangeCur together decide whether a change is new text worth a search;
	 * mTextChangeCur holds the text seen on the previous change.
	 */
	private boolean isTextChange = true; 
	private String  mTextChangeCur = "";
	/**
	 * True while this class sets the box text itself, so that change does not search.
	 */
	private boolean mSettingText = false;
	
	//对外数据回调接口
	public interface YYPCSuggestDatasListener{
		
		public void onSuggestListItemClick( YYPCSuggestList suggestList,  
				List<YYPCDishInfo> mSuggestList, 
				int postion, AutoCompleteTextView autoComplete,
				EditText etFenlang);
		
		public void onSuggestFoodInvalid();
		
		public void onSingleDataSet( List<YYPCDishInfo> mSuggestList);
	}
	
	private YYPCSuggestDatasListener mlistener = null;
	
	final Runnable mSetSingleData = new Runnable(){
		@Override
		public void run(){
			onSetSingleData();
		}
	};
	
	/**
	 * Bound to the Looper of the thread that constructs this object, so posted Runnables run
	 * there; the view updates they make need that to be the UI thread.
	 */
	private Handler mHandler = new Handler();
	
	//菜肴查询
	private HCRemoteEngine peican_search_engine = null;
	
	/**
	 * 
	 * @ 查询列表
	 * @param type
	 * @param value
	 * @param pageSize
	 * @param pageIndex
	 */	
	private void getSearchKeyList(int type, String value, int pageSize, int pageIndex){
	
		// Only one request is held at a time: a previous engine is cancelled and replaced.
		if(peican_search_engine != null) {
			peican_search_engine.cancel();
			peican_search_engine = null;
		}
		
		HCRequestParam params = new HCRequestParam();		
		params.addKeyValue("SearchType", type);
		params.addKeyValue("SearchValue", value); //  
		params.addKeyValue("PageSize", pageSize); 
		params.addKeyValue("PageIndex", pageIndex);
		
		HCResponseParser response_parse = new HCResponseParser();
		peican_search_engine = new HCRemoteEngine(mContext, "SKJ_GetCategoryDishList", params, this, response_parse);
		peican_search_engine.setInterfaceURL("http://service.example/App.ashx");
		peican_search_engine.excute();			
	}
	
	
	/**
	 * @ 注册输入提示
	 * @param cxt
	 * @param textView
	 * @param editView
	 * @param listener
	 */
	
	public void registerListener( Context cxt, 
			   AutoCompleteTextView textView,
			   EditText editView,
			   YYPCSuggestDatasListener listener){
		
		this.mContext = cxt;
		this.autoComplete = textView;
		this.etFenliang = editView;
		this.mlistener = listener;
		
		init();
	}
	
	private void init(){
		suggest = new ArrayList<String>();
		// A threshold of 1 lets the drop-down appear after a single typed character.
		autoComplete.setThreshold(1);  //

		//输入监听，只要数据发生变化，就调用网络请求查询数据，然后更新数据
		autoComplete.addTextChangedListener(new TextWatcher(){
			@Override
			public void afterTextChanged(Editable s) {
				Log.d("s_after", s.toString());
				// Reset after every change, so the next onTextChanged must see different text to
				// set it again.
				isTextChange = false; 
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				Log.d("s_before", s.toString());
				
				if( !s.toString().equals( mTextChangeCur ) ){
					isTextChange = true;
				}
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				Log.d("s_changing", s.toString());		
				
				if( !s.toString().equals( mTextChangeCur ) ){
					isTextChange = true;
				}
				
				// Example: typing "a" then "ab" starts two searches, and each one tells the
				// listener the current food is invalid. Deleting back to an empty box starts no
				// search and sends no notice. Text written by onSetSingleData is skipped through
				// mSettingText.
				if( isTextChange && !mSettingText && s.length() > 0 ){
					String sd =  s.toString();
					getJson task = new getJson();
					task.execute(sd);
					
					if ( mlistener != null ){
						mlistener.onSuggestFoodInvalid();
					}
				}
				
				// Recorded so the next change can be compared against this text.
				mTextChangeCur = s.toString();
			}	
		});
		
		autoComplete.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
				// position is a row of the adapter built from suggest, which mirrors mSuggestList,
				// so the listener can index mSuggestList with it.
				if( mlistener != null ){
					mlistener.onSuggestListItemClick( YYPCSuggestList.this, 
							mSuggestList, position, 
							autoComplete, 
							etFenliang);
				}
			}
		});
	}
	
	/**
	 * Clears the flag only; a later change to different text sets it again in onTextChanged.
	 */
	public void OnCloseTextChangeListener(){
		isTextChange = false;
	}
	
	//当查询到数据，就需要更新数据列表信息
	public void onSetSuggestList(){
		// Runs through mHandler. Refills suggest from the dish names, builds a new ArrayAdapter
		// over it and opens the drop-down without waiting for more typing.
		if( !suggest.isEmpty()){
			suggest.clear();
		}
		
		for (int i = 0; i < mSuggestList.size(); i++){
			suggest.add( mSuggestList.get(i).mDishName );
		}
		
		Log.d("suggest:", suggest.toString());
		aAdapter = new ArrayAdapter(mContext.getApplicationContext(), android.R.layout.simple_dropdown_item_1line, suggest );
		autoComplete.setAdapter(aAdapter);
		
		//设置adapter数据更新
		aAdapter.notifyDataSetChanged();
		autoComplete.showDropDown();
	}
	
	//单个数据设定，就不需要下拉框
	public void onSetSingleData(){
		// Used when a search returns exactly one dish. The flag is set around setText so the
		// resulting onTextChanged starts no new search, and finally clears it even if setText
		// throws.
		mSettingText = true;
		try{
			autoComplete.setText( mSuggestList.get(0).mDishName );
		}finally{
			mSettingText = false;
		}
		etFenliang.requestFocus();
		// "100" is filled into the portion field only while the box is enabled; the focus move,
		// caret placement, listener call and keyboard hiding happen either way.
		if( autoComplete.isEnabled()){
			etFenliang.setText("100");   //默认是100克
		}
		
		OnsetCursorPosition(etFenliang);		
		if( mlistener != null ){
			mlistener.onSingleDataSet(mSuggestList);
		}
		
		//隐藏输入法
		InputMethodManager imm = (InputMethodManager)mContext.getSystemService(Context.INPUT_METHOD_SERVICE);  
		imm.hideSoftInputFromWindow(etFenliang.getWindowToken(), 0);
	}
	
	public void onShowErrowToast(){
		// Run when a search returns no dishes; clearing the box starts no search, because empty
		// text is skipped.
		autoComplete.setText("");
		Toast.makeText(mContext.getApplicationContext(),
				"未找到您想要的菜肴", Toast.LENGTH_SHORT).show();
	}
	
	public void onShowNetErrorToast(){
		autoComplete.setText("");
		Toast.makeText(mContext.getApplicationContext(),
				mContext.getString(R.string.main_net_error), Toast.LENGTH_SHORT).show();
	}
	
	//设置光标在输入框的位置
	private void OnsetCursorPosition(EditText editText){
		// Selecting the range from end to end puts the caret after the last character, for example
		// after "100".
		CharSequence etable = editText.getText();
		if (etable instanceof Spannable) {
		    Selection.setSelection((Spannable) etable, etable.length());
		}
	}
	
	private List<Map<String, Object>> getData(List<String> listStr) {          
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();                 
        for(int i = 0; i < listStr.size(); i++){
            Map<String, Object> map = new HashMap<String, Object>(); 
            map.put("name", listStr.get(i));
            list.add(map);
        }                 
        return list;
    }
	
	/**
	 * doInBackground only builds and starts the request; results come back through this class's
	 * engine callbacks, and the null return is not used. The value is trimmed and inner spaces
	 * become "+", so " red bean " becomes "red+bean". It is then searched as type 0, 5 results per
	 * page, page 1.
	 */
	class getJson  extends AsyncTask<String, String, String> {
		@Override
		protected String doInBackground(String... params) {
			String value =  params[0];
			value = value.trim();
			value = value.replace(" ", "+");
			try{
				getSearchKeyList(0, value, 5, 1);
			}catch(Exception e){
				e.printStackTrace();
			}				
			return null;
		}
	}
	
	@Override
	public void onHCRemoteEngineStart(HCRemoteEngine engine) {
		
	}
	
	@Override
	public void onHCRemoteEngineFalied(HCRemoteEngine engine,
			HCRemoteEngine.HCRemoteEngineError code) {				
		// Routed through mHandler so the toast and setText run on the thread that built this
		// object.
		mHandler.post(mShowNetErrorToast);
	}
	@Override
	public void onHCHCRemoteEngineOK(HCRemoteEngine engine, HCResponseInfo info) {
		// A code other than "0" is ignored: no list, toast or listener call follows.
		if( info.code.equalsIgnoreCase("0") ){
			JSONArray dlist = (JSONArray) info.optKeyValues.get("resultValue"); 
			int iLen = dlist.length();
			List<YYPCDishInfo> mlist = new ArrayList<YYPCDishInfo>();
			for (int idx = 0;idx < iLen; idx++ ){		
				// The try covers a single entry, so a malformed dish is skipped and the rest are
				// still parsed.
				try{
					JSONObject jb = (JSONObject) dlist.get(idx);
					YYPCDishInfo foodinfo = new YYPCDishInfo();
					// Missing numeric fields take the value of the Or999 helpers, converted to
					// text; mFenliang starts empty for a portion entered later.
					foodinfo.mDishID = String.valueOf(HCObject.json_getIntOr999(jb, "DishID"));
					foodinfo.mDishName = (String)HCObject.json_getObjectOrNull(jb, "DishName");
					foodinfo.mFenliang = "";
					foodinfo.mDishImgUrl = (String)HCObject.json_getObjectOrNull(jb, "ImgUrl");
					foodinfo.mReliang = String.valueOf(HCObject.json_getFloatOr999(jb, "ReLiang"));
					foodinfo.mDanbaizhi  = String.valueOf(HCObject.json_getFloatOr999(jb, "DanBaiZhi"));
					foodinfo.mTanshui  = String.valueOf(HCObject.json_getFloatOr999(jb, "TanShui"));
					foodinfo.mZhifang  = String.valueOf(HCObject.json_getFloatOr999(jb, "ZhiFan"));
					foodinfo.mCa = String.valueOf(HCObject.json_getFloatOr999(jb, "Ca"));
					foodinfo.mK  = String.valueOf(HCObject.json_getFloatOr999(jb, "K"));
					foodinfo.mFe = String.valueOf(HCObject.json_getFloatOr999(jb, "Fe"));
					foodinfo.mZn = String.valueOf(HCObject.json_getFloatOr999(jb, "Zn"));
					foodinfo.mNa = String.valueOf(HCObject.json_getFloatOr999(jb, "Na"));						
					mlist.add( foodinfo );
				}catch(Exception e){
					e.printStackTrace();
				}
			}	
			
			//generate the list data
			if (mlist.size() > 0  ){
				mSuggestList = mlist;	
				// The height in pixels grows with the result count; for example, 3 dishes give
				// 150.
				autoComplete.setDropDownHeight( mSuggestList.size() * 50 );
				// A single match is filled in directly, while several open the drop-down.
				if( mSuggestList.size() == 1 ){
					mHandler.post(mSetSingleData);
				}else{
					mHandler.post( mUpdateResults );
				}
			}else{
				mHandler.post(mShowToast);
			}	
		}		
	}
	@Override
	public void onVHARemoteEngineOK(HCRemoteEngine engine, HCVHAInfo info) {
		
	}
	
	private ArrayAdapter aAdapter;
}
