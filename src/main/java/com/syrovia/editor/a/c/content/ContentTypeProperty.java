/*
 * Owns the content type segment, built from three resource strings joined with semicolons, and the
 * routine that applies a type to a list of controls. Switching to Degree checks content and may
 * fall back to Input for the whole list.
 */
package com.syrovia.editor.a.c.content;

import android.text.TextUtils;

import com.syrovia.editor.label.control.ContentControl;
import com.syrovia.editor.resource.StringIds;
import com.syrovia.editor.ui.property.ActionContext;
import com.syrovia.editor.ui.property.ControlAction;
import com.syrovia.view.ResourceUtils;
import com.syrovia.view.ios.IOSStyleView;
import com.syrovia.view.menu.SegmentItem;

import java.util.List;

// 内容类型属性
public class ContentTypeProperty extends ControlAction {
    public ContentTypeProperty(ActionContext context) {
        super(context);

        String values = ResourceUtils.getStringById(StringIds.DzLabelEditor_contentType_values_manual)
                + ";" + ResourceUtils.getStringById(StringIds.DzLabelEditor_contentType_values_degress)
                + ";" + ResourceUtils.getStringById(StringIds.DzLabelEditor_contentType_values_data);

        menuItem = new ContentTypeMenu(this, StringIds.DzLabelEditor_contentType_prop_name, 0, values);
    }

    protected void applyContentType(List<ContentControl> controls, ContentControl.ContentType type, IOSStyleView.OnChangeType changeType) {
        // Holds 0 while no problem is seen, 1 for empty content and 2 for content that is not a
        // valid degree. Checks stop after the first non-zero result.
        int hasEmpty = 0;
        // 设置所选控件的内容类型
        for (ContentControl control : controls) {
            control.setContentType(type);

            // 如果切换到角度类型，则检查输入框是否为空
            if (type == ContentControl.ContentType.Degree && hasEmpty == 0) {
                if (TextUtils.isEmpty(control.getContent())) {
                    hasEmpty = 1;
                } else if (!control.isDegreeContent()) {
                    hasEmpty = 2;
                }
            }
        }

        // 如果内容不是有效的角度，则将类别设置回Input
        if (hasEmpty != 0 && hasEmpty != 1) {
            // Example: three controls switched to Degree, where isDegreeContent rejects the first
            // one's text, give 2, so all three are reapplied as Input. Empty first content gives
            // 1, and they stay Degree. The recursive call passes Input, so it ends there.
            applyContentType(controls, ContentControl.ContentType.Input, changeType);
        }
    }

    @Override
    public void refresh(int startPosition) {
        ((SegmentItem) menuItem).setSelectedIndex(getTypedControl(ContentControl.class).getContentType().ordinal());
    }
}
