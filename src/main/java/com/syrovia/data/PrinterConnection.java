package com.syrovia.data;

import com.syrovia.printer.IDzPrinter;
import com.syrovia.printer.PrinterController;

/**
 * The transport contract used to send data to and receive data from a printer.
 */
public interface PrinterConnection {

	/**
	 * A channel whose write returns before the data is sent and reports the end through onData.
	 */
	interface AsyncWriter {}

	/**
	 * A channel that must know while a Bluetooth scan runs.
	 */
	interface ScanAware {
		void setScanning(boolean scanning);
	}

	interface DataListener {
		/**
		 * canceled reports whether the transfer delivering this data was canceled.
		 */
		void onData(byte[] data, boolean canceled);
	}

	/**
	 * onResult reports the outcome; its return value goes back to the connection.
	 */
	interface ProgressCallback {
		/**
		 * 进度回调
		 */
		void onProgress(int percent);

		/**
		 * 结果回调
		 */
		boolean onResult(boolean flag);
	}

	/**
	 * 设置CommandPackage
	 */
	void setListener(CommandPackage listener);

	/**
	 * 设置通道事件的监听器（通道自己向 PrinterManager 报告事件，不需要监听器）
	 */
	default void setListener(ChannelEvents.Listener listener) {}

	/**
	 * 设置PackageSource
	 */
	void setDataListener(PackageParser.PackageSource listener);

	/**
	 * 状态改变
	 * 
	 * @param state
	 */
	void onStateChanged(IDzPrinter.PrinterState state);

	/**
	 * 发生错误时
	 * 
	 * @param reason 错误原因
	 */
	void onError(String reason);

	/**
	 * 应用设置
	 * 
	 * @param settings 设置信息
	 */
	boolean supportsParam(PrinterController.PrinterParam settings);

	/**
	 * 写入数据
	 * 
	 * @param data 数据
	 * @param offset 偏移
	 * @param size 大小
	 */
	boolean write(byte[] data, int offset, int size);

	/**
	 * 获取地址
	 * 
	 * @return 地址
	 */
	String getAddress();

	/**
	 * disconnect from printer device.
	 */
	void disconnect();
}
