/*
 * Carries one progress value from a SppPrinterSession to the thread that runs posted runnables,
 * where it is reported to the current callback as GeneralProgress.Info.
 */
package com.syrovia.printer;

class ProgressRunnable implements Runnable {

	/**
	 * 构造函数
	 */
	ProgressRunnable(SppPrinterSession session, PrinterController.PrinterAddress progress) {
		this.session = session;
		this.progress = progress;
	}

	/**
	 * 通知打印机信息发送进度
	 */
	@Override
	public void run() {
		session.printer.notifyCurrentCallback(IDzPrinter.GeneralProgress.Info, progress);
	}

	// 打印机的状态信息
	final PrinterController.PrinterAddress progress;

	// 打印机连接类
	final SppPrinterSession session;
}
