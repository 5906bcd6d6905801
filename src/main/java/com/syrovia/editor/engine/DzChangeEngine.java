/*
 * Base for an undo/redo engine that publishes two observable states as properties of a
 * PropertyProvider: whether the document is dirty, and which of undo and redo are available. Each
 * setter first compares against a cached field and writes the property only when the value
 * differs. The getters read the property rather than the field, so field and property must be kept
 * in step. The listener callbacks and the nesting hooks are empty here, and the group undo/redo
 * methods return false, so subclasses supply the real behaviour.
 */
package com.syrovia.editor.engine;

import com.syrovia.editor.ChangeListener;
import com.syrovia.editor.PropertyProvider;
import com.syrovia.editor.Property2;

/**
 * 描述：可撤销/恢复监听属性变更引擎
 */
public abstract class DzChangeEngine extends PropertyProvider implements ChangeListener.CombinedListener {

    /**
     * 脏状态及撤销/恢复状态属性
     */
    public static final Property2 dirtyProp = new Property2(DzChangeEngine.class, "dirty", false, 1);
    public static final Property2 undoTypeProp = new Property2(DzChangeEngine.class, "undoType", UndoType.values(), UndoType.None, 1);
    /**
     * Four states from two flags: CanUndo and CanRedo each allow one direction, UndoRedo allows
     * both, and None allows neither.
     */
    public enum UndoType {
        None,
        CanUndo,
        CanRedo,
        UndoRedo,
    }

    protected boolean dirty = false;
    protected UndoType undoType = UndoType.None;

    /**
     * 设置可撤销/恢复状态
     *
     * @param undoType 可撤销/恢复状态
     */
    public boolean setUndoType(UndoType undoType) {
        // Returns false when the value is unchanged; otherwise it returns whatever writing the
        // property returns.
        if (this.undoType == undoType) {
            return false;
        }

        this.undoType = undoType;
        return setValue(undoTypeProp, undoType);
    }

    /**
     * 设置是否变脏，true-变脏，false-干净
     */
    public boolean setDirty(boolean dirty) {
        if (this.dirty == dirty) {
            return false;
        }

        this.dirty = dirty;
        return setBoolean(dirtyProp, dirty);
    }

    /**
     * 是否可以恢复
     */
    public boolean canRedo() {
        switch (getUndoType()) {
            case UndoRedo:
            case CanRedo:
                return true;

            default:
                return false;
        }
    }

    /**
     * 是否可以撤销
     */
    public boolean canUndo() {
        switch (getUndoType()) {
            case UndoRedo:
            case CanUndo:
                return true;

            default:
                return false;
        }
    }

    /**
     * 文档是否已经变脏
     */
    public boolean isDirty() {
        // Reads the published property, not the dirty field, so a subclass override of this method
        // sees the observable value.
        return getBoolean(dirtyProp);
    }

    /**
     * 获取可撤销/恢复状态
     */
    public UndoType getUndoType() {
        return getEnumFromArray(UndoType.values(), undoTypeProp);
    }

    public void onRemoved(Object obj) {

    }

    public void onReplaced(Object oldObj, Object newObj) {

    }

    public void onGroupRemoved(Object obj) {

    }

    public void onGroupAdded(Object obj) {

    }

    public boolean canUndoGroup() {
        return false;
    }

    public boolean canRedoGroup() {
        return false;
    }

    public void beginNesting() {

    }

    public void endNesting() {

    }
}
