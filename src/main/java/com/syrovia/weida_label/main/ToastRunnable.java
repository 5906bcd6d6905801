/*
 * Deferred task that shows one fixed message as a toast. It is posted after a data file row has
 * returned its result.
 */
package com.syrovia.weida_label.main;

import com.syrovia.common.LooperHelper;

class ToastRunnable implements Runnable {
    final DataFileItem item;
    final String message;
    ToastRunnable(DataFileItem item, String message) {
        this.item = item;
        this.message = message;
    }

    @Override
    public void run() {
        LooperHelper.showToast(message);
    }
}
