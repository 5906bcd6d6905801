/*
 * A straight line on a label, kept as a box where x and y mark the start and width and height give
 * the extent, drawn as one filled rectangle or as alternating dash segments. writeXml and readXml
 * turn that box into x1, y1, x2, y2 endpoint elements and back, and isPropertyVisible hides the
 * four box values. The property panel offers the dash gap editor only for dashed lines.
 */
package com.syrovia.editor.label.control;

import android.graphics.Color;
import android.graphics.Paint;

import com.syrovia.common.FloatValue;
import com.syrovia.data.DzTagObject;
import com.syrovia.editor.Property2;
import com.syrovia.editor.XmlPropertyWriter;
import com.syrovia.editor.PropertyRegistry.ControlDescriptor;
import com.syrovia.editor.label.manager.LabelManager;
import com.syrovia.editor.label.utils.EditorLength;
import com.syrovia.editor.resource.StringIds;
import com.syrovia.editor.ui.property.ActionContext;
import com.syrovia.editor.ui.property.PropertyPanelHost;
import com.syrovia.editor.ui.property.line.DashGapProperty;
import com.syrovia.editor.ui.property.line.LineTypeProperty;
import com.syrovia.editor.ui.property.position.HeightProperty;
import com.syrovia.editor.ui.property.position.HorizontalAlignmentProperty;
import com.syrovia.editor.a.c.position.PositionProperty;
import com.syrovia.editor.a.c.position.PrintDirectionProperty;
import com.syrovia.editor.ui.property.position.VerticalAlignmentProperty;
import com.syrovia.editor.ui.property.position.WidthProperty;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

public class LineControl extends BaseControl {
    public enum LineType {
        Solid, Dash
    }

    /**
     * A new line is 10.0 long and 0.5 high, and draw fills that whole height, so height serves as
     * the thickness.
     */
    public static final Property2 widthProperty = new Property2(LineControl.class, BaseControl.baseWidthProperty, 10.0);
    public static final Property2 heightProperty = new Property2(LineControl.class, BaseControl.baseHeightProperty, 0.5);

    public static final Property2 lineTypeProperty = new Property2(LineControl.class, "type;lineType", LineType.values(), LineType.Solid, 4130);
    /**
     * Dash gap defaults to 1; draw treats it as millimetres, since it converts it with mmToPixels.
     */
    public static final Property2 dashGapProperty = new Property2(LineControl.class, "dashGap", Double.valueOf(1), 2);

    protected static final ControlDescriptor controlDescriptor = new ControlDescriptor(
            LineControl.class,
            new LineControlFactory()
    );

    public LineControl(LabelManager labelManager) {
        super(labelManager);
    }

    public LineType getLineType() {
        return getEnumValue(LineType.values(), lineTypeProperty);
    }

    public boolean setLineType(LineType lineType) {
        return setValue(lineTypeProperty, lineType);
    }

    public float getDashGap() {
        return getFloat(dashGapProperty);
    }

    public boolean setDashGap(float dashGap) {
        return setValue(dashGapProperty, dashGap);
    }

    @Override
    public ControlDescriptor getDescriptor() {
        return controlDescriptor;
    }

    @Override
    public void writeXml(XmlSerializer serializer, String namespace, Iterable<Property2> properties) throws IOException {
        // The endpoints are written before the base properties, with x2 and y2 as start plus size;
        // for example, x 2 and width 10 give x2 12.
        XmlPropertyWriter.writeTextElement(serializer, "x1", EditorLength.format(getX()), namespace);
        XmlPropertyWriter.writeTextElement(serializer, "y1", EditorLength.format(getY()), namespace);
        XmlPropertyWriter.writeTextElement(serializer, "x2", EditorLength.format(getX() + getFloat(widthProperty)), namespace);
        XmlPropertyWriter.writeTextElement(serializer, "y2", EditorLength.format(getY() + getFloat(heightProperty)), namespace);
        super.writeXml(serializer, namespace, properties);
    }

    @Override
    protected boolean isPropertyVisible(Property2 property) {
        // These four box values are hidden, because writeXml and readXml carry the same geometry
        // as the x1 to y2 endpoints.
        if (property == BaseControl.yProperty
                || property == BaseControl.xProperty
                || property == widthProperty
                || property == heightProperty
        ) {
            return false;
        }
        return super.isPropertyVisible(property);
    }

    @Override
    protected void draw(BaseControl.DrawContext drawContext) {
        super.draw(drawContext);
        drawContext.paint.setStyle(Paint.Style.FILL);
        // Gaps below 0.01 fall back to a solid line, because a zero gap would never advance x and
        // the loop would not end.
        if (getLineType() == LineType.Dash && getDashGap() >= 0.01f) {
            LabelManager docManager = this.getManager();
            boolean fill = true;
            // Dashes step along the width only. Segments alternate between foreground and
            // background colours, black and white when printing, and each is gap pixels wide with
            // the last cut at the width. Example: width 50 and gap 20 give fore 0–20, back 20–40,
            // fore 40–50.
            float gap = docManager.mmToPixels(getDashGap());
            for (float x = 0; x < drawContext.width; x += gap) {
                if (fill) {
                    drawContext.paint.setColor(drawContext.drawResult == DrawResult.Print ? Color.BLACK : docManager.foreColor);
                } else {
                    drawContext.paint.setColor(drawContext.drawResult == DrawResult.Print ? Color.WHITE : docManager.backColor);
                }
                drawContext.canvas.drawRect(x, 0, Math.min(x + gap, drawContext.width), drawContext.height, drawContext.paint);
                fill = !fill;
            }
        } else {
            // A solid line fills the whole control area using the paint as it stands after the
            // base draw.
            drawContext.canvas.drawRect(0, 0, drawContext.width, drawContext.height, drawContext.paint);
        }
    }

    @Override
    public void readXml(Iterable<DzTagObject> properties) throws XmlPullParserException {
        super.readXml(properties);
        // Each endpoint falls back to the 0.0f passed to FloatValue.toFloat, then the box is
        // rebuilt: x1 2 and x2 12 give x 2 and width 10.
        float x1 = FloatValue.toFloat(getAttributeValue("x1"), 0.0f);
        float y1 = FloatValue.toFloat(getAttributeValue("y1"), 0.0f);
        float x2 = FloatValue.toFloat(getAttributeValue("x2"), 0.0f);
        float y2 = FloatValue.toFloat(getAttributeValue("y2"), 0.0f);
        setValue(BaseControl.xProperty, x1);
        setValue(BaseControl.yProperty, y1);
        setValue(widthProperty, x2 - x1);
        setValue(heightProperty, y2 - y1);
    }

    @Override
    protected void buildPropertyPanels(PropertyPanelHost groups) {
        // While the Move button is active only the position group is built.
        BaseControl.ClickedButtom action = getManager().clickedButton;
        if (action == ClickedButtom.Move) {
            ActionContext group = groups.createGroup(StringIds.DzLabelEditor_propHeaderHint_position);
            new PositionProperty(group);
            BaseControl.addCommonItems(groups, group);
            groups.addGroup(group);

        } else {
            ActionContext group = groups.createGroup(StringIds.DzLabelEditor_propHeaderHint_line);
            new LineTypeProperty(group);

            // The dash gap editor is added only for the Dash type, and Solid adds nothing to the
            // line group.
            switch (getLineType()) {
                case Solid:
                    break;
                case Dash:
                    new DashGapProperty(group);
                    break;
            }
            groups.addGroup(group);

            // ------------------ 尺寸
            group = groups.createGroup(StringIds.DzLabelEditor_propHeaderHint_size);
            new PrintDirectionProperty(group);
            new WidthProperty(group);
            new HeightProperty(group);
            new HorizontalAlignmentProperty(group);
            new VerticalAlignmentProperty(group);
            BaseControl.addCommonItems(groups, group);
            groups.addGroup(group);

            BaseControl.addCommonGroups(groups);
        }
    }
}
