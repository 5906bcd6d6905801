/*
 * Polling loop for UsbReader: it makes repeated short reads from the IN endpoint and sends
 * positive counts to onData. Only a thrown exception ends the loop, and onClosed follows.
 */
package app.usb;

class UsbReaderThread extends Thread {
    final UsbReader reader;

    UsbReaderThread(UsbReader reader) {
        this.reader = reader;
    }

    @Override
    public void run() {
        try {
            int n = reader.endpoint.getMaxPacketSize();
            byte[] buffer = new byte[n > 0 ? n : 64];
            while (true) {
                n = reader.readData(buffer, 20); // 20ms 的超时时间
                // Zero or negative counts, as from a timeout, are skipped, so polling continues.
                if (n > 0) {
                    reader.onData(buffer, n);
                }
            }
        } catch (Throwable e) {
            UsbDataChannel.log.info("readData() exception!");
        }
        reader.onClosed();
    }
}
