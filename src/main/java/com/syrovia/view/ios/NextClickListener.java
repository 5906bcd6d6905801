/*
 * Click handler for a stepper's next segment that asks the stepper to increment with the UINext
 * change type.
 */
package com.syrovia.view.ios;

import android.view.View;

class NextClickListener implements View.OnClickListener {
    final IOSStepperView stepper;

    NextClickListener(IOSStepperView stepper) {
        this.stepper = stepper;
    }

    @Override
    public void onClick(View v) {
        stepper.increment(IOSStyleView.OnChangeType.UINext);
    }
}
