package com.syrovia.data;

import java.nio.charset.Charset;
import java.util.Arrays;

/**
 * One command of the printer's packet protocol. On the wire a package is the start character, the
 * command byte, the data length (one byte when below 192, else two bytes: 0xC0 | high six bits,
 * then the low byte) and the data. A package made by {@link #fromBytes} from bytes that do not
 * begin with {@link #COMMAND_PREFIX} is raw: its bytes are sent as they are.
 */
public class CommandPackage {
    /** Marks a command in the byte arrays handed to fromBytes: prefix, command, data. */
    public static final byte COMMAND_PREFIX = 0x1F;
    public static final byte NEW_START_CHAR = 0x1F;
    public static final byte OLD_START_CHAR = 0x1E;
    /** The largest length that the two-byte form holds. */
    public static final int MAX_LENGTH = 0x3FFF;

    /** The start character of the packages that are written; the parser accepts both. */
    public static byte startChar = NEW_START_CHAR;
    /** Whether the connected printer takes the extended commands. */
    public static boolean extendedMode = false;

    public final byte command;
    public final byte[] data;
    protected final boolean raw;

    public static void useNewStartChar() {
        startChar = NEW_START_CHAR;
    }

    public static void useOldStartChar() {
        startChar = OLD_START_CHAR;
    }

    public static boolean isNewStartChar() {
        return startChar == NEW_START_CHAR;
    }

    public static boolean isExtendedSupported() {
        return extendedMode;
    }

    public static boolean isStartChar(byte b) {
        return b == NEW_START_CHAR || b == OLD_START_CHAR;
    }

    /** Writes value big-endian in two bytes; returns the offset after them. */
    public static int putShort(byte[] buffer, int offset, short value) {
        buffer[offset] = (byte) (value >> 8);
        buffer[offset + 1] = (byte) value;
        return offset + 2;
    }

    /** Writes a length in one byte when below 192, else in two; returns the offset after it. */
    public static int putLength(byte[] buffer, int offset, int length) {
        if (length < 192) {
            buffer[offset] = (byte) length;
            return offset + 1;
        }
        buffer[offset] = (byte) (0xC0 | ((length >> 8) & 0x3F));
        buffer[offset + 1] = (byte) length;
        return offset + 2;
    }

    public static int lengthSize(int length) {
        return length < 192 ? 1 : 2;
    }

    public static CommandPackage fromBytes(byte[] buffer) {
        return fromBytes(buffer, buffer.length);
    }

    /** Bytes [prefix, command, data...] give a command; any other bytes give a raw package. */
    public static CommandPackage fromBytes(byte[] buffer, int length) {
        if (length >= 2 && buffer[0] == COMMAND_PREFIX) {
            return new CommandPackage(buffer[1], Arrays.copyOfRange(buffer, 2, length), false);
        }
        return new CommandPackage((byte) 0, Arrays.copyOf(buffer, length), true);
    }

    protected CommandPackage(byte command, byte[] data, boolean raw) {
        this.command = command;
        this.data = data;
        this.raw = raw;
    }

    public CommandPackage(byte command) {
        this(command, new byte[0], false);
    }

    public CommandPackage(byte command, byte arg) {
        this(command, new byte[]{arg}, false);
    }

    public CommandPackage(byte command, byte arg1, byte arg2, byte arg3) {
        this(command, new byte[]{arg1, arg2, arg3}, false);
    }

    public CommandPackage(byte command, short value, boolean bigEndian) {
        this(command, bigEndian ? new byte[]{(byte) (value >> 8), (byte) value}
                : new byte[]{(byte) value, (byte) (value >> 8)}, false);
    }

    public CommandPackage(byte command, byte[] data) {
        this(command, data == null ? new byte[0] : data.clone(), false);
    }

    /** The data is head[headFrom, headTo) followed by body[from, to). */
    public CommandPackage(byte command, byte[] head, int headFrom, int headTo, byte[] body, int from, int to) {
        this(command, concat(head, headFrom, headTo, body, from, to), false);
    }

    private static byte[] concat(byte[] head, int headFrom, int headTo, byte[] body, int from, int to) {
        byte[] result = new byte[headTo - headFrom + to - from];
        System.arraycopy(head, headFrom, result, 0, headTo - headFrom);
        System.arraycopy(body, from, result, headTo - headFrom, to - from);
        return result;
    }

    public boolean isRaw() {
        return raw;
    }

    public int length() {
        return data.length;
    }

    public byte[] copyData() {
        return data.clone();
    }

    /** The number of bytes that toBytes gives. */
    public int size() {
        return raw ? data.length : 2 + lengthSize(data.length) + data.length;
    }

    public byte[] toBytes() {
        if (raw) {
            return data.clone();
        }
        byte[] bytes = new byte[size()];
        bytes[0] = startChar;
        bytes[1] = command;
        int pos = putLength(bytes, 2, data.length);
        System.arraycopy(data, 0, bytes, pos, data.length);
        return bytes;
    }

    public Reader reader() {
        return new Reader();
    }

    @Override
    public String toString() {
        return "CommandPackage[" + (raw ? "raw" : String.valueOf(command)) + ", " + data.length + " bytes]";
    }

    /** Reads the data in order; reading past the end throws IndexOutOfBoundsException. */
    public class Reader {
        protected int position = 0;

        public int remaining() {
            return data.length - position;
        }

        public byte readByte() {
            if (position >= data.length) {
                throw new IndexOutOfBoundsException("no more data in " + CommandPackage.this);
            }
            return data[position++];
        }

        /** Two bytes, big-endian. */
        public short readShort() {
            int high = readByte() & 0xff;
            return (short) ((high << 8) | (readByte() & 0xff));
        }

        public short readWord() {
            return readShort();
        }

        /** Four bytes, big-endian. */
        public int readInt() {
            return ((readShort() & 0xffff) << 16) | (readShort() & 0xffff);
        }

        public byte[] readBytes(int count) {
            if (count < 0 || count > remaining()) {
                throw new IndexOutOfBoundsException("no more data in " + CommandPackage.this);
            }
            byte[] bytes = Arrays.copyOfRange(data, position, position + count);
            position += count;
            return bytes;
        }

        public byte[] readAll() {
            return readBytes(remaining());
        }

        /** A block: its length as in a package, then its bytes. */
        public byte[] readBlock() {
            int length = readByte() & 0xff;
            if (length >= 192) {
                length = ((length & 0x3F) << 8) | (readByte() & 0xff);
            }
            return readBytes(length);
        }

        /** The rest of the data as UTF-8 text, without trailing zeros. */
        public String readText() {
            int end = data.length;
            while (end > position && data[end - 1] == 0) {
                end--;
            }
            String text = new String(data, position, end - position, Charset.forName("UTF-8"));
            position = data.length;
            return text;
        }

        /** A zero-terminated string in the given charset. */
        public String readString(String charsetName) {
            int end = position;
            while (end < data.length && data[end] != 0) {
                end++;
            }
            String text = new String(data, position, end - position, Charset.forName(charsetName));
            position = Math.min(end + 1, data.length);
            return text;
        }
    }
}
