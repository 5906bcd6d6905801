/*
 * Menu row for the content ID: it shows the main control's ID and opens the content dialog on
 * click with no follow-up callback.
 */
package com.syrovia.editor.a.c.content;

import android.view.View;

import com.syrovia.editor.label.control.ContentControl;
import com.syrovia.view.menu.NameValueItem;

// 内容编号属性
class ContentPickerItem extends NameValueItem
{
    final ContentEditProperty property;

    ContentPickerItem(ContentEditProperty property, CharSequence contentName)
    {
        super(contentName);
        this.property = property;
    }

    @Override
    protected Object getShownValue()
    {
        // A main control that is not a ContentControl shows no value.
        if (property.getMainControl() instanceof ContentControl)
            return ((ContentControl) property.getMainControl()).getContentId();
        return null;
    }

    @Override
    public void onClick(View view)
    {
        ContentEditProperty.showContentDialog(property, view, null);
    }
}
