/*
 * Exposes a PowerfulEditText's border progress as an Integer Property, so animators can read and
 * write it through its getter and setter.
 */
package com.syrovia.view;

import android.util.Property;

/**
 * Get/Set进度值的属性。
 */
final class BorderProgressProperty extends Property<PowerfulEditText, Integer> {
    BorderProgressProperty(Class type, String name) {
        super(type, name);
    }

    @Override
    public Integer get(PowerfulEditText progressBar) {
        return progressBar.getBorderProgress();
    }

    @Override
    public void set(PowerfulEditText progressBar, Integer newValue) {
        progressBar.setBorderProgress(newValue);
    }
}
