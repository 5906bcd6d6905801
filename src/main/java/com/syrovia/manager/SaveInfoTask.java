/*
 * Runs once per InfoHandler schedule. It saves the current printer, or when none is current the
 * latest printer info carried by an event, then resets the owner so the next event schedules
 * again.
 */
package com.syrovia.manager;

import com.syrovia.data.DzPrinterInfo;

class SaveInfoTask implements Runnable {
    final InfoHandler owner;

    SaveInfoTask(InfoHandler infoHandler) {
        owner = infoHandler;
    }

    @Override
    public void run() {
        DzPrinterInfo printer = DzPrinterManager.getCurrentPrinter();
        if (printer == null) printer = owner.pendingInfo;

        // 保存最近的打印机配置信息。
        if (printer != null) {
            if (DzPrinterManager.log.isInfoEnabled())
                DzPrinterManager.log.info("", "DzPrinterManager save current printer info: %s", printer);

            printer.savePrinterInfo(); // 持久化当前配置信息
        }

        owner.saveScheduled = false;
        owner.pendingInfo = null;
    }
}
