/*
 * Holds one device reading from a blood-pressure meter, wristband or glucose meter, and converts
 * it to and from JSON through key-based helpers inherited from HealthReserveObject. toJSONObject
 * and fromJSONObject use the same short keys, so they round-trip the time, pressure, step,
 * calorie, distance and status fields but not the glucose fields. The two Dlz parsers read a
 * different key set and turn numeric flags into 正常 for 0 and 异常 for any other value. Those parsers
 * fill only the blood-pressure fields or only the glucose fields, and every other field keeps its
 * Java default of 0 or null.
 */
package com.valbeno.equipment;

import com.valbeno.yygh.HealthReserveObject;

import java.util.HashMap;

import org.json.JSONObject;

public class DevicedataInfo extends HealthReserveObject {
	/**
	 * Kept as the raw string from the JSON, with no date parsing.
	 */
	private String measureTime;// 测量数据时间

	// 血压计
	private int spressure;// 收缩压
	private int dpressure;// 舒张压
	private int heartrate;// 脉搏

	// 手环
	private int steps;// 步数
	private int calories;// 卡路里
	private int distances;// 距离
	private String enddt;// 结束时间
	/**
	 * Carried as an opaque string under the key riceStr.
	 */
	private String rices;

	// 血压计（带状态）
	private String state ; //状态： 正常or异常
	private String note; //健康提示建议
	private String spstate; //高压状态：正常or异常
	private String dpstate; //低压状态：正常or异常
	private String hrstate; //脉搏状态：正常or异常

	// 血糖仪
	private float glu;//血糖值
	/**
	 * An integer read from the key tdt, and only by fromJSONObjectDlzPg.
	 */
	private int tdt;
	private String prompt;//血糖提示
	private String glustate; //血糖状态：正常or异常

	@Override
	public JSONObject toJSONObject() {
		// These keys must stay in step with fromJSONObject, which reads the same names back into
		// the same fields.
		HashMap<String, Object> map = new HashMap<String, Object>();

		putValueForMap("Dt", this.measureTime, map);
		putValueForMap("sp", this.spressure, map);
		putValueForMap("dp", this.dpressure, map);
		putValueForMap("hr", this.heartrate, map);
		putValueForMap("step", this.steps, map);
		putValueForMap("calorie", this.calories, map);
		putValueForMap("distance", this.distances, map);
		putValueForMap("DtEnd", this.enddt, map);
		putValueForMap("riceStr", this.rices, map);
		putValueForMap("jkstr", this.state, map);
		putValueForMap("jkts", this.note, map);
		putValueForMap("spts", this.spstate, map);
		putValueForMap("dpts", this.dpstate, map);
		putValueForMap("hrts", this.hrstate, map);

		return new JSONObject(map);
	}

	public static HealthReserveObject fromJSONObject(JSONObject json) {
		DevicedataInfo dataInfo = new DevicedataInfo();
		// Each String cast requires the value to be a String or null; any other type throws
		// ClassCastException.
		dataInfo.measureTime = (String) getFieldFormJSONObject("Dt", json);
		dataInfo.spressure = getIntegerFromJSONObject("sp", json);
		dataInfo.dpressure = getIntegerFromJSONObject("dp", json);
		dataInfo.heartrate = getIntegerFromJSONObject("hr", json);
		dataInfo.steps = getIntegerFromJSONObject("step", json);
		dataInfo.calories = getIntegerFromJSONObject("calorie", json);
		dataInfo.distances = getIntegerFromJSONObject("distance", json);
		dataInfo.enddt = (String) getFieldFormJSONObject("DtEnd", json);
		dataInfo.rices = (String) getFieldFormJSONObject("riceStr", json);
		dataInfo.state = (String) getFieldFormJSONObject("jkstr", json);
		dataInfo.note = (String) getFieldFormJSONObject("jkts", json);
		dataInfo.spstate = (String) getFieldFormJSONObject("spts", json);
		dataInfo.dpstate = (String) getFieldFormJSONObject("dpts", json);
		dataInfo.hrstate = (String) getFieldFormJSONObject("hrts", json);
		return dataInfo;
	}

	/**
	 * Blood-pressure layout: lowercase dt, Hi, Low and Rate hold the reading, and Prompt goes into
	 * note rather than prompt.
	 */
	public static HealthReserveObject fromJSONObjectDlz(JSONObject json) {
	    DevicedataInfo dataInfo = new DevicedataInfo();
        dataInfo.measureTime = (String) getFieldFormJSONObject("dt", json);
        dataInfo.spressure = getIntegerFromJSONObject("Hi", json);
        dataInfo.dpressure = getIntegerFromJSONObject("Low", json);
        dataInfo.heartrate = getIntegerFromJSONObject("Rate", json);
        dataInfo.note = (String) getFieldFormJSONObject("Prompt", json);
        // The flags map heart rate from p2, systolic from p3, diastolic from p4 and overall state
        // from p5. Only 0 counts as normal, so both 1 and 2 give 异常.
        dataInfo.hrstate = getIntegerFromJSONObject("p2", json)==0?"正常":"异常";
        dataInfo.spstate = getIntegerFromJSONObject("p3", json)==0?"正常":"异常";
        dataInfo.dpstate = getIntegerFromJSONObject("p4", json)==0?"正常":"异常";
        dataInfo.state = getIntegerFromJSONObject("p5", json)==0?"正常":"异常";
        return dataInfo;
    }

    /**
     * Glucose layout: only glu, tdt, prompt and glustate are set, so measureTime and the pressure
     * fields stay null or 0.
     */
    public static HealthReserveObject fromJSONObjectDlzPg(JSONObject json) {
        DevicedataInfo dataInfo = new DevicedataInfo();
        // Read as a float, so a decimal reading such as 5.6 is kept.
        dataInfo.glu = getFloatFromJSONObject("Glu", json);
        dataInfo.tdt = getIntegerFromJSONObject("tdt", json);
        dataInfo.prompt = (String) getFieldFormJSONObject("Prompt", json);
        dataInfo.glustate = getIntegerFromJSONObject("p1", json)==0?"正常":"异常";
        return dataInfo;
    }

	public String getMeasureTime() {
		return measureTime;
	}

	public void setMeasureTime(String measureTime) {
		this.measureTime = measureTime;
	}

	public int getSpressure() {
		return spressure;
	}

	public void setSpressure(int spressure) {
		this.spressure = spressure;
	}

	public int getDpressure() {
		return dpressure;
	}

	public void setDpressure(int dpressure) {
		this.dpressure = dpressure;
	}

	public int getHeartrate() {
		return heartrate;
	}

	public void setHeartrate(int heartrate) {
		this.heartrate = heartrate;
	}

	public int getSteps() {
		return steps;
	}

	public void setSteps(int steps) {
		this.steps = steps;
	}

	public int getCalories() {
		return calories;
	}

	public void setCalories(int calories) {
		this.calories = calories;
	}

	public int getDistances() {
		return distances;
	}

	public void setDistances(int distances) {
		this.distances = distances;
	}

	public String getEnddt() {
		return enddt;
	}

	public void setEnddt(String enddt) {
		this.enddt = enddt;
	}

	public String getRices() {
		return rices;
	}

	public void setRices(String rices) {
		this.rices = rices;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public String getNote() {
		return note;
	}

	public void setNote(String note) {
		this.note = note;
	}

	public String getSpstate() {
		return spstate;
	}

	public void setSpstate(String spstate) {
		this.spstate = spstate;
	}

	public String getDpstate() {
		return dpstate;
	}

	public void setDpstate(String dpstate) {
		this.dpstate = dpstate;
	}

	public String getHrstate() {
		return hrstate;
	}

	public void setHrstate(String hrstate) {
		this.hrstate = hrstate;
	}

    public float getGlu() {
        return glu;
    }

    public void setGlu(float glu) {
        this.glu = glu;
    }

    public int getTdt() {
        return tdt;
    }

    public void setTdt(int tdt) {
        this.tdt = tdt;
    }

    public String getPrompt() {
        return prompt;
    }

    public void setPrompt(String prompt) {
        this.prompt = prompt;
    }

    public String getGlustate() {
        return glustate;
    }

    public void setGlustate(String glustate) {
        this.glustate = glustate;
    }
}
