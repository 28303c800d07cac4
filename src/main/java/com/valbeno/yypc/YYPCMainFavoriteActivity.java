/*
 * Collects a title for saving a favorite and returns it to the caller. onCreate sizes the
 * background to the screen, wires the buttons and loads saved titles into an AutoCompleteTextView
 * through YYPCDatabaseActivity's queries. A text watcher then re-queries for each edit and colors
 * the save button by whether the typed title already exists. The background or cancel closes with
 * no result; save returns the trimmed text under "m_title" with RESULT_OK. One Cursor field is
 * shared by the initial load and the watcher, and onDestroy closes it.
 */
package com.valbeno.yypc;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.LinearLayout;

import com.valbeno.HCResourceMngr;
import com.valbeno.R;
import com.valbeno.customview.HCOnTouchdownView;
import com.valbeno.util.HCUtil;

import java.util.ArrayList;

public class YYPCMainFavoriteActivity extends YYPCDatabaseActivity {

	private LinearLayout llAlphabg;
	private LinearLayout llMain;
	private AutoCompleteTextView autoTextview;
	private Button btnCancel;
	private Button btnFav;
	private boolean mSave = false; // false:已经保存过了，否则还未被保存，需要保存如今的 标题
	/**
	 * Holds the latest query. Each new query first closes the previous cursor, and onDestroy
	 * closes the last one.
	 */
	Cursor cursor = null;
	
	View.OnClickListener onclick_handler = new View.OnClickListener() {
		
		@Override
		public void onClick(View view) {
			int clickID = view.getId();
			switch(clickID){
			// R.id.llMain is the background view held in llAlphabg. The field llMain holds
			// R.id.llContent instead.
			case R.id.llMain:
			case R.id.btnCancel:
				finish();
				break;
			case R.id.btnFav:
				String title = autoTextview.getText().toString().trim();
				Intent intent = new Intent();
				Bundle bund = new Bundle();
				bund.putString("m_title", title);
				intent.putExtras(bund);
				setResult(Activity.RESULT_OK, intent);
				finish();
				break;
			}
		}
	};
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 无标题栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		setContentView(R.layout.yypc_main_favorite_activity);
		
		llAlphabg = (LinearLayout)findViewById(R.id.llMain);
		llAlphabg.setOnClickListener(onclick_handler);
		
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int wPixels = dm.widthPixels;
		int hPixels = dm.heightPixels;
		  
		LinearLayout.LayoutParams mainLayoutParams = (LinearLayout.LayoutParams)llAlphabg.getLayoutParams();
		mainLayoutParams.width = wPixels;
		mainLayoutParams.height = hPixels;
		llAlphabg.setLayoutParams(mainLayoutParams);  
		
		llMain = (LinearLayout)findViewById(R.id.llContent);
		// The content panel has no case in the switch. The listener makes it clickable, so taps on
		// it are consumed instead of reaching the background, which would close the screen.
		llMain.setOnClickListener(onclick_handler);
		
		btnCancel = (Button)findViewById(R.id.btnCancel);
		btnCancel.setOnClickListener(onclick_handler);
		btnFav = (Button)findViewById(R.id.btnFav);
		btnFav.setOnClickListener(onclick_handler);
		
		HCOnTouchdownView.OnTouchdown(btnCancel, (float)0.5);
		HCOnTouchdownView.OnTouchdown(btnFav, (float)0.5);
		
		autoTextview = (AutoCompleteTextView)findViewById(R.id.autoTextview);
		// The passed-in title is set before the watcher below is attached, so initAutoTextview
		// sets the button state itself. The watcher reacts only to later edits.
		initAutoTextview();
		
		autoTextview.addTextChangedListener(new TextWatcher() {
			public void onTextChanged(CharSequence s, int start,int before, int count) {
				
				if (s.length() > 0) {
					btnFav.setEnabled(true);
					// The lookup runs only when HCUtil.IsCanUseSdCard() is true. Otherwise the
					// button is enabled but keeps its previous background.
					if(HCUtil.IsCanUseSdCard()){
						if (cursor != null) {
							cursor.close();
						}
						cursor = YYPCMainFavoriteActivity.this.queryYypcFavTitleBy(s.toString());
						// 还未保存该标题
						if (cursor.getCount() == 0) {
							btnFav.setBackgroundResource(R.drawable.shape_corner_solid_1b87ff);
							mSave = true;
						} else {
							// 已经保存过该标题了
							btnFav.setBackgroundResource(R.drawable.yypc_fav_button_p);
							mSave = false;
						}
					}
					
				} else {
					btnFav.setBackgroundResource(R.drawable.yypc_fav_button_p);
					btnFav.setEnabled(false);
				}
			}

			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			public void afterTextChanged(Editable s) {
			}
		});
	}
	
	/**
	 * 初始化autoTextview
	 */
	private void initAutoTextview() {
		try {
			Bundle bundle = this.getIntent().getExtras(); 
			
			if (bundle != null) {
				String title = bundle.getString("m_title");
				autoTextview.setText(title);
				if (!title.equals("")) {
					btnFav.setBackgroundResource(R.drawable.shape_corner_solid_1b87ff);
					btnFav.setEnabled(true);
				}
			}
			
			
			// An array list to store the words
			ArrayList<String> suggestWordList = new ArrayList<String>();
			// Fetch saved titles from database and insert them into the list
			cursor = queryYypcFavTitle();
			int itemCout = cursor.getCount();
			
			if (itemCout > 0) {
				cursor.moveToFirst();
				for (int i = 0; i < itemCout; i++) {
					// Reads column index 1 of each row as a title. With no rows, no adapter is set
					// and no suggestions appear.
					suggestWordList.add(cursor.getString(1));
					cursor.moveToNext();
				}
				
				ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_dropdown_item_1line, suggestWordList);
				// Setting the adapter for AutocompleteTextview
				autoTextview.setAdapter(adapter);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The try covers a cursor that is still null because the initial query threw before
		// assigning it.
		try {
			cursor.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		HCResourceMngr.clearnResource(this);
	}

}
