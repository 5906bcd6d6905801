/*
 * Backs the content ID row in the property panel. ContentPickerItem shows the main control's ID
 * and, when tapped, calls showContentDialog, whose ContentInputDialogListener writes the confirmed
 * text to every selected content control.
 */
package com.syrovia.editor.a.c.content;

import android.view.View;

import com.syrovia.common.DzConfig;
import com.syrovia.editor.label.control.ContentControl;
import com.syrovia.editor.label.manager.FontSelector;
import com.syrovia.editor.resource.StringIds;
import com.syrovia.editor.ui.property.ActionContext;
import com.syrovia.editor.ui.property.ControlAction;
import com.syrovia.view.InputDialog;
import com.syrovia.view.menu.NameValueItem;

// 内容编号属性
public class ContentEditProperty extends ControlAction
{
    public ContentEditProperty(ActionContext context)
    {
        super(context);
        // The row label comes from DzConfig, while the row's value is read from the control each
        // time the view refreshes.
        menuItem = new ContentPickerItem(this, DzConfig.getString(StringIds.DzLabelEditor_content_prop_id));
    }

    @Override
    public void refresh(int startPosition)
    {
        ((NameValueItem) menuItem).refreshView();
    }

    // 显示内容设置对话框
    public static void showContentDialog(ControlAction action, View anchorView, FontSelector.FontSelectionHelper callback)
    {
        // Pre-fills the dialog with the current ID of the typed content control; a null callback
        // is allowed.
        String content = action.getTypedControl(ContentControl.class).getContentId();
        InputDialog.create(anchorView.getContext(), DzConfig.getString(StringIds.DzLabelEditor_content_prop_id), null,
                new InputDialog.InputDialogConfig(null, content, null),
                new ContentInputDialogListener(action, callback));
    }
}
