/*
 * One symptom node as exchanged with the server: fromJSONObject reads each field by its own key,
 * and toJSONObject writes it back under the same key.
 */
package com.valbeno.smartqa;

import java.util.HashMap;

import org.json.JSONObject;

public class SQASymptom extends SQAObject {
	public String symptomId;
	public String name;
	public String guideId;// 指南ID
	public String description;// 描述
	/**
	 * Counterpart of falseId; like the other id fields, it is parsed from an integer and kept as
	 * text.
	 */
	public String trueId;
	public String falseId;// 否定动作ID
	public String content;//描述内容
	public String hasChild;//是否有子项
	public String department;//科室名称
	public String illness;//疾病
	
	static public SQAObject fromJSONObject(JSONObject obj){
		SQASymptom symptom = new SQASymptom();
		// Ids arrive as integers and are stored as decimal strings, so symptomId 12 becomes "12";
		// toJSONObject then writes them back as strings, not numbers.
		symptom.symptomId = Integer.toString( SQAObject.getIntegerFromJSONObject( "symptomId", obj) );
		symptom.name = (String)SQAObject.getFieldFormJSONObject( "name", obj);
		symptom.guideId = Integer.toString( SQAObject.getIntegerFromJSONObject("guideId", obj) );
		symptom.description = (String)SQAObject.getFieldFormJSONObject("description", obj );
		symptom.trueId = Integer.toString( SQAObject.getIntegerFromJSONObject("trueId", obj) );
		symptom.falseId = Integer.toString( SQAObject.getIntegerFromJSONObject("falseId", obj) );
		symptom.content = (String)SQAObject.getFieldFormJSONObject( "content", obj);
		symptom.hasChild = (String)SQAObject.getFieldFormJSONObject( "hasChild", obj);
		symptom.department = (String)SQAObject.getFieldFormJSONObject( "department", obj);
		symptom.illness = (String)SQAObject.getFieldFormJSONObject( "illness", obj);
		return symptom;
	}
	@Override
	public JSONObject toJSONObject() {
		// Each field is written under the key that fromJSONObject reads, so a symptom survives a
		// round trip with its ids turned into strings.
		HashMap<String, Object> hash = new HashMap<String, Object>();
		SQAObject.putValueForMap( "symptomId", symptomId, hash);
		SQAObject.putValueForMap("name", name, hash);
		SQAObject.putValueForMap("guideId", guideId, hash);
		SQAObject.putValueForMap("description", description, hash);
		SQAObject.putValueForMap("trueId", trueId, hash);
		SQAObject.putValueForMap("falseId", falseId, hash);
		SQAObject.putValueForMap( "content", content, hash);
		SQAObject.putValueForMap( "hasChild", hasChild, hash);
		SQAObject.putValueForMap("department", department, hash);
		SQAObject.putValueForMap("illness", illness, hash);
		return new JSONObject(hash);
	}
}
