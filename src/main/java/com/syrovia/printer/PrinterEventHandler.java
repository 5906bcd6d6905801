/*
 * FiniteStateMachine subclass that hands all of its logic to the manager. Per-state events go to
 * onMainFsmEvent, and other events go first to forwardBondEvent.
 */
package com.syrovia.printer;

import com.syrovia.common.FiniteStateMachine;

class PrinterEventHandler extends FiniteStateMachine {
    final PrinterManager printer;

    PrinterEventHandler(PrinterManager printer, String fsmName) {
        super(fsmName);
        this.printer = printer;
    }

    @Override
    public int stateEvent(int state, int event, int arg, Object userObj) {
        return printer.onMainFsmEvent(state, event, arg, userObj);
    }

    @Override
    public int treatEvent(int event, int arg, Object userObj) {
        int ret = printer.forwardBondEvent(event, arg, userObj);
        // The base treatEvent runs only when forwardBondEvent returns RESULT_NOTTREATED; any other
        // result is returned unchanged.
        return (ret != RESULT_NOTTREATED) ? ret : super.treatEvent(event, arg, userObj);
    }
}
