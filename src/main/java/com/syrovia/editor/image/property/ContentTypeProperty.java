/*
 * Holds the content-type segment for content controls and mirrors the current type back into it.
 * The segment has two entries, but the type is chosen by enum ordinal up to 2. refresh folds
 * ordinal 2 into segment 1, and ContentTypeItem turns segment 1 back into ordinal 2.
 * applyContentType is the shared step used both by direct selection and by ExcelConfirmListener
 * after the data dialog.
 */
package com.syrovia.editor.image.property;

import com.syrovia.editor.label.control.ContentControl;
import com.syrovia.editor.resource.StringIds;
import com.syrovia.editor.ui.property.ActionContext;
import com.syrovia.editor.ui.property.ControlAction;
import com.syrovia.view.ResourceUtils;
import com.syrovia.view.ios.IOSStyleView;
import com.syrovia.view.menu.SegmentItem;

import java.util.List;

/**
 * 控件内容方式
 */
public class ContentTypeProperty extends ControlAction {

    public ContentTypeProperty(ActionContext context) {
        super(context);

        StringBuilder values = new StringBuilder();
        values.append(ResourceUtils.getStringById(StringIds.DzLabelEditor_contentType_values_manual)).append(";");
        values.append(ResourceUtils.getStringById(StringIds.DzLabelEditor_contentType_values_data));
        item = new ContentTypeItem(this, StringIds.DzLabelEditor_contentType_prop_name, 0, values.toString());
    }

    @Override
    public void refresh(int customTag) {
        int index = findControl(ContentControl.class).getContentType().ordinal();
        // Only ordinal 2 is folded. Ordinal 0 stays 0 and ordinal 1 passes through as 1, so both
        // ordinals 1 and 2 select the second segment.
        index = index == 2 ? 1 : index;
        ((SegmentItem) item).setSelectedIndex(index);
    }

    /**
     * Protected so subclasses can replace how the type is applied. The loop needs a non-null list,
     * which ContentTypeItem checks before either path reaches here.
     */
    protected void applyContentType(List<ContentControl> controls, ContentControl.ContentType contentType, IOSStyleView.OnChangeType changeType) {
        for (ContentControl control : controls)
            control.setContentType(contentType);
    }
}
