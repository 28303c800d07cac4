/*
 * Fetches health-video data from a remote service and fills holder objects supplied by the caller.
 * Each get method first switches ValbeNoRemoteEngine to the video URL path. It then builds a JSON
 * request carrying UserId and ClientGuid, sends it under a named action, logs the raw reply and
 * hands any non-empty reply to a matching parse method. The parse methods copy Code and Msg (and
 * DataCount where the reply has it), then map each TalksData item into an entry created by the
 * holder. Exceptions are printed and swallowed, so a failure shows up only as a holder left
 * untouched or partly filled.
 */
package com.valbeno.video;

import android.util.Log;

import com.valbeno.remotengine.ValbeNoRemoteEngine;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import org.apache.http.ParseException;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VideoUtils {
	
	public static void getHealthVideoInfo(String clientGuid,String userId,VideoTopInfo videoTopInfo)
	{
		// Every get method here calls this before connServerForResult, so the request goes to the
		// video path.
		ValbeNoRemoteEngine.setVideoHealthUrlPath();
		
		JSONObject jsonObj = new JSONObject();
		try{
			// Asks the home action for three recommended items (IsRecommend 1, IsClass 0);
			// getHealthClassInfo uses the same action with these flags swapped and a size of ten.
			jsonObj.put("TopSize", 3);
			jsonObj.put("TalksType", 2);//type=2表示视频列表
			jsonObj.put("IsRecommend", 1);
			jsonObj.put("IsClass",0);
			jsonObj.put("UserId",userId);
			jsonObj.put("ClientGuid", clientGuid);
			
			String resultString = ValbeNoRemoteEngine.connServerForResult(
					jsonObj,"JKJZGetTalksHome");
			Log.i("Health", "top :" + resultString);
			// A null or empty reply leaves videoTopInfo exactly as it was.
			if (resultString != null && !resultString.equals("")) {
				
				parseVideoTopInfoByJson(resultString,videoTopInfo);	
			}
			
		}catch (JSONException e) {
			e.printStackTrace();
		} catch (ParseException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	
	//jsonString ---> VideoTopInfo
	public static void parseVideoTopInfoByJson(String jsonString,VideoTopInfo videoTopInfo) {

		// Code, Msg and DataCount are stored before datas is cleared, so a missing header key
		// aborts before anything changes, while a failure inside the loop leaves the new header
		// and only the items parsed so far.
		try {
			JSONObject jsonObj = new JSONObject(jsonString);
			
			String code = jsonObj.getString("Code");
			String msg = jsonObj.getString("Msg");
			int ret = jsonObj.getInt("DataCount");
			
			videoTopInfo.Code = code;
			videoTopInfo.Msg = msg;
			videoTopInfo.DataCount = ret;
			
			//clear data before use
			videoTopInfo.datas.clear();
			JSONArray jsonArray = jsonObj.getJSONArray("TalksData");
			for (int i = 0; i < jsonArray.length(); i++) {

				JSONObject dataJson = jsonArray.getJSONObject(i);
				// Every key read below is required; if one item lacks any of them, getString
				// throws and no items after it are added.
				VideoTopInfo.TalksData talksData = videoTopInfo.createTalksDataInstance();
				talksData.TalksID = dataJson.getString("TalksID");
				talksData.TalksTitle = dataJson.getString("TalksTitle");
				talksData.TalksInfo = dataJson.getString("TalksInfo");
				talksData.TalksFile = dataJson.getString("TalksFile");
				talksData.TalksType = dataJson.getString("TalksType");
				talksData.TalksImage = dataJson.getString("TalksImage");
				talksData.PCount  = dataJson.getString("PCount");
				talksData.UComment  = dataJson.getString("UComment");
				talksData.TalksClass = dataJson.getString("TalksClass");
				talksData.TalksClassID  = dataJson.getString("TalksClassID");
				talksData.TalksTime = dataJson.getString("TalksTime");
				videoTopInfo.datas.add(talksData);
			}
		
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	

	public static void getHealthClassInfo(String clientGuid,
			String userId,
			VideoClassInfo videoClassInfo) {

		JSONObject jsonObj = new JSONObject();
		ValbeNoRemoteEngine.setVideoHealthUrlPath();
		try {
			// Requests ten items grouped by class (IsClass 1, IsRecommend 0); the reply's
			// TalksClass values are what getClasses later groups on.
			jsonObj.put("TopSize", 10);
			jsonObj.put("TalksType", 2);// type=2表示视频列表
			jsonObj.put("IsRecommend", 0);
			jsonObj.put("IsClass", 1);
			jsonObj.put("UserId", userId);
			jsonObj.put("ClientGuid", clientGuid);
			
			String resultString = ValbeNoRemoteEngine.connServerForResult(
					jsonObj,"JKJZGetTalksHome");
			Log.i("Health", "class :" + resultString);
			if (resultString != null && !resultString.equals("")) {
				
				parseVideoClassInfoByJson(resultString,
						videoClassInfo);
			}
			
			
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (ParseException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}	

	}
	
	//jsonString ---> VideoClassInfo
	public static void parseVideoClassInfoByJson(String jsonString,
			VideoClassInfo videoClassInfo) {
	
		try {
			JSONObject jsonObj = new JSONObject(jsonString);
			
			String code = jsonObj.getString("Code");
			String msg = jsonObj.getString("Msg");
			int ret = jsonObj.getInt("DataCount");
			
			videoClassInfo.Code = code;
			videoClassInfo.Msg = msg;
			videoClassInfo.DataCount = ret;
			
			//clear data before use
			videoClassInfo.datas.clear();
			JSONArray jsonArray = jsonObj.getJSONArray("TalksData");
			for (int i = 0; i < jsonArray.length(); i++) {

				JSONObject dataJson = jsonArray.getJSONObject(i);
				VideoClassInfo.TalksData talksData = videoClassInfo.createTalksDataInstance();
				talksData.TalksID = dataJson.getString("TalksID");
				talksData.TalksTitle = dataJson.getString("TalksTitle");
				talksData.TalksInfo = dataJson.getString("TalksInfo");
				talksData.TalksFile = dataJson.getString("TalksFile");
				talksData.TalksType = dataJson.getString("TalksType");
				talksData.TalksImage = dataJson.getString("TalksImage");
				talksData.PCount  = dataJson.getString("PCount");
				talksData.UComment  = dataJson.getString("UComment");
				talksData.TalksClass = dataJson.getString("TalksClass");
				talksData.TalksClassID  = dataJson.getString("TalksClassID");
				talksData.TalksTime = dataJson.getString("TalksTime");
				videoClassInfo.datas.add(talksData);
			}
		
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	public static void getHealthMoreInfo(String clientGuid,
			String userId,
			VideoMoreInfo videoMoreInfo, String classID,int page) {

		JSONObject jsonObj = new JSONObject();
		ValbeNoRemoteEngine.setVideoHealthUrlPath();
		try {
			// Ten items per page; page is sent as given and is not checked here.
			jsonObj.put("PageSize", 10);
			jsonObj.put("Page", page);
			jsonObj.put("TalksType", 2);// type=2表示视频列表
			jsonObj.put("TalksClassID", classID);
			jsonObj.put("UserId", userId);
			jsonObj.put("ClientGuid", clientGuid);
			
			String resultString = ValbeNoRemoteEngine.connServerForResult(
					jsonObj,"JKJZGetTalksList");
			Log.i("Health", "More :" + resultString);
			if (resultString != null && !resultString.equals("")) {
				
				parseVideoMoreInfoByJson(resultString,
						videoMoreInfo);
			}
	
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (ParseException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}	

	}
	
	public static void getHealthDetailRecommndInfo(String clientGuid,
			String userId,
			VideoMoreInfo videoMoreInfo, String classID,int page,int orderBy,int curTalksId) {

		JSONObject jsonObj = new JSONObject();
		ValbeNoRemoteEngine.setVideoHealthUrlPath();
		try {
			// Same list action as getHealthMoreInfo, but in pages of three with OrderBy and the
			// current TalksID added, and parsed by the same method, so results are appended to
			// videoMoreInfo.
			jsonObj.put("PageSize", 3);
			jsonObj.put("Page", page);
			jsonObj.put("TalksType", 2);// type=2表示视频列表
			jsonObj.put("TalksClassID", classID);
			jsonObj.put("UserId", userId);
			jsonObj.put("ClientGuid", clientGuid);
			jsonObj.put("OrderBy", orderBy);//按排序要求排序
			jsonObj.put("TalksID", curTalksId);//当前的TalksID
			
			String resultString = ValbeNoRemoteEngine.connServerForResult(
					jsonObj,"JKJZGetTalksList");
			Log.i("Health", "More :" + resultString);
			if (resultString != null && !resultString.equals("")) {
				
				parseVideoMoreInfoByJson(resultString,
						videoMoreInfo);
			}
	
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (ParseException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}	

	}
	
	//jsonString ---> VideoMoreInfo
	public static void parseVideoMoreInfoByJson(String jsonString,
			VideoMoreInfo videoMoreInfo) {
		try {
			JSONObject jsonObj = new JSONObject(jsonString);
			
			String code = jsonObj.getString("Code");
			String msg = jsonObj.getString("Msg");
			int ret = jsonObj.getInt("DataCount");
			
			videoMoreInfo.Code = code;
			videoMoreInfo.Msg = msg;
			videoMoreInfo.DataCount = ret;
			
			// Unlike the top and class parsers, datas is not cleared first, so successive pages
			// accumulate; a caller that wants a fresh list must clear it before calling.
			JSONArray jsonArray = jsonObj.getJSONArray("TalksData");
			for (int i = 0; i < jsonArray.length(); i++) {

				JSONObject dataJson = jsonArray.getJSONObject(i);
				VideoMoreInfo.TalksData talksData = videoMoreInfo.createTalksDataInstance();
				talksData.TalksID = dataJson.getString("TalksID");
				talksData.TalksTitle = dataJson.getString("TalksTitle");
				talksData.TalksInfo = dataJson.getString("TalksInfo");
				talksData.TalksFile = dataJson.getString("TalksFile");
				talksData.TalksType = dataJson.getString("TalksType");
				talksData.TalksImage = dataJson.getString("TalksImage");
				talksData.PCount  = dataJson.getString("PCount");
				talksData.UComment  = dataJson.getString("UComment");
				// The list reply is not read for class fields; they are set to empty strings
				// instead.
				talksData.TalksClass = "";
				talksData.TalksClassID  = "";
				talksData.TalksTime = dataJson.getString("TalksTime");
				videoMoreInfo.datas.add(talksData);
			}
		
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
	}
	
	public static void getHealthSCInfo(String clientGuid,
			String userId,
			int page,VideoMoreInfo videoMoreInfo) {

		JSONObject jsonObj = new JSONObject();
		ValbeNoRemoteEngine.setVideoHealthUrlPath();
		try {
			// Favourites are requested twenty per page from their own action and parsed by
			// parseHealthTalksSCInfoByJson.
			jsonObj.put("PageSize", 20);
			jsonObj.put("Page", page);
			jsonObj.put("TalksType", 2);// type=2表示视频列表
			jsonObj.put("UserId", userId);
			jsonObj.put("ClientGuid", clientGuid);
			
			String resultString = ValbeNoRemoteEngine.connServerForResult(
					jsonObj,"JKJZGetFavoriteTalksList");
			Log.i("Health", "SCInfo :" + resultString);
			if (resultString != null && !resultString.equals("")) {
				
				parseHealthTalksSCInfoByJson(resultString,
						videoMoreInfo);
			}
	
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (ParseException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}	

	}
	
	public static void parseHealthTalksSCInfoByJson(String jsonString,
			VideoMoreInfo videoMoreInfo) {
		try {
			JSONObject jsonObj = new JSONObject(jsonString);
			
			String code = jsonObj.getString("Code");
			String msg = jsonObj.getString("Msg");
			int ret = jsonObj.getInt("DataCount");
			
			videoMoreInfo.Code = code;
			videoMoreInfo.Msg = msg;
			videoMoreInfo.DataCount = ret;
			
			// Also appends without clearing. Besides the usual list fields, each favourite item
			// must carry DT and TalksUrl, or parsing stops at that item.
			JSONArray jsonArray = jsonObj.getJSONArray("TalksData");
			for (int i = 0; i < jsonArray.length(); i++) {

				JSONObject dataJson = jsonArray.getJSONObject(i);
				VideoMoreInfo.TalksData talksData = videoMoreInfo.createTalksDataInstance();
				talksData.TalksID = dataJson.getString("TalksID");
				talksData.TalksTitle = dataJson.getString("TalksTitle");
				talksData.TalksInfo = dataJson.getString("TalksInfo");
				talksData.TalksFile = dataJson.getString("TalksFile");
				talksData.TalksType = dataJson.getString("TalksType");
				talksData.TalksImage = dataJson.getString("TalksImage");
				talksData.PCount  = dataJson.getString("PCount");
				talksData.UComment  = dataJson.getString("UComment");
				talksData.TalksClass = "";
				talksData.TalksClassID  = "";
				talksData.TalksTime = dataJson.getString("TalksTime");
				talksData.DT = dataJson.getString("DT");
				talksData.TalksUrl = dataJson.getString("TalksUrl");//收藏返回结构带TalksUrl字段
				videoMoreInfo.datas.add(talksData);
			}
		
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		
	}
	
	public static void getHealthDetailInfo(String clientGuid,
			String userId,
			String talksID,VideoDetailInfo videoDetailInfo) {

		JSONObject jsonObj = new JSONObject();
		ValbeNoRemoteEngine.setVideoHealthUrlPath();
		try {
			// Only the talk id and caller identity are sent; this action takes no paging or type
			// fields.
			jsonObj.put("TalksID", talksID);
			jsonObj.put("UserId", userId);
			jsonObj.put("ClientGuid", clientGuid);
			
			String resultString = ValbeNoRemoteEngine.connServerForResult(
					jsonObj,"JKJZGetTalksContent");
			Log.i("Health", "Content :" + resultString);
			if (resultString != null && !resultString.equals("")) {
				
				parseVideoDetailInfoByJson(resultString,videoDetailInfo);
			}
	
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (ParseException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}	

	}
	
	public static void getHealthTalksCommentInfo(String clientGuid,
			String userId,
			String talksID,int comment,
			VideoDetailInfo.ZanInfo zanInfo) {

		JSONObject jsonObj = new JSONObject();
		ValbeNoRemoteEngine.setVideoHealthUrlPath();
		try {
			// Integer.valueOf throws NumberFormatException for a talksID that is not a whole
			// number. None of the catch clauses below handle it, so it propagates to the caller.
			jsonObj.put("TalksID", Integer.valueOf(talksID));
			jsonObj.put("TalksComment", comment);//0,：取消点赞，1：点赞
			jsonObj.put("TalksType", 2);//内容类型，1：音频，2：视频
			jsonObj.put("UserId", userId);
			jsonObj.put("ClientGuid", clientGuid);
			
			String resultString = ValbeNoRemoteEngine.connServerForResult(
					jsonObj,"JKJZSetTalksComment");
			Log.i("Health", "Comment :" + resultString);
			if (resultString != null && !resultString.equals("")) {
				
				parseHealthTalksCommentInfoByJson(resultString,zanInfo);
			}
	
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (ParseException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}	

	}
	
	public static void parseHealthTalksCommentInfoByJson(String jsonString,
			VideoDetailInfo.ZanInfo zanInfo) {
		// Only Code and Msg are copied into zanInfo; whether the like was accepted is left for the
		// caller to judge from them.
		try {
			JSONObject jsonObj = new JSONObject(jsonString);
			
			String code = jsonObj.getString("Code");
			String msg = jsonObj.getString("Msg");
			
			zanInfo.zanCode = code;
			zanInfo.zanMsg = msg;
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		
	}

	public static void parseVideoDetailInfoByJson(String jsonString,
			VideoDetailInfo videoDetailInfo) {

		try{
			JSONObject jsonObj = new JSONObject(jsonString);
			String code = jsonObj.getString("Code");
			String msg = jsonObj.getString("Msg");
			int ret = jsonObj.getInt("DataCount");
			
			videoDetailInfo.Code = code;
			videoDetailInfo.Msg = msg;
			videoDetailInfo.DataCount = ret;
			
			// Only the first TalksData item is read. An empty array makes getJSONObject(0) throw,
			// which leaves Code, Msg and DataCount set and the content fields unchanged.
			JSONArray jsonArray = jsonObj.getJSONArray("TalksData");
			//only the first entry is used
			JSONObject dataJson = jsonArray.getJSONObject(0);
			videoDetailInfo.TalksContent = dataJson.getString("TalksContent");
			videoDetailInfo.UComment = dataJson.getString("UComment");
			videoDetailInfo.TalksClassID = dataJson.getString("TalksClassID");
			videoDetailInfo.TalksTitle = dataJson.getString("TalksTitle");
			videoDetailInfo.TalksImage = dataJson.getString("TalksImage");
			videoDetailInfo.TalksFile = dataJson.getString("TalksFile");
		
		}catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	
	/**
	 * Refills the caller's set with the distinct TalksClass names from videoClassInfo.datas. It
	 * returns a new map from each name to that class's entries, kept in their order in datas. For
	 * example, entries classed A, B, A give A mapped to the first and third entries and B to the
	 * second. Each name rescans all entries, so the work is names times entries.
	 */
	public static HashMap<String, List<VideoClassInfo.TalksData>> getClasses(HashSet<String> sets,
			VideoClassInfo videoClassInfo)
	{
		HashMap<String, List<VideoClassInfo.TalksData>> categories = new HashMap<String, List<VideoClassInfo.TalksData>>();
		int size = videoClassInfo.datas.size();
		//获取不重复分类的名字
		sets.clear();
		for(int i = 0; i < size; i++)
		{
			// The set drops duplicate names, so each class gets exactly one list in the map.
			sets.add(videoClassInfo.datas.get(i).TalksClass);
		}
		//根据名字的不同，把属于相应分类的内容装到HashMap里面
		Iterator it = sets.iterator();
		if (!categories.isEmpty()) {
			categories.clear();
		}
		//遍历Set集合，取得每个元素
		while (it.hasNext()) {
			String name = (String) it.next();

			ArrayList<VideoClassInfo.TalksData> psCategory = new ArrayList<VideoClassInfo.TalksData>();
			psCategory.clear();

			for (int i = 0; i < size; i++) 
			{
				//判断该元素是否为确定某分类下的元素
				if (name.equals(videoClassInfo.datas.get(i).TalksClass)) {
					//添加到ArrayList中相应的HashMap中
					psCategory.add(videoClassInfo.datas.get(i));
				}
			}
			categories.put(name, psCategory);
		}
		return categories;
	}
	
	
	
	
}
