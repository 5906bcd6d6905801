/*
 * Routes a byte stream into package parsing. Each byte the reader thread delivers through onByte
 * goes to a DataForwarder, which calls back handlePacket or handleText here for subclasses to
 * implement.
 */
package app.socket;

import com.syrovia.data.CommandPackage;
import com.syrovia.data.PackageParser;

import java.io.InputStream;

public abstract class SocketChannel extends SocketReader {
    protected final PackageParser dataForwarder = new DataForwarder(this);

    public SocketChannel(InputStream input) {
        super(input);
    }

    public void setPackageSource(PackageParser.PackageSource source) {
        dataForwarder.setPackageSource(source);
    }

    @Override
    protected void onByte(byte b) {
        dataForwarder.parseByte(b);
    }

    protected abstract void handlePacket(CommandPackage command);

    protected abstract void handleText(String text);
}
