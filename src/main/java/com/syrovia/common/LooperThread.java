/*
 * A thread that prepares its own Looper, reports itself to LooperHelper under its name, then
 * blocks in Looper.loop until that looper quits.
 */
package com.syrovia.common;

import android.os.Looper;

class LooperThread extends Thread {
	LooperThread(MessageLooperHost owner, String threadName) {
		this.owner = owner;
		this.threadName = threadName;
	}

	final MessageLooperHost owner;
	final String threadName;

	@Override
	public void run() {
		Looper.prepare();
		LooperHelper.onThreadPrepared(threadName);
		Looper.loop();
	}
}
