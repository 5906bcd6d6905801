/*
 * Reading loop for SocketReader: it pulls one byte at a time from the stream and passes each one
 * to onByte. It stops at end of stream (-1) or on an IOException, and either way onClosed then
 * runs once.
 */
package app.socket;

import java.io.IOException;

class SocketReaderThread extends Thread {
    final SocketReader reader;

    SocketReaderThread(SocketReader reader) {
        this.reader = reader;
    }

    @Override
    public void run() {
        try {
            int val;
            do {
                val = reader.input.read();
                if (val < 0) {
                    SocketReader.log.info("read() return -1.");
                    break;
                }
                reader.onByte((byte)val);
            } while (true);
        } catch (IOException e) {
            SocketReader.log.info("read() exception!");
        }
        reader.onClosed();
    }
}
