/*
 * Menu item that asks the activity to confirm unbonding its bonded Bluetooth devices, minus at
 * most one whose address matches the connected printer.
 */
package com.syrovia.view;

import android.bluetooth.BluetoothDevice;
import android.view.View;

import com.syrovia.bluetooth.BluetoothUtils;
import com.syrovia.common.StringUtils;
import com.syrovia.view.menu.TextButtonItem;

import java.util.ArrayList;
import java.util.List;

class FilterBondedPrintersItem extends TextButtonItem {

    final PrinterListActivity activity;

    FilterBondedPrintersItem(PrinterListActivity activity, Object arg) {
        super(arg);
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        List<BluetoothDevice> devices = new ArrayList(this.activity.bondedDevicesByName.values());
        if (this.activity.connectedPrinter != null)
            for (int i = -1 + devices.size(); i >= 0; i--) {
                if (StringUtils.isEqualIgnoreCase( this.activity.connectedPrinter.mDeviceAddress, BluetoothUtils.getDeviceAddress((BluetoothDevice) devices.get(i)))) {
                    devices.remove(i);
                    break;
                }
            }
        this.activity.confirmUnbond(devices);
    }
}
