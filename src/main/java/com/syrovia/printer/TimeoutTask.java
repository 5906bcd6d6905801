/*
 * Runnable scheduled by ProgressTimeoutListener when its search starts. When run, it ends the
 * wait, cancels with 131072, and reports Timeout to the wrapped listener.
 */
package com.syrovia.printer;

/**
 * 搜索超时后停止等待，并通知监听器超时。
 */
class TimeoutTask implements Runnable {
    final ProgressTimeoutListener owner;

    TimeoutTask(ProgressTimeoutListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // Cleared before the cancel, so a Cancelled event that reaches the owner is not forwarded
        // in addition to this Timeout.
        owner.waiting = false;
        owner.printer.cancel(131072);
        IDzPrinter.ProgressListener progressListener = owner.listener;
        if (progressListener != null)
            progressListener.onProgress(IDzPrinter.GeneralProgress.Timeout, null);
    }
}
