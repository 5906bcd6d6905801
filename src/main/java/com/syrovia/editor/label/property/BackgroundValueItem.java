/*
 * Name/value row for the background: it shows the stored value and, on click, opens the owner's
 * image selector with a BackgroundPickCallback.
 */
package com.syrovia.editor.label.property;

import android.view.View;

import com.syrovia.editor.resource.StringIds;
import com.syrovia.view.menu.NameValueItem;

/**
 * 背景图片的修改项
 */
class BackgroundValueItem extends NameValueItem {
    final BackgroundProperty property;

    BackgroundValueItem(BackgroundProperty property, int nameResId, int valueColumnIndex) {
        super(nameResId, valueColumnIndex);
        this.property = property;
    }

    @Override
    protected Object getShownValue() {
        // Any value that is not a String, including null, shows the no-background resource
        // instead.
        if (value instanceof String) {
            return (String) value;
        } else {
            return StringIds.DzLabelEditor_background_none;
        }
    }

    @Override
    public void onClick(View v) {
        property.getOwner().getManager().selectImage(property.getOwner(), new BackgroundPickCallback(this));
    }
}
