/*
 * Shows a wheel picker for one health-record field and hands the chosen text back to the calling
 * screen. The int extra "pv_type" picks which of three wheel areas is shown: a single list wheel,
 * an integer-plus-two-decimals pair or a year/month/day trio. That area is then filled, starting
 * from a saved value or a default. Each wheel's change listener rewrites the shared field
 * pvSelectedValue. Confirm returns that field under "pv_select_value", with pvType as the result
 * code, while cancel finishes without setting a result.
 */
package com.valbeno.healthrecord;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import antistatic.spinnerwheel.AbstractWheel;
import antistatic.spinnerwheel.OnWheelChangedListener;
import antistatic.spinnerwheel.WheelVerticalView;
import antistatic.spinnerwheel.adapters.ArrayWheelAdapter;
import antistatic.spinnerwheel.adapters.NumericWheelAdapter;

import com.valbeno.R;
import com.valbeno.healthrecord.bean.MyhealthUserinfoData;
import com.valbeno.util.StringUtils;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * The activity instance is its own click listener for the two buttons, and onClick tells them
 * apart by view id.
 */
public class SelectPicPopupWindow extends Activity implements View.OnClickListener{
	private TextView tvCancel,tvConfirm;
	private LinearLayout popLayout;
	private String pvSelectedValue;//返回给上一个页面的属性：性别，血型，年龄，体重等指标
	private LinearLayout llPickView;
	private WheelVerticalView wheelView;
	private WheelVerticalView wvInt,wvDec;
	private WheelVerticalView wvYear,wvMonth,wvDay;

	private LinearLayout llDecimalWheelView;

	private LinearLayout llDateWheelView;
	private final String TAG = "SelectPicPopupWindow";
	/**
	 * Stays -1 when the intent carries no "pv_type". initPickerView then does nothing, so no area
	 * is set up and confirm returns an empty string.
	 */
	private int pvType = -1;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.select_wheel_view);
		// Drops the decor view's default padding so the layout can reach the window edges.
		getWindow().getDecorView().setPadding(0, 0, 0, 0);
		// Reset before the pickers run, because some cases overwrite it with a saved value and
		// others with their first list item.
		pvSelectedValue = "";
		intViews();
	}
	
	
	private void intViews(){
		pvType = getIntent().getIntExtra("pv_type", -1);
		tvCancel = (TextView) findViewById(R.id.tvCancel);
		tvConfirm = (TextView) findViewById(R.id.tvConfirm);
		tvCancel.setOnClickListener(this);
		tvConfirm.setOnClickListener(this);
		popLayout = (LinearLayout) findViewById(R.id.pop_layout);
		llPickView = (LinearLayout) findViewById(R.id.llPickView);
		initPickerView(pvType);
	}

	/**
	 * Hides all three wheel areas first, then makes only the one matching pvType visible.
	 * List-based cases only fill lstCuntStr inside the switch, and the shared block after it binds
	 * that list. Height, weight and birthday set up their own adapters and leave the list empty,
	 * so that block skips them. The method always returns wheelView, whichever area was shown.
	 */
	private View initPickerView(int pvType){
		List<String> lstCuntStr = new ArrayList<String>();
		// Types of zero or below skip setup entirely, so every area keeps its layout state.
		if(pvType > 0){
			wheelView = (WheelVerticalView) findViewById(R.id.wheelView);
			wheelView.setVisibility(View.GONE);
			llDateWheelView = (LinearLayout) findViewById(R.id.llDateWheelView);
			llDateWheelView.setVisibility(View.GONE);
			llDecimalWheelView = (LinearLayout) findViewById(R.id.llDecimalWheelView);
			llDecimalWheelView.setVisibility(View.GONE);
			lstCuntStr.clear();
			switch (pvType) {
			case PickviewConfig.PV_SEX:
				wheelView.setVisibility(View.VISIBLE);
				lstCuntStr.add(this.getResources().getString(R.string.health_recorid_userinfo_sex_man));
				lstCuntStr.add(this.getResources().getString(R.string.health_recorid_userinfo_sex_female));
				break;
			case PickviewConfig.PV_BIRTHDAY:
				llDateWheelView.setVisibility(View.VISIBLE);
				// The saved birthday is later split on "-" into year, month and day, so it must
				// hold three dash-separated numbers.
				String birthday = MyhealthUserinfoData.getSigleton().getMyhealthUserInfo().getBirthday();
				if(birthday == null || birthday.equals("")){
					birthday = "1980-01-01";
				}
				pvSelectedValue = birthday;
				initDatePickerView(birthday);
				break;
			case PickviewConfig.PV_BLOODTYPE:
				wheelView.setVisibility(View.VISIBLE);
				lstCuntStr.add(this.getResources().getString(R.string.health_recorid_userinfo_blood_a));
				lstCuntStr.add(this.getResources().getString(R.string.health_recorid_userinfo_blood_b));
				lstCuntStr.add(this.getResources().getString(R.string.health_recorid_userinfo_blood_ab));
				lstCuntStr.add(this.getResources().getString(R.string.health_recorid_userinfo_blood_o));
				lstCuntStr.add(this.getResources().getString(R.string.health_recorid_userinfo_blood_n));
				break;
			case PickviewConfig.PV_HEIGHT:
				wheelView.setVisibility(View.VISIBLE);
				// The wheel runs from 100 to 250, so wheel index = value − 100.
				wheelView.setViewAdapter(new NumericWheelAdapter(this, 100, 250));
				String height = MyhealthUserinfoData.getSigleton().getMyhealthUserInfo().getHeight();
				if(height == null || height.equals("")){
					height = "170";
				}
				// The saved text is returned unchanged, decimals included, until the wheel is
				// turned. After that it becomes whole centimetres.
				pvSelectedValue = height;
				int indexHeigth = 0;
				if(StringUtils.isNotEmpty(height)){
					float heightFloat = Float.parseFloat(height);
					// The cast applies before the subtraction. For example, "175.5" gives 175.5,
					// then 175, then index 75.
					indexHeigth = (int) heightFloat - 100;
				}
				// The current item is set before the listener is attached, so positioning the
				// wheel to the saved value does not rewrite pvSelectedValue.
				wheelView.setCurrentItem(indexHeigth);
				wheelView.addChangingListener(new OnWheelChangedListener() {					
					@Override
					public void onChanged(AbstractWheel wheel, int oldValue, int newValue) {
						// Reads the shown text of the current item, not newValue, and reparses it
						// as an int. This drops any padding the adapter adds.
						int iIndex = Integer.parseInt(((NumericWheelAdapter) wheelView.getViewAdapter()).getItemText(wheelView.getCurrentItem()).toString().trim());
						pvSelectedValue = MessageFormat.format("{0}", iIndex);
					}
				});
				break;
			case PickviewConfig.PV_WEIGHT:
				llDecimalWheelView.setVisibility(View.VISIBLE);
				String weight = MyhealthUserinfoData.getSigleton().getMyhealthUserInfo().getWeight();
				if(weight == null || weight.equals("")){
					weight = "70";
				}
				// The weight wheels split this value into an integer part and a two-digit
				// fraction.
				pvSelectedValue = weight;
				initDecimalView(weight);
				break;
			// Each enumerated case from here on only adds display labels. The label text itself is
			// what gets returned, not an index.
			case PickviewConfig.PV_STRESS_ACTIVITY:
				wheelView.setVisibility(View.VISIBLE);
				lstCuntStr.add("非常好");
				lstCuntStr.add("较好");
				lstCuntStr.add("正常");
				lstCuntStr.add("较差");
				lstCuntStr.add("非常差");
				break;
			case PickviewConfig.PV_STRESS_FATIGUE_INDEX:
				wheelView.setVisibility(View.VISIBLE);
				lstCuntStr.add("非常好");
				lstCuntStr.add("较好");
				lstCuntStr.add("正常");
				lstCuntStr.add("较差");
				lstCuntStr.add("非常差");
				break;
			case PickviewConfig.PV_STRESS_VES:
				wheelView.setVisibility(View.VISIBLE);
				lstCuntStr.add("非常好");
				lstCuntStr.add("较好");
				lstCuntStr.add("正常");
				lstCuntStr.add("较差");
				lstCuntStr.add("非常差");
				break;
			case PickviewConfig.PV_STRESS_BANLANCE:
				wheelView.setVisibility(View.VISIBLE);
				lstCuntStr.add("平衡");
				lstCuntStr.add("不平衡");
				lstCuntStr.add("极不平衡");
				break;
			case PickviewConfig.PV_STRESS_BODY_STRESS:
				wheelView.setVisibility(View.VISIBLE);
				lstCuntStr.add("非常高");
				lstCuntStr.add("较高");
				lstCuntStr.add("正常");
				lstCuntStr.add("低");
				break;
			case PickviewConfig.PV_STRESS_SPIRIT_STRESS:
				wheelView.setVisibility(View.VISIBLE);
				lstCuntStr.add("非常高");
				lstCuntStr.add("较高");
				lstCuntStr.add("正常");
				lstCuntStr.add("低");
				break;
			case PickviewConfig.PV_STRESS_COMPRESSIVE_ABILITY:
				wheelView.setVisibility(View.VISIBLE);
				lstCuntStr.add("非常高");
				lstCuntStr.add("较高");
				lstCuntStr.add("正常");
				lstCuntStr.add("低");
				break;
			case PickviewConfig.PV_PULSEWAVE_BLOOD_STAUS:
				wheelView.setVisibility(View.VISIBLE);
				lstCuntStr.add("非常好");
				lstCuntStr.add("良好");
				lstCuntStr.add("开始老化");
				lstCuntStr.add("轻度阻塞");
				lstCuntStr.add("中度阻塞");
				lstCuntStr.add("重度阻塞");
				break;
			case PickviewConfig.PV_PULSEWAVE_STRENGTH:
				wheelView.setVisibility(View.VISIBLE);
				lstCuntStr.add("正常");
				lstCuntStr.add("低于标准值");
				break;
			case PickviewConfig.PV_PULSEWAVE_BLOOD_ELASTIC:
				wheelView.setVisibility(View.VISIBLE);
				lstCuntStr.add("正常");
				lstCuntStr.add("低于标准值");
				break;
			case PickviewConfig.PV_PULSEWAVE_RBV:
				wheelView.setVisibility(View.VISIBLE);
				lstCuntStr.add("正常");
				lstCuntStr.add("低于标准值");
				break;
			case PickviewConfig.PV_BONE_DENSITY_POSITIN:
				wheelView.setVisibility(View.VISIBLE);
				lstCuntStr.add("左");
				lstCuntStr.add("右");
				break;
			case PickviewConfig.PV_C14:
				wheelView.setVisibility(View.VISIBLE);
				lstCuntStr.add("阴性(-)");
				lstCuntStr.add("不确定");
				lstCuntStr.add("阳性(+)");
				lstCuntStr.add("阳性(++)");
				lstCuntStr.add("阳性(3+)");
				lstCuntStr.add("阳性(4+)");
				break;
			// Each label is returned as the selected value, so changing the text changes what the
			// caller receives.
			case PickviewConfig.PV_PROVINCE:
				wheelView.setVisibility(View.VISIBLE);
				lstCuntStr.add("北京市");
				lstCuntStr.add("天津市");
				lstCuntStr.add("河北省");
				lstCuntStr.add("山西省");
				lstCuntStr.add("内蒙古自治区");
				lstCuntStr.add("辽宁省");
				lstCuntStr.add("吉林省");
				lstCuntStr.add("黑龙江省");
				lstCuntStr.add("上海市");
				lstCuntStr.add("江苏省");
				lstCuntStr.add("浙江省");
				lstCuntStr.add("安徽省");
				lstCuntStr.add("福建省");
				lstCuntStr.add("江西省");
				lstCuntStr.add("山东省");
				lstCuntStr.add("河南省");
				lstCuntStr.add("湖北省");
				lstCuntStr.add("湖南省");
				lstCuntStr.add("广东省");
				lstCuntStr.add("广西壮族自治区");
				lstCuntStr.add("海南省");
				lstCuntStr.add("重庆市");
				lstCuntStr.add("四川省");
				lstCuntStr.add("贵州省");
				lstCuntStr.add("云南省");
				lstCuntStr.add("西藏自治区");
				lstCuntStr.add("陕西省");
				lstCuntStr.add("甘肃省");
				lstCuntStr.add("青海省");
				lstCuntStr.add("宁夏回族自治区");
				lstCuntStr.add("新疆维吾尔自治区");
				lstCuntStr.add("台湾省");
				lstCuntStr.add("香港特别行政区");
				lstCuntStr.add("澳门特别行政区");
				break;

			// An unknown type leaves every area hidden and the list empty. Nothing is selectable,
			// and pvSelectedValue stays "".
			default:
				break;
			}
			
			// Only the list-based cases reach this block. The height wheel keeps its numeric
			// adapter because its list is empty.
			if(lstCuntStr.size() > 0){
				String[] itemsSex = lstCuntStr.toArray(new String[lstCuntStr.size()]);
				ArrayWheelAdapter sexAdapter = new ArrayWheelAdapter(this,itemsSex);			
				wheelView.setViewAdapter(sexAdapter);
				// List wheels always start at the first entry, whatever was saved before.
				// pvSelectedValue is set to that entry so that confirming without scrolling
				// returns it.
				wheelView.setCurrentItem(0);
				pvSelectedValue = sexAdapter.getItemText(0).toString();
				wheelView.setCyclic(false);
				wheelView.addChangingListener(new OnWheelChangedListener() {
					@Override
					public void onChanged(AbstractWheel wheel, int oldValue,int newValue) {				
						// Uses the newValue index directly, because the adapter holds the same
						// labels that were added to the list.
						pvSelectedValue = ((ArrayWheelAdapter)wheel.getViewAdapter()).getItemText(newValue).toString();
						
					}
				});	
			}
		}
		
		return wheelView;
	}
	
	/**
	 * Maps a decimal text onto the integer wheel (30–150) and the two-digit fraction wheel
	 * (00–99). For example, "65.5" is formatted as "65.50", which gives index 35 on the integer
	 * wheel and 50 on the fraction wheel. "70" becomes "70.00", which gives index 40 and 0.
	 */
	private void initDecimalView(String data){
		int indexInt = 0;
		int indexDec = 0;
		if(StringUtils.isNotEmpty(data)){
			// Locale.US fixes '.' as the separator, so the split on "\\." below works in any
			// device locale. The pattern "#.00" always produces exactly two fraction digits.
			DecimalFormat df = new DecimalFormat("#.00", new DecimalFormatSymbols(Locale.US));
			double dWeight = Double.parseDouble(data);
			String weight = df.format(dWeight);
			String[] lstWeight = weight.split("\\.");
			int iInt = Integer.parseInt(lstWeight[0]);
			int iDec = 0;
			if(lstWeight.length > 1 && StringUtils.isNotEmpty(lstWeight[0])){
				iDec = Integer.parseInt(lstWeight[1]);
			}
			indexInt = iInt - 30;
			// An index the check rejects falls back to 0, which is 30 on the wheel.
			if(indexInt < 0 || indexInt > 150){
				indexInt = 0;
			}
			indexDec = iDec;
			if(indexDec < 0 || indexDec > 99){
				indexDec = 0;
			}
		}
		
		wvInt = (WheelVerticalView) findViewById(R.id.wvInteger);
		wvDec = (WheelVerticalView) findViewById(R.id.wvDecimal);
		wvInt.setViewAdapter(new NumericWheelAdapter(this, 30, 150));
		wvInt.setCurrentItem(indexInt);
		// This listener is added after setCurrentItem, so the initial positioning does not fire it
		// while wvDec still has no adapter.
		wvInt.addChangingListener(new OnWheelChangedListener() {					
			@Override
			public void onChanged(AbstractWheel wheel, int oldValue, int newValue) {
				int iIntIndex = Integer.parseInt(((NumericWheelAdapter) wvInt.getViewAdapter()).getItemText(wvInt.getCurrentItem()).toString().trim());
				int iDecIndex = Integer.parseInt(((NumericWheelAdapter) wvDec.getViewAdapter()).getItemText(wvDec.getCurrentItem()).toString().trim());
				// Both wheels' listeners build the same "int.dd" string from both wheels' current
				// text, so moving either one yields the full value. For example, 65 and 5 give
				// "65.05".
				pvSelectedValue = MessageFormat.format("{0}.{1}", iIntIndex, String.format("%02d", iDecIndex));
			}
		});
		wvDec.setViewAdapter(new NumericWheelAdapter(this, 0, 99, "%02d"));
		wvDec.setCurrentItem(indexDec);
		wvDec.addChangingListener(new OnWheelChangedListener() {					
			@Override
			public void onChanged(AbstractWheel wheel, int oldValue, int newValue) {
				int iIntIndex = Integer.parseInt(((NumericWheelAdapter) wvInt.getViewAdapter()).getItemText(wvInt.getCurrentItem()).toString().trim());
				int iDecIndex = Integer.parseInt(((NumericWheelAdapter) wvDec.getViewAdapter()).getItemText(wvDec.getCurrentItem()).toString().trim());
				pvSelectedValue = MessageFormat.format("{0}.{1}", iIntIndex, String.format("%02d", iDecIndex));
			}
		});
	}
	
	//根据已保存的日期初始化年、月、日滚轮
	private void initDatePickerView(String data){		
		// curMonth is 0-based, as Calendar.MONTH is. curMonth and curDay start as today and are
		// later reused as the upper bounds of the month and day wheels.
		Calendar calendar = Calendar.getInstance();
		int curYear = calendar.get(Calendar.YEAR);
		int curMonth = calendar.get(Calendar.MONTH);
		int curDay = calendar.get(Calendar.DAY_OF_MONTH);
		int saveYear = 0;
		int saveMonth = 0;
		int saveDay = 0;
		int indexYear = 0;
		int indexMonth = 0;
		int indexDay = 0;
		
		if(StringUtils.isNotEmpty(data)){
			String[] lstStrDay = data.split("-");
			saveYear = Integer.parseInt(lstStrDay[0]);
			saveMonth = Integer.parseInt(lstStrDay[1]);
			saveDay = Integer.parseInt(lstStrDay[2]);
			// The year wheel holds 100 years ending at the current year, so a date saved 30 years
			// ago maps to index 99 − 30 = 69.
			indexYear = 99 - (curYear - saveYear);
			
			indexMonth = saveMonth - 1;
			indexDay = saveDay - 1;
			
			// For an earlier year, all 12 months are offered and the day wheel spans the saved
			// month. In the current year, months stop at the current month. If the saved month
			// lies before the current month, days span the whole saved month. Otherwise the day
			// wheel stops at today.
			if(curYear > saveYear){
				curMonth = 11;//从0开始计数
				curDay = getDateOfMonth(saveYear, saveMonth);
			}else if(curMonth + 1 > saveMonth){
				curDay = getDateOfMonth(saveYear, saveMonth);
			}
		}
		
		wvYear = (WheelVerticalView) findViewById(R.id.wvYear);
		wvMonth = (WheelVerticalView) findViewById(R.id.wvMonth);
		wvDay = (WheelVerticalView) findViewById(R.id.wvDay);	
		// The "%04d" format keeps years zero-padded, and the listeners parse this text back into
		// ints.
		wvYear.setViewAdapter(new NumericWheelAdapter(this, curYear - 99, curYear,"%04d"));
		wvYear.setCurrentItem(indexYear);
		// Reading all three wheels is needed because changing the year may shrink the month or day
		// range. In the current year, months are capped at the current month and an out-of-range
		// month snaps to it. Otherwise the day wheel is rebuilt for the chosen month and the day
		// is clamped. Other years restore all 12 months, and the day is clamped too; for example,
		// day 31 becomes 29 for February of a leap year.
		wvYear.addChangingListener(new OnWheelChangedListener() {					
			@Override
			public void onChanged(AbstractWheel wheel, int oldValue, int newValue) {
				Calendar calendar = Calendar.getInstance();
				int iYear = Integer.parseInt(((NumericWheelAdapter) wvYear.getViewAdapter()).getItemText(wvYear.getCurrentItem()).toString().trim());
				int iMonth = Integer.parseInt(((NumericWheelAdapter) wvMonth.getViewAdapter()).getItemText(wvMonth.getCurrentItem()).toString().trim());
				int iDay = Integer.parseInt(((NumericWheelAdapter) wvDay.getViewAdapter()).getItemText(wvDay.getCurrentItem()).toString().trim());
				if(iYear == calendar.get(Calendar.YEAR)){
					wvMonth.setViewAdapter(new NumericWheelAdapter(SelectPicPopupWindow.this, 1, calendar.get(Calendar.MONTH) + 1,"%02d"));
					if(iMonth > calendar.get(Calendar.MONTH) + 1){
						iMonth = calendar.get(Calendar.MONTH) + 1;
						wvMonth.setCurrentItem(iMonth - 1);
					}else{
						int dayCount = getDateOfMonth(iYear, iMonth);
						wvDay.setViewAdapter(new NumericWheelAdapter(SelectPicPopupWindow.this, 1, dayCount,"%02d"));
						if(iDay > dayCount){
							iDay = dayCount;
						}
						wvDay.setCurrentItem(iDay - 1);
					}
				}else{
					wvMonth.setViewAdapter(new NumericWheelAdapter(SelectPicPopupWindow.this, 1, 12,"%02d"));
					// After the adapter is replaced, the month position is set back explicitly to
					// the month read before.
					wvMonth.setCurrentItem(iMonth - 1);
					int dayCount = getDateOfMonth(iYear, iMonth);
					wvDay.setViewAdapter(new NumericWheelAdapter(SelectPicPopupWindow.this, 1, dayCount, "%02d"));
					if(iDay > dayCount){
						iDay = dayCount;
					}
					wvDay.setCurrentItem(iDay - 1);
				}

				// Produces the same zero-padded "yyyy-MM-dd" shape that initDatePickerView reads
				// back on the next open.
				pvSelectedValue = MessageFormat.format("{0}-{1}-{2}", String.format("%04d", iYear), String.format("%02d", iMonth), String.format("%02d", iDay));
			}
		});
		
		wvMonth.setViewAdapter(new NumericWheelAdapter(this, 1, curMonth + 1,"%02d"));
		wvMonth.setCurrentItem(indexMonth);
		wvMonth.addChangingListener(new OnWheelChangedListener() {					
			@Override
			public void onChanged(AbstractWheel wheel, int oldValue, int newValue) {
				Calendar calendar = Calendar.getInstance();
				int iYear = Integer.parseInt(((NumericWheelAdapter) wvYear.getViewAdapter()).getItemText(wvYear.getCurrentItem()).toString().trim());
				int iMonth = Integer.parseInt(((NumericWheelAdapter) wvMonth.getViewAdapter()).getItemText(wvMonth.getCurrentItem()).toString().trim());
				Log.d(TAG, "wvDay.getCurrentItem():" + wvDay.getCurrentItem());
				Log.d(TAG, "wvDay.getItemsCount():" + wvDay.getViewAdapter().getItemsCount());
				Log.d(TAG, "wvMonth change listener");
				int iDay = Integer.parseInt(((NumericWheelAdapter) wvDay.getViewAdapter()).getItemText(wvDay.getCurrentItem()).toString().trim());
				// In the current year and month, days stop at today's date. Any other month gets
				// its full length, and the chosen day is clamped to the new maximum before being
				// set back.
				if(iYear == calendar.get(Calendar.YEAR) && iMonth == calendar.get(Calendar.MONTH) + 1){
					wvDay.setViewAdapter(new NumericWheelAdapter(SelectPicPopupWindow.this, 1, calendar.get(Calendar.DAY_OF_MONTH),"%02d"));
					if(iDay > calendar.get(Calendar.DAY_OF_MONTH)){
						iDay = calendar.get(Calendar.DAY_OF_MONTH);
					}
				}else{
					int dayCount = getDateOfMonth(iYear, iMonth);
					wvDay.setViewAdapter(new NumericWheelAdapter(SelectPicPopupWindow.this, 1, dayCount,"%02d"));
					if(iDay > dayCount){
						iDay = dayCount;
					}
				}
				wvDay.setCurrentItem(iDay - 1);		
				pvSelectedValue = MessageFormat.format("{0}-{1}-{2}", String.format("%04d", iYear), String.format("%02d", iMonth), String.format("%02d", iDay));
			}
		});
		wvDay.setViewAdapter(new NumericWheelAdapter(this, 1, curDay, "%02d"));
		wvDay.setCurrentItem(indexDay);
		wvDay.addChangingListener(new OnWheelChangedListener() {					
			@Override
			public void onChanged(AbstractWheel wheel, int oldValue, int newValue) {
				Log.d(TAG, "wvDay change listener");
				int iYear = Integer.parseInt(((NumericWheelAdapter) wvYear.getViewAdapter()).getItemText(wvYear.getCurrentItem()).toString().trim());
				int iMonth = Integer.parseInt(((NumericWheelAdapter) wvMonth.getViewAdapter()).getItemText(wvMonth.getCurrentItem()).toString().trim());
				int iDay = Integer.parseInt(((NumericWheelAdapter) wvDay.getViewAdapter()).getItemText(wvDay.getCurrentItem()).toString().trim());
				pvSelectedValue = MessageFormat.format("{0}-{1}-{2}", String.format("%04d", iYear), String.format("%02d", iMonth), String.format("%02d", iDay));
			}
		});	
		// Normalises the initial value from the parsed parts, so "1980-1-1" is returned as
		// "1980-01-01".
		pvSelectedValue = MessageFormat.format("{0}-{1}-{2}", String.format("%04d", saveYear), String.format("%02d", saveMonth), String.format("%02d", saveDay));
	}

	// 根据年和月查询这个月有多少天
	private int getDateOfMonth(int year, int month) {
		// Takes a 1-based month and returns its day count; for example, (1980, 2) gives 29.
		// clear() drops today's fields, so a day such as the 31st is not carried into a shorter
		// month and rolled into the next one.
		Calendar calendar = Calendar.getInstance();
		calendar.clear();
		calendar.set(Calendar.YEAR, year);
		calendar.set(Calendar.MONTH, month - 1);
		return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
	}



	@Override
	public void onClick(View v) {
		// Cancel finishes without calling setResult, so the caller receives the default cancelled
		// result and no value.
		switch (v.getId()) {
		case R.id.tvCancel:
			this.finish();
			break;
		case R.id.tvConfirm:
			Intent data = new Intent();
			data.putExtra("pv_select_value", pvSelectedValue);
			// The result code is pvType, not RESULT_OK, which lets the caller tell which field the
			// returned value belongs to.
			setResult(pvType, data);
			finish();
			break;
		default:
			break;
		}
		
	}

	
		
	/**
	 * Reports every touch that no child view handles as consumed, so the base Activity touch
	 * handling never runs for this window.
	 */
	@Override  
	public boolean onTouchEvent(MotionEvent event) {  
	    return true;  
	}  
}
