/*
 * Fetches hospital, department, doctor, outcall, district and order data from remote services in
 * two styles. Static methods block while they make a ksoap2 SOAP call or a plain HTTP GET, fill a
 * list that the caller supplies, and return a RESULT_CODE. Instance methods record a request type
 * in mRequestType and then call webserviceRequest. That method sends an asynchronous GET with a
 * URL-encoded JSON action and routes the reply, according to the recorded type, to the matching OK
 * or Falied callback on listener. Callers must set listener before the reply arrives, or the reply
 * is dropped.
 */
package com.valbeno.yygh;

import android.util.Log;

import com.valbeno.asynchttp.AsyncHttpClient;
import com.valbeno.asynchttp.AsyncHttpResponseHandler;
import com.valbeno.remotengine.ValbeNoRemoteEngine;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/**
 * Combines the blocking SOAP helpers and the listener-driven asynchronous client in one class;
 * only the asynchronous half uses instance state.
 */
public class HealthReserveRemoteEngine extends ValbeNoRemoteEngine
{ 
	/**
	 * Receives every asynchronous result; each callback site checks it for null first, so a reply
	 * that arrives while it is null is silently discarded.
	 */
	public HealthReserveRemoteEngineListener listener;
	
	 // 接口名称空间  
	static final String JKOM_NAME_SPACE = "http://Android.reserve-service.example"; 
	/**
	 * Format template with two %s slots: webserviceRequest puts the function id in the first and
	 * the URL-encoded JSON request in the second.
	 */
	static final String JKOM_CLOUD_SPACE =	"http://cloud.ws.reserve-cloud.example/services/app130.ashx?functionId=%s&action=%s";

	/**
	 * Endpoint used by every static SOAP method; SOAPAction headers are built separately from
	 * JKOM_NAME_SPACE.
	 */
	static final String webServiceHealthReserveRemotePath = "http://android.reserve-service.example/InvoiceService.asmx";
	
	static final String tagDebug="HealthReserveRemoteEngine";

	// ksoap reports empty elements as "anyType{}"
	private static String getSoapString(String input){
		
		// The comparison is exact, so values such as whitespace or a differently cased marker pass
		// through unchanged; any other string is returned as given.
		if ( input.contentEquals("anyType{}") )
			return "";
		else
			return input;
	}
	
	/**
	 * Fills outArgListDoctorBrief with one DoctorBriefInfo per child of the SOAP response, in
	 * response order, and returns RESULT_CODE_OK. It returns RESULT_CODE_NETWORK_ERROR if any step
	 * throws. The call blocks on network I/O, so it must run off the UI thread.
	 */
	public static RESULT_CODE getHealthDocList(
			String hospitalCode,
			String sectionCode,
			List<DoctorBriefInfo> outArgListDoctorBrief)
	{ 
		RESULT_CODE resultCode = RESULT_CODE.RESULT_CODE_OK;
		// Clearing first means the list never mixes old and new results; after an exception it
		// holds only the entries added before the failure.
		outArgListDoctorBrief.clear();
		// The method name given here must agree with the suffix of the SOAPAction passed to call()
		// below.
		SoapObject request = new SoapObject(JKOM_NAME_SPACE, "getDocList"); 

		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);
		
		// XML element names are case-sensitive, so these property names must keep the exact
		// spelling the service expects, including the lower-case "hospitalcode".
		request.addProperty("hospitalcode", hospitalCode);
		request.addProperty("sectionCode", sectionCode);
		
		envelope.bodyOut = request;
		// Marks the envelope for a .NET-style service, which changes how ksoap2 qualifies the
		// request properties.
		envelope.dotNet = true;
		envelope.setOutputSoapObject(request);
		
		HttpTransportSE httpTransportSE = new HttpTransportSE(webServiceHealthReserveRemotePath);
		
		httpTransportSE.debug = true;
		
		try
		{
			// The SOAPAction is the namespace plus "/" plus the method name; this blocks until the
			// response is parsed into the envelope.
			httpTransportSE.call(JKOM_NAME_SPACE+"/getDocList", envelope);
			Object result = null;
			SoapObject soapResult = null;

			// A null response is not an error: the method still returns RESULT_CODE_OK with an
			// empty list.
			if(envelope.getResponse() != null)
			{

				result = envelope.getResponse();
				soapResult = (SoapObject) result;
				
				// Each property of the response object is one doctor record; for example, a
				// response with 3 children yields 3 DoctorBriefInfo entries.
				final int CC = soapResult.getPropertyCount();
				
				for (int i = 0; i < CC; ++i)
				{
					// The cast and each getProperty lookup throw if the response shape differs;
					// the catch below turns that into RESULT_CODE_NETWORK_ERROR, just like a
					// transport failure.
					SoapObject item = (SoapObject) soapResult.getProperty(i);
					String itemDoctorCode = item.getProperty("doctorCode").toString();
					String itemDoctorName = item.getProperty("doctorName").toString();
					String itemDoctorTitle = item.getProperty("doctorTitle").toString();
					// Converts ksoap2's empty-element marker to "" so callers see an empty field
					// instead of the literal marker text.
					itemDoctorCode = getSoapString(itemDoctorCode);
					itemDoctorName = getSoapString(itemDoctorName);
					itemDoctorTitle = getSoapString(itemDoctorTitle);
					DoctorBriefInfo doctorInfo = new DoctorBriefInfo(itemDoctorCode, itemDoctorName, itemDoctorTitle);
					
					outArgListDoctorBrief.add(doctorInfo);
				}
			} 

		} catch (Exception e) {
			e.printStackTrace();
			// Every exception type, whether from parsing or from the network, ends up as this
			// single code.
			resultCode = RESULT_CODE.RESULT_CODE_NETWORK_ERROR;
		}

		return resultCode;
	}	
	
	/**
	 * Treats strName as a full URL and fetches it with connServerForResult. It appends the whole
	 * response body as one list entry and returns RESULT_CODE_OK. An empty body, a non-200 status
	 * or an I/O failure all yield RESULT_CODE_NETWORK_ERROR and nothing is added. The list is not
	 * cleared, so repeated calls accumulate entries.
	 */
	public static RESULT_CODE getHealthDocInfo(String strName, List<String> listDoctorInfo){
		RESULT_CODE code = RESULT_CODE.RESULT_CODE_OK;

		String strRet = connServerForResult(strName);
		
		// connServerForResult returns "" for every failure it catches, so emptiness is the only
		// failure signal available here.
		if (!strRet.equals("")) {
	      	try {
	      		listDoctorInfo.add(strRet);
	         } 
			catch (Exception e) {
				e.printStackTrace();
				code = RESULT_CODE.RESULT_CODE_NETWORK_ERROR;
			}
			
		}
		else
			code = RESULT_CODE.RESULT_CODE_NETWORK_ERROR;
		
		return code;
	}
	/**
	 * Same flow as getHealthDocList, but it calls getHosList with an area code and builds a
	 * HospitalBriefInfoR from seven fields of each response child.
	 */
	public static RESULT_CODE getHealthHosList(
			String areaCode,
			List<HospitalBriefInfoR> outArgListHosListBrief){
		RESULT_CODE resultCode = RESULT_CODE.RESULT_CODE_OK;
		// Cleared before the call, so a failed request leaves either an empty list or the records
		// parsed before the exception.
		outArgListHosListBrief.clear();
		SoapObject request = new SoapObject(JKOM_NAME_SPACE, "getHosList"); 

		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);
		
		// Only one parameter is sent; the service selects hospitals by this area code.
		request.addProperty("areaCode", areaCode);
		
		envelope.bodyOut = request;
		envelope.dotNet = true;
		envelope.setOutputSoapObject(request);
		
		HttpTransportSE httpTransportSE = new HttpTransportSE(webServiceHealthReserveRemotePath);
		
		httpTransportSE.debug = true;
		
		try
		{
			httpTransportSE.call(JKOM_NAME_SPACE+"/getHosList", envelope);
			Object result = null;
			SoapObject soapResult = null;

			if(envelope.getResponse() != null)
			{

				result = envelope.getResponse();
				soapResult = (SoapObject) result;
				
				final int CC = soapResult.getPropertyCount();
				
				for (int i = 0; i < CC; ++i)
				{
					// A missing child field makes getProperty throw, which aborts the whole list
					// and returns RESULT_CODE_NETWORK_ERROR.
					SoapObject item = (SoapObject) soapResult.getProperty(i);
					String itemHospitalCode = item.getProperty("hospitalCode").toString();
					String itemHospitalName = item.getProperty("hospitalName").toString();
					String itemHospitalLevel = item.getProperty("hospitalLevel").toString();
					String itemHospitalAddress = item.getProperty("address").toString();
					String itemHospitalTelephone = item.getProperty("telephone").toString();
					String itemHospitalQuality = item.getProperty("quality").toString();
					String itemHospitalType = item.getProperty("type").toString();
					
					
					// Each of the seven fields is normalised separately, so an empty address does
					// not affect the other fields.
					itemHospitalCode = getSoapString(itemHospitalCode);
					itemHospitalName = getSoapString(itemHospitalName);
					itemHospitalLevel = getSoapString(itemHospitalLevel);
					itemHospitalAddress = getSoapString(itemHospitalAddress);
					itemHospitalTelephone = getSoapString(itemHospitalTelephone);
					itemHospitalQuality = getSoapString(itemHospitalQuality);
					itemHospitalType = getSoapString(itemHospitalType);
					
					// The argument order must match the HospitalBriefInfoR constructor: code,
					// name, level, address, telephone, quality, type.
					HospitalBriefInfoR hospListBrief = new HospitalBriefInfoR(itemHospitalCode, itemHospitalName, itemHospitalLevel, itemHospitalAddress,
							itemHospitalTelephone, itemHospitalQuality, itemHospitalType);
					outArgListHosListBrief.add(hospListBrief);
				}
			} 

		} catch (Exception e) {
			e.printStackTrace();
			resultCode = RESULT_CODE.RESULT_CODE_NETWORK_ERROR;
		}

		return resultCode;	
	}
	
	/**
	 * Same contract as getHealthDocInfo: strName is the URL, the body is appended as a single
	 * entry, and an empty result means RESULT_CODE_NETWORK_ERROR.
	 */
	public static RESULT_CODE getHealthHosInfo(String strName, List<String> listHospitalInfo){
		RESULT_CODE code = RESULT_CODE.RESULT_CODE_OK;

		// Blocking GET; any non-200 status is reported through the empty string, not through a
		// separate code.
		String strRet = connServerForResult(strName);	
		if (!strRet.equals("")) {
	      	try {
	      		listHospitalInfo.add(strRet);
	         } 
			catch (Exception e) {
				e.printStackTrace();
				code = RESULT_CODE.RESULT_CODE_NETWORK_ERROR;
			}
			
		}
		else
			code = RESULT_CODE.RESULT_CODE_NETWORK_ERROR;
		
		return code;
	}
	
	/**
	 * Calls getSecList for one hospital and maps each response child to a SectorBriefInfoR holding
	 * code, name and introduction, following the same clear, call and parse sequence as the other
	 * SOAP lists.
	 */
	public static RESULT_CODE getHealthSecList(
			String hospitalCode,
			List<SectorBriefInfoR> outArgListSectorBrief){
		RESULT_CODE resultCode = RESULT_CODE.RESULT_CODE_OK;
		// The list is emptied before the network call, so callers should not rely on its previous
		// contents even when the call fails.
		outArgListSectorBrief.clear();
		SoapObject request = new SoapObject(JKOM_NAME_SPACE, "getSecList"); 

		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);
		
		// Unlike getDocList, this method uses the camel-case "hospitalCode" element name.
		request.addProperty("hospitalCode", hospitalCode);
		
		envelope.bodyOut = request;
		envelope.dotNet = true;
		envelope.setOutputSoapObject(request);
		
		HttpTransportSE httpTransportSE = new HttpTransportSE(webServiceHealthReserveRemotePath);
		
		httpTransportSE.debug = true;
		
		try
		{
			// Any SOAP fault or I/O error thrown here skips parsing and is reported as
			// RESULT_CODE_NETWORK_ERROR.
			httpTransportSE.call(JKOM_NAME_SPACE+"/getSecList", envelope);
			Object result = null;
			SoapObject soapResult = null;

			if(envelope.getResponse() != null)
			{

				result = envelope.getResponse();
				soapResult = (SoapObject) result;
				
				final int CC = soapResult.getPropertyCount();
				
				for (int i = 0; i < CC; ++i)
				{
					SoapObject item = (SoapObject) soapResult.getProperty(i);
					// The service names these fields "section..." while the local variables use
					// "sector"; the strings must match the response element names.
					String itemSectorCode = item.getProperty("sectionCode").toString();
					String itemSectorName = item.getProperty("sectionName").toString();
					String itemSectorIntro = item.getProperty("sectionIntro").toString();
					
					itemSectorCode = getSoapString(itemSectorCode);
					itemSectorName = getSoapString(itemSectorName);
					itemSectorIntro = getSoapString(itemSectorIntro);
					
					SectorBriefInfoR sectorListBrief = new SectorBriefInfoR(itemSectorCode, itemSectorName,itemSectorIntro);
					outArgListSectorBrief.add(sectorListBrief);
				}
			} 

		} catch (Exception e) {
			e.printStackTrace();
			resultCode = RESULT_CODE.RESULT_CODE_NETWORK_ERROR;
		}
		
		return resultCode;
	}
	
	public static RESULT_CODE getHealthSecInfo(String strName, List<String> listSectorInfo){
		RESULT_CODE code = RESULT_CODE.RESULT_CODE_OK;

		String strRet = connServerForResult(strName);	
		if (!strRet.equals("")) {
	      	try {
	      		listSectorInfo.add(strRet);
	         } 
			catch (Exception e) {
				e.printStackTrace();
				code = RESULT_CODE.RESULT_CODE_NETWORK_ERROR;
			}
			
		}
		else
			code = RESULT_CODE.RESULT_CODE_NETWORK_ERROR;
		
		return code;
	}
	
	/**
	 * Calls getDisList with a province code and a query type, and returns each area as a
	 * CodeStringPair of ID and name. An empty or null response still returns RESULT_CODE_OK.
	 */
	public static RESULT_CODE getHealthDistrictList(
			String provenceCode,
			String districtQueryType,
			List<CodeStringPair> outArgListDistrictBrief){
		RESULT_CODE resultCode = RESULT_CODE.RESULT_CODE_OK;
		outArgListDistrictBrief.clear();
		SoapObject request = new SoapObject(JKOM_NAME_SPACE, "getDisList"); 

		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);
		
		// The Java parameter is spelled provenceCode, but the element sent must stay
		// "provincecode".
		request.addProperty("provincecode", provenceCode);
		request.addProperty("querytype", districtQueryType);
		
		envelope.bodyOut = request;
		envelope.dotNet = true;
		envelope.setOutputSoapObject(request);
		
		HttpTransportSE httpTransportSE = new HttpTransportSE(webServiceHealthReserveRemotePath);
		
		httpTransportSE.debug = true;
		
		try
		{
			httpTransportSE.call(JKOM_NAME_SPACE+"/getDisList", envelope);
			Object result = null;
			SoapObject soapResult = null;

			if(envelope.getResponse() != null)
			{

				result = envelope.getResponse();
				soapResult = (SoapObject) result;
				
				final int CC = soapResult.getPropertyCount();
				
				for (int i = 0; i < CC; ++i)
				{
					SoapObject item = (SoapObject) soapResult.getProperty(i);
					// Reads the "areaID" and "areaName" elements; an absent element throws and is
					// reported as a network error.
					String itemDistrictAreaID = item.getProperty("areaID").toString();
					String itemDistrictAreaName = item.getProperty("areaName").toString();
					
					itemDistrictAreaID = getSoapString(itemDistrictAreaID);
					itemDistrictAreaName = getSoapString(itemDistrictAreaName);
					// The ID becomes the code and the name becomes the string of the pair, in that
					// order.
					CodeStringPair districtListBrief = new CodeStringPair(itemDistrictAreaID,itemDistrictAreaName);
					outArgListDistrictBrief.add(districtListBrief);
				}
			} 

		} catch (Exception e) {
			e.printStackTrace();
			resultCode = RESULT_CODE.RESULT_CODE_NETWORK_ERROR;
		}
		
		return resultCode;
	}
	

	
	/**
	 * Calls getOutCallList for a section and a doctor and returns one DoctorOutcallDate per child.
	 * Each entry keeps the date, weekday, day part and fee as the strings the service sent, with
	 * no parsing.
	 */
	public static RESULT_CODE getHealthOutCallList(
			String sectorCode,
			String doctorCode,
			List<DoctorOutcallDate> outArgListDoctorOutcallDate){
		RESULT_CODE resultCode = RESULT_CODE.RESULT_CODE_OK;
		outArgListDoctorOutcallDate.clear();
		SoapObject request = new SoapObject(JKOM_NAME_SPACE, "getOutCallList"); 

		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);
		
		// These element names are lower case ("sectioncode", "doccode"), which differs from the
		// other SOAP methods.
		request.addProperty("sectioncode", sectorCode);
		request.addProperty("doccode", doctorCode);
		
		envelope.bodyOut = request;
		envelope.dotNet = true;
		envelope.setOutputSoapObject(request);
		
		HttpTransportSE httpTransportSE = new HttpTransportSE(webServiceHealthReserveRemotePath);
		
		httpTransportSE.debug = true;
		
		try
		{
			httpTransportSE.call(JKOM_NAME_SPACE+"/getOutCallList", envelope);
			Object result = null;
			SoapObject soapResult = null;

			if(envelope.getResponse() != null)
			{

				result = envelope.getResponse();
				soapResult = (SoapObject) result;
				
				final int CC = soapResult.getPropertyCount();
				
				for (int i = 0; i < CC; ++i)
				{
					SoapObject item = (SoapObject) soapResult.getProperty(i);
					// The fee is kept as text, so any numeric conversion is left to the caller.
					String itemOutCallDate= item.getProperty("outcallDate").toString();
					String itemOutCallWeekday= item.getProperty("outcallWeekday").toString();
					String itemOutCallDayPart= item.getProperty("outcallDaypart").toString();
					String itemOutCallFee= item.getProperty("consultationFee").toString();
					
					itemOutCallDate = getSoapString(itemOutCallDate);
					itemOutCallWeekday = getSoapString(itemOutCallWeekday);
					itemOutCallDayPart = getSoapString(itemOutCallDayPart);
					itemOutCallFee = getSoapString(itemOutCallFee);
					DoctorOutcallDate doctorOutCallDate = new DoctorOutcallDate(itemOutCallDate, itemOutCallWeekday,itemOutCallDayPart,itemOutCallFee);
					
					outArgListDoctorOutcallDate.add(doctorOutCallDate);
				}
			} 

		} catch (Exception e) {
			e.printStackTrace();
			resultCode = RESULT_CODE.RESULT_CODE_NETWORK_ERROR;
		}
		
		return resultCode;
	}
	
	/**
	 * Sends a blocking GET and returns the body decoded as UTF-8 only when the status is 200. A
	 * non-200 status, a protocol error or an I/O error all produce "". A new DefaultHttpClient is
	 * created on every call.
	 */
	public static String connServerForResult(String strUrl) {
		HttpGet httpRequest = new HttpGet(strUrl);   
		// Adds a request header literally named "charset"; the decoding of the response is fixed
		// separately by the UTF-8 argument to EntityUtils.toString.
		httpRequest.addHeader("charset", HTTP.UTF_8); 
	    String strResult = ""; 
	    try{       
	        HttpClient httpClient =new DefaultHttpClient(); 
		    HttpResponse httpResponse =httpClient.execute(httpRequest); 
		    // Redirects that the client does not follow, and error statuses, leave strResult at
		    // "", so callers cannot tell them apart from an I/O failure.
		    if(httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK){ 
		        strResult = EntityUtils.toString(httpResponse.getEntity(),HTTP.UTF_8);
		         
		    }
		}
		catch(ClientProtocolException e){ 
		    e.printStackTrace(); 
		} catch (IOException e) { 
		    e.printStackTrace(); 
		} 
	    
	    // Concatenating with "" guarantees a non-null String for callers that call equals on the
	    // result.
	    return strResult +"";
	}

	/**
	 * One constant per asynchronous operation; each of the three switches in webserviceRequest's
	 * handler has a case for every constant, so a new constant needs a case added in all three.
	 */
	private enum REQ_TYPE {
		REQ_TYPE_GET_DOC_LIST,
		REQ_TYPE_GET_HOS_LIST,
		REQ_TYPE_GET_SEC_LIST,
		REQ_TYPE_GET_OUTCALL_LIST,
		REQ_TYPE_GET_DISTRICT_LIST,
		REQ_TYPE_SUBMIT_ORDER,
		REQ_TYPE_GET_ONUMBER_LIST,
		REQ_TYPE_GET_ORDERLIST,
		REQ_TYPE_CANCEL_ORDER,
		REQ_TYPE_GET_DOCDETAIL,
		REQ_TYPE_GET_HOSDETAIL
	}

	/**
	 * Written by each public request method just before webserviceRequest; the response handler
	 * copies it when the handler is created.
	 */
	private REQ_TYPE mRequestType;
	/**
	 * Replaced with a new client on every request, so it only ever refers to the most recent
	 * request's client.
	 */
	private AsyncHttpClient mHttpClient;
	
	/**
	 * Builds the request URL by formatting Namespace with the function id and the URL-encoded
	 * JSON, then sends an asynchronous GET. The anonymous handler parses the reply and calls the
	 * listener callback that matches the captured request type. Namespace must be a template with
	 * exactly two %s slots.
	 */
	private void webserviceRequest(String functionid,String reqjson,String Namespace){
    	Log.d("HealthReserveHttpPostAction", "function:"+functionid+":action:"+reqjson);

		String reqStr = null;
		try {
			// Encoding makes the JSON safe as a query value; for example {"a":"b"} becomes
			// %7B%22a%22%3A%22b%22%7D.
			reqStr = URLEncoder.encode(reqjson, "utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		// The first %s receives functionid and the second receives the encoded JSON, so swapping
		// the arguments would send the JSON as the function id.
		String url=String.format(Namespace, functionid,reqStr);
		Log.d("HealthReserveHttpPost", url);

		mHttpClient = new AsyncHttpClient();
		mHttpClient.get(url, new AsyncHttpResponseHandler(){
			// Copying the outer field here fixes the routing for this request, so a later call
			// that changes mRequestType does not redirect a reply that is still in flight.
			private final REQ_TYPE mRequestType = HealthReserveRemoteEngine.this.mRequestType;
			@Override
			public void onSuccess(String content) {
				JSONObject jo=null;
				// Dispatches on the copied type; the cases differ only in the result class used
				// and the pair of callbacks invoked.
				switch (mRequestType) {
					case REQ_TYPE_GET_HOS_LIST:
						try {
							// A JSONException leaves jo null, which selects the Falied callback
							// below with a null error.
							jo = new JSONObject(content);
						} catch (JSONException e) {
							e.printStackTrace();
						}
						// With no listener registered, the parsed reply is discarded and no error
						// is raised.
						if (listener != null) {
						if (jo != null) {
							HealthReserveResponseHosListResult result = (HealthReserveResponseHosListResult) HealthReserveResponseHosListResult
									.fromJSONObject(jo);
							listener.OnGetHosListOK(result);
						} else {
							// A null argument means the reply was not valid JSON; no error message
							// is available.
							listener.OnGetHosListFalied(null);
						}
				}
					break;
					case REQ_TYPE_GET_SEC_LIST:
						try {
							jo = new JSONObject(content);
						} catch (JSONException e) {
							e.printStackTrace();
						}
						if (listener != null) {
							if (jo != null) {
								HealthReserveResponseSecListResult result = (HealthReserveResponseSecListResult) HealthReserveResponseSecListResult
										.fromJSONObject(jo);

								listener.OnGetSecListOK(result);
							} else {
								listener.OnGetSecListFalied(null);
							}
						}
					break;
					case REQ_TYPE_GET_DOC_LIST:
						try {
							jo = new JSONObject(content);
						} catch (JSONException e) {
							e.printStackTrace();
						}
						if (listener != null) {
							if (jo != null) {
								HealthReserveResponseDocListResult result = (HealthReserveResponseDocListResult) HealthReserveResponseDocListResult
										.fromJSONObject(jo);

								listener.OnGetDocListOK(result);
							} else {
								listener.OnGetDocListFalied(null);
							}
						}
					break;
					case REQ_TYPE_GET_OUTCALL_LIST:
						try {
							jo = new JSONObject(content);
						} catch (JSONException e) {
							e.printStackTrace();
						}
						if (listener != null) {
							if (jo != null) {
								HealthReserveResponseOutcallListResult result = (HealthReserveResponseOutcallListResult) HealthReserveResponseOutcallListResult
										.fromJSONObject(jo);

								listener.OnGetOutcallListOK(result);
							} else {
								listener.OnGetOutcallListFalied(null);
							}
						}
						break;
					case REQ_TYPE_GET_ONUMBER_LIST:
						try {
							jo = new JSONObject(content);
						} catch (JSONException e) {
							e.printStackTrace();
						}
						if (listener != null) {
							if (jo != null) {
								HealthReserveResponseValidONumberResult result = (HealthReserveResponseValidONumberResult) HealthReserveResponseValidONumberResult
										.fromJSONObject(jo);

								listener.OnGetONumberListOK(result);
							} else {
								listener.OnGetONumberListFalied(null);
							}
						}
						break;
					case REQ_TYPE_SUBMIT_ORDER:
						try {
							jo = new JSONObject(content);
						} catch (JSONException e) {
							e.printStackTrace();
						}
						if (listener != null) {
							if (jo != null) {
								HealthReserveResponseSubmitOrderResult result = (HealthReserveResponseSubmitOrderResult) HealthReserveResponseSubmitOrderResult
										.fromJSONObject(jo);

								listener.OnSubmitOrderOK(result);
							} else {
								listener.OnSubmitOrderFalied(null);
							}
						}
						break;
					case REQ_TYPE_GET_ORDERLIST:
						try {
							jo = new JSONObject(content);
						} catch (JSONException e) {
							e.printStackTrace();
						}
						if (listener != null) {
							if (jo != null) {
								HealthReserveResponseOrderListResult result = (HealthReserveResponseOrderListResult) HealthReserveResponseOrderListResult
										.fromJSONObject(jo);

								listener.OnGetOrderListOK(result);
							} else {
								listener.OnGetOrderListFalied(null);
							}
						}
						break;
					case REQ_TYPE_CANCEL_ORDER:
						try {
							jo = new JSONObject(content);
						} catch (JSONException e) {
							e.printStackTrace();
						}
						if (listener != null) {
							if (jo != null) {
								HealthReserveResponseCancelOrderResult result = (HealthReserveResponseCancelOrderResult) HealthReserveResponseCancelOrderResult
										.fromJSONObject(jo);
									listener.OnCancelOrderOK(result);
							} else {
								listener.OnCancelOrderFalied(null);
							}
						}
						break;
					case REQ_TYPE_GET_DOCDETAIL:
						try {
							jo = new JSONObject(content);
						} catch (JSONException e) {
							e.printStackTrace();
						}
						if (listener != null) {
							if (jo != null) {
								HealthReserveResponseDoctorDetailInfoResult result = (HealthReserveResponseDoctorDetailInfoResult) HealthReserveResponseDoctorDetailInfoResult
										.fromJSONObject(jo);
									listener.OnGetDocDetailOK(result);
							} else {
								listener.OnGetDocDetailFalied(null);
							}
						}
						break;
					case REQ_TYPE_GET_HOSDETAIL:

						try {
							jo = new JSONObject(content);
						} catch (JSONException e) {
							e.printStackTrace();
						}
						if (listener != null) {
							if (jo != null) {
								HealthReserveResponseHospitalDetailInfoResult result = (HealthReserveResponseHospitalDetailInfoResult) HealthReserveResponseHospitalDetailInfoResult
										.fromJSONObject(jo);
								listener.OnGetHosDetailOK(result);
							} else {
								listener.OnGetHosDetailFalied(null);
							}
						}
						break;
					case REQ_TYPE_GET_DISTRICT_LIST:
						try {
							jo = new JSONObject(content);
						} catch (JSONException e) {
							e.printStackTrace();
						}
						if (listener != null) {
							if (jo != null) {
								HealthReserveResponseCityListResult result = (HealthReserveResponseCityListResult) HealthReserveResponseCityListResult
										.fromJSONObject(jo);
								listener.OnGetCityListOK(result);
							} else {
								listener.OnGetCityListFalied(null);
							}
						}
						break;
				}
			}

			@Override
			public void onSuccess(int statusCode, String content) {
				JSONObject jo=null;
				// A null body returns at once, so neither callback fires for this request.
				if (content == null) {
					return;
				}

				if (content!=null){
					Log.d("HealthReserve Http Result:success",content);
				}

				// Same routing as the one-argument overload; only the later cases add a check on
				// the result code.
				switch (mRequestType) {
					case REQ_TYPE_GET_HOS_LIST:
						try {
							jo = new JSONObject(content);
						} catch (JSONException e) {
							e.printStackTrace();
						}
						if (listener != null) {
							if (jo != null) {
								HealthReserveResponseHosListResult result = (HealthReserveResponseHosListResult) HealthReserveResponseHosListResult
										.fromJSONObject(jo);
								listener.OnGetHosListOK(result);
							} else {
								listener.OnGetHosListFalied(null);
							}
						}
						break;
					case REQ_TYPE_GET_SEC_LIST:
						try {
							jo = new JSONObject(content);
						} catch (JSONException e) {
							e.printStackTrace();
						}
						if (listener != null) {
							if (jo != null) {
								HealthReserveResponseSecListResult result = (HealthReserveResponseSecListResult) HealthReserveResponseSecListResult
										.fromJSONObject(jo);

								listener.OnGetSecListOK(result);
							} else {
								listener.OnGetSecListFalied(null);
							}
						}
						break;
					case REQ_TYPE_GET_DOC_LIST:
						try {
							jo = new JSONObject(content);
						} catch (JSONException e) {
							e.printStackTrace();
						}
						if (listener != null) {
							if (jo != null) {
								HealthReserveResponseDocListResult result = (HealthReserveResponseDocListResult) HealthReserveResponseDocListResult
										.fromJSONObject(jo);

								listener.OnGetDocListOK(result);
							} else {
								listener.OnGetDocListFalied(null);
							}
						}
						break;
					case REQ_TYPE_GET_OUTCALL_LIST:
						try {
							jo = new JSONObject(content);
						} catch (JSONException e) {
							e.printStackTrace();
						}
						if (listener != null) {
							if (jo != null) {
								HealthReserveResponseOutcallListResult result = (HealthReserveResponseOutcallListResult) HealthReserveResponseOutcallListResult
										.fromJSONObject(jo);

								listener.OnGetOutcallListOK(result);
							} else {
								listener.OnGetOutcallListFalied(null);
							}
						}
						break;
					case REQ_TYPE_GET_ONUMBER_LIST:
						try {
							jo = new JSONObject(content);
						} catch (JSONException e) {
							e.printStackTrace();
						}
						if (listener != null) {
							if (jo != null) {
								HealthReserveResponseValidONumberResult result = (HealthReserveResponseValidONumberResult) HealthReserveResponseValidONumberResult
										.fromJSONObject(jo);

								listener.OnGetONumberListOK(result);
							} else {
								listener.OnGetONumberListFalied(null);
							}
						}
						break;
					case REQ_TYPE_SUBMIT_ORDER:
						try {
							jo = new JSONObject(content);
						} catch (JSONException e) {
							e.printStackTrace();
						}
						if (listener != null) {
							if (jo != null) {
								HealthReserveResponseSubmitOrderResult result = (HealthReserveResponseSubmitOrderResult) HealthReserveResponseSubmitOrderResult
										.fromJSONObject(jo);
								// equalsIgnoreCase("0") treats exactly "0" as success; for example
								// a code of "1" builds a HealthDocError and reports failure.
								if(result.code.equalsIgnoreCase("0")){
								listener.OnSubmitOrderOK(result);
								}
									else{
									// Carries the service's resultMessage so the caller can show
									// why the order was rejected, in contrast to the null error
									// sent for a parse failure.
									HealthDocError error = new HealthDocError();
									error.errorMessage=result.resultMessage;
									listener.OnSubmitOrderFalied(error);
								}
							} else {
								listener.OnSubmitOrderFalied(null);
							}
						}
						break;
					case REQ_TYPE_GET_ORDERLIST:
						try {
							jo = new JSONObject(content);
						} catch (JSONException e) {
							e.printStackTrace();
						}
						if (listener != null) {
							if (jo != null) {
								HealthReserveResponseOrderListResult result = (HealthReserveResponseOrderListResult) HealthReserveResponseOrderListResult
										.fromJSONObject(jo);

								listener.OnGetOrderListOK(result);
							} else {
								listener.OnGetOrderListFalied(null);
							}
						}
						break;
					case REQ_TYPE_CANCEL_ORDER:
						try {
							jo = new JSONObject(content);
						} catch (JSONException e) {
							e.printStackTrace();
						}
						if (listener != null) {
							if (jo != null) {
								HealthReserveResponseCancelOrderResult result = (HealthReserveResponseCancelOrderResult) HealthReserveResponseCancelOrderResult
										.fromJSONObject(jo);
								// A cancel counts as successful only when the service returns code
								// "0"; any other code goes to OnCancelOrderFalied with the
								// message.
								if(result.code.equalsIgnoreCase("0")){
									listener.OnCancelOrderOK(result);
								}else{
									HealthDocError error = new HealthDocError();
									error.errorMessage=result.resultMessage;
									listener.OnCancelOrderFalied(error);
									}
							} else {
								listener.OnCancelOrderFalied(null);
							}
						}
						break;
					case REQ_TYPE_GET_DOCDETAIL:
						try {
							jo = new JSONObject(content);
						} catch (JSONException e) {
							e.printStackTrace();
						}
						if (listener != null) {
							if (jo != null) {
								HealthReserveResponseDoctorDetailInfoResult result = (HealthReserveResponseDoctorDetailInfoResult) HealthReserveResponseDoctorDetailInfoResult
										.fromJSONObject(jo);

								// The detail reply is passed on only with code "0"; otherwise the
								// caller receives the error message instead of the result.
								if(result.code.equalsIgnoreCase("0")){
									listener.OnGetDocDetailOK(result);
								}else{
									HealthDocError error = new HealthDocError();
									error.errorMessage=result.resultMessage;
									listener.OnGetDocDetailFalied(error);
								}
							} else {
								listener.OnGetDocDetailFalied(null);
							}
						}
						break;
					case REQ_TYPE_GET_HOSDETAIL:

						try {
							jo = new JSONObject(content);
						} catch (JSONException e) {
							e.printStackTrace();
						}
						if (listener != null) {
							if (jo != null) {
								HealthReserveResponseHospitalDetailInfoResult result = (HealthReserveResponseHospitalDetailInfoResult) HealthReserveResponseHospitalDetailInfoResult
										.fromJSONObject(jo);
								// Applies the same "0" success rule to hospital detail replies.
								if(result.code.equalsIgnoreCase("0")){
									listener.OnGetHosDetailOK(result);
								}else{
									HealthDocError error = new HealthDocError();
									error.errorMessage=result.resultMessage;
									listener.OnGetHosDetailFalied(error);
								}
							} else {
								listener.OnGetHosDetailFalied(null);
							}
						}
						break;
					case REQ_TYPE_GET_DISTRICT_LIST:
						try {
							jo = new JSONObject(content);
						} catch (JSONException e) {
							e.printStackTrace();
						}
						if (listener != null) {
							if (jo != null) {
								HealthReserveResponseCityListResult result = (HealthReserveResponseCityListResult) HealthReserveResponseCityListResult
										.fromJSONObject(jo);
								// District list replies also need code "0"; they are reported
								// through the city list callbacks.
								if(result.code.equalsIgnoreCase("0")){
									listener.OnGetCityListOK(result);
								}else{
									HealthDocError error = new HealthDocError();
									error.errorMessage=result.resultMessage;
									listener.OnGetCityListFalied(error);
								}
							} else {
								listener.OnGetCityListFalied(null);
							}
						}
						break;
				}
			}

			@Override
			public void onFailure(Throwable throwable, String content) {
				if (content!=null){
					Log.d("HealthReserve Http Result:failure",content);
				}

				// The copied request type selects which Falied callback to invoke, mirroring the
				// cases in the success overloads.
				switch (mRequestType) {
					case REQ_TYPE_GET_HOS_LIST:
						if (listener != null) {
							listener.OnGetHosListFalied(null);
						}
						break;
					case REQ_TYPE_GET_SEC_LIST:
						if (listener != null) {
							listener.OnGetSecListFalied(null);
						}
						break;
					case REQ_TYPE_GET_DOC_LIST:
						if (listener != null) {
							listener.OnGetDocListFalied(null);
						}
						break;
					case REQ_TYPE_GET_OUTCALL_LIST:
						if (listener != null) {
							listener.OnGetOutcallListFalied(null);
						}
						break;
					case REQ_TYPE_GET_ONUMBER_LIST:
						if (listener != null) {
							listener.OnGetONumberListFalied(null);
						}
						break;

					case REQ_TYPE_SUBMIT_ORDER:
						if (listener != null) {
							// A non-null body is passed to the caller as the error message, so a
							// server error text can reach the user.
							if (content!=null) {
								HealthDocError error = new HealthDocError();
								error.errorMessage = content;
								listener.OnSubmitOrderFalied(error);
							}else{
								listener.OnSubmitOrderFalied(null);
							}
						}
						break;
					case REQ_TYPE_GET_ORDERLIST:
						if (listener != null) {
							listener.OnGetOrderListFalied(null);
						}
						break;
					case REQ_TYPE_CANCEL_ORDER:
						if (listener != null) {
							listener.OnCancelOrderFalied(null);
						}
						break;
					case REQ_TYPE_GET_DOCDETAIL:
						if (listener != null) {
							listener.OnGetDocDetailFalied(null);
						}
						break;
					case REQ_TYPE_GET_HOSDETAIL:
						if (listener != null) {
							listener.OnGetHosDetailFalied(null);
						}
						break;
					case REQ_TYPE_GET_DISTRICT_LIST:
						if (listener != null) {
							listener.OnGetCityListFalied(null);
						}
						break;
				}
			}
		});
	}

	/**
	 * mRequestType must be set before webserviceRequest, because the handler created there copies
	 * it; reversing the two lines would route the reply with the previous request's type.
	 */
	public void OngetHospitalList(HealthReserveRequestHospitalListParam param){
		mRequestType=REQ_TYPE.REQ_TYPE_GET_HOS_LIST;
		webserviceRequest("12010", param.toJSONObject().toString(), JKOM_CLOUD_SPACE);
	}
	public void OngetSectorList(HealthReserveRequestSectorListParam param){
		mRequestType=REQ_TYPE.REQ_TYPE_GET_SEC_LIST;
		webserviceRequest("13010", param.toJSONObject().toString(), JKOM_CLOUD_SPACE);
	}
	public void OngetDoctorList(HealthReserveRequestDocListParam param){
		mRequestType=REQ_TYPE.REQ_TYPE_GET_DOC_LIST;
		webserviceRequest("14010", param.toJSONObject().toString(), JKOM_CLOUD_SPACE);
	}
	public void OngetOutCallList(HealthReserveRequestOutCallListParam param){
		mRequestType=REQ_TYPE.REQ_TYPE_GET_OUTCALL_LIST;
		webserviceRequest("15010", param.toJSONObject().toString(), JKOM_CLOUD_SPACE);
	}
	public void OngetDistrictList(HealthReserveRequestDistrictListParam param){
		mRequestType=REQ_TYPE.REQ_TYPE_GET_DISTRICT_LIST;
		// The only request that uses its own template instead of JKOM_CLOUD_SPACE; it must still
		// contain two %s slots for the function id and the action.
		webserviceRequest("COMI_GetCityList", param.toJSONObject().toString(), "http://cloud.reserve-service.example/App.ashx?functionId=%s&action=%s");
	}
	public void OngetONumberList(HealthReserveRequestValidONumberParam param){
		mRequestType=REQ_TYPE.REQ_TYPE_GET_ONUMBER_LIST;
		webserviceRequest("15030", param.toJSONObject().toString(), JKOM_CLOUD_SPACE);
	}

	/**
	 * The submit reply is checked for code "0" only in the two-argument success overload and in
	 * onFailure; the one-argument overload accepts any parsed reply.
	 */
	public void OnsubmitOrder(HealthReserveRequestSubmitOrderParam param){
		mRequestType=REQ_TYPE.REQ_TYPE_SUBMIT_ORDER;
		webserviceRequest("16010", param.toJSONObject().toString(), JKOM_CLOUD_SPACE);
	}
	public void OngetOrderList(HealthReserveRequestOrderListParam param){
		mRequestType=REQ_TYPE.REQ_TYPE_GET_ORDERLIST;
		webserviceRequest("16030", param.toJSONObject().toString(), JKOM_CLOUD_SPACE);
	}
	/**
	 * Uses the same set-type-then-send order as the other requests; the cancel result is delivered
	 * through OnCancelOrderOK or OnCancelOrderFalied.
	 */
	public void OnCancelOrder(HealthReserveRequestCancelOrderParam param){
		mRequestType=REQ_TYPE.REQ_TYPE_CANCEL_ORDER;
		webserviceRequest("16020", param.toJSONObject().toString(), JKOM_CLOUD_SPACE);
	}

	public void OngetHospitalDetailInfo(HealthReserveRequestHospitalDetailInfoParam param){
		mRequestType=REQ_TYPE.REQ_TYPE_GET_HOSDETAIL;
		webserviceRequest("12020", param.toJSONObject().toString(), JKOM_CLOUD_SPACE);
	}
	/**
	 * Routes the reply through the REQ_TYPE_GET_DOCDETAIL cases, which call OnGetDocDetailOK or
	 * OnGetDocDetailFalied on the listener.
	 */
	public void OngetDoctorDetailInfo(HealthReserveRequestDoctorDetailInfoParam param){
		mRequestType=REQ_TYPE.REQ_TYPE_GET_DOCDETAIL;
		webserviceRequest("14020", param.toJSONObject().toString(), JKOM_CLOUD_SPACE);
	}
}
