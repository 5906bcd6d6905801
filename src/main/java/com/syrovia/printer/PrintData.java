package com.syrovia.printer;

/**
 * A print job given as data in the printer's own commands, sent as it is.
 */
public class PrintData {
    public final byte[] data;

    public PrintData(byte[] data) {
        this.data = data;
    }
}
