/*
 * Stepper menu item for the copy count; a tap opens a numeric input dialog filled with the current
 * value.
 */
package com.syrovia.weida_label.main;

import android.view.View;

import app.resources.StringIds;
import com.syrovia.view.InputDialog;
import com.syrovia.view.ResourceUtils;
import com.syrovia.view.menu.StepperItem;

class PrintCopiesMenuItem extends StepperItem {
    final PrintAction owner;

    PrintCopiesMenuItem(PrintAction printAction, Object obj, int i, int i2, int i3) {
        super(obj, i, i2, i3);
        this.owner = printAction;
    }

    @Override
    public void onClick(View view) {
        String stringById = ResourceUtils.getStringById(StringIds.print_printCopies_msg);
        // CopiesInputHandler validates the entry and writes it back through setValue, so typed
        // values keep its 1 to 9999 range.
        InputDialog.create(view.getContext(), StringIds.print_printCopies, stringById, new InputDialog.InputDialogConfig(Integer.valueOf(StringIds.print_printCopies), getValue() + "", stringById, 2), new CopiesInputHandler(this));
    }
}
