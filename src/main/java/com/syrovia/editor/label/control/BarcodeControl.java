package com.syrovia.editor.label.control;

import android.graphics.Paint;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.syrovia.editor.Property2;
import com.syrovia.editor.PropertyRegistry.ControlDescriptor;
import com.syrovia.editor.label.manager.LabelManager;
import com.syrovia.editor.resource.StringIds;
import com.syrovia.view.ResourceUtils;

import java.util.EnumMap;
import java.util.Map;

/**
 * A one-dimensional barcode of its content, encoded by zxing and stretched over the width, with
 * the content as text above, below or not at all. A content that the symbology cannot take is
 * not drawn as bars: the editor shows the invalid-value hint in its place.
 */
public class BarcodeControl extends ContentControl {

    public enum BarcodeType {
        CODE128(BarcodeFormat.CODE_128), CODE39(BarcodeFormat.CODE_39), CODE93(BarcodeFormat.CODE_93),
        CODABAR(BarcodeFormat.CODABAR), ITF(BarcodeFormat.ITF), EAN13(BarcodeFormat.EAN_13),
        EAN8(BarcodeFormat.EAN_8), UPCA(BarcodeFormat.UPC_A), UPCE(BarcodeFormat.UPC_E);

        public final BarcodeFormat format;

        BarcodeType(BarcodeFormat format) {
            this.format = format;
        }
    }

    public enum TextPosition {None, Top, Bottom}

    public static final Property2 widthProperty = new Property2(BarcodeControl.class, BaseControl.baseWidthProperty, 36.0);
    public static final Property2 heightProperty = new Property2(BarcodeControl.class, BaseControl.baseHeightProperty, 12.0);
    public static final Property2 barcodeTypeProperty = new Property2(BarcodeControl.class, "barcodeType;type", BarcodeType.values(), BarcodeType.CODE128, 4098);
    public static final Property2 textPositionProperty = new Property2(BarcodeControl.class, "textPosition", TextPosition.values(), TextPosition.Bottom, 4098);
    /**
     * The height of the text under or over the bars, in millimetres.
     */
    public static final Property2 textHeightProperty = new Property2(BarcodeControl.class, "textHeight;fontHeight", 3.0, 4098);

    protected static final ControlDescriptor CONTROL_TYPE = new ControlDescriptor(BarcodeControl.class, new BarcodeControlFactory());

    public BarcodeControl(LabelManager manager) {
        super(manager);
    }

    @Override
    public ControlDescriptor getDescriptor() {
        return CONTROL_TYPE;
    }

    /**
     * The content is text, not the name of an image beside the label.
     */
    @Override
    protected boolean loadContent() {
        return false;
    }

    public BarcodeType getBarcodeType() {
        return getEnumFromArray(BarcodeType.values(), barcodeTypeProperty);
    }

    public boolean setBarcodeType(BarcodeType type) {
        return setValue(barcodeTypeProperty, type);
    }

    public TextPosition getTextPosition() {
        return getEnumFromArray(TextPosition.values(), textPositionProperty);
    }

    public boolean setTextPosition(TextPosition position) {
        return setValue(textPositionProperty, position);
    }

    /**
     * The modules of the symbol (one pixel each, no quiet zone), or null when the content is
     * empty or the symbology refuses it.
     */
    public BitMatrix encode() {
        String text = getShownContent();
        if (text.isEmpty()) return null;
        Map<EncodeHintType, Object> hints = new EnumMap<>(EncodeHintType.class);
        hints.put(EncodeHintType.MARGIN, 0);
        try {
            return new MultiFormatWriter().encode(text, getBarcodeType().format, 0, 1, hints);
        } catch (WriterException | IllegalArgumentException e) {
            LabelManager.LOG.warn("barcode: " + e.getMessage());
            return null;
        }
    }

    /**
     * The hint drawn instead of the symbol: empty content or a content that cannot be encoded.
     */
    static void drawHint(BaseControl control, DrawContext dc, int hintId) {
        if (dc.drawResult == DrawResult.Print) return;
        Paint paint = dc.paint;
        paint.setStyle(Paint.Style.FILL);
        paint.setTextSize(Math.min(dc.height, control.getManager().mmToPixels(3.0f)));
        paint.setTextAlign(Paint.Align.CENTER);
        dc.canvas.drawText(ResourceUtils.getStringById(hintId), dc.width / 2, (dc.height - paint.ascent() - paint.descent()) / 2, paint);
        paint.setTextAlign(Paint.Align.LEFT);
    }

    @Override
    protected void draw(DrawContext dc) {
        super.draw(dc);
        BitMatrix bars = encode();
        if (bars == null) {
            drawHint(this, dc, getShownContent().isEmpty() ? StringIds.DzLabelEditor_empty_barcode_hint : StringIds.DzLabelEditor_invalid_value);
            return;
        }
        Paint paint = dc.paint;
        paint.setStyle(Paint.Style.FILL);
        TextPosition tp = getTextPosition();
        float textHeight = tp == TextPosition.None ? 0 : Math.min(dc.height / 2, getManager().mmToPixels(getFloat(textHeightProperty)));
        float top = tp == TextPosition.Top ? textHeight : 0;
        float bottom = dc.height - (tp == TextPosition.Bottom ? textHeight : 0);
        float module = dc.width / bars.getWidth();
        for (int x = 0; x < bars.getWidth(); x++) {
            if (bars.get(x, 0)) dc.canvas.drawRect(x * module, top, (x + 1) * module, bottom, paint);
        }
        if (tp != TextPosition.None) {
            // The text size is chosen so that ascent plus descent fill the text's band.
            paint.setTextSize(textHeight);
            paint.setTextSize(textHeight * textHeight / (paint.descent() - paint.ascent()));
            paint.setTextAlign(Paint.Align.CENTER);
            float baseline = tp == TextPosition.Top ? -paint.ascent() : dc.height - paint.descent();
            dc.canvas.drawText(getShownContent(), dc.width / 2, baseline, paint);
            paint.setTextAlign(Paint.Align.LEFT);
        }
    }
}
