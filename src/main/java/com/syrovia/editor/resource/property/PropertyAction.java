/*
 * Backs a property row holding one length. The stepper constructors build a StepperRow, and each
 * stepper change becomes addValue with the step count times step, followed by refresh. A refresh
 * reads getValue again and resets the stepper so its count starts from zero. The footer
 * constructor builds a MoveRow that shows the main control's position and turns arrow moves into
 * moveBy deltas. Subclasses override the hook methods, and each hook falls through a chain of
 * names to a method that does nothing.
 */
package com.syrovia.editor.resource.property;

import android.view.View;

import com.syrovia.editor.label.control.BaseControl;
import com.syrovia.editor.label.utils.EditorLength;
import com.syrovia.editor.ui.property.ActionContext;
import com.syrovia.editor.ui.property.ControlAction;
import com.syrovia.view.ios.IOSStyleView;
import com.syrovia.view.menu.MoveValueItem;
import com.syrovia.view.menu.StepperItem;

/**
 * A row holding a length: the stepper adds the step to the controls' value, a click on the row
 * opens the input dialog. The position row (the constructor with a footer text) moves the
 * selection by the step with its arrows instead.
 */
public class PropertyAction extends ControlAction {
    /**
     * One stepper tick, or one move unit, equals this many length units.
     */
    public final float step;
    public final float minValue;
    public final float maxValue;
    /**
     * Set only by the footer constructor. Otherwise it stays null, and the panel then adds no
     * footer row.
     */
    protected Object footerHint;
    protected Float[] presetValues;

    /**
     * Step 1 and the widest float range, so in effect the stepper has no bound.
     */
    public PropertyAction(ActionContext context, int nameRes) {
        this(context, nameRes, 1f, -Float.MAX_VALUE, Float.MAX_VALUE);
    }

    public PropertyAction(ActionContext context, int nameRes, float step, float minValue) {
        this(context, nameRes, step, minValue, Float.MAX_VALUE);
    }

    public PropertyAction(ActionContext context, String name, float step, float minValue) {
        this(context, (Object) name, step, minValue, Float.MAX_VALUE);
    }

    public PropertyAction(ActionContext context, int nameRes, float step, float minValue, float maxValue) {
        this(context, (Object) nameRes, step, minValue, maxValue);
    }

    /**
     * Builds the position row, which has no bounds. It calls show once so the row starts at the
     * main control's current position.
     */
    public PropertyAction(ActionContext context, int nameRes, float step, String footerHint) {
        super(context);
        this.step = step;
        this.minValue = -Float.MAX_VALUE;
        this.maxValue = Float.MAX_VALUE;
        this.footerHint = footerHint;
        menuItem = new MoveRow(this, nameRes);
        ((MoveRow) menuItem).show();
    }

    /**
     * Every stepper constructor ends here.
     */
    protected PropertyAction(ActionContext context, Object name, float step, float minValue, float maxValue) {
        super(context);
        this.step = step;
        this.minValue = minValue;
        this.maxValue = maxValue;
        menuItem = new StepperRow(this, name);
    }

    /**
     * The value of the main control shown in the row.
     */
    public float getValue() {
        return 0;
    }

    /**
     * Shows the value in the row.
     */
    public void setValue(float value) {
        // A MoveRow ignores the value passed in and reads the main control's position again.
        if (menuItem instanceof StepperRow) {
            ((StepperRow) menuItem).show(value);
        } else if (menuItem instanceof MoveRow) {
            ((MoveRow) menuItem).show();
        }
    }

    @Override
    public void refresh(int code) {
        // The parent refresh runs before the value is read and shown again.
        super.refresh(code);
        setValue(getValue());
    }

    /**
     * Adds a delta to each selected control's value; subclasses override one of the four names.
     */
    public void addValue(float delta) {
        // The default chain is addValue, adjustValue, adjustHeight, applyValue, which does
        // nothing. Overriding any one link takes effect for calls entering above it.
        adjustValue(delta);
    }

    public void adjustValue(float delta) {
        adjustHeight(delta);
    }

    public void adjustHeight(float delta) {
        applyValue(delta);
    }

    public void applyValue(float delta) {
    }

    /**
     * Opens the input dialog, prefilled with the shown value; subclasses override one of the names.
     */
    public void showInputDialog(View view, String value) {
        // The same chain runs from showInputDialog through editValue to onInputClick, which does
        // nothing by default.
        editValue(view, value);
    }

    public void editValue(View view, String value) {
        onInputClick(view, value);
    }

    public void onInputClick(View view, String value) {
    }

    public Float[] getPresetValues() {
        // The preset and plain names share one array field.
        return getValues();
    }

    public void setPresetValues(Float[] values) {
        setValues(values);
    }

    public Float[] getValues() {
        return presetValues;
    }

    public void setValues(Float[] values) {
        presetValues = values;
    }

    public Object formatLength(EditorLength length) {
        return length.toString();
    }

    @Override
    protected Object getFooterHint() {
        return footerHint;
    }

    public void moveBy(Float[] delta) {
    }

    public float savePosition() {
        return 0;
    }

    public Float[] getSavedPosition() {
        return null;
    }

    static final class StepperRow extends StepperItem {
        final PropertyAction action;
        float shown;

        StepperRow(PropertyAction action, Object name) {
            super(name, 0, Integer.MIN_VALUE, Integer.MAX_VALUE);
            this.action = action;
        }

        /**
         * Keeps the real value in shown and resets the stepper count to 0. The limits become step
         * counts away from that value. For example, minValue 1, step 1 and value 5 give a minimum
         * of -4.
         */
        void show(float value) {
            shown = value;
            minValue = bound(action.minValue - value);
            maxValue = bound(action.maxValue - value);
            this.value = 0;
            refreshView();
        }

        /**
         * Limits are capped at half the int range. A nudge of 1e-4 toward the sign is added before
         * truncation, so a ratio of 2.99999 counts as 3 steps rather than 2, and -4 stays -4.
         */
        int bound(float range) {
            float steps = range / action.step;
            return steps >= Integer.MAX_VALUE / 2f ? Integer.MAX_VALUE / 2
                    : steps <= Integer.MIN_VALUE / 2f ? Integer.MIN_VALUE / 2 : (int) (steps + (steps < 0 ? -1e-4f : 1e-4f));
        }

        @Override
        protected void onValueChanged(View v, int oldValue, int newValue, IOSStyleView.OnChangeType type) {
            // With step 0.5, a change from count 0 to 2 adds 1.0. The refresh then resets the
            // count to 0, so the next change is again relative.
            action.addValue((newValue - oldValue) * action.step);
            action.refresh(0);
        }

        @Override
        protected Object getShownValue() {
            return action.formatLength(new EditorLength(shown));
        }

        @Override
        public void onClick(View view) {
            // Prefills the dialog with the shown value formatted by EditorLength, so 12.50 becomes
            // "12.5".
            action.showInputDialog(view, new EditorLength(shown).toString());
        }
    }

    static final class MoveRow extends MoveValueItem {
        final PropertyAction action;

        MoveRow(PropertyAction action, Object name) {
            super(name, 0, 0, Integer.MAX_VALUE, Integer.MAX_VALUE);
            this.action = action;
        }

        void show() {
            BaseControl control = action.getMainControl();
            // Positions are scaled to thousandths and rounded, so an x of 12.3456 becomes 12346.
            if (control != null) setPosition(Math.round(control.getX() * 1000), Math.round(control.getY() * 1000));
        }

        @Override
        protected void onMove(View view, int oldx, int oldy, int newx, int newy, IOSStyleView.OnChangeType changeType) {
            // Both axes are passed in one call as the step-count change times step, and the row
            // then shows the control's new position.
            action.moveBy(new Float[]{(newx - oldx) * action.step, (newy - oldy) * action.step});
            show();
        }

        @Override
        public void onClick(View view) {
            // Unlike the stepper row, no value text is passed to the click hook.
            action.onInputClick(view, null);
        }
    }
}
