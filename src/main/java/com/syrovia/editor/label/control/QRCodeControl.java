package com.syrovia.editor.label.control;

import android.graphics.Paint;

import app.barcode.qrcode.QrCodeWriter;

import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import com.syrovia.editor.Property2;
import com.syrovia.editor.PropertyRegistry.ControlDescriptor;
import com.syrovia.editor.label.manager.LabelManager;
import com.syrovia.editor.resource.StringIds;

import java.util.HashMap;
import java.util.Map;

/**
 * A QR code of its content, encoded by zxing at the chosen error correction level and drawn as
 * large as the box allows, centred. A content too long for a QR code is not drawn as modules: the
 * editor shows the invalid-value hint in its place.
 */
public class QRCodeControl extends ContentControl {

    public enum EccLevel {
        Low(ErrorCorrectionLevel.L), Common(ErrorCorrectionLevel.M), Higher(ErrorCorrectionLevel.Q), High(ErrorCorrectionLevel.H);

        public final ErrorCorrectionLevel level;

        EccLevel(ErrorCorrectionLevel level) {
            this.level = level;
        }
    }

    public static final Property2 widthProperty = new Property2(QRCodeControl.class, BaseControl.baseWidthProperty, 15.0);
    public static final Property2 heightProperty = new Property2(QRCodeControl.class, BaseControl.baseHeightProperty, 15.0);
    public static final Property2 eccLevelProperty = new Property2(QRCodeControl.class, "eccLevel", EccLevel.values(), EccLevel.Common, 4098);

    protected static final ControlDescriptor CONTROL_TYPE = new ControlDescriptor(QRCodeControl.class, new QrcodeControlFactory());

    public QRCodeControl(LabelManager manager) {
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

    public EccLevel getEccLevel() {
        return getEnumFromArray(EccLevel.values(), eccLevelProperty);
    }

    public boolean setEccLevel(EccLevel level) {
        return setValue(eccLevelProperty, level);
    }

    /**
     * The modules of the symbol (one pixel each, no quiet zone), or null when the content is
     * empty or does not fit a QR code.
     */
    public BitMatrix encode() {
        String text = getShownContent();
        if (text.isEmpty()) return null;
        Map<String, Object> hints = new HashMap<>();
        hints.put(EncodeHintType.CHARACTER_SET.name(), "UTF-8");
        return new QrCodeWriter(getEccLevel().level, hints).encode(text, 0, 0).matrix;
    }

    @Override
    protected void draw(DrawContext dc) {
        super.draw(dc);
        BitMatrix modules = encode();
        if (modules == null) {
            BarcodeControl.drawHint(this, dc, getShownContent().isEmpty() ? StringIds.DzLabelEditor_empty_qrcode_hint : StringIds.DzLabelEditor_invalid_value);
            return;
        }
        Paint paint = dc.paint;
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(false);
        int n = modules.getWidth();
        float module = Math.min(dc.width, dc.height) / n;
        float left = (dc.width - module * n) / 2;
        float top = (dc.height - module * n) / 2;
        for (int y = 0; y < n; y++) {
            for (int x = 0; x < n; x++) {
                if (modules.get(x, y)) dc.canvas.drawRect(left + x * module, top + y * module, left + (x + 1) * module, top + (y + 1) * module, paint);
            }
        }
    }
}
