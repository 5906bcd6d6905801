package com.syrovia.editor.label.manager.select;

import com.syrovia.editor.label.control.BaseControl;
import com.syrovia.editor.label.manager.ResourceSelector;

import java.util.List;

/**
 * Shows a list (column, sheet, font size) for a control and reports the picked index.
 */
public interface ListPicker {
    /**
     * @param names   the entries: texts, or NameValueItems shown by name
     * @param index   the entry checked at first, -1 for none
     * @return whether the list is shown
     */
    boolean select(BaseControl owner, int titleRes, List<?> names, int index, ResourceSelector.Callback callback);
}
