/*
 * Records app, feature, media-play and reading events in SharedPreferences files and uploads them
 * in batches. An index file (cfgFileName[0]) lists the record files by position. Each record file
 * keeps a Count of finished records, a batch startTime, and per-record keys prefixed with the
 * record's index. A start call fills the slot at Count, and the matching end call adds the end
 * time and user id and then advances Count, so only ended records are counted and sent. Sending
 * starts only from HCCustomBSinitCfgFile, and only when the index file already exists.
 */
package com.valbeno;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.valbeno.smartqa.SQAObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class HCCustomBehaviorStatistics implements HCRemoteEngine.HCRemoteEngineListener {
	/**
	 * Start and end calls act only on APP and FUNC, and HCCustomBSPlayStart acts on AUDIO and
	 * VIDEO. Other values are ignored.
	 */
	public enum BS_TYPE{
		HCBS_TYPE_TEST,		//	 -	测试类型
		HCBS_TYPE_APP, 		//	 - APP类型	
		HCBS_TYPE_FUNC,		//	 - APP-功能类型	
		HCBS_TYPE_AUDIO, 	//	 - 音频－功能	
		HCBS_TYPE_VIDEO		//	 - 视频－功能 播放
	}
	public enum BS_FUNC{
		HCBS_NULL,
		HCBS_TEST,
		HCBS_USED,
		HCBS_PLAY,
	}
	
	/**
	 * Index 0 is the index file. Indices 1 to 4 hold the app, feature, play and read records, in
	 * that order.
	 */
	private final String[] cfgFileName = {  
			"HCCustomBS_File.cfg", // 主信息配置文件
	    	"HCCustomBS_App.cfg",
	    	"HCCustomBS_Func.cfg",
	    	"HCCustomBS_Play.cfg",
	    	"HCCustomBS_Read.cfg",
			};
	
	/**
	 * Compared only in checkNeedSend at init time, so a file can grow past 20 records between
	 * inits.
	 */
	private final int cfgMaxCount = 20 ;		// 每份文件最多20条记录
	private final int cfgMaxTime = 5 ;			// 过期5天
	
	private HCRemoteEngine engine = null;
	
	public HCCustomBehaviorStatistics(){}
	
	private void HCCustomBehaviorStatistics(){}
	
	// 初始化配置文件集 
	public void HCCustomBSinitCfgFile(Context context)
	{	
		// The index file counts as existing once it has a Count key. On the first run it is
		// created and the four record files are registered as keys "0" to "3", with Count set to
		// 4.
		if( cfgFileExist(context, cfgFileName[0]) )
		{
			this.initAllCfgFile(context);
		}else{
			createNewCfgFile(context, cfgFileName[0]) ;
			appendNewCfgFile(context, cfgFileName[1]) ;
			appendNewCfgFile(context, cfgFileName[2]) ;
			appendNewCfgFile(context, cfgFileName[3]) ;			
			appendNewCfgFile(context, cfgFileName[4]) ;
		}
	}
	
	/*********************************************************************
	 * 
	 * 					私有 函数
	 * 
	 *********************************************************************/
	
	
	// 检查是否出发发送
	private boolean checkNeedSend(Context context, String cfgName){
		// A file is due when Count reaches 20, or when a non-empty file's startTime is at least 5
		// whole days old. An empty file, a missing startTime or an unparsable date means the file
		// is not due.
		Date nowDate = new Date();
		Date oldDate = new Date();
		try{	
			SharedPreferences shared = context.getSharedPreferences(cfgName, Context.MODE_PRIVATE) ;
			int count = shared.getInt("Count", 0);
			if( count >= cfgMaxCount )
			{
				return true;	
			}
			else if( count == 0 )
			{
				return false;
			}else{
				String dateTmp = shared.getString("startTime", null);
				if(dateTmp == null) return false;
				
				oldDate = sDateFormat.parse(dateTmp);
				long diff = nowDate.getTime() - oldDate.getTime();
	            // Integer division floors the result: 4 days 23 hours gives 4 and is not due,
	            // while 5 days 1 hour gives 5 and is due.
	            long days = diff / (1000 * 60 * 60 * 24);
	            if( (int)days >= cfgMaxTime ){
	            	return true;
	            }
			}
		}catch( Exception e ){
			e.printStackTrace();
		}
		return false;
	}
	
	
	/**
	 * Count -1 marks a file that was never created, unlike 0, which is an empty file. The method
	 * returns true whenever Count exists.
	 */
	private boolean cfgFileExist(Context context, String cfgName)
	{
		SharedPreferences shared = context.getSharedPreferences(cfgName, Context.MODE_PRIVATE) ;
    	int tag = shared.getInt("Count", -1);
    	if( tag == -1 )
    	{
    		return false;
    	}
    	
    	try{
    		// When the stored Count is below the five known names, the method writes key i mapped
    		// to cfgFileName[i] into the checked file, for each index whose name differs from
    		// cfgName.
    		if( cfgFileName.length	>tag)
        	{
        		for( int i=0; i<cfgFileName.length; i++ )
        		{
        			shared.getString( Integer.toString(i) , null ) ;
        			if( cfgName == null )
        			{
        				this.appendNewCfgFile(context, cfgFileName[i]);
        			}else{
        				if( !cfgName.equals(cfgFileName[i]) )
        				{
        					SharedPreferences.Editor writer = shared.edit() ;
        					writer.putString(Integer.toString(i), cfgFileName[i]);
        					writer.commit();	
        				}
        			}            			
        		}
        	}
    	}catch(Exception e){
    		e.printStackTrace();
    	}
    	
    	return true;
	}

	
	// 发送统计
	private void SendBehaviorStatistics(Context context, String cfgName)
	{
		// Builds one JSON object per counted record, with keys uid, t1, t2, i1, i2, s1, s2, d1 and
		// d2. A missing uid reads as -1, other missing ints as 0, and missing strings as empty.
		// The objects are posted with the device id as "did" and the array as "data".
		try{
			String strDID = ValbeNoApplication.HC_DEVICEID;
			SharedPreferences pre = context.getSharedPreferences(cfgName,  Context.MODE_PRIVATE) ;
			JSONArray jsary = new JSONArray();
			
			HCRequestParam sendobj = new HCRequestParam();
			HCResponseParser exp = new HCResponseParser();
			
			// 读取数据
			int count = pre.getInt("Count", -1);
			if( -1 == count )
			{
				Log.d("SendBehaviorStatistics", "read file[" + cfgName + "],error!");
				return ;
			}			
	        SharedPreferences.Editor writer = pre.edit() ;
	        for( int i=0; i<count; i++ )
        	{
	        	int tuid ;
	        	int i1,    i2 ;
	        	int t1,    t2 ;
	        	String s1, s2 ;
	        	String d1, d2 ;
	        	
	        	HashMap<String, Object> parmes = new HashMap<String, Object>();
	        	
	        	tuid = pre.getInt(i + "_Uid", -1) ;
	        	t1 = pre.getInt(i + "_t1", 0) ;
	        	t2 = pre.getInt(i + "_t2", 0) ;
	        	
	        	i1 = pre.getInt(i + "_i1", 0) ;
	        	i2 = pre.getInt(i + "_i2", 0) ;
	        	
	        	s1 = pre.getString(i + "_s1", "") ;
	        	s2 = pre.getString(i + "_s2", "") ;

	        	d1 = pre.getString(i + "_d1", "") ;
	        	d2 = pre.getString(i + "_d2", "") ;
	        	
	        	SQAObject.putValueForMap("uid", tuid, parmes);
	        	SQAObject.putValueForMap("t1", t1, parmes);
	        	SQAObject.putValueForMap("t2", t2, parmes);
	        	SQAObject.putValueForMap("i1", i1, parmes);
	        	SQAObject.putValueForMap("i2", i2, parmes);
	        	SQAObject.putValueForMap("s1", s1, parmes);
	        	SQAObject.putValueForMap("s2", s2, parmes);
	        	SQAObject.putValueForMap("d1", d1, parmes);
	        	SQAObject.putValueForMap("d2", d2, parmes);
      	
	        	jsary.put( new JSONObject(parmes) );
        	}
	        sendobj.addKeyValue("did", strDID);
	        sendobj.addKeyValue("data", jsary);
	        Log.d("sendobj ====", sendobj.toString());
	        
	        // The engine receives this object as its listener, but the callbacks at the end of the
	        // class are empty.
	        engine = new HCRemoteEngine(context, "XWFX_Logs2", sendobj, this, exp);
	        engine.setInterfaceURL("http://stats.example/xwfx/app.ashx");
			engine.excute();
	        
			// 清原数据
			writer.clear();
			writer.commit();
	        
	        // 初始化文件
			this.createNewCfgFile(context, cfgName);
		}catch(Exception e )
		{   
			e.printStackTrace();
		}
	}
	/**
	 * Walks the index keys "0" to "4" and skips absent ones. A listed file with no Count is
	 * created empty; otherwise it is sent when checkNeedSend says it is due.
	 */
	private void initAllCfgFile(Context context){
		try{
			SharedPreferences shared = context.getSharedPreferences(cfgFileName[0], Context.MODE_PRIVATE) ;
			shared.getInt("Count", 0);
			for( int i=0; i<cfgFileName.length; i++ )
			{
				String tmpCfgName =  shared.getString( Integer.toString(i), null) ;
				if( tmpCfgName == null )
				{
					continue;
				}else{
					
					if( cfgFileExist(context, tmpCfgName) )
					{
						if( checkNeedSend(context, tmpCfgName) )
						{
							SendBehaviorStatistics(context, tmpCfgName);
						}
					}else{
						this.createNewCfgFile(context, tmpCfgName);
					}
				} 
			}
		}catch( Exception e )
    	{
    		e.printStackTrace();
    	}
	}
	
	
	@SuppressLint("CommitPrefEdits")
	private void appendNewCfgFile(Context context, String cfgName)
	{
		try{
			SharedPreferences shared = context.getSharedPreferences(cfgFileName[0], Context.MODE_PRIVATE) ;
	    	int tag = shared.getInt("Count", 0);
	    	SharedPreferences.Editor writer = shared.edit() ;  
	    	writer.putString(Integer.toString(tag), cfgName);
	    	writer.putInt("Count",  (tag+1) );
	    	writer.commit();
		}catch(Exception e)
		{
			e.printStackTrace();
		}
		
	}

  	/**
  	 * Writes only Count = 0. Any record keys already present stay and are overwritten by index as
  	 * new records are written.
  	 */
  	private void createNewCfgFile( Context context, String cfgName )
  	{	
  		try{
  	  	  	SharedPreferences shared = context.getSharedPreferences(cfgName, Context.MODE_PRIVATE) ;
  	  	  	SharedPreferences.Editor writer = shared.edit() ;
  	  	  	writer.putInt("Count", 0);
  	  	  	writer.commit();
  		}catch( Exception e )
  		{
  			e.printStackTrace();
  		}
  	}

  	/**
  	 * The same pattern formats d1, d2 and startTime and parses startTime in checkNeedSend, so
  	 * stored dates must keep this exact layout.
  	 */
  	private SimpleDateFormat sDateFormat    = new SimpleDateFormat("yyyy-MM-dd   HH:mm:ss", Locale.CHINA); 
  	/**
  	 * True while an app start has been written without its end, so appendToAppCfg writes only one
  	 * app start per session.
  	 */
  	private boolean bAppContinue = false;
  	/**
  	 * Completes the record in the slot at Count. If that slot has no d1, meaning no start was
  	 * written, nothing happens. Otherwise it adds the end time as d2 and the user id (-1 with no
  	 * account), then increments Count; for example, Count 2 writes "2_d2" and "2_Uid" and sets
  	 * Count to 3.
  	 */
  	private void writeEndToCfgFile(String cfgName, Context context){
  		int tuid = -1;
  		try{
  			// Ending an app record also clears the session flag, whichever path calls this.
  			if( cfgFileName[1].equals(cfgName) )
  				bAppContinue = false;
  			
  			Date now = new Date();  	  	
  	  	  	String nowTime = sDateFormat.format( now );
  	  	  	
  	  	  	if( ValbeNoApplication.mAccountInfo != null )
  	  	  		tuid = ValbeNoApplication.mAccountInfo.mUserID ;
  	  	  		
  	  	  	SharedPreferences shared = context.getSharedPreferences(cfgName, Context.MODE_PRIVATE) ;
        	SharedPreferences.Editor writer = shared.edit() ;
  	  	  	int tag = shared.getInt("Count", 0);
  	  	  	String dtmp = shared.getString( tag + "_d1", null);
  	  	  	if( dtmp == null )
  	  	  		return ;
  	        
  	        writer.putString( tag + "_d2", nowTime );
  	        writer.putInt(tag + "_Uid", tuid);  	    
  	        writer.putInt("Count",  (tag+1) );  	    
  	        writer.commit();
  		}catch(Exception e){
  			e.printStackTrace();
  		}
  	}
  	private void writeStartToCfgFile(String cfgName, Context context, int tp1, int tp2, String d1, String d2, int i1, int i2, String s1, String s2)
  	{
  		try{
  			// Fills the slot at Count without advancing it, so a second start before its end
  			// overwrites the same slot.
  			SharedPreferences shared = context.getSharedPreferences(cfgName, Context.MODE_PRIVATE) ;	  	  	
  	  	  	Date now = new Date();
  	  	  	String nowTime = sDateFormat.format( now );
  	  	  	SharedPreferences.Editor writer = shared.edit() ;
  	  	  	int tag = shared.getInt("Count", 0);
  	  	  	// startTime is set only by the first start of a batch and is removed only when the
  	  	  	// file is cleared after sending.
  	  	  	if( shared.getString("startTime", null)  == null )
  	  	  	{
  	  	  		writer.putString("startTime", nowTime );
  	  	  	}
  	  	  	
  	  	  	writer.putInt(tag+"_t1", tp1);		//类型1
  	        writer.putInt(tag+"_t2", tp2);		//类型2
  	        writer.putString(tag + "_d1", d1 ); //时间1
  	        writer.putInt(tag+"_i1", i1);		// 参1
  	        writer.putInt(tag+"_i2", i2);		// 参2
  	        writer.putString(tag + "_s1", s1);  // 参1
  	        writer.putString(tag + "_s2", s2); 	// 参2
  	        
  	        writer.commit();
  		}catch(Exception e){
  			e.printStackTrace();
  		}
  	}
  	// 写到统计文件中 ：
  	private void appendToAppCfg(Context context){
  		if( !bAppContinue )
  		{
  			bAppContinue = true;
  			Date now = new Date();
			String nowTime = sDateFormat.format( now );
  	  		// App records use t1=2 and t2=1, with the start time in d1.
  	  		writeStartToCfgFile(cfgFileName[1], context, 2, 1, nowTime,null , 0, 0, "", "");
  		}
  	}
  	private void appendToFuncCfg(Context context, String fname){
  		Date now = new Date();
		String nowTime = sDateFormat.format( now );
  		// Feature records use t1=2 and t2=2, with the feature name in s1. There is no session
  		// guard here, so repeated starts reuse the same slot until an end arrives.
  		writeStartToCfgFile(cfgFileName[2], context, 2, 2, nowTime,null, 0, 0, fname, "");
  	}
  	
  	/*******************************************
  	 * 结束 APP或功能
  	 ******************************************/
  	private void EndAppCfg(Context context){
  		bAppContinue = false;
  		writeEndToCfgFile(cfgFileName[1], context);
  	}
  	private void EndFuncCfg(Context context){
  		writeEndToCfgFile(cfgFileName[2], context);
  	}
  	/**
  	 * Only APP and FUNC records have ends; other types do nothing.
  	 */
  	public void HCCustomBSFuncEnd(Context context, BS_TYPE type ){
  		if( type == HCCustomBehaviorStatistics.BS_TYPE.HCBS_TYPE_APP )
  			EndAppCfg( context);
  		else if( type == HCCustomBehaviorStatistics.BS_TYPE.HCBS_TYPE_FUNC )
  			EndFuncCfg( context );
  	}
  	
  	public void HCCustomBSFuncStart(Context context, BS_TYPE type, String fname )
  	{
  		// fname is stored only for FUNC starts.
  		if( type == BS_TYPE.HCBS_TYPE_APP )
  			appendToAppCfg(context);
  		else if( type == BS_TYPE.HCBS_TYPE_FUNC )
  			appendToFuncCfg(context, fname);
  	}
  	
  	/**********************************************************************
	 * 
	 * 					播放功能
	 * 
	 **********************************************************************/
  		// 媒体播放
  	/**********************
  	 * @param context : context 上下文
  	 * @param ptype   ： 播放类型，HCBS_TYPE_AUDIO = 音频、HCBS_TYPE_VIDEO = 视频
  	 * @param title   ： 媒体标题
  	 **********************/
  	public void HCCustomBSPlayStart(Context context, BS_TYPE ptype, String title){
  		Date now = new Date();
		String nowTime = sDateFormat.format( now );
		// 媒体类型记录在 i1：3 = 音频，4 = 视频
  		int t1 = 0;
  		if( ptype == HCCustomBehaviorStatistics.BS_TYPE.HCBS_TYPE_AUDIO ){			//	 - 音频－功能	
  			t1 = 3;
  		}else if( ptype == HCCustomBehaviorStatistics.BS_TYPE.HCBS_TYPE_VIDEO ){	//  - 视频－功能 播放
  			t1 = 4;
  		}
  		// 直接记录
  		writeStartToCfgFile(cfgFileName[3], context, 3, 1, nowTime, nowTime, t1, 0, "", title);
  		writeEndToCfgFile(cfgFileName[3], context);
  	}
  
  	
  	/**********************************************************************
  	 * 
  	 * 					阅读相关
  	 * 
  	 **********************************************************************/
  	/***************************************
  	 *  记录 【阅读】
  	 * @param readType : 类型
  	 * @param readTitle ：标题
  	 * @param readSource : 来源
  	 ***************************************/
  	public void HCCustomBSReadStart(Context context, int readType, String readTitle, String readSource){
  		Date now = new Date();
		String nowTime = sDateFormat.format( now );
		// Same one-shot pattern, with t1=4, t2=2, i1 = readType, s1 = title and s2 = source.
		writeStartToCfgFile(cfgFileName[4], context, 4, 2, nowTime, nowTime, readType, 0, readTitle, readSource);
  		writeEndToCfgFile(cfgFileName[4], context);
  	}
  	
	/**
	 * Upload engine callbacks; none of them acts on the result.
	 */
	@Override
	public void onHCRemoteEngineStart(HCRemoteEngine remoteEngine) {
	}
	@Override
	public void onHCHCRemoteEngineOK(HCRemoteEngine remoteEngine,
			HCResponseInfo responseInfo) {
	}
	@Override
	public void onVHARemoteEngineOK(HCRemoteEngine remoteEngine,
			HCVHAInfo endoInfo) {
	}
	@Override
	public void onHCRemoteEngineFalied(HCRemoteEngine remoteEngine,
			HCRemoteEngine.HCRemoteEngineError error) {
	}
}
