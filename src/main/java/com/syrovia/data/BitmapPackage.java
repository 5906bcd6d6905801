/*
 * Builds the printer command stream for one bitmap page in commandBuffer: startPage reads the
 * print parameters and queues the header and settings, rasterize rotates and thresholds the image
 * into packed one-bit rows, and endPage sends the last row, feeds the bottom margin and closes the
 * page. Rows pass through switchToNewLine, which folds blank rows into one feed and identical rows
 * into one repeat count before flushPendingLine encodes them, picking the shortest of several
 * run-length and row-difference encodings when compressed mode is on. Page state lives in fields,
 * so the calls must come in that order.
 */
package com.syrovia.data;

import android.graphics.Bitmap;
import android.os.Bundle;

import com.syrovia.bluetooth.BluetoothUtils;
import com.syrovia.common.BitUtils;
import com.syrovia.common.DzArrays;
import com.syrovia.common.DzBitmap;
import com.syrovia.common.DzConfig;
import com.syrovia.common.TagLogger;
import com.syrovia.common.PackedInt;
import com.syrovia.printer.PrinterController;
import app.resources.StringIds;

/**
 * 处理图片对象打印的类
 */
public class BitmapPackage {

    /**
     * 日志对象
     */
    public static final TagLogger logger = TagLogger.getInstance("DzPrinter.BitmapPackage");

    /**
     * 是否支持压缩位图指令，默认支持
     */
    public static boolean superBitmapSupported = DzConfig.getBoolean(StringIds.DzPrinter_support_super_bitmap, true);

    /**
     * 运行长度编码表，用于缩短打印指令包的长度
     */
    protected static final short[] runTable5 = {1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 16, 24, 32, 64};
    /**
     * Entries are the run lengths a code can express, addressed by index: runTable6 has 32 entries
     * so its index fills the low 5 bits of a 6-bit code, runTable5 has 16 so its index fills the
     * low 4 bits of a 5-bit code, and the top bit of each code carries the run's colour. Both
     * tables start with consecutive values (1 to 20 and 1 to 12), so a short remainder maps
     * straight to index count - 1.
     */
    protected static final short[] runTable6 = {1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19, 20,
            24, 28, 32, 40, 48, 56, 64, 96, 128, 192, 256, 384};

    /**
     * 当前打印的设备参数信息
     */
    protected final BluetoothUtils.DeviceInfo deviceInfo;

    /**
     * 当前打印的打印机参数信息
     */
    protected final PrinterController.PrinterParam printerInfo;

    /**
     * 设备类型标识
     */
    protected final short model;

    /**
     * 打印机软件标志
     */
    protected final int printFlags;

    /**
     * 打印机最终分辨率
     */
    protected final int dpi;

    /**
     * 打印机打印宽度
     */
    protected final int printWidth;

    /**
     * 是否支持擴展指令
     */
    public final boolean extendedCommands = CommandPackage.isExtendedSupported();

    /**
     * 是否使用压缩位图指令
     */
    public boolean useSuperBitmap = BitmapPackage.superBitmapSupported && extendedCommands;

    /**
     * 打印扫描线字节数，默认48字节
     */
    protected int lineBytes = 48;

    /**
     * 水平对齐方式。打印页面开始初始化
     */
    protected int alignment = 0;

    /**
     * 旋转方向，打印页面开始初始化
     */
    protected DzBitmap.Direction direction = DzBitmap.Direction.Normal;

    /**
     * 水平偏移量，打印页面开始初始化
     */
    protected int horizontalOffset = 0;

    /**
     * 垂直偏移量，打印页面开始初始化
     */
    protected int verticalOffset = 0;

    /**
     * 图像黑色阈值，打印页面开始初始化
     */
    protected int threshold = 192;

    /**
     * Per-page statistics reset by startPage and filled by updateDotStats; endPage writes maxDots
     * and maxDotSum into the placeholder command and only logs the others.
     */
    protected int maxDots = 0; // Maximum dots of a single line
    protected int maxDotSum = 0; // Maximum average dots over the dot history
    protected int minDots = 0; // Minimum non-zero dots of a single line
    protected int totalDots = 0; // Total dots
    /**
     * Byte offset in the current command record taken just before the placeholder opcode 37 is
     * queued; set only for models other than 16 and 303.
     */
    protected int bufferOffset; // Offset of the dots placeholder command in the buffer

    /** 左边距。打印页面开始初始化 */
    protected int leftMargin = 0;
    /** 右边距。打印页面开始初始化 */
    protected int rightMargin = 0;
    /** 上边距。打印页面开始初始化 */
    protected int topMargin = 0;
    /** 下边距。打印页面开始初始化 */
    protected int bottomMargin = 0;

    // Counter
    protected int sumLines = 0; // Fed blank lines
    /**
     * Rows printed per encoding with repeats included; countAllPrints adds them up for the page
     * total that endPage logs.
     */
    protected int sumPrints = 0; // Lines printed without compression
    protected int sumPrints41 = 0; // Lines printed by command 41
    protected int sumPrints44 = 0; // Lines printed by command 44
    protected int sumPrints45 = 0; // Lines printed by command 45
    protected int sumPrints60 = 0; // Lines printed by command 60
    protected int sumPrints61 = 0; // Lines printed by command 61
    protected int sumRepeats = 0; // Repeat lines
    /**
     * Estimated bytes saved per encoding, measured against the plain opcode-43 size of each
     * distinct row and not multiplied by its repeat count.
     */
    protected int savedBytes41 = 0;
    protected int savedBytes44 = 0;
    protected int savedBytes45 = 0;
    protected int savedBytes60 = 0;
    protected int savedBytes61 = 0;

    /**
     * Sliding history of dots per line
     */
    protected int dotHistorySum;
    /**
     * Ring buffer of dots per row sized by startPage to about 3 mm of rows; dotHistoryIndex is the
     * next slot to overwrite and updateDotStats keeps dotHistorySum equal to the sum of the array.
     */
    protected int dotHistoryIndex;
    protected int[] dotHistory;

    /**
     * State of the pending run: None means no page is open and row calls are refused, Line means
     * pendingLines blank rows are waiting, Print means pendingLine waits to be sent pendingLines
     * times.
     */
    protected enum LineAction {
        None,
        Line,
        Print
    }

    protected LineAction lineAction; // Line action
    protected int pendingLines; // Line count of last line data
    /**
     * Holds the caller's array itself, not a copy, which is why rasterize allocates a new array
     * for each row.
     */
    protected byte[] pendingLine; // Last line data
    protected int pendingLength; // Last line data length
    /**
     * Last row actually emitted; the difference encodings compare against it, and feedLines clears
     * it.
     */
    protected byte[] previousLine; // Previous line data
    protected int previousLength; // Previous line data length
    protected boolean antiColor; // Anti color
    /**
     * Created fresh by each startPage; every send helper appends to it and endPage patches bytes
     * inside it.
     */
    protected DataRecords.DeviceRecord commandBuffer;

    /**
     * @param deviceInfo  打印机设备信息
     * @param printerInfo 打印机参数信息
     */
    public BitmapPackage(BluetoothUtils.DeviceInfo deviceInfo, PrinterController.PrinterParam printerInfo) {
        // useSuperBitmap already holds superBitmapSupported && extendedCommands from its field
        // initializer, which runs before this body; the body can only switch it off.
        this.deviceInfo = deviceInfo;
        this.printerInfo = printerInfo;

        this.model = deviceInfo.protocol;
        this.printFlags = printerInfo.softwareFlags;
        this.dpi = printerInfo.printerDpi;
        this.printWidth = printerInfo.printerWidth;

        // Compressed bitmap commands also need bit 0x10 of the printer's hardware flags; without
        // it flushPendingLine takes the plain path.
        if ((printerInfo.hardwareFlags & 0x10) == 0) {
            this.useSuperBitmap = false;
        }

        // Stays None until startPage, so switchToNewLine and endPage refuse work before a page is
        // opened.
        lineAction = LineAction.None;
    }

    /**
     * 打印图片数据
     *
     * @param bitmap     位图对象
     * @param printParam 打印参数
     * @return 返回是否成功添加到打印队列
     */
    public boolean printBitmap(Bitmap bitmap, Bundle printParam) {
        // startPage resets the page state and buffer, rasterize queues every row and endPage
        // flushes and closes; if rasterize fails the method returns false with the page still
        // open, and the partly filled buffer remains reachable through getBuffer.
        startPage(printParam);

        if (!rasterize(bitmap)) return false;

        return endPage();
    }

    public DataRecords.DeviceRecord getBuffer() {
        // Callers get null both before the first page and when nothing was queued, never an empty
        // record.
        return commandBuffer != null && !commandBuffer.isEmpty() ? commandBuffer : null;
    }

    @Override
    public String toString() {
        DataRecords.DeviceRecord buffer = this.commandBuffer;
        if (buffer != null && !buffer.isEmpty()) {
            return "Bitmap Buffer Count : " + this.commandBuffer.getCount() + ", Total Bytes : " + this.commandBuffer.getTotalBytes();
        }
        return "Empty Bitmap Package";
    }

    /**
     * Byte-level run-length code: a run is written as a header 0xC0 | count followed by the byte,
     * while bytes below 192 may also stand alone as literals. Runs are cut into chunks of 63 (0xC0
     * | 63 = 0xFF), and every write is checked against lineBytes so the output never outgrows the
     * raw row. Example: 70 zero bytes give FF 00 C7 00.
     */
    protected boolean encodeRunBytes(byte[] dest, PackedInt pos, byte byt, int count) {
        while (count >= 63) {
            if (pos.value + 2 > lineBytes) return false;
            dest[pos.value++] = (byte) 0xff;
            dest[pos.value++] = byt;
            count -= 63;
        }

        switch (count) {
            case 1:
                // A single byte of 192 or more would look like a header, so it goes out as a
                // one-count run C1 b.
                if (PackedInt.toUnsignedInt(byt) >= 192) {
                    if (pos.value + 2 > lineBytes) return false;
                    dest[pos.value++] = (byte) 0xc1;
                    dest[pos.value++] = byt;
                } else {
                    if (pos.value + 1 > lineBytes) return false;
                    dest[pos.value++] = byt;
                }
                break;
            // Two small bytes cost the same two bytes as a header pair, so they are written
            // literally; two large ones need the header form C2 b.
            case 2:
                if (pos.value + 2 > lineBytes) return false;
                if (PackedInt.toUnsignedInt(byt) >= 192) {
                    dest[pos.value++] = (byte) 0xc2;
                    dest[pos.value++] = byt;
                } else {
                    dest[pos.value++] = byt;
                    dest[pos.value++] = byt;
                }
                break;
            default:
                // Reached with count 0 after an exact multiple of 63, which writes nothing more.
                if (count <= 0) break;
                if (pos.value + 2 > lineBytes) return false;
                dest[pos.value++] = (byte) (0xc0 | count);
                dest[pos.value++] = byt;
                break;
        }

        return true;
    }

    /**
     * Returns the number of output bytes, or 0 when the input is empty or the result would exceed
     * lineBytes, which flushPendingLine treats as unusable. Each byte is compared with the current
     * run byte odata, a change flushes the run through encodeRunBytes, and the last run is flushed
     * after the loop.
     */
    protected int compressBytes(byte[] data, int dataLength, byte[] dataBuffer) {
        if (dataLength <= 0) return 0;

        PackedInt pos = new PackedInt();
        byte odata = data[0];
        int val0 = 1;

        for (int i = 1; i < dataLength; ++i) {
            if (data[i] == odata) {
                ++val0;
                continue;
            }
            if (!encodeRunBytes(dataBuffer, pos, odata, val0)) return 0;
            odata = data[i];
            val0 = 1;
        }

        if (!encodeRunBytes(dataBuffer, pos, odata, val0)) return 0;

        return pos.value;
    }

    /**
     * Appends one colour run as 6-bit codes, splitting count greedily into table values from the
     * largest down. pos counts codes, not bytes, so the starting byte is pos * 6 / 8. Example: 70
     * clear bits give index 26 (64), then the remainder 6 goes straight to index 5, two codes.
     * Returns false once the codes would need more than lineBytes * 8 bits.
     */
    protected boolean encodeRun6(byte[] dest, PackedInt pos, boolean bit1, int count) {
        if (count <= 0) return true;

        int byt = pos.value * 6 / 8;
        for (int i = runTable6.length - 1; count > 0; ) {
            while (count >= runTable6[i]) {
                count -= runTable6[i];
                // Bit 0x20 marks a run of set bits; the low 5 bits index runTable6.
                int cmd = (bit1 ? 0x20 : 0) | i; // The last bit is A0 for color 1, A1 for color 2

                ++pos.value;
                // The check comes before any bits are stored, so a code that does not fit writes
                // nothing.
                if (pos.value * 6 > lineBytes * 8) return false;

                // Codes are packed most significant bit first; after the increment, pos & 3 tells
                // where this code ends in the 24-bit group of four codes. Case 1 fills the top 6
                // bits of a byte, cases 2 and 3 straddle two bytes, and case 0 fills the low 6
                // bits and moves on. The OR writes need a zeroed destination, which the fresh
                // arrays in flushPendingLine provide.
                switch (pos.value & 3) {
                    case 0:
                        dest[byt] |= cmd;
                        ++byt;
                        break;
                    case 1:
                        dest[byt] |= cmd << 2;
                        break;
                    case 2:
                        dest[byt] |= cmd >>> 4;
                        ++byt;
                        dest[byt] |= (cmd & 0xf) << 4;
                        break;
                    case 3:
                        dest[byt] |= cmd >>> 2;
                        ++byt;
                        dest[byt] |= (cmd & 3) << 6;
                        break;
                }
            }
            // Up to 20 every value has its own entry, so the remainder matches exactly; above that
            // the next smaller entry is tried.
            if (count <= 20) {
                i = count - 1;
            } else {
                --i;
            }
        }

        return true;
    }

    /**
     * Walks the row bit by bit from the top bit of data[0], counting runs of clear bits (bit1
     * false) and set bits, and hands each finished run to encodeRun6. The first run is always a
     * clear one, so a row starting with a set bit emits a zero-length clear run, which encodeRun6
     * skips. A trailing clear run is never encoded; only a final set run is flushed after the
     * loop. Returns the code count, or 0 on empty input or overflow.
     */
    protected int compressRle6(byte[] data, int dataLength, byte[] dataBuffer) {
        if (dataLength <= 0) return 0;

        PackedInt pos = new PackedInt();
        int i = 0;
        int mask = 0x80;
        boolean bit1 = false;
        int val0 = 0;

        while (true) {
            if ((data[i] & mask) != 0) {
                if (bit1) {
                    ++val0;
                } else {
                    if (!encodeRun6(dataBuffer, pos, false, val0)) return 0;
                    bit1 = true;
                    val0 = 1;
                }
            } else if (!bit1) {
                ++val0;
            } else {
                if (!encodeRun6(dataBuffer, pos, true, val0)) return 0;
                bit1 = false;
                val0 = 1;
            }
            // mask walks from 0x80 down to 1 and the byte index advances only after the lowest
            // bit, so the loop ends right after the last bit of data[dataLength - 1].
            if (mask == 1) {
                mask = 0x80;
                if (++i >= dataLength) break;
            } else {
                mask >>>= 1;
            }
        }
        if (bit1 && !encodeRun6(dataBuffer, pos, true, val0)) return 0;

        return pos.value;
    }

    /**
     * Encodes which bits changed from the previous row: over the shared length a set bit in the
     * run stream means ndata and odata differ there. Past the shared length the longer row's own
     * bits are encoded, as if the shorter row were zero-padded. Returns the code count, or 0 on
     * overflow; there is no early return for empty input, and two empty rows simply yield 0.
     */
    protected int compressDiff6(byte[] odata, int oLength, byte[] ndata, int nLength, byte[] dataBuffer) {
        PackedInt pos = new PackedInt();
        int i = 0;
        int mask = 0x80;
        boolean bit1 = false;
        int val0 = 0;

        int len = Math.min(oLength, nLength);
        if (len > 0) {
            while (true) {
                if ((ndata[i] & mask) != (odata[i] & mask)) {
                    if (bit1) {
                        ++val0;
                    } else {
                        if (!encodeRun6(dataBuffer, pos, false, val0)) return 0;
                        bit1 = true;
                        val0 = 1;
                    }
                } else if (!bit1) {
                    ++val0;
                } else {
                    if (!encodeRun6(dataBuffer, pos, true, val0)) return 0;
                    bit1 = false;
                    val0 = 1;
                }
                if (mask == 1) {
                    mask = 0x80;
                    if (++i >= len) break;
                } else {
                    mask >>>= 1;
                }
            }
        }
        // At this point i already equals the shared length and mask is back at 0x80, so the tail
        // starts at the first unshared byte.
        if (oLength != nLength) {
            byte[] data;
            if (oLength < nLength) {
                data = ndata;
                len = nLength;
            } else {
                data = odata;
                len = oLength;
            }
            // The inner loop handles one byte bit by bit and breaks after its lowest bit; the
            // outer do-while steps to the next byte until the longer row ends.
            do {
                while (true) {
                    if ((data[i] & mask) != 0) {
                        if (bit1) {
                            ++val0;
                        } else {
                            if (!encodeRun6(dataBuffer, pos, false, val0)) return 0;
                            bit1 = true;
                            val0 = 1;
                        }
                    } else if (!bit1) {
                        ++val0;
                    } else {
                        if (!encodeRun6(dataBuffer, pos, true, val0)) return 0;
                        bit1 = false;
                        val0 = 1;
                    }
                    if (mask == 1) {
                        mask = 0x80;
                        break;
                    } else {
                        mask >>>= 1;
                    }
                }
            } while (++i < len);
        }

        if (bit1 && !encodeRun6(dataBuffer, pos, true, val0)) return 0;

        return pos.value;
    }

    /**
     * Same greedy splitting and packing as encodeRun6 but with 5-bit codes: bit 0x10 marks a
     * set-bit run, the low 4 bits index runTable5, and the start byte is pos * 5 / 8. Example: a
     * run of 100 gives 64, then 32, then the exact remainder 4 at index 3, three codes.
     */
    protected boolean encodeRun5(byte[] dest, PackedInt pos, boolean bit1, int count) {
        if (count <= 0) return true;

        int byt = pos.value * 5 / 8;
        for (int i = runTable5.length - 1; count > 0; ) {
            while (count >= runTable5[i]) {
                count -= runTable5[i];
                int cmd = (bit1 ? 0x10 : 0) | i; // The last bit is A0 for color 1, A1 for color 2
                ++pos.value;
                if (pos.value * 5 > lineBytes * 8) return false;

                // pos & 7 is where this code ends in the 40-bit group of eight codes; cases 0, 1,
                // 3 and 6 fit in one byte and the rest straddle two, always most significant bit
                // first. Example: after three codes (15 bits) byt is 1, and the fourth code, case
                // 4, puts its top bit in the lowest bit of byte 1 and its low 4 bits in the top of
                // byte 2.
                switch (pos.value & 7) {
                    case 0:
                        dest[byt] |= cmd;
                        ++byt;
                        break;
                    case 1:
                        dest[byt] |= cmd << 3;
                        break;
                    case 2:
                        dest[byt] |= cmd >>> 2;
                        ++byt;
                        dest[byt] |= (cmd & 3) << 6;
                        break;
                    case 3:
                        dest[byt] |= cmd << 1;
                        break;
                    case 4:
                        dest[byt] |= cmd >>> 4;
                        ++byt;
                        dest[byt] |= (cmd & 15) << 4;
                        break;
                    case 5:
                        dest[byt] |= cmd >>> 1;
                        ++byt;
                        dest[byt] |= (cmd & 1) << 7;
                        break;
                    case 6:
                        dest[byt] |= cmd << 2;
                        break;
                    case 7:
                        dest[byt] |= cmd >>> 3;
                        ++byt;
                        dest[byt] |= (cmd & 7) << 5;
                        break;
                }
            }
            // Entries 1 to 12 are consecutive, so remainders up to 12 match exactly.
            if (count <= 12) {
                i = count - 1;
            } else {
                --i;
            }
        }

        return true;
    }

    /**
     * 5-bit counterpart of compressRle6, with the same bit walk, the same leading zero-length run
     * and the same dropped trailing clear run.
     */
    protected int compressRle5(byte[] data, int dataLength, byte[] dataBuffer) {
        if (dataLength <= 0) return 0;

        PackedInt pos = new PackedInt();
        int i = 0;
        int mask = 0x80;
        boolean bit1 = false;
        int val0 = 0;

        while (true) {
            if ((data[i] & mask) != 0) {
                if (bit1) {
                    ++val0;
                } else {
                    if (!encodeRun5(dataBuffer, pos, false, val0)) return 0;
                    bit1 = true;
                    val0 = 1;
                }
            } else if (!bit1) {
                ++val0;
            } else {
                if (!encodeRun5(dataBuffer, pos, true, val0)) return 0;
                bit1 = false;
                val0 = 1;
            }
            if (mask == 1) {
                mask = 0x80;
                if (++i >= dataLength) break;
            } else {
                mask >>>= 1;
            }
        }
        if (bit1 && !encodeRun5(dataBuffer, pos, true, val0)) return 0;

        return pos.value;
    }

    /**
     * 5-bit counterpart of compressDiff6: changed bits over the shared length, then the longer
     * row's own bits.
     */
    protected int compressDiff5(byte[] odata, int oLength, byte[] ndata, int nLength, byte[] dataBuffer) {
        PackedInt pos = new PackedInt();
        int i = 0;
        int mask = 0x80;
        boolean bit1 = false;
        int val0 = 0;

        int len = Math.min(oLength, nLength);
        if (len > 0) {
            while (true) {
                if ((ndata[i] & mask) != (odata[i] & mask)) {
                    if (bit1) {
                        ++val0;
                    } else {
                        if (!encodeRun5(dataBuffer, pos, false, val0)) return 0;
                        bit1 = true;
                        val0 = 1;
                    }
                } else if (!bit1) {
                    ++val0;
                } else {
                    if (!encodeRun5(dataBuffer, pos, true, val0)) return 0;
                    bit1 = false;
                    val0 = 1;
                }
                if (mask == 1) {
                    mask = 0x80;
                    if (++i >= len) break;
                } else {
                    mask >>>= 1;
                }
            }
        }
        if (oLength != nLength) {
            byte[] data;
            if (oLength < nLength) {
                data = ndata;
                len = nLength;
            } else {
                data = odata;
                len = oLength;
            }
            do {
                while (true) {
                    if ((data[i] & mask) != 0) {
                        if (bit1) {
                            ++val0;
                        } else {
                            if (!encodeRun5(dataBuffer, pos, false, val0)) return 0;
                            bit1 = true;
                            val0 = 1;
                        }
                    } else if (!bit1) {
                        ++val0;
                    } else {
                        if (!encodeRun5(dataBuffer, pos, true, val0)) return 0;
                        bit1 = false;
                        val0 = 1;
                    }
                    if (mask == 1) {
                        mask = 0x80;
                        break;
                    } else {
                        mask >>>= 1;
                    }
                }
            } while (++i < len);
        }

        if (bit1 && !encodeRun5(dataBuffer, pos, true, val0)) return 0;

        return pos.value;
    }

    /**
     * Frames an already encoded byte stream as prefix, opcode, length and payload; the array has
     * spare room and fromBytes gets pos so only the written bytes count. flushPendingLine prices
     * this header at three bytes, or four when the length is 192 or more.
     */
    protected void writeRawRows(byte cmd, byte[] buffer, int length) {
        if (length <= 0) return;

        byte[] cmds = new byte[1 + 1 + 2 + length + 4];

        cmds[0] = CommandPackage.COMMAND_PREFIX;
        cmds[1] = cmd;
        int pos = CommandPackage.putLength(cmds, 2, length);
        DzArrays.copyArray(cmds, pos, buffer, 0, length);
        pos += length;

        sendCommand(CommandPackage.fromBytes(cmds, pos));
    }

    /**
     * The length field carries the number of 6-bit codes, while the payload is those codes rounded
     * up to whole bytes. Example: 10 codes are 60 bits, so 8 bytes follow.
     */
    protected void writeSixBitRows(byte cmd, byte[] buffer, int length) {
        if (length <= 0) return;

        int rawLength = (length * 6 + 7) / 8; // The actual number of bytes in the buffer
        byte[] cmds = new byte[1 + 1 + 2 + rawLength + 4];
        cmds[0] = CommandPackage.COMMAND_PREFIX;
        cmds[1] = cmd;
        int pos = CommandPackage.putLength(cmds, 2, length);
        DzArrays.copyArray(cmds, pos, buffer, 0, rawLength);
        pos += rawLength;

        sendCommand(CommandPackage.fromBytes(cmds, pos));
    }

    /**
     * As writeSixBitRows but with 5-bit codes: 10 codes are 50 bits, so 7 bytes follow.
     */
    protected void writeFiveBitRows(byte cmd, byte[] buffer, int length) {
        if (length <= 0) return;

        int rawLength = (length * 5 + 7) / 8; // The actual number of bytes in the buffer
        byte[] cmds = new byte[1 + 1 + 2 + rawLength + 4];
        cmds[0] = CommandPackage.COMMAND_PREFIX;
        cmds[1] = cmd;
        int pos = CommandPackage.putLength(cmds, 2, length);
        DzArrays.copyArray(cmds, pos, buffer, 0, rawLength);
        pos += rawLength;

        sendCommand(CommandPackage.fromBytes(cmds, pos));
    }

    /**
     * Opcode 46 repeats the row just sent; its 16-bit argument is count - 1, so one command covers
     * up to maxCount + 1 rows. Example with the default limit: 20000 rows go out as 16383 (16384
     * rows) and then 3615 (3616 rows). sumRepeats is raised before the model check, so model 303
     * still counts repeats while sending nothing.
     */
    protected void writeRepeatRows(int count) {
        if (count <= 0) return;

        sumRepeats += count;

        byte[] cmds = {CommandPackage.COMMAND_PREFIX, 46, 0, 0};
        int maxCount = 16383;

        switch (model) {
            case 16:
                maxCount = 191; // Up to 192 lines per command
                break;
            case 303:
                return; // No repeat command for this model
            default:
                break;
        }
        // Each full command uses up maxCount + 1 rows, hence the subtraction of one more than the
        // value sent.
        while (count > maxCount) {
            CommandPackage.putShort(cmds, 2, (short) maxCount);
            sendCommand(CommandPackage.fromBytes(cmds));
            count -= maxCount + 1;
        }
        if (count > 0) {
            sendCommand(CommandPackage.fromBytes(cmds, CommandPackage.putShort(cmds, 2, (short) (count - 1))));
        }
    }

    /**
     * Each row is counted with its repeats, so this is the number of printed image rows; blank
     * rows are kept separately in sumLines.
     */
    protected int countAllPrints() {
        return sumPrints + sumPrints41 + sumPrints44 + sumPrints45 + sumPrints60 + sumPrints61;
    }

    /**
     * Called once per run of identical rows with its dot count and row count. totalDots grows by
     * dots * lines, the history receives lines copies of dots, and maxDotSum keeps the highest
     * window average. When lines covers the whole window the array is just overwritten, which also
     * keeps a zero-length history from reaching the division below.
     */
    protected void updateDotStats(int dots, int lines) {
        if (maxDots < dots) {
            maxDots = dots;
        } else if (dots > 0 && (minDots == 0 || minDots > dots)) {
            minDots = dots;
        }

        totalDots += (dots * lines);

        if (lines >= dotHistory.length) {
            for (int i = 0; i < dotHistory.length; ++i) {
                dotHistory[i] = dots;
            }
            dotHistorySum = dotHistory.length * dots;
            if (maxDotSum < dots) {
                maxDotSum = dots;
            }
            return;
        }

        // The new rows are added first and each overwritten slot is subtracted in the loop, so
        // dotHistorySum ends equal to the array sum. Example with an all-zero 24-slot window: 3
        // rows of 48 dots give a sum of 144 and an average of 6.
        dotHistorySum += dots * lines;
        for (int i = 0; i < lines; ++i) {
            dotHistorySum -= dotHistory[dotHistoryIndex];
            dotHistory[dotHistoryIndex] = dots;
            if (++dotHistoryIndex >= dotHistory.length) {
                dotHistoryIndex = 0;
            }
        }

        // Integer average over the whole window, including slots still zero from the start of the
        // page.
        dots = dotHistorySum / dotHistory.length;
        if (maxDotSum < dots) {
            maxDotSum = dots;
        }
    }

    /**
     * Every send helper ends here or in sendBytes; startPage must have created commandBuffer
     * first.
     */
    protected void sendCommand(CommandPackage command) {
        commandBuffer.add(command);
    }

    protected void sendOpcode(byte opcode) {
        sendCommand(new CommandPackage(opcode));
    }

    protected void sendOpcodeArg(byte opcode, byte arg1) {
        sendCommand(new CommandPackage(opcode, arg1));
    }

    protected void sendOpcodeArgs(byte opcode, byte arg1, byte arg2, byte arg3) {
        sendCommand(new CommandPackage(opcode, arg1, arg2, arg3));
    }

    protected void sendOpcodeShort(byte opcode, short value, boolean bigEndian) {
        sendCommand(new CommandPackage(opcode, value, bigEndian));
    }

    protected void sendBytes(byte[] buffer, int length) {
        commandBuffer.addBytes(buffer, length);
    }

    protected void sendBytes(byte[] buffer) {
        sendBytes(buffer, buffer.length);
    }

    /**
     * Blank rows count as zero dots in the statistics. Models 16 and 303 use ESC J (1B 4A n), at
     * most 255 rows per command; others use opcode '"' with a big-endian count - 1, so one command
     * covers up to 16384 rows, and ESC J only when extended commands exist and 255 or fewer
     * remain. Example: 300 rows on model 16 become ESC J 255 and ESC J 45.
     */
    protected void feedLines(int lines) {
        if (lines <= 0) return;

        updateDotStats(0, lines);

        sumLines += lines;

        switch (model) {
            case 16:
            case 303:
                while (lines >= 255) {
                    sendCommand(CommandPackage.fromBytes(new byte[] {0x1b, 0x4a, (byte) 255}));
                    lines -= 255;
                }
                if (lines > 0) {
                    sendCommand(CommandPackage.fromBytes(new byte[] {0x1b, 0x4a, (byte) lines}));
                }
                break;
            default:
                // The argument 16383 stands for 16384 rows, hence the larger subtraction.
                while (lines > 16383) {
                    sendOpcodeShort((byte)'\"', (short) 16383, true);
                    lines -= 16384;
                }
                if (lines > 0) {
                    if (extendedCommands && lines <= 255) {
                        sendCommand(CommandPackage.fromBytes(new byte[] {0x1b, 0x4a, (byte) lines}));
                    } else {
                        sendOpcodeShort((byte)'\"', (short) (lines - 1), true);
                    }
                }
                break;
        }

        // After a gap the last emitted row is no longer directly above the next one, so the
        // difference encodings must not use it.
        previousLine = null;
        previousLength = 0;
    }

    /**
     * Resets everything a page uses and queues the header. Settings in 0.01 mm take precedence
     * over pixel settings; pixels = value / 100 * dpi / 25.4, so 500 (5 mm) at 203 dpi is
     * round(39.96) = 40. Missing or negative margins become 0, and optional printer settings are
     * sent only when present and in range.
     */
    protected void startPage(Bundle printParam) {
        if (printParam == null) {
            printParam = new Bundle();
        }

        logger.info("Start BitmapPackage");
        if (logger.isDebugEnabled()) {
            logger.debug(printParam.toString());
            logger.debug("PrinterDPI   : " + dpi);
            logger.debug("PrinterWidth : " + printWidth);
        }

        // Always create a new buffer
        commandBuffer = new DataRecords.DeviceRecord();

        // Model 16 gets no header and 303 gets ESC @ (1B 40). Others get opcode 32 and a
        // placeholder opcode 37 whose two values endPage overwrites once maxDots and maxDotSum are
        // known; bufferOffset is read before the placeholder is queued, so it marks where the
        // placeholder begins in the current record.
        switch (model) {
            case 16:
                break;
            case 303:
                sendBytes(new byte[]{0x1b, 0x40});
                break;
            default:
                sendOpcodeShort((byte) 32, (short) 0, false);

                bufferOffset = commandBuffer.getCurrent().getLength();
                byte[] cmdData = new byte[4];
                CommandPackage.putShort(cmdData, 0, (short) 16384); // Dummy value of max dots
                CommandPackage.putShort(cmdData, 2, (short) 16384); // Dummy value of max dot sum
                sendCommand(new CommandPackage((byte) 37, cmdData));
                break;
        }

        antiColor = printParam.getBoolean("ANTI_COLOR", false);

        int leftMargin1 = printParam.getInt("LEFT_MARGIN_01MM", -1); // Left Margin 0.01mm
        if (leftMargin1 < 0) {
            leftMargin1 = printParam.getInt("LEFT_MARGIN_PX", -1);
        } else {
            leftMargin1 = Math.round(leftMargin1 / 100.0f * (dpi / 25.4f)); // Convert to pixels
        }
        leftMargin = Math.max(0, leftMargin1);

        int rightMargin1 = printParam.getInt("RIGHT_MARGIN_01MM", -1); // Right Margin 0.01mm
        if (rightMargin1 < 0) {
            rightMargin1 = printParam.getInt("RIGHT_MARGIN_PX", -1);
        } else {
            rightMargin1 = Math.round(rightMargin1 / 100.0f * (dpi / 25.4f)); // Convert to pixels
        }
        rightMargin = Math.max(0, rightMargin1);

        int topMargin1 = printParam.getInt("TOP_MARGIN_01MM", -1); // Top Margin 0.01mm
        if (topMargin1 < 0) {
            topMargin1 = printParam.getInt("TOP_MARGIN_PX", -1);
        } else {
            topMargin1 = Math.round(topMargin1 / 100.0f * (dpi / 25.4f)); // Convert to pixels
        }
        topMargin = Math.max(0, topMargin1);

        int bottomMargin1 = printParam.getInt("BOTTOM_MARGIN_01MM", -1); // Bottom Margin 0.01mm
        if (bottomMargin1 < 0) {
            bottomMargin1 = printParam.getInt("BOTTOM_MARGIN_PX", -1);
        } else {
            bottomMargin1 = Math.round(bottomMargin1 / 100.0f * (dpi / 25.4f)); // Convert to pixels
        }
        bottomMargin = Math.max(0, bottomMargin1);

        // 打印浓度的处理
        int darkness = printParam.getInt("PRINT_DENSITY", -1);
        // Density and speed are sent only below the printer's reported count; protocol 303 takes
        // them 1-based, so level 0 goes out as 1.
        if (darkness >= 0 && darkness < 255 && printerInfo.darknessCount > darkness) {
            if (deviceInfo.protocol != 303) {
                sendOpcodeArg((byte) 67, (byte) darkness);
            } else {
                sendOpcodeArg((byte) 67, (byte) (darkness + 1));
            }
        }

        // 打印速度的处理
        int speed = printParam.getInt("PRINT_SPEED", -1);
        if (speed >= 0 && speed < 255 && printerInfo.speedCount > speed) {
            if (deviceInfo.protocol != 303) {
                sendOpcodeArg((byte) 68, (byte) speed);
            } else {
                sendOpcodeArg((byte) 68, (byte) (speed + 1));
            }
        }

        // 打印纸类型的处理
        int gapType = printParam.getInt("GAP_TYPE", -1);
        // The paper type goes to every protocol except 303; a gap length follows only for non-zero
        // types on protocols other than 16 and 303.
        if (gapType >= 0 && gapType < 255) {
            if (deviceInfo.protocol != 303) {
                sendOpcodeArg((byte) 66, (byte) gapType);
            }
            if (gapType != 0) {
                switch (deviceInfo.protocol) {
                    case 16:
                    case 303:
                        break;
                    default: {
                        // The gap length travels in 0.01 mm; pixels convert as px * 2540 / dpi, so
                        // 24 px at 203 dpi is 300 (3 mm). Values up to 16383 use a big-endian
                        // short, larger ones a 3-byte big-endian form capped at 4194303, the
                        // largest 22-bit value.
                        int skipping1 = printParam.getInt("GAP_LENGTH_01MM", -1); // Skipping 0.01mm
                        if (skipping1 < 0) {
                            skipping1 = printParam.getInt("GAP_LENGTH_PX", -1); // Skipping pixels
                            if (skipping1 >= 0) {
                                skipping1 = skipping1 * 2540 / dpi; // Convert to 0.01mm unit
                            }
                        }
                        if (skipping1 >= 0) {
                            if (skipping1 > 16383) {
                                skipping1 = Math.min(skipping1, 4194303);
                                byte[] cmdData = new byte[] {(byte) (skipping1 >> 16), (byte) (skipping1 >> 8), (byte) skipping1};
                                sendCommand(new CommandPackage((byte) 69, cmdData));
                            } else {
                                sendOpcodeShort((byte) 69, (short) skipping1, true);
                            }
                        }
                        break;
                    }
                }
            }
        }

        // 电机模式的处理
        switch (deviceInfo.protocol) {
            case 16:
            case 303:
                break;
            default: {
                int motorMode = printParam.getInt("MOTOR_MODE", -1);
                if (motorMode >= 0 && motorMode < 255) {
                    sendOpcodeArg((byte) 71, (byte) motorMode);
                }
                break;
            }
        }

        // 是否居中的处理
        alignment = printParam.getInt("PRINT_ALIGNMENT", printFlags & 0x600);

        // 打印方向的处理
        int direction1 = printParam.getInt("PRINT_DIRECTION", -1);
        // Without a direction setting the page prints unrotated; the value is given in degrees.
        if (direction1 >= 0) {
            direction = DzBitmap.Direction.fromDegrees(direction1);
        } else {
            direction = DzBitmap.Direction.Normal;
        }
        logger.debug("Direction    : " + direction.toString());

        // 水平偏移量的处理
        int horidata = printParam.getInt("HORIZONTAL_OFFSET_01MM", Integer.MIN_VALUE);
        // Integer.MIN_VALUE marks a missing key so that negative offsets in 0.01 mm stay usable;
        // with neither key the offset is 0.
        if (horidata == Integer.MIN_VALUE) {
            horidata = printParam.getInt("HORIZONTAL_OFFSET_PX", 0);
        } else {
            horidata = Math.round(horidata / 100.0f * (dpi / 25.4f)); // Convert to pixels
        }
        horizontalOffset = horidata;
        logger.debug("HorOffset    : " + horizontalOffset);

        // 垂直偏移量的处理
        horidata = printParam.getInt("VERTICAL_OFFSET_01MM", Integer.MIN_VALUE);
        if (horidata == Integer.MIN_VALUE) {
            horidata = printParam.getInt("VERTICAL_OFFSET_PX", 0);
        } else {
            horidata = Math.round(horidata / 100.0f * (dpi / 25.4f)); // Convert to pixels
        }
        verticalOffset = horidata;
        logger.debug("VerOffset    : " + verticalOffset);

        // Only 1 to 254 is accepted; anything else, 0 and 255 included, restores 192. In normal
        // mode gray values at or below it print as dots.
        int threshold1 = printParam.getInt("IMAGE_THRESHOLD", -1);
        if (threshold1 > 0 && threshold1 < 255) {
            threshold = threshold1;
        } else {
            threshold = 192;
        }
        logger.debug("Threshold    : " + threshold);

        // A downward offset just adds blank rows on top; a negative one is kept and makes
        // rasterize skip that many image rows.
        if (verticalOffset > 0) {
            topMargin += verticalOffset;
            verticalOffset = 0;
        }
        // The top margin becomes the first pending blank run, so blank rows at the top of the
        // image merge with it into one feed.
        lineAction = LineAction.Line;
        pendingLines = topMargin + 0;
        pendingLine = null;
        pendingLength = 0;

        previousLine = null;
        previousLength = 0;

        // Dot history covering about 3 mm of lines
        dotHistory = new int[(int) (dpi * 3 / 25.4 + 0.5)];
        // At 203 dpi the window is (int) (609 / 25.4 + 0.5) = 24 rows.
        dotHistorySum = 0;
        dotHistoryIndex = 0;

        maxDots = 0;
        maxDotSum = 0;
        minDots = 0;
        totalDots = 0;

        sumLines = 0;
        sumPrints = 0;
        sumPrints41 = 0;
        sumPrints44 = 0;
        sumPrints45 = 0;
        sumPrints60 = 0;
        sumPrints61 = 0;
        sumRepeats = 0;
        savedBytes41 = 0;
        savedBytes44 = 0;
        savedBytes45 = 0;
        savedBytes60 = 0;
        savedBytes61 = 0;
    }

    /**
     * Rotates and converts the image, works out where its columns land in the row (offsetX), which
     * image column to start from (shiftX) and how many to copy, sets lineBytes, sends the row size
     * and row count, then thresholds each row into a fresh packed array for switchToNewLine.
     * Returns false only for a null source or a failed conversion.
     */
    protected boolean rasterize(Bitmap source) {
        if (source == null) return false;

        Bitmap bitmap = DzBitmap.rotateAndConvert(source, direction, Bitmap.Config.ARGB_8888);
        if (bitmap == null) return false;

        int width = bitmap.getWidth();
        int height = bitmap.getHeight();

        int[] dots = new int[width * height];
        bitmap.getPixels(dots, 0, width, 0, 0, width, height);

        // The pixels are already copied out, so a converted copy can be recycled; the caller's
        // bitmap is left alone.
        if (bitmap != source) bitmap.recycle();

        int offsetX;
        int shiftX;
        int copyWidth;

        int fullWidth = leftMargin + width + rightMargin;
        int lineWidth = printWidth; // Width used for the line bytes
        int exceeds = fullWidth - printWidth; // Number of pixels exceeds the printing width

        // The image plus margins is wider than the printer: alignment bit 0x200 (centre) trims
        // half the excess from each side, bit 0x400 (right) trims it all from the left, otherwise
        // the right part is cut. Example: a 400-pixel image, no margins, a 384-pixel printer,
        // centred: exceeds 8, offsetX 0, shiftX 8, copyWidth 384.
        if (exceeds > 0) {
            // We exceed the printing maximum line width
            if ((alignment & 0x200) != 0) {
                // We have center alignment, shift it to keep exceeding pixels
                exceeds /= 2;
            } else if ((alignment & 0x400) == 0) {
                // We have left alignment, keep left part
                exceeds = 0;
            }
            shiftX = leftMargin - exceeds;
            offsetX = shiftX + horizontalOffset;
            // A negative start means image columns fall off the left edge; they are skipped
            // through shiftX and the row starts at column 0.
            if (offsetX >= 0) {
                shiftX = 0;
            } else {
                shiftX = -offsetX;
                offsetX = 0;
            }
            // We keep printing area width by tailoring image pixels if it exceeds
            shiftX = Math.min(shiftX, width);
            offsetX = Math.min(offsetX, printWidth);
            copyWidth = Math.min(printWidth - offsetX, width - shiftX);
        } else {
            // We reserve empty pixels to keep alignment
            if ((alignment & 0x200) != 0) {
                // Center alignment
                fullWidth += Math.abs(horizontalOffset) * 2;
            } else if ((alignment & 0x400) == 0) {
                // Left alignment
                fullWidth -= horizontalOffset;
            } else {
                // Right alignment
                fullWidth += horizontalOffset;
            }

            // Here the row is only as wide as margins, image and offset need, capped at printWidth
            // and never negative, so narrow images send fewer bytes per row. Example: left
            // alignment, 300-pixel image, left margin 10, no offset, 384-pixel printer: lineWidth
            // 310, offsetX 10, copyWidth 300, lineBytes 39.
            int overflow = fullWidth - printWidth; // Number of pixels exceeds after applying the offset
            lineWidth = Math.min(fullWidth, printWidth);
            lineWidth = Math.max(lineWidth, 0);

            // Because exceeds is zero or negative in this branch, copyWidth can come out larger
            // than the image and is clamped to width; offsetX is clamped to printWidth.
            if (horizontalOffset >= 0) {
                if ((alignment & 0x200) != 0) {
                    // Center alignment
                    offsetX = leftMargin + horizontalOffset * 2 - (overflow > 0 ? overflow / 2 : 0);
                    copyWidth = rightMargin + width - exceeds / 2 - horizontalOffset;
                } else if ((alignment & 0x400) != 0) {
                    // Right alignment
                    offsetX = leftMargin + horizontalOffset;
                    copyWidth = rightMargin + width - exceeds - horizontalOffset;
                } else {
                    // Left alignment
                    offsetX = leftMargin;
                    copyWidth = rightMargin + width - horizontalOffset;
                }
                offsetX = Math.min(offsetX, printWidth);
                copyWidth = Math.max(Math.min(copyWidth, width), 0);
                shiftX = 0;
            } else {
                // A negative offset pushes the image left; where the computed start drops below
                // zero, shiftX becomes the number of image columns dropped and offsetX is kept
                // between 0 and leftMargin.
                if ((alignment & 0x200) != 0) {
                    // Center alignment
                    exceeds /= 2;
                    offsetX = leftMargin - exceeds + horizontalOffset;
                    copyWidth = leftMargin + width - exceeds + horizontalOffset;
                    shiftX = -(leftMargin - exceeds + horizontalOffset);
                } else if ((alignment & 0x400) != 0) {
                    // Right alignment
                    offsetX = leftMargin + horizontalOffset;
                    copyWidth = leftMargin + width + horizontalOffset;
                    shiftX = -(leftMargin + horizontalOffset);
                } else {
                    // Left alignment
                    offsetX = leftMargin - exceeds + horizontalOffset;
                    copyWidth = leftMargin + width - exceeds + horizontalOffset;
                    shiftX = -(leftMargin - exceeds + horizontalOffset);
                }
                offsetX = Math.max(Math.min(offsetX, leftMargin), 0);
                copyWidth = Math.max(Math.min(copyWidth, width), 0);
                shiftX = Math.min(Math.max(shiftX, 0), width);
            }
        }

        // Row arrays, the compression overflow checks and the row-size command all use this byte
        // width, rounded up to whole bytes.
        this.lineBytes = (lineWidth + 7) / 8;
        switch (model) {
            case 303:
                // Half the width the device prints beyond lineWidth, converted to millimetres,
                // added to 150, capped at 255 and sent as one byte. Example: device width 384,
                // lineWidth 300, 203 dpi give 42 pixels, 5 mm, so 155.
                int cutter = (deviceInfo.printWidth - lineWidth) / 2; // Could be negative
                if (cutter > 0) {
                    cutter = 150 + (int) (cutter / (deviceInfo.dpi / 25.4));
                    sendBytes(new byte[] {0x1a, 0x37, PackedInt.getLowByte(cutter > 255 ? 255 : cutter)});
                }
                break;
            default:
                // Set image line bytes
                sendOpcodeShort((byte) 39, (short) lineBytes, true);
                break;
        }

        // Rows announced to the printer: image rows plus both margins, minus the rows a negative
        // vertical offset skips. Model 16 sends the count after a 0xC0 byte, high byte first; 303
        // sends none.
        int rowCount = Math.min(verticalOffset, 0) + height + topMargin + bottomMargin;
        switch (model) {
            case 16:
                // Use ESC &, 0xC0 command
                sendOpcodeArgs((byte) 38, (byte) -64, PackedInt.getHighByte(rowCount), PackedInt.getLowByte(rowCount));
                break;
            case 303:
                break;
            default:
                sendOpcodeShort((byte) 38, (short) rowCount, true); // ESC &
                break;
        }

        // 开始紧凑光栅位图的转换和数据的传输
        for (int i = Math.max(-verticalOffset, 0); i < height; i++) {
            // A new array per row is required: switchToNewLine keeps the array as pendingLine and
            // later previousLine, so reusing one buffer would overwrite rows still waiting to be
            // compared or sent.
            byte[] image = new byte[lineBytes];
            int offset1 = i * width + shiftX;
            // With antiColor the test is reversed, so pixels lighter than the threshold become
            // dots.
            if (antiColor) {
                for (int j = 0; j < copyWidth; ++j) {
                    int gray = DzBitmap.toGray(dots[offset1 + j]);

                    if (gray > threshold) {
                        int dot = offsetX + j;
                        // Dots are packed most significant bit first: column 10 goes to byte 1
                        // with mask 0x20.
                        image[dot / 8] |= 0x80 >>> (dot % 8);
                    }
                }
            } else {
                for (int j = 0; j < copyWidth; ++j) {
                    int gray = DzBitmap.toGray(dots[offset1 + j]);

                    if (gray <= threshold) {
                        int dot = offsetX + j;
                        image[dot / 8] |= 0x80 >>> (dot % 8);
                    }
                }
            }
            switchToNewLine(image);
        }

        return true;
    }

    /**
     * Blank rows extend a pending blank run, or end a pending printed run by sending it and start
     * a new blank run; with no page open they are refused.
     */
    protected boolean appendBlankLines(int count) {
        switch (lineAction) {
            case Line:
                pendingLines += count;
                return true;
            case Print:
                flushPendingLine();
                pendingLine = null;
                pendingLength = 0;
                pendingLines = count;
                lineAction = LineAction.Line;
                return true;
            default:
                return false;
        }
    }

    protected boolean switchToNewLine(byte[] line) {
        return switchToNewLine(line, 1);
    }

    /**
     * Trailing zero bytes are trimmed first, so an all-zero row counts as blank and rows differing
     * only in trailing zeros compare equal. A printed row first releases whatever is pending:
     * waiting blank rows are fed, an identical row only raises the repeat count, and a different
     * row is flushed before this one becomes pending.
     */
    protected boolean switchToNewLine(byte[] line, int count) {
        if (lineAction == LineAction.None) return false;

        int i;
        // Only the first lineBytes bytes are looked at, even if the array is longer.
        for (i = Math.min(line.length, lineBytes) - 1; i >= 0; --i) {
            if (line[i] != 0) break;
        }

        if (i < 0) {
            return appendBlankLines(count);
        }

        int lineLength = i + 1; // Next line data length

        if (lineAction == LineAction.Line) {
            // Last action type is feeding lines
            feedLines(pendingLines);
        } else if (lineAction == LineAction.Print) {
            // Last action type is printing line
            // Check whether the data is identical
            if ((pendingLength == lineLength) && DzArrays.equalsRange(pendingLine, line, 0, lineLength)) {
                pendingLines += count;
                return true; // Only adding repeated lines count
            }

            flushPendingLine();
        } else {
            return false;
        }

        pendingLine = line;
        pendingLength = lineLength;
        pendingLines = count;
        lineAction = LineAction.Print;
        return true;
    }

    /**
     * Sends the pending row and its copies. Leading zero bytes are skipped as leftIndex, set bits
     * are counted for the statistics, and the row is encoded by the cheapest compressed command or
     * by the model's plain command. Afterwards it becomes previousLine for the next difference
     * encoding. Nothing happens when no copies are pending.
     */
    protected void flushPendingLine()
    {
        int lineCount = pendingLines;
        if (lineCount <= 0) return;

        byte[] line = pendingLine;

        int leftIndex;
        for (leftIndex = 0; leftIndex < pendingLength; ++leftIndex) {
            if (line[leftIndex] != 0) break;
        }
        int validLength = pendingLength - leftIndex;

        int dots = 0;
        for (int i = leftIndex; i < pendingLength; ++i) {
            dots += BitUtils.bitCount(line[i]); // Bits in each 8 bit
        }

        updateDotStats(dots, lineCount);

        // Each enabled encoding gets its own zeroed buffer of lineBytes + 4: printFlags bit 0x80
        // enables byte run-length (opcode 41), 0x10 the 5-bit codes (44, and 45 against the
        // previous row) and 0x20 the 6-bit codes (60, and 61 against the previous row). A length
        // of 0 means disabled or too long.
        if (useSuperBitmap) {
            int compressedLength0;
            int compressedLength2;
            int compressedLength3;
            int compressedLength4;
            int compressedLength5;

            // Compress line working buffer
            byte[] compressedData0;
            byte[] compressedData2;
            byte[] compressedData3;
            byte[] compressedData4;
            byte[] compressedData5;

            if ((printFlags & 0x80) != 0) {
                compressedData0 = new byte[lineBytes + 4];
                compressedLength0 = compressBytes(line, pendingLength, compressedData0);
            } else {
                compressedData0 = null;
                compressedLength0 = 0;
            }

            if ((printFlags & 0x10) != 0) {
                compressedData4 = new byte[lineBytes + 4];
                compressedLength4 = compressRle5(line, pendingLength, compressedData4);
            } else {
                compressedData4 = null;
                compressedLength4 = 0;
            }

            if ((printFlags & 0x10) != 0 && previousLine != null) { // Only use difference mode when exists previous line
                compressedData5 = new byte[lineBytes + 4];
                compressedLength5 = compressDiff5(previousLine, previousLength, line, pendingLength, compressedData5);
            } else {
                compressedData5 = null;
                compressedLength5 = 0;
            }

            if ((printFlags & 0x20) != 0) {
                compressedData2 = new byte[lineBytes + 4];
                compressedLength2 = compressRle6(line, pendingLength, compressedData2);
            } else {
                compressedData2 = null;
                compressedLength2 = 0;
            }

            if ((printFlags & 0x20) != 0 && previousLine != null) { // Only use difference mode when exists previous line
                compressedData3 = new byte[lineBytes + 4];
                compressedLength3 = compressDiff6(previousLine, previousLength, line, pendingLength, compressedData3);
            } else {
                compressedData3 = null;
                compressedLength3 = 0;
            }

            // Size of the plain opcode-43 command: prefix, opcode, leftIndex and validLength
            // fields of one byte each, or two from 192 up, then the data. Example: leftIndex 0 and
            // 48 data bytes give 3 + 1 + 48 = 52.
            int fixedLengthS0 = (leftIndex >= 192 ? 4 : 3) + (validLength >= 192 ? 2 : 1) + validLength;

            int fixedLengthS1;
            // A failed or disabled encoding is priced at lineBytes + 100 so it can never win.
            if (compressedLength0 <= 0) {
                fixedLengthS1 = lineBytes + 100;
            } else {
                fixedLengthS1 = (compressedLength0 >= 192 ? 4 : 3) + compressedLength0;
            }

            int fixedLengthS4;
            if (compressedLength4 <= 0) {
                fixedLengthS4 = lineBytes + 100;
            } else {
                // Example: 20 five-bit codes take (100 + 7) / 8 = 13 bytes plus a 3-byte header,
                // 16 in all.
                fixedLengthS4 = (compressedLength4 * 5 + 7) / 8 + (compressedLength4 >= 192 ? 4 : 3);
            }

            int fixedLengthS5;
            if (compressedLength5 <= 0) {
                fixedLengthS5 = lineBytes + 100;
            } else {
                fixedLengthS5 = (compressedLength5 * 5 + 7) / 8 + (compressedLength5 >= 192 ? 4 : 3);
            }

            int fixedLengthS2;
            if (compressedLength2 <= 0) {
                fixedLengthS2 = lineBytes + 100;
            } else {
                fixedLengthS2 = (compressedLength2 * 6 + 7) / 8 + (compressedLength2 >= 192 ? 4 : 3);
            }

            int fixedLengthS3;
            if (compressedLength3 <= 0) {
                fixedLengthS3 = lineBytes + 100;
            } else {
                fixedLengthS3 = (compressedLength3 * 6 + 7) / 8 + (compressedLength3 >= 192 ? 4 : 3);
            }

            // The cheapest estimate wins, checked in the order 45, 61, 44, 60, 41. A compressed
            // form must be strictly smaller than both the plain size and byte run-length; a tie
            // between 45 and 61 goes to 45, one between 44 and 60 goes to 44, and a tie with the
            // plain size keeps the plain command.
            if ((fixedLengthS5 < fixedLengthS0) && (fixedLengthS5 < fixedLengthS1) && (fixedLengthS5 < fixedLengthS4) && (fixedLengthS5 < fixedLengthS2) && (fixedLengthS5 <= fixedLengthS3)) {
                sumPrints45 += lineCount;
                savedBytes45 += fixedLengthS0 - fixedLengthS5;
                writeFiveBitRows((byte) 45, compressedData5, compressedLength5);
            } else if ((fixedLengthS3 < fixedLengthS0) && (fixedLengthS3 < fixedLengthS1) && (fixedLengthS3 < fixedLengthS4) && (fixedLengthS3 < fixedLengthS2)) {
                sumPrints61 += lineCount;
                savedBytes61 += fixedLengthS0 - fixedLengthS3;
                writeSixBitRows((byte) 61, compressedData3, compressedLength3);
            } else if ((fixedLengthS4 < fixedLengthS0) && (fixedLengthS4 < fixedLengthS1) && (fixedLengthS4 <= fixedLengthS2)) {
                sumPrints44 += lineCount;
                savedBytes44 += fixedLengthS0 - fixedLengthS4;
                writeFiveBitRows((byte) 44, compressedData4, compressedLength4);
            } else if ((fixedLengthS2 < fixedLengthS0) && (fixedLengthS2 < fixedLengthS1)) {
                sumPrints60 += lineCount;
                savedBytes60 += fixedLengthS0 - fixedLengthS2;
                writeSixBitRows((byte) 60, compressedData2, compressedLength2);
            } else if (fixedLengthS1 < fixedLengthS0) {
                sumPrints41 += lineCount;
                savedBytes41 += fixedLengthS0 - fixedLengthS1;
                writeRawRows((byte) 41, compressedData0, compressedLength0);
            } else {
                sumPrints += lineCount; // Uncompressed line
                // Six extra bytes cover prefix, opcode and both length fields at their two-byte
                // size.
                byte[] cmdData = new byte[validLength + 6];
                cmdData[0] = CommandPackage.COMMAND_PREFIX;
                cmdData[1] = 43;
                int pos = CommandPackage.putLength(cmdData, 2, leftIndex);
                pos = CommandPackage.putLength(cmdData, pos, validLength);
                DzArrays.copyArray(cmdData, pos, line, leftIndex, pendingLength);
                pos += validLength;

                sendCommand(CommandPackage.fromBytes(cmdData, pos));
            }
            // The command above prints the row once; the remaining copies go out as repeat
            // commands.
            --lineCount;
            writeRepeatRows(lineCount);
        } else {
            // Without compressed mode every copy is counted as plain.
            sumPrints += lineCount;
            switch (model) {
                case 16: {
                    byte[] cmdArray = new byte[validLength + 6];
                    cmdArray[0] = CommandPackage.COMMAND_PREFIX;
                    cmdArray[1] = 43;
                    int pos = CommandPackage.putLength(cmdArray, 2, leftIndex);
                    pos = CommandPackage.putLength(cmdArray, pos, validLength);
                    DzArrays.copyArray(cmdArray, pos, line, leftIndex, pendingLength);
                    pos += validLength;

                    sendCommand(CommandPackage.fromBytes(cmdArray, pos));
                    --lineCount;
                    writeRepeatRows(lineCount);
                    break;
                }
                case 303: {
                    // GS v 0 raster line, sent once for each repeated line
                    byte[] cmdData = new byte[pendingLength + 8];
                    cmdData[0] = 29;
                    cmdData[1] = 118;
                    cmdData[2] = 48;
                    cmdData[3] = 0;
                    cmdData[4] = PackedInt.getLowByte(pendingLength);
                    cmdData[5] = PackedInt.getHighByte(pendingLength);
                    cmdData[6] = 1;
                    cmdData[7] = 0;
                    DzArrays.copyArray(cmdData, 8, line, 0, pendingLength);
                    for (int i = 0; i < lineCount; i++) {
                        sendBytes(cmdData);
                    }
                    break;
                }
                default: {
                    byte[] cmdData = new byte[4];
                    // Opcode 33 takes count - 1 and leftIndex as shorts followed by the row from
                    // leftIndex; one command covers at most 16384 copies and the rest become
                    // repeat commands. Example: 20000 copies are one command for 16384 and repeats
                    // for 3616.
                    if (lineCount > 16383) {
                        int pos = CommandPackage.putShort(cmdData, CommandPackage.putShort(cmdData, 0, (short) 16383), (short) leftIndex);
                        sendCommand(new CommandPackage((byte) 33, cmdData, 0, pos, line, leftIndex, pendingLength));
                        lineCount -= 16384;
                        writeRepeatRows(lineCount);
                    } else if (lineCount > 0) {
                        --lineCount;
                        int pos = CommandPackage.putShort(cmdData, CommandPackage.putShort(cmdData, 0, (short) lineCount), (short) leftIndex);
                        sendCommand(new CommandPackage((byte) 33, cmdData, 0, pos, line, leftIndex, pendingLength));
                    }
                    break;
                }
            }
        }

        // Stored for repeated runs too, since every copy equals this row.
        previousLine = pendingLine;
        previousLength = pendingLength;
    }

    /**
     * 页面打印完成后的处理。
     *
     * @return 返回是否成功添加到打印队列
     */
    protected boolean endPage() {
        // Leftover blank rows and the bottom margin are fed together, or the pending row is sent
        // and the margin fed; with no open page it returns false. lineAction then stays None until
        // the next startPage.
        switch (lineAction) {
            case Line:
                feedLines(pendingLines + bottomMargin);
                break;
            case Print:
                flushPendingLine();
                feedLines(bottomMargin);
                break;
            default:
                return false;
        }

        lineAction = LineAction.None;

        switch (model) {
            case 16:
            case 303:
                // Models 16 and 303 finish with a form feed (0x0C).
                sendBytes(new byte[] {0x0c});
                break;
            default:
                // Same +16384 offset as the placeholder, so a page without dots writes the
                // placeholder values back. The replacement is built like the placeholder, opcode
                // 37 with four data bytes, so its bytes line up with it at bufferOffset in the
                // record returned by getCurrent().
                int maxDots = this.maxDots + 16384;
                int maxDotSum = this.maxDotSum + 16384;

                byte[] cmdData = new byte[4];
                CommandPackage.putShort(cmdData, 0, (short) maxDots);
                CommandPackage.putShort(cmdData, 2, (short) maxDotSum);
                cmdData = new CommandPackage((byte) 37, cmdData).toBytes(); // Raw command

                // Replace the placeholder written at the start of the page
                DzArrays.copyArray(this.commandBuffer.getCurrent().getData(), bufferOffset, cmdData);

                sendOpcode((byte) 40);
                break;
        }

        // Image rows here are blank feeds plus printed rows with their repeats, not the height of
        // the rotated bitmap.
        int lines = sumLines + countAllPrints();
        if (logger.isDebugEnabled()) {
            if (antiColor) logger.debug("Anti  Color  : YES");
            logger.debug("Line  Bytes  : " + lineBytes);
            logger.debug("Image Lines  : " + lines);
            logger.debug("Buffer Count : " + commandBuffer.getCount());
            logger.debug(" MaxSfDots   : " + this.maxDots);
            logger.debug(" MaxLEDots   : " + this.maxDotSum);
            logger.debug(" MinSfDots   : " + this.minDots);
            logger.debug(" TotalDots   : " + this.totalDots);
            logger.debug(" =============");
            logger.debug(" SumLines    : " + sumLines);
            logger.debug(" SumPrints   : " + sumPrints);
            if (extendedCommands) {
                logger.debug("" + sumPrints41);
                logger.debug("" + sumPrints44);
                logger.debug("" + sumPrints45);
                logger.debug("" + sumPrints60);
                logger.debug("" + sumPrints61);
                logger.debug(" SumRepeats  : " + sumRepeats);
                logger.debug(" =============");
                logger.debug("" + savedBytes41);
                logger.debug("" + savedBytes44);
                logger.debug("" + savedBytes45);
                logger.debug("" + savedBytes60);
                logger.debug("" + savedBytes61);
            }
        }
        logger.info(" Total Bytes : " + commandBuffer.getTotalBytes());
        // Raw size the page would need uncompressed; when it is 0 the double division below yields
        // Infinity or NaN rather than an exception.
        int imageBytes = lineBytes * lines;
        logger.info(" Image Bytes : " + imageBytes);
        logger.info(String.format("    Percent  : %.2f%%", (double) commandBuffer.getTotalBytes() * 100.0 / imageBytes));
        logger.info("End   BitmapPackage");

        return true;
    }
}
