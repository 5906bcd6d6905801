package com.syrovia.common;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.syrovia.view.AppContextHolder;
import com.syrovia.view.HandlerFactory;

/**
 * Shows toasts from any thread: the toast is made on the main looper with the application context.
 */
public class LooperHelper {
    /** Shows text; duration 0 is short, anything else long. Nothing for empty text or no context. */
    public static void showToast(final CharSequence text, final int duration) {
        if (TextUtils.isEmpty(text)) return;
        HandlerFactory.run(new Runnable() {
            @Override
            public void run() {
                Context context = AppContextHolder.getContext();
                if (context == null) return;
                Toast.makeText(context, text, duration == 0 ? Toast.LENGTH_SHORT : Toast.LENGTH_LONG).show();
            }
        });
    }

    public static void showToast(CharSequence text) {
        showToast(text, 0);
    }

    /** Shows the string resource resId. */
    public static void showToast(Context context, int resId) {
        if (context == null) context = AppContextHolder.getContext();
        if (context == null) return;
        showToast(context.getText(resId), 0);
    }

    public static void showToast(int resId) {
        showToast((Context) null, resId);
    }

    public static void showToastById(int resId) {
        showToast(resId);
    }

    public static void showMessage(int resId) {
        showToast(resId);
    }

    public static void toast(int resId) {
        showToast(resId);
    }

    public static void toastText(CharSequence text) {
        showToast(text);
    }

    /** Called on a LooperThread once its Looper is prepared. */
    public static void onThreadPrepared(String threadName) {
        android.util.Log.d("DzCommon", "looper thread " + threadName + " prepared");
    }
}
