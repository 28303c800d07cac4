/*
 * Sends requests to one remote endpoint and hands each parsed reply to a single listener. Each
 * public method records its request kind in a shared field, serializes its parameter bean to JSON
 * and passes that JSON with a server function ID to webserviceRequest. webserviceRequest
 * URL-encodes the JSON into the query string and posts it. When the client reports back, the
 * anonymous handler reads the shared field to choose the result bean's factory and the matching
 * success or failure callback. That field is read only at response time, so a caller should let
 * one request finish before starting the next on the same instance.
 */
package com.valbeno.jkzx;

import android.util.Log;

import com.valbeno.asynchttp.AsyncHttpClient;
import com.valbeno.asynchttp.AsyncHttpResponseHandler;
import com.valbeno.jkzx.bean.JkzxDelMyPatchRequest;
import com.valbeno.jkzx.bean.JkzxGetDelQuestionParam;
import com.valbeno.jkzx.bean.JkzxGetHotResult;
import com.valbeno.jkzx.bean.JkzxGetMyPatchResult;
import com.valbeno.jkzx.bean.JkzxGetMyQuestionListParam;
import com.valbeno.jkzx.bean.JkzxGetMyQuestionListResult;
import com.valbeno.jkzx.bean.JkzxGetMyStatusParam;
import com.valbeno.jkzx.bean.JkzxGetMyStatusResult;
import com.valbeno.jkzx.bean.JkzxGetPartListParam;
import com.valbeno.jkzx.bean.JkzxGetPartListResult;
import com.valbeno.jkzx.bean.JkzxGetQuestionDetailParam;
import com.valbeno.jkzx.bean.JkzxGetSeeQuestionListParam;
import com.valbeno.jkzx.bean.JkzxJoinTalkRequest;
import com.valbeno.jkzx.bean.JkzxQuestionCengResult;
import com.valbeno.jkzx.bean.JkzxQuestionDetailResult;
import com.valbeno.jkzx.bean.JkzxUpdateQuestionParam;
import com.valbeno.yygh.HealthReserveResponseResult;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds no per-request state beyond mRequestType and the latest client, so one instance serves one
 * outstanding request at a time. The listener must be assigned before a reply arrives for any
 * callback to fire.
 */
public class JkzxSampleRemoteEngine {

    /**
     * Format string with two %s slots: the first takes the function ID and the second the
     * URL-encoded JSON payload, so all request data travels in the query string under action. For
     * example, ID JKZX_HotZx and payload {"a":1} yield
     * ...functionId=JKZX_HotZx&action=%7B%22a%22%3A1%7D.
     */
    static final String JKZX_REQ_URL_HEAD = "https://api.example/jkzx/app.ashx?functionId=%s&action=%s";

    /**
     * Receives every success and failure callback. It is public and may stay null; then a reply is
     * parsed as JSON but no result bean is built and nothing is reported.
     */
    public JkzxRemoteEngineListener listener;

    /**
     * Tags the request in flight so the shared response handler can pick the parser and callback
     * pair. Each public method below sets exactly one of these constants before sending.
     */
    private enum REQ_TYPE{
        REQ_TYPE_UPDATE_QUESTION,
        REQ_TYPE_GET_QUESTION_LIST,//得到分区下的问题列表的
        REQ_TYPE_GET_PART_LIST,
        REQ_TYPE_GET_STATUS_LIST,//得到我的所有状态
        REQ_TYPE_GET_QUESTION_DETAIL,
        REQ_TYPE_GET_CENG_DETAIL,
        REQ_TYPE_JOIN_TALK,//参与讨论
        REQ_TYPE_REFRESH,//点击关注

        REQ_TYPE_GET_PATCH,//获得我上传的图片
        REQ_TYPE_DEL_PATCH,//删除我上传的图片
        REQ_TYPE_GET_HOT,//获取热点问答
        REQ_TYPE_DEL_QUESTION,
        REQ_TYPE_ZAN,//点赞
        REQ_TYPE_ACCEPT//采纳
    }

    /**
     * Replaced by a fresh client on every webserviceRequest call; only the most recent one is kept
     * here.
     */
    private AsyncHttpClient mHttpClient;

    /**
     * Written by each public method just before sending and read by the handler only when the
     * reply or failure arrives. If a second call is made before the first reply comes back, the
     * first reply is dispatched under the second call's type.
     */
    private REQ_TYPE mRequestType;

    /**
     * Builds the final URL and posts it: postContent is the serialized bean, functionID selects
     * the server operation and URL_FORMAT supplies the two %s slots. Nothing is returned; results
     * reach listener from the handler.
     */
    private void webserviceRequest(String functionID, String postContent ,String URL_FORMAT) {
        // Stays empty if encoding throws, and the request is then still sent with an empty action
        // value.
        String encodeString = "";
        try {
            // Percent-encodes the JSON so braces, quotes and colons survive in a query string;
            // URLEncoder also turns spaces into plus signs, so {"k":"a b"} becomes
            // %7B%22k%22%3A%22a+b%22%7D.
            encodeString = URLEncoder.encode(postContent, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // The encoded payload is passed as an argument, not as the format, so its own percent
        // signs are never read as format specifiers.
        String url = String.format(URL_FORMAT,functionID,encodeString);
        // Logs only the function ID, not the payload.
        Log.d("HealthReserveHttpPost", functionID);
        mHttpClient = new AsyncHttpClient();
        // The anonymous handler captures this engine, so it reads listener and mRequestType at
        // callback time rather than at send time.
        mHttpClient.post(url, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, String content) {
                // A null body ends handling with no callback at all, neither success nor failure.
                if(content == null)
                {
                    return;
                }
                if (null != content) {
                    // Every case below follows the same steps: parse the body as a JSONObject,
                    // then, if a listener is set, build the result bean and report success, or
                    // report failure with null when parsing failed. Only the bean type, the
                    // factory method and the callback pair differ.
                    switch (mRequestType) {
                        case REQ_TYPE_UPDATE_QUESTION: {
                            JSONObject o = null;
                            try {
                                // A malformed body throws JSONException, which is printed and
                                // leaves o null; the HTTP success then ends in the failure
                                // callback below.
                                o = new JSONObject(content);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            // With no listener the parsed object is discarded and no bean is
                            // built.
                            if(listener  != null )
                            {
                                if(o != null)
                                {
                                    // The factory's return value is cast to the bean type, so a
                                    // factory returning any other type would throw
                                    // ClassCastException here inside the handler.
                                    HealthReserveResponseResult reserveResult = (HealthReserveResponseResult) HealthReserveResponseResult.fromJSONObject(o);
                                    listener.onUpdateQuestionOk(reserveResult);
                                }
                                else
                                {
                                    // Failure is reported with null, the same argument onFailure
                                    // passes, so the listener cannot tell a parse error from a
                                    // failed request by the argument.
                                    listener.onUpdateQuestionFailed(null);
                                }
                            }
                        }
                        break;
                        // Answers getHotList. The reply bean is JkzxGetHotResult even though the
                        // request was built from the status parameter type.
                        case REQ_TYPE_GET_HOT:
                        {
                            JSONObject o = null;
                            try {
                                o = new JSONObject(content);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            if(listener  != null )
                            {
                                if(o != null)
                                {
                                    JkzxGetHotResult reserveResult = (JkzxGetHotResult) JkzxGetHotResult.fromJSONObject(o);
                                    listener.onGetHotListOk(reserveResult);
                                }
                                else
                                {
                                    listener.onGetHotListFailed(null);
                                }
                            }
                        }
                        break;
                        // Answers getPartList, sent as JKZX_GetList.
                        case REQ_TYPE_GET_PART_LIST:
                        {
                            JSONObject o = null;
                            try {
                                o = new JSONObject(content);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            if(listener  != null )
                            {
                                if(o != null)
                                {
                                    JkzxGetPartListResult reserveResult = (JkzxGetPartListResult) JkzxGetPartListResult.fromJSONObject(o);
                                    listener.onGetPartListOk(reserveResult);
                                }
                                else
                                {
                                    listener.onGetPartListFailed(null);
                                }
                            }
                        }
                        break;
                        // Answers getQuestionList, whose function ID is JKZX_GetListDetails;
                        // success goes to onGetQuestionOK.
                        case REQ_TYPE_GET_QUESTION_LIST:
                        {
                            JSONObject o = null;
                            try {
                                o = new JSONObject(content);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            if(listener  != null )
                            {
                                if(o != null)
                                {
                                    JkzxGetMyQuestionListResult reserveResult = (JkzxGetMyQuestionListResult) JkzxGetMyQuestionListResult.fromJSONObject(o);
                                    listener.onGetQuestionOK(reserveResult);
                                }
                                else
                                {
                                    listener.onGetQuestionFailed(null);
                                }
                            }

                        }
                        break;
                        // Answers getMyStatusList, sent as JKZX_GetMyAskList.
                        case REQ_TYPE_GET_STATUS_LIST:
                        {
                            JSONObject o = null;
                            try {
                                o = new JSONObject(content);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            if(listener  != null )
                            {
                                if(o != null)
                                {
                                    JkzxGetMyStatusResult reserveResult = (JkzxGetMyStatusResult) JkzxGetMyStatusResult.fromJSONObject(o);
                                    listener.onGetMyStatusOk(reserveResult);
                                }
                                else
                                {
                                    listener.onGetMyStatusFailed(null);
                                }
                            }
                        }
                        break;
                        // Answers getMyQuestionDetailList, sent as JKZX_GetAskDetails2; failure
                        // goes to onGetMyQuestionDetaiFailed.
                        case REQ_TYPE_GET_QUESTION_DETAIL:
                        {
                            JSONObject o = null;
                            try {
                                o = new JSONObject(content);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            if(listener  != null )
                            {
                                if(o != null)
                                {
                                    JkzxQuestionDetailResult reserveResult = (JkzxQuestionDetailResult) JkzxQuestionDetailResult.fromJSONObject(o);
                                    listener.onGetMyQuestionDetailOk(reserveResult);
                                }
                                else
                                {
                                    listener.onGetMyQuestionDetaiFailed(null);
                                }
                            }
                        }
                        break;
                        // Answers getCengDetailList, sent as JKZX_GetAskDetails3. It takes the
                        // same parameter type as the detail request, but its reply is built as
                        // JkzxQuestionCengResult.
                        case REQ_TYPE_GET_CENG_DETAIL:
                        {
                            JSONObject o = null;
                            try {
                                o = new JSONObject(content);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            if(listener  != null )
                            {
                                if(o != null)
                                {
                                    JkzxQuestionCengResult reserveResult = (JkzxQuestionCengResult) JkzxQuestionCengResult.fromJSONObject(o);
                                    listener.onGetQuestionCengDetailOK(reserveResult);
                                }
                                else
                                {
                                    listener.onGetQuestionCengDetailFailed(null);
                                }
                            }
                        }
                        break;
                        // Answers joinTalk, sent as JKZX_AddCeng. Like the update, delete, vote
                        // and accept replies, it is read as a HealthReserveResponseResult.
                        case REQ_TYPE_JOIN_TALK:
                        {

                            JSONObject o = null;
                            try {
                                o = new JSONObject(content);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            if(listener  != null )
                            {
                                if(o != null)
                                {
                                    HealthReserveResponseResult reserveResult = (HealthReserveResponseResult) HealthReserveResponseResult.fromJSONObject(o);
                                    listener.onUpdateTalkOK(reserveResult);
                                }
                                else
                                {
                                    listener.onUpdateTalkFailed(null);
                                }
                            }
                        }
                        break;
                        // Answers getMyPatch, sent as JKZX_GetDataList.
                        case REQ_TYPE_GET_PATCH://获得我上传的图片
                        {
                            JSONObject o = null;
                            try {
                                o = new JSONObject(content);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            if(listener  != null )
                            {
                                if(o != null)
                                {
                                    JkzxGetMyPatchResult reserveResult = (JkzxGetMyPatchResult) JkzxGetMyPatchResult.fromJSONObject(o);
                                    listener.onGetMyPatchOk(reserveResult);
                                }
                                else
                                {
                                    listener.onGetMyPatchFailed(null);
                                }
                            }
                        }
                        break;
                        // Answers delMyPatch, sent as JKZX_DelData.
                        case REQ_TYPE_DEL_PATCH://删除我上传的图片
                        {
                            JSONObject o = null;
                            try {
                                o = new JSONObject(content);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            if(listener  != null )
                            {
                                if(o != null)
                                {
                                    HealthReserveResponseResult result = (HealthReserveResponseResult) HealthReserveResponseResult.fromJSONObject(o);
                                    listener.onDelPatchOk(result);
                                }
                                else
                                {
                                    listener.onDelPatchFailed(null);
                                }
                            }
                        }
                            break;
                        // Answers delMyQuestion, sent as JKZX_DelZx.
                        case REQ_TYPE_DEL_QUESTION:
                        {
                            JSONObject o = null;
                            try {
                                o = new JSONObject(content);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            if(listener  != null )
                            {
                                if(o != null)
                                {
                                    HealthReserveResponseResult result = (HealthReserveResponseResult) HealthReserveResponseResult.fromJSONObject(o);
                                    listener.onDelQuestionOk(result);
                                }
                                else
                                {
                                    listener.onDelQuestionFailed(null);
                                }
                            }
                        }
                        break;

                        // Answers zanIncrese, sent as JKZX_RateItem.
                        case REQ_TYPE_ZAN:
                        {
                            JSONObject o = null;
                            try {
                                o = new JSONObject(content);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            if(listener  != null )
                            {
                                if(o != null)
                                {
                                    // Builds the bean with fromJSONObject2 rather than the
                                    // fromJSONObject used by the update, talk and delete cases;
                                    // the accept case below does the same.
                                    HealthReserveResponseResult result = (HealthReserveResponseResult) HealthReserveResponseResult.fromJSONObject2(o);
                                    listener.onUpdateZanOK(result);
                                }
                                else
                                {
                                    listener.onUpdateZanFailed(null);
                                }
                            }
                        }
                        break;
                        // Answers caina, sent as JKZX_SetAnswer, and like the vote case reads the
                        // reply with fromJSONObject2.
                        case REQ_TYPE_ACCEPT:
                        {
                            JSONObject o = null;
                            try {
                                o = new JSONObject(content);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            if(listener  != null )
                            {
                                if(o != null)
                                {
                                    HealthReserveResponseResult result = (HealthReserveResponseResult) HealthReserveResponseResult.fromJSONObject2(o);
                                    listener.onUpdateAcceptOK(result);
                                }
                                else
                                {
                                    listener.onUpdateAcceptFailed(null);
                                }
                            }
                        }
                        break;
                    }
                }
            }

            // Called by the client when the request fails. The Throwable is not forwarded, and
            // each handled type maps to its failure callback with a null argument.
            @Override
            public void onFailure(Throwable error, String content) {
                // The body may be null on failure, hence the guard before logging it.
                if (null != content) {
                    Log.d("HealthReserve Http Result:failure", content);
                }

                // Same dispatch on mRequestType as onSuccess, so for each handled type the failure
                // callback chosen here is the one a parse error would also produce.
                switch (mRequestType) {
                    case REQ_TYPE_UPDATE_QUESTION: {

                        if(listener  != null )
                        {
                            listener.onUpdateQuestionFailed(null);
                        }
                    }
                    break;
                    case REQ_TYPE_GET_HOT: {

                        if(listener  != null )
                        {
                            listener.onGetHotListFailed(null);
                        }
                    }
                    break;

                    case REQ_TYPE_GET_PART_LIST: {
                        if(listener  != null )
                        {
                            listener.onGetPartListFailed(null);
                        }
                    }
                    break;
                    case REQ_TYPE_GET_QUESTION_LIST: {
                        if(listener  != null )
                        {
                            listener.onGetQuestionFailed(null);
                        }
                    }
                    break;
                    case REQ_TYPE_GET_STATUS_LIST: {
                        if(listener  != null )
                        {
                            listener.onGetMyStatusFailed(null);
                        }
                    }
                    break;
                    case REQ_TYPE_GET_QUESTION_DETAIL: {
                        if(listener  != null )
                        {
                            listener.onGetMyQuestionDetaiFailed(null);
                        }
                    }
                    break;
                    case REQ_TYPE_GET_CENG_DETAIL: {
                        if(listener  != null )
                        {
                            listener.onGetQuestionCengDetailFailed(null);
                        }
                    }
                    break;
                    case REQ_TYPE_JOIN_TALK: {

                        if(listener  != null )
                        {
                            listener.onUpdateTalkFailed(null);
                        }
                    }
                    break;
                    case REQ_TYPE_GET_PATCH://获得我上传的图片
                    {

                        if(listener  != null )
                        {
                            listener.onGetMyPatchFailed(null);
                        }
                    }
                    break;
                    case REQ_TYPE_DEL_PATCH:
                    {

                        if(listener  != null )
                        {
                            listener.onDelPatchFailed(null);
                        }
                    }
                    break;
                    case REQ_TYPE_DEL_QUESTION:
                    {

                        if(listener  != null )
                        {
                            listener.onDelQuestionFailed(null);
                        }
                    }
                    break;
                    case REQ_TYPE_ZAN:
                    {

                        if(listener  != null )
                        {
                            listener.onUpdateZanFailed(null);
                        }
                    }
                    break;

                    case REQ_TYPE_ACCEPT:
                    {

                        if(listener  != null )
                        {
                            listener.onUpdateAcceptFailed(null);
                        }
                    }
                    break;
                }
            }
        });
    }

    /**
     * Sets the type before serializing, so if toJSONObject throws, the field already holds the new
     * type. A null input throws NullPointerException before anything is sent; the same holds for
     * every method below.
     */
    public void updateQuestion(JkzxUpdateQuestionParam input)
    {
        mRequestType = REQ_TYPE.REQ_TYPE_UPDATE_QUESTION;
        String jsonPostContent = input.toJSONObject().toString();
        webserviceRequest("JKZX_Ask", jsonPostContent,JKZX_REQ_URL_HEAD);
    }

    /**
     * Sends JKZX_GetList; the reply arrives through onGetPartListOk or onGetPartListFailed.
     */
    public void getPartList(JkzxGetPartListParam input)
    {
        mRequestType = REQ_TYPE.REQ_TYPE_GET_PART_LIST;
        String jsonPostContent = input.toJSONObject().toString();
        webserviceRequest("JKZX_GetList", jsonPostContent,JKZX_REQ_URL_HEAD);
    }

    /**
     * Sends JKZX_GetListDetails; the reply arrives through onGetQuestionOK or onGetQuestionFailed.
     */
    public void getQuestionList(JkzxGetMyQuestionListParam input)
    {
        mRequestType = REQ_TYPE.REQ_TYPE_GET_QUESTION_LIST;
        String jsonPostContent = input.toJSONObject().toString();
        webserviceRequest("JKZX_GetListDetails", jsonPostContent,JKZX_REQ_URL_HEAD);
    }


    /**
     * Takes the same parameter type as getHotList and getMyPatch. Only the function ID and the
     * recorded type differ, and the recorded type alone decides which bean the reply becomes.
     */
    public void getMyStatusList(JkzxGetMyStatusParam input)
    {
        mRequestType = REQ_TYPE.REQ_TYPE_GET_STATUS_LIST;
        String jsonPostContent = input.toJSONObject().toString();
        webserviceRequest("JKZX_GetMyAskList", jsonPostContent,JKZX_REQ_URL_HEAD);
    }

    /**
     * Sends JKZX_HotZx; the reply arrives through onGetHotListOk or onGetHotListFailed.
     */
    public void getHotList(JkzxGetMyStatusParam input)
    {
        mRequestType = REQ_TYPE.REQ_TYPE_GET_HOT;
        String jsonPostContent = input.toJSONObject().toString();
        webserviceRequest("JKZX_HotZx", jsonPostContent,JKZX_REQ_URL_HEAD);
    }

    /**
     * Sends JKZX_DelData; the reply arrives through onDelPatchOk or onDelPatchFailed.
     */
    public void delMyPatch(JkzxDelMyPatchRequest input)
    {
        mRequestType = REQ_TYPE.REQ_TYPE_DEL_PATCH;
        String jsonPostContent = input.toJSONObject().toString();
        webserviceRequest("JKZX_DelData", jsonPostContent,JKZX_REQ_URL_HEAD);
    }

    /**
     * Sends JKZX_GetDataList; the reply is parsed into JkzxGetMyPatchResult for onGetMyPatchOk.
     */
    public void getMyPatch(JkzxGetMyStatusParam input)
    {
        mRequestType = REQ_TYPE.REQ_TYPE_GET_PATCH;
        String jsonPostContent = input.toJSONObject().toString();
        webserviceRequest("JKZX_GetDataList", jsonPostContent,JKZX_REQ_URL_HEAD);
    }

    /**
     * Shares JkzxGetQuestionDetailParam with getCengDetailList. The server function differs
     * (JKZX_GetAskDetails2 against JKZX_GetAskDetails3), and so does the bean built from the
     * reply.
     */
    public void getMyQuestionDetailList(JkzxGetQuestionDetailParam input)
    {
        mRequestType = REQ_TYPE.REQ_TYPE_GET_QUESTION_DETAIL;
        String jsonPostContent = input.toJSONObject().toString();
        webserviceRequest("JKZX_GetAskDetails2", jsonPostContent,JKZX_REQ_URL_HEAD);
    }

    /**
     * Sends JKZX_GetAskDetails3; the reply arrives through onGetQuestionCengDetailOK or
     * onGetQuestionCengDetailFailed.
     */
    public void getCengDetailList(JkzxGetQuestionDetailParam input)
    {
        mRequestType = REQ_TYPE.REQ_TYPE_GET_CENG_DETAIL;
        String jsonPostContent = input.toJSONObject().toString();
        webserviceRequest("JKZX_GetAskDetails3", jsonPostContent,JKZX_REQ_URL_HEAD);
    }

    /**
     * joinTalk, zanIncrese and caina all take JkzxJoinTalkRequest; only the function ID picks the
     * server action, and the recorded type picks the callbacks.
     */
    public void joinTalk(JkzxJoinTalkRequest input)
    {
        mRequestType = REQ_TYPE.REQ_TYPE_JOIN_TALK;
        String jsonPostContent = input.toJSONObject().toString();
        webserviceRequest("JKZX_AddCeng", jsonPostContent,JKZX_REQ_URL_HEAD);
    }

    /**
     * The reply arrives through onUpdateZanOK or onUpdateZanFailed.
     */
    public void zanIncrese(JkzxJoinTalkRequest input)
    {
        mRequestType = REQ_TYPE.REQ_TYPE_ZAN;
        String jsonPostContent = input.toJSONObject().toString();
        webserviceRequest("JKZX_RateItem", jsonPostContent,JKZX_REQ_URL_HEAD);
    }

    /**
     * The reply arrives through onUpdateAcceptOK or onUpdateAcceptFailed.
     */
    public void caina(JkzxJoinTalkRequest input)
    {
        mRequestType = REQ_TYPE.REQ_TYPE_ACCEPT;
        String jsonPostContent = input.toJSONObject().toString();
        webserviceRequest("JKZX_SetAnswer", jsonPostContent,JKZX_REQ_URL_HEAD);
    }

    /**
     * Sends JKZX_MyFavMgm. Like every other method, it overwrites mRequestType, so a reply still
     * pending from an earlier call is dispatched as REQ_TYPE_REFRESH.
     */
    public void beFun(JkzxGetSeeQuestionListParam input)
    {
        mRequestType = REQ_TYPE.REQ_TYPE_REFRESH;
        String jsonPostContent = input.toJSONObject().toString();
        webserviceRequest("JKZX_MyFavMgm", jsonPostContent,JKZX_REQ_URL_HEAD);
    }

    /**
     * Sends JKZX_DelZx; the reply arrives through onDelQuestionOk or onDelQuestionFailed.
     */
    public void delMyQuestion(JkzxGetDelQuestionParam input)
    {
        mRequestType = REQ_TYPE.REQ_TYPE_DEL_QUESTION;
        String jsonPostContent = input.toJSONObject().toString();
        webserviceRequest("JKZX_DelZx", jsonPostContent,JKZX_REQ_URL_HEAD);
    }
}
