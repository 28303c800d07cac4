/*
 * Number formatting and media helpers. Two methods round to one decimal with half-up, three
 * overloads strip trailing fractional zeros from a number's text, and getImageContentUri maps an
 * image file to a MediaStore content URI, inserting a row when none exists.
 */
package com.valbeno.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.math.BigDecimal;

public class MathUtils {
	
	/**
	 * 四舍五入
	 * @param floatstr
	 * @return
	 */
	public static String float2String(float floatstr){
		// new BigDecimal(float) uses the exact binary value, so 1.15f, stored just below 1.15,
		// gives "1.1". 3f gives "3.0" because the float prints with a decimal.
		BigDecimal bigstr = new BigDecimal(floatstr);
		return String.valueOf(bigstr.setScale(1, BigDecimal.ROUND_HALF_UP).floatValue());
	}
	
	/**
	 * 四舍五入
	 * @param doublestr
	 * @return
	 */
	public static String double2String(double doublestr){
		// Same rule as for float. NaN or infinity makes the BigDecimal constructor throw
		// NumberFormatException.
		BigDecimal bigstr = new BigDecimal(doublestr);
		return String.valueOf(bigstr.setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue());
	}
	
	public static Uri getImageContentUri(Context context, File imageFile) {  
	    String filePath=imageFile.getAbsolutePath();  
	    Cursor cursor= context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,  
	            new String[] { MediaStore.Images.Media._ID }, MediaStore.Images.Media.DATA+"=? ",  
	            new String[] { filePath }, null);  
	    // If a row matches the path, its id is appended to the external images URI. Otherwise an
	    // existing file is registered by inserting its path, and a missing file yields null.
	    if (cursor != null && cursor.moveToFirst()) {  
	        int id=cursor.getInt(cursor  
	                .getColumnIndex(MediaStore.MediaColumns._ID));  
	        Uri baseUri= Uri.parse("content://media/external/images/media");  
	        return Uri.withAppendedPath(baseUri, ""+id);  
	    } else {  
	        if (imageFile.exists()) {  
	            ContentValues values=new ContentValues();  
	            values.put(MediaStore.Images.Media.DATA, filePath);  
	            return context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);  
	        } else {  
	            return null;  
	        }  
	    }  
	}
	
	/** 
     * 去掉浮点值的无用的后缀的零 1.00 -> 1 1.20 -> 1.2 
     *  
     * @param num 
     * @return 
     */  
    public static String subZeroAndDot(float num) {  
    	// Example: 1.0f prints as "1.0", the first regex strips the trailing zeros to "1.", and
    	// the second drops the dot, giving "1".
    	String s = String.valueOf(num);  
        if (s.indexOf(".") > 0) {  
            s = s.replaceAll("0+?$", "");
            s = s.replaceAll("[.]$", ""); 
        }  
        return s;  
    } 
    
    /** 
     * 去掉浮点值的无用的后缀的零 1.00 -> 1 1.20 -> 1.2 
     *  
     * @param num 
     * @return 
     */  
    public static String subZeroAndDot(double num) {  
    	String s = String.valueOf(num);  
        if (s.indexOf(".") > 0) {  
            s = s.replaceAll("0+?$", "");
            s = s.replaceAll("[.]$", ""); 
        }  
        return s;  
    } 
	
	/** 
     * 去掉浮点值的无用的后缀的零 1.00 -> 1 1.20 -> 1.2 
     *  
     * @param s 
     * @return 
     */  
    public static String subZeroAndDot(String s) {  
        // The dot check keeps integers such as "100" intact, since the zero-stripping regex would
        // otherwise cut them to "1". A string that starts with the dot is left unchanged.
        if (s.indexOf(".") > 0) {  
            s = s.replaceAll("0+?$", "");
            s = s.replaceAll("[.]$", ""); 
        }  
        return s;  
    }

}
