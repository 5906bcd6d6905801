package com.syrovia.printer;

class ConnectRunnable implements Runnable {

	// 构造函数
	ConnectRunnable(PrinterManager printer, IDzPrinter.PrinterNfcInfo request) {
		this.printer = printer;
		this.request = request;
	}

	// 根据蓝牙地址连接指定的蓝牙设备
	@Override
	public void run() {
		// Reports the printer that the tag names; the listener connects it.
		printer.onPrinterDiscovery(request.toAddress(), request);
	}

	// 需要连接的蓝牙设备
	final IDzPrinter.PrinterNfcInfo request;

	// 打印机连接类
	final PrinterManager printer;

}
