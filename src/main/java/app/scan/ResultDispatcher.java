package app.scan;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.ArrayList;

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
     * Set by chooseUhfResult. It receives the confirm and cancel messages from UhfListener.
     */
    static Handler handler;
    /**
     * Bound to the main looper so the UHF dialog is always shown on the UI thread.
     */
    private static final Handler mainHandler = new UhfHandler(Looper.getMainLooper());

    /**
     * Lets the user pick among the UHF tags read; the chosen ones (key "uhfResult") or a cancel
     * (what -1) are sent to resultHandler.
     */
    public static void chooseUhfResult(ArrayList<app.scanresult.ScanResult> results, Handler resultHandler) {
        handler = resultHandler;
        Message msg = mainHandler.obtainMessage();
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("chooseUHFResult", results);
        msg.setData(bundle);
        msg.sendToTarget();
    }
}
