/*
 * Holds one guide record read from JSON: four integer ids kept as decimal strings, plus content
 * text, a child flag, a department and an illness. toJSONObject writes the same keys back, so the
 * key names survive a round trip.
 */
package com.valbeno.smartqa;

import java.util.HashMap;

import org.json.JSONObject;

public class SQAGuid extends SQAObject {
	public String symptomId;
	public String guideId;
	public String trueId;
	public String falseId;
	public String content;
	public boolean hasChild;
	public String department;
	public String illness;
	
    static public SQAObject fromJSONObject(JSONObject object) {
        SQAGuid g = new SQAGuid();
        
        // Ids are read as integers and stored as text, so a trueId of 12 becomes "12".
        g.symptomId = Integer.toString(SQAObject.getIntegerFromJSONObject("symptomId", object));
        g.guideId = Integer.toString(SQAObject.getIntegerFromJSONObject("guideId", object));
        g.trueId = Integer.toString(SQAObject.getIntegerFromJSONObject("trueId", object));
        g.falseId = Integer.toString(SQAObject.getIntegerFromJSONObject("falseId", object));
        
        g.content = (String)SQAObject.getFieldFormJSONObject("content", object);
        g.hasChild = SQAObject.getBooleanFromJSONObject("hasChild", object);
        g.department = (String)SQAObject.getFieldFormJSONObject("department", object);
        g.illness = (String)SQAObject.getFieldFormJSONObject("illness", object);
        
        return g;
    }
    
    @Override
    public JSONObject toJSONObject() {
        // Because the fields are strings, the ids come back out as JSON strings rather than
        // numbers after a parse-then-serialize cycle.
        HashMap<String, Object> dictionary = new HashMap<String, Object>();
        
        SQAObject.putValueForMap("symptomId", this.symptomId, dictionary);
        SQAObject.putValueForMap("guideId", this.guideId, dictionary);
        SQAObject.putValueForMap("trueId", this.trueId, dictionary);
        SQAObject.putValueForMap("falseId", this.falseId, dictionary);
        
        SQAObject.putValueForMap("content", this.content, dictionary);
        SQAObject.putValueForMap("hasChild", this.hasChild, dictionary);
        SQAObject.putValueForMap("department", this.department, dictionary);
        SQAObject.putValueForMap("illness", this.illness, dictionary);
        
        return new JSONObject(dictionary);
    }
}
