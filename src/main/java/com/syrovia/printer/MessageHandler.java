/*
 * Android Handler bound to the given Looper. It reacts only to messages whose what is 2, by
 * sending message 805306368 to the manager, and ignores all others.
 */
package com.syrovia.printer;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.annotation.NonNull;

class MessageHandler extends Handler {
    final PrinterManager printer;

    MessageHandler(PrinterManager printer, Looper looper) {
        super(looper);
        this.printer = printer;
    }

    @Override
    public void handleMessage(@NonNull Message msg) {
        if (msg.what == 2) {
            this.printer.sendMessage(805306368);
        }
    }
}
