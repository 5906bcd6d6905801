/*
 * Counts permits under the object's monitor. release and signal raise the count and wake waiters,
 * and acquire waits for them; WorkThread uses it to block start until its thread has initialised.
 */
package com.syrovia.common;

public class Semaphore {
    protected int count;

    public Semaphore() {
    }

    // Waits at most once for a release, then takes one permit if any is available.
    public synchronized boolean acquire() {
        try {
            if (this.count <= 0) {
                wait();
            }
            if (this.count <= 0) {
                return false;
            }
            this.count--;
            return true;
        } catch (InterruptedException e) {
            e.printStackTrace();
            Thread.currentThread().interrupt();
            return false;
        }
    }

    /**
     * Only the step up from zero notifies, because every thread that waited at zero has already
     * been woken by then; higher counts just grow.
     */
    public synchronized void release() {
        if (this.count > 0) {
            this.count++;
        } else {
            this.count = 1;
            notifyAll();
        }
    }

    /**
     * Unlike release, never adds beyond one permit and leaves a positive count unchanged.
     */
    public synchronized void signal() {
        if (this.count <= 0) {
            this.count = 1;
            notifyAll();
        }
    }
}
