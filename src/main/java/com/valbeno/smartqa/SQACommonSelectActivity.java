/*
 * Shows a list of strings passed in the launching intent and returns the one the user taps. The
 * caller supplies a JSON array of choices under "select_values" and an optional "title". onCreate
 * parses these into list_value, which backs an ArrayAdapter on the list view. A tap puts the
 * chosen string under "select" in a RESULT_OK intent and finishes. The back button finishes
 * without setting a result, so the caller receives the default cancelled code. Memory info is
 * logged on creation and on destruction.
 */
package com.valbeno.smartqa;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.valbeno.HCNavigationTitleView;
import com.valbeno.HCResourceMngr;
import com.valbeno.R;

import java.util.ArrayList;

import org.json.JSONArray;

public class SQACommonSelectActivity extends Activity implements HCNavigationTitleView.HCNavigationTitleViewListener {
    private ListView common_list_view = null;
    private ArrayAdapter<String> list_adapter = null;
    private ArrayList<String> list_value = new ArrayList<String>();
    private HCNavigationTitleView navigation_title = null;
    
    private AdapterView.OnItemClickListener common_item_click_listener = new AdapterView.OnItemClickListener() {
        public void onItemClick(AdapterView<?> parent, View view, int position, long id)
        {
        	// The choice must be read before list_value and the adapter are cleared and released,
        	// which happens ahead of finish.
        	String select_value = list_value.get(position);
        	
        	Bundle bundle = new Bundle(); 
        	bundle.putString("select", select_value);
        	Intent result = new Intent(); 
        	result.putExtras(bundle);  
        	
        	list_value.clear(); 
        	list_value = null;
        	list_adapter.clear();
        	list_adapter = null;
        	setResult(RESULT_OK, result);
        	finish();	
        }
    };

    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        
        SQAObject.debugMemoryInfo("SQACommonSelectActivity[begin]");
        
        setContentView(R.layout.sqa_common_select_activity);
        
        common_list_view = (ListView) findViewById(R.id.sqa_common_list);   
    	common_list_view.setOnItemClickListener(common_item_click_listener);	
    	
        navigation_title = (HCNavigationTitleView) findViewById(R.id.sqa_navigator_bar);
        navigation_title.setLeftButtonParams(null,
                R.drawable.main_navigation_back_n, 45);
        navigation_title.setRightButtonParams(null,
                R.drawable.main_navigation_home_bg, 45);
        navigation_title.registerNavigationTitleListener(this);
        navigation_title.showLeftButton(true);
        
        View sqa_container = findViewById(R.id.sqa_container);
        // If the background bitmap fails to load, the error is swallowed and the layout keeps its
        // default background.
        try {
			Bitmap bitMap = SQAObject.readBitMap(this, R.drawable.jkzc_main_bg);
		    @SuppressWarnings("deprecation")
			BitmapDrawable bd = new BitmapDrawable(bitMap);
		    sqa_container.setBackgroundDrawable(bd);
		} catch (Exception e) {
		}
        
        Bundle bundle = null;
        if (getIntent() != null) {
            bundle = getIntent().getExtras();
        }
        if (bundle != null) {
            String select_values = bundle.getString("select_values");
            // A missing or malformed array leaves the list empty. An element that fails partway
            // through the loop keeps the items already added, e.g. a failure at index 2 leaves two
            // choices.
            try {
				JSONArray jsonArray = new JSONArray(select_values);
				if (jsonArray.length() > 0) {
					for (int i = 0; i < jsonArray.length(); ++i) {
						String value = jsonArray.getString(i);
						list_value.add(value);
					}
				}
			} catch (Exception e) {
			}
            try {
				String title = bundle.getString("title");
				navigation_title.setTitle(title);
			} catch (Exception e) {
			}
        }
        
        // The adapter wraps list_value itself, so each parsed string is shown in the text view of
        // the symptom list item layout.
        list_adapter = new ArrayAdapter<String>(this, 
        		R.layout.sqa_symptom_list_item, 
        		R.id.sqa_sympto_txt_item,
                list_value);  
        common_list_view.setAdapter(list_adapter);
    	list_adapter.notifyDataSetChanged();
    }
    
    @Override
    protected void onDestroy() {
    
        super.onDestroy();
        
        HCResourceMngr.clearnResource(this);
        
        SQAObject.debugMemoryInfo("SQACommonSelectActivity[end]");
    }
    
    // go back
    public void onTitleLeftButtonClick() {
        finish();  
    }

    /**
     * The right button is given a home icon, but tapping it does nothing here.
     */
    public void OnTitleRightButtonClick() {
        
    }

}
