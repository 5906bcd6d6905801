/*
 * Draws a text control: draw takes the shown content, preparePaint loads font, size, underline,
 * strike-through and letter spacing into the shared paint, breakLines splits the text into rows by
 * the wrap mode, and drawLines places those rows by the vertical and horizontal alignment. Font
 * height and character spacing are held in millimetres and turned into pixels through the manager,
 * so its pixelsPerMm must be set before drawing. Properties are read afresh on each call, so a
 * change shows on the next draw.
 */
package com.syrovia.editor.label.control;

import android.graphics.Paint;
import android.graphics.Typeface;

import com.syrovia.editor.Property2;
import com.syrovia.editor.PropertyRegistry.ControlDescriptor;
import com.syrovia.editor.label.manager.LabelManager;
import com.syrovia.editor.resource.StringIds;

import java.util.ArrayList;
import java.util.List;

/**
 * A text: its content drawn in the named font, wrapped at characters or words (or not at all) and
 * aligned in its box as the alignments say.
 */
public class TextControl extends ContentControl {

    public enum AutoReturnMode {Char, Word, NoWrap}

    /**
     * Bits of the fontStyle value; they combine, so 5 means bold with underline.
     */
    public static final int FONT_BOLD = 1;
    public static final int FONT_ITALIC = 2;
    public static final int FONT_UNDERLINE = 4;
    public static final int FONT_STRIKEOUT = 8;

    public static final Property2 widthProperty = new Property2(TextControl.class, BaseControl.baseWidthProperty, 30.0);
    public static final Property2 heightProperty = new Property2(TextControl.class, BaseControl.baseHeightProperty, 5.0);
    public static final Property2 fontNameProperty = new Property2(TextControl.class, "fontName", "", 4098);
    /**
     * The height of the font in millimetres.
     */
    public static final Property2 fontHeightProperty = new Property2(TextControl.class, "fontHeight;fontSize", 3.7, 4098);
    public static final Property2 fontStyleProperty = new Property2(TextControl.class, "fontStyle", 0, 4098);
    public static final Property2 autoReturnProperty = new Property2(TextControl.class, "autoReturn", AutoReturnMode.values(), AutoReturnMode.Char, 4098);
    /**
     * Line distance as a multiple of the font height.
     */
    public static final Property2 lineSpaceProperty = new Property2(TextControl.class, "lineSpace", 1.0, 4098);
    /**
     * Extra distance between characters in millimetres.
     */
    public static final Property2 charSpaceProperty = new Property2(TextControl.class, "charSpace", 0.0, 4098);

    /**
     * Ties this class to its factory, which creates it for the "Text" tag.
     */
    protected static final ControlDescriptor CONTROL_TYPE = new ControlDescriptor(TextControl.class, new TextControlFactory());

    public TextControl(LabelManager manager) {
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

    public String getFontName() {
        return getText(fontNameProperty);
    }

    public boolean setFontName(String name) {
        return setStringValue(fontNameProperty, name);
    }

    public float getFontHeight() {
        return getFloat(fontHeightProperty);
    }

    public boolean setFontHeight(float height) {
        return setFloat(fontHeightProperty, height);
    }

    public int getFontStyle() {
        return getInt(fontStyleProperty);
    }

    public boolean setFontStyle(int style) {
        return setInt(fontStyleProperty, style);
    }

    public AutoReturnMode getAutoReturn() {
        return getEnumFromArray(AutoReturnMode.values(), autoReturnProperty);
    }

    public boolean setAutoReturn(AutoReturnMode mode) {
        return setValue(autoReturnProperty, mode);
    }

    public float getLineSpace() {
        return getFloat(lineSpaceProperty);
    }

    public float getCharSpace() {
        return getFloat(charSpaceProperty);
    }

    /**
     * The typeface of the font name with the bold and italic bits: a font in the app's fonts
     * folder (the manager's), else the machine's; a font that both lack gives the default family.
     */
    protected Typeface getTypeface() {
        int style = getFontStyle();
        // Only the bold and italic bits become Android's style: style 3 gives BOLD|ITALIC, while
        // underline (4) and strike-out (8) are left to preparePaint.
        int tf = ((style & FONT_BOLD) != 0 ? Typeface.BOLD : 0) | ((style & FONT_ITALIC) != 0 ? Typeface.ITALIC : 0);
        String name = getFontName();
        // An empty name skips the manager lookup and goes straight to the default family.
        Typeface font = name.isEmpty() ? null : getManager().getFontTypeface(this, name);
        if (font != null) return Typeface.create(font, tf);
        return name.isEmpty() ? Typeface.defaultFromStyle(tf) : Typeface.create(name, tf);
    }

    protected void preparePaint(Paint paint) {
        int style = getFontStyle();
        paint.setTypeface(getTypeface());
        // The size has to be set before it is read back below, because letter spacing depends on
        // it.
        paint.setTextSize(getManager().mmToPixels(getFontHeight()));
        paint.setUnderlineText((style & FONT_UNDERLINE) != 0);
        paint.setStrikeThruText((style & FONT_STRIKEOUT) != 0);
        float size = paint.getTextSize();
        // Letter spacing is in ems, so the millimetre spacing is divided by the text size: 0.5 mm
        // at 10 px/mm with a 37 px font gives 5/37 ≈ 0.135 em; a zero size is kept out of the
        // division.
        paint.setLetterSpacing(size > 0 ? getManager().mmToPixels(getCharSpace()) / size : 0);
    }

    /**
     * Breaks the text into the lines that fit the width: at any character, or at spaces (a word
     * longer than the width is broken at characters), or only at line feeds.
     */
    public List<String> breakLines(String text, Paint paint, float width) {
        ArrayList<String> lines = new ArrayList<>();
        AutoReturnMode mode = getAutoReturn();
        // The limit -1 keeps trailing empty strings, so "a\n" gives two rows, the second blank,
        // and blank lines keep their place.
        for (String para : text.split("\n", -1)) {
            // NoWrap lines and empty paragraphs each become one row without measuring.
            if (mode == AutoReturnMode.NoWrap || para.isEmpty()) {
                lines.add(para);
                continue;
            }
            int start = 0;
            while (start < para.length()) {
                // breakText counts how many characters from start fit in the width, measured
                // forward.
                int n = paint.breakText(para, start, para.length(), true, width, null);
                // A box narrower than one character would give 0 and never advance start; forcing
                // 1 puts each character on its own row.
                if (n <= 0) n = 1;
                int end = start + n;
                if (end < para.length() && mode == AutoReturnMode.Word) {
                    // Looks back from the first character that did not fit: for "ab cd" with room
                    // for four characters, end is 4, the space is at 2, the row becomes "ab " and
                    // the next starts at "cd"; with no space after start the word is cut at
                    // characters.
                    int space = para.lastIndexOf(' ', end);
                    if (space > start) end = space + 1;
                }
                // Trailing spaces are dropped so they do not shift right or centred rows; leading
                // spaces of the next row stay.
                lines.add(para.substring(start, end).replaceAll(" +$", ""));
                start = end;
            }
        }
        return lines;
    }

    @Override
    protected void draw(DrawContext drawContext) {
        super.draw(drawContext);
        String text = getShownContent();
        // Empty text draws a hint instead of rows, except inside a table.
        if (text.isEmpty()) {
            // an empty table cell stays blank
            if (!(getParent() instanceof TableControl)) BarcodeControl.drawHint(this, drawContext, StringIds.DzLabelEditor_empty_text_hint);
            return;
        }
        Paint paint = drawContext.paint;
        // FILL so glyphs are filled whatever style an earlier draw left on the shared paint.
        paint.setStyle(Paint.Style.FILL);
        preparePaint(paint);
        drawLines(drawContext, breakLines(text, paint, drawContext.width));
    }

    protected void drawLines(DrawContext dc, List<String> lines) {
        Paint paint = dc.paint;
        Paint.FontMetrics fm = paint.getFontMetrics();
        // Baselines step by the font's full height times lineSpace: ascent -30, descent 8 and
        // lineSpace 1.5 give 57 px.
        float lineHeight = (fm.descent - fm.ascent) * getLineSpace();
        // The last row counts one font height, not a full step: three rows give 57*2+38 = 152 px.
        float total = lineHeight * (lines.size() - 1) + (fm.descent - fm.ascent);
        float y;
        switch (getVerticalAlignment()) {
            case Center:
                // A block taller than the box gets a negative y and overflows both edges equally.
                y = (dc.height - total) / 2;
                break;
            case Bottom:
                y = dc.height - total;
                break;
            default:
                y = 0;
                break;
        }
        for (String line : lines) {
            // Each row is aligned on its own measured width, so rows of a centred block start at
            // different x.
            float w = paint.measureText(line);
            float x;
            switch (getHorizontalAlignment()) {
                case Center:
                    x = (dc.width - w) / 2;
                    break;
                case Right:
                    x = dc.width - w;
                    break;
                default:
                    x = 0;
                    break;
            }
            // drawText takes a baseline, so subtracting the negative ascent puts the row's top at
            // y.
            dc.canvas.drawText(line, x, y - fm.ascent, paint);
            y += lineHeight;
        }
    }
}
