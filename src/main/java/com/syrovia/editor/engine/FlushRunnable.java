/*
 * Delayed task that pushes the engine's buffered ungrouped changes as one undo step and then runs
 * the queued pending tasks.
 */
package com.syrovia.editor.engine;

class FlushRunnable implements Runnable {
    final UndoRedoEngine engine;

    FlushRunnable(UndoRedoEngine undoRedoEngine) {
        engine = undoRedoEngine;
    }

    @Override
    public void run() {
        engine.flushCurrentGroup();
        engine.runPendingTasks();
    }
}
