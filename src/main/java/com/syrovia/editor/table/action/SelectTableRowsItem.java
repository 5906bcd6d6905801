/*
 * Menu button whose first click replaces the editor selection with the tables containing the
 * action's controls, each table once, as returned by getSelectedTables.
 */
package com.syrovia.editor.table.action;

import android.view.View;

import com.syrovia.editor.label.control.BaseControl;
import com.syrovia.editor.label.control.TableControl;
import com.syrovia.editor.label.manager.SelectionManager;
import com.syrovia.view.menu.ButtonsItem;

class SelectTableRowsItem extends ButtonsItem {
    final TableSelectAction action;

    SelectTableRowsItem(TableSelectAction action, int id) {
        super(id);
        this.action = action;
    }

    @Override
    protected void onFirstClick(View view) {
        SelectionManager selectionManager = action.getControl().getSelectionManager();
        // Clearing first means previously selected controls are not kept alongside the tables.
        selectionManager.clearSelection();
        for (TableControl tc : action.getSelectedTables()) {
            selectionManager.addSelection((BaseControl) tc);
        }
    }
}
