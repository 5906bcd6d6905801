package app.scan;

import android.os.Handler;
import android.os.Looper;

/**
 * 扫描结果调度层。
 *
 * <ul>
 *   <li>{@link #handler}：接收 UHF 标签结果消息，取消时收到 what 为 -1 的空消息</li>
 *   <li>{@link #mainHandler}：主线程上的 {@link UhfHandler}，弹出 UHF 标签选择对话框</li>
 * </ul>
 */
public class ResultDispatcher extends ScanBase {

    /**
     * Static and not assigned in this class. It receives the confirm and cancel messages from
     * UhfListener.
     */
    static Handler handler;
    /**
     * Bound to the main looper so the UHF dialog is always shown on the UI thread.
     */
    private static final Handler mainHandler = new UhfHandler(Looper.getMainLooper());
}
