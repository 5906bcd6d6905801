/*
 * Marks the engine's current undo index as saved, then recomputes the dirty flag while bypassing
 * the buffered-change check in setDirty.
 */
package com.syrovia.editor.engine;

class ApplyChangesRunnable implements Runnable {
    final UndoRedoEngine engine;

    ApplyChangesRunnable(UndoRedoEngine undoRedoEngine) {
        engine = undoRedoEngine;
    }

    @Override
    public void run() {
        engine.updateSavedIndex(engine.undoIndex);
        engine.setDirtyIgnoringBuffer(engine.isModified());
    }
}
