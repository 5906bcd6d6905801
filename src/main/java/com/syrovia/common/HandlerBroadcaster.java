/*
 * Fans one message out to a deduplicated list of Handlers, giving each its own copy. The send
 * helpers build an untargeted Message with Message.obtain and pass it to dispatchMessage, which
 * holds the lock while it enqueues the copies. A separate copy per Handler is needed because a
 * Message can sit in only one queue at a time.
 */
package com.syrovia.common;

import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;

/**
 * 事件广播器
 */
public class HandlerBroadcaster {
	protected final ArrayList<Handler> handlers = new ArrayList<>();

	public synchronized void addHandler(Handler handler) {
		// Null handlers and handlers already in the list are ignored, so each handler gets a
		// message once.
		if (handler != null && !handlers.contains(handler))
			handlers.add(handler);
	}

	public synchronized void removeHandler(Handler handler) {
		if (handler != null)
			handlers.remove(handler);
	}

	@Override
	public String toString() {
		return "ProcessIntent [mHandlers=" + handlers + "]";
	}

	public synchronized void clearHandlers() {
		handlers.clear();
	}

	public synchronized boolean dispatchMessage(Message msg) {
		// Returns false when nobody is registered, so the caller can tell the message went
		// nowhere.
		if (handlers.size() <= 0)
			return false;

		for (Handler h: handlers) {
			h.sendMessage(MessageHelper.copyMessage(msg));
		}

		return true;
	}

	public boolean sendEvent(int event) {
		return dispatchMessage(Message.obtain(null, event));
	}

	public boolean sendObject(Object object) {
		return dispatchMessage(Message.obtain(null, 0, 0, 0, object));
	}

	public boolean sendEventWithObject(int event, Object object) {
		return dispatchMessage(Message.obtain(null, event, 0, 0, object));
	}

	public boolean sendEventWithArg(int event, int arg1) {
		return dispatchMessage(Message.obtain(null, event, arg1, 0));
	}

	public boolean sendEventFull(int event, int arg1, int arg2, Object object) {
		return dispatchMessage(Message.obtain(null, event, arg1, arg2, object));
	}
}
