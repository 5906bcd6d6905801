/*
 * Turns the inherited two-segment control into a +/- stepper that holds an int value inside
 * [minValue, maxValue]. init replaces any segments with a previous and a next segment and wires
 * each through RepeatClickHelper, so a click or a hold calls decrement or increment. It then reads
 * the range and the starting value from styled attributes. After every change to the value or the
 * range, updateButtons enables previous only while value is above minValue and next only while
 * value is below maxValue. decrement and increment test those enabled flags, so updateButtons must
 * run after any state change.
 */
package com.syrovia.view.ios;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.AttributeSet;

import com.syrovia.view.DrawableIds;
import com.syrovia.view.RepeatClickHelper;
import com.syrovia.view.StyleableAttrs;
import com.syrovia.view.ViewHelper;

/**
 * IOSSegmentView类似的以步进方式进行+/-操作
 *
 */
public class IOSStepperView extends IOSSegmentView implements IOSStyleView {

    /**
     * One above Integer.MIN_VALUE, so the default range is symmetric and its midpoint (summed in
     * long) is exactly 0: (-2147483647 + 2147483647) / 2 = 0.
     */
    protected int minValue = -2147483647;
    protected int maxValue = Integer.MAX_VALUE;
    protected int value = 0;

    public IOSStepperView(Context context) {
        this(context, null);
    }

    public IOSStepperView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public IOSStepperView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs, defStyle);
    }

    private void init(Context context, AttributeSet attrs, int defStyle) {
        // Drops any segments added by the superclass constructor, so index 0 is the previous
        // segment and index 1 the next; the getters and setters below index them directly.
        clearSegments();

        IOSTextView prev = addSegment("");
        ViewHelper.setCompoundDrawables(prev, DrawableIds.icon_prev);
        // One repeat listener is shared by both segments; it forwards the start and end of a hold
        // to opeProgressListener.
        RepeatClickHelper.RepeatListener listener = new StepperPressListener(this);
        new RepeatClickHelper(new PrevClickListener(this), prev, listener);

        IOSTextView next = addSegment("");
        ViewHelper.setCompoundDrawables(next, DrawableIds.icon_next);
        new RepeatClickHelper(new NextClickListener(this), next, listener);

        TypedArray a = context.obtainStyledAttributes(attrs, StyleableAttrs.IOSStepperView);
        minValue = a.getInt(StyleableAttrs.IOSStepperView_stepperMinValue, minValue);
        maxValue = a.getInt(StyleableAttrs.IOSStepperView_stepperMaxValue, maxValue);
        // The default start is the midpoint of the range, summed as a long so minValue + maxValue
        // cannot overflow int; for example, range 0..10 gives 5.
        value = a.getInt(StyleableAttrs.IOSStepperView_stepperValue, (int) (((long) minValue + maxValue) / 2));
        a.recycle();

        updateButtons();
    }

    /**
     * Overridden with no body, so the inherited selection hook does nothing for the stepper's two
     * segments.
     */
    @Override
    protected void updateSelection(int index, boolean selected) {
    }

    public int getValue() {
        return this.value;
    }

    /**
     * Widens the range instead of clamping: a value below minValue becomes the new minValue, and a
     * value above maxValue becomes the new maxValue. For example, range 0..10 with setValue(15)
     * gives range 0..15 and disables next. No change listener is called.
     */
    public void setValue(int v) {
        if (this.minValue > v)
            this.minValue = v;
        if (this.maxValue < v)
            this.maxValue = v;

        if (this.value != v) {
            this.value = v;
            updateButtons();
        } else {
            updateButtons();
        }
    }

    public int getMaxValue() {
        return this.maxValue;
    }

    /**
     * Lowering the max drags minValue and value down with it. For example, min 5, value 8 and
     * setMaxValue(3) give min 3, value 3 and max 3, which disables both buttons.
     */
    public void setMaxValue(int v) {
        this.maxValue = v;

        if (this.minValue > v)
            this.minValue = v;

        if (this.value > v) {
            this.value = v;
            updateButtons();
        } else {
            updateButtons();
        }
    }

    public int getMinValue() {
        return this.minValue;
    }

    /**
     * Raising the min pushes maxValue and value up with it. For example, max 4, value 2 and
     * setMinValue(6) give min 6, value 6 and max 6.
     */
    public void setMinValue(int v) {
        this.minValue = v;

        if (this.maxValue < v)
            this.maxValue = v;

        if (this.value < v) {
            this.value = v;
            updateButtons();
        } else {
            updateButtons();
        }
    }


    public boolean isPrevEnabled() {
        return getSegment(0).isEnabled();
    }

    public boolean isNextEnabled() {
        return getSegment(1).isEnabled();
    }

    public void setPrevEnabled(boolean enabled) {
        getSegment(0).setEnabled(enabled);
    }

    public void setNextEnabled(boolean enabled) {
        getSegment(1).setEnabled(enabled);
    }

    /**
     * decrement and increment rely on these two flags to stop at the bounds, so the flags must be
     * recomputed whenever value, minValue or maxValue moves.
     */
    public void updateButtons() {
        setPrevEnabled(value > minValue);
        setNextEnabled(value < maxValue);
    }

    /**
     * The step is gated by the previous segment's enabled state rather than by comparing with
     * minValue, so a segment disabled through setPrevEnabled also blocks it. The listener gets
     * value + 1 as the old value; for example, stepping from 5 reports (5, 4).
     */
    protected void decrement(OnChangeType type) {
        if (isPrevEnabled()) {
            --value;
            updateButtons();
            if (onChangedListener != null)
                onChangedListener.onChanged(this, value + 1, value, type);
        }
    }

    /**
     * The step is gated by the next segment's enabled state. The old value is reported as value -
     * 1; for example, stepping from 4 reports (4, 5).
     */
    protected void increment(OnChangeType type) {
        if (isNextEnabled()) {
            ++value;
            updateButtons();
            if (onChangedListener != null)
                onChangedListener.onChanged(this, value - 1, value, type);
        }
    }

}
