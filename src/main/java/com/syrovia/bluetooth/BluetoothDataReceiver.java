package com.syrovia.bluetooth;

import com.syrovia.data.CommandPackage;
import com.syrovia.data.PackageParser;

/**
 * Parses the notifications of a BLE channel: packages go to the channel's setListener, text to
 * its onError.
 */
class BluetoothDataReceiver extends PackageParser {

    BluetoothDataReceiver(DataChannelBLE owner) {
        this.owner = owner;
    }

    @Override
    protected void handlePacket(CommandPackage pkg) {
        owner.setListener(pkg);
    }

    @Override
    protected void handleText(String text) {
        owner.onError(text);
    }

    final DataChannelBLE owner;
}
