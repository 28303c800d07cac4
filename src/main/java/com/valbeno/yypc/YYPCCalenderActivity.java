package com.valbeno.yypc;

import java.util.ArrayList;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.widget.CalendarView;

import com.valbeno.R;

/**
 * 按日期查看收藏配餐：选定的日期交给 YYPCFavByDateData，返回 RESULT_OK（旧版营养配餐页，请求码 3）。
 */
public class YYPCCalenderActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.yypc_calendar_main);
		CalendarView calendar = (CalendarView) findViewById(R.id.calendarView);
		calendar.setOnDateChangeListener(new CalendarView.OnDateChangeListener() {
			@Override
			public void onSelectedDayChange(CalendarView view, int year, int month, int day) {
				// CalendarView months count from 0, so month 0, day 5 becomes "-01-05".
				String date = String.format("%04d-%02d-%02d", year, month + 1, day);
				// Stores only the date with an empty list; the caller fills the list after
				// RESULT_OK.
				YYPCFavByDateData.getSigleton().setPeican(new YYPCFavPeicanByDateInfo(new ArrayList<YYPCFavPeicanListData>(), date));
				setResult(RESULT_OK);
				// The first date chosen closes the picker.
				finish();
			}
		});
	}
}
