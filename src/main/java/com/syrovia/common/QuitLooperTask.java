/*
 * Runnable that quits the given Looper; WorkThread posts it through its handler so that messages
 * queued before it are handled first.
 */
package com.syrovia.common;

import android.os.Looper;

class QuitLooperTask implements Runnable {
    final Looper looper;
    final WorkThread owner;

    QuitLooperTask(WorkThread workThread, Looper looper) {
        this.owner = workThread;
        this.looper = looper;
    }

    @Override // java.lang.Runnable
    public void run() {
        this.looper.quit();
    }
}
