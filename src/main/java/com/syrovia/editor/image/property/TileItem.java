/*
 * Switch row that copies its new state to the tile flag of each ImageControl among the property's
 * controls, skipping other control types.
 */
package com.syrovia.editor.image.property;

import android.view.View;

import com.syrovia.editor.label.control.BaseControl;
import com.syrovia.editor.label.control.ImageControl;
import com.syrovia.view.ios.IOSStyleView;
import com.syrovia.view.menu.SwitcherItem;

class TileItem extends SwitcherItem {
    final TileProperty property;

    TileItem(TileProperty property, int name, boolean isOn) {
        super(name, isOn);
        this.property = property;
    }

    @Override
    protected void onSwitchChanged(View iosStyleView, boolean currValue, IOSStyleView.OnChangeType changeType) {
        for (BaseControl control : property.getControls()) {
            if (control instanceof ImageControl) {
                ((ImageControl) control).setTile(currValue);
            }
        }
    }
}
