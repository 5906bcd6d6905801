/*
 * No-op dialog click handler; the clicked item is ignored.
 */
package com.syrovia.view;

import android.content.DialogInterface;

final class EmptyClickListener implements DialogInterface.OnClickListener {
    @Override
    public void onClick(DialogInterface dialog, int which) {

    }
}
