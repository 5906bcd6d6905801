/*
 * Ends one DzGestureDetector's gesture when a message arrives: a timeout message always finishes
 * it, and a tick message does so only while the application is not visible. Both pass the
 * detector's cancelEvent, whose ACTION_CANCEL action makes tryFinish end even a None or Single
 * stage.
 */
package com.syrovia.editor.gesture;

import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;

import androidx.annotation.NonNull;

import com.syrovia.common.DzApplication;

/**
 * 手势消息回调，收到相应消息时结束当前手势
 */

class GestureMessageHandler implements Handler.Callback {

    private static final int MESSAGE_TICK = 2;
    private static final int MESSAGE_TIME_OUT = 3;

    final DzGestureDetector detector;

    GestureMessageHandler(DzGestureDetector detector) {
        this.detector = detector;
    }

    /**
     * @return 一直都是true
     */

    @Override
    public boolean handleMessage(@NonNull Message msg) {
        MotionEvent cancelEvent = detector.cancelEvent;
        // A null cancelEvent means no gesture is active, so every message is ignored.
        if (cancelEvent != null) {
            switch (msg.what) {
                case MESSAGE_TIME_OUT: {
                    // 结束当前手势。
                    detector.tryFinish(cancelEvent);
                    break;
                }
                case MESSAGE_TICK: {
                    if (DzApplication.getVisibility() != DzApplication.Visibility.Visible) {
                        // 如果应用程序不在前台，请取消触摸。
                        detector.tryFinish(detector.cancelEvent);
                    }
                    break;
                }
                default:
                    break;
            }
        }
        return true;
    }

}
