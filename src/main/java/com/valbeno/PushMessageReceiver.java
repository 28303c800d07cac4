/*
 * Handles push-service broadcasts of three kinds. A pass-through message is only logged. A bind
 * reply has its channel and user ids stored and, for a logged-in user, sent to the server with a
 * bind request. A notification click opens a screen chosen by the Code field of the custom
 * content. The ids live in static fields, so they persist across broadcasts within the process.
 */
package com.valbeno;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.valbeno.doctoronline.DocOnlineOrderListActivity;
import com.valbeno.healthlisten.HLDetialActivity;
import com.valbeno.healthmms.HealthMmsContentActivity;
import com.valbeno.personalcenter.PersonalCenterBindRequestParam;
import com.valbeno.personalcenter.PersonalCenterRemoteEngine;
import com.valbeno.personalcenter.PersonalCenterRemoteEngineListener;
import com.valbeno.util.RuningCache;
import com.valbeno.util.StringUtils;
import com.valbeno.video.VideoHealthDetailActivity;
import com.valbeno.yygh.LoginActivity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Push消息处理receiver：处理透传消息、绑定返回数据和通知点击事件。
 */
public class PushMessageReceiver extends BroadcastReceiver {
    /** TAG to Log */
    public static final String TAG = PushMessageReceiver.class.getSimpleName();
    /**
     * Static so it can be set before the system creates the receiver; handed to each bind-request
     * engine to receive its result.
     */
    public static PersonalCenterRemoteEngineListener listener;
    
    /**
     * Hold the last parsed values; a reply whose parse fails leaves the previous ones in place.
     */
    public static String channelid = "";
    public static String userid = "";
    
    AlertDialog.Builder builder;
	public LoginActivity loginActivity;

    /**
     * 使用Bundle来解析intent得到的消息。
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d(TAG, ">>> Receive intent: \r\n" + intent);

        if (intent.getAction().equals("com.baidu.android.pushservice.action.MESSAGE")) {
            String message = intent.getExtras().getString("message_string");
            
            // 透传消息
            Log.i(TAG, "onMessage: " + message);
            
           
        } else if (intent.getAction().equals("com.baidu.android.pushservice.action.RECEIVE")) {
            // 处理绑定等方法的返回数据

            String method = intent.getStringExtra("method");
            
            int errorCode = intent.getIntExtra("error_msg", 0);
            String content = "";
            if (intent.getByteArrayExtra("content") != null) {
                // Decoded with the platform default charset; with no content the empty string
                // makes the parse below fail.
                content = new String(intent
                        .getByteArrayExtra("content"));
            }
            
            /*json解析，得到userid, channelid */
            try{
            	JSONObject jsonObject = new JSONObject(content);
            	JSONObject json = jsonObject.getJSONObject("response_params");
            	channelid = json.getString("channel_id");
            	userid = json.getString("user_id");
            	// 消息中心以这两个值取消息
            	ValbeNoApplication.mApplication.setStringValue(ValbeNoApplication.PUSH_USER_ID, userid);
            	ValbeNoApplication.mApplication.setStringValue(ValbeNoApplication.PUSH_CHANNEL_ID, channelid);
            }catch (JSONException e){
            	Log.e(TAG, "Parse bind json infos error: " + e);
            }
            
            // Binding needs both ids non-empty, an account object and a cached user id other than
            // -1. Because the ids are static, a later reply that fails to parse can still pass
            // this check with ids from an earlier one.
            if(StringUtils.isNotEmpty(channelid) && StringUtils.isNotEmpty(userid) && ValbeNoApplication.mAccountInfo!=null && RuningCache.getInstance().userId != -1){
            	//保存推送的channelId和userId
            	RuningCache.getInstance().pushChannelId = channelid;
            	RuningCache.getInstance().pushUserId = userid;
            	
            	final PersonalCenterRemoteEngine remote_engine = new PersonalCenterRemoteEngine();
        		remote_engine.listener = listener;
                
                final PersonalCenterBindRequestParam param = new PersonalCenterBindRequestParam();
                param.mUserId = RuningCache.getInstance().userId;
                param.mChannelId = channelid;
                param.mPushUserId = userid;
                param.mIsBind = 1;
        		
        		remote_engine.personalCenterBind(param);
            }
        } else if (intent.getAction().equals("com.baidu.android.pushservice.action.notification.CLICK")) {
            // 处理通知点击事件

            String message = intent.getExtras().getString("extra_extra_custom_content");
            
            String Code = "";
            String Reserve = "";
            try {
				// A null extra is parsed as an empty string, which throws; Code then stays empty
				// and no screen opens. If Code parses but Reserve is missing, Code keeps its value
				// and Reserve stays empty.
				JSONObject json = new JSONObject(message == null ? "" : message);
				Code = json.getString("Code");
				Reserve = json.getString("Reserve");
			} catch (JSONException e) {
				e.printStackTrace();
			}
            
            Intent it = new Intent();
            it.putExtra("msg", Reserve);
            it.putExtra("push", true);
            // NEW_TASK is needed to start an activity from a receiver's context; CLEAR_TOP with
            // SINGLE_TOP reuses an existing instance of the target and delivers this intent to it
            // instead of stacking a new one.
            it.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // Codes 01, 03, 04 and 09 each open a screen; 02, 08 and any other code open nothing.
            if(Code.equals("01")){//短信
            	it.setClass(context, HealthMmsContentActivity.class);
            	context.startActivity(it);
            }else if(Code.equals("02")){

            }else if(Code.equals("03")){//视频
            	// The video and listening screens also get Reserve under id, alongside msg.
            	it.putExtra("id", Reserve);
            	it.setClass(context, VideoHealthDetailActivity.class);
            	context.startActivity(it);
            }else if(Code.equals("04")){//微听
            	it.putExtra("id", Reserve);
            	it.setClass(context, HLDetialActivity.class);
            	context.startActivity(it);
            }
            else if(Code.equals("08")){
            	
            }else if(Code.equals("09")){
            	it.setClass(context, DocOnlineOrderListActivity.class);
            	context.startActivity(it);
            }
            
            Log.d(TAG, "EXTRA_EXTRA = " + intent.getStringExtra("extra_extra_custom_content"));
            String content = intent.getStringExtra("notification_content");
            
        }
    }

}
