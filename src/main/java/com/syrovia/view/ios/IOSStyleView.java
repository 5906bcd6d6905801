package com.syrovia.view.ios;

import android.view.View;

/**
 * Common type of the iOS-style widgets (segments, stepper, switch image, text buttons).
 */
public interface IOSStyleView {

    /**
     * What caused a value change: a tap, or the prev/next button of a stepper.
     */
    enum OnChangeType {
        UIClick, UIPrev, UINext
    }

    /**
     * Told when a widget's value changes from oldValue to newValue.
     */
    interface ValueChangeListener {
        void onChanged(View view, int oldValue, int newValue, OnChangeType type);
    }
}
