/*
 * Bridges the state machine's Handler to treatEvent: what, arg1 and obj become the event id,
 * wParam and lParam, and returning true marks the message as consumed.
 */
package com.syrovia.common;

import android.os.Message;

class MiniFsmHandlerCallback implements android.os.Handler.Callback {
	MiniFsmHandlerCallback(FiniteStateMachine owner) {
		this.owner = owner;
	}

	final FiniteStateMachine owner;

	@Override
	public boolean handleMessage(Message msg) {
		owner.treatEvent(msg.what, msg.arg1, msg.obj);
		return true;
	}
}
