/*
 * Static helpers for a meal-plan screen: digit checks, float splitting, age and birth-year
 * conversion, a gallery margin change, and the nutrition evaluation. setPingguData sums each
 * nutrient over the breakfast, lunch and dinner dish lists. It then scores the totals with
 * DishHeathIndex, which calls CalculateDishHeathIndex once per scored nutrient, and stores the
 * result in the YYPCPingguInfoData singleton. The class has no fields, so that singleton is the
 * only state these methods touch.
 */
package com.valbeno.yypc;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Gallery;

import com.valbeno.R;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

public class YYPCUtil {
	
	// 返回小数点后的部分
		static String returnDecimalPart(float num) {
			Float Num = new Float(num);
			String numStr = Num.toString();
			int pointPos = numStr.indexOf(".");
			return numStr.substring(pointPos + 1);
		}
		
		// 返回整数部分（直接截断）
		static int returnIntegralPart(float num) {
			return (int) num;
		}
		
		/**
		 * True only for a non-empty all-digit string with at least one non-zero digit: "12" and
		 * "007" pass, "0", "" and "-5" fail.
		 */
		static boolean checkNumber(String str) {
			Pattern pattern = Pattern.compile("^\\d*[1-9]\\d*$");
			return pattern.matcher(str).matches();
		}
		
		/**
		 * Each dish holds its nutrient amounts as strings, scaled by mFenliang/100, so a dish with
		 * mReliang "200" and mFenliang "150" adds 300. Breakfast calories go to reliang, lunch
		 * calories to RNIR and dinner calories to RNID, while the other nutrients collect across
		 * all three meals. Any parse or null failure is caught and printed and gives false with
		 * nothing stored; true means the singleton now holds the new YYPCPgInfo.
		 */
		static boolean setPingguData(String planid, List<YYPCDishInfo> breakfastPlan,
				List<YYPCDishInfo> lunchPlan, List<YYPCDishInfo> dinnerPlan) {
			float reliang = 0.0f;
			float danbaizhi = 0.0f;
			float zhifang = 0.0f;
			float tanshui = 0.0f;
			float ca = 0.0f;
			float k = 0.0f;
			float na = 0.0f;
			float fe = 0.0f;
			float zn = 0.0f;
			float RNIR = 0.0f;
			float RNID = 0.0f;
			try {
				// 早餐的营养素计算
				for (int i = 0; i < breakfastPlan.size(); i++) {
					reliang = reliang
							+ Float.valueOf(breakfastPlan.get(i).mReliang)
							* (Float.valueOf(breakfastPlan.get(i).mFenliang) / 100f);
					danbaizhi = danbaizhi
							+ Float.valueOf(breakfastPlan.get(i).mDanbaizhi)
							* (Float.valueOf(breakfastPlan.get(i).mFenliang) / 100f);
					zhifang = zhifang
							+ Float.valueOf(breakfastPlan.get(i).mZhifang)
							* (Float.valueOf(breakfastPlan.get(i).mFenliang) / 100f);
					tanshui = tanshui
							+ Float.valueOf(breakfastPlan.get(i).mTanshui)
							* (Float.valueOf(breakfastPlan.get(i).mFenliang) / 100f);
					ca = ca + Float.valueOf(breakfastPlan.get(i).mCa)
							* (Float.valueOf(breakfastPlan.get(i).mFenliang) / 100f);
					k = k + Float.valueOf(breakfastPlan.get(i).mK)
							* (Float.valueOf(breakfastPlan.get(i).mFenliang) / 100f);
					na = na + Float.valueOf(breakfastPlan.get(i).mNa)
							* (Float.valueOf(breakfastPlan.get(i).mFenliang) / 100f);
					fe = fe + Float.valueOf(breakfastPlan.get(i).mFe)
							* (Float.valueOf(breakfastPlan.get(i).mFenliang) / 100f);
					zn = zn + Float.valueOf(breakfastPlan.get(i).mZn)
							* (Float.valueOf(breakfastPlan.get(i).mFenliang) / 100f);
				}

				// 午餐的营养素计算
				for (int i = 0; i < lunchPlan.size(); i++) {
					RNIR = RNIR + Float.valueOf(lunchPlan.get(i).mReliang)
							* (Float.valueOf(lunchPlan.get(i).mFenliang) / 100f);
					danbaizhi = danbaizhi
							+ Float.valueOf(lunchPlan.get(i).mDanbaizhi)
							* (Float.valueOf(lunchPlan.get(i).mFenliang) / 100f);
					zhifang = zhifang
							+ Float.valueOf(lunchPlan.get(i).mZhifang)
							* (Float.valueOf(lunchPlan.get(i).mFenliang) / 100f);
					tanshui = tanshui
							+ Float.valueOf(lunchPlan.get(i).mTanshui)
							* (Float.valueOf(lunchPlan.get(i).mFenliang) / 100f);
					ca = ca + Float.valueOf(lunchPlan.get(i).mCa)
							* (Float.valueOf(lunchPlan.get(i).mFenliang) / 100f);
					k = k + Float.valueOf(lunchPlan.get(i).mK)
							* (Float.valueOf(lunchPlan.get(i).mFenliang) / 100f);
					na = na + Float.valueOf(lunchPlan.get(i).mNa)
							* (Float.valueOf(lunchPlan.get(i).mFenliang) / 100f);
					fe = fe + Float.valueOf(lunchPlan.get(i).mFe)
							* (Float.valueOf(lunchPlan.get(i).mFenliang) / 100f);
					zn = zn + Float.valueOf(lunchPlan.get(i).mZn)
							* (Float.valueOf(lunchPlan.get(i).mFenliang) / 100f);
				}

				// 晚餐的营养素计算
				for (int i = 0; i < dinnerPlan.size(); i++) {
					RNID = RNID + Float.valueOf(dinnerPlan.get(i).mReliang)
							* (Float.valueOf(dinnerPlan.get(i).mFenliang) / 100f);
					danbaizhi = danbaizhi
							+ Float.valueOf(dinnerPlan.get(i).mDanbaizhi)
							* (Float.valueOf(dinnerPlan.get(i).mFenliang) / 100f);
					zhifang = zhifang
							+ Float.valueOf(dinnerPlan.get(i).mZhifang)
							* (Float.valueOf(dinnerPlan.get(i).mFenliang) / 100f);
					tanshui = tanshui
							+ Float.valueOf(dinnerPlan.get(i).mTanshui)
							* (Float.valueOf(dinnerPlan.get(i).mFenliang) / 100f);
					ca = ca + Float.valueOf(dinnerPlan.get(i).mCa)
							* (Float.valueOf(dinnerPlan.get(i).mFenliang) / 100f);
					k = k + Float.valueOf(dinnerPlan.get(i).mK)
							* (Float.valueOf(dinnerPlan.get(i).mFenliang) / 100f);
					na = na + Float.valueOf(dinnerPlan.get(i).mNa)
							* (Float.valueOf(dinnerPlan.get(i).mFenliang) / 100f);
					fe = fe + Float.valueOf(dinnerPlan.get(i).mFe)
							* (Float.valueOf(dinnerPlan.get(i).mFenliang) / 100f);
					zn = zn + Float.valueOf(dinnerPlan.get(i).mZn)
							* (Float.valueOf(dinnerPlan.get(i).mFenliang) / 100f);
				}

				// The day's calories are truncated to an int, and the meal shares below divide by
				// this truncated total rather than by the exact sum.
				int mReliang = returnIntegralPart(reliang + RNIR + RNID);
				float reliangf = mReliang;

				// Calories go in as the truncated total; protein, fat and carbohydrate go in
				// unrounded.
				float heathIndecator = DishHeathIndex(
						reliangf, danbaizhi, zhifang, tanshui);

				// 三餐热量占比，先保留两位小数再转为百分比
				DecimalFormat ratioFormat = new DecimalFormat("##0.00", new DecimalFormatSymbols(Locale.US));
				DecimalFormat percentFormat = new DecimalFormat("##0");
				String zaocan = percentFormat.format(Float.valueOf(
						ratioFormat.format(reliang / reliangf)).floatValue() * 100f) + "%";
				String wucan = percentFormat.format(Float.valueOf(
						ratioFormat.format(RNIR / reliangf)).floatValue() * 100f) + "%";
				String wancan = percentFormat.format(Float.valueOf(
						ratioFormat.format(RNID / reliangf)).floatValue() * 100f) + "%";
				// When the total is 0 a share is 0/0; a share that comes out as "NaN%" is shown as
				// "0%" here and in the two checks below.
				if (zaocan.equals("NaN%"))
					zaocan = "0%";
				if (wucan.equals("NaN%"))
					wucan = "0%";
				if (wancan.equals("NaN%"))
					wancan = "0%";

				// The macronutrients and minerals go in as plain String.valueOf text, so they keep
				// all their float digits, e.g. "12.5".
				YYPCPgInfo pgInfo = new YYPCPgInfo(heathIndecator, planid,
						String.valueOf(mReliang), zaocan, wucan, wancan,
						String.valueOf(danbaizhi), String.valueOf(tanshui),
						String.valueOf(zhifang), String.valueOf(ca),
						String.valueOf(k), String.valueOf(na),
						String.valueOf(fe), String.valueOf(zn), "");
				// Replaces whatever evaluation the singleton held before.
				YYPCPingguInfoData.getSigleton().setPingguInfo(pgInfo);
				return true;
			} catch (Exception e) {
				e.printStackTrace();
				return false;
			}
		}
		
		/**
		 * Scores four nutrients against fixed reference levels and returns the highest of the four
		 * scores, so the result is always one of 3.0, 3.5, 4.0, 4.5 or 5.0. Example: 1800, 60, 50
		 * and 250 give d values near 0.94, 0.93, 0.96 and 0.96, each scoring 4.5, so the day rates
		 * 4.5.
		 */
		static float DishHeathIndex(float reliang, float danbaizhi,
				float zhifang, float tanshui) {

			float result = 0.0f;
			List<Float> arrayList = new ArrayList<Float>();
			float p1 = CalculateDishHeathIndex(reliang, 100.0f);
			float p2 = CalculateDishHeathIndex(danbaizhi, 4.5f);
			float p3 = CalculateDishHeathIndex(zhifang, 2.0f);
			float p4 = CalculateDishHeathIndex(tanshui, 9.0f);

			arrayList.add(p1);
			arrayList.add(p2);
			arrayList.add(p3);
			arrayList.add(p4);

			float[] listvalues = new float[arrayList.size()];
			for (int i = 0; i < listvalues.length; i++) {
				listvalues[i] = arrayList.get(i);
			}
			// The ascending sort puts the largest score at index 3, which holds because the list
			// has exactly four entries.
			Arrays.sort(listvalues);
			result = listvalues[3];
			return result;
		}

		/**
		 * d is the gap to level divided by the input, not by level; e.g. rni 60 and level 4.5 give
		 * d 0.925 and a score of 4.5. An input of 0 makes d infinite or NaN, and both fall through
		 * to the last branch, 3.0.
		 */
		static float CalculateDishHeathIndex(float rni, float level) {
			float result = 0.0f;
			float d;
			d = Math.abs(rni - level) / rni;
			if (d < 0.5) {
				result = 5.0f;
			} else if (d >= 0.5 && d < 1) {
				result = 4.5f;
			} else if (d >= 1 && d < 2) {
				result = 4.0f;
			} else if (d >= 2 && d < 5) {
				result = 3.5f;
			} else {
				result = 3.0f;
			}
			return result;
		}
		
		
		// 得到我的年龄
		static String getMyAge(String birthday) {
			int age = 0;
			if(!birthday.equals("")) {
				Calendar a = Calendar.getInstance(); 
				age = Integer.valueOf(a.get(Calendar.YEAR))
				- Integer.valueOf(birthday.substring(0, 4)) + 1;
				return String.valueOf(age);
			}
			else 
				return "";
		}
		
		/**
		 * Inverse of getMyAge: age 31 with current year Y gives "(Y-30)-01-01", which getMyAge
		 * turns back into "31". The month and day are always January 1st.
		 */
		static String getMyBirthday(int age) {
			Calendar a = Calendar.getInstance(); 
			int getAge = Integer.valueOf(a.get(Calendar.YEAR)) - age + 1;
			return String.valueOf(getAge) + "-01-01";
		}
		
		/**
		 * 左对齐
		 * @param layout
		 */
	    static void alignGalleryToLeft(Context context, View view, Gallery layout, int spacing) {


	        int widthScreen = view.getWidth();

	        int inWidth = context.getResources().getDimensionPixelSize(R.dimen.yypc_gallery_item_width);
	        int outWidth = context.getResources().getDimensionPixelSize(R.dimen.yypc_gallery_spacing);
	        if (widthScreen <= inWidth) {
	        	int halfScreen = widthScreen / 2;
	        	int halfItem = inWidth / 2;
	        }

	        // Sets the gallery's left margin to 0 and keeps its top, right and bottom margins by
	        // editing its existing MarginLayoutParams. The cast needs a parent whose layout params
	        // support margins.
	        ViewGroup.MarginLayoutParams ml = (ViewGroup.MarginLayoutParams) layout.getLayoutParams();
	        ml.setMargins(0, ml.topMargin, ml.rightMargin, ml.bottomMargin);
	    }
}
