package com.syrovia.editor.table.action;

import com.syrovia.editor.resource.StringIds;
import com.syrovia.editor.ui.property.ActionContext;

/**
 * A button that selects the tables holding the selected cells.
 */
public class TableSelectAction extends TableEditAction {
    public TableSelectAction(ActionContext context) {
        super(context);
        menuItem = new SelectTableRowsItem(this, StringIds.DzLabelEditor_selectTable_buttons);
    }
}
