/*
 * Segment control for the color mode that writes the picked segment to every ImageControl among
 * the property's controls.
 */
package com.syrovia.editor.image.property;

import android.view.View;

import com.syrovia.editor.label.control.BaseControl;
import com.syrovia.editor.label.control.ImageControl;
import com.syrovia.view.ios.IOSStyleView;
import com.syrovia.view.menu.SegmentValueItem2;

class ColorModeSelector extends SegmentValueItem2 {
    final ColorModeProperty     property;

    ColorModeSelector(ColorModeProperty property, Object name, int customTag, Object values) {
        super(name, customTag, values);
        this.property = property;
    }

    /**
     * Supplies no shown value, returning null.
     */
    @Override
    protected Object getShownValue() {
        return null;
    }

    @Override
    protected void onValueChanged(View iosStyleView, int oldValue, int newValue, IOSStyleView.OnChangeType changeType) {
        // Non-image controls in the selection are skipped. The segment index is used directly as a
        // ColorMode ordinal, so index 2 picks the third constant declared in ColorMode.
        for (BaseControl control : property.getControls()) {
            if (control instanceof ImageControl) {
                ((ImageControl) control).setColorMode(ImageControl.ColorMode.values()[newValue]);
            }
        }
    }
}
