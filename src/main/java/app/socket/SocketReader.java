package app.socket;

import com.syrovia.common.TagLogger;

import java.io.InputStream;

/**
 * Starts its own reading thread as soon as it is constructed; subclasses receive bytes through
 * onByte and the end of the stream through onClosed.
 */
public abstract class SocketReader {
    public static final TagLogger log = TagLogger.getInstance("DzPrinter.SocketReader");

    protected final InputStream input;

    public SocketReader(InputStream input) {
        this(input, 8);
    }

    /**
     * The thread starts before this constructor returns, so onByte can run while subclass
     * constructors are still running.
     */
    public SocketReader(InputStream input, int priority) {
        this.input = input;
        Thread thread = new SocketReaderThread(this);
        thread.setPriority(priority);
        thread.start();
    }
    
    protected abstract void onClosed();
    
    protected abstract void onByte(byte b);
}
