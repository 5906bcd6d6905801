package com.syrovia.editor.ui.property;

import com.syrovia.editor.label.control.BaseControl;
import com.syrovia.editor.label.control.LabelControl;
import com.syrovia.view.menu.MenuItem2;

import java.util.ArrayList;
import java.util.List;

/**
 * The property panel of the label's selection, or of the label itself when nothing is selected:
 * the first selected control builds its groups into it.
 */
public class PropertyPanelHost {
    public final LabelControl label;
    public final List<BaseControl> controls = new ArrayList<>();
    protected final List<ActionContext> groups = new ArrayList<>();

    public PropertyPanelHost(LabelControl label) {
        this.label = label;
        for (Object item : label.getSelectionManager().getSelectedItems()) {
            if (item instanceof BaseControl) controls.add((BaseControl) item);
        }
        if (controls.isEmpty()) controls.add(label);
        BaseControl.buildPropertyPanels(getMainControl(), this);
    }

    public BaseControl getMainControl() {
        return controls.get(0);
    }

    public ActionContext createGroup(Object title) {
        return new ActionContext(this, title);
    }

    public ActionContext newGroup(Object title) {
        return createGroup(title);
    }

    /**
     * Adds the group with its rows showing the controls' current values.
     */
    public void addGroup(ActionContext group) {
        groups.add(group);
        group.refresh(0);
    }

    public List<ActionContext> getGroups() {
        return groups;
    }

    public List<MenuItem2> getItems() {
        List<MenuItem2> items = new ArrayList<>();
        for (ActionContext group : groups) {
            items.addAll(group.getItems());
        }
        return items;
    }

    /**
     * Shows the controls' changed values in the rows.
     */
    public void update(int code) {
        for (ActionContext group : groups) {
            group.refresh(code);
        }
    }
}
