package com.syrovia.editor.label.control;

import android.graphics.RectF;

import com.syrovia.editor.PropertyRegistry.ControlDescriptor;
import com.syrovia.editor.label.manager.LabelManager;

/**
 * An ellipse (a circle in a square box), outlined or filled as a rectangle is.
 */
public class EllipseControl extends RectangleControl {

    protected static final ControlDescriptor CONTROL_TYPE = new ControlDescriptor(EllipseControl.class, new EllipseControlFactory());

    public EllipseControl(LabelManager manager) {
        super(manager);
    }

    @Override
    public ControlDescriptor getDescriptor() {
        return CONTROL_TYPE;
    }

    @Override
    protected void drawShape(DrawContext dc, RectF rc) {
        dc.canvas.drawOval(rc, dc.paint);
    }
}
