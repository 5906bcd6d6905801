/*
 * Repeats a click while a view stays pressed. attachListeners installs click and long-press
 * listeners on the view. RepeatRunnable then checks the pressed state on each run, sends each tick
 * to the click listener and reschedules itself on the default handler with a delay from
 * nextRepeatDelay. Once the view is released, it reports the final count to the RepeatListener.
 */
package com.syrovia.view;

import android.view.View;

public class RepeatClickHelper {
    private View.OnClickListener clickListener = null;
    private RepeatListener repeatListener    = null;

    class RepeatRunnable implements Runnable {
        final View view;
        /**
         * Starts at 1, so the first tick reports 2.
         */
        long count = 1;
        public RepeatRunnable(View v) {
            view = v;
        }

        @Override
        public void run() {
            // The pressed state is checked only when the task runs, so releasing the view ends the
            // loop at the next scheduled run, not at once.
            if (view.isPressed()) {
                ++ count;
                onRepeatTick(view, count);
                HandlerFactory.getDefault().postDelayed(this, nextRepeatDelay(count));
            } else {
                notifyRepeatEnd(view, count);
            }
        }
    }

    public RepeatClickHelper(View.OnClickListener onClickListener, View view, RepeatListener repeatListener) {
        setClickListener(onClickListener);
        setRepeatListener(repeatListener);

        if (view != null) attachListeners(view);
    }

    public void onRepeatTick(View view, long count) {
        performClick(view);
    }

    public void performClick(View view) {
        if (clickListener != null)
            clickListener.onClick(view);
    }

    public void notifyRepeatEnd(View view, long count) {
        if (repeatListener != null)
            repeatListener.onEnd(view, count);
    }

    public void notifyRepeatStart(View view, long count) {
        if (repeatListener != null)
            repeatListener.onStart(view, count);
    }

    public void setClickListener(View.OnClickListener onClickListener) {
        clickListener = onClickListener;
    }

    public void setRepeatListener(RepeatListener repeatListener) {
        this.repeatListener = repeatListener;
    }

    public void attachListeners(View view) {
        if (view == null) return;
        // These replace any click and long-click listeners already set on the view.
        view.setOnClickListener(new ClickActionListener(this));
        view.setOnLongClickListener(new LongPressListener(this));
    }

    // 长按重复的间隔，随次数增加从200ms逐步缩短到50ms
    public static long nextRepeatDelay(long count) {
        if (count >= 20) {
            return 50;
        } else if (count <= 5) {
            return 200;
        } else {
            // Counts 6 to 19 drop by 10 ms per step; count 12 gives 200 - 7 * 150 / 15 = 130. The
            // product is taken before the division, and 150 / 15 is exact, so no rounding occurs.
            return 200 - (count - 5) * 150 / 15;
        }
    }

    public static class RepeatListener {
        public void onEnd(View view, long count) {
            // Both defaults throw NullPointerException, so a listener passed in must override
            // every callback it will receive.
            throw null;
        }

        public void onStart(View view, long count) { throw null; }
    }
}
