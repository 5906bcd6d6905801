package com.syrovia.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.TextView;

import com.syrovia.data.DzPrinterInfo;
import com.syrovia.manager.DzPrinterManager;
import com.syrovia.printer.IDzPrinter;

/**
 * Shows the current printer's name, enabled while it is connected; it follows the printer's
 * state events while it is attached to a window.
 */
public class PrinterStatePanel extends TextView {
    Handler printerHandler;

    public PrinterStatePanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        addOnAttachStateChangeListener(new PrinterAttachListener(this));
    }

    void refresh() {
        DzPrinterInfo printer = DzPrinterManager.getCurrentPrinter();
        IDzPrinter.PrinterState state = DzPrinterManager.getPrinterState();
        setText(printer == null ? null : printer.mDeviceName);
        setEnabled(printer != null && state != IDzPrinter.PrinterState.Disconnected && state != IDzPrinter.PrinterState.Connecting);
    }
}
