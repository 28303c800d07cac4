/*
 * Runs the search screen: a box for a typed keyword, eight preset keyword buttons, and a list of
 * past searches read through JkzxSearchHistoryDbHelper. Every search path ends in
 * ToSearchResultPage, which opens JkzxMyQuestionListActivity with the keyword under "stype". That
 * method also saves a non-empty keyword to the history table. onResume reloads the history into
 * myHistory, and JkzxSearchAdapter shows it with a clear-all row appended. Tapping that row
 * empties the table and redraws the list through the Handler.
 */
package com.valbeno.jkzx;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.valbeno.HCLoadingView;
import com.valbeno.HCNavigationTitleView;
import com.valbeno.ValbeNoApplication;
import com.valbeno.R;
import com.valbeno.customview.HCOnTouchdownView;
import com.valbeno.dto.JkzxSearchHistoryDbHelper;
import com.valbeno.personalcenter.PersonalCenterAcountInfo;
import com.valbeno.util.StringUtils;

import java.util.ArrayList;

public class JkzxSearchActivity extends Activity implements
		View.OnClickListener,HCLoadingView.HCLoadingViewListener,HCNavigationTitleView.HCNavigationTitleViewListener {
	private ImageView backButton, startSearch;
	private TextView textMore;
	private EditText inputEditText;
	private JkzxSearchAdapter adapter=null;
	private ListView mySearchList;
	private TextView searchTextView;
	/**
	 * Filled from the history table by initData and then handed to the adapter as its historyList,
	 * so from then on both refer to one list; before any history exists the adapter keeps its own
	 * empty list.
	 */
	private ArrayList<String> myHistory = new ArrayList<String>();
	/**
	 * Written into the global account info's mUserID by initView when no account string is stored,
	 * so other screens reading ValbeNoApplication.mAccountInfo get this value.
	 */
	public static int NO_LOGIN_USERID = -1;
	
	public JkzxSearchActivity(){
		startSearch = null;
		textMore = null;
		inputEditText = null;
		adapter = null;
		mySearchList = null;
		searchTextView = null;
	}
	
	/**
	 * Used only after the clear-all row is tapped; any message reloads history and refreshes the
	 * list, and the message code is ignored.
	 */
	public Handler handle=new Handler(){
		public void handleMessage(Message msg) {
			initData();
			adapter.notifyDataSetChanged();
		};
	};
	
	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.jkzx_search);
		initView();
	}
	
	/**
	 * 初始化数据
	 */
	private void initData(){
		backButton.setOnClickListener(this);
		textMore.setOnClickListener(this);
		startSearch.setOnClickListener(this);
		searchTextView.setOnClickListener(this);
		JkzxSearchHistoryDbHelper db=new JkzxSearchHistoryDbHelper(this);
		db.open();
		Cursor cursor=db.queryHistory();
		// With no rows, neither myHistory nor the adapter list is touched, so after clear-all the
		// already-emptied list stays empty and no clear row is shown.
		if (cursor.getCount()>0) {
			myHistory.clear();
			// Walks every row in the order queryHistory returns them, reading column 1 as the
			// keyword; two stored rows "a" and "b" give ["a", "b", clear label], three items.
			cursor.moveToFirst();
			myHistory.add(cursor.getString(1));
			while (!cursor.isLast()) {
				cursor.moveToNext();
				myHistory.add(cursor.getString(1));
			}
			myHistory.add("清空搜索历史");
			adapter.historyList=myHistory;
			adapter.notifyDataSetChanged();
		}
		cursor.close();
		db.close();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Reloading here lets keywords saved by ToSearchResultPage appear when the user returns
		// from the results page.
		initData();
	}
	
	private void initView() {
		backButton = (ImageView) findViewById(R.id.jkzx_search_back);
		startSearch = (ImageView) findViewById(R.id.jkzx_search_start);
		textMore = (TextView) findViewById(R.id.text_more);
		inputEditText = (EditText) findViewById(R.id.input_edit);
		mySearchList = (ListView) findViewById(R.id.search_history_list);
		searchTextView = (TextView)findViewById(R.id.search_button);
		
		HCOnTouchdownView.OnTouchdown(searchTextView, 127.0F);
		adapter = new JkzxSearchAdapter(this.getApplicationContext());
		mySearchList.setAdapter(adapter);
		
		// When the application has no non-empty "account" value, a placeholder account with user
		// id NO_LOGIN_USERID replaces the global account info.
		if (!StringUtils.isNotEmpty(((ValbeNoApplication) getApplication())
				.getStringValue("account"))) {
			PersonalCenterAcountInfo myInfo = new PersonalCenterAcountInfo();
			myInfo.mUserID = NO_LOGIN_USERID;
			ValbeNoApplication.mAccountInfo = myInfo;
			
		}
		mySearchList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// The last position is the clear-history label added by initData; with three
				// items, position 2 gives 2+1==3 and clears instead of searching.
				if (position+1==adapter.historyList.size()) {
					JkzxSearchHistoryDbHelper db=new JkzxSearchHistoryDbHelper(JkzxSearchActivity.this);
					db.open();
					db.deleteHistoryAll();
					db.close();
					// Emptying the list first means the reload started by the handler finds no
					// rows and leaves it empty, so the view shows nothing after the refresh.
					adapter.historyList.clear();
					handle.sendEmptyMessage(0);
				}else {
					ToSearchResultPage(adapter.historyList.get(position));
				}
			}
		});
		findViewById(R.id.text_1).setOnClickListener(this);
		findViewById(R.id.text_2).setOnClickListener(this);
		findViewById(R.id.text_3).setOnClickListener(this);
		findViewById(R.id.text_4).setOnClickListener(this);
		findViewById(R.id.text_5).setOnClickListener(this);
		findViewById(R.id.text_6).setOnClickListener(this);
		findViewById(R.id.text_7).setOnClickListener(this);
		findViewById(R.id.text_8).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.jkzx_search_back:
			finish();
			break;
		case R.id.search_button:
		case R.id.jkzx_search_start:
			// The typed text is passed as-is; an empty box is not saved to history but still opens
			// the results page.
			ToSearchResultPage(inputEditText.getText().toString());
			break;
		case R.id.text_more:
			startActivity(new Intent(getApplicationContext(), JkzxPartSearchActivity.class));
			break;
		case R.id.text_1:
			ToSearchResultPage("糖尿病");
			break;
		case R.id.text_2:
			ToSearchResultPage("高血压");
			break;
		case R.id.text_3:
			ToSearchResultPage("类风湿性关节炎");
			break;
		case R.id.text_4:
			ToSearchResultPage("心肌炎");
			break;
		case R.id.text_5:
			ToSearchResultPage("胃溃疡");
			break;
		case R.id.text_6:
			ToSearchResultPage("小儿腹泻");
			break;
		case R.id.text_7:
			ToSearchResultPage("不孕不育");
			break;
		case R.id.text_8:
			ToSearchResultPage("牙周炎");
			break;
		default:
			break;
		}
	}
	
	
	
	/**
	 * Builds the results intent first; the keyword is written to history only when
	 * StringUtils.isNotEmpty accepts it, and the results page opens in both cases.
	 */
	public void ToSearchResultPage(String keyString) {
		Intent intent=new Intent(getApplicationContext(), JkzxMyQuestionListActivity.class);
		Bundle bundle=new Bundle();
		bundle.putString("stype", keyString);
		intent.putExtras(bundle);
		JkzxSearchHistoryDbHelper db;
		if (StringUtils.isNotEmpty(keyString)) {
			db=new JkzxSearchHistoryDbHelper(this);
			db.open();
			db.insertTitle(keyString);
			db.close();
		}
		startActivity(intent);
	}

	@Override
	public void OnTitleRightButtonClick() {
		
	}

	@Override
	public void onReload() {
		
	}

	@Override
	public void onTitleLeftButtonClick() {
		
	}
}
