/*
 * Lays out a grid whose row heights and column widths are two lists of millimetre values stored as
 * properties. The children are the cells, stored row-major, so a cell's index is row * columns +
 * column. getCell and hitTest create missing cells, along with every cell before them, as new
 * TextControls. drawContent scales the millimetre grid to the pixel box, draws each cell
 * translated and clipped to its own rectangle, and then draws the grid lines over the cells.
 * drawSelection frames each selected cell, and the table too when it is selected.
 */
package com.syrovia.editor.label.control;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;

import com.syrovia.editor.Property2;
import com.syrovia.editor.PropertyRegistry.ControlDescriptor;
import com.syrovia.editor.label.manager.LabelManager;
import com.syrovia.editor.label.parser.FloatList;
import com.syrovia.editor.label.utils.EditorLength;

/**
 * A table: rows and columns of the given heights and widths in millimetres, drawn with grid lines
 * of the line width. Its cells are text controls, its children in row order; the table lays them
 * out and draws them in their cells.
 */
public class TableControl extends ControlContainer {

    /**
     * The range that setRowHeight accepts, in millimetres. Column widths only have to be greater
     * than zero.
     */
    public static final float MIN_ROW_HEIGHT = 1.0f;
    public static final float MAX_ROW_HEIGHT = 1000.0f;

    /**
     * The defaults are two 5 mm rows and two 15 mm columns, which add up to the default 10 mm
     * height and 30 mm width below.
     */
    public static final Property2 rowHeightsProperty = new Property2(TableControl.class, "rowHeights;rowHeight", FloatList.parse("5,5"), 4098, FloatList.converter);
    public static final Property2 columnWidthsProperty = new Property2(TableControl.class, "columnWidths;colWidths", FloatList.parse("15,15"), 4098, FloatList.converter);
    public static final Property2 lineWidthProperty = new Property2(TableControl.class, "lineWidth", 0.3, 4098);
    public static final Property2 widthProperty = new Property2(TableControl.class, BaseControl.baseWidthProperty, 30.0);
    public static final Property2 heightProperty = new Property2(TableControl.class, BaseControl.baseHeightProperty, 10.0);

    protected static final ControlDescriptor CONTROL_TYPE = new ControlDescriptor(TableControl.class, new TableControlFactory());

    public TableControl(LabelManager manager) {
        super(manager, "Cells");
    }

    @Override
    public ControlDescriptor getDescriptor() {
        return CONTROL_TYPE;
    }

    /**
     * A value that does not parse gives an empty list, so the counts are 0 and the lookups below
     * return 0.
     */
    protected FloatList getList(Property2 p) {
        FloatList list = FloatList.parse(getValueOf(p));
        return list == null ? new FloatList() : list;
    }

    public int getRowCount() {
        return getList(rowHeightsProperty).size();
    }

    public int getColumnCount() {
        return getList(columnWidthsProperty).size();
    }

    public float getRowHeight(int row) {
        FloatList list = getList(rowHeightsProperty);
        // A row outside the list has height 0.
        return row >= 0 && row < list.size() ? list.get(row).value : 0;
    }

    public float getColumnWidth(int col) {
        FloatList list = getList(columnWidthsProperty);
        return col >= 0 && col < list.size() ? list.get(col).value : 0;
    }

    /**
     * Sets the height of a row (1..1000 mm) and the table's height to the sum of the rows; false
     * for another row or height.
     */
    public boolean setRowHeight(int row, float height) {
        // The cloned list is the one edited and stored. The range check is made on it before
        // anything changes.
        FloatList list = (FloatList) getList(rowHeightsProperty).clone();
        if (row < 0 || row >= list.size() || height < MIN_ROW_HEIGHT || height > MAX_ROW_HEIGHT) return false;
        list.set(row, new EditorLength(height));
        boolean changed = setValue(rowHeightsProperty, list);
        // The table's height is set to the sum of the rows even when setValue reports no change,
        // while the return value reflects only the row list. For example, rows 5 and 8 give a
        // height of 13.
        setHeight(sum(list));
        return changed;
    }

    public boolean setColumnWidth(int col, float width) {
        FloatList list = (FloatList) getList(columnWidthsProperty).clone();
        // Any positive width is accepted, with no upper limit; the table's width becomes the sum
        // of the columns.
        if (col < 0 || col >= list.size() || width <= 0) return false;
        list.set(col, new EditorLength(width));
        boolean changed = setValue(columnWidthsProperty, list);
        setWidth(sum(list));
        return changed;
    }

    private static float sum(FloatList list) {
        float s = 0;
        for (EditorLength l : list) s += l.value;
        return s;
    }

    /**
     * The text control of a cell, made (with the cells before it) when it is not there yet; null
     * outside the table.
     */
    public TextControl getCell(int row, int col) {
        int cols = getColumnCount();
        if (row < 0 || row >= getRowCount() || col < 0 || col >= cols) return null;
        // Row-major index: with 3 columns, row 1, column 2 is child 5. Missing children are
        // appended up to that index, so on an empty table this call adds six TextControls, each
        // through addChild.
        int index = row * cols + col;
        while (children.size() <= index) addChild(new TextControl(getManager()));
        BaseControl c = children.get(index);
        // A child at that index that is not a TextControl gives null.
        return c instanceof TextControl ? (TextControl) c : null;
    }

    public String getCellText(int row, int col) {
        // Unlike getCell, this never creates cells. A missing child, or one that is not a
        // ContentControl, gives "".
        int index = row * getColumnCount() + col;
        BaseControl c = row >= 0 && col >= 0 && col < getColumnCount() && index < children.size() ? children.get(index) : null;
        return c instanceof ContentControl ? ((ContentControl) c).getContent() : "";
    }

    public boolean setCellText(int row, int col, String text) {
        TextControl cell = getCell(row, col);
        return cell != null && cell.setContent(text);
    }

    /**
     * The box of the cell in millimetres on the label, from the table's position.
     */
    public RectF getCellBounds(int row, int col) {
        // Adds up the widths of the earlier columns and the heights of the earlier rows. For
        // example, with columns 15 and 15, column 1 starts at getX() + 15.
        float x = getX(), y = getY();
        for (int i = 0; i < col; i++) x += getColumnWidth(i);
        for (int i = 0; i < row; i++) y += getRowHeight(i);
        return new RectF(x, y, x + getColumnWidth(col), y + getRowHeight(row));
    }

    @Override
    protected void drawContent(DrawContext dc) {
        FloatList rows = getList(rowHeightsProperty), cols = getList(columnWidthsProperty);
        if (rows.isEmpty() || cols.isEmpty()) return;
        // Pixels per millimetre along each axis, so the grid stretches to the box. For example, a
        // 300 px width with columns 15 and 15 gives sx = 10.
        float sx = dc.width / sum(cols), sy = dc.height / sum(rows);
        Paint paint = dc.paint;
        // The paint's colour is read here and set back before the grid lines are drawn.
        int color = paint.getColor();
        // cells first, then the grid over them
        for (int i = 0; i < children.size() && i < rows.size() * cols.size(); i++) {
            // Children beyond rows × columns are not drawn. i / columns gives the row and i %
            // columns gives the column.
            int r = i / cols.size(), c = i % cols.size();
            RectF cell = getCellBounds(r, c);
            // getCellBounds returns label coordinates, so the table's position is taken off before
            // the values are scaled.
            cell.offset(-getX(), -getY());
            // The save count lets restoreToCount remove this cell's translate and clip before the
            // next cell is drawn.
            int count = dc.canvas.save();
            dc.canvas.translate(cell.left * sx, cell.top * sy);
            dc.canvas.clipRect(0, 0, cell.width() * sx, cell.height() * sy);
            // Each cell gets a new Paint, so paint changes made by one cell do not carry over to
            // the next cell or to the grid.
            children.get(i).draw(new DrawContext(dc.canvas, new Paint(Paint.ANTI_ALIAS_FLAG | Paint.LINEAR_TEXT_FLAG | Paint.SUBPIXEL_TEXT_FLAG), cell.width() * sx, cell.height() * sy, dc.drawResult));
            dc.canvas.restoreToCount(count);
        }
        paint.setColor(color);
        paint.setStyle(Paint.Style.FILL);
        float lw = getManager().mmToPixels(getFloat(lineWidthProperty));
        // Each line is a filled band lw thick, centred on its boundary and clamped inside the box,
        // so the outer lines lie fully inside. Three rows give four horizontal lines: the first at
        // 0 and the last at height − lw.
        float y = 0;
        for (int r = 0; r <= rows.size(); r++) {
            float top = Math.min(Math.max(0, y - lw / 2), dc.height - lw);
            dc.canvas.drawRect(0, top, dc.width, top + lw, paint);
            if (r < rows.size()) y += rows.get(r).value * sy;
        }
        // The same scheme runs across the columns.
        float x = 0;
        for (int c = 0; c <= cols.size(); c++) {
            float left = Math.min(Math.max(0, x - lw / 2), dc.width - lw);
            dc.canvas.drawRect(left, 0, left + lw, dc.height, paint);
            if (c < cols.size()) x += cols.get(c).value * sx;
        }
    }

    /**
     * A point in a cell hits the cell's text control, made when it is not there yet.
     */
    @Override
    public HitTestResult hitTest(PointF pt) {
        // A point outside the table gives null, so it is not a hit on the table at all. A point
        // inside that is in no cell falls through to the table itself.
        if (!getBounds().contains(pt.x, pt.y)) return null;
        for (int r = 0; r < getRowCount(); r++) {
            for (int c = 0; c < getColumnCount(); c++) {
                if (getCellBounds(r, c).contains(pt.x, pt.y)) {
                    // A hit on a cell creates it, and the cells before it, if they are not there
                    // yet.
                    TextControl cell = getCell(r, c);
                    if (cell != null) return new HitTestResult(HitTestPosition.Inside, cell, false);
                }
            }
        }
        return new HitTestResult(HitTestPosition.Inside, this, false);
    }

    @Override
    public void drawSelection(Canvas canvas) {
        // Selected cells are framed at their cell rectangles converted to pixels. The cols > 0
        // test keeps the division and modulo from running with zero columns.
        int cols = getColumnCount();
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(SELECTED_BORDER_COLOR);
        paint.setStrokeWidth(getManager().dipToPixels(1.0f));
        for (int i = 0; cols > 0 && i < children.size(); i++) {
            if (children.get(i).isSelected()) canvas.drawRect(getManager().toPixelRect(getCellBounds(i / cols, i % cols)), paint);
        }
        // The table's own frame is drawn only when the table itself is selected.
        if (isSelected()) canvas.drawRect(getManager().toPixelRect(getBounds()), paint);
    }
}
