/*
 * FiniteStateMachine subclass that hands all of its logic to the manager. Per-state events go to
 * onBondFsmEvent, and other events go first to onExtraEvent.
 */
package com.syrovia.printer;

import com.syrovia.common.FiniteStateMachine;

class PrinterEventDispatcher extends FiniteStateMachine {
    final PrinterManager printer;

    PrinterEventDispatcher(PrinterManager printer, String fsmName) {
        super(fsmName);
        this.printer = printer;
    }

    @Override
    public int stateEvent(int state, int event, int arg, Object userObj) {
        return printer.onBondFsmEvent(state, event, arg, userObj);
    }

    @Override
    public int treatEvent(int event, int arg, Object userObj) {
        int ret = printer.onExtraEvent(event, arg, userObj);
        // The base treatEvent runs only when onExtraEvent returns RESULT_NOTTREATED; any other
        // result is returned unchanged.
        return (ret != RESULT_NOTTREATED) ? ret : super.treatEvent(event, arg, userObj);
    }
}
