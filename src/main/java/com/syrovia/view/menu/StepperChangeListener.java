/*
 * Passes a stepper's change callback on to its StepperItem. When the item still has a view, it
 * stores the new value and then calls the item's onValueChanged hook.
 */
package com.syrovia.view.menu;

import android.view.View;

import com.syrovia.view.ios.IOSStyleView;

class StepperChangeListener implements IOSStyleView.ValueChangeListener {
    final StepperItem item;

    StepperChangeListener(StepperItem item) {
        this.item = item;
    }

    @Override
    public void onChanged(View stepper, int oldValue, int newValue, IOSStyleView.OnChangeType type) {
        if (null != item.getView()) {
            item.setValue(newValue);
            item.onValueChanged(stepper, oldValue, newValue, type);
        }
    }
};
