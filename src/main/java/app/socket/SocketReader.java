package app.socket;

import com.syrovia.common.TagLogger;

import java.io.InputStream;

/**
 * Reads on its own thread once start is called; subclasses receive bytes through onByte and the
 * end of the stream through onClosed.
 */
public abstract class SocketReader {
    public static final TagLogger log = TagLogger.getInstance("DzPrinter.SocketReader");

    protected final InputStream input;
    protected final Thread thread;

    public SocketReader(InputStream input) {
        this(input, 8);
    }

    /**
     * The thread is made here but runs only from start, so onByte never runs while subclass
     * constructors are still running.
     */
    public SocketReader(InputStream input, int priority) {
        this.input = input;
        thread = new SocketReaderThread(this);
        thread.setPriority(priority);
    }

    /** Starts reading; called once the object that receives the bytes is fully built. */
    public void start() {
        thread.start();
    }
    
    protected abstract void onClosed();
    
    protected abstract void onByte(byte b);
}
