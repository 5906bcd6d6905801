/*
 * Property action for the height of one table row, identified by rowIndex, across the selected
 * controls. getValue reads that row from a single table control. editValue opens a numeric dialog
 * limited to 1 to 1000 and hands its result to RowHeightInputListener. adjustHeight adds a delta
 * to the row in every selected table.
 */
package com.syrovia.editor.table.action;

import android.text.InputType;
import android.view.View;

import com.syrovia.common.StringUtils;
import com.syrovia.editor.label.control.BaseControl;
import com.syrovia.editor.label.control.TableControl;
import com.syrovia.editor.label.utils.EditorLength;
import com.syrovia.editor.resource.StringIds;
import com.syrovia.editor.ui.property.ActionContext;
import com.syrovia.editor.resource.property.PropertyAction;
import com.syrovia.view.InputDialog;
import com.syrovia.view.ResourceUtils;

/**
 * 表格行高属性的编辑
 */
public class RowHeightProperty extends PropertyAction {

    protected final int rowIndex;

    public RowHeightProperty(ActionContext context, int rowIndex) {
        super(context, StringUtils.formatResource(StringIds.DzLabelEditor_rowHeightN_prop_name, rowIndex), 0.5f, 0.5f);
        this.rowIndex = rowIndex;
    }

    /**
     * This action keeps no value array, so setValues ignores its input and getValues returns an
     * empty array.
     */
    @Override
    public void setValues(Float[] values) {

    }

    @Override
    public float getValue() {
        return getControlOfType(TableControl.class).getRowHeight(rowIndex);
    }

    @Override
    public void editValue(final View view, String title) {
        String propName = StringUtils.formatResource(StringIds.DzLabelEditor_rowHeightN_prop_name, rowIndex);
        InputDialog.create(view.getContext(), propName, EditorLength.inputRange(1, 1000), new InputDialog.InputDialogConfig(propName, title, ResourceUtils.formatInputPrompt((Object) propName), InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL), new RowHeightInputListener(this));
    }

    @Override
    public Float[] getValues() {
        return new Float[0];
    }

    @Override
    public void adjustHeight(float deltaInMM) {
        // Controls that are not tables are skipped; a row of height 8 with a delta of 2 becomes 10
        // in each table.
        for (BaseControl c : getControls()) {
            if (c instanceof TableControl) {
                TableControl tc = (TableControl) c;
                tc.setRowHeight(rowIndex, tc.getRowHeight(rowIndex) + deltaInMM);
            }
        }
    }
}
