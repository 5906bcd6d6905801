package com.syrovia.view.ios;

import android.view.View;

import com.syrovia.view.IntCallback;
import com.syrovia.view.RepeatClickHelper;

/**
 * Passes repeat-press progress to the stepper's opeProgressListener. onSelected(1) is sent at the
 * start of a hold, when count is exactly 1. onSelected(0) is sent at the end when count is at
 * least 1.
 */
class StepperPressListener extends RepeatClickHelper.RepeatListener {
    final IOSStepperView stepper;

    StepperPressListener(IOSStepperView stepper) {
        this.stepper = stepper;
    }

    @Override
    public void onEnd(View v, long count) {
        if (count >= 1) {
            IntCallback l = stepper.opeProgressListener;
            if (null != l)
                l.onSelected(0);
        }
    }

    @Override
    public void onStart(View v, long count) {
        if (1 == count) {
            IntCallback l = stepper.opeProgressListener;
            if (null != l)
                l.onSelected(1);
        }
    }
}
