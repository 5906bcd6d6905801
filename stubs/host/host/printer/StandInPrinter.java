/*
 * A Session parses the bytes that a transport feeds it and records each command byte. Under the
 * printer's lock, answer builds the reply from the public fields, and the session then writes that
 * reply to its stream. A setting package that carries data overwrites its field and gets no reply.
 * Print packages drive a RasterPage: command 32 starts one, an ESC J outside a packet adds blank
 * lines, other commands go to take, and command 40 saves the page as a numbered PNG in outputDir.
 * While silent is set, packages are dropped before anything is recorded.
 */
package host.printer;

import com.syrovia.data.CommandPackage;
import com.syrovia.data.PackageParser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for a label printer (a device, not rebuilt). It speaks the app's packet protocol as
 * PrinterManager's parser reads it: it answers the handshake, the parameter and status queries
 * with the values in its fields, takes the settings that the app writes, and keeps every other
 * package it receives (print data) in {@link #received}. The transports that attach it to the app
 * through Robolectric's shadows are in {@link StandInLink}.
 */
public class StandInPrinter {
    // What the printer reports about itself.
    public String name = "LP200-A1B2C3D4";
    public String mac = "A4:C1:38:12:34:56";
    public int addressType = 0x10;
    public String modelName = "LP200";
    public String serialNumber = "SN0012345";
    public String deviceCode = "LP200-STD";
    public String buildDate = "20240315";
    public int firmware = 0x25; // "2.5"
    public int deviceType = 2;
    public int capabilities = 0x31;
    public int level = 1;
    public int protocol = 0;
    public int dpi = 203;
    public int printWidth = 384;
    public int densityCount = 15;
    public int density = 8;
    public int speedBase = 1;
    public int speedCount = 5;
    public int speed = 3;
    public int gapType = 2;
    public int gapLength = 300;
    public int motorMode = 0;
    public int autoPowerOff = 30;
    public int language = 17;
    public int batteryTenthsVolt = 82;
    public int batteryPercent = 76;
    public int batteryHundredths = 500;
    public int printCount = 1234;
    public int statusFlags = 0x13;
    public int featureFlags = 0x531;
    public int extraFlags = 0x2;
    public String extraInfo = "stand-in";
    public int status = 0;
    /** Buffer room in units of 500 bytes. */
    public int bufferUnits = 256;

    /** Every package that was neither a query nor a setting, in order. */
    public final List<CommandPackage> received = new ArrayList<>();
    /** The command bytes of every package received, in order. */
    public final List<Byte> commands = new ArrayList<>();
    /** The page being printed, and the image files of the finished pages (in outputDir). */
    public RasterPage page;
    public final List<java.io.File> printed = new ArrayList<>();
    /** A printer that stops answering: it takes what it is sent and neither replies nor prints. */
    public volatile boolean silent;
    public java.io.File outputDir = new java.io.File(System.getProperty("java.io.tmpdir"));

    public StandInPrinter() {}

    public StandInPrinter(String name, String mac) {
        this.name = name;
        this.mac = mac;
    }

    /** Parses what the app wrote and answers it on out. */
    public class Session extends PackageParser {
        final OutputStream out;

        public Session(OutputStream out) {
            this.out = out;
        }

        @Override
        protected void handlePacket(CommandPackage pkg) {
            if (silent) return;
            byte[] reply;
            synchronized (StandInPrinter.this) {
                commands.add(pkg.command);
                reply = answer(pkg);
            }
            if (reply != null) {
                try {
                    out.write(reply);
                    out.flush();
                } catch (IOException e) {
                    // the link is gone; the app sees it on its own side
                }
            }
        }

        @Override
        protected void handleText(String text) {}

        int escape; // 1 after ESC, 2 after ESC J

        @Override
        public void parseByte(byte b) {
            if (state == WAIT_START && (escape > 0 || b == 0x1b)) {
                // ESC J n feeds n blank lines
                if (escape == 2) {
                    synchronized (StandInPrinter.this) {
                        if (page != null) page.blank(b & 0xff);
                    }
                    escape = 0;
                } else if (escape == 1) {
                    escape = b == 0x4a ? 2 : 0;
                } else {
                    escape = 1;
                }
                return;
            }
            super.parseByte(b);
        }
    }

    static byte[] pkg(int command, byte[] data) {
        return new CommandPackage((byte) command, data).toBytes();
    }

    static byte[] text(String s) {
        return s.getBytes(StandardCharsets.UTF_8);
    }

    static byte[] word(int v) {
        return new byte[]{(byte) (v >> 8), (byte) v};
    }

    static byte[] mac(String mac) {
        String[] parts = mac.split(":");
        byte[] bytes = new byte[6];
        for (int i = 0; i < 6; i++) {
            bytes[i] = (byte) Integer.parseInt(parts[i], 16);
        }
        return bytes;
    }

    /** The reply to one package, or null when it takes none. */
    protected byte[] answer(CommandPackage p) {
        byte[] d = p.data;
        int arg = d.length > 0 ? d[0] & 0xff : -1;
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        switch (p.command) {
            case 120:
                if (d.length > 0) {
                    return pkg(120, new byte[]{(byte) deviceType});
                }
                b.write(deviceType);
                b.writeBytes(word(0));
                b.write(2); // record format
                b.writeBytes(new byte[]{(byte) (capabilities >> 24), (byte) (capabilities >> 16),
                        (byte) (capabilities >> 8), (byte) capabilities});
                int packed = level | (protocol << 8);
                b.writeBytes(new byte[]{(byte) (packed >> 24), (byte) (packed >> 16), (byte) (packed >> 8), (byte) packed});
                b.writeBytes(text(modelName));
                b.write(0);
                b.writeBytes(text(name));
                b.write(0);
                b.write(addressType);
                b.writeBytes(mac(mac));
                b.writeBytes(word(dpi));
                b.writeBytes(word(printWidth));
                b.write(firmware);
                b.writeBytes(text(buildDate));
                b.write(0);
                b.write(densityCount);
                b.write(speedBase);
                b.write(speedCount);
                return pkg(120, b.toByteArray());
            case 121:
                return pkg(121, text(arg == 83 ? serialNumber : arg == 68 ? deviceCode : name));
            case 122:
                return pkg(122, new byte[]{(byte) firmware});
            case 124:
                return pkg(124, text(buildDate));
            case 125:
                b.write(addressType);
                b.writeBytes(mac(mac));
                return pkg(125, b.toByteArray());
            case 113:
                return pkg(113, word(dpi));
            case 114:
                return pkg(114, word(printWidth));
            case 117:
                return pkg(117, text(modelName));
            case 66:
                if (arg >= 0) { gapType = arg; return null; }
                return pkg(66, new byte[]{(byte) gapType});
            case 67:
                if (arg >= 0) { density = arg; return null; }
                return pkg(67, new byte[]{(byte) density});
            case 68:
                if (arg >= 0) { speed = arg; return null; }
                return pkg(68, new byte[]{(byte) speed});
            case 69:
                if (d.length == 2) { gapLength = ((d[0] & 0xff) << 8) | (d[1] & 0xff); return null; }
                return pkg(69, word(gapLength));
            case 71:
                if (arg >= 0) { motorMode = arg; return null; }
                return pkg(71, new byte[]{(byte) motorMode});
            case 72:
                if (d.length == 2) { autoPowerOff = ((d[0] & 0xff) << 8) | (d[1] & 0xff); return null; }
                return pkg(72, word(autoPowerOff));
            case 73:
                if (arg >= 0) { language = arg; return null; }
                return pkg(73, new byte[]{(byte) language});
            case 82:
            case 87:
            case 89:
                return pkg(p.command, new byte[]{2, (byte) p.command, 0});
            case 77:
                return pkg(77, new byte[]{0, 0, 0});
            case 79:
                return null;
            case 112:
                return pkg(112, new byte[]{(byte) status});
            case 119:
                return pkg(119, word(bufferUnits));
            case -128:
                return pkg(-128, new byte[]{(byte) -127});
            case -125:
                return pkg(-125, new byte[]{1, (byte) (printCount >> 8), (byte) printCount});
            case -124:
                return pkg(-124, new byte[]{(byte) (statusFlags >> 24), (byte) (statusFlags >> 16), (byte) (statusFlags >> 8),
                        (byte) statusFlags, (byte) (featureFlags >> 24), (byte) (featureFlags >> 16),
                        (byte) (featureFlags >> 8), (byte) featureFlags});
            case -120:
                if (arg == 2) {
                    return pkg(-120, new byte[]{2, (byte) (batteryTenthsVolt >> 8), (byte) batteryTenthsVolt});
                }
                return pkg(-120, new byte[]{1, 0, 0, 0, 0, 0, 0, (byte) (batteryHundredths >> 8),
                        (byte) batteryHundredths, 0, (byte) batteryPercent});
            case -98:
                return pkg(-98, new byte[]{0, 0, 0, 0});
            case -97:
                if (arg == 41) {
                    return pkg(-97, new byte[]{41, (byte) (extraFlags >> 24), (byte) (extraFlags >> 16),
                            (byte) (extraFlags >> 8), (byte) extraFlags});
                }
                b.write(17);
                b.writeBytes(text(extraInfo));
                return pkg(-97, b.toByteArray());
            case 32:
                page = new RasterPage(printWidth);
                received.add(p);
                return null;
            case 40:
                received.add(p);
                if (page != null) {
                    try {
                        printed.add(page.save(new java.io.File(outputDir, "printed-" + (printed.size() + 1) + ".png")));
                    } catch (IOException e) {
                        throw new IllegalStateException(e);
                    }
                }
                return null;
            default:
                received.add(p);
                if (page != null) page.take(p.command, p.data);
                return null;
        }
    }
}
