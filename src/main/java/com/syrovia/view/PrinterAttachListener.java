/*
 * Ties printer-state updates to a panel's window attachment. On attach it refreshes once, creates
 * a handler and registers it with the printer manager's state events; on detach it unregisters
 * that handler and clears it.
 */
package com.syrovia.view;

import android.os.Handler;
import android.view.View;

import com.syrovia.manager.DzPrinterManager;

/**
 * 更新打印机状态的视图挂接监听
 */
class PrinterAttachListener implements View.OnAttachStateChangeListener {
    final PrinterStatePanel owner;
    PrinterAttachListener(PrinterStatePanel panel) {
        this.owner = panel;
    }

    @Override
    public void onViewAttachedToWindow(View view) {
        // Refreshing before registering shows the current state even if no message ever arrives.
        this.owner.refresh();
        this.owner.printerHandler = HandlerFactory.create(new RefreshHandlerCallback(this));
        DzPrinterManager.stateEvents.addHandler(this.owner.printerHandler);
    }

    @Override
    public void onViewDetachedFromWindow(View view) {
        Handler handler = this.owner.printerHandler;
        if (handler != null) {
            DzPrinterManager.stateEvents.removeHandler(handler);
            // Clearing the field makes a second detach a no-op.
            this.owner.printerHandler = null;
        }
    }
}
