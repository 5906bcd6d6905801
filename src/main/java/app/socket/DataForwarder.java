/*
 * Parser adapter: whatever the inherited PackageParser decodes, whether a command package or a
 * text message, is handed straight to the owning SocketChannel's matching handler.
 */
package app.socket;

import com.syrovia.data.CommandPackage;
import com.syrovia.data.PackageParser;

class DataForwarder extends PackageParser {
    final SocketChannel channel;

    DataForwarder(SocketChannel channel) {
        this.channel = channel;
    }

    @Override
    protected void handlePacket(CommandPackage command) {
        channel.handlePacket(command);
    }

    @Override
    protected void handleText(String text) {
        channel.handleText(text);
    }
}
