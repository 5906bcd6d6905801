/*
 * Batches saves: events 11 and 13 remember the printer info they carry and schedule one
 * SaveInfoTask 100 ms later. Further events before it runs only replace pendingInfo.
 */
package com.syrovia.manager;

import android.os.Handler;
import android.os.Message;

import androidx.annotation.NonNull;

import com.syrovia.data.DzPrinterInfo;
import com.syrovia.view.HandlerFactory;

/**
 * 维护打印机信息，变化后延迟保存
 */
final class InfoHandler implements Handler.Callback {
    /**
     * Reset by SaveInfoTask, which lets the next event schedule a save again.
     */
    boolean saveScheduled = false;

    DzPrinterInfo pendingInfo;

    @Override
    public boolean handleMessage(@NonNull Message message) {
        switch (message.what) {
            case 11:
            case 13:
                if (message.obj instanceof DzPrinterInfo)
                    pendingInfo = (DzPrinterInfo) message.obj;

                if (!saveScheduled) {
                    saveScheduled = true;
                    HandlerFactory.getHandler().postDelayed(new SaveInfoTask(InfoHandler.this), 100);
                }
                break;
        }

        return true;
    }

}
