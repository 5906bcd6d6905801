package com.syrovia.printer;

import android.bluetooth.BluetoothSocket;

import com.syrovia.bluetooth.PrinterConnection;
import com.syrovia.data.CommandPackage;

import java.io.IOException;

/**
 * Bluetooth socket session. It forwards every channel callback to PrinterManager and passes itself
 * so the manager knows which session reported.
 */
class RfcommPrinterSession extends PrinterConnection {

	/**
	 * 构造函数
	 */
	RfcommPrinterSession(PrinterManager printer, BluetoothSocket bluetoothSocket) throws IOException {
		super(bluetoothSocket);

		this.printer = printer;
		// Reading starts only now, so a packet that arrives at once finds printer set.
		reader.start();
	}

	/**
	 * 处理后台线程发过来的消息
	 */
	@Override
	public void setListener(CommandPackage pkg) {
		printer.onChannelRead(this, pkg);
	}

	/**
	 * 处理数据通道错误信息
	 */
	@Override
	public void onError(String title) {
		printer.onChannelInfo(this, title);
	}

	/**
	 * 处理通道状态发生变化
	 */
	@Override
	public void onStateChanged(IDzPrinter.PrinterState state) {
		printer.onChannelStateChanged(this, getAddress(), state);
	}

	final PrinterManager printer;
}
