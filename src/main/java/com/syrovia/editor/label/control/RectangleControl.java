/*
 * Draws a rectangle over the control's whole box, taking five properties: width, height, line
 * width, filled and corner width. draw sets the paint to fill, or to stroke with the line width
 * converted from millimetres, and insets the box for the stroke. It then hands the shape to
 * drawShape, which subclasses replace: EllipseControl draws an oval there with the same paint
 * set-up.
 */
package com.syrovia.editor.label.control;

import android.graphics.Paint;
import android.graphics.RectF;

import com.syrovia.editor.Property2;
import com.syrovia.editor.PropertyRegistry.ControlDescriptor;
import com.syrovia.editor.label.manager.LabelManager;

/**
 * A rectangle, with rounded corners when the corner width is set: its outline drawn with the line
 * width inside the box, or the whole box filled.
 */
public class RectangleControl extends BaseControl {

    /**
     * These redefine the base size defaults for this class, giving 20 by 10.
     */
    public static final Property2 widthProperty = new Property2(RectangleControl.class, BaseControl.baseWidthProperty, 20.0);
    public static final Property2 heightProperty = new Property2(RectangleControl.class, BaseControl.baseHeightProperty, 10.0);
    /**
     * In millimetres; draw converts it with mmToPixels. It is not used when the shape is filled.
     */
    public static final Property2 lineWidthProperty = new Property2(RectangleControl.class, "lineWidth", 0.4, 4098);
    /**
     * The name string holds two names separated by a semicolon.
     */
    public static final Property2 filledProperty = new Property2(RectangleControl.class, "filled;fill", false, 4098);
    public static final Property2 cornerWidthProperty = new Property2(RectangleControl.class, "cornerWidth", 0.0, 4098);

    protected static final ControlDescriptor CONTROL_TYPE = new ControlDescriptor(RectangleControl.class, new RectangleControlFactory());

    public RectangleControl(LabelManager manager) {
        super(manager);
    }

    @Override
    public ControlDescriptor getDescriptor() {
        return CONTROL_TYPE;
    }

    public float getLineWidth() {
        return getFloat(lineWidthProperty);
    }

    public boolean setLineWidth(float width) {
        return setFloat(lineWidthProperty, width);
    }

    public boolean isFilled() {
        return getBoolean(filledProperty);
    }

    public boolean setFilled(boolean filled) {
        return setBoolean(filledProperty, filled);
    }

    public float getCornerWidth() {
        return getFloat(cornerWidthProperty);
    }

    public boolean setCornerWidth(float width) {
        return setFloat(cornerWidthProperty, width);
    }

    @Override
    protected void draw(DrawContext dc) {
        super.draw(dc);
        Paint paint = dc.paint;
        // The box is in the DrawContext's pixels, with its origin at the control's top-left
        // corner.
        RectF rc = new RectF(0, 0, dc.width, dc.height);
        if (isFilled()) {
            paint.setStyle(Paint.Style.FILL);
        } else {
            float lw = getManager().mmToPixels(getLineWidth());
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(lw);
            // A stroke is centred on its path, so the box is shrunk by half the stroke on each
            // side. For example, a 4 px line is inset 2 px, which puts its outer edge exactly on
            // the box.
            rc.inset(lw / 2, lw / 2);
        }
        drawShape(dc, rc);
    }

    /**
     * The hook that subclasses override; the paint's style and width are already set when it is
     * called.
     */
    protected void drawShape(DrawContext dc, RectF rc) {
        float r = getManager().mmToPixels(getCornerWidth());
        // A corner width of 0 or less gives square corners.
        if (r > 0) {
            dc.canvas.drawRoundRect(rc, r, r, dc.paint);
        } else {
            dc.canvas.drawRect(rc, dc.paint);
        }
    }
}
