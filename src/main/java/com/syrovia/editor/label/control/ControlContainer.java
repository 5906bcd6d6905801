/*
 * Keeps an ordered list of child controls and passes most editor operations on to each of them.
 * insertChild and removeChild set or clear the child's parent link and raise a ChildChange, whose
 * undo and redo call back into those same two methods. Drawing runs in list order, so later
 * children paint over earlier ones, while hit testing runs backwards so the topmost child is tried
 * before the container itself. writeXml writes the container's own properties and then each child
 * as an element. readXml turns each leftover tag object whose tag names a registered control into
 * a child.
 */
package com.syrovia.editor.label.control;

import android.graphics.Canvas;
import android.graphics.PointF;

import com.syrovia.data.DzTagObject;
import com.syrovia.editor.ControlList;
import com.syrovia.editor.DzProvider;
import com.syrovia.editor.Property2;
import com.syrovia.editor.PropertyRegistry;
import com.syrovia.editor.XmlPropertyWriter;
import com.syrovia.editor.label.manager.LabelManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

/**
 * A control that holds child controls, written as nested elements after its own properties.
 */
public class ControlContainer extends BaseControl {

    /**
     * Marks the sources of provider events that come from the elements of a container.
     */
    public interface Element {
    }

    /**
     * Fixed by the subclass at construction; TableControl passes "Cells".
     */
    protected final String containerName;
    /**
     * The list is constructed with this container as its owner.
     */
    protected final ControlList<BaseControl> children = new ControlList<>(this);

    public ControlContainer(LabelManager manager, String containerName) {
        super(manager);
        this.containerName = containerName;
    }

    public ControlList<BaseControl> getChildren() {
        return children;
    }

    /**
     * Returns a separate ArrayList, so the caller can hold or change it without touching the
     * container's own list.
     */
    public List<BaseControl> getChildControls() {
        ArrayList<BaseControl> list = new ArrayList<>();
        for (BaseControl c : children) list.add(c);
        return list;
    }

    /**
     * The selected child, or null.
     */
    public BaseControl getActiveChild() {
        // If several children are selected, the first one in list order is returned.
        for (BaseControl c : children) {
            if (c.isSelected()) return c;
        }
        return null;
    }

    public boolean insertChild(int index, BaseControl control) {
        // A control can belong to only one container, so a control that already has a parent is
        // refused. The parent is set before the insert and cleared again if the list refuses it,
        // so a failed insert leaves the control detached.
        if (control == null || control.parent != null) return false;
        control.parent = this;
        if (!children.insert(index, control)) {
            control.parent = null;
            return false;
        }
        // The index is looked up after the insert because the requested index may be -1. Appending
        // to a list of three records 3, which is where undo will later put the control back.
        raiseApiChanged(new ChildChange(this, control, children.indexOf(control), true));
        return true;
    }

    public boolean addChild(BaseControl control) {
        // -1 asks insertChild to append; the real position is recorded by insertChild.
        return insertChild(-1, control);
    }

    public boolean removeChild(BaseControl control) {
        // The index is read before the removal, because once the control is out of the list it has
        // no index. Undo reinserts the control at this position.
        int index = children.indexOf(control);
        if (control == null || !children.remove(control)) return false;
        // The child is deselected before its parent link is cleared.
        getSelectionManager().deselect(control);
        control.parent = null;
        raiseApiChanged(new ChildChange(this, control, index, false));
        return true;
    }

    /**
     * A control added to or removed from a container: undo takes it back out or puts it back.
     */
    static final class ChildChange implements DzProvider.ApiUndoHandler {
        final ControlContainer container;
        final BaseControl control;
        final int index;
        final boolean added;

        ChildChange(ControlContainer container, BaseControl control, int index, boolean added) {
            this.container = container;
            this.control = control;
            this.index = index;
            this.added = added;
        }

        @Override
        public void undoRedo(DzProvider.ApiChange change, boolean forUndo) {
            // added == forUndo covers undoing an add and redoing a remove, and both take the
            // control out. The other two cases put it back at the recorded index.
            if (added == forUndo) {
                container.removeChild(control);
            } else {
                container.insertChild(index, control);
            }
        }
    }

    /**
     * Removes the selected children that are not locked; returns how many were removed.
     */
    public int deleteSelected() {
        // Only the removals that removeChild reports as successful are counted.
        int count = 0;
        for (BaseControl c : children) {
            if (c.isSelected() && !c.isLocked() && removeChild(c)) count++;
        }
        return count;
    }

    /**
     * Creates a control for the tag (e.g. "Line"), not yet added; null for an unknown tag.
     */
    public BaseControl createControl(String tagName) {
        // The registry's result goes through instanceof, so a tag that yields an object that is
        // not a control also gives null.
        Object o = PropertyRegistry.createControl(getManager(), tagName);
        return o instanceof BaseControl ? (BaseControl) o : null;
    }

    public void setChildrenLocked(boolean locked) {
        for (BaseControl c : children) c.setLockMovement(locked);
    }

    @Override
    public boolean isModified() {
        if (super.isModified()) return true;
        for (BaseControl c : children) {
            if (c.isModified()) return true;
        }
        return false;
    }

    @Override
    protected boolean loadContent() {
        // No early exit: every child loads even after one has reported true, and the result is
        // true if any child did.
        boolean rt = false;
        for (BaseControl c : children) {
            if (c.loadContent()) rt = true;
        }
        return rt;
    }

    @Override
    public void upgradeVersion(boolean isRuntime) {
        super.upgradeVersion(isRuntime);
        for (BaseControl c : children) c.upgradeVersion(isRuntime);
    }

    @Override
    protected void collectNames(Map<String, String> fileSets) {
        super.collectNames(fileSets);
        for (BaseControl c : children) c.collectNames(fileSets);
    }

    @Override
    public void invalidateProperty(Property2 p) {
        super.invalidateProperty(p);
        for (BaseControl c : children) c.invalidateProperty(p);
    }

    @Override
    public void resetLabelName() {
        for (BaseControl c : children) c.resetLabelName();
    }

    @Override
    public boolean changePage(int offset) {
        // Every child is moved, not just the first; the result is true if any child reported a
        // change.
        boolean rt = false;
        for (BaseControl c : children) {
            if (c.changePage(offset)) rt = true;
        }
        return rt;
    }

    // ---------------------------------------------------------------- drawing

    @Override
    protected void draw(DrawContext drawContext) {
        // The container's own drawing comes first, so its children appear on top of it.
        super.draw(drawContext);
        drawContent(drawContext);
    }

    /**
     * Draws the children in their order, the last on top.
     */
    protected void drawContent(DrawContext drawContext) {
        for (BaseControl c : children) c.draw(drawContext.canvas, drawContext.drawResult);
    }

    @Override
    public void drawSelection(Canvas canvas) {
        // The children's selection is drawn first. The container adds its own outline only when it
        // has a parent, so a container without a parent draws no outline of its own.
        for (BaseControl c : children) c.drawSelection(canvas);
        if (getParent() != null) super.drawSelection(canvas);
    }

    @Override
    public HitTestResult hitTest(PointF pt) {
        // The list is walked from the last child back, matching the drawing order, so the child on
        // top wins. The container's own test is used only when no child is hit.
        for (int i = children.size() - 1; i >= 0; i--) {
            HitTestResult rt = children.get(i).hitTest(pt);
            if (rt != null) return rt;
        }
        return super.hitTest(pt);
    }

    @Override
    public BaseControl hitTestRange(HitTestPosition htp, float x, float y, Map<BaseControl, Boolean> excepts) {
        // Same order as hitTest: the topmost child is tried first, and the container itself is
        // tried last.
        for (int i = children.size() - 1; i >= 0; i--) {
            BaseControl rt = children.get(i).hitTestRange(htp, x, y, excepts);
            if (rt != null) return rt;
        }
        return super.hitTestRange(htp, x, y, excepts);
    }

    // ---------------------------------------------------------------- XML

    @Override
    public void writeXml(XmlSerializer serializer, String prefix, Iterable<Property2> properties) throws IOException {
        // Own properties come before the children, which readXml depends on: it reads the
        // properties and then picks the child elements out of the remaining tag objects.
        super.writeXml(serializer, prefix, properties);
        for (BaseControl c : children) {
            XmlPropertyWriter.writeObjectWithClassTag(c, serializer, prefix);
        }
    }

    /**
     * Reads the own properties, then makes a child of each element whose tag names a control.
     */
    @Override
    public void readXml(Iterable<DzTagObject> properties) throws XmlPullParserException {
        super.readXml(properties);
        // Matching tags are gathered first, so tagObjects is changed only after the scan has
        // finished.
        ArrayList<DzTagObject> controls = new ArrayList<>();
        for (DzTagObject t : getTagObjects()) {
            if (PropertyRegistry.findDescriptor(t.name) != null) controls.add(t);
        }
        for (DzTagObject t : controls) {
            XmlPropertyWriter.XmlSerializable child = XmlPropertyWriter.createObject(t, getManager());
            if (child instanceof BaseControl) {
                // A tag is removed from the leftovers only when it actually produced a control;
                // any other tag stays.
                tagObjects.remove(t);
                addChild((BaseControl) child);
            }
        }
        // An empty leftover list is set back to null.
        if (tagObjects != null && tagObjects.isEmpty()) tagObjects = null;
    }
}
