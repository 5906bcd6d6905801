/*
 * Parser adapter for USB reads: each command package or text message the inherited PackageParser
 * decodes is passed back to the owning UsbReader's handlers.
 */
package app.usb;

import com.syrovia.data.CommandPackage;
import com.syrovia.data.PackageParser;

class UsbDataForwarder extends PackageParser {
    final UsbReader reader;

    UsbDataForwarder(UsbReader reader) {
        this.reader = reader;
    }

    @Override
    protected void handlePacket(CommandPackage command) {
        reader.handlePacket(command);
    }

    @Override
    protected void handleText(String text) {
        reader.handleText(text);
    }
}
