package com.syrovia.editor.ui.property;

import com.syrovia.editor.label.control.BaseControl;
import com.syrovia.view.menu.MenuItem2;

import java.util.ArrayList;
import java.util.List;

/**
 * One row of the property panel, acting on the controls of its group's selection. The constructor
 * registers the action on its group; subclasses set the row in {@code item} or {@code menuItem}.
 */
public class ControlAction {
    protected final ActionContext context;
    protected MenuItem2 item;
    protected MenuItem2 menuItem;

    public ControlAction(ActionContext context) {
        this.context = context;
        context.add(this);
    }

    public MenuItem2 getMenuItem() {
        return menuItem != null ? menuItem : item;
    }

    /**
     * A hint shown under the row, or null.
     */
    protected Object getFooterHint() {
        return null;
    }

    public ActionContext getActionContext() {
        return context;
    }

    /**
     * Shows the controls' current values in the row.
     */
    public void refresh(int code) {
        refreshValue(code);
    }

    public void refreshValue(int code) {
    }

    public List<BaseControl> getControls() {
        return context.getControls();
    }

    /**
     * The control the panel was built for (the first selected one, or the label).
     */
    public BaseControl getMainControl() {
        return context.getMainControl();
    }

    public BaseControl getControl() {
        return getMainControl();
    }

    public BaseControl getOwner() {
        return getMainControl();
    }

    /**
     * The first control of the selection that is a {@code type}, or null.
     */
    public <T> T findControl(Class<T> type) {
        for (BaseControl control : getControls()) {
            if (type.isInstance(control)) return type.cast(control);
        }
        return null;
    }

    public <T> T getTypedControl(Class<T> type) {
        return findControl(type);
    }

    public <T> T getControl(Class<T> type) {
        return findControl(type);
    }

    public <T> T getControlOfType(Class<T> type) {
        return findControl(type);
    }

    public <T> List<T> findControls(Class<T> type) {
        List<T> list = new ArrayList<>();
        for (BaseControl control : getControls()) {
            if (type.isInstance(control)) list.add(type.cast(control));
        }
        return list;
    }

    public <T> List<T> getControlsOfType(Class<T> type) {
        return findControls(type);
    }
}
