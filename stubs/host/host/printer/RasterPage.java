package host.printer;

import javax.imageio.ImageIO;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in printer's print head: turns the raster commands that the app's BitmapPackage sends back into
 * rows of dots and, at the end of a page (command 40), into a black-on-white PNG file.
 */
public class RasterPage {
    // The run lengths of the 5- and 6-bit codes; the same tables as the app's encoder.
    static final int[] RUNS5 = {1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 16, 24, 32, 64};
    static final int[] RUNS6 = {1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19, 20,
            24, 28, 32, 40, 48, 56, 64, 96, 128, 192, 256, 384};

    final int lineBytes;
    final List<byte[]> rows = new ArrayList<>();
    byte[] previous;

    public RasterPage(int printWidth) {
        this.lineBytes = (printWidth + 7) / 8;
        this.previous = new byte[lineBytes];
    }

    int pos;

    int length(byte[] d) {
        int b = d[pos++] & 0xff;
        if (b < 192) return b;
        return ((b & 0x3f) << 8) | (d[pos++] & 0xff);
    }

    static int word(byte[] d, int i) {
        return ((d[i] & 0xff) << 8) | (d[i + 1] & 0xff);
    }

    void add(byte[] row, int count) {
        for (int i = 0; i < count; i++) rows.add(row);
        previous = row;
    }

    public void blank(int count) {
        add(new byte[lineBytes], count);
        previous = new byte[lineBytes];
    }

    /** Takes one print command; returns false for commands that are not raster ones. */
    public boolean take(byte command, byte[] d) {
        pos = 0;
        byte[] row = new byte[lineBytes];
        switch (command) {
            case 43: {
                int left = length(d);
                int n = length(d);
                System.arraycopy(d, pos, row, left, Math.min(n, lineBytes - left));
                add(row, 1);
                return true;
            }
            case 33: {
                int count = word(d, 0) + 1;
                int left = word(d, 2);
                System.arraycopy(d, 4, row, left, Math.min(d.length - 4, lineBytes - left));
                add(row, count);
                return true;
            }
            case 41: {
                int n = length(d);
                int end = pos + n;
                int o = 0;
                while (pos < end && o < lineBytes) {
                    int b = d[pos++] & 0xff;
                    if (b > 0xc0) {
                        byte v = d[pos++];
                        for (int k = 0; k < (b & 0x3f) && o < lineBytes; k++) row[o++] = v;
                    } else {
                        row[o++] = (byte) b;
                    }
                }
                add(row, 1);
                return true;
            }
            case 44:
            case 45:
            case 60:
            case 61: {
                boolean six = command == 60 || command == 61;
                int bits = six ? 6 : 5;
                int[] runs = six ? RUNS6 : RUNS5;
                int n = length(d);
                int bit = pos * 8;
                int dot = 0;
                for (int c = 0; c < n; c++) {
                    int code = 0;
                    for (int k = 0; k < bits; k++, bit++) {
                        code = (code << 1) | ((d[bit >> 3] >> (7 - (bit & 7))) & 1);
                    }
                    boolean set = (code >> (bits - 1)) != 0;
                    int run = runs[code & ((1 << (bits - 1)) - 1)];
                    for (int k = 0; k < run; k++, dot++) {
                        if (set && dot < lineBytes * 8) row[dot >> 3] |= (byte) (0x80 >> (dot & 7));
                    }
                }
                if (command == 45 || command == 61) {
                    for (int i = 0; i < lineBytes; i++) row[i] ^= previous[i];
                }
                add(row, 1);
                return true;
            }
            case 46:
                add(previous, word(d, 0) + 1);
                return true;
            case 34:
                blank(word(d, 0) + 1);
                return true;
            default:
                return false;
        }
    }

    public int height() {
        return rows.size();
    }

    /** Whether the dot at (x, y) is printed. */
    public boolean dot(int x, int y) {
        byte[] row = rows.get(y);
        return (row[x >> 3] & (0x80 >> (x & 7))) != 0;
    }

    public File save(File file) throws IOException {
        int height = Math.max(1, rows.size());
        BufferedImage image = new BufferedImage(lineBytes * 8, height, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < lineBytes * 8; x++) {
                image.setRGB(x, y, y < rows.size() && dot(x, y) ? 0x000000 : 0xffffff);
            }
        }
        ImageIO.write(image, "png", file);
        return file;
    }
}
