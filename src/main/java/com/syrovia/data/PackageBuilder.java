package com.syrovia.data;

import java.util.Arrays;

/**
 * Collects packages (see {@link CommandPackage}) into one byte buffer that is written to the
 * printer in a single write.
 */
public class PackageBuilder {
    public byte[] buffer;
    protected int count;

    public PackageBuilder() {
        this(64);
    }

    public PackageBuilder(int capacity) {
        buffer = new byte[Math.max(capacity, 16)];
    }

    public int size() {
        return count;
    }

    public boolean isEmpty() {
        return count == 0;
    }

    public byte[] toByteArray() {
        return Arrays.copyOf(buffer, count);
    }

    /** Appends the package's bytes; fails only for data longer than a package holds. */
    public boolean add(CommandPackage pkg) {
        if (pkg == null || !pkg.isRaw() && pkg.length() > CommandPackage.MAX_LENGTH) {
            return false;
        }
        byte[] bytes = pkg.toBytes();
        return addBytes(bytes, bytes.length);
    }

    public boolean addBytes(byte[] bytes, int length) {
        ensureCapacity(count + length);
        System.arraycopy(bytes, 0, buffer, count, length);
        count += length;
        return true;
    }

    protected void ensureCapacity(int capacity) {
        if (capacity > buffer.length) {
            buffer = Arrays.copyOf(buffer, Math.max(capacity, buffer.length * 2));
        }
    }

    public boolean addCommand(byte command) {
        return add(new CommandPackage(command));
    }

    public boolean addByteCommand(byte command, byte arg) {
        return add(new CommandPackage(command, arg));
    }

    public boolean addTwoByteCommand(byte command, byte arg1, byte arg2) {
        return add(new CommandPackage(command, new byte[]{arg1, arg2}));
    }

    public boolean addShortCommand(byte command, short value, boolean bigEndian) {
        return add(new CommandPackage(command, value, bigEndian));
    }

    public boolean addDataCommand(byte command, byte[] data) {
        return add(new CommandPackage(command, data));
    }

    /** One piece of a {@link DataRecords.DeviceRecord}, written to the printer in one write. */
    public static class PackageChunk extends PackageBuilder {
        protected PackageChunk next;

        public PackageChunk(int capacity) {
            super(capacity);
        }

        public PackageChunk next() {
            return next;
        }

        public int getLength() {
            return count;
        }

        /** The chunk's own buffer (not a copy), valid up to getLength(). */
        public byte[] getData() {
            return buffer;
        }
    }
}
