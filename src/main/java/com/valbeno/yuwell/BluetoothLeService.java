/*
 * Bound Android service that scans over Bluetooth LE for a device with a given name, connects to
 * it, subscribes to its blood-pressure or blood-glucose characteristic and rebroadcasts each
 * reading as an Intent. A client binds, casts the binder to MyBinder and calls startScanDevice,
 * which runs initialize; that builds the scan callback and starts a delayed scan through
 * scanLeDevice. A matching scan result opens a GATT connection and stops the scan. mGattCallback
 * then discovers services, enables updates through setCharacteristic and decodes changes in
 * onBpChange or onBgChange. A disconnect closes GATT and starts a new scan unless onUnbind has set
 * destroying; onUnbind also stops scanning and releases the connection.
 */
package com.valbeno.yuwell;

import android.annotation.SuppressLint;
import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;

import java.util.EventListener;
import java.util.List;
import java.util.UUID;

public class BluetoothLeService extends Service implements EventListener
{
	private final static String TAG = BluetoothLeService.class.getSimpleName();

	/**
	 * Only onUnbind sets this, and nothing clears it. Once set, it stops the disconnect callback
	 * from restarting the scan.
	 */
	private boolean destroying = false;

	private BluetoothManager bluetoothManager; 
	private BluetoothAdapter bluetoothAdapter; 
	private BluetoothAdapter.LeScanCallback leScanCallback;
	private ScanCallback scanCallback;
	private BluetoothLeScanner bluetoothLeScanner;
	private BluetoothGatt bluetoothGatt;

	private String devicename;

	/**
	 * Used only as the delay in milliseconds before a requested scan starts. The scan itself has
	 * no time limit here and ends on a match or in onUnbind.
	 */
	private static final long SCAN_PERIOD = 3000;

	@Override
	public void onCreate() {
		super.onCreate();
		// The handler has to exist before any scanLeDevice(true) call, because the delayed scan
		// start is posted to it.
		handler = new Handler();  
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent)
	{
		return mBinder;
	}

	@Override
	public boolean onUnbind(Intent intent)
	{
		// Order matters: destroying is set first so the disconnect callback does not start a new
		// scan, and pending delayed starts are removed before the running scan is stopped.
		// Exceptions are swallowed so that super.onUnbind still runs.
		try {
			destroying = true;
			handler.removeCallbacksAndMessages(null);
			scanLeDevice(false);
			disconnect();
			close();
		} catch(Exception e) {
			e.printStackTrace();
		}
		return super.onUnbind(intent);
	}

	// Various callback methods defined by the BLE API.
	private final BluetoothGattCallback mGattCallback = new BluetoothGattCallback()
	{
		@Override
		public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState)
		{
			if (newState == BluetoothProfile.STATE_CONNECTED) {
				Log.i(TAG, "Connected to GATT server.");
				// Attempts to discover services after successful connection.
				bluetoothGatt.discoverServices();
				Log.i(TAG, "Attempting to start service discovery:" + bluetoothGatt.discoverServices());
			} else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
				Log.i(TAG, "Disconnected to GATT server.");
				// On disconnect the GATT connection is closed. Unless the service is unbinding, a
				// new scan for the same devicename is scheduled SCAN_PERIOD later, so the device
				// is reconnected when it shows up again.
				if (null != bluetoothGatt) {
					bluetoothGatt.close();
				}
				if (!destroying) {
					scanLeDevice(true);
				}
			}
		}

		@SuppressLint("InlinedApi")
		@Override
		public void onServicesDiscovered(BluetoothGatt gatt, int status)
		{
			// Status 0 is BluetoothGatt.GATT_SUCCESS, and any other status is only logged. Within
			// the two measurement services, the pressure characteristic is subscribed with
			// indications and the glucose characteristic with notifications.
			if (status == 0) {
				List<BluetoothGattService> gattService = gatt.getServices();
				for (int i = 0; i < gattService.size(); i++) {
					BluetoothGattService mGattService = gattService.get(i);

					if (mGattService.getUuid().equals(YuwellConst.Service.BLOOD_PRESSURE_MEASUREMMENT) || mGattService.getUuid().equals(YuwellConst.Service.BLOOD_GLUCOSE_MEASUREMMENT)) {
						Log.d("Chris", "ServiceName:" + mGattService.getUuid());

						List<BluetoothGattCharacteristic> gattCharacteristics = mGattService.getCharacteristics();

						for (int l = 0; l < gattCharacteristics.size(); l++) {

							if (gattCharacteristics.get(l).getUuid().equals(YuwellConst.Characteristic.BLOOD_PRESSURE)) {
								Log.d("Chris", "characterName:" + gattCharacteristics.get(l).getUuid());
								setCharacteristic(gattCharacteristics.get(l), true, BluetoothGattDescriptor.ENABLE_INDICATION_VALUE);
							}

							if (gattCharacteristics.get(l).getUuid().equals(YuwellConst.Characteristic.BLOOD_GLUCOSE)) {
								Log.d("Chris", "characterName:" + gattCharacteristics.get(l).getUuid());
								setCharacteristic(gattCharacteristics.get(l), true, BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
							}
						}
					}
				}
			} else {
				Log.w(TAG, "onServicesDiscovered received: " + status);
			}
		}

		@Override
		public void onCharacteristicWrite(android.bluetooth.BluetoothGatt gatt, android.bluetooth.BluetoothGattCharacteristic characteristic, int status) {}

		@Override
		public void onCharacteristicRead(android.bluetooth.BluetoothGatt gatt, android.bluetooth.BluetoothGattCharacteristic characteristic, int status) {}

		@Override
		public void onCharacteristicChanged(android.bluetooth.BluetoothGatt gatt, android.bluetooth.BluetoothGattCharacteristic characteristic)
		{
			// Each update is routed by its characteristic UUID; any other UUID is ignored.
			UUID uuid = characteristic.getUuid();
			if (YuwellConst.Characteristic.BLOOD_PRESSURE.equals(uuid)) {
				onBpChange(characteristic);
			}
			
			if (YuwellConst.Characteristic.BLOOD_GLUCOSE.equals(uuid)) {
				onBgChange(characteristic);
			}
		}
	};

	/**
	 * Reads three SFLOAT values at byte offsets 1, 3 and 14 and broadcasts them as the float
	 * extras highValue, lowValue and rate. If the value is too short, getFloatValue returns null
	 * and unboxing throws; the catch then drops the reading without a broadcast.
	 */
	private void onBpChange(BluetoothGattCharacteristic characteristic) 
	{
		try {
			UUID uuid = characteristic.getUuid();
			if (YuwellConst.Characteristic.BLOOD_PRESSURE.equals(uuid)) {
				
				float highValue = characteristic.getFloatValue(BluetoothGattCharacteristic.FORMAT_SFLOAT, 1);
				float lowValue = characteristic.getFloatValue(BluetoothGattCharacteristic.FORMAT_SFLOAT, 3);
				float rate = characteristic.getFloatValue(BluetoothGattCharacteristic.FORMAT_SFLOAT, 14);
				
				Intent intent = new Intent("com.neurosky.ble.bloodpressure");
				intent.putExtra("highValue", highValue);
				intent.putExtra("lowValue", lowValue);
				intent.putExtra("rate", rate);
				sendBroadcast(intent);
			} 
		} catch(Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Reads one SFLOAT at byte offset 10 and broadcasts it multiplied by 1000, so a decoded 0.0055
	 * is sent as 5.5. Failures are dropped the same way as in onBpChange.
	 */
	private void onBgChange(BluetoothGattCharacteristic characteristic) 
	{
		try {	
			UUID uuid = characteristic.getUuid();
			if ( YuwellConst.Characteristic.BLOOD_GLUCOSE.equals(uuid)) {
				float bloodglucose = characteristic.getFloatValue(BluetoothGattCharacteristic.FORMAT_SFLOAT, 10);
				
				Intent intent = new Intent("com.neurosky.ble.bloodglucose");
				intent.putExtra("bloodglucose", bloodglucose*1000);
				sendBroadcast(intent);
			}
		} catch(Exception e) {
			e.printStackTrace();
		}

	}
	
	/**
	 * Returned to clients from onBind. startScanDevice starts the whole scan-and-connect flow and
	 * logs exceptions instead of throwing them.
	 */
	class MyBinder extends Binder
	{
		public void startScanDevice(String name) {
			try {
				initialize(name);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}	
	}

	private MyBinder mBinder = new MyBinder();

	/**
	 * Chooses the API by whether bluetoothLeScanner is set: the newer scanner if so, otherwise the
	 * legacy adapter scan. The method does nothing until initialize has found an adapter.
	 */
	private void scanLeDevice(final boolean enable) {
		if (null != bluetoothAdapter) {
			if (enable) {
				// Starting is deferred by SCAN_PERIOD on the handler, so onUnbind can still cancel
				// it. Stopping takes effect at once.
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						try {
							if (null!=bluetoothLeScanner) {
								bluetoothLeScanner.startScan(scanCallback);
							} else {
								bluetoothAdapter.startLeScan(leScanCallback);
							}
						} catch(Exception e) {
							e.printStackTrace();
						}
					}
				}, SCAN_PERIOD);
			} else {
				if (null != bluetoothLeScanner) {
					bluetoothLeScanner.stopScan(scanCallback);
				} else {
					bluetoothAdapter.stopLeScan(leScanCallback);
				}
			}
		}
	}

	private Handler handler;  

	// Local API
	/**
	 * Initializes a reference to the local Bluetooth adapter and starts scanning for the named device.
	 */
	@SuppressLint("InlinedApi")
	public void initialize(String name)
	{
		// For API level 18 and above, get a reference to BluetoothAdapter through
		// BluetoothManager.
		if (bluetoothManager == null) {
			bluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
			if (bluetoothManager == null) {
				Log.e(TAG, "Unable to initialize BluetoothManager.");
				return;
			}
		}

		// The adapter is fetched again on every call. Without it the method returns before any
		// callback or devicename is set, so no scan happens.
		bluetoothAdapter = bluetoothManager.getAdapter();
		if (bluetoothAdapter == null) {
			Log.e(TAG, "Unable to obtain a BluetoothAdapter.");
			return;
		}

		// Below Lollipop only the legacy LeScanCallback is built. From Lollipop on, the
		// ScanCallback is built and the scanner is taken from the adapter, and that choice sets
		// the path scanLeDevice uses.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            leScanCallback = new BluetoothAdapter.LeScanCallback() {
        	   	@Override
        	   	public void onLeScan(BluetoothDevice bluetoothDevice, int i, byte[] bytes) {
	        	   	String device_name = bluetoothDevice.getName();
	        	   	// A match needs the exact advertised name. The name then selects which testing
	        	   	// action is broadcast, the connection is opened and the scan is stopped.
	        	   	if (devicename.equals(device_name)) {
	        	   		
	        	   		Intent intent = null;
	        	   		
	        	   		if (devicename.equals("Yuwell BloodPressure")) {
	        	   			intent = new Intent("com.neurosky.ble.bloodpressure.testing");
	        	   		} else if (devicename.equals("Yuwell Glucose")) {
	        	   			intent = new Intent("com.neurosky.ble.bloodglucose.testing");
	        	   		}
	        	   		
	        	   		sendBroadcast(intent);
	        	   		
	        	   		// autoConnect false requests a direct connection, and its results arrive
	        	   		// in mGattCallback.
	        	   		bluetoothGatt = bluetoothDevice.connectGatt(BluetoothLeService.this, false, mGattCallback);
	        	   		scanLeDevice(false);
	        	   	}
        	   	}
        	};
		} else {
			bluetoothLeScanner = this.bluetoothAdapter.getBluetoothLeScanner();
			scanCallback = new ScanCallback() {
        	   @Override
        	   public void onScanResult(int callbackType, ScanResult result) {
        		   super.onScanResult(callbackType, result);

        		   BluetoothDevice bluetoothDevice = result.getDevice();

        		   String device_name = bluetoothDevice.getName();
        		   // Same matching, broadcast and connect steps as the legacy callback above.
        		   if (devicename.equals(device_name)) {

        			   Intent intent = null;

        			   if (devicename.equals("Yuwell BloodPressure")) {
        				   intent = new Intent("com.neurosky.ble.bloodpressure.testing");
        			   } else if (devicename.equals("Yuwell Glucose")) {
        				   intent = new Intent("com.neurosky.ble.bloodglucose.testing");
        			   }

        			   sendBroadcast(intent);

        			   bluetoothGatt = bluetoothDevice.connectGatt(BluetoothLeService.this, false, mGattCallback);
        			   scanLeDevice(false);
        		   }
        	   }

        	   @Override
        	   public void onBatchScanResults(List<ScanResult> results) {
        		   super.onBatchScanResults(results);  
        	   }

        	   @Override
        	   public void onScanFailed(int errorCode) {
        		   super.onScanFailed(errorCode);  
        	   }
			};
		}
   
		// devicename is assigned before scanLeDevice(true) because both scan callbacks compare
		// results against it.
		devicename = name;
		scanLeDevice(true);
	}

	/**
	 * Disconnects an existing connection or cancel a pending connection. The disconnection result
	 * is reported asynchronously through the
	 * {@code BluetoothGattCallback#onConnectionStateChange(android.bluetooth.BluetoothGatt, int, int)}
	 * callback.
	 */
	private void disconnect()
	{
		if ((bluetoothAdapter == null) || (bluetoothGatt == null)) {
			Log.w(TAG, "BluetoothAdapter not initialized");
			return;
		}
		bluetoothGatt.disconnect();
	}

	/**
	 * After using a given BLE device, the app must call this method to ensure resources are
	 * released properly.
	 */
	private void close()
	{
		if (bluetoothGatt == null) {
			return;
		}
		bluetoothGatt.close();
		// Clearing the field makes disconnect and setCharacteristic return early from then on.
		bluetoothGatt = null;
	}

	/**
	 * Enables or disables notification on a give characteristic.
	 *
	 * @param characteristic Characteristic to act on.
	 * @param enabled If true, enable notification. False otherwise.
	 * @param config Value written to the client characteristic configuration descriptor.
	 */
	private void setCharacteristic(BluetoothGattCharacteristic characteristic, boolean enabled, byte[] config)
	{
		if ((bluetoothAdapter == null) || (bluetoothGatt == null)) {
			Log.w(TAG, "BluetoothAdapter not initialized");
			return;
		}
		// Both steps are needed. setCharacteristicNotification only routes updates to
		// onCharacteristicChanged on this side, while writing config to the client characteristic
		// configuration descriptor tells the device to start sending them.
		bluetoothGatt.setCharacteristicNotification(characteristic, enabled);

		BluetoothGattDescriptor clientcharacterCCC = characteristic.getDescriptor(YuwellConst.Descriptor.CLIENT_CHARACTERISTIC_CONFIG);
		clientcharacterCCC.setValue(config);
		bluetoothGatt.writeDescriptor(clientcharacterCCC);
	}
}
