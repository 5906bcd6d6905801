package com.syrovia.editor.label.control;

import com.syrovia.common.StringUtils;
import com.syrovia.editor.Property2;
import com.syrovia.editor.a.c.content.ContentEditProperty;
import com.syrovia.editor.a.c.content.ContentProperty;
import com.syrovia.editor.a.c.content.ContentTypeProperty;
import com.syrovia.editor.a.c.content.DataColumnProperty;
import com.syrovia.editor.a.c.content.DegreeOffsetProperty;
import com.syrovia.editor.a.c.position.PositionProperty;
import com.syrovia.editor.a.c.position.PrintDirectionProperty;
import com.syrovia.editor.label.manager.LabelDocument;
import com.syrovia.editor.resource.StringIds;
import com.syrovia.editor.ui.property.ActionContext;
import com.syrovia.editor.ui.property.PropertyPanelHost;
import com.syrovia.editor.ui.property.position.HeightProperty;
import com.syrovia.editor.ui.property.position.HorizontalAlignmentProperty;
import com.syrovia.editor.ui.property.position.VerticalAlignmentProperty;
import com.syrovia.editor.ui.property.position.WidthProperty;
import com.syrovia.editor.label.manager.LabelManager;
import com.syrovia.editor.label.manager.select.ContentSelector;
import com.syrovia.excel.ExcelWorkbook;

import android.text.TextUtils;

import java.math.BigInteger;

/**
 * A control whose content is typed in, a degree number, or a column of the label's Excel data.
 */
public class ContentControl extends BaseControl {

    public enum ContentType {Input, Degree, Excel}

    /** Cleared by the editor before it changes the page of the label's data. */
    public static boolean sKeepSelection;

    public static final Property2 contentTypeProperty = new Property2(ContentControl.class, "contentType",
            ContentType.values(), ContentType.Input, 4130);
    public static final Property2 contentIdProperty = new Property2(ContentControl.class, "contentId", "", 4098);
    public static final Property2 dataColumnNameProperty = new Property2(ContentControl.class, "dataColumn;columnName", "", 4098);
    public static final Property2 dataColumnProperty = new Property2(ContentControl.class, "dataColumnIndex", 0, 4098);
    /**
     * The column name that binds no column.
     */
    public static final String DATA_COLUMN_NONE = "";
    /**
     * Set when a page change asks the content to be drawn afresh.
     */
    public static boolean needRefresh;
    public static final Property2 degreeOffsetProperty = new Property2(ContentControl.class, "degreeOffset", 1, 4098);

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

    public int getDegreeOffset() {
        return getInt(degreeOffsetProperty);
    }

    public boolean setDegreeOffset(int offset) {
        return setInt(degreeOffsetProperty, offset);
    }

    /**
     * The text that is drawn. Degree content steps its trailing number by the degree offset (0
     * counts as 1) for each page the drawing is moved on (the manager's page offset), keeping the
     * number's width: "A009" with offset 2 on page offset 1 gives "A011". Content without a
     * trailing number is drawn as it is.
     */
    public String getShownContent() {
        String text = getContentFileName();
        if (getContentType() != ContentType.Degree) return text;
        int end = text.length(), start = end;
        while (start > 0 && Character.isDigit(text.charAt(start - 1))) start--;
        if (start == end) return text;
        int step = getDegreeOffset() == 0 ? 1 : getDegreeOffset();
        BigInteger value = new BigInteger(text.substring(start)).add(BigInteger.valueOf((long) step * getManager().pageOffset));
        String number = value.abs().toString();
        StringBuilder sb = new StringBuilder(text.substring(0, start));
        if (value.signum() < 0) sb.append('-');
        for (int i = number.length(); i < end - start; i++) sb.append('0');
        return sb.append(number).toString();
    }

    /**
     * The number (from 1) of the bound data column as last picked, 0 for none; the name decides
     * when the sheet's columns have moved.
     */
    public int getDataColumn() {
        return getInt(dataColumnProperty);
    }

    public boolean setDataColumn(int column) {
        return setInt(dataColumnProperty, column);
    }

    /**
     * The key of the content in the data: the bound column's name.
     */
    public String getContentKey() {
        return getColumnName();
    }

    /**
     * The label's data, as the source of Excel content.
     */
    public LabelDocument getExcelSource() {
        return getDocument();
    }

    /**
     * The number of data rows (pages) of the label's sheet, 0 without data.
     */
    public int getDataRowCount() {
        ExcelWorkbook workbook = getDocument() == null ? null : getDocument().getExcelData();
        return workbook == null || workbook.sheet == null ? 0 : workbook.sheet.getPageCount();
    }

    /**
     * The text of the bound column on the current page.
     */
    public String getExcelContent() {
        return StringUtils.nullToEmpty(getDocument().getPageText(0, getColumnName()));
    }

    /**
     * Whether the content ends with a number that degree content can step.
     */
    public boolean isDegreeContent() {
        String content = getContent();
        return !TextUtils.isEmpty(content) && Character.isDigit(content.charAt(content.length() - 1));
    }

    /**
     * Typed and degree content can be edited; Excel content comes from the data.
     */
    public boolean isContentEditable() {
        return getContentType() != ContentType.Excel;
    }

    public boolean isContentSelectable() {
        return isContentEditable();
    }

    /**
     * The editor's input, through the label manager.
     */
    public ContentSelector getContentSelector() {
        return getManager();
    }

    /**
     * The content group (type, content, id, and the degree step or data column that the type
     * uses), then the size group; the Move button shows the position group alone.
     */
    @Override
    protected void buildPropertyPanels(PropertyPanelHost host) {
        ActionContext group;
        if (getManager().clickedButton != ClickedButtom.Move) {
            group = host.createGroup(StringIds.DzLabelEditor_propHeaderHint_content);
            new ContentTypeProperty(group);
            new ContentProperty(group);
            new ContentEditProperty(group);
            if (getContentType() == ContentType.Degree) new DegreeOffsetProperty(group);
            if (getContentType() == ContentType.Excel) new DataColumnProperty(group);
            host.addGroup(group);
        }
        buildSizeGroup(host);
    }

    /**
     * The size group with the common rows and groups; the Move button shows the position instead.
     */
    protected void buildSizeGroup(PropertyPanelHost host) {
        ActionContext group;
        if (getManager().clickedButton == ClickedButtom.Move) {
            group = host.createGroup(StringIds.DzLabelEditor_propHeaderHint_position);
            new PositionProperty(group);
        } else {
            group = host.createGroup(StringIds.DzLabelEditor_propHeaderHint_size);
            new PrintDirectionProperty(group);
            new WidthProperty(group);
            new HeightProperty(group);
            new HorizontalAlignmentProperty(group);
            new VerticalAlignmentProperty(group);
        }
        addCommonItems(host, group);
        host.addGroup(group);
        addCommonGroups(host);
    }
}
