/*
 * Static helpers for a weather app. They keep the chosen city name and a "city table created" flag
 * in the "setting_city" SharedPreferences file, format dates and day/night labels, and sign and
 * build weather API request URLs. They also fill a CityDbService with city-name/area-code pairs,
 * fetch a forecast into a WeatherInfo, and pick a weather icon. getCityNameBySPF returns an empty
 * string until setCityNameBySPF has stored a name, and getCityDbIsCreated stays false until
 * setCityDB runs. getFullAddress relies on computeSignature. getWeatherIconResId compares its
 * second argument with the night label that getDayOrNight produces.
 */
package com.valbeno.weather;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.security.GeneralSecurityException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONObject;
import org.kobjects.base64.Base64;

import com.valbeno.R;

public class Utils {

	/**
	 * Public shared formatter giving year-month-day with a zero-padded month and day; getDateAfter
	 * uses it to render the shifted date.
	 */
	public static SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

	/**
	 * The address already ends in "?", so getFullAddress appends "areaid=..." directly with no
	 * separator of its own.
	 */
	public static String weatherAPIAddress = "http://webapi.weather.com.cn/data/?";
	/**
	 * These are mutable public statics that getFullAddress reads on every call, so assigning them
	 * at runtime changes every URL built afterwards.
	 */
	public static String APPID = "YOUR_APP_ID";
	public static String PRIVATE_Key = "YOUR_PRIVATE_KEY";
	public static String AVAILABLE_APPID = "YOUR_APP_ID_PREFIX";

	/**
	 * "HH" is the 24-hour hour of day, 00 to 23, which getDayOrNight parses back to an int; it
	 * uses the default time zone.
	 */
	static SimpleDateFormat sdf_hour = new SimpleDateFormat("HH");

	/**
	 * The name goes under key "city_name". commit() writes synchronously and blocks the caller
	 * until the store finishes; its boolean result is ignored.
	 */
	public static void setCityNameBySPF(Context context, String city_name) {
		SharedPreferences sp = context.getSharedPreferences("setting_city",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString("city_name", city_name);
		editor.commit();

	}

	// HMAC-SHA1 of the message, Base64 encoded
	public static String computeSignature(String message, String key)
			throws GeneralSecurityException, UnsupportedEncodingException {
		// getBytes() with no charset uses the platform default encoding, which is UTF-8 on
		// Android; key and message must encode the same way the server expects or the signature
		// will not match.
		byte[] keyBytes = key.getBytes();
		SecretKeySpec signingKey = new SecretKeySpec(keyBytes, "HmacSHA1");

		// A new Mac is made on every call, and init must run before doFinal, otherwise doFinal
		// throws IllegalStateException.
		Mac mac = Mac.getInstance("HmacSHA1");
		mac.init(signingKey);

		byte[] messageBytes = message.getBytes();
		byte[] signatureBytes = mac.doFinal(messageBytes);
		// An HMAC-SHA1 digest is 20 bytes, so its Base64 form is 28 characters, ending in one "="
		// pad. trim strips any surrounding whitespace, such as a line break the encoder adds.
		return new String(Base64.encode(signatureBytes))
				.trim();
	}

	/**
	 * Returns "" when no name has been saved yet, so callers see an empty string rather than null
	 * for "unset".
	 */
	public static String getCityNameBySPF(Context context) {
		SharedPreferences sp = context.getSharedPreferences("setting_city",
				Context.MODE_PRIVATE);
		return sp.getString("city_name", "");

	}

	/**
	 * Only ever writes true; nothing in this class sets the flag back to false.
	 */
	public static void setCityDB(Context context) {
		SharedPreferences sp = context.getSharedPreferences("setting_city",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putBoolean("city_create", true);
		editor.commit();
	}

	/**
	 * Reads false until setCityDB has run once for this app's preferences.
	 */
	public static boolean getCityDbIsCreated(Context context) {
		SharedPreferences sp = context.getSharedPreferences("setting_city",
				Context.MODE_PRIVATE);
		return sp.getBoolean("city_create", false);
	}

	/**
	 * DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), so subtracting 1 indexes the Sunday-first
	 * array 0..6. For example, a Wednesday gives 4 - 1 = 3, the fourth name.
	 */
	public static String getWeekOfDate(Date dt) {
		String[] weekDays = { "星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六" };
		Calendar cal = Calendar.getInstance();
		cal.setTime(dt);

		int w = cal.get(Calendar.DAY_OF_WEEK) - 1;

		return weekDays[w];
	}

	/**
	 * Shifts by setting DATE beyond the month's range, and the lenient Calendar rolls over. For
	 * example, day 30 plus 3 in a 31-day month is 33, which becomes day 2 of the next month. A
	 * negative day moves backwards, and the time of day is kept from d.
	 */
	public static Date getDateAfter(Date d, int day) {
		Calendar now = Calendar.getInstance();
		now.setTime(d);
		now.set(Calendar.DATE, now.get(Calendar.DATE) + day);
		String dateStr = sdf.format(now.getTime());
		System.out.println(dateStr);

		return now.getTime();
	}

	/**
	 * The hour comes from dt via sdf_hour, in the default time zone, and decides the label; the
	 * system clock setting only changes what gets logged.
	 */
	public static String getDayOrNight(Context context, Date dt) {
		int hour = Integer.valueOf(sdf_hour.format(dt));

		Log.i("Health", "hour :" + hour);
		// Reads the user's 12/24-hour clock preference, which is null when no value has been
		// stored.
		String timeFormat = android.provider.Settings.System.getString(
				context.getContentResolver(), Settings.System.TIME_12_24);

		String DayOrNight = "";
		// Every branch applies the same rule: hours 8 through 20 inclusive give the day label and
		// all others give night. So 20:59 (hour 20) is day, and 21:00 (hour 21) is night.
		if (timeFormat != null && timeFormat.equals("24")) {
			Log.i("Debug", "24小时制");
			DayOrNight = (hour >= 8 && hour <= 20) ? "白天" : "晚上";
		} else if (timeFormat != null) {
			String time = "";
			// The AM/PM check reads the current clock, not dt, and only decides the text that is
			// logged.
			Calendar c = Calendar.getInstance();
			if (c.get(Calendar.AM_PM) == Calendar.AM) {
				time = "AM";
				DayOrNight = (hour >= 8 && hour <= 20) ? "白天" : "晚上";
			} else {
				time = "PM";
				DayOrNight = (hour >= 8 && hour <= 20) ? "白天" : "晚上";
			}
			Log.i("Debug", "12小时制现在是：" + time);
		} else {
			DayOrNight = (hour >= 8 && hour <= 20) ? "白天" : "晚上";
		}

		return DayOrNight;
	}

	/**
	 * Every "~" is replaced, so a range like "5~12" becomes "5", "~" and "12" on three lines; a
	 * null temp throws NullPointerException.
	 */
	public static String convertTemp(String temp) {
		return temp.replace("~", "\n~\n");
	}

	/**
	 * Calendar.MONTH is 0-based, hence the +1. No field is zero-padded, so a March 5th reads as
	 * "YYYY/3/5" while a December 25th reads as "YYYY/12/25".
	 */
	public static String getDateCurrent() {

		Calendar cal = Calendar.getInstance();
		String year = String.valueOf(cal.get(Calendar.YEAR));
		String month = String.valueOf(cal.get(Calendar.MONTH) + 1);
		String day = String.valueOf(cal.get(Calendar.DATE));

		StringBuffer buffer = new StringBuffer();
		buffer.append(year + "/" + month + "/" + day);
		return buffer.toString();

	}

	// The request URL is signed with the full app id, but sent with the short one
	public static String getFullAddress(String area, String type, String date)
			throws UnsupportedEncodingException, GeneralSecurityException {
		// The signature is computed over this exact string, carrying APPID, and must be built
		// before the sent address, which swaps in AVAILABLE_APPID and adds the key.
		String url = Utils.weatherAPIAddress + "areaid=" + area + "&type="
				+ type + "&date=" + date + "&appid=" + APPID;
		// The Base64 signature can contain "+", "/" and "=", which URLEncoder turns into %2B, %2F
		// and %3D. Without that step a "+" would arrive as a space and the signature would no
		// longer match.
		String key = Utils.computeSignature(url, PRIVATE_Key);

		// The key is URL-encoded before it is appended to the address.
		String address = Utils.weatherAPIAddress + "areaid=" + area + "&type="
				+ type + "&date=" + date + "&appid=" + AVAILABLE_APPID + "&key="
				+ URLEncoder.encode(key, "UTF-8");

		return address;
	}

	/**
	 * Joins year, month, day, hour and minute with no separators or padding, so the length varies.
	 * Month 3, day 5, hour 9, minute 7 give the year plus "3597", while month 12, day 25, hour 23,
	 * minute 45 give the year plus "12252345".
	 */
	public static String getDate() {
		Calendar cal = Calendar.getInstance();
		String year = String.valueOf(cal.get(Calendar.YEAR));
		String month = String.valueOf(cal.get(Calendar.MONTH) + 1);
		String day = String.valueOf(cal.get(Calendar.DATE));
		String hour = String.valueOf(cal.get(Calendar.HOUR_OF_DAY));
		String minite = String.valueOf(cal.get(Calendar.MINUTE));
		StringBuffer buffer = new StringBuffer();
		buffer.append(year + month + day + hour + minite);
		return buffer.toString();

	}

	/**
	 * Adds a fixed list of city-name/area-code pairs, grouped by province under the comment
	 * headings, in the order written. Nothing here checks for existing rows, so each call adds the
	 * whole list again; setCityDB and getCityDbIsCreated hold the flag that can record a completed
	 * run.
	 */
	public static void initCity(CityDbService db) {
		// 直辖市
		db.addItem("北京", "101010100");
		db.addItem("上海", "101020100");
		db.addItem("天津", "101030100");
		db.addItem("重庆", "101040100");

		// 特别行政区
		db.addItem("香港", "101320101");
		db.addItem("澳门", "101330101");

		// 黑龙江
		db.addItem("哈尔滨", "101050101");
		db.addItem("齐齐哈尔", "101050201");
		db.addItem("牡丹江", "101050301");
		db.addItem("大庆", "101050901");
		db.addItem("伊春", "101050801");
		db.addItem("双鸭山 ", "101051301");
		db.addItem("鹤岗", "101051201");
		db.addItem("鸡西", "101051101");
		db.addItem("佳木斯", "101050401");
		db.addItem("七台河", "101051002");
		db.addItem("黑河", "101050601");
		db.addItem("绥化", "101050501");
		db.addItem("大兴安岭", "101050701");
		// 吉林
		db.addItem("长春", "101060101");
		db.addItem("延吉", "101060301");
		db.addItem("吉林", "101060201");
		db.addItem("白山", "101060901");
		db.addItem("白城", "101060601");
		db.addItem("四平", "101060401");
		db.addItem("松原", "101060801");
		db.addItem("辽源", "101060701");
		db.addItem("大安", "101060603");
		db.addItem("通化", "101060501");
		// 辽宁
		db.addItem("沈阳", "101070101");
		db.addItem("大连", "101070201");
		db.addItem("葫芦岛", "101071401");
		db.addItem("盘锦", "101071301");
		db.addItem("本溪", "101070501");
		db.addItem("抚顺", "101070401");
		db.addItem("铁岭", "101071101");
		db.addItem("辽阳", "101071001");
		db.addItem("营口", "101070801");
		db.addItem("阜新", "101070901");
		db.addItem("朝阳", "101071201");
		db.addItem("锦州", "101070701");
		db.addItem("丹东", "101070601");
		db.addItem("鞍山", "101070301");
		// 内蒙古
		db.addItem("呼和浩特", "101080101");
		db.addItem("呼伦贝尔", "101081000");
		db.addItem("锡林浩特", "101080901");
		db.addItem("包头", "101080201");
		db.addItem("赤峰", "101080601");
		db.addItem("海拉尔", "101081001");
		db.addItem("乌海", "101080301");
		db.addItem("鄂尔多斯", "101080701");
		db.addItem("通辽", "101080501");
		// 河北
		db.addItem("石家庄", "101090101");
		db.addItem("唐山", "101090501");
		db.addItem("张家口", "101090301");
		db.addItem("廊坊", "101090601");
		db.addItem("邢台", "101090901");
		db.addItem("邯郸", "101091001");
		db.addItem("沧州", "101090701");
		db.addItem("衡水", "101090801");
		db.addItem("承德", "101090402");
		db.addItem("保定", "101090201");
		db.addItem("秦皇岛", "101091101");
		// 河南
		db.addItem("郑州", "101180101");
		db.addItem("开封", "101180801");
		db.addItem("洛阳", "101180901");
		db.addItem("平顶山", "101180501");
		db.addItem("焦作", "101181101");
		db.addItem("鹤壁", "101181201");
		db.addItem("新乡", "101180301");
		db.addItem("安阳", "101180201");
		db.addItem("濮阳", "101181301");
		db.addItem("许昌", "101180401");
		db.addItem("漯河", "101181501");
		db.addItem("三门峡", "101181701");
		db.addItem("南阳", "101180701");
		db.addItem("商丘", "101181001");
		db.addItem("信阳", "101180601");
		db.addItem("周口", "101181401");
		db.addItem("驻马店", "101181601");
		// 山东
		db.addItem("济南", "101120101");
		db.addItem("青岛", "101120201");
		db.addItem("淄博", "101120301");
		db.addItem("威海", "101121301");
		db.addItem("曲阜", "101120710");
		db.addItem("临沂", "101120901");
		db.addItem("烟台", "101120501");
		db.addItem("枣庄", "101121401");
		db.addItem("聊城", "101121701");
		db.addItem("济宁", "101120701");
		db.addItem("菏泽", "101121001");
		db.addItem("泰安", "101120801");
		db.addItem("日照", "101121501");
		db.addItem("东营", "101121201");
		db.addItem("德州", "101120401");
		db.addItem("滨州", "101121101");
		db.addItem("莱芜", "101121601");
		db.addItem("潍坊", "101120601");
		// 山西
		db.addItem("太原", "101100101");
		db.addItem("阳泉", "101100301");
		db.addItem("晋城", "101100601");
		db.addItem("晋中", "101100401");
		db.addItem("临汾", "101100701");
		db.addItem("运城", "101100801");
		db.addItem("长治", "101100501");
		db.addItem("朔州", "101100901");
		db.addItem("忻州", "101101001");
		db.addItem("大同", "101100201");
		db.addItem("吕梁", "101101100");
		// 江苏
		db.addItem("南京", "101190101");
		db.addItem("苏州", "101190401");
		db.addItem("昆山", "101190404");
		db.addItem("南通", "101190501");
		db.addItem("太仓", "101190408");
		db.addItem("吴县", "101190406");
		db.addItem("徐州", "101190801");
		db.addItem("宜兴", "101190203");
		db.addItem("镇江", "101190301");
		db.addItem("淮安", "101190901");
		db.addItem("常熟", "101190402");
		db.addItem("盐城", "101190701");
		db.addItem("泰州", "101191201");
		db.addItem("无锡", "101190201");
		db.addItem("连云港", "101191001");
		db.addItem("扬州", "101190601");
		db.addItem("常州", "101191101");
		db.addItem("宿迁", "101191301");
		// 安徽
		db.addItem("合肥", "101220101");
		db.addItem("巢湖", "101221601");
		db.addItem("蚌埠", "101220201");
		db.addItem("安庆", "101220601");
		db.addItem("六安", "101221501");
		db.addItem("滁州", "101221101");
		db.addItem("马鞍山", "101220501");
		db.addItem("阜阳", "101220801");
		db.addItem("宣城", "101221401");
		db.addItem("铜陵", "101221301");
		db.addItem("淮北", "101221201");
		db.addItem("芜湖", "101220301");
		db.addItem("亳州 ", "101220901");
		db.addItem("宿州", "101220701");
		db.addItem("淮南", "101220401");
		db.addItem("池州", "101221701");
		// 陕西
		db.addItem("西安", "101110101");
		db.addItem("韩城", "101110510");
		db.addItem("安康", "101110701");
		db.addItem("汉中", "101110801");
		db.addItem("宝鸡", "101110901");
		db.addItem("咸阳", "101110200");
		db.addItem("榆林", "101110401");
		db.addItem("渭南", "101110501");
		db.addItem("商洛", "101110601");
		db.addItem("铜川", "101111001");
		db.addItem("延安", "101110300");
		// 宁夏
		db.addItem("银川", "101170101");
		db.addItem("固原", "101170401");
		db.addItem("中卫", "101170501");
		db.addItem("石嘴山", "101170201");
		db.addItem("吴忠", "101170301");
		// 甘肃
		db.addItem("兰州", "101160101");
		db.addItem("白银", "101161301");
		db.addItem("庆阳", "101160401");
		db.addItem("酒泉", "101160801");
		db.addItem("天水", "101160901");
		db.addItem("武威", "101160501");
		db.addItem("张掖", "101160701");
		db.addItem("甘南", "101050204");
		db.addItem("临夏", "101161101");
		db.addItem("平凉", "101160301");
		db.addItem("定西", "101160201");
		db.addItem("金昌", "101160601");
		// 青海
		db.addItem("西宁", "101150101");
		db.addItem("海北", "101150801");
		db.addItem("海西", "101150701");
		db.addItem("黄南", "101150301");
		db.addItem("果洛", "101150501");
		db.addItem("玉树", "101150601");
		db.addItem("海东", "101150201");
		db.addItem("海南", "101150401");
		// 湖北
		db.addItem("武汉", "101200101");
		db.addItem("宜昌", "101200901");
		db.addItem("黄冈", "101200501");
		db.addItem("恩施", "101201001");
		db.addItem("荆州", "101200801");
		db.addItem("神农架", "101201201");
		db.addItem("十堰", "101201101");
		db.addItem("咸宁", "101200701");
		db.addItem("襄阳", "101200202");
		db.addItem("孝感", "101200401");
		db.addItem("随州", "101201301");
		db.addItem("黄石", "101200601");
		db.addItem("荆门", "101201401");
		db.addItem("鄂州", "101200301");
		// 湖南
		db.addItem("长沙", "101250101");
		db.addItem("邵阳", "101250901");
		db.addItem("常德", "101250601");
		db.addItem("郴州", "101250501");
		db.addItem("吉首", "101251501");
		db.addItem("株洲", "101250301");
		db.addItem("娄底", "101250801");
		db.addItem("湘潭", "101250201");
		db.addItem("益阳", "101250700");
		db.addItem("永州", "101251401");
		db.addItem("岳阳", "101251001");
		db.addItem("衡阳", "101250401");
		db.addItem("怀化", "101251201");
		db.addItem("韶山", "101250202");
		db.addItem("张家界", "101251101");
		// 浙江
		db.addItem("杭州", "101210101");
		db.addItem("湖州", "101210201");
		db.addItem("金华", "101210901");
		db.addItem("宁波", "101210401");
		db.addItem("丽水", "101210801");
		db.addItem("绍兴", "101210501");
		db.addItem("衢州", "101211001");
		db.addItem("嘉兴", "101210301");
		db.addItem("台州", "101210601");
		db.addItem("舟山", "101211101");
		db.addItem("温州", "101210701");
		// 江西
		db.addItem("南昌", "101240101");
		db.addItem("萍乡", "101240901");
		db.addItem("九江", "101240201");
		db.addItem("上饶", "101240301");
		db.addItem("抚州", "101240401");
		db.addItem("吉安", "101240601");
		db.addItem("鹰潭", "101241101");
		db.addItem("宜春", "101240501");
		db.addItem("新余", "101241001");
		db.addItem("景德镇", "101240801");
		db.addItem("赣州", "101240701");
		// 福建
		db.addItem("福州", "101230101");
		db.addItem("厦门", "101230201");
		db.addItem("龙岩", "101230701");
		db.addItem("南平", "101230901");
		db.addItem("宁德", "101230301");
		db.addItem("莆田", "101230401");
		db.addItem("泉州", "101230501");
		db.addItem("三明", "101230801");
		db.addItem("漳州", "101230601");

		// 贵州
		db.addItem("贵阳", "101260101");
		db.addItem("安顺", "101260301");
		db.addItem("赤水", "101260208");
		db.addItem("遵义", "101260201");
		db.addItem("铜仁", "101260601");
		db.addItem("六盘水", "101260801");
		db.addItem("毕节", "101260701");
		db.addItem("凯里", "101260501");
		db.addItem("都匀", "101260401");
		// 四川
		db.addItem("成都", "101270101");
		db.addItem("泸州", "101271001");
		db.addItem("内江", "101271201");
		db.addItem("凉山", "101271601");
		db.addItem("阿坝", "101271901");
		db.addItem("巴中", "101270901");
		db.addItem("广元", "101272101");
		db.addItem("乐山", "101271401");
		db.addItem("绵阳", "101270401");
		db.addItem("德阳", "101272001");
		db.addItem("攀枝花", "101270201");
		db.addItem("雅安", "101271701");
		db.addItem("宜宾", "101271101");
		db.addItem("自贡", "101270301");
		db.addItem("达州", "101270601");
		db.addItem("资阳", "101271301");
		db.addItem("广安", "101270801");
		db.addItem("遂宁", "101270701");
		db.addItem("眉山", "101271501");
		db.addItem("南充", "101270501");
		// 广东
		db.addItem("广州", "101280101");
		db.addItem("深圳", "101280601");
		db.addItem("潮州", "101281501");
		db.addItem("韶关", "101280201");
		db.addItem("湛江", "101281001");
		db.addItem("惠州", "101280301");
		db.addItem("清远", "101281301");
		db.addItem("东莞", "101281601");
		db.addItem("江门", "101281101");
		db.addItem("茂名", "101282001");
		db.addItem("肇庆", "101280901");
		db.addItem("汕尾", "101282101");
		db.addItem("河源", "101281201");
		db.addItem("揭阳", "101281901");
		db.addItem("梅州", "101280401");
		db.addItem("中山", "101281701");
		db.addItem("德庆", "101280905");
		db.addItem("阳江", "101281801");
		db.addItem("云浮", "101281401");
		db.addItem("珠海", "101280701");
		db.addItem("汕头", "101280501");
		db.addItem("佛山", "101280800");
		// 广西
		db.addItem("南宁", "101300101");
		db.addItem("桂林", "101300501");
		db.addItem("阳朔", "101300510");
		db.addItem("柳州", "101300301");
		db.addItem("梧州", "101300601");
		db.addItem("玉林", "101300901");
		db.addItem("桂平", "101300802");
		db.addItem("贺州", "101300701");
		db.addItem("钦州", "101301101");
		db.addItem("贵港", "101300801");
		db.addItem("防城港", "101301401");
		db.addItem("百色", "101301001");
		db.addItem("北海", "101301301");
		db.addItem("河池", "101301201");
		db.addItem("来宾", "101300401");
		db.addItem("崇左", "101300201");
		// 云南
		db.addItem("昆明", "101290101");
		db.addItem("保山", "101290501");
		db.addItem("楚雄", "101290801");
		db.addItem("德宏", "101291501");
		db.addItem("红河", "101290301");
		db.addItem("临沧", "101291101");
		db.addItem("怒江", "101291201");
		db.addItem("曲靖", "101290401");
		db.addItem("文山", "101290601");
		db.addItem("玉溪", "101290701");
		db.addItem("昭通", "101291001");
		db.addItem("丽江", "101291401");
		db.addItem("大理", "101290201");
		// 海南
		db.addItem("海口", "101310101");
		db.addItem("三亚", "101310201");
		db.addItem("儋州", "101310205");
		db.addItem("琼山", "101310102");
		db.addItem("通什", "101310223");
		db.addItem("文昌", "101310212");
		// 新疆
		db.addItem("乌鲁木齐", "101130101");
		db.addItem("阿勒泰", "101131401");
		db.addItem("阿克苏", "101130801");
		db.addItem("昌吉", "101130401");
		db.addItem("哈密", "101131201");
		db.addItem("和田", "101131301");
		db.addItem("喀什", "101130901");
		db.addItem("克拉玛依", "101130201");
		db.addItem("石河子", "101130301");
		db.addItem("塔城", "101131101");
		db.addItem("库尔勒", "101130601");
		db.addItem("吐鲁番", "101130501");
		db.addItem("伊宁", "101131001");
		// 西藏
		db.addItem("拉萨", "101140101");
		db.addItem("阿里", "101140701");
		db.addItem("昌都", "101140501");
		db.addItem("那曲", "101140601");
		db.addItem("日喀则", "101140201");
		db.addItem("山南", "101140301");
		db.addItem("林芝", "101140401");
		// 台湾
		db.addItem("台北", "101340102");
		db.addItem("高雄", "101340201");
	}

	/**
	 * 通过接口(TQYB_getWeather)同步取得城市天气, 填入info. 返回200成功, 0结果为空, -1失败
	 */
	public static int getWeatherInfoByJK(String city, WeatherInfo info) {
		// conn is declared before the try so that the finally block can disconnect it on every
		// exit, including the early returns and the exception path.
		HttpURLConnection conn = null;
		try {
			// The city is wrapped as {"CityName": city} and the whole JSON text is URL-encoded
			// into the action parameter, so quotes and braces travel as %22, %7B and %7D.
			JSONObject action = new JSONObject();
			action.put("CityName", city);
			URL url = new URL("http://json.weather-service.example/HealthTalks2/services/App.ashx?functionId=TQYB_getWeather&action="
					+ URLEncoder.encode(action.toString(), "utf-8"));
			conn = (HttpURLConnection) url.openConnection();
			// A connect or read that takes longer than 10 seconds throws SocketTimeoutException,
			// which the catch below turns into -1.
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			// getResponseCode sends the request and waits for the status line; any HTTP status
			// other than 200 is reported as -1.
			if (conn.getResponseCode() != 200) {
				return -1;
			}
			BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream(), "utf-8"));
			StringBuilder sb = new StringBuilder();
			String line;
			// readLine drops the line breaks, which JSON parsing does not need because whitespace
			// between tokens is insignificant.
			while ((line = reader.readLine()) != null) {
				sb.append(line);
			}
			reader.close();
			JSONObject js = new JSONObject(sb.toString());
			// This is a service-level status inside the body: only Code "0" counts as success, and
			// a missing Code reads as "" and is also rejected.
			if (!"0".equals(js.optString("Code"))) {
				return -1;
			}
			JSONObject temp = js.optJSONObject("temp");
			JSONObject weather = js.optJSONObject("weather");
			// A reply without temp or weather objects is the "empty result" case 0, returned
			// before info is touched, so info is left unmodified.
			if (temp == null || weather == null) {
				return 0;
			}
			JSONObject message = js.optJSONObject("message");
			String[] temps = new String[6];
			String[] weatherDes = new String[6];
			// Copies temp1..temp6 and weather1..weather6 into indexes 0..5; a missing key becomes
			// "" through optString rather than null.
			for (int idx = 0; idx < 6; idx++) {
				temps[idx] = temp.optString("temp" + (idx + 1));
				weatherDes[idx] = weather.optString("weather" + (idx + 1));
			}
			info.setCity(js.optString("city"));
			info.setTemps(temps);
			info.setWeatherDes(weatherDes);
			// setMessage is called only when a message object exists, with its five entries in the
			// fixed order cy, ux, cl, ls, ag.
			if (message != null) {
				info.setMessage(new String[] { message.optString("message_cy"), message.optString("message_ux"),
						message.optString("message_cl"), message.optString("message_ls"), message.optString("message_ag") });
			}
			return 200;
		} catch (Exception e) {
			e.printStackTrace();
			return -1;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	/**
	 * 根据天气描述和白天/晚上取天气图标
	 */
	public static int getWeatherIconResId(String weatherDes, String dayOrNight) {
		// A null description is treated as empty, which matches no keyword and falls through to
		// the clear-sky icons.
		if (weatherDes == null) {
			weatherDes = "";
		}
		// Substring checks run in priority order: snow, rain, overcast, then cloud. So a mixed
		// description such as 雨夹雪 (sleet) contains both 雨 and 雪 and gets the snow icon.
		if (weatherDes.contains("雪")) {
			return R.drawable.weather_icon_xue;
		} else if (weatherDes.contains("雨")) {
			return R.drawable.weather_icon_yu;
		} else if (weatherDes.contains("阴")) {
			return R.drawable.weather_icon_yin;
		} else if (weatherDes.contains("云")) {
			return R.drawable.weather_icon_duoyun;
		} else if ("晚上".equals(dayOrNight)) {
			return R.drawable.weather_icon_qing_night;
		}
		return R.drawable.weather_icon_qing;
	}

}
