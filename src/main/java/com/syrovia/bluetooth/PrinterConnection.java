package com.syrovia.bluetooth;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothSocket;

import app.socket.SocketChannel;
import com.syrovia.data.PackageParser;
import com.syrovia.printer.PrinterController;

import java.io.IOException;
import java.io.OutputStream;

/**
 * A printer data channel over a connected classic Bluetooth socket. A reader thread parses what
 * the printer sends and hands packages to setListener and text to onError; the end of the stream
 * is reported as Disconnected.
 */
@SuppressLint("MissingPermission")
public abstract class PrinterConnection implements com.syrovia.data.PrinterConnection {
    protected final BluetoothSocket socket;
    protected final OutputStream output;
    protected final SocketChannel reader;

    public PrinterConnection(BluetoothSocket socket) throws IOException {
        this.socket = socket;
        this.output = socket.getOutputStream();
        this.reader = new GattStreamReader(this, socket.getInputStream());
    }

    @Override
    public void setDataListener(PackageParser.PackageSource listener) {
        reader.setPackageSource(listener);
    }

    /** A socket channel writes as fast as the printer reads, so no parameter lifts the buffer limit. */
    @Override
    public boolean supportsParam(PrinterController.PrinterParam settings) {
        return false;
    }

    @Override
    public boolean write(byte[] data, int offset, int size) {
        try {
            synchronized (output) {
                output.write(data, offset, size);
                output.flush();
            }
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    @Override
    public String getAddress() {
        return BluetoothUtils.getAddress(socket.getRemoteDevice());
    }

    @Override
    public void disconnect() {
        BluetoothUtils.closeSocket(socket);
    }
}
