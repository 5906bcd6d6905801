package com.syrovia.common;

import com.syrovia.view.HandlerFactory;

/**
 * Runs a task once on the main looper after a delay. Asking again before it ran moves it to the new
 * time, so quick requests give one run.
 */
public class DelayedRunner {
    protected final Runnable task;

    public DelayedRunner(Runnable task) {
        this.task = task;
    }

    /** Runs the task delayMillis from now, in place of any run still pending. */
    public void runDelayed(long delayMillis) {
        cancel();
        HandlerFactory.getMainHandler().postDelayed(task, delayMillis);
    }

    /** Drops the pending run, if any. */
    public void cancel() {
        HandlerFactory.getMainHandler().removeCallbacks(task);
    }
}
