package com.syrovia.printer.attrs;

import com.syrovia.printer.R;

/**
 * The layouts that the printer list's rows inflate.
 */
public final class LayoutResourceIds {
    public static final int layout_item_printer = R.layout.layout_item_printer;
}
