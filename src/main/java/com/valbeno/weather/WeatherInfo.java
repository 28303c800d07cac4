package com.valbeno.weather;

/**
 * 天气信息: 城市、日期和今天起六天的温度、天气、风力及生活提示
 */
public class WeatherInfo {
	private String code;
	private String msg;
	private String city;
	private String week;
	private String date;
	private String[] temps = new String[6];
	private String[] weatherDes = new String[6];
	private String[] windLevel = new String[6];
	private String[] windDes = new String[6];
	private String[] message = new String[5];

	public void setCode(String code) {
		this.code = code;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public void setWeek(String week) {
		this.week = week;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String[] getTemps() {
		return temps;
	}

	public void setTemps(String[] temps) {
		this.temps = temps;
	}

	public String[] getWeatherDes() {
		return weatherDes;
	}

	public void setWeatherDes(String[] weatherDes) {
		this.weatherDes = weatherDes;
	}

	public void setWindLevel(String[] windLevel) {
		this.windLevel = windLevel;
	}

	public void setWindDes(String[] windDes) {
		this.windDes = windDes;
	}

	public String[] getMessage() {
		return message;
	}

	public void setMessage(String[] message) {
		this.message = message;
	}
}
