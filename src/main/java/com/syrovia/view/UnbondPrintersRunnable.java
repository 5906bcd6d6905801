/*
 * Removes Bluetooth bonds one device per run, reposting itself on the main handler and keeping its
 * place in a shared UnbondState. Each run either writes a summary to the progress dialog or tries
 * the device at removedCount, so devices are handled in list order. A cleared dialog stops the
 * chain.
 */
package com.syrovia.view;

import android.bluetooth.BluetoothDevice;

import com.syrovia.bluetooth.BluetoothUtils;
import com.syrovia.common.DzArrays;
import com.syrovia.printer.attrs.StringResourceIds;

class UnbondPrintersRunnable implements Runnable {

    final PrinterListActivity activity;
    final PrinterListActivity.UnbondState progress;

    UnbondPrintersRunnable(PrinterListActivity paramPrinterListActivity, PrinterListActivity.UnbondState paramUnbondState) {
        this.activity = paramPrinterListActivity;
        this.progress = paramUnbondState;
    }

    @Override
    public void run() {
        // A null dialog ends the chain; the summary step below sets it to null, so any later post
        // of this runnable returns here.
        if (this.progress.dialog == null)
            return;
        if (this.progress.removedCount >= this.progress.devices.size()) {
            // Example: device A fails twice and B succeeds, giving failedCount 1 and doneCount 1
            // and the message with both counts. An empty list comes straight here and shows the
            // failed-only message.
            if (this.progress.doneCount > 0) {
                this.progress.dialog.setMessage(ResourceUtils.formatString(StringResourceIds.result_unbond_printers_2, new Object[]{this.progress.failedCount, this.progress.doneCount}));
            } else {
                this.progress.dialog.setMessage(ResourceUtils.formatString(StringResourceIds.result_unbond_printers, new Object[]{this.progress.failedCount}));
            }
            DialogUtils.setButtonText(this.progress.dialog, -2, Integer.valueOf(StringResourceIds.str_close));
            DialogUtils.setButtonStyle(this.progress.dialog, -2, 5);
            this.progress.dialog = null;
            if (DzArrays.contains(this.activity.shownTypes, "bonded"))
                this.activity.loadBondedDevices();
            this.activity.refreshList();
            return;
        }
        BluetoothDevice localBluetoothDevice = (BluetoothDevice)this.progress.devices.get(this.progress.removedCount);
        // cancelled marks a retry: the first attempt on this device failed, so this second attempt
        // counts the result either way and moves on.
        if (this.progress.cancelled) {
            if (BluetoothUtils.removeBond(localBluetoothDevice)) {
                this.progress.doneCount = 1 + this.progress.doneCount;
            } else {
                this.progress.failedCount = 1 + this.progress.failedCount;
            }
            this.progress.cancelled = false;
            this.progress.removedCount = 1 + this.progress.removedCount;
            HandlerFactory.getMainHandler().postDelayed(this, 10L);
            return;
        }
        this.progress.dialog.setMessage(ResourceUtils.formatString(StringResourceIds.message_unbond_printer, new Object[]{localBluetoothDevice.getName()}));
        if (BluetoothUtils.removeBond(localBluetoothDevice)) {
            this.progress.doneCount = 1 + this.progress.doneCount;
            this.progress.removedCount = 1 + this.progress.removedCount;
            HandlerFactory.getMainHandler().postDelayed(this, 10L);
            return;
        }
        // not finished yet: check the same device again after a short delay
        this.progress.cancelled = true;
        // Each device gets at most two removeBond calls: the first attempt and this retry 100 ms
        // later.
        HandlerFactory.getMainHandler().postDelayed(this, 100L);
    }
}
