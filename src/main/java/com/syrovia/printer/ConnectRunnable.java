package com.syrovia.printer;

import android.bluetooth.BluetoothDevice;

class ConnectRunnable implements Runnable {

	// 构造函数
	ConnectRunnable(PrinterManager printer, IDzPrinter.PrinterNfcInfo request) {
		this.printer = printer;
		this.request = request;
	}

	// 根据蓝牙地址连接指定的蓝牙设备
	@Override
	public void run() {
		// Looks up the device from the request's address and passes both to
		// PrinterManager.connect.
		String macAddress = request.toAddress();
		BluetoothDevice device = PrinterManager.getBluetoothDevice(macAddress, true);
		printer.connect(device, request);
	}

	// 需要连接的蓝牙设备
	final IDzPrinter.PrinterNfcInfo request;

	// 打印机连接类
	final PrinterManager printer;

}
