/*
 * Serves as the base for objects that serialize to JSON and bundles static helpers used around
 * them. Subclasses supply toJSONObject, and JSONRepresentation turns it into a string. The static
 * helpers convert between dip and pixels, decode drawable resources into bitmaps, log heap size,
 * and read JSON fields while turning missing or mistyped values into null, -1 or false instead of
 * exceptions.
 */
package com.valbeno.healthlisten;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import java.io.InputStream;
import java.util.Map;

import org.json.JSONObject;

public abstract class HLObject {

	abstract public JSONObject toJSONObject();
	
	public String JSONRepresentation(){
		return this.toJSONObject().toString();
	}
	
	public static HLObject fromJSONObject(JSONObject json){
		return null;
	}
	
	public static int convertDipOrPx(Context context, int dip)  
	{  
		float density = context.getResources().getDisplayMetrics().density;  
		// Rounds half away from zero: 3 dip at density 1.5 gives 4.5 + 0.5 = 5, and -3 dip gives
		// -4.5 - 0.5 = -5.
		return (int) (dip * density + (dip>=0?1:-1)*0.5f);
	} 
	
	public static int convertPxOrDip(Context context, int pixel)  
	{  
		float density = context.getResources().getDisplayMetrics().density;  
		// Same rounding in reverse: 10 px at density 1.5 gives 6.67 + 0.5, which truncates to 7.
		return (int) ((pixel) / density + (pixel >= 0 ? 1 : -1) * 0.5f);
	} 
	
	public static void debugMemoryInfo(String desc) {
		Log.d("memory_trace", String.format("%s--:%d",desc,getMemoryUsage()));
	}
	
	public static Bitmap readBitMap(Context context, int resId) {  
		 BitmapFactory.Options opt = new BitmapFactory.Options();  
		 opt.inPreferredConfig = Bitmap.Config.ARGB_8888;  
		 opt.inPurgeable = true;  
		 opt.inInputShareable = true;  
		 //获取资源图片  
		 InputStream is = context.getResources().openRawResource(resId);  
		 // The stream is closed after decoding, and any error while closing is ignored.
		 Bitmap bitmap = BitmapFactory.decodeStream(is,null,opt);
		 try {  
			 is.close();  
		} catch (Exception e) {}
		return bitmap;  
	}
	
	public static long getMemoryUsage() {
		// totalMemory is the heap the runtime currently holds, including its free part, not only
		// the memory in use.
		return Runtime.getRuntime().totalMemory();
	}
		
	public static Object getFieldFormJSONObject(String field, JSONObject json){
		if(field == null){
			return null;
		}
		// Fields that are absent or hold JSON null both come back as null.
		if(json.isNull(field)){
			return null;
		}
		
		Object retObj = null;
		try{
			retObj = json.get(field);
		}catch(Exception e){
			retObj = null;
		}
		
		if(retObj != null){
			return retObj;
		}else{
			return null;
		}		
	}
	
	public static int getIntegerFromJSONObject(String field, JSONObject json){
		if(field == null){
			return -1;
		}
		
		int retValue = -1;
		try{
			retValue = json.getInt(field);
		}catch(Exception e){
			// A missing or non-numeric field yields -1, so callers cannot tell it apart from a
			// stored -1.
			retValue = -1;
		}
		
		return retValue;
	}
	
	public static boolean getBooleanFromJSONObject(String field, JSONObject json){
		if(field == null){
			return false;
		}
		
		boolean retValue = false;
		try{
			retValue = json.getBoolean(field);
		}catch(Exception e){
			retValue = false;
		}
		
		return retValue;
	}
	
	public static void putValueForMap(String field, Object value, Map<String, Object> map){
		// Null values are skipped, so the key stays absent instead of mapping to null.
		if(value != null){
			map.put(field, value);
		}
	}
}
