/*
 * Ties a BLE data channel to a PrinterManager and passes its reads, errors and state changes
 * straight to the manager. Write results and send progress are forwarded only while this session
 * is the manager's transport, and they are posted as runnables instead of being handled on the
 * channel's own thread.
 */
package com.syrovia.printer;

import android.content.Context;

import com.syrovia.bluetooth.BluetoothUtils;
import com.syrovia.bluetooth.DataChannelBLE;
import com.syrovia.data.CommandPackage;

class SppPrinterSession extends DataChannelBLE {

	/**
	 * 构造函数
	 */
	SppPrinterSession(PrinterManager printer, Context context) {
		super(context);

		this.printer = printer;
	}

	/**
	 * 处理接收到的打印机数据（后台线程执行）
	 * 
	 * @param data
	 *            接收到的数据
	 * @param succ
	 *            是否成功
	 */
	@Override
	public void onData(byte[] data, boolean succ) {
		// A callback from a session that is no longer the transport is dropped.
		if (this == printer.transport) {
			printer.postRunnable(new TreatEventRunnable(this, succ));
		}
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

	/**
	 * 通知打印信息的发送进度
	 */
	@Override
	public void onProgress(int txProgress) {
		if (this == printer.transport) {
			String address = BluetoothUtils.getDeviceAddress(device);
			PrinterController.PrinterAddress progress = printer.createProgress(address, txProgress);
			// createProgress may return null, and then nothing is posted.
			if (progress != null) {
				printer.postRunnable(new ProgressRunnable(this, progress));
			}
		}
	}

	final PrinterManager printer;

}
