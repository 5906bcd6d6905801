/*
 * Turns raw touch events into one-finger tap, double-tap, show-press, long-press, scroll and fling
 * callbacks and two-finger zoom callbacks, all delivered through public hooks that here only log.
 * onTouch is the entry point: it routes each event by pointer count, feeds one-finger events to an
 * Android GestureDetector whose inner GestureListener reacts to them, and measures the pinch
 * itself. The shared stage field gates every callback, and reset returns it to None. A copied
 * ACTION_CANCEL event, cancelEvent, marks a gesture in progress, resets the GestureDetector, and
 * is what GestureMessageHandler passes to tryFinish to end a gesture.
 */
package com.syrovia.editor.gesture;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.syrovia.common.DzApplication;
import com.syrovia.common.TagLogger;
import com.syrovia.view.HandlerFactory;

/**
 * 手势识别类，用于处理单指点击、长按、滑动以及双指缩放手势
 */
public class DzGestureDetector {

    public static final TagLogger log = TagLogger.getInstance("DzGestureDetector");

    /**
     * Used only for one-finger gestures; onTouch decides which events reach it, and its callbacks
     * land in GestureListener.
     */
    protected final GestureDetector detector;

    public DzGestureDetector(Context context, boolean onLongPressEnabled) {
        this.detector = new GestureDetector(context, new GestureListener());
        setLongPressEnabled(onLongPressEnabled);
    }

    public void setLongPressEnabled(boolean onLongPressEnabled) {
        // With long press disabled the GestureDetector never calls onLongPress, so a held finger
        // stays in Single until it moves, lifts or is cancelled.
        detector.setIsLongpressEnabled(onLongPressEnabled);
    }

    /**
     * 滑动事件的事件监听函数
     *
     * @param e         滑动事件
     * @param distanceX 滑动事件在x轴的距离
     * @param distanceY 滑动事件在y轴的距离
     */
    public void onScroll2(MotionEvent e, float distanceX, float distanceY) {
        // The public hooks in this class only log, and only when verbose logging is on, so the
        // message string is not built otherwise.
        if (log.isVerboseEnabled()) {
            log.verbose("onScroll e: " + e + ", distanceX: " + distanceX + ", distanceY: " + distanceY);
        }
    }

    /**
     * 清除所有的手势事件标志
     *
     * @param e 手势事件
     */
    protected void reset(MotionEvent e) {
        // With stage back at None, any GestureListener callback still to come for this touch fails
        // its stage check and reports nothing.
        stage = MotionStage.None;
        if (timeoutHandler != null) {
            DzApplication.handlers.removeHandler(timeoutHandler);
            timeoutHandler = null;
        }
        // cancelEvent exists from the first event of a gesture until here, so onFinished fires
        // once per gesture; a second reset with no new event in between skips it.
        if (cancelEvent != null) {
            onFinished(e);
            cancelEvent.recycle();
            cancelEvent = null;
        }
    }

    public void onDoubleTap2(MotionEvent event) {
        if (log.isVerboseEnabled()) {
            log.verbose("onDoubleTap: " + event);
        }
    }

    /**
     * 按钮按下事件的事件监听函数
     *
     * @param e 按钮按下事件
     */
    public void onDown2(MotionEvent e) {
        if (log.isVerboseEnabled()) {
            log.verbose("onDown: " + e);
        }
    }

    /**
     * 判断手势的执行过程
     * None        :初始化时的状态 表示手势未开始执行
     * Single      :表示正在完成单指点击的手势过程
     * Scroll      :表示正在完成手指滑动的手势过程
     * Zoom        :表示正在完成缩放的手势过程
     * Other       :表示     一些无效手势过程，如双指以上的点击和滑动
     * 手势的操作过程：
     * --->None------>Single---> Scroll------>None
     * /               \----->None
     * None------>Zoom---->None
     */
    protected enum MotionStage {
        None, Single, Scroll, Zoom, Other,
    }

    /**
     * Shared by onTouch, GestureListener and the finish methods; each listener callback checks it
     * before reporting, so a gesture that was reset or turned into a zoom produces no tap or
     * scroll hooks.
     */
    protected MotionStage stage = MotionStage.None;
    protected static final int kNone = 0;
    protected static final int kShown = 1;  // Show Press
    protected static final int kLong = 2;   // Long Press
    /**
     * Set to kShown by onShowPress and to kLong by onLongPress, cleared at each starting
     * ACTION_DOWN; onSingleTap receives pressType >= kShown, which is true for both.
     */
    protected int pressType = kNone;

    /**
     * onLongPress, onFling, onSingleTapConfirmed and onDoubleTap call reset after reporting,
     * ending the gesture. Return values only become GestureDetector.onTouchEvent's result, which
     * onTouch ignores.
     */
    protected class GestureListener implements GestureDetector.OnGestureListener, GestureDetector.OnDoubleTapListener {

        /**
         * GestureListener的方法，在DzGestureDetector类对象中由GestureDetector对象调用，以下同理
         *
         * @param e 触摸时的MotionEvent对象
         * @return true表示这是消费事件，不在继续向上层传递
         */
        @Override
        public boolean onDown(MotionEvent e) {
            return true;
        }

        /**
         * 如果之前触摸时是Single状态，则将pressType置为DzGestureDetector.kShown状态，
         * 并调用DzGestureDetector对象中的onShowPress2方法
         *
         * @param e 触摸时的MotionEvent对象
         */
        @Override
        public void onShowPress(MotionEvent e) {
            if (stage == MotionStage.Single) {
                pressType = kShown;
                onShowPress2(e);
            }
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            return true;
        }

        /**
         * 如果之前触摸时是Single状态，则将stage状态跳转至Scroll状态
         * 如果此时是Scroll状态，则将distanceX和 distanceY参数赋给DzGestureDetection对象对应的对象，
         * 刚进入Scroll状态时调用DzGestureDetection对象的onScrollBegin方法
         *
         * @param e1        触摸时的MotionEvent对象
         * @param e2        滑动时的MotionEvent对象
         * @param distanceX 滑动x轴的距离
         * @param distanceY 滑动y轴的距离
         * @return 此时返回值为true
         */
        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            // Only a Single gesture can become a scroll; in Zoom, Other, or None after a reset,
            // scroll events are dropped.
            boolean beginScroll = false;
            if (stage == MotionStage.Single) {
                stage = MotionStage.Scroll;
                beginScroll = true;
            }

            if (stage == MotionStage.Scroll) {
                // GestureDetector reports the distance since the previous onScroll call, so these
                // hold the latest step, not a running total, and onScrollEnd later receives that
                // last step.
                scrollX = distanceX;
                scrollY = distanceY;
                if (beginScroll) {
                    onScrollBegin(e2);
                }
                onScroll2(e2, distanceX, distanceY);
            }

            return true;
        }

        @Override
        public void onLongPress(MotionEvent e) {
            if (stage == MotionStage.Single) {
                // Resetting right after reporting leaves the rest of this touch in None, so its
                // moves are ignored and its ACTION_UP produces no tap.
                pressType = kLong;
                onLongPress2(e);
                reset(e);
            }
        }

        /**
         * 如果此时触摸为Scroll状态，则调用onScrollEnd、onFling2和reset方法
         *
         * @param e1        触摸时滑动事件的MotionEvent对象
         * @param e2        滑动结束时的MotionEvent对象
         * @param velocityX 滑动时在水平方向上的投影速度
         * @param velocityY 滑动时在坚直方向上的投影速度
         * @return 一直为true
         */
        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            // onScrollEnd comes before onFling2, then reset; tryFinish on the same ACTION_UP then
            // finds None and does nothing.
            if (stage == MotionStage.Scroll) {
                onScrollEnd(e2, scrollX, scrollY);
                onFling2(e2, velocityX, velocityY);
                reset(e2);
            }
            return true;
        }

        /**
         * 单击确认时，如果DzGestureDetection对象的stage状态为Single，则调用DzGestureDetection对象的
         * onSingleTap方法并清除手势标志
         *
         * @param e Detection触摸事件对象
         * @return 一直为true, 表示这是消费事件，不在继续向上层传递
         */
        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            // This arrives after the double-tap timeout, once the finger is up; stage is still
            // Single then because tryFinish leaves Single alone on ACTION_UP.
            if (stage == MotionStage.Single) {
                onSingleTap(e, pressType >= kShown);
                reset(e);
            }
            return true;
        }

        /**
         * 双击事件：如果stage状态为Single，则调用onDoubleTap2方法并清除手势标志
         *
         * @param e 触摸事件
         * @return true 表示这是消费事件，不在继续向上层传递
         */
        @Override
        public boolean onDoubleTap(MotionEvent e) {
            // Fires on the second press; reset then leaves the rest of that second touch in None,
            // so it is ignored.
            if (stage == MotionStage.Single) {
                onDoubleTap2(e);
                reset(e);
            }
            return true;
        }

        @Override
        public boolean onDoubleTapEvent(MotionEvent e) {
            return true;
        }
    }

    /**
     * 处理触摸事件：
     * 1、单指时交给GestureDetector识别点击、长按、滑动等手势
     * 2、双指时识别缩放手势
     * 3、多于两指时取消当前手势
     * 抬起手指时尝试结束手势
     *
     * @param e 触摸事件
     * @return 一直为true
     */
    @SuppressLint("Recycle")
    public boolean onTouch(MotionEvent e) {
        // Copied from the first event seen while the field is null; it stays non-null, marking the
        // gesture active, until reset recycles it.
        if (cancelEvent == null) {
            // 1、如果此时cancelEvent对象为空则按照传过来MotionEvent对象来初始化cancelEvent对象,
            // 2、将复制过来的MotionEvent对象的动作设置为MotionEvent.ACTION_CANCEL，用于取消手势操作。
            cancelEvent = MotionEvent.obtainNoHistory(e);
            cancelEvent.setAction(MotionEvent.ACTION_CANCEL);
        }
        // 获取屏幕点击的个数（可能不止一个）
        final int count = e.getPointerCount();
        switch (count) {
            case 2: {
                if (stage == MotionStage.Zoom) {
                    // zoomRate is the current pointer distance over the start distance, e.g. 50 px
                    // apart at start and 100 px now gives 2.0, 25 px gives 0.5.
                    float distanceX = e.getX(0) - e.getX(1);
                    float distanceY = e.getY(0) - e.getY(1);
                    double nowDistance = Math.sqrt(distanceX * distanceX + distanceY * distanceY);
                    // Fingers closer than 4 px end the zoom with onZoomEnd and reset, then Other
                    // ignores the rest of the touch until the last finger lifts.
                    if (nowDistance < 4) {
                        cancelGesture(e);
                        stage = MotionStage.Other;
                    } else {
                        zoomRate = (float) (nowDistance / zoomStartDistance);
                        onZoom(e, zoomStartDistance, zoomRate);
                    }
                } else if (stage != MotionStage.Other) {
                    // A running scroll is ended here with onScrollEnd; a Single stage is only
                    // replaced, so it reports no tap. Pointers at (0,0) and (30,40) give a start
                    // distance of 50.
                    cancelGesture(e);
                    float distanceX = e.getX(0) - e.getX(1);
                    float distanceY = e.getY(0) - e.getY(1);
                    zoomStartDistance = (float) Math.sqrt(distanceX * distanceX + distanceY * distanceY);
                    zoomRate = 1;
                    if (zoomStartDistance < 4) {
                        // A start under 4 px starts no zoom; Other waits for the last finger to
                        // lift.
                        stage = MotionStage.Other;
                    } else {
                        stage = MotionStage.Zoom;
                        onZoomBegin(e);
                    }
                }
            }
            break;
            case 1: {
                // Only ACTION_DOWN from None starts a gesture; in Zoom or Other a leftover finger
                // is ignored until it lifts, when tryFinish ends that stage.
                switch (stage) {
                    case None:
                        // 判断手势为Single的过程
                        if (e.getActionMasked() == MotionEvent.ACTION_DOWN) {
                            // 这是第一根手指。
                            // 重置手势识别器并开始。
                            detector.onTouchEvent(cancelEvent); // 此时检测的是刚刚复制过来的MotionEvent
                            stage = MotionStage.Single;
                            pressType = kNone;
                            detector.onTouchEvent(e);
                            onDown2(e);
                            // 注册消息处理器，用于在收到相应消息时结束当前手势。
                            if (timeoutHandler == null) {
                                // Created at most once per gesture, since it is only made when
                                // null, and removed again by reset.
                                timeoutHandler = HandlerFactory.create(new GestureMessageHandler(this));
                                DzApplication.addHandler(timeoutHandler);
                            }
                        }
                        break;
                    case Scroll:
                    // A second ACTION_DOWN for a double tap lands here while stage is still
                    // Single, so the detector is not reset and can report onDoubleTap.
                    case Single:
                        detector.onTouchEvent(e);
                        break;
                    default:
                        break;
                }
            }
            break;
            default: {
                // Three or more fingers end the running stage once; Other keeps later events from
                // restarting a gesture.
                if (stage != MotionStage.Other) {
                    cancelGesture(e);
                    stage = MotionStage.Other;
                }
            }
            break;
        }
        // Every gesture is finished on the last finger's ACTION_UP or on ACTION_CANCEL. For None
        // and Single, tryFinish returns without acting on ACTION_UP.
        if (e.getActionMasked() == MotionEvent.ACTION_UP
                || e.getActionMasked() == MotionEvent.ACTION_CANCEL) {
            tryFinish(e);
        }
        return true;
    }

    protected float scrollX = 0;  // "scroll" motion -- x-distance scrolled.
    protected float scrollY = 0;  // "scroll" motion -- y-distance scrolled.
    protected float zoomStartDistance = 0; // 开始缩放的距离
    /**
     * Last ratio passed to onZoom, handed on to onZoomEnd; set back to 1 at each zoom start.
     */
    protected float zoomRate = 1; // 缩放的程度或比率
    protected Handler timeoutHandler = null;
    /*
     * 手势开始时复制的第一个触摸事件，其动作被设置为ACTION_CANCEL，用于重置和取消手势；
     * 手势结束时被回收并置为null。
     */
    protected MotionEvent cancelEvent;

    /**
     * 尝试结束当前手势。
     * 处于None或Single状态时，仅在事件为ACTION_CANCEL时结束；其他状态下直接结束，
     * 即调用取消手势方法cancelGesture，并清除标记标志信息
     */
    protected void tryFinish(MotionEvent e) {
        if (e == null) {
            return;
        }
        // Called by onTouch with the real event and by GestureMessageHandler with cancelEvent,
        // whose ACTION_CANCEL action lets even None and Single finish.
        switch (stage) {
            case None:
            case Single:
                // Leaving Single alive on ACTION_UP lets the delayed onSingleTapConfirmed, or a
                // second tap's onDoubleTap, still arrive.
                if (e.getActionMasked() != MotionEvent.ACTION_CANCEL) {
                    return;
                }
            case Zoom:
            case Scroll:
            case Other:
                break;
        }
        // For Zoom and Scroll, cancelGesture has already called reset, so this reset finds
        // cancelEvent null and onFinished does not fire twice.
        cancelGesture(e);
        reset(e);
    }

    /**
     * 跟据不同手势过程的stage状态，对MotionEvent状态进行分类管理
     */
    protected void cancelGesture(MotionEvent e) {
        // Scroll has no break: after onScrollEnd and reset it also runs the Single case, which
        // returns unless e is ACTION_CANCEL.
        switch (stage) {
            case Scroll:
                onScrollEnd(e, scrollX, scrollY);
                reset(e);
            case Single:
                if (e.getActionMasked() != MotionEvent.ACTION_CANCEL) {
                    return;
                }
                // The cancel event also reaches the GestureDetector, which then drops its pending
                // tap and long-press timers.
                detector.onTouchEvent(e); // 直接将e作为参数传入到监听中
                break;
            case Zoom:
                // Reports the last ratio computed in onTouch along with the start distance.
                onZoomEnd(e, zoomStartDistance, zoomRate);
                reset(e);
                break;
            case Other:
                break;
            case None:
                break;
        }
    }

    /**
     * 缩放视图时监听函数
     *
     * @param e         触摸时的MotionEvent对象
     * @param distance1 触摸事件开始时缩放两指之间的距离
     * @param zoomRate  缩放的比率
     */
    public void onZoom(MotionEvent e, float distance1, float zoomRate) {
        if (log.isVerboseEnabled()) {
            log.verbose("onZoom e: " + e + ", distance1: " + distance1 + ", zoomRate: " + zoomRate);
        }
    }

    /**
     * 缩放事件的开始监听函数，
     */
    public void onZoomBegin(MotionEvent e) {
        if (log.isVerboseEnabled()) {
            log.verbose("onZoomBegin: " + e);
        }
    }

    /**
     * 缩放事件结束时的对应回调函数
     *
     * @param e         触摸时的MotionEvent对象
     * @param distance1 触摸事件开始时缩放两指之间的距离
     * @param zoomRate  缩放的比率
     */
    public void onZoomEnd(MotionEvent e, float distance1, float zoomRate) {
        if (log.isVerboseEnabled()) {
            log.verbose("onZoomEnd e: " + e + ", distance1: " + distance1 + ", zoomRate: " + zoomRate);
        }
    }

    /**
     * (单指)点击事件的回调方法函数，在GestureListener中的方法完成相应判断后调用
     * @param e 触摸事件
     * @param showPressed pressType不小于kShown时为true
     */
    public void onSingleTap(MotionEvent e, boolean showPressed) {
        if (log.isVerboseEnabled()) {
            log.verbose("onSingleTap: " + e + ", showPressed: " + showPressed);
        }
    }

    /**
     * (单指)滑动事件结束执行的回调函数，在GestureListener中的方法完成相应判断后调用
     * @param e 触摸事件对象
     * @param velocityX 在水平方向上的投影速度 带方向
     * @param velocityY 在坚直方向上的投影速度 带方向
     */
    public void onFling2(MotionEvent e, float velocityX, float velocityY) {
        if (log.isVerboseEnabled()) {
            log.verbose("onFling e: " + e + ", velocityX: " + velocityX + ", velocityY: " + velocityY);
        }
    }

    /**
     * 滑动事件开始执行回调函数
     * @param e 触摸事件
     */
    public void onScrollBegin(MotionEvent e) {
        if (log.isVerboseEnabled()) {
            log.verbose("onScrollBegin: " + e);
        }
    }

    /**
     * 滑动事件结束执行的回调函数
     * @param e 触摸事件
     * @param distanceX 滑动事件在x轴的距离
     * @param distanceY 滑动事件在y轴的距离
     */
    public void onScrollEnd(MotionEvent e, float distanceX, float distanceY) {
        if (log.isVerboseEnabled()) {
            log.verbose("onScrollEnd e: " + e + ", distanceX: " + distanceX + ", distanceY: " + distanceY);
        }
    }

    /***
     * 在GestureListener的onShowPress方法中判断后执行的回调函数
     * @param e 触摸事件
     */
    public void onShowPress2(MotionEvent e) {
        if (log.isVerboseEnabled()) {
            log.verbose("onShowPress: " + e);
        }
    }

    /**
     * 手势结束并清除标志时执行的回调函数
     * @param e 触摸事件
     */
    public void onFinished(MotionEvent e) {
        // Called from reset before cancelEvent is recycled, once for each gesture that had a
        // cancelEvent.
        if (log.isVerboseEnabled()) {
            log.verbose("onFinished: " + e);
        }
    }

    /***
     * 在GestureListener的onLongPress方法中判断后执行的回调函数
     * @param e 触摸事件
     */
    public void onLongPress2(MotionEvent e) {
        if (log.isVerboseEnabled()) {
            log.verbose("onLongPress: " + e);
        }
    }
}
