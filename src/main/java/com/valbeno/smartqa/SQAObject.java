/*
 * Base for the JSON-backed model types, plus shared static helpers. Subclasses implement
 * toJSONObject, which JSONRepresentation turns into a string. The helpers convert between dip and
 * px, load bitmaps from a URL or a raw resource, log heap size, and read JSON fields with fallback
 * values instead of exceptions.
 */
package com.valbeno.smartqa;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.Map;

import org.json.JSONObject;

/**
 * @description 智能问诊系统的基类,常用功能也在这里集中起来
 *
 */
public abstract class SQAObject 
{    
	/*
	 * @note 数据交换的接口
	 * */
	public abstract JSONObject toJSONObject();
	/**
	 * The base version always returns null; a call through a subclass name resolves to that
	 * subclass's own static method if it declares one, since static methods are hidden rather than
	 * overridden.
	 */
	public static SQAObject fromJSONObject(JSONObject value)
	{
		return null;
	}

	/*
	 * @note px和dip的相互转换接口
	 * */
	public static int convertDipOrPx(Context context,int dip_value)
	{
		final float scale = context.getResources().getDisplayMetrics().density;
		// Rounds half away from zero, e.g. 10 dip at density 1.5 gives 15 + 0.5 = 15.5 → 15, and
		// −3 at 2.0 gives −6.5 → −6 because the int cast truncates toward zero.
		return ( int )( dip_value * scale + (dip_value >= 0 ? 1 : -1) * 0.5f );
	}
	
	public static int convertPxOrDip(Context context,int px_value)
	{
		final float scale = context.getResources().getDisplayMetrics().density;
		// Inverse of convertDipOrPx with the same rounding: 25 px at density 1.5 gives 16.67 + 0.5
		// → 17.
		return ( int )( px_value / scale + (px_value >= 0 ? 1 : -1) * 0.5f );
	}
	
	public String JSONRepresentation()
	{
		return this.toJSONObject().toString();
	} 
	
	public static void debugMemoryInfo(String info)
	{
		// Logs under the tag "memory_trace" in the form "<info>--:<bytes>", using the figure from
		// getMemoryUsage.
		Log.d("memory_trace",String.format("%s--:%d", info,getMemoryUsage()));
	}
	
	/*
	 * @note 从网络地址读取图片
	 *
	 * */
	public static Bitmap readBitMap(Context context, String pic_url)
	{
		Bitmap result = null;
		
		try 
		{
			Bitmap.Config preferredConfig = Bitmap.Config.ARGB_8888;
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inPreferredConfig = preferredConfig;
			options.inPurgeable = true;
			options.inInputShareable = true;
			
	        URL url = new URL(pic_url);
	        URLConnection connection = url.openConnection();
	        connection.connect();
	        InputStream inputStream = connection.getInputStream();
	        
	        // Returns null on any IOException and when the stream cannot be decoded.
	        result = BitmapFactory.decodeStream(inputStream, null, options);
	        inputStream.close();
		
		} catch (IOException e) 
		{
			e.printStackTrace();
		}
		
	    return result;
	}
	
	public static Bitmap readBitMap(Context context, int resId)
	{
		Bitmap.Config preferredConfig = Bitmap.Config.ARGB_8888;
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inPreferredConfig = preferredConfig;
		options.inPurgeable = true;
		options.inInputShareable = true;
		
		InputStream stream = context.getResources().openRawResource(resId);
		Bitmap result = BitmapFactory.decodeStream(stream, null, options);
		try 
		{
			stream.close();
		}catch(Exception e)
		{
			
		}
		return result;
	}
	
	public static long getMemoryUsage()
	{
		// Reports the heap the VM currently holds, used or not, rather than the memory in use.
		return Runtime.getRuntime().totalMemory();
	}
	
	public static Object getFieldFormJSONObject(String field,JSONObject obj)
	{
		if ( field == null )	
		{
			return null;
		}
				
		// isNull is true both for a missing key and for an explicit JSON null, so either one gives
		// null; obj itself must not be null.
		if ( obj.isNull(field) == false )
		{
			Object result = null;
			try 
			{
			    result = obj.get(field);
			} 
			catch (Exception e) 
			{
				
			}
				
			return (result != null) ? result : null;			
		}
		
		return null;	
	}
	/*
	 * @note 根据标签在jsonobject里面查找
	 * */
	public static int getIntegerFromJSONObject(String field,JSONObject obj)
	{
		if ( field == null )	
		{
			return -1;
		}
		int result = -1;
		try 
		{
		     // getInt also accepts numeric strings such as "5"; a missing or unconvertible value
		     // leaves the −1 default, which cannot be told apart from a stored −1.
		     result = obj.getInt(field);
		} 
		catch (Exception e) 
		{
				
		}
				
		return  result;		
	}

	public static boolean getBooleanFromJSONObject(String field,JSONObject obj)
	{
		if ( field == null )	
		{
			return false;
		}
		
		boolean result = false;
		try 
		{
		     result = obj.getBoolean(field);
		} 
		catch (Exception e) 
		{
				
		}
				
		return  result;		
	}

	public static void putValueForMap(String key, Object value, Map<String, Object> map)
	{
		// Null values are skipped, so the map never gains a null entry through this method, and an
		// existing entry for the key is left as it is.
		if ( value != null )
		{
			map.put(key, value);
		}
	}
}
