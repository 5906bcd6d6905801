/*
 * Parses the printer's byte stream one byte at a time with a state machine whose fields persist
 * between calls, so a package or a text line may span several reads. parseBytes feeds each byte to
 * parseByte, which moves from start byte to command, to a one- or two-byte length, to data.
 * endPackage builds the CommandPackage, shows its bytes to the optional PackageSource and then
 * passes it to handlePacket. Bytes seen while waiting for a start byte build up as text, which
 * flushText decodes as UTF-8 and passes to handleText at a line end, a zero byte or the next
 * package start.
 */
package com.syrovia.data;

import java.io.ByteArrayOutputStream;
import java.nio.charset.Charset;

/**
 * Splits the byte stream that a printer sends into packages (see {@link CommandPackage}) and text
 * lines: bytes outside a package are collected up to a line end and handed on as text.
 */
public abstract class PackageParser {

    /** Told of the bytes of each complete package, before it is handed on. */
    public interface PackageSource {
        void onPackage(byte[] bytes, int offset, int length);
    }

    protected static final int WAIT_START = 0;
    protected static final int WAIT_COMMAND = 1;
    protected static final int WAIT_LENGTH = 2;
    protected static final int WAIT_LENGTH2 = 3;
    protected static final int WAIT_DATA = 4;

    /**
     * Parser position; any unknown value falls back to WAIT_START in the default branch.
     */
    protected int state = WAIT_START;
    protected byte start;
    protected byte command;
    protected int length;
    protected int filled;
    protected byte[] data;
    /**
     * Text bytes kept across calls until a line end or a package start flushes them.
     */
    protected final ByteArrayOutputStream text = new ByteArrayOutputStream();
    protected PackageSource source;

    protected abstract void handlePacket(CommandPackage pkg);

    protected abstract void handleText(String text);

    public void setPackageSource(PackageSource source) {
        this.source = source;
    }

    public void parseBytes(byte[] buffer, int offset, int length) {
        for (int i = 0; i < length; i++) {
            parseByte(buffer[offset + i]);
        }
    }

    public void parseByte(byte b) {
        switch (state) {
            case WAIT_START:
                if (CommandPackage.isStartChar(b)) {
                    // Text that is not followed by a line end is still handed on before the
                    // package begins.
                    flushText();
                    start = b;
                    state = WAIT_COMMAND;
                } else if (b == '\n' || b == '\r' || b == 0) {
                    flushText();
                } else {
                    text.write(b);
                }
                break;
            case WAIT_COMMAND:
                command = b;
                state = WAIT_LENGTH;
                break;
            case WAIT_LENGTH:
                // Lengths 0 to 191 take one byte; from 192 the low six bits are the high byte of a
                // two-byte length, e.g. 0xC1 then 0x05 gives (0x01 << 8) | 0x05 = 261, with 16383
                // as the largest.
                length = b & 0xff;
                if (length >= 192) {
                    length = (length & 0x3F) << 8;
                    state = WAIT_LENGTH2;
                } else {
                    beginData();
                }
                break;
            case WAIT_LENGTH2:
                length |= b & 0xff;
                beginData();
                break;
            case WAIT_DATA:
                // data has exactly length slots, so the package ends on the byte that fills the
                // last one.
                data[filled++] = b;
                if (filled == length) {
                    endPackage();
                }
                break;
            default:
                state = WAIT_START;
                break;
        }
    }

    protected void beginData() {
        data = new byte[length];
        filled = 0;
        // A zero-length package has no data bytes to wait for, so it ends here.
        if (length == 0) {
            endPackage();
        } else {
            state = WAIT_DATA;
        }
    }

    protected void endPackage() {
        // Reset before the callbacks, so the next byte starts a new scan even if a handler parses
        // more bytes.
        state = WAIT_START;
        CommandPackage pkg = new CommandPackage(command, data, false);
        data = null;
        PackageSource listener = source;
        if (listener != null) {
            byte[] bytes = pkg.toBytes();
            // The first byte is set to the start byte actually received, since more than one byte
            // can pass isStartChar.
            bytes[0] = start;
            listener.onPackage(bytes, 0, bytes.length);
        }
        handlePacket(pkg);
    }

    protected void flushText() {
        if (text.size() > 0) {
            String line = new String(text.toByteArray(), Charset.forName("UTF-8"));
            // Reset before handleText, so a handler that parses more bytes starts with empty text.
            text.reset();
            handleText(line);
        }
    }
}
