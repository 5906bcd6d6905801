/*
 * Keeps the list of selected controls and the selection mode, and tells listeners with a DISPLAY
 * event after it changes the list or the mode. select enforces the mode: None refuses every
 * control, Single keeps at most one, Multiple appends without duplicates; switching mode trims the
 * list to fit. The zoom methods resize each unlocked selected control by a fixed step, scaling a
 * text control's font height too.
 */
package com.syrovia.editor.label.manager;

import android.graphics.PointF;
import android.graphics.RectF;

import com.syrovia.common.TagLogger;
import com.syrovia.editor.ChangeListener;
import com.syrovia.editor.DzProvider;
import com.syrovia.editor.ItemList;
import com.syrovia.editor.label.control.BaseControl;
import com.syrovia.editor.label.control.TextControl;

import java.util.ArrayList;

/**
 * The selected controls of a label, in the order they were selected.
 */
public class SelectionManager {
    public static final TagLogger LOG = TagLogger.getInstance("DzLabelEditor.Selection");

    public enum SelectionMode {None, Single, Multiple}

    public enum SelectedType {First, Last}

    protected final ArrayList<BaseControl> selection = new ArrayList<>();
    protected final DzProvider.ListenerList listeners = new DzProvider.ListenerList();
    protected SelectionMode selectionMode = SelectionMode.Single;

    public SelectionMode getSelectionMode() {
        return selectionMode;
    }

    public void setSelectionMode(SelectionMode mode) {
        if (mode == null || mode == selectionMode) return;
        selectionMode = mode;
        // None empties the list; Single keeps only the first-selected control, removing later ones
        // from the end.
        if (mode == SelectionMode.None) {
            selection.clear();
        } else if (mode == SelectionMode.Single) {
            while (selection.size() > 1) selection.remove(selection.size() - 1);
        }
        // The editor's mode icons follow the mode too.
        fireChanged();
    }

    public boolean isSelected(BaseControl control) {
        return selection.contains(control);
    }

    public boolean isEmpty() {
        return selection.isEmpty();
    }

    public int getSelectedCount() {
        return selection.size();
    }

    public BaseControl getFirstSelected() {
        return selection.isEmpty() ? null : selection.get(0);
    }

    public ItemList getSelectedItems() {
        return new ItemList(selection);
    }

    /**
     * Selects the control: in Single mode it replaces the selection, in Multiple mode it is added,
     * in None mode nothing is selected.
     */
    public boolean select(BaseControl control) {
        if (control == null || selectionMode == SelectionMode.None) return false;
        if (selectionMode == SelectionMode.Single) {
            // Reselecting the sole selected control changes nothing and fires no event.
            if (selection.size() == 1 && selection.get(0) == control) return false;
            selection.clear();
        } else if (selection.contains(control)) {
            // In Multiple mode a control already selected is not added twice.
            return false;
        }
        selection.add(control);
        fireChanged();
        return true;
    }

    public boolean addSelection(BaseControl control) {
        return select(control);
    }

    public boolean deselect(BaseControl control) {
        // remove returns false for a control not in the list, and then no event fires.
        if (!selection.remove(control)) return false;
        fireChanged();
        return true;
    }

    public void clear() {
        if (selection.isEmpty()) return;
        selection.clear();
        fireChanged();
    }

    public void clearSelection() {
        clear();
    }

    /**
     * The centre of the selected controls' bounds, in label millimetres; null when none.
     */
    public PointF getSelectionCenter() {
        RectF rc = null;
        for (BaseControl c : selection) {
            // The first control's bounds start the rectangle and each further one widens it:
            // (0,0,10,10) and (20,0,30,5) give the centre (15,5).
            if (rc == null) rc = c.getBounds();
            else rc.union(c.getBounds());
        }
        return rc == null ? null : new PointF(rc.centerX(), rc.centerY());
    }

    /**
     * The zoom buttons grow or shrink the selected controls that are not locked, text with its font.
     */
    public boolean canZoomIn() {
        for (BaseControl c : selection) {
            // One unlocked control is enough to enable the zoom buttons; an empty selection
            // disables them.
            if (!c.isLocked()) return true;
        }
        return false;
    }

    public boolean canZoomOut() {
        // Zooming out has the same condition as zooming in.
        return canZoomIn();
    }

    public boolean zoomIn() {
        return zoom(ZOOM_STEP);
    }

    public boolean zoomOut() {
        // 1/1.25 is 0.8, so one zoom out undoes one zoom in up to float rounding: 10 mm becomes
        // 12.5 mm and then 10 mm again.
        return zoom(1 / ZOOM_STEP);
    }

    static final float ZOOM_STEP = 1.25f;

    protected boolean zoom(float rate) {
        boolean rt = false;
        // Iterates over a copy, so a setter that changes the selection while it runs does not
        // disturb the loop.
        for (BaseControl c : new ArrayList<>(selection)) {
            if (c.isLocked()) continue;
            // |= rather than || so width, height and font are all set for every control; the
            // result is true if any setter reported a change.
            rt |= c.setWidth(c.getWidth() * rate);
            rt |= c.setHeight(c.getHeight() * rate);
            if (c instanceof TextControl) {
                // Text is scaled with its box so it still fits: a 3.7 mm font becomes 4.625 mm
                // after one zoom in.
                rt |= ((TextControl) c).setFontHeight(((TextControl) c).getFontHeight() * rate);
            }
        }
        return rt;
    }

    public void addProviderListener(ChangeListener.ProviderListener listener) {
        listeners.addListener(listener);
    }

    public void removeProviderListener(ChangeListener.ProviderListener listener) {
        listeners.removeListener(listener);
    }

    protected void fireChanged() {
        // Every event carries only the DISPLAY flag, with this manager as source.
        listeners.fireProviderChanged(new DzProvider.ProviderChangedEvent(this, DzProvider.ProviderChangedEvent.DISPLAY));
    }
}
