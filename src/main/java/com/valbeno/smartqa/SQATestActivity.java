/*
 * Shows a test screen built around a SQAMainMenuView. onCreate inflates the layout, finds the menu
 * view, registers this activity as its click listener and builds ten menu items. Each item pairs a
 * drawable with a two-digit name from "01" to "10", and the list is handed to the view in one
 * setMenuItems call. The only thing the activity does with a click is log the clicked item's name.
 */
package com.valbeno.smartqa;

import android.app.Activity;
import android.graphics.Point;
import android.os.Bundle;
import android.util.Log;

import com.valbeno.R;

import java.util.ArrayList;
import java.util.List;

public class SQATestActivity extends Activity implements SQAMainMenuView.SQAMainMenuViewListener {

	private SQAMainMenuView  main_menu = null;
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sqa_test_activity);
		// The cast assumes the layout's view with this id is a SQAMainMenuView; a different view
		// type throws ClassCastException, and a missing id leaves null, which fails on the next
		// line.
		main_menu = (SQAMainMenuView)findViewById(R.id.sqa_menu_item);	
		main_menu.registerMainMenuListener(this);
		
		List<SQAMainMenuView.SQAMenuItemInfo> lItems = new ArrayList<SQAMainMenuView.SQAMenuItemInfo>();
		
		// SQAMenuItemInfo is an inner class, so every item must be created through the main_menu
		// instance with the qualified new syntax.
		SQAMainMenuView.SQAMenuItemInfo item01 = main_menu.new SQAMenuItemInfo();
		item01.resID = R.drawable.menu_center_01;
		item01.name = "01";
		lItems.add(item01);
		
		SQAMainMenuView.SQAMenuItemInfo item02 = main_menu.new SQAMenuItemInfo();
		item02.resID = R.drawable.menu_center_02;
		item02.name = "02";
		lItems.add(item02);
		
		SQAMainMenuView.SQAMenuItemInfo item03 = main_menu.new SQAMenuItemInfo();
		item03.resID = R.drawable.menu_center_03;
		item03.name = "03";
		lItems.add(item03);
		
		SQAMainMenuView.SQAMenuItemInfo item04 = main_menu.new SQAMenuItemInfo();
		item04.resID = R.drawable.menu_center_04;
		item04.name = "04";
		lItems.add(item04);
		
		SQAMainMenuView.SQAMenuItemInfo item05 = main_menu.new SQAMenuItemInfo();
		item05.resID = R.drawable.menu_center_05;
		item05.name = "05";
		lItems.add(item05);
		
		SQAMainMenuView.SQAMenuItemInfo item06 = main_menu.new SQAMenuItemInfo();
		item06.resID = R.drawable.menu_center_06;
		item06.name = "06";
		lItems.add(item06);
		
		SQAMainMenuView.SQAMenuItemInfo item07 = main_menu.new SQAMenuItemInfo();
		item07.resID = R.drawable.menu_center_07;
		item07.name = "07";
		lItems.add(item07);
		
		SQAMainMenuView.SQAMenuItemInfo item08 = main_menu.new SQAMenuItemInfo();
		item08.resID = R.drawable.menu_center_08;
		item08.name = "08";
		lItems.add(item08);
		
		SQAMainMenuView.SQAMenuItemInfo item09 = main_menu.new SQAMenuItemInfo();
		item09.resID = R.drawable.menu_center_09;
		item09.name = "09";
		lItems.add(item09);
		
		SQAMainMenuView.SQAMenuItemInfo item10 = main_menu.new SQAMenuItemInfo();
		item10.resID = R.drawable.menu_center_10;
		item10.name = "10";
		lItems.add(item10);
		
		// Items are passed in insertion order, "01" first, together with the values 8 and
		// Point(100, 100).
		main_menu.setMenuItems(lItems, 8, new Point(100, 100));
	}

	@Override
	public void onMenuItemClick(SQAMainMenuView.SQAMenuItemInfo item) {
		// Only the name is logged, so clicking the third item writes "03".
		Log.d("PPPPPP", item.name);
	}
}
