/*
 * Wraps a caller's listener for a search that connects to the first printer whose shown name the
 * checker accepts. Start schedules a TimeoutTask 5000 ms later. Each Info event carrying a
 * matching PrinterAddress clears waiting, unschedules the timeout, cancels with 131072 and
 * connects to that address with the wrapped listener. Timeout and Cancelled both unschedule the
 * timeout before forwarding. The waiting flag is shared with TimeoutTask, which also clears it.
 */
package com.syrovia.printer;

import app.code.parse.PrinterCode;

/**
 * 用于搜索并连接名称匹配的打印机的进度监听器。
 */
class ProgressTimeoutListener implements IDzPrinter.ProgressListener {
    final PrinterManager printer;
    final IDzPrinter.ProgressListener listener;
    final PrinterCode checker;
    private final Runnable timeoutTask;
    /**
     * True from construction until a match is found or the timeout fires; it decides whether a
     * Cancelled event is still passed on.
     */
    boolean waiting;

    /**
     * 构造监听器。
     *
     * @param listener
     *            要封装的进度监听器。
     * @param checker
     *            校验打印机名称用的。
     */
    ProgressTimeoutListener(PrinterManager printer, IDzPrinter.ProgressListener listener, PrinterCode checker) {
        this.printer = printer;
        this.listener = listener;
        this.checker = checker;
        waiting = true;
        timeoutTask = new TimeoutTask(this);
    }

    @Override
    public void onProgress(IDzPrinter.GeneralProgress progressEvent, Object userObj) {
        switch (progressEvent) {
            case Start:
                printer.postRunnableDelayed(timeoutTask, 5000);
                // Forwards Start with a null userObj, not the object it received.
                if (listener != null) listener.onProgress(progressEvent, null);
                break;

            case Info:
                // 检查发现设备的名称，是否是要连接的打印机的名称。
                IDzPrinter.PrinterAddress printerAddress = (userObj instanceof IDzPrinter.PrinterAddress) ? (IDzPrinter.PrinterAddress) userObj : null;
                // userObj values that are not a PrinterAddress are ignored; checker is
                // dereferenced directly, so it must be non-null.
                if (printerAddress != null && checker.matches(printerAddress.shownName)) {
                    waiting = false;
                    printer.removeCallbacks(timeoutTask);
                    // waiting is cleared and the timeout removed before this cancel. If the cancel
                    // produces a Cancelled event here, it is therefore not forwarded, and the
                    // timeout cannot fire during the connect.
                    printer.cancel(131072);
                    printer.connectWithCallback(printerAddress, listener);
                }
                break;

            case Timeout:
                printer.removeCallbacks(timeoutTask);
                if (listener != null) listener.onProgress(progressEvent, null);
                break;

            case Cancelled:
                printer.removeCallbacks(timeoutTask);
                // Cancelled reaches the wrapped listener only while still waiting. After
                // TimeoutTask has already sent Timeout, or after a match, a later Cancelled is
                // swallowed.
                if (listener != null && waiting) listener.onProgress(progressEvent, null);
                break;

            default:
                break;
        }
    }
}
