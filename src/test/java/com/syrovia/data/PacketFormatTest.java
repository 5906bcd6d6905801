/*
 * Exercises CommandPackage and PackageParser on byte arrays alone, with no device involved.
 * Encoding tests build packages, turn them into bytes and check the length bytes. A Collector
 * subclass of the parser records each package and text line the parser emits, so tests can feed
 * whole arrays or single bytes and then inspect the results. Further tests check the Reader's
 * decoding of package data and DeviceRecord's chunking of raw data.
 */
package com.syrovia.data;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/**
 * The packet format the printer link rests on: the length takes one byte below 192 and two from
 * 192 on, and the parser splits a byte stream into packages and text lines.
 */
public class PacketFormatTest {
    /**
     * Collects parser output in arrival order, so tests can index packages by position.
     */
    static class Collector extends PackageParser {
        final List<CommandPackage> packages = new ArrayList<>();
        final List<String> texts = new ArrayList<>();

        @Override
        protected void handlePacket(CommandPackage pkg) {
            packages.add(pkg);
        }

        @Override
        protected void handleText(String text) {
            texts.add(text);
        }
    }

    @Test
    public void lengthTakesTwoBytesFrom192On() {
        // Two header bytes come before the length: 191 fits in one length byte, while 192 takes
        // two bytes, 0xC0 followed by 192, with the data after them.
        byte[] short191 = new CommandPackage((byte) 41, new byte[191]).toBytes();
        byte[] long192 = new CommandPackage((byte) 41, new byte[192]).toBytes();
        assertEquals(2 + 1 + 191, short191.length);
        assertEquals(2 + 2 + 192, long192.length);
        assertEquals((byte) 191, short191[2]);
        assertEquals((byte) 0xC0, long192[2]);
        assertEquals((byte) 192, long192[3]);

        Collector parser = new Collector();
        // The long package is fed first, so the second package only parses right if the two-byte
        // length was read and the parser resumed at the next package.
        parser.parseBytes(long192, 0, long192.length);
        parser.parseBytes(short191, 0, short191.length);
        assertEquals(192, parser.packages.get(0).length());
        assertEquals(191, parser.packages.get(1).length());
    }

    @Test
    public void parserSplitsPackagesAcrossReadsAndKeepsTextApart() {
        // Package a carries the 16-bit word 203 as its data, and b has no data.
        byte[] a = new CommandPackage((byte) 113, (short) 203, true).toBytes();
        byte[] b = new CommandPackage((byte) 119).toBytes();
        byte[] stream = new byte[a.length + b.length + 4];
        System.arraycopy(a, 0, stream, 0, a.length);
        // "OK" and a newline sit between the two packages, and they come out as one text line
        // without the newline.
        stream[a.length] = 'O';
        stream[a.length + 1] = 'K';
        stream[a.length + 2] = '\n';
        System.arraycopy(b, 0, stream, a.length + 3, b.length);

        Collector parser = new Collector();
        // One byte at a time, as a socket reader hands them on.
        for (byte x : stream) {
            parser.parseByte(x);
        }
        assertEquals(2, parser.packages.size());
        assertEquals(113, parser.packages.get(0).command);
        assertEquals(203, parser.packages.get(0).reader().readWord());
        assertEquals(119, parser.packages.get(1).command);
        assertEquals(0, parser.packages.get(1).length());
        assertEquals(List.of("OK"), parser.texts);
    }

    @Test
    public void commandBytesBecomeAPackageAndOtherBytesStayRaw() {
        byte[] cmds = {CommandPackage.COMMAND_PREFIX, 46, 0, 0};
        // putShort writes big-endian, so 300 becomes the bytes 1 and 44 (1×256+44).
        CommandPackage.putShort(cmds, 2, (short) 300);
        // Bytes that start with COMMAND_PREFIX parse as a package: 46 is the command, and the
        // bytes after it become its data.
        CommandPackage repeat = CommandPackage.fromBytes(cmds);
        assertEquals(46, repeat.command);
        assertArrayEquals(new byte[]{1, 44}, repeat.data);

        byte[] feed = {0x1b, 0x4a, 5};
        // Bytes without the prefix are kept raw and come back unchanged from toBytes.
        assertArrayEquals(feed, CommandPackage.fromBytes(feed).toBytes());
    }

    @Test
    public void readerReadsBigEndianValuesAndZeroEndedStrings() {
        CommandPackage pkg = new CommandPackage((byte) 120, new byte[]{0, 0, 1, 2, 'A', 'B', 0, 'C'});
        CommandPackage.Reader reader = pkg.reader();
        // readInt reads four bytes big-endian, so 0,0,1,2 gives 0x102; readString then stops at
        // the zero byte, and readText takes what remains.
        assertEquals(0x102, reader.readInt());
        assertEquals("AB", reader.readString("UTF-8"));
        assertEquals("C", reader.readText());
        assertEquals(0, reader.remaining());
        // Reading past the end must throw IndexOutOfBoundsException; reaching the assert after the
        // try means it did not.
        try {
            reader.readByte();
        } catch (IndexOutOfBoundsException e) {
            return;
        }
        assertTrue("reading past the end must fail", false);
    }

    @Test
    public void recordSplitsRawDataIntoChunksThePrinterBufferTakes() {
        DataRecords.DeviceRecord record = new DataRecords.DeviceRecord();
        // Two full chunks plus 10 bytes give 3 chunks, the last holding 10 bytes, and the total
        // counts every byte.
        record.addBytes(new byte[DataRecords.DeviceRecord.CHUNK_SIZE * 2 + 10]);
        assertEquals(3, record.getCount());
        assertEquals(DataRecords.DeviceRecord.CHUNK_SIZE * 2 + 10, record.getTotalBytes());
        assertEquals(DataRecords.DeviceRecord.CHUNK_SIZE, record.first().size());
        assertEquals(10, record.first().next().next().size());
    }
}
