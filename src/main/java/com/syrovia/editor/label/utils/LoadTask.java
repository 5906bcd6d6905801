package com.syrovia.editor.label.utils;

import android.os.Handler;
import android.os.Looper;

/**
 * Work that loads the content of a label on the main looper after the caller returns; reload
 * runs it again from the start.
 */
public abstract class LoadTask implements Runnable {

    /**
     * Something whose content is loaded by a load task.
     */
    public interface Source {
        boolean needsLoad(boolean all);
    }

    protected final Handler handler = new Handler(Looper.getMainLooper());

    protected LoadTask() {
        handler.post(this);
    }

    public void reload(boolean restart) {
        handler.removeCallbacks(this);
        if (restart) handler.post(this);
    }

    public void cancel() {
        handler.removeCallbacks(this);
    }

    @Override
    public void run() {
        load();
    }

    protected abstract void load();
}
