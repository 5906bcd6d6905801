/*
 * Handler callback that refreshes the printer state panel for messages 11, 12 and 13 and ignores
 * all others.
 */
package com.syrovia.view;

import android.os.Handler;
import android.os.Message;

import androidx.annotation.NonNull;

/**
 * 打印机状态的消息监听
 */
class RefreshHandlerCallback implements Handler.Callback{
    final PrinterAttachListener owner;
    RefreshHandlerCallback(PrinterAttachListener printerAttachListener) {
        this.owner = printerAttachListener;
    }

    @Override
    public boolean handleMessage(@NonNull Message msg) {
        switch (msg.what) {
            case 11:
            case 12:
            case 13:
                // 打印机管理器发来的状态消息
                this.owner.owner.refresh();
                break;
            default:
                break;
        }
        // Returning true for every message, handled or not, tells Handler the message is consumed,
        // so its own handleMessage is not run.
        return true;
    }
}
