/*
 * Click handler for a stepper's previous segment that asks the stepper to decrement with the
 * UIPrev change type.
 */
package com.syrovia.view.ios;

import android.view.View;

class PrevClickListener implements View.OnClickListener {
    final IOSStepperView stepper;

    PrevClickListener(IOSStepperView stepper) {
        this.stepper = stepper;
    }

    @Override
    public void onClick(View v) {
        stepper.decrement(IOSStyleView.OnChangeType.UIPrev);
    }
}
