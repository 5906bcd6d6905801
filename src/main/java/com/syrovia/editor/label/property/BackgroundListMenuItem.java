/*
 * Two-button menu row for a label's background image. The first button opens the owner's image
 * selector with a BackgroundImageCallback bound to this row, and the second clears the background
 * on every selected label.
 */
package com.syrovia.editor.label.property;

import android.view.View;

import com.syrovia.editor.label.control.BaseControl;
import com.syrovia.editor.label.control.LabelControl;
import com.syrovia.editor.resource.media.SourceRecord;
import com.syrovia.view.menu.ButtonsItem;

import java.util.List;

/**
 * 背景图片列表的菜单项
 */
class BackgroundListMenuItem extends ButtonsItem {
    final BackgroundListProperty property;

    BackgroundListMenuItem(BackgroundListProperty property, List<Object> buttons) {
        super(buttons);
        this.property = property;
    }


    @Override
    protected void onFirstClick(View view) {
        property.getOwner().getManager().selectImage(property.getOwner(), new BackgroundImageCallback(this));
    }

    @Override
    protected void onSecondClick(View view) {
        for (BaseControl c : property.getControls()) {
            if (!(c instanceof LabelControl))
                continue;
            LabelControl label = (LabelControl) c;
            // The cast gives the null argument the SourceRecord type; controls that are not labels
            // are skipped.
            label.setBackgroundImage((SourceRecord) null);
        }
    }
}
