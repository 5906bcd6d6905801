/*
 * Reads from an input stream through SocketChannel and sends what it parses to owner: command
 * packages go to setListener, text goes to onError, and a closed stream reports Disconnected.
 */
package com.syrovia.bluetooth;

import app.socket.SocketChannel;
import com.syrovia.data.CommandPackage;
import com.syrovia.printer.IDzPrinter;

import java.io.InputStream;

/**
 * Internal data receiver
 */
class GattStreamReader extends SocketChannel {

    final PrinterConnection owner;

    GattStreamReader(final PrinterConnection owner, InputStream in) {
        super(in);
        this.owner = owner;
    }

    @Override
    protected void handlePacket(CommandPackage p) {
        owner.setListener(p);
    }

    @Override
    protected void handleText(String s) {
        owner.onError(s);
    }

    @Override
    protected void onClosed() {
        owner.onStateChanged(IDzPrinter.PrinterState.Disconnected);
    }
}
