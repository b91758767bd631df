/*
 * Scans for Bluetooth LE devices and records the signal strength of the device whose name matches
 * a given ID. scanLeDevice stores the ID and starts or stops the scan, and the callback writes the
 * RSSI field that scanLeDevice returns. Both share the BlueTooth_ID and RSSI fields.
 */
package com.evrenex.SmartLightB4;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.os.Handler;
import android.util.Log;

public class ScanBlueTooth extends Activity {
	private Handler mHandler;
	private boolean mScanning;
	private String TAG = "ScanBlueTooth";
	private BluetoothAdapter mBTAdapter = BluetoothAdapter
			.getDefaultAdapter();
	public String BlueTooth_ID = "";
	public int RSSI = 0;
	// Stops scanning after 5 seconds.
	private static final long SCAN_PERIOD = 5000;

	/**
	 * Returns RSSI at once, before this scan reports, so the value comes from earlier matches: 0
	 * until one occurs, or -99 when the device has no Bluetooth adapter.
	 */
	public int scanLeDevice(boolean enable, String ID) {
		mHandler = new Handler();
		mBTAdapter = BluetoothAdapter.getDefaultAdapter();
		BlueTooth_ID = ID;
		if (mBTAdapter == null) {
			return -99;
		}
		if (enable) {
			// Posts a stop that ends this scan after SCAN_PERIOD (5000 ms).
			mHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					mBTAdapter.stopLeScan(mLeScanCallback);
				}
			}, SCAN_PERIOD);
			mBTAdapter.startLeScan(mLeScanCallback);

		} else {
			mBTAdapter.stopLeScan(mLeScanCallback);
		}
		return RSSI;
	}

	// Device scan callback.
	private BluetoothAdapter.LeScanCallback mLeScanCallback = new BluetoothAdapter.LeScanCallback() {

		@Override
		public void onLeScan(final BluetoothDevice DVC, final int RSSI,
				byte[] scanRecord) {
			
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							try {
								Log.d(TAG,
										"LeScanCallback Exception + :"
												+ DVC.getName().toUpperCase());
								// Only the device name is uppercased, so BlueTooth_ID matches only
								// if given in uppercase; a device without a name throws here, and
								// RSSI stays unchanged.
								if (DVC.getName().toUpperCase().equals(BlueTooth_ID)) {
									// Qualified because the parameter RSSI hides the field.
									ScanBlueTooth.this.RSSI = RSSI;
								}
							} catch (Exception E) {
								Log.d(TAG,
										"LeScanCallback Exception + :"
												+ BlueTooth_ID + " : " + E);
							}
						}
					});
				}
			});
		}
	};

}
