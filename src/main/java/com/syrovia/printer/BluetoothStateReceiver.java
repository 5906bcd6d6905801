/*
 * Receives Bluetooth broadcasts and forwards adapter state changes, bond state changes and pairing
 * requests to the PrinterManager it was built with, logging each one through PrinterManager.Log.
 */
package com.syrovia.printer;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class BluetoothStateReceiver extends BroadcastReceiver {

	/**
	 * 构造函数
	 */
	BluetoothStateReceiver(PrinterManager printer) {
		this.printer = printer;
	}

	/**
	 * 处理蓝牙适配器状态、蓝牙设备绑定状态的变化及绑定请求
	 */
	@Override
	public void onReceive(Context context, Intent intent) {
		// Actions are matched ignoring case, and any other action is ignored.
		if (intent.getAction().equalsIgnoreCase(BluetoothAdapter.ACTION_STATE_CHANGED)) {
			// 蓝牙适配器状态发生变化！
			int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, -1);
			// A missing EXTRA_STATE reads as -1, which matches no case, so nothing is forwarded.
			switch (state) {
			case BluetoothAdapter.STATE_ON:
				PrinterManager.Log.debug("BluetoothAdapter.STATE_ON");
				printer.onAdapterStateChanged(state);
				break;
			// STATE_OFF is only logged; the manager hears of the adapter going down through
			// STATE_TURNING_OFF.
			case BluetoothAdapter.STATE_OFF:
				PrinterManager.Log.debug("BluetoothAdapter.STATE_OFF");
				break;
			case BluetoothAdapter.STATE_TURNING_ON:
				PrinterManager.Log.debug("BluetoothAdapter.STATE_TURNING_ON");
				printer.onAdapterStateChanged(state);
				break;
			case BluetoothAdapter.STATE_TURNING_OFF:
				PrinterManager.Log.debug("BluetoothAdapter.STATE_TURNING_OFF");
				printer.onAdapterStateChanged(state);
				break;
			}
		} else if (intent.getAction().equalsIgnoreCase(BluetoothDevice.ACTION_BOND_STATE_CHANGED)) {
			// 蓝牙绑定状态发生变化！
			BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
			int bondState = intent.getIntExtra(BluetoothDevice.EXTRA_BOND_STATE, -1);
			// The reason extra is read by its string key and is -1 when absent; it is passed on
			// unchanged.
			int reason = intent.getIntExtra("android.bluetooth.device.extra.REASON", -1);
			// Bond states other than the three listed are not forwarded, and that includes the -1
			// default.
			switch (bondState) {
			case BluetoothDevice.BOND_BONDED:
				PrinterManager.Log.debug("BluetoothDevice.BOND_BONDED " + device.toString());
				printer.onBondStateChanged(device, bondState, reason);
				break;
			case BluetoothDevice.BOND_BONDING:
				PrinterManager.Log.debug("BluetoothDevice.BOND_BONDING " + device.toString());
				printer.onBondStateChanged(device, bondState, reason);
				break;
			case BluetoothDevice.BOND_NONE:
				PrinterManager.Log.debug("BluetoothDevice.BOND_NONE " + device.toString());
				printer.onBondStateChanged(device, bondState, reason);
				break;
			}
		} else if (intent.getAction().equalsIgnoreCase(BluetoothDevice.ACTION_PAIRING_REQUEST)) {
			// 处理绑定请求！
			BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
			PrinterManager.Log.debug("BluetoothDevice.ACTION_PAIRING_REQUEST " + device.toString());
			// A pairing request goes through the same bond callback, marked by bond state 10000
			// and reason -1.
			printer.onBondStateChanged(device, 10000, -1);
		}
	}

	// 打印机连接类
	final PrinterManager printer;
}
