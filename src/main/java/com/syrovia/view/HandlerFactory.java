package com.syrovia.view;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

/**
 * Handlers on the main looper, and handlers on worker threads.
 */
public class HandlerFactory {
    private static Handler sMainHandler;

    /** The shared Handler of the main looper. */
    public static synchronized Handler getMainHandler() {
        if (sMainHandler == null) sMainHandler = new Handler(Looper.getMainLooper());
        return sMainHandler;
    }

    public static Handler getHandler() {
        return getMainHandler();
    }

    public static Handler getDefault() {
        return getMainHandler();
    }

    /** A new Handler on the main looper that passes its messages to callback. */
    public static Handler createHandler(Handler.Callback callback) {
        return new Handler(Looper.getMainLooper(), callback);
    }

    public static Handler create(Handler.Callback callback) {
        return createHandler(callback);
    }

    /** A new Handler on a new worker thread of its own. */
    public static Handler createWorkerHandler(Handler.Callback callback) {
        HandlerThread thread = new HandlerThread("DzWorker");
        thread.start();
        return new Handler(thread.getLooper(), callback);
    }

    /** Runs r at once on the main thread, or posts it there from another thread. Null does nothing. */
    public static void run(Runnable r) {
        if (r == null) return;
        if (Looper.myLooper() == Looper.getMainLooper()) r.run();
        else getMainHandler().post(r);
    }
}
