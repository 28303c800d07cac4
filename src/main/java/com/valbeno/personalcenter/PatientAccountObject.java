/*
 * Base for the patient-account JSON models: subclasses supply toJSONObject, and static readers
 * pull typed values from a JSONObject, returning null, -1 or false instead of throwing when the
 * name is null or the lookup fails. The static fromJSONObject here returns null; subclasses
 * declare their own static versions, so the class named at the call site decides which parser
 * runs.
 */
package com.valbeno.personalcenter;

import android.util.Log;

import java.util.Map;

import org.json.JSONObject;

public abstract class PatientAccountObject {
    
    public abstract JSONObject toJSONObject();
    
    public String JSONRepresentation() {
        return toJSONObject().toString();
    }
    
    /*
     * 从表单中的JSONObject创建内存对象
     */  
    public static PatientAccountObject fromJSONObject(JSONObject jsonObject) { return null; }
    
    public static Object getFieldFormJSONObject(String name, JSONObject jsonObject) {
        
        if (name == null) {
            
            return null;
        }

        // isNull is true for both an absent key and a JSON null, so both cases return null.
        if (jsonObject.isNull(name)) {
            
            return null;
        }
       
        Object object = null;
        try {
            
            object = jsonObject.get(name);
        } catch (Exception e) {
            
        }
        
        if (object != null) {
            
            Log.d("dfff", name);
            Log.d("dfff", object.getClass().toString());
            return object;
        } else {
            
            return null;
        }
    }
    
    public static int getIntegerFromJSONObject(String name, JSONObject jsonObject) {
        
        if (name == null) {
            
            return -1;
        }

        // Stays -1 on any failure; org.json coerces a numeric string such as "12" to 12.
        int value = -1;
        
        try {
            
            value = jsonObject.getInt(name);
        } catch (Exception e) {
            
        }
        
        return value;
    }
    
    public static boolean getBooleanFromJSONObject(String name, JSONObject jsonObject) {
        
        if (name == null) {
            
            return false;
        }

        boolean boolValue = false;
        try {
            
            boolValue = jsonObject.getBoolean(name);
        } catch (Exception e) {
            
        }
        
        return boolValue;
    }
    
    public static void putValueForMap(String name, Object object, Map<String, Object> map) {
        
        // Null values are left out, so the resulting JSON has no key for them.
        if (object != null) {
            
            map.put(name, object);
        }
    }
    
}
