/*
 * Maps the clicked item index of a list dialog to the callback. Index 0 calls onLabel and index 1
 * calls onBitmap; any other index, or a null callback, does nothing.
 */
package com.syrovia.view;

import android.content.DialogInterface;

final class ChoiceClickListener implements DialogInterface.OnClickListener {
    final DialogUtils.ChoiceCallback callback;

    ChoiceClickListener(DialogUtils.ChoiceCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (which) {
            case 0: {
                if (callback != null) callback.onLabel();
                break;
            }
            case 1: {
                if (callback != null) callback.onBitmap();
                break;
            }
            default:
                break;
        }
    }
}
