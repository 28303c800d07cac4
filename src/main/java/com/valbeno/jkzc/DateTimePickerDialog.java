/*
 * Shows a DatePickerDialog that opens on the date in an EditText's yyyy-MM-dd text and writes the
 * chosen date back in the same format. The type argument is not used.
 */
package com.valbeno.jkzc;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.widget.DatePicker;
import android.widget.EditText;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * 日期选择对话框：选中的日期以 yyyy-MM-dd 写回输入框
 */
public class DateTimePickerDialog {
	private Activity m_activity;

	public DateTimePickerDialog(Activity activity) {
		m_activity = activity;
	}

	public void datePickDialog(final EditText inputDate, int type) {
		final Calendar c = Calendar.getInstance();
		// Empty or unparsable text throws here; the exception is swallowed, so the picker opens on
		// today's date.
		try {
			c.setTime(new SimpleDateFormat("yyyy-MM-dd").parse(inputDate.getText().toString()));
		} catch (Exception e) {
		}
		new DatePickerDialog(m_activity, new DatePickerDialog.OnDateSetListener() {
			@Override
			public void onDateSet(DatePicker view, int year, int month, int day) {
				// month is zero-based in both DatePicker and Calendar, so it passes straight
				// through; only the date fields of c change.
				c.set(year, month, day);
				inputDate.setText(new SimpleDateFormat("yyyy-MM-dd").format(c.getTime()));
			}
		}, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH)).show();
	}
}
