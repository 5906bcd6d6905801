package com.syrovia.view.ios;

import android.view.View;

import com.syrovia.view.IntCallback;
import com.syrovia.view.RepeatClickHelper;

/**
 * Passes repeat-press progress to the stepper's opeProgressListener. onSelected(0) is sent on each
 * tick once duration reaches 1. onSelected(1) is sent at the end only when duration is exactly 1.
 */
class StepperPressListener extends RepeatClickHelper.RepeatListener {
    final IOSStepperView stepper;

    StepperPressListener(IOSStepperView stepper) {
        this.stepper = stepper;
    }

    @Override
    public void onTick(View v, long duration) {
        if (duration >= 1) {
            IntCallback l = stepper.opeProgressListener;
            if (null != l)
                l.onSelected(0);
        }
    }

    @Override
    public void onEnd(View v, long duration) {
        if (1 == duration) {
            IntCallback l = stepper.opeProgressListener;
            if (null != l)
                l.onSelected(1);
        }
    }
}
