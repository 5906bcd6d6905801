/*
 * Starts printing when the print button is tapped, or opens the printer list if no printer is
 * connected. It copies the chosen darkness, speed and offsets onto the label and packs the job
 * settings into a bundle. It then hands the page count, copy count and collate choice to a new
 * LabelPrintTask.
 */
package com.syrovia.weida_label.main;

import android.os.Bundle;
import android.view.View;

import app.resources.StringIds;
import com.syrovia.editor.label.control.LabelControl;
import com.syrovia.manager.DzPrinterManager;
import com.syrovia.common.LooperHelper;
import com.syrovia.printer.PrinterController;
import com.syrovia.printer.PrinterManager;
import com.syrovia.view.PrinterListActivity;

class PrintClickListener implements View.OnClickListener {
    final PrintAction owner;

    PrintClickListener(PrintAction printAction) {
        this.owner = printAction;
    }

    @Override
    public void onClick(View view) {
        // Returns after opening the list, so no job starts while disconnected.
        if (DzPrinterManager.isDisconnected()) {
            PrinterListActivity.open(this.owner.getActivity(), null);
            LooperHelper.showToast(StringIds.msg_connect_printer_first);
            return;
        }
        Bundle bundle = new Bundle();
        LabelControl labelControl = this.owner.labelView.getLabelControl();
        // The parameters are written onto the label before they are read back, so the bundle
        // carries the values chosen in the print settings.
        labelControl.setPrintDarkness(this.owner.printParams.getPrintDarkness());
        labelControl.setPrintSpeed(this.owner.printParams.getPrintSpeed());
        labelControl.setPrintHorOffset(this.owner.printParams.getPrintHorOffset());
        labelControl.setPrintVerOffset(this.owner.printParams.getPrintVerOffset());
        PrinterController.PrinterParam param = PrinterManager.getInstance().getPrinterParam();
        // Density and speed are sent only when the connected printer reports any levels for them.
        if (param.darknessCount > 0) {
            bundle.putInt("PRINT_DENSITY", labelControl.getPrintDarkness());
        }
        if (param.speedCount > 0) {
            bundle.putInt("PRINT_SPEED", labelControl.getPrintSpeed());
        }
        bundle.putBoolean("ANTI_COLOR", labelControl.isAntiColor());
        bundle.putInt("PRINT_DIRECTION", labelControl.getOrientation().value());
        bundle.putInt("GAP_TYPE", labelControl.getGapType().value());
        // Millimetre values become rounded hundredths of a millimetre, so an offset of 1.234 mm is
        // sent as 123.
        bundle.putInt("HORIZONTAL_OFFSET_01MM", Math.round(labelControl.getPrintHorOffset() * 100.0f));
        bundle.putInt("VERTICAL_OFFSET_01MM", Math.round(labelControl.getPrintVerOffset() * 100.0f));
        bundle.putInt("GAP_LENGTH_01MM", Math.round(labelControl.getGapLength() * 100.0f));
        int i = 1;
        // Missing menu items fall back to 1 page, 1 copy and no collation.
        int value = this.owner.pageItem == null ? 1 : this.owner.pageItem.getValue();
        if (this.owner.copiesItem != null) {
            i = this.owner.copiesItem.getValue();
        }
        boolean value2 = this.owner.collateItem == null ? false : this.owner.collateItem.isChecked();
        // Reuse the rendered bitmap for all copies only when each copy prints the same page content
        new LabelPrintTask(this, this.owner.getActivity(), !((value > 1 && value2) || labelControl.hasData(true)), labelControl).print(value, i, value2, bundle);
    }
}
