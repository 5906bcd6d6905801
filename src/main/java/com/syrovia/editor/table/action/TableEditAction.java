/*
 * Base for actions on tables, finding the table a control sits in through the control's parent
 * container.
 */
package com.syrovia.editor.table.action;

import com.syrovia.editor.label.control.BaseControl;
import com.syrovia.editor.label.control.ControlContainer;
import com.syrovia.editor.label.control.TableControl;
import com.syrovia.editor.ui.property.ActionContext;
import com.syrovia.editor.ui.property.ControlAction;

import java.util.ArrayList;
import java.util.List;

public abstract class TableEditAction extends ControlAction {

    public TableEditAction(ActionContext context) {
        super(context);
    }

    protected TableControl getTable() {
        ControlContainer parent = getControl().getParent();
        // Null when the primary control's parent is not a table.
        return parent instanceof TableControl ? (TableControl) parent : null;
    }

    /**
     * 获取当前控件所在的TableControl集合（不重复）
     */
    protected List<TableControl> getSelectedTables() {
        List<TableControl> tables = new ArrayList<>();
        for (BaseControl control : getControls()) {
            ControlContainer group = control.getParent();
            if (group instanceof TableControl) {
                // Keeps first-seen order and lists each table once, even when several selected
                // controls share it; controls outside any table add nothing, so the list can be
                // empty.
                if (!tables.contains(group)) {
                    tables.add((TableControl) group);
                }
            }
        }
        return tables;
    }
}
