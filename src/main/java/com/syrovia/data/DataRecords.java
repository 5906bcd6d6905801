package com.syrovia.data;

import java.util.Arrays;

/**
 * Records of data to be sent to a printer.
 */
public final class DataRecords {
    private DataRecords() {}

    /**
     * The packages of one print or send-data job, held in chunks of about CHUNK_SIZE bytes; the
     * printer takes one chunk whenever its buffer has room for it.
     */
    public static class DeviceRecord {
        public static final int CHUNK_SIZE = 2000;

        protected PackageBuilder.PackageChunk first;
        protected PackageBuilder.PackageChunk current;
        protected PackageBuilder.PackageChunk last;
        protected int count;
        protected int totalBytes;

        public PackageBuilder.PackageChunk first() {
            return first;
        }

        /**
         * The chunk the page began in, which stays current while later chunks are added: BitmapPackage
         * patches the placeholder that it wrote there at the page's start.
         */
        public PackageBuilder.PackageChunk getCurrent() {
            if (current == null) {
                first = current = last = new PackageBuilder.PackageChunk(CHUNK_SIZE);
                count = 1;
            }
            return current;
        }

        /** Starts a new chunk when these bytes would overfill the last one. */
        protected PackageBuilder.PackageChunk chunkFor(int length) {
            getCurrent();
            PackageBuilder.PackageChunk chunk = last;
            if (chunk.size() > 0 && chunk.size() + length > CHUNK_SIZE) {
                chunk = last = chunk.next = new PackageBuilder.PackageChunk(CHUNK_SIZE);
                count++;
            }
            return chunk;
        }

        public boolean add(CommandPackage pkg) {
            if (pkg == null) {
                return false;
            }
            if (!chunkFor(pkg.size()).add(pkg)) {
                return false;
            }
            totalBytes += pkg.size();
            return true;
        }

        /** Raw bytes are a stream, so they are split across chunks. */
        public boolean addBytes(byte[] bytes, int length) {
            int offset = 0;
            do {
                PackageBuilder.PackageChunk chunk = chunkFor(1);
                int count = Math.min(length - offset, CHUNK_SIZE - chunk.size());
                chunk.addBytes(Arrays.copyOfRange(bytes, offset, offset + count), count);
                offset += count;
            } while (offset < length);
            totalBytes += length;
            return true;
        }

        public boolean addBytes(byte[] bytes) {
            return addBytes(bytes, bytes.length);
        }

        public boolean isEmpty() {
            return totalBytes == 0;
        }

        /** The number of chunks. */
        public int getCount() {
            return count;
        }

        public int size() {
            return count;
        }

        public int getTotalBytes() {
            return totalBytes;
        }
    }
}
