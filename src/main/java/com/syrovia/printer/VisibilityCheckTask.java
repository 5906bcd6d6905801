/*
 * Runnable that does nothing while the application is Visible. Otherwise it moves the main state
 * machine to 537001984 and the bond state machine to 16777216 with argument 0 and a Cancelled
 * progress event.
 */
package com.syrovia.printer;

import com.syrovia.common.DzApplication;

class VisibilityCheckTask implements Runnable {
    final PrinterManager printer;

    VisibilityCheckTask(PrinterManager printer) {
        this.printer = printer;
    }

    @Override
    public void run() {
        // Visibility is read when the task runs, so a return to Visible before then skips both
        // state changes.
        if (DzApplication.getVisibility() == DzApplication.Visibility.Visible) return;
        printer.mainFsm.changeState(537001984);
        printer.bondFsm.changeState(16777216, 0, IDzPrinter.GeneralProgress.Cancelled);
    }
}
