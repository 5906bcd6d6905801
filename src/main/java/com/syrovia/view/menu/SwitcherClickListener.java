/*
 * Toggles a SwitcherItem on click when it has a view and its enabled flag is set. It stores the
 * flipped state first, then calls onSwitchChanged with UIClick.
 */
package com.syrovia.view.menu;

import android.view.View;

import com.syrovia.view.ios.IOSStyleView;

class SwitcherClickListener implements View.OnClickListener {
    final SwitcherItem item;

    SwitcherClickListener(SwitcherItem item) {
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        if (null != item.getView() && item.isEnabled2()) {
            boolean b = !item.isChecked();
            item.setChecked(b);
            item.onSwitchChanged(v, b, IOSStyleView.OnChangeType.UIClick);
        }
    }
}
