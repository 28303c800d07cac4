/*
 * Predicts a menstrual calendar from a last-period start date, a cycle length in days (checked
 * 21–36) and a bleeding length in days (checked 2–7), then passes the results to
 * JkzcSPDateActivity. The button handler validates the fields and normalizes the date. It then
 * calls getPaiDate, which runs getNextMCDate first, and finally getMCDuration, which reads the
 * nextmcdate set by that earlier step. Results travel through instance fields, not return values:
 * the next start date and weekday, ovulation 14 days before it, a ten-day risk window from five
 * days before to four after, and the safe days left over. Each is split into year, month and day
 * so a range can cross a month or year boundary.
 */
package com.valbeno.jkzc;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.valbeno.HCLoadingView;
import com.valbeno.HCNavigationTitleView;
import com.valbeno.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

public class JkzcSPActivity extends Activity implements HCLoadingView.HCLoadingViewListener,HCNavigationTitleView.HCNavigationTitleViewListener {
	private EditText m_mcdate,m_aveperiod,m_avecycle;
	private Button m_btntest;
	private LinearLayout m_laysplinear;
	private HCNavigationTitleView navigation_title = null;			// 导航条
	
	int paiyear,paimonth,paiday;			//排卵日期
	int mdangeryear1,mdangermonth1,dangerfirst,mdangeryear2,mdangermonth2,dangerlast;
	int msafeyear1,msafemonth1,safefirst1,safelast1,msafeyear2,msafemonth2,safefirst2,safelast2;
	/**
	 * mdays is overwritten by every getDayOfMonth call, so the value bundled as m_mcdays is the
	 * day count from the last such call in the calculation.
	 */
	int premonth,preyear,mdays=0;
	int mcmonth,nextmcyear,nextmcmonth,nextmcday,mcyear,mcday,premcyear,premcmonth,premcday;
	int mcfirstday,mclastday,mcdurationmonth1,mcdurationmonth2,mcdurationyear1,mcdurationyear2;
	String mcdate=null,mcfirstdate,mclastdate,dangerfirstdate,dangerlastdate,premcdate,m_mcdateStr=null;
	int mcperiod=0,mccycle=0;
	String nextmcdate=null,			//计算出的下次预测月经日
	paidate=null,					//排卵日
	nextmcweek=null; 				//下次预测月经日星期
	
	/**
	 * nextmcmonthdays is the length of the predicted month; prenmmdays is the length of the month
	 * before it, set only on the paths that look back a month.
	 */
	int nextmdays=0,premdays=0,prenmmdays=0,nextmcmonthdays=0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// FEATURE_NO_TITLE must be requested before setContentView or Android throws; the custom
		// navigation bar takes the title's place.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.jkzc_sp_activity);
		
		getView();
		getTitleView();									// 初始化导航条

	}

	// 初始化导航条，并为左边的返回按钮添加监听
	private void getTitleView() {

		navigation_title = (HCNavigationTitleView)findViewById(R.id.main_navigator_bar);
		navigation_title.setTitle("安全期自测");

		navigation_title.setLeftButtonParams(null, R.drawable.main_navigation_back_n, 45);
		// Registering this activity routes the bar's back button to onTitleLeftButtonClick.
		navigation_title.registerNavigationTitleListener(this);
		navigation_title.showLeftButton(true);
		navigation_title.showProgress(false);  	
	}
	public void getView()
	{
		m_laysplinear=(LinearLayout)findViewById(R.id.lay_splinear);
		m_laysplinear.setBackgroundColor(0xfff5f1e9);
		m_mcdate=(EditText)findViewById(R.id.mcdate);
		m_mcdate.setOnClickListener(new DateOnClick());
		//日历系统时间
		SimpleDateFormat formatter = new SimpleDateFormat ("yyyy-MM-dd");   
		String date = formatter.format(new java.util.Date());
		// Pre-fills today's date in the yyyy-MM-dd form the calculation expects.
		m_mcdate.setText(date);
		
		m_aveperiod=(EditText)findViewById(R.id.aveperiod);
		m_avecycle=(EditText)findViewById(R.id.avecycle);
		m_btntest=(Button)findViewById(R.id.btntest);
		m_btntest.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Blank fields are caught first, so the range checks below never see empty text.
				if(m_mcdate.getText().toString().equalsIgnoreCase("") 
						|| m_aveperiod.getText().toString().equalsIgnoreCase("") 
						|| m_avecycle.getText().toString().equalsIgnoreCase("") )
				{
					Toast.makeText(getApplicationContext(), "请完整填写您的信息", 
	    					Toast.LENGTH_SHORT).show();
	    				
				}else if(parseIntOrInvalid(m_aveperiod.getText().toString())<21 || parseIntOrInvalid(m_aveperiod.getText().toString())>36
						||parseIntOrInvalid(m_avecycle.getText().toString())<2 ||parseIntOrInvalid(m_avecycle.getText().toString())>7)
				{
					Toast.makeText(getApplicationContext(), "请正确填写您的信息", 
	    					Toast.LENGTH_SHORT).show();
				}
				else
				{
					m_mcdateStr=m_mcdate.getText().toString();
					// These parseInt calls cannot fail, because the branch above already accepted
					// both strings as numbers in range.
					mcperiod=Integer.parseInt(m_aveperiod.getText().toString());
					mccycle=Integer.parseInt(m_avecycle.getText().toString());
					SimpleDateFormat formatter = new SimpleDateFormat ("yyyy-MM-dd");
					Date d;
					try {
						d = formatter.parse(m_mcdateStr);
						// Round-tripping through SimpleDateFormat pads the fields, so addTime's
						// fixed substring offsets line up; for example, a typed month of 3 comes
						// back as 03.
						mcdate= formatter.format(d);
					} catch (ParseException e) {
						e.printStackTrace();
						Toast.makeText(getApplicationContext(), "请正确填写您的信息", 
	    					Toast.LENGTH_SHORT).show();
						return;
					}
					
					// getPaiDate must run first because it fills nextmcday and nextmcdate, which
					// getMCDuration reads; both return values are ignored.
					getPaiDate();
					getMCDuration(nextmcday);
					nextmcdate=nextmcyear+"年"+nextmcmonth+"月"+nextmcday+"日  "+nextmcweek;
					paidate=paiyear+"年"+paimonth+"月"+paiday+"日";
					
					// Months in this bundle are 1–12, taken from the MM format, not 0-based
					// Calendar months.
					Intent intent = new Intent(getApplicationContext(), JkzcSPDateActivity.class);
	    			Bundle bundle = new Bundle();  
	    			bundle.putString("next_mcweek", nextmcweek);  
	    			bundle.putInt("next_mcyear", nextmcyear); 
	    			bundle.putInt("next_mcmonth", nextmcmonth); 
	    			bundle.putInt("next_mcday", nextmcday);
	    			bundle.putInt("next_mcmonthdays", nextmcmonthdays); 
	    			bundle.putString("next_mcdate", nextmcdate);  
	    			bundle.putInt("mc_firstday", mcfirstday); 
	    			bundle.putInt("mc_lastday", mclastday);
	    	
	    			bundle.putInt("mcduration_month1", mcdurationmonth1);
	    			bundle.putInt("mcduration_month2", mcdurationmonth2);
	    			bundle.putInt("mcduration_year1", mcdurationyear1);
	    			bundle.putInt("mcduration_year2", mcdurationyear2); 
	    			
	    			bundle.putInt("pai_day", paiday);
	    			bundle.putInt("pai_month", paimonth);
	    			bundle.putInt("pai_year", paiyear);
	    			bundle.putString("pai_date", paidate);
	    			
	    			bundle.putInt("danger_first", dangerfirst);
	    			bundle.putInt("danger_last", dangerlast); 
	    			bundle.putInt("safe_first1", safefirst1); 
	    			bundle.putInt("safe_last1", safelast1);
	    			bundle.putInt("safe_first2", safefirst2); 
	    			bundle.putInt("safe_last2", safelast2);
	    			
	    			bundle.putInt("msafe_month1", msafemonth1);
	    			bundle.putInt("msafe_month2", msafemonth2);
	    			bundle.putInt("mdanger_month1", mdangermonth1);
	    			bundle.putInt("mdanger_month2", mdangermonth2);
	    			bundle.putInt("pre_nmm_days",prenmmdays);
	    			
	    			
	    			bundle.putInt("m_mcday", mcday); 
			   		bundle.putInt("m_mcmonth", mcmonth);
			   		bundle.putInt("m_mcyear", mcyear);
			   		bundle.putString("m_mcdate", m_mcdateStr);
			   		bundle.putInt("m_mcperiod", mcperiod); 
			   		bundle.putInt("m_mccycle", mccycle);
			   		bundle.putInt("m_mcdays", mdays);
			   		bundle.putInt("mdanger_year1", mdangeryear1);
			   		bundle.putInt("mdanger_year2", mdangeryear2); 
			   		bundle.putInt("msafe_year1", msafeyear1);
			   		bundle.putInt("msafe_year2", msafeyear2); 
	    			intent.putExtras(bundle);  
			   		startActivity(intent);

				}
				
			}
		});
	}

	/**
	 * Takes a 0-based month, as GregorianCalendar does, and returns its length, also storing it in
	 * mdays; index 1 in a leap year gives 29, and an index outside 0–11 gives -1.
	 */
	public int getDayOfMonth(int year, int month) 
    {  
        if (month < 0 || month > 11) 
        {  
            return mdays = -1;  
        }  
        GregorianCalendar gc = new GregorianCalendar(year, month, 1);  
        return mdays = gc.getActualMaximum(Calendar.DAY_OF_MONTH);  
    }  
	public String getNextMCDate()
	{
		// Adds the cycle length to the normalized start date; for example, day 28 of a 31-day
		// month plus 28 gives day 56, which addTime's lenient Calendar turns into day 25 of the
		// next month.
		nextmcdate=addTime(mcdate, mcperiod);
		Date mcdate_s = null,nextmcdate_s=null;
		
		try {
			mcdate_s=new SimpleDateFormat ("yyyy-MM-dd").parse(m_mcdateStr);
			nextmcdate_s=new SimpleDateFormat ("yyyy-MM-dd").parse(nextmcdate);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		//end计算末次月经日、预测下次月经日期
		//获取年、月、日
		SimpleDateFormat yearformat=new SimpleDateFormat ("yyyy");
		SimpleDateFormat dateformat = new SimpleDateFormat ("MM");
		SimpleDateFormat dayformat=new SimpleDateFormat ("dd");
		// Formatting the Date with single-field patterns yields 1-based months, hence the -1
		// passed to getDayOfMonth.
		mcyear=Integer.parseInt(yearformat.format(mcdate_s));
		mcmonth=Integer.parseInt(dateformat.format(mcdate_s));
		mcday=Integer.parseInt(dayformat.format(mcdate_s));
		getDayOfMonth(mcyear, mcmonth-1);
		
		
		nextmcyear=Integer.parseInt(yearformat.format(nextmcdate_s));
		nextmcmonth=Integer.parseInt(dateformat.format(nextmcdate_s));
		nextmcday=Integer.parseInt(dayformat.format(nextmcdate_s));
		// The predicted month's length is the upper bound for the safe ranges in getPaiDate.
		nextmcmonthdays=getDayOfMonth(nextmcyear, nextmcmonth-1);
		    
		//预测月经日的星期
		Calendar cal = Calendar.getInstance(Locale.CHINA);
	    // clear() drops the current time fields, so only the year, month and day set next decide
	    // DAY_OF_WEEK.
	    cal.clear();
	    cal.set(nextmcyear, nextmcmonth-1, nextmcday);
	    //注意，day_of_week返回值1是指星期天
	    nextmcweek=String.valueOf(cal.get(Calendar.DAY_OF_WEEK));
	    if(nextmcweek.equalsIgnoreCase("1"))
	    	nextmcweek="星期天";
	    else if(nextmcweek.equalsIgnoreCase("2"))
	    	nextmcweek="星期一";
	    else if(nextmcweek.equalsIgnoreCase("3"))
	    	nextmcweek="星期二";
	    else if(nextmcweek.equalsIgnoreCase("4"))
	    	nextmcweek="星期三";
	    else if(nextmcweek.equalsIgnoreCase("5"))
	    	nextmcweek="星期四";
	    else if(nextmcweek.equalsIgnoreCase("6"))
	    	nextmcweek="星期五";
	    else if(nextmcweek.equalsIgnoreCase("7"))
	    	nextmcweek="星期六";
	   
	    
	    // The int fields before the first String are summed, not joined, so this is a number
	    // followed by text; the caller relies only on the fields set above.
	    return nextmcyear+nextmcmonth+nextmcday+nextmcweek+mdays+nextmcmonthdays;
	}	
	/**
	 * Chooses a branch by whether ovulation and its risk window fall in the predicted month or
	 * spill into the month before.
	 */
	public int getPaiDate()
	{
		getNextMCDate();
		
		if(nextmcday>14 && nextmcday<(nextmcmonthdays+1))
		{//排卵日
			paimonth=nextmcmonth;
			paiday=nextmcday-14;
			paiyear=nextmcyear;
			//危险日
			if(paiday>5 && (paiday+4)<nextmcmonthdays)
			{
				dangerfirst=paiday-5;
				dangerlast=paiday+4;
				
				mdangermonth1=paimonth;
				mdangermonth2=mdangermonth1;
				mdangeryear1=paiyear;
				mdangeryear2=mdangeryear1;
				
				// With paiday above 6 there are safe days both before and after the window; in the
				// example these are 1–8 and 19–31.
				if(paiday>6)
				{//前--安全期
					safefirst1=1;
					safelast1=dangerfirst-1;
					//后-----安全期
					safefirst2=dangerlast+1;
					safelast2=nextmcmonthdays;
				}
				else
				{//后--安全期
					// Otherwise only the days after the window are safe, and the second range
					// repeats the first.
					safefirst1=dangerlast+1;
					safelast1=nextmcmonthdays;
					safefirst2=safefirst1;
					safelast2=safelast1;
					
				}
				msafemonth1=paimonth;
				msafemonth2=msafemonth1;
				msafeyear1=paiyear;
				msafeyear2=msafeyear1;
			}
			else if(paiday<6 && paiday>0)
			{//危险期从上个月开始
				// The window begins in the previous month; for example, ovulation on day 3 after a
				// 31-day month gives risk from day 31-(5-3)=29 of that month through day 7 of this
				// one.
				if(nextmcmonth>1 && nextmcmonth<13)
				{
					// getDayOfMonth takes a 0-based month, so nextmcmonth-2 is the previous month.
					prenmmdays=getDayOfMonth(nextmcyear, nextmcmonth-2);
					dangerfirst=prenmmdays-(5-paiday);
					mdangermonth1=nextmcmonth-1;
					mdangeryear1=paiyear;
				}
				else if(nextmcmonth==1)
				{
					// Before January comes December of the year before, which has 31 days;
					// paiday+26 equals 31-(5-paiday).
					prenmmdays=31;
					dangerfirst=paiday+26;
					mdangermonth1=12;
					mdangeryear1=paiyear-1;
				}
				//危险期结束于本月
				dangerlast=paiday+4;
				mdangermonth2=nextmcmonth;
				mdangeryear2=paiyear;
				//安全期
				safefirst1=dangerlast+1;
				safelast1=nextmcmonthdays;
				safefirst2=safefirst1;
				safelast2=safelast1;
				msafemonth1=nextmcmonth;
				msafemonth2=msafemonth1;
				msafeyear1=paiyear;
				msafeyear2=msafeyear1;
			}
		}
		else if(nextmcday>0 && nextmcday<15)
		{//排卵日在上个月
			// A start on days 1–14 puts ovulation in the previous month, counted back from its
			// length; for example, a start on day 8 after a 30-day month gives ovulation on day
			// 30-(14-8)=24.
			if(nextmcmonth>1 && nextmcmonth<13)
			{
				prenmmdays=getDayOfMonth(nextmcyear, nextmcmonth-2);
				paimonth=nextmcmonth-1;
				paiday=prenmmdays-(14-nextmcday);
				paiyear=nextmcyear;
			}
			else if(nextmcmonth==1)
			{
				prenmmdays=31;
				paimonth=12;
				paiday=prenmmdays-(14-nextmcday);
				paiyear=nextmcyear-1;
			}
			
			// The window stays inside the previous month; in the example the risk days are 19–28.
			if(paiday>5 && (paiday+4)<=prenmmdays)
			{//危险期+安全期
				dangerfirst=paiday-5;
				dangerlast=paiday+4;
				
				mdangermonth1=paimonth;
				mdangermonth2=mdangermonth1;
				mdangeryear1=paiyear;
				mdangeryear2=mdangeryear1;
				
				safefirst1=1;
				// Safe days run from day 1 to nextmcday+mcperiod-20, capped at the month's length;
				// with a start on day 8 and a 28-day cycle, that is days 1–16.
				if((nextmcday+mcperiod-20)<(nextmcmonthdays+1) )
				{
					safelast1=nextmcday+mcperiod-20;
					safefirst2=safefirst1;
					safelast2=safelast1;	
				}
				else
				{
					safelast1=nextmcmonthdays;
					safefirst2=safefirst1;
					safelast2=safelast1;
				}
				
			}
			else if((paiday+4)>prenmmdays)
			{//危险期跨月+安全期
				// The window crosses into the predicted month; for example, a start on day 12
				// after a 30-day month gives ovulation on day 28, risk from day 23 through day
				// 4-(30-28)=2, and safe days from day 3.
				dangerfirst=paiday-5;
				dangerlast=4-(prenmmdays-paiday);
				mdangermonth1=paimonth;
				mdangermonth2=nextmcmonth;				
				mdangeryear1=paiyear;
				mdangeryear2=nextmcyear;
				
				safefirst1=dangerlast+1;
				if((nextmcday+mcperiod-20)<(nextmcmonthdays+1))
				{
					safelast1=nextmcday+mcperiod-20;
					safefirst2=safefirst1;
					safelast2=safelast1;	
				}
				else
				{
					safelast1=nextmcmonthdays;
					safefirst2=safefirst1;
					safelast2=safelast1;	
				}
			}
			
			// In this branch the safe range always lies in the predicted month.
			msafemonth1=nextmcmonth;
			msafemonth2=msafemonth1;
			msafeyear1=nextmcyear;
			msafeyear2=msafeyear1;
		}
			
	    return paiday +paimonth+paiyear+dangerfirst+dangerlast
    +safefirst1+safefirst2
    +safelast1+safelast2
    +mdangermonth1+mdangermonth2
    +msafemonth1+msafemonth2;
	}
	/**
	 * Adds mccycle-1 days to nextmcdate to find the last bleeding day; a 5-day period starting on
	 * day 30 of a 31-day month ends on day 3 of the next month, so month1 and month2 differ.
	 */
	public int getMCDuration( int mcfirstday)
	{
		this.mcfirstday=mcfirstday;
		//经期天数的最后一天
	    mclastdate=addTime(nextmcdate, (mccycle-1));
		//经期最后一天月份
		Date mclastdate_s = null;
		try {
			mclastdate_s=new SimpleDateFormat ("yyyy-MM-dd").parse(mclastdate);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		SimpleDateFormat yformat=new SimpleDateFormat ("yyyy");
		SimpleDateFormat mformat = new SimpleDateFormat ("MM");
		SimpleDateFormat dformat=new SimpleDateFormat ("dd");
		mcdurationyear2=Integer.parseInt(yformat.format(mclastdate_s));
		mcdurationmonth2=Integer.parseInt(mformat.format(mclastdate_s));
		mclastday=Integer.parseInt(dformat.format(mclastdate_s));
		// The first day's month and year come from getNextMCDate, so that must already have run.
		mcdurationmonth1=nextmcmonth;
		mcdurationyear1=nextmcyear;
	
    return this.mcfirstday+mclastday+mcdurationmonth1+mcdurationmonth2+mcdurationyear1+mcdurationyear2;
	}
	// 在 yyyy-MM-dd 格式的日期上加上指定天数
	protected String addTime(String date, int nextday) {
		SimpleDateFormat formatter = new SimpleDateFormat ("yyyy-MM-dd");
		Calendar calendar = Calendar.getInstance();
		// The substring offsets assume exactly yyyy-MM-dd with padded fields.
		calendar.set(Calendar.YEAR, Integer.parseInt(date.substring(0, 4)));
		calendar.set(Calendar.MONTH, Integer.parseInt(date.substring(5, 7))-1);
		// Relies on Calendar's lenient default to roll an overflowing day into later months or
		// years; the time-of-day fields from getInstance stay set but are not formatted.
		calendar.set(Calendar.DATE, Integer.parseInt(date.substring(8, 10))+nextday);
		
		return formatter.format(calendar.getTime());
	}
	/**
	 * Returns -1 for any text Integer.parseInt rejects, including empty text, and -1 lies outside
	 * every accepted range.
	 */
	private int parseIntOrInvalid(String s) {
		try {
			return Integer.parseInt(s);
		} catch (NumberFormatException e) {
			return -1;
		}
	}
	/**
	 * Tapping the start-date field hands that field to DateTimePickerDialog.
	 */
	private class DateOnClick implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			// 设置日期时间
			new DateTimePickerDialog(JkzcSPActivity.this).datePickDialog(m_mcdate,1);
		}
	}
	/**
	 * Required by HCLoadingViewListener; there is nothing here to reload.
	 */
	@Override
	public void onReload() {
		
	}
	@Override
	public void onTitleLeftButtonClick() {
		// The navigation bar's back button closes this screen.
		finish();
	}
	@Override
	public void OnTitleRightButtonClick() {
		
	}
	
	
}
