/*
 * Forwards each Handler message to the owning WorkThread's handleMessage; a false result there
 * lets Handler fall back to its own handleMessage.
 */
package com.syrovia.common;

import android.os.Handler;
import android.os.Message;

class WorkThreadCallback implements Handler.Callback {
    final WorkThread owner;

    WorkThreadCallback(WorkThread workThread) {
        this.owner = workThread;
    }

    @Override // android.os.Handler.Callback
    public boolean handleMessage(Message message) {
        return this.owner.handleMessage(message);
    }
}
