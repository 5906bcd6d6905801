/*
 * Feeds a write result into the manager's main state machine as event 10485760, with argument 1
 * when enabled is true and 0 otherwise.
 */
package com.syrovia.printer;

class TreatEventRunnable implements Runnable {

	/**
	 * 构造函数
	 * 
	 * @param enabled
	 *            切换可写的状态
	 */
	TreatEventRunnable(SppPrinterSession session, boolean enabled) {
		this.session = session;
		this.enabled = enabled;
	}

	/**
	 * 将事件交给打印机的状态机处理
	 */
	@Override
	public void run() {
		session.printer.mainFsm.treatEvent(10485760, enabled ? 1 : 0);
	}

	// 写入状态
	final boolean enabled;

	// 打印机连接类
	final SppPrinterSession session;
}
