/*
 * Keeps one app-wide weather state and fetches the current weather for a city name, finding that
 * name from the device location when none is saved. updateWeatherInfo either calls
 * getWeatherInfoByCity directly or starts location updates whose listener reverse-geocodes the
 * position, stores the city and then fetches. A provider-disabled event, a missing provider or a
 * 10-second timer falls back to a fixed default city. Each fetch sends a request through
 * HCRemoteEngine, whose reply the inner parser turns into a WeatherInfo; the engine callbacks
 * cache it and pass it to every registered listener that is still reachable.
 */
package com.valbeno;

import android.location.Address;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;
import android.util.Log;

import com.valbeno.weather.Utils;
import com.valbeno.weather.WeatherInfo;
import com.mapabc.mapapi.core.MapAbcException;
import com.mapabc.mapapi.geocoder.Geocoder;
import com.mapabc.mapapi.location.LocationManagerProxy;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

public class HCWeatherMngr implements HCRemoteEngine.HCRemoteEngineListener {
	
	/**
	 * Callbacks for the outcome of a fetch; on success the argument may be null when the server's
	 * code was not "0".
	 */
	public interface HCWeatherMngrListener {
		public void onWeatherUpdateOK(WeatherInfo in_info);
		public void onWeatherUpdateFalied(HCRemoteEngine.HCRemoteEngineError in_error);
	}
	
	
	/**
	 * Created eagerly when the class is first loaded, so the constructor's read of the saved city
	 * runs then; if the application object is not set yet, the city stays null and the first
	 * update goes through location.
	 */
	private static HCWeatherMngr m_instance = new HCWeatherMngr();
	
	private LocationListener locationListener = null;
	private LocationManagerProxy locationManager = null;
	private Geocoder coder = null;
	private WeatherInfo curr_weatherInfo = null;
	private Timer timeoutCheckTimer = null;
	
	/**
	 * Listeners are held weakly, so one that nothing else references can be collected; its entry
	 * then yields null and is skipped during dispatch but stays in the list. Adding the same
	 * listener twice makes it notified twice.
	 */
	private List<WeakReference<HCWeatherMngrListener>> listeners = 
			new ArrayList<WeakReference<HCWeatherMngrListener>>();
	
	/**
	 * Last position in microdegrees (degrees times one million, truncated to int), written by the
	 * location callback.
	 */
	private int currentLat;

	private int currentLng;

	/**
	 * Null or empty means no city is known yet, which routes updateWeatherInfo to location
	 * detection.
	 */
	private String cityname;
	
	/**
	 * Replaced by a new engine on every fetch.
	 */
	private HCRemoteEngine remoteEngine = null;
	
	private HCWeatherMngr(){
		if (ValbeNoApplication.mApplication != null)
			cityname = Utils.getCityNameBySPF(ValbeNoApplication.mContext);
		
		
	}
	
	public void addWeatherListener(HCWeatherMngrListener in_listener) {
		WeakReference<HCWeatherMngrListener> weak_ref = 
				new WeakReference<HCWeatherMngrListener>(in_listener);
		listeners.add(weak_ref);
	}
	
	
	/**
	 * Matches by identity against each entry's current referent.
	 */
	public void removeWeatherListener(HCWeatherMngrListener in_listener) {
		for (int idx = 0; idx < listeners.size(); idx++) {
			HCWeatherMngrListener tmp_listener = listeners.get(idx).get();
			if (tmp_listener == in_listener) {
				listeners.remove(idx);
			}
			
		}
	}
	
	

	
	
	/*
	 * 返回当前的天气信息
	 */
	public WeatherInfo getCurrentWeather() {
		return curr_weatherInfo;
	}
	
	/*
	 * 刷新当前的天气信息
	 */
	public void updateWeatherInfo() {
		if (cityname == null || cityname.length() == 0) {
			startLocationDetector();
		}else {
			getWeatherInfoByCity(cityname);
		}
		
	}
	
	/*
	 * 取得当前设置的城市名
	 */
	public String getCityName() {
		return cityname;
	}
	
	
	/*
	 * 设置当前城市名
	 */
	public void setCityName(String in_cityName) {
		// An empty name is ignored, so the stored city and the saved preference keep their
		// previous value.
		if (in_cityName.length() > 0) {
			
			cityname = in_cityName;
			//保存到SharePreference
			Utils.setCityNameBySPF(ValbeNoApplication.mContext, cityname);
		}
	}
	
	
	public static HCWeatherMngr getSigleton() {
		return m_instance;
	}
	
	/*
	 * 启动定位
	 */
	private void startLocationDetector() {
		// Created lazily and reused; getBestProvider below depends on it being non-null.
		if (locationManager == null)
			locationManager = LocationManagerProxy
					.getInstance(ValbeNoApplication.mContext,ValbeNoApplication.mContext.getString(R.string.maps_api_key));
		
		// Unregisters any earlier listener first so repeated calls keep only one registration.
		if (locationListener != null) {
			locationManager.removeUpdates(locationListener);
			locationListener = null;
		}
		locationListener = new LocationListener() {
			
			@Override
			public void onLocationChanged(Location location) {
				Log.d("RRRRRR", "onLocationChanged");
				double geoLat = location.getLatitude();
				double geoLng = location.getLongitude();
				// Example: latitude 32.0603 becomes 32060300 and is divided back to 32.0603 for
				// the geocoder; digits past the sixth decimal are dropped.
				HCWeatherMngr.this.currentLat = (int) (geoLat * 1E6);
				HCWeatherMngr.this.currentLng = (int) (geoLng * 1E6);
				Log.d("mapabc", geoLat+","+geoLng);
				double x=currentLat/1E6;
				double y=currentLng/1E6;
				coder = new Geocoder(ValbeNoApplication.mContext,
						ValbeNoApplication.mContext.getString(R.string.maps_api_key));
				try {
					// Asks for up to three addresses and uses only the first; an empty result or a
					// null locality changes nothing, and updates keep arriving.
					List<Address> address = coder.getFromLocation(x, y, 3);
					if(address.size()>0){
						Address a_Location=address.get(0);
						String tmp_name = a_Location.getLocality();
						if (tmp_name != null) {
							// Strips the city suffix character, e.g. 南京市 becomes 南京; if nothing
							// remains, the name is not used.
							tmp_name = tmp_name.replace("市", "");
							if (tmp_name.length() >  0) {
								setCityName(tmp_name);
								// The city is saved first, then further updates are stopped, then
								// the fetch cancels the fallback timer.
								stopLocationDetector();
								getWeatherInfoByCity(tmp_name);
							}
						}
						
					}
				}catch (MapAbcException e) {
					// A geocoding failure is only printed; location updates stay active for a
					// later fix.
					e.printStackTrace();
				}
				
				
			}
			
			
			@Override
			public void onProviderDisabled(String provider) {
				Log.d("RRRRRR", "onProviderDisabled");
				//当前用户没有开启GPS的时候 直接用南京的天气
				setCityName("南京");
				stopLocationDetector();
				getWeatherInfoByCity(cityname);
				
			}
			
			
			@Override
			public void onProviderEnabled(String provider) {
				Log.d("RRRRRR", "onProviderDisabled");
			}
			
			
			@Override
			public void onStatusChanged(String provider, int status, Bundle extras) {
				Log.d("Location", "onStatusChanged");
			}
		};
		Log.d("RRRRRR", "requestLocationUpdates");
		// getBestProvider returns null when no enabled provider matches the criteria; then the
		// default city is used at once.
		if(HCWeatherMngr.this.getBestProvider()!= null){
				// Updates at most every 600000 ms (ten minutes), with no minimum distance.
				locationManager.requestLocationUpdates(
					HCWeatherMngr.this.getBestProvider(), 600000, 0, locationListener);
				// Fallback: if no city has been set 10000 ms later, the default city is saved and
				// fetched on the timer's own thread; any fetch started earlier cancels this timer.
				timeoutCheckTimer = new Timer();
				timeoutCheckTimer.schedule(new TimerTask() {
					@Override
					public void run() {
						if (cityname == null || cityname.length() == 0) {
							setCityName("南京");
							getWeatherInfoByCity(cityname);
						}
					}
				}, 10000);
		}else {
			// An existing city is kept; only a missing one is replaced by the default.
			if (cityname == null || cityname.length() == 0) {
				setCityName("南京");
			}
			getWeatherInfoByCity(cityname);
		}
		
	}
	
	/*
	 * 停止定位
	 */
	private void stopLocationDetector() {
		// Unregisters the listener but keeps the field, so the next start unregisters it again
		// before replacing it.
		if (locationManager != null) {
			locationManager.removeUpdates(locationListener);
		}
	}
	
	public void getWeatherInfoByCity(String in_city) {
		// Cancels a pending fallback so it cannot start a second fetch after this one.
		if (timeoutCheckTimer!=null) {
			timeoutCheckTimer.cancel();
			timeoutCheckTimer.purge();
			timeoutCheckTimer = null;
		}
		Log.d("RRRRRR", "getWeatherInfoByCity");
		//定义REQUEST参数
		WeatherRequestParam req_param = new WeatherRequestParam();
		req_param.cityName = in_city;
		
		//定义RESPONSE参数
		WeatherRequestResponseParser res_parser = new WeatherRequestResponseParser();
		
		//查询天气
		remoteEngine = new HCRemoteEngine(ValbeNoApplication.mContext, "TQYB_getWeather", 
				req_param, this, res_parser);
		remoteEngine.setInterfaceURL("http://json.weather-service.example/HealthTalks2/services/App.ashx");
		// The reply arrives later through onHCHCRemoteEngineOK or onHCRemoteEngineFalied on this
		// object.
		remoteEngine.excute();
	}
	
	
	/*
	 * 请求天气需要的请求参数
	 */
	private class WeatherRequestParam extends HCRequestParam{
		/**
		 * Sent under the key CityName by toJSONObject.
		 */
		public String cityName = null;
		
		@Override
		public JSONObject toJSONObject() {

			JSONObject j_obj = super.toJSONObject();
			
			HCObject.json_pubObjectOrNull(j_obj, "CityName", cityName);
			
			return j_obj;

		}
		
		@Override
		public boolean initFromJSONObject(JSONObject in_json) {
			
			super.initFromJSONObject(in_json);
			
			cityname = 
					(String) HCObject.json_getObjectOrNull(in_json, "CityName");
			
			return true;
		}

	}
	
	/*
	 * 请求天气的返回数据对象
	 */
	private class WeatherRequestResponse extends HCResponseInfo {
		public WeatherInfo weatherInfo = null;
		
		@Override
		public JSONObject toJSONObject() {
			return super.toJSONObject();
		}
		
		@Override
		public boolean initFromJSONObject(JSONObject in_json) {
			super.initFromJSONObject(in_json);
			// Only a code of "0", case ignored, builds a WeatherInfo; any other code leaves
			// weatherInfo null while the method still returns true.
			if (code.equalsIgnoreCase("0")) {
				weatherInfo = new WeatherInfo();
				weatherInfo.setCode(code);
				weatherInfo.setMsg(resultMessage);
				weatherInfo.setCity((String)HCObject.json_getObjectOrNull(in_json, "city"));
				weatherInfo.setWeek((String)HCObject.json_getObjectOrNull(in_json, "week"));
				weatherInfo.setDate((String)HCObject.json_getObjectOrNull(in_json, "date"));
			    
				//temps
				JSONObject temp_obj = (JSONObject)HCObject.json_getObjectOrNull(in_json, "temp");
				if (temp_obj != null) {
					// Six slots, but only indices 0 to 4 are filled, from temp1 through temp5;
					// index 5 stays null, as do entries whose key is absent. The weather and wind
					// arrays below follow the same pattern.
					String[] tmp_array = new String[6];
					for (int idx=0; idx<5; idx++) {
						String str_tmp = "temp" + (idx+1);
						tmp_array[idx] = (String) HCObject.json_getObjectOrNull(temp_obj, str_tmp);
					}
					weatherInfo.setTemps(tmp_array);
				}
				
				//weather
				temp_obj = (JSONObject)HCObject.json_getObjectOrNull(in_json, "weather");
				if (temp_obj != null) {
					String[] tmp_array = new String[6];
					for (int idx=0; idx<5; idx++) {
						String str_tmp = "weather" + (idx+1);
						tmp_array[idx] = (String) HCObject.json_getObjectOrNull(temp_obj, str_tmp);
					}
					weatherInfo.setWeatherDes(tmp_array);
				}
				
				//wind
				temp_obj = (JSONObject)HCObject.json_getObjectOrNull(in_json, "wind");
				if (temp_obj != null) {
					String[] tmp_array = new String[6];
					for (int idx=0; idx<5; idx++) {
						String str_tmp = "wind" + (idx+1);
						tmp_array[idx] = (String) HCObject.json_getObjectOrNull(temp_obj, str_tmp);
					}
					weatherInfo.setWindLevel(tmp_array);
					weatherInfo.setWindDes(tmp_array);
				}
				//message
				JSONObject temp_obj1 = (JSONObject)HCObject.json_getObjectOrNull(in_json, "message");
				if (temp_obj1 != null) {
					// Five entries in a fixed key order; absent keys give null entries.
					String[] tmp_array1 = new String[]{
							(String) HCObject.json_getObjectOrNull(temp_obj1, "message_cy"),
							(String) HCObject.json_getObjectOrNull(temp_obj1, "message_ux"),
							(String) HCObject.json_getObjectOrNull(temp_obj1, "message_cl"),
							(String) HCObject.json_getObjectOrNull(temp_obj1, "message_ls"),
							(String) HCObject.json_getObjectOrNull(temp_obj1, "message_ag")
							};
					weatherInfo.setMessage(tmp_array1);
				}
			
			}
			
			return true;
		}
	}
	
	private class WeatherRequestResponseParser extends HCResponseParser {
		@Override
		public HCResponseInfo parserResponseFromJson(String str_json) {
			WeatherRequestResponse response = null;
			try {
				JSONObject js = new JSONObject(str_json);
				response = new WeatherRequestResponse();
				response.initFromJSONObject(js);
			}catch (Exception e) {
				e.printStackTrace();
				response = null;
			}

			return response;
		}
	}

	
	/*
	 * RemoteEngine 返回天气信息
	 */

	@Override
	public void onHCRemoteEngineStart(HCRemoteEngine in_engine) {
		
	}


	@Override
	public void onHCRemoteEngineFalied(HCRemoteEngine in_engine,
			HCRemoteEngine.HCRemoteEngineError error) {
		Log.d("RRRRRR", "onHCRemoteEngineFalied");
		// Each still-reachable listener receives the engine's error.
		if (listeners != null && listeners.size() > 0) {
			for (int idx = 0; idx < listeners.size(); idx++) {
				HCWeatherMngrListener listner = listeners.get(idx).get();
				if (listner != null) {
					listner.onWeatherUpdateFalied(error);
				}
			}
		}
		
	}


	@Override
	public void onHCHCRemoteEngineOK(HCRemoteEngine in_engine,
			HCResponseInfo respone) {
		Log.d("RRRRRR", "onHCHCRemoteEngineOK");
		// A null response notifies no one and keeps the cached weather.
		if (respone != null) {
			WeatherRequestResponse tmp_response = (WeatherRequestResponse)respone;
			// May be null when the server code was not "0"; that null is cached and passed on.
			curr_weatherInfo = tmp_response.weatherInfo;
			if (listeners != null && listeners.size() > 0) {
				for (int idx = 0; idx < listeners.size(); idx++) {
					HCWeatherMngrListener listner = listeners.get(idx).get();
					if (listner != null) {
						listner.onWeatherUpdateOK(tmp_response.weatherInfo);
					}
				}
			}
		}
		
	}
	
	@Override
	public void onVHARemoteEngineOK(HCRemoteEngine in_engine, HCVHAInfo info) {
	}
	
	/**
	 * Coarse accuracy, no altitude, bearing or cost; passing true limits the choice to enabled
	 * providers, so null means none fits. Needs locationManager to be set.
	 */
	private String getBestProvider() {

        Criteria cri = new Criteria();
        cri.setAccuracy(Criteria.ACCURACY_COARSE);
        // 是否提供海拔信息
        cri.setAltitudeRequired(false);
        // 是否提供方位信息
        cri.setBearingRequired(false);
        // 是否会产生费用
        cri.setCostAllowed(false);
        return locationManager.getBestProvider(cri, true);
	 
    }

}
