/*
 * Drives the content row. On refresh it decides whether the button at the row end is shown and
 * which text appears as the value, and ContentValueListener handles taps and scan results.
 */
package com.syrovia.editor.a.c.content;

import android.view.View;

import com.syrovia.editor.label.control.BaseControl;
import com.syrovia.editor.label.control.ContentControl;
import com.syrovia.editor.resource.StringIds;
import com.syrovia.editor.ui.property.ActionContext;
import com.syrovia.editor.ui.property.ControlAction;
import com.syrovia.view.menu.NameValueItem;

// 内容属性
public class ContentProperty extends ControlAction
{
    public ContentProperty(ActionContext context)
    {
        super(context);
        menuItem = new ContentValueListener(this, StringIds.DzLabelEditor_content_prop_name);
    }

    @Override
    public void refresh(int startPosition)
    {
        // 检查是否所有控件都允许获取内容，全部允许时才显示按钮
        boolean enabled = true;
        // One non-content or non-editable control hides the button for the whole selection; an
        // empty selection leaves it visible.
        for (BaseControl control : getControls()) {
            if (control instanceof ContentControl && ((ContentControl) control).isContentEditable()) {
                continue;
            }
            enabled = false;
            break;
        }
        ((NameValueItem) menuItem).setEndVisibility(enabled ? View.VISIBLE : View.INVISIBLE);

        // 显示内容
        ContentControl control = getTypedControl(ContentControl.class);
        String content = control.getContent();
        // Excel is the only special case: with loaded data the Excel column spelling replaces the
        // stored content, and without data the stored content is shown as is.
        switch (control.getContentType()) {
            case Excel:
                // 若在Excel模式下读取成功则显示数据列拼写
                if (control.getExcelSource().hasData(false)) {
                    content = control.getExcelContent();
                }
                break;
            default:
        }
        ((NameValueItem) menuItem).setValue(content);
    }
}
