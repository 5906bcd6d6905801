package com.syrovia.editor.label.control;

import com.syrovia.common.StringUtils;
import com.syrovia.editor.Property2;
import com.syrovia.editor.label.manager.LabelManager;

/**
 * A control whose content is typed in, a degree number, or a column of the label's Excel data.
 */
public class ContentControl extends BaseControl {

    public enum ContentType {Input, Degree, Excel}

    public static final Property2 contentTypeProperty = new Property2(ContentControl.class, "contentType",
            ContentType.values(), ContentType.Input, 4098);
    public static final Property2 contentIdProperty = new Property2(ContentControl.class, "contentId", "", 4098);
    public static final Property2 dataColumnNameProperty = new Property2(ContentControl.class, "dataColumn;columnName", "", 4098);

    public ContentControl(LabelManager manager) {
        super(manager);
    }

    public String getContent() {
        return getText(contentProperty);
    }

    public boolean setContent(String content) {
        return setValue(contentProperty, content);
    }

    public ContentType getContentType() {
        return getEnumFromArray(ContentType.values(), contentTypeProperty);
    }

    public boolean setContentType(ContentType type) {
        return setValue(contentTypeProperty, type);
    }

    public String getContentId() {
        return getText(contentIdProperty);
    }

    public boolean setContentId(String id) {
        return setStringValue(contentIdProperty, id);
    }

    public String getColumnName() {
        return getText(dataColumnNameProperty);
    }

    public boolean setDataColumnName(String name) {
        return setStringValue(dataColumnNameProperty, name);
    }

    /**
     * The content, or for Excel content the cell of the column on the current page.
     */
    public String getContentFileName() {
        if (getContentType() == ContentType.Excel) {
            return StringUtils.nullToEmpty(getDocument().getPageText(0, getColumnName()));
        }
        return StringUtils.nullToEmpty(getContent());
    }

    /**
     * Typed content that names an image beside the label gets its working copy, and the control
     * reads it again.
     */
    @Override
    protected boolean loadContent() {
        if (getContentType() == ContentType.Excel || !loadImageProperty(contentProperty)) return false;
        invalidateProperty(contentProperty);
        return true;
    }

    /**
     * Excel content depends on the page: read it again.
     */
    @Override
    public void resetLabelName() {
        if (getContentType() == ContentType.Excel) invalidateProperty(contentProperty);
    }
}
