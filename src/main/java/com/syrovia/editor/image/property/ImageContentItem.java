/*
 * Name/value row showing an image control's content. On click it asks the control's manager to
 * pick an image and passes the result to ImagePickListener.
 */
package com.syrovia.editor.image.property;

import android.view.View;

import com.syrovia.editor.resource.StringIds;
import com.syrovia.view.menu.NameValueItem;

class ImageContentItem extends NameValueItem {

    final ImageContentProperty  property;

    ImageContentItem(ImageContentProperty property, int formatName) {
        super(formatName);
        this.property = property;
    }

    @Override
    protected Object getShownValue() {
        // Any non-String value, including null, is shown as the "none" string id instead.
        if (value instanceof String)
            return (String) value;
        else
            return StringIds.DzLabelEditor_imageContent_none;
    }

    @Override
    public void onClick(View view) {
        // 选择图片
        property.getControl().getManager().selectImage(property.getControl(), new ImagePickListener(this));
    }
}
