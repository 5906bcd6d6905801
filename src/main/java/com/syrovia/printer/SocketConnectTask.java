/*
 * Opens an RFCOMM socket to the device that PrinterManager has recorded as connected, trying up to
 * 10 times, and hands the result back to the manager. It runs as the manager's ioThread; if
 * ioThread changes meanwhile, the attempts stop and any socket is closed instead of delivered.
 */
package com.syrovia.printer;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;

import com.syrovia.bluetooth.BluetoothUtils;

import java.io.IOException;

class SocketConnectTask implements Runnable {

	/**
	 * 构造函数
	 *
	 */
	SocketConnectTask(PrinterManager printer) {
		this.printer = printer;
	}

	@Override
	public void run() {
		// 获得当前连接的设备的蓝牙地址
		String macAddress = null;
		synchronized (printer.LOCK) {
			if (printer.connectedDevice != null)
				macAddress = printer.connectedDevice.macAddress;
		}

		BluetoothDevice device = null;
		if (macAddress != null)
			device = BluetoothUtils.getRemoteDevice(macAddress);

		BluetoothSocket bluetoothSocket = null;
		if (device != null) do {
			for (int i = 0; i < 10; i++) {
				// 第一次创建蓝牙套接字前延时10毫秒，之后每次延时200毫秒
				long delay = (i == 0) ? 10 : 200;
				try {
					Thread.sleep(delay);
				} catch (InterruptedException e) {
				}

				synchronized (printer.LOCK) {
					// Leaves the loop once this thread is no longer the manager's ioThread.
					if (printer.ioThread != Thread.currentThread())
						break;
				}

				try {
					bluetoothSocket = device.createRfcommSocketToServiceRecord(BluetoothUtils.SERVICE_UUID);
					bluetoothSocket.connect();
					break;
				} catch (IOException e1) {
					if (bluetoothSocket != null) {
						BluetoothUtils.closeSocket(bluetoothSocket);
						bluetoothSocket = null;
					}
				}
			}
		} while (false);

		synchronized (printer.LOCK) {
			if (printer.ioThread == Thread.currentThread()) {
				// Sends message 8388608 with the socket, or with null when every attempt failed or
				// no device was found.
				printer.sendMessage(8388608, bluetoothSocket);
			} else if (bluetoothSocket != null) {
				BluetoothUtils.closeSocket(bluetoothSocket);
			}
		}
	}

	// 打印机连接类
	final PrinterManager printer;
}
