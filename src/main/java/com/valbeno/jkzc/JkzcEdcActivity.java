/*
 * Due-date self-test screen. The last-period field starts at today's date and opens a date picker
 * on tap, and the user types an average cycle length. getResult adds 280 days to the last period
 * through addTime to get the due date, then uses daysSinceLastPeriod to show the current week and
 * day and the days left, or an overdue message once 280 days have passed. Dates travel as
 * yyyy-MM-dd strings. m_mcdateStr is set by getResult before addTime, daysSinceLastPeriod or
 * getNextMCDate read it.
 */
package com.valbeno.jkzc;

import android.app.Activity;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valbeno.HCLoadingView;
import com.valbeno.HCNavigationTitleView;
import com.valbeno.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class JkzcEdcActivity extends Activity implements HCLoadingView.HCLoadingViewListener,HCNavigationTitleView.HCNavigationTitleViewListener
{
	private LinearLayout m_lay_edclinear,m_lay_edcresult;
	private TextView m_txtyuchandate,m_txtnowdate;
	private Button m_btntest,m_btnretest;
	private EditText m_edtxtlastdate,m_edtxtaveperiod;
	
	/**
	 * Last-period text copied from the field by getResult; getNextMCDate and daysSinceLastPeriod
	 * read it, so they rely on getResult having run first.
	 */
	String m_mcdateStr = null;
	int mcyear;
	int mcmonth;
	int mcday;
	int mdays = 0;
	int prelmdays = 0;
	int paiyear;
	int paimonth;
	int paiday;
	int nextmcyear;
	int nextmcmonth;
	int nextmcday;
	/**
	 * Average cycle length parsed by getResult; getNextMCDate truncates it to whole days.
	 */
	double mcperiod = 0;
	String nextmcdateStr = null;
	int yuchanyear;
	int yuchanmonth;
	int yuchanday;
	int lastmcyear;
	int lastmcmonth;
	int lastmcday;
	int YDay;

	private HCNavigationTitleView navigation_title = null;
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.jkzc_edc_activity);
		
		getView();
		getTitleView();
	}
	private void getTitleView()
    {
        navigation_title = (HCNavigationTitleView)findViewById(R.id.main_navigator_bar);
        navigation_title.setTitle("预产期自测");
        navigation_title.setLeftButtonParams(null, R.drawable.main_navigation_back_n, 45);
        navigation_title.registerNavigationTitleListener(this);
        navigation_title.showLeftButton(true);
        navigation_title.showProgress(false);
    }
	public void getView()
	{
		m_lay_edclinear = (LinearLayout)findViewById(R.id.lay_edclinear);
		m_lay_edclinear.setBackgroundColor(0xfff5f1e9);
		m_lay_edcresult = (LinearLayout)findViewById(R.id.lay_edc_result);
		m_lay_edcresult.setVisibility(View.GONE);
		
		m_edtxtlastdate = (EditText)findViewById(R.id.edtxtlastdate);
		m_edtxtlastdate.setOnClickListener(new DateOnClick());
		// get current system date by default
		String dfs = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
		m_edtxtlastdate.setText(dfs);
		
		
		m_edtxtaveperiod = (EditText)findViewById(R.id.edtxtaveperiod);
		m_txtyuchandate = (TextView)findViewById(R.id.txtyuchandate);
		m_txtnowdate = (TextView)findViewById(R.id.txtnowdate);
		m_btnretest = (Button)findViewById(R.id.btnretest);
		m_btntest = (Button)findViewById(R.id.btntest);
		m_btntest.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v)
			{
				getResult();
			}
			
		});
		m_btnretest.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v)
			{
				getResult();
			}
			
		});
	}
	public void getResult()
	{
		// Panel is shown and the test button hidden before validation, so both stay that way even
		// when a toast rejects the input.
		m_lay_edcresult.setVisibility(View.VISIBLE);
		m_btntest.setVisibility(View.GONE);
		if(m_edtxtlastdate.getText().toString().equalsIgnoreCase("")||m_edtxtaveperiod.getText().toString().equalsIgnoreCase(""))
		{
			Toast.makeText(getApplicationContext(),
					"请完整填写您的信息", Toast.LENGTH_SHORT).show();
		}
		else
		{
			m_mcdateStr = m_edtxtlastdate.getText().toString();
			try
			{
				// Parsed here only to reject non-numeric text; the due date does not depend on the
				// cycle length.
				mcperiod = Double.valueOf(m_edtxtaveperiod.getText().toString());
			}
			catch (NumberFormatException e)
			{
				Toast.makeText(getApplicationContext(),
						"请完整填写您的信息", Toast.LENGTH_SHORT).show();
				return;
			}
			//calculate yuchandate
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			java.util.Date sdate = null;
			// Due date is last period plus 280 days, parsed back so its parts can be read with
			// separate year, month and day formats.
			String yuchandateStr = addTime(m_mcdateStr,280);
			
			try {
				sdate = sdf.parse(yuchandateStr);
			} catch (ParseException e)
			{
				e.printStackTrace();
			}
			SimpleDateFormat YYear = new SimpleDateFormat("yyyy");
			SimpleDateFormat YMonth = new SimpleDateFormat("MM");
			SimpleDateFormat YDay = new SimpleDateFormat("dd");
			yuchanyear = Integer.parseInt(YYear.format(sdate));
			yuchanmonth = Integer.parseInt(YMonth.format(sdate));
			yuchanday = Integer.parseInt(YDay.format(sdate));
			//预产期时间
			m_txtyuchandate.setText("您的预产期是    "+yuchanyear+" 年 "+yuchanmonth+" 月 "+yuchanday+" 日   ");
			SpannableStringBuilder spannabledateyuchan = null;
			spannabledateyuchan = new SpannableStringBuilder(m_txtyuchandate.getText().toString());
			ForegroundColorSpan spanyuchanyear = new ForegroundColorSpan(0xff802a2a);
			ForegroundColorSpan spanyuchanblo = new ForegroundColorSpan(0xffff7700);
			ForegroundColorSpan spanyuchanyear2 = new ForegroundColorSpan(0xff873324);
			ForegroundColorSpan spanyuchanorg = new ForegroundColorSpan(0xffff8000);
			// Fixed ranges colour the label and then the date; with a four-digit year the text is
			// at least 27 characters, so end index 26 stays in range.
			spannabledateyuchan.setSpan(spanyuchanyear, 0, 9, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			spannabledateyuchan.setSpan(spanyuchanblo, 9, 26, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			m_txtyuchandate.setText(spannabledateyuchan);
			
			// get current pregnancy week and day
			int pregdays=0,preyweek=0,pregdweek=0,predlastdays = 0;
			try
			{
				pregdays = daysSinceLastPeriod();
			} 
			catch (ParseException e)
			{
				e.printStackTrace();
			}
			// Example: 15 days gives week 15 / 7 + 1 = 3, day 15 % 7 = 1 and 265 days left; 14
			// days first gives week 3 day 0, which the branch below turns into week 2 day 7.
			preyweek = pregdays/7 + 1;
			pregdweek = pregdays%7;
			predlastdays = 280 - pregdays;
			
			// A last period in the future shows week 0 day 0 while days left stay 280 minus a
			// negative count; a parse failure leaves pregdays 0 and lands in the next branch.
			if(pregdays<0)
			{
				preyweek = 0;
				pregdweek = 0;
			}
			else if(pregdays == 0)
			{
				preyweek = 0;
				pregdweek = 0;
				predlastdays = 280;
			}
			else if(pregdweek == 0)
			{
				preyweek = preyweek-1;
				pregdweek = 7;
			}
			
			// Negative only once more than 280 days have passed since the last period.
			if(predlastdays<0)
			{
				m_txtnowdate.setText("您的宝宝已过预产期");
				m_txtnowdate.setTextColor(0xff802a2a);
			}
			else
			{
				//预产期前数据
				m_txtnowdate.setText("现在是第 "+preyweek+"  周第  "+pregdweek+"  天， 距宝宝出生还有  "+predlastdays+"  天   ");
				// set spannables
				SpannableStringBuilder spannablechildage = null;
				spannablechildage = new SpannableStringBuilder(m_txtnowdate.getText().toString());
				// Reuses the span objects from the due-date text on a new builder, with fixed
				// ranges over the label and the numbers.
				spannablechildage.setSpan(spanyuchanyear, 0, 4, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
				spannablechildage.setSpan(spanyuchanorg, 4, 18, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
				spannablechildage.setSpan(spanyuchanyear2, 18, 27, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
				// Clamped to the text length because the digit counts change the length, and
				// setSpan throws when the end passes it.
				spannablechildage.setSpan(spanyuchanblo, 27, Math.min(36, spannablechildage.length()), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
				// set spannables to show
				m_txtnowdate.setText(spannablechildage);
			}
		}
	}
	/**
	 * Next period date: the cycle length truncated to whole days, so 28.9 becomes 28, added to the
	 * last-period date; the result is also stored in nextmcdateStr.
	 */
	public String getNextMCDate() {
		int nextmcday = 0;
		Double db = new Double(mcperiod);
		nextmcday = db.intValue();
		nextmcdateStr = addTime(m_mcdateStr, nextmcday);
		return nextmcdateStr;
    }
	
	@Override
	public void onReload()
	{
		
	}

	@Override
	public void onTitleLeftButtonClick()
	{
		finish();
	}

	@Override
	public void OnTitleRightButtonClick()
	{
		
	}
	
	/**
	 * Tapping the last-period field opens DateTimePickerDialog bound to that field.
	 */
	private class DateOnClick implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            DateTimePickerDialog dateTimePicKDialog = new DateTimePickerDialog(
                    JkzcEdcActivity.this);
            dateTimePicKDialog.datePickDialog(m_edtxtlastdate, 1);
        }
    }
	
	/**
	 * Formats now as yyyy-MM-dd and parses it back to drop the time of day, so both dates start at
	 * midnight; the millisecond difference divided into days truncates toward zero and is negative
	 * for a future date.
	 */
	public int daysSinceLastPeriod() throws ParseException
	{
		int days = 0;
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		String currentDateStr = sdf.format(new java.util.Date());
		java.util.Date mcDate = null;
		java.util.Date currentDate = null;
		currentDate = sdf.parse(currentDateStr);
		mcDate = sdf.parse(m_mcdateStr);
		long diff = currentDate.getTime() - mcDate.getTime();
		long day = diff / 1000 / 60 / 60 / 24;
		days = (int) day;
		return days;
	}
   
	/**
	 * Reads year, month and day from characters 0–4, 5–7 and 8–10, so dateStr must be yyyy-MM-dd
	 * with zero-padded parts. Adding days straight onto the day of month relies on Calendar's
	 * lenient default to roll over, so day 25 plus 10 in a 31-day month becomes day 4 of the next
	 * month.
	 */
	protected String addTime(String dateStr, int days) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		String resultDateStr;
		Calendar c = Calendar.getInstance();
		c.set(Calendar.YEAR, Integer.parseInt(dateStr.substring(0, 4)));
		// Calendar months count from 0, hence the minus one.
		c.set(Calendar.MONTH, Integer.parseInt(dateStr.substring(5, 7)) - 1);
		c.set(Calendar.DAY_OF_MONTH,
				Integer.parseInt(dateStr.substring(8, 10)) + days);
		resultDateStr = sdf.format(c.getTime());
		return resultDateStr;
	}

	
}
