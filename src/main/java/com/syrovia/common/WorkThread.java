/*
 * Runs a Looper on its own thread and offers guarded wrappers for posting to it. start launches
 * the thread and blocks on LOCK until run has prepared the Looper and called init, then reports
 * whether a handler exists. LOCK serves both as the monitor guarding mThisHandler and as the
 * startup semaphore. Every post, send, obtain and remove call checks the handler under LOCK and
 * returns false or null before init succeeds or after quit or fini. Subclasses override
 * handleMessage, reached through WorkThreadCallback, and may extend init, init2 and fini.
 */
package com.syrovia.common;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public abstract class WorkThread implements Runnable {
    public static final TagLogger Log = TagLogger.getInstance("DzWorkThread");
    public final Semaphore LOCK;
    /**
     * Set by init on the worker thread; cleared under LOCK by quit, by fini, or after a failed
     * init.
     */
    protected Handler mThisHandler;

    protected boolean handleMessage(Message msg) {
        return false;
    }

    /**
     * Runs on the worker thread after Looper.prepare, so the new Handler binds to that thread's
     * Looper. An override must still create mThisHandler, for example by calling super, or start
     * reports failure. Returning false aborts the thread.
     */
    protected boolean init() {
        Log.error("WorkThread.init()");
        this.mThisHandler = new Handler(new WorkThreadCallback(this));
        return true;
    }

    /**
     * Runs on the worker thread after LOCK is released, so callers of start may already be
     * sending; their messages wait in the queue until loop starts.
     */
    protected void init2() {
        Log.error("WorkThread.init2()");
    }

    /**
     * Runs after loop returns; clearing the handler makes later sends and posts return false.
     */
    protected void fini() {
        synchronized (this.LOCK) {
            this.mThisHandler = null;
        }
        Log.error("WorkThread.fini()");
    }

    public WorkThread() {
        this.LOCK = new Semaphore();
    }

    public Handler getThisHandler() {
        Handler handler;
        synchronized (this.LOCK) {
            handler = this.mThisHandler;
        }
        return handler;
    }

    public boolean isValid() {
        boolean z;
        synchronized (this.LOCK) {
            z = this.mThisHandler != null;
        }
        return z;
    }

    /**
     * Semaphore.acquire waits at most once, so this returns after the first release or an
     * interrupt.
     */
    public void waitInit() {
        this.LOCK.acquire();
    }

    public boolean start() {
        return start(5);
    }

    /**
     * Priority must lie within Thread's range of 1 to 10 or setPriority throws; the no-argument
     * start uses 5, the normal priority. Returns true only if init left a handler in place.
     */
    public boolean start(int priority) {
        Thread thread = new Thread(this);
        thread.setPriority(priority);
        thread.start();
        waitInit();
        return isValid();
    }

    @Override // java.lang.Runnable
    public void run() {
        Looper.prepare();
        // On failure the handler is dropped and LOCK is still released; otherwise start would
        // block forever.
        if (!init()) {
            quit(false);
            synchronized (this.LOCK) {
                this.mThisHandler = null;
            }
            this.LOCK.release();
            return;
        }
        // Released before init2 so that start returns as soon as the handler exists.
        this.LOCK.release();
        init2();
        loop();
        fini();
    }

    public void loop() {
        Looper.loop();
    }

    public void removeCallbacks(Runnable r) {
        synchronized (this.LOCK) {
            if (this.mThisHandler != null) {
                this.mThisHandler.removeCallbacks(r);
            }
        }
    }

    public void removeAllMessages() {
        // A null token makes Handler.removeCallbacksAndMessages drop every pending message and
        // runnable.
        removeMessages(null);
    }

    public void removeMessages(Object token) {
        synchronized (this.LOCK) {
            if (this.mThisHandler != null) {
                this.mThisHandler.removeCallbacksAndMessages(token);
            }
        }
    }

    public void removeMessages(int what) {
        synchronized (this.LOCK) {
            if (this.mThisHandler != null) {
                this.mThisHandler.removeMessages(what);
            }
        }
    }

    public void removeMessages(int what, Object obj) {
        synchronized (this.LOCK) {
            if (this.mThisHandler != null) {
                this.mThisHandler.removeMessages(what, obj);
            }
        }
    }

    public boolean postRunnable(Runnable r) {
        synchronized (this.LOCK) {
            if (this.mThisHandler == null) {
                return false;
            }
            return this.mThisHandler.post(r);
        }
    }

    public boolean postRunnableDelayed(Runnable r, long uptimeDelay) {
        synchronized (this.LOCK) {
            if (this.mThisHandler == null) {
                return false;
            }
            return this.mThisHandler.postDelayed(r, uptimeDelay);
        }
    }

    public boolean sendMessage(Message msg) {
        if (msg == null) {
            return false;
        }
        synchronized (this.LOCK) {
            if (this.mThisHandler == null) {
                return false;
            }
            return this.mThisHandler.sendMessage(msg);
        }
    }

    public Message obtainMessage() {
        synchronized (this.LOCK) {
            if (this.mThisHandler == null) {
                return null;
            }
            return this.mThisHandler.obtainMessage();
        }
    }

    public Message obtainMessage(int what, Object obj) {
        synchronized (this.LOCK) {
            if (this.mThisHandler == null) {
                return null;
            }
            return this.mThisHandler.obtainMessage(what, obj);
        }
    }

    /**
     * arg2 is always 0 in these helpers; only arg1 can be set.
     */
    public Message obtainMessage(int what, int arg1, Object obj) {
        synchronized (this.LOCK) {
            if (this.mThisHandler == null) {
                return null;
            }
            return this.mThisHandler.obtainMessage(what, arg1, 0, obj);
        }
    }

    public Message obtainMessage(int what, int arg1) {
        synchronized (this.LOCK) {
            if (this.mThisHandler == null) {
                return null;
            }
            return this.mThisHandler.obtainMessage(what, arg1, 0);
        }
    }

    public Message obtainMessage(int what) {
        synchronized (this.LOCK) {
            if (this.mThisHandler == null) {
                return null;
            }
            return this.mThisHandler.obtainMessage(what);
        }
    }

    public boolean sendMessageAtFrontOfQueue(Message msg) {
        if (msg == null) {
            return false;
        }
        synchronized (this.LOCK) {
            if (this.mThisHandler == null) {
                return false;
            }
            return this.mThisHandler.sendMessageAtFrontOfQueue(msg);
        }
    }

    public boolean sendMessageDelayed(Message msg, long delayMillis) {
        if (msg == null) {
            return false;
        }
        synchronized (this.LOCK) {
            if (this.mThisHandler == null) {
                return false;
            }
            return this.mThisHandler.sendMessageDelayed(msg, delayMillis);
        }
    }

    /**
     * Runs with LOCK already held. The nested sendMessage takes the same monitor again, which Java
     * allows because monitors are reentrant.
     */
    public boolean sendMessage(int what) {
        synchronized (this.LOCK) {
            if (this.mThisHandler == null) {
                return false;
            }
            return sendMessage(this.mThisHandler.obtainMessage(what));
        }
    }

    public boolean sendMessage(int what, int arg1) {
        synchronized (this.LOCK) {
            if (this.mThisHandler == null) {
                return false;
            }
            return sendMessage(this.mThisHandler.obtainMessage(what, arg1, 0));
        }
    }

    public boolean sendMessage(int what, Object obj) {
        synchronized (this.LOCK) {
            if (this.mThisHandler == null) {
                return false;
            }
            return sendMessage(this.mThisHandler.obtainMessage(what, obj));
        }
    }

    public boolean sendMessage(int what, int arg1, Object obj) {
        synchronized (this.LOCK) {
            if (this.mThisHandler == null) {
                return false;
            }
            return sendMessage(this.mThisHandler.obtainMessage(what, arg1, 0, obj));
        }
    }

    public boolean sendMessageDelayed(int what, long delayMillis) {
        synchronized (this.LOCK) {
            if (this.mThisHandler == null) {
                return false;
            }
            return sendMessageDelayed(this.mThisHandler.obtainMessage(what), delayMillis);
        }
    }

    public boolean sendMessageDelayed(int what, int arg1, long delayMillis) {
        synchronized (this.LOCK) {
            if (this.mThisHandler == null) {
                return false;
            }
            return sendMessageDelayed(this.mThisHandler.obtainMessage(what, arg1, 0), delayMillis);
        }
    }

    public boolean sendMessageDelayed(int what, Object obj, long delayMillis) {
        synchronized (this.LOCK) {
            if (this.mThisHandler == null) {
                return false;
            }
            return sendMessageDelayed(this.mThisHandler.obtainMessage(what, obj), delayMillis);
        }
    }

    public boolean sendMessageDelayed(int what, int arg1, Object obj, long delayMillis) {
        synchronized (this.LOCK) {
            if (this.mThisHandler == null) {
                return false;
            }
            return sendMessageDelayed(this.mThisHandler.obtainMessage(what, arg1, 0, obj), delayMillis);
        }
    }

    /**
     * With async true, QuitLooperTask is posted behind work already queued, so that work runs
     * first; with false the Looper quits at once and pending messages are dropped. Either way the
     * handler is cleared immediately so new sends fail, and a second call does nothing.
     */
    public void quit(boolean async) {
        synchronized (this.LOCK) {
            if (this.mThisHandler != null) {
                if (async) {
                    this.mThisHandler.post(new QuitLooperTask(this, this.mThisHandler.getLooper()));
                } else {
                    this.mThisHandler.getLooper().quit();
                }
                this.mThisHandler = null;
            }
        }
    }

    public void quit() {
        quit(true);
    }
}
