package com.syrovia.printer;

import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;

import com.syrovia.data.CommandPackage;

import app.usb.UsbDataChannel;

/**
 * USB session. It forwards state, package and error callbacks to PrinterManager and passes itself
 * as the source. It adds no data or progress handling of its own.
 */
class UsbPrinterSession extends UsbDataChannel {

	/**
	 * 构造函数
	 *
	 * @param usbDevice
	 *            已连接到设备的Usb设备对象
	 * @param usbDeviceConnection
	 *            已连接到设备的通道
	 * @param usbInterfaceInfo
	 *            需要操作的接口信息
	 */
	UsbPrinterSession(PrinterManager printer, UsbDevice usbDevice, UsbDeviceConnection usbDeviceConnection,
			UsbDataChannel.UsbInterfaceInfo usbInterfaceInfo) {
		super(usbDevice, usbDeviceConnection, usbInterfaceInfo);

		this.printer = printer;
		// Reading starts only now, so data that arrives at once finds printer set.
		if (reader != null) {
			reader.start();
		}
	}

	/**
	 * 处理通道状态发生变化
	 */
	@Override
	public void onStateChanged(IDzPrinter.PrinterState state) {
		printer.onChannelStateChanged(this, getAddress(), state);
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
	 * 打印机连接类
	 */
	final PrinterManager printer;
}
