/*
 * For message code 0, copies the dialog's message field into its text view. Every message,
 * whatever its code, is reported as handled.
 */
package com.syrovia.view;

import android.os.Handler;
import android.os.Message;

import androidx.annotation.NonNull;

/**
 * 进度框的消息回调
 */
class ProgressMessageCallback implements Handler.Callback {
    final ProgressDialog dialog;
    ProgressMessageCallback(ProgressDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public boolean handleMessage(@NonNull Message msg) {
        if (msg.what == 0) {
            dialog.messageView.setText(dialog.message);
        }
        return true;
    }
}
