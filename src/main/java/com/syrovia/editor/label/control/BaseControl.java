package com.syrovia.editor.label.control;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.net.Uri;
import android.util.Xml;
import android.webkit.MimeTypeMap;

import com.syrovia.common.DzBitmap.Direction;
import com.syrovia.common.FileUtils;
import com.syrovia.common.StringUtils;
import com.syrovia.data.DzTagObject;
import com.syrovia.editor.DzProvider;
import com.syrovia.editor.Property2;
import com.syrovia.editor.PropertyProvider;
import com.syrovia.editor.PropertyRegistry;
import com.syrovia.editor.PropertyRegistry.ControlDescriptor;
import com.syrovia.editor.XmlPropertyWriter;
import com.syrovia.editor.label.manager.LabelDocument;
import com.syrovia.editor.label.manager.LabelManager;
import com.syrovia.editor.label.manager.SelectionManager;
import com.syrovia.editor.a.c.position.FlagToggleProperty;
import com.syrovia.editor.a.c.position.LockMovementProperty;
import com.syrovia.editor.a.c.position.PositionProperty;
import com.syrovia.editor.a.c.position.PrintDirectionProperty;
import com.syrovia.editor.resource.StringIds;
import com.syrovia.editor.table.action.RowHeightProperty;
import com.syrovia.editor.table.action.TableSelectAction;
import com.syrovia.editor.ui.property.ActionContext;
import com.syrovia.editor.ui.property.PropertyPanelHost;
import com.syrovia.editor.resource.media.PageInfo;
import com.syrovia.editor.resource.media.SourceRecord;
import com.syrovia.view.AppContextHolder;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Map;

import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

/**
 * The base of every control of a label: position and size in millimetres, print direction,
 * alignment, lock and settable state, drawing, hit testing, and the XML form (properties as child
 * elements, written by XmlPropertyWriter).
 */
public class BaseControl extends PropertyProvider implements XmlPropertyWriter.XmlSerializable {

    public enum DrawResult {Print, Preview, Editor}

    public enum HorizontalAlignment {Left, Center, Right}

    public enum VerticalAlignment {Top, Center, Bottom}

    public enum HitTestPosition {None, Inside}

    public enum ClickedButtom {None, Move}

    public static final Property2 xProperty = new Property2(BaseControl.class, "x", 0.0, 4098);
    public static final Property2 yProperty = new Property2(BaseControl.class, "y", 0.0, 4098);
    public static final Property2 baseWidthProperty = new Property2(BaseControl.class, "width", 10.0, 4098);
    public static final Property2 baseHeightProperty = new Property2(BaseControl.class, "height", 10.0, 4098);
    public static final Property2 baseHorizontalAlignmentProperty = new Property2(BaseControl.class, "horizontalAlignment",
            HorizontalAlignment.values(), HorizontalAlignment.Left, 4098);
    public static final Property2 baseVerticalAlignmentProperty = new Property2(BaseControl.class, "verticalAlignment",
            VerticalAlignment.values(), VerticalAlignment.Top, 4098);
    public static final Property2 orientationProperty = new Property2(BaseControl.class, "orientation;printDirection",
            Direction.values(), Direction.Normal, 4098);
    /**
     * Flag bits of files before version 1.3 (bit 0: settable); upgradeVersion moves them.
     */
    public static final Property2 flagsProperty = new Property2(BaseControl.class, "flags", 0, 4098);
    public static final Property2 settableProperty = new Property2(BaseControl.class, "settable", false, 4098);
    public static final Property2 lockMovementProperty = new Property2(BaseControl.class, "lockMovement", false, 4098);
    public static final Property2 flagEnabledProperty = new Property2(BaseControl.class, "flagEnabled", true, 4098);
    /**
     * The run-time state (selected); never saved.
     */
    public static final Property2 stateProperty = new Property2(BaseControl.class, "state", 0, 1);
    public static final Property2 contentProperty = new Property2(BaseControl.class, "content", "", 2);

    public static final Property2 POS_X = xProperty;
    public static final Property2 POS_Y = yProperty;
    public static final Property2 WIDTH = baseWidthProperty;
    public static final Property2 HEIGHT = baseHeightProperty;
    public static final Property2 ORIENTATION = orientationProperty;
    public static final Property2 FLAGS = flagsProperty;
    public static final Property2 CONTENT = contentProperty;

    public static final int BORDER_COLOR = 0xFFB0B0B0;
    public static final int SELECTED_BORDER_COLOR = 0xFF1E88E5;

    /**
     * Set by the view before drawSelection: shows the resize handles of the selection.
     */
    public static boolean hasModifier = true;

    public static class HitTestResult {
        public final HitTestPosition part;
        public final BaseControl control;
        public final boolean reversed;

        public HitTestResult(HitTestPosition position, BaseControl control, boolean reversed) {
            this.part = position;
            this.control = control;
            this.reversed = reversed;
        }
    }

    /**
     * What a control draws on: canvas and paint, its box in pixels, and the purpose of the drawing.
     */
    public static class DrawContext {
        public final Canvas canvas;
        public final Paint paint;
        public final float width;
        public final float height;
        public final DrawResult drawResult;

        public DrawContext(Canvas canvas, Paint paint, float width, float height, DrawResult drawResult) {
            this.canvas = canvas;
            this.paint = paint;
            this.width = width;
            this.height = height;
            this.drawResult = drawResult;
        }
    }

    protected final LabelManager manager;
    protected ControlContainer parent;
    protected boolean fromXml;
    protected boolean attached;
    protected final HashSet<String> modifiedKeys = new HashSet<>();

    public BaseControl(LabelManager manager) {
        this.manager = manager;
    }

    public LabelManager getManager() {
        return manager;
    }

    public LabelDocument getDocument() {
        return manager.getDocument();
    }

    public SelectionManager getSelectionManager() {
        return manager.getSelectionManager();
    }

    public SelectionManager.SelectionMode getSelectionMode() {
        return getSelectionManager().getSelectionMode();
    }

    public ControlContainer getParent() {
        return parent;
    }

    public BaseControl getRootControl() {
        return parent == null ? this : parent.getRootControl();
    }

    public ControlDescriptor getDescriptor() {
        return PropertyRegistry.getDescriptor(getClass());
    }

    // ---------------------------------------------------------------- geometry (mm)

    public float getX() {
        return getFloat(xProperty);
    }

    public boolean setX(float x) {
        return setFloat(xProperty, x);
    }

    public float getY() {
        return getFloat(yProperty);
    }

    public boolean setY(float y) {
        return setFloat(yProperty, y);
    }

    public float getWidth() {
        return getFloat(baseWidthProperty);
    }

    public boolean setWidth(float width) {
        return setFloat(baseWidthProperty, width);
    }

    public float getHeight() {
        return getFloat(baseHeightProperty);
    }

    public boolean setHeight(float height) {
        return setFloat(baseHeightProperty, height);
    }

    /**
     * Moves by dx, dy unless the movement is locked.
     */
    public boolean move(float dx, float dy) {
        if (isLockMovement()) return false;
        boolean x = setX(getX() + dx);
        return setY(getY() + dy) || x;
    }

    /**
     * Moves this control once per gesture step (exists holds the controls already handled); returns
     * the control the step was for, or null when it was handled already.
     */
    public BaseControl move(HitTestPosition part, float dx, float dy, Map<BaseControl, Boolean> exists) {
        // A table lays out its cells, so a dragged cell moves its table.
        if (parent instanceof TableControl) return parent.move(part, dx, dy, exists);
        if (exists.put(this, Boolean.TRUE) != null) return null;
        move(dx, dy);
        return this;
    }

    public RectF getBounds() {
        return new RectF(getX(), getY(), getX() + getWidth(), getY() + getHeight());
    }

    public Direction getBaseDirection() {
        return getEnumFromArray(Direction.values(), orientationProperty);
    }

    public Direction getPrintDirection() {
        return getBaseDirection();
    }

    public boolean setPrintDirection(int degrees) {
        return setValue(orientationProperty, Direction.fromDegrees(degrees));
    }

    public static boolean isPortrait(Direction d) {
        return d == null || d == Direction.Normal || d == Direction.Rotate180;
    }

    public HorizontalAlignment getHorizontalAlignment() {
        return getEnumFromArray(HorizontalAlignment.values(), baseHorizontalAlignmentProperty);
    }

    public boolean setHorizontalAlignment(HorizontalAlignment alignment) {
        return setValue(baseHorizontalAlignmentProperty, alignment);
    }

    public VerticalAlignment getVerticalAlignment() {
        return getEnumFromArray(VerticalAlignment.values(), baseVerticalAlignmentProperty);
    }

    public boolean setVerticalAlignment(VerticalAlignment alignment) {
        return setValue(baseVerticalAlignmentProperty, alignment);
    }

    // ---------------------------------------------------------------- state

    /**
     * Files before 1.3 keep the settable bit in the flags.
     */
    public boolean isSettable() {
        return hasProperty(settableProperty) ? getBoolean(settableProperty) : (getInt(flagsProperty) & 1) != 0;
    }

    public boolean setSettable(boolean settable) {
        return setBoolean(settableProperty, settable);
    }

    public boolean isLockMovement() {
        return getBoolean(lockMovementProperty);
    }

    public boolean setLockMovement(boolean lock) {
        return setBoolean(lockMovementProperty, lock);
    }

    public boolean isLocked() {
        return isLockMovement() || (parent != null && parent.isLocked());
    }

    public boolean isFlagEnabled() {
        return getBoolean(flagEnabledProperty);
    }

    public boolean setFlagEnabled(boolean enabled) {
        return setBoolean(flagEnabledProperty, enabled);
    }

    public boolean setSelected(boolean selected) {
        return selected ? getSelectionManager().select(this) : getSelectionManager().deselect(this);
    }

    /**
     * A copy made from this control's XML form, not yet in any container; null if it cannot be
     * written or read.
     */
    public BaseControl duplicate() {
        try {
            StringWriter text = new StringWriter();
            XmlSerializer xs = Xml.newSerializer();
            xs.setOutput(text);
            if (!XmlPropertyWriter.writeObjectWithClassTag(this, xs, null)) return null;
            xs.flush();
            Object copy = PropertyRegistry.createFromText(getManager(), text.toString());
            if (!(copy instanceof BaseControl)) return null;
            ((BaseControl) copy).initialize();
            return (BaseControl) copy;
        } catch (Exception e) {
            LabelManager.LOG.warn("duplicate: " + e);
            return null;
        }
    }

    public boolean isSelected() {
        return getSelectionManager().isSelected(this);
    }

    /**
     * First for the first selected control, Last for the others selected, null when not selected.
     */
    public SelectionManager.SelectedType getSelectedType() {
        SelectionManager sm = getSelectionManager();
        if (!sm.isSelected(this)) return null;
        return sm.getFirstSelected() == this ? SelectionManager.SelectedType.First : SelectionManager.SelectedType.Last;
    }

    public String getDrawColorHex() {
        BaseControl root = getRootControl();
        return root == this ? "000000" : root.getDrawColorHex();
    }

    public String getSourceFile() {
        return null;
    }

    public PageInfo getPageInfo() {
        return parent == null ? null : parent.getPageInfo();
    }

    public void resetPageInfo() {
        if (parent != null) parent.resetPageInfo();
    }

    /**
     * Moves to another page of the bound data; false when nothing changed.
     */
    public boolean changePage(int offset) {
        return false;
    }

    /**
     * Forgets what was worked out for the current page (the draw page offset changed).
     */
    public void resetLabelName() {
    }

    // ---------------------------------------------------------------- changes

    public Object getValue(Property2 p) {
        return getValueOf(p);
    }

    public <T extends Enum<T>> T getEnumValue(T[] values, Property2 p) {
        return getEnumFromArray(values, p);
    }

    public String getAttributeValue(String key) {
        return getTagValue(key);
    }

    @Override
    protected void notifyChanged(Property2 property, Object oldValue, Object newValue, DzProvider.ChangedType ct) {
        raiseChangedEvent(property, oldValue, newValue, ct);
    }

    protected void raiseChangedEvent(Property2 prop, Object oldValue, Object newValue, DzProvider.ChangedType changedType) {
        if (prop != null && prop != stateProperty) modifiedKeys.add(prop.key);
        onPropertyChanged(prop);
        super.notifyChanged(prop, oldValue, newValue, changedType);
        // The label's listeners (its view and undo engine) hear the changes of every control on it.
        BaseControl root = getRootControl();
        if (root != this && root.listeners.hasListeners()) {
            root.listeners.fireChanged(new DzProvider.ChangedEvent(this, prop, oldValue, newValue, changedType));
        }
    }

    /**
     * Tells the label's listeners (its undo engine) of a change made by a call, such as adding a
     * control.
     */
    protected void raiseApiChanged(DzProvider.ApiUndoHandler handler) {
        BaseControl root = getRootControl();
        if (root.listeners.hasListeners()) {
            root.listeners.fireApiChanged(new DzProvider.ApiChange(handler, DzProvider.ChangedType.Set));
        }
    }

    protected void onPropertyChanged(Property2 property) {
    }

    /**
     * Makes the control rebuild what it keeps from the property (a cached image), as a change
     * would, without changing the value or recording a change.
     */
    public void invalidateProperty(Property2 p) {
        onPropertyChanged(resolveProperty(p));
    }

    protected boolean isPropertyModified(Property2 p) {
        p = resolveProperty(p);
        return p != null && modifiedKeys.contains(p.key);
    }

    protected boolean isModified() {
        return !modifiedKeys.isEmpty();
    }

    protected boolean checkProperty(Property2 prop) {
        return findPropertyOf(prop) != null;
    }

    protected boolean isPropertyVisible(Property2 property) {
        return true;
    }

    // ---------------------------------------------------------------- loading

    /**
     * Runs after creation from a text (a copy or a template).
     */
    public void initialize() {
        loadContent();
    }

    /**
     * Loads what the properties point at (files, data); true when something was loaded.
     */
    protected boolean loadContent() {
        return false;
    }

    public boolean needsLoad(boolean all) {
        return false;
    }

    public void prepareDraw() {
        loadContent();
    }

    /**
     * The property names an image beside the label. Images are read from a working copy with the
     * suffix "_dtmp"; a file saved under the plain name gets that copy here. True when it was made.
     */
    protected boolean loadImageProperty(Property2 p) {
        String name = getText(p);
        if (StringUtils.isNullOrEmpty(name)) return false;
        String path = getDocument().getDirectory() + StringUtils.removeSuffixIgnoreCase(name, "_dtmp");
        if (FileUtils.exists(path + "_dtmp") || !FileUtils.exists(path)) return false;
        return FileUtils.copy(path, path + "_dtmp");
    }

    /**
     * Copies a source file (an image) beside the label as its base name plus the file's
     * extension, with the "_dtmp" suffix when it becomes a control's content. A relative name is
     * taken in the label's folder. Null if unreadable.
     */
    public SourceRecord loadSource(String fileName, boolean asContent) {
        if (StringUtils.isNullOrEmpty(fileName)) return null;
        LabelDocument doc = getDocument();
        String src = new File(fileName).isAbsolute() ? fileName : doc.getDirectory() + fileName;
        if (!FileUtils.exists(src)) return null;
        String ext = FileUtils.getExtension(src);
        String target = doc.getDirectory() + FileUtils.getBaseName(doc.getFileName()) + ext + (asContent ? "_dtmp" : "");
        if (!target.equals(src) && !FileUtils.copy(src, target)) return null;
        return SourceRecord.create(ext, ext, target);
    }

    /**
     * Takes a picked image (content or file Uri) beside the label as loadSource does. Without
     * copy, a file Uri is used where it lies. Null if it cannot be read.
     */
    public SourceRecord loadImage(Uri uri, boolean asContent, boolean copy) {
        if (uri == null) return null;
        String ext = FileUtils.getExtension(StringUtils.nullToEmpty(uri.getLastPathSegment()));
        if (!copy && "file".equals(uri.getScheme())) return SourceRecord.create(null, ext, uri.getPath());
        Context context = AppContextHolder.getContext();
        try {
            if (ext.isEmpty()) {
                String mime = MimeTypeMap.getSingleton().getExtensionFromMimeType(context.getContentResolver().getType(uri));
                ext = "." + (mime == null ? "png" : mime);
            }
            LabelDocument doc = getDocument();
            String target = doc.getDirectory() + FileUtils.getBaseName(doc.getFileName()) + ext + (asContent ? "_dtmp" : "");
            InputStream in = context.getContentResolver().openInputStream(uri);
            return in != null && FileUtils.saveStream(in, target) ? SourceRecord.create(ext, ext, target) : null;
        } catch (IOException | RuntimeException e) {
            LabelManager.LOG.warn("loadImage: " + e);
            return null;
        }
    }

    /**
     * The property names a data file in dataDir; true when it is there.
     */
    protected boolean loadDataProperty(Property2 p, String dataDir) {
        String name = getText(p);
        return !StringUtils.isNullOrEmpty(name) && FileUtils.exists(dataDir + FileUtils.getFileName(name));
    }

    /**
     * Upgrades the properties of files of older versions; the label does its own part.
     */
    public void upgradeVersion(boolean isRuntime) {
    }

    /**
     * Puts each file name that the control uses into fileSets, keyed by its upper-case form.
     */
    protected void collectNames(Map<String, String> fileSets) {
        collectProperties(fileSets);
    }

    protected void collectProperties(Map<String, String> properties) {
    }

    /**
     * Packs a file beside the label under the given name and returns the name to save. The source
     * is srcPath, or its "_dtmp" working copy.
     */
    public static String packFile(String srcPath, String name) {
        if (StringUtils.isNullOrEmpty(srcPath) || StringUtils.isNullOrEmpty(name)) return name;
        String src = FileUtils.exists(srcPath) ? srcPath : srcPath + "_dtmp";
        String dst = FileUtils.getDirectory(srcPath) + name;
        if (!src.equals(dst) && FileUtils.exists(src)) {
            FileUtils.copy(src, dst);
        }
        return name;
    }

    // ---------------------------------------------------------------- drawing

    /**
     * Draws the control at its place on the canvas, whose unit is the label manager's pixel.
     */
    public void draw(Canvas canvas, DrawResult result) {
        RectF rc = getManager().toPixelRect(new RectF(getX(), getY(), getX() + getWidth(), getY() + getHeight()));
        Direction d = getBaseDirection();
        boolean turned = !isPortrait(d);
        float w = turned ? rc.height() : rc.width();
        float h = turned ? rc.width() : rc.height();
        int count = canvas.save();
        try {
            canvas.translate(rc.centerX(), rc.centerY());
            if (d != null && d != Direction.Normal) canvas.rotate(d.value());
            canvas.translate(-w / 2, -h / 2);
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.LINEAR_TEXT_FLAG | Paint.SUBPIXEL_TEXT_FLAG);
            draw(new DrawContext(canvas, paint, w, h, result));
        } finally {
            canvas.restoreToCount(count);
        }
    }

    /**
     * Draws the content in the box (0, 0, width, height); this sets the paint's colour.
     */
    protected void draw(DrawContext drawContext) {
        int color = Color.BLACK;
        if (drawContext.drawResult != DrawResult.Print) {
            try {
                color = Color.parseColor("#" + getDrawColorHex());
            } catch (IllegalArgumentException e) {
                color = getManager().foreColor;
            }
        }
        drawContext.paint.setColor(color);
    }

    /**
     * Draws a border around the selected control.
     */
    public void drawSelection(Canvas canvas) {
        if (!isSelected()) return;
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(SELECTED_BORDER_COLOR);
        paint.setStrokeWidth(getManager().dipToPixels(hasModifier ? 2.0f : 1.0f));
        canvas.drawRect(getManager().toPixelRect(getBounds()), paint);
    }

    public HitTestResult hitTest(PointF pt) {
        return getBounds().contains(pt.x, pt.y) ? new HitTestResult(HitTestPosition.Inside, this, false) : null;
    }

    public BaseControl hitTestRange(HitTestPosition htp, float x, float y, Map<BaseControl, Boolean> excepts) {
        if (excepts != null && excepts.containsKey(this)) return null;
        return getBounds().contains(x, y) ? this : null;
    }

    // ---------------------------------------------------------------- XML

    @Override
    public void writeStartTag(XmlSerializer xs, String tagName, Iterable<Property2> attributes) throws IOException {
        writeProperties(xs, tagName, attributes);
    }

    @Override
    public void writeChildren(XmlSerializer xs, String prefix, Iterable<Property2> attributes) throws IOException {
        writeXml(xs, prefix, attributes);
    }

    /**
     * Writes the properties as child elements, then the children; prefix is the indentation.
     */
    public void writeXml(XmlSerializer serializer, String prefix, Iterable<Property2> properties) throws IOException {
        writeEntries(serializer, prefix, properties);
    }

    @Override
    public boolean hasAttributes() {
        return true;
    }

    @Override
    public Iterable<Property2> getAttributes() {
        ArrayList<Property2> list = new ArrayList<>();
        for (Property2 p : getProperties()) {
            if (isPropertyVisible(p)) list.add(p);
        }
        return list;
    }

    @Override
    public void parseAttributes(Iterable<DzTagObject> items) throws XmlPullParserException {
        readXml(items);
    }

    public void readXml(Iterable<DzTagObject> properties) throws XmlPullParserException {
        loadTagObjects(properties);
    }

    @Override
    public void setFromXml(boolean fromXml) {
        this.fromXml = fromXml;
    }

    @Override
    public void setAttached(boolean attached) {
        this.attached = attached;
        if (attached) modifiedKeys.clear();
    }

    /**
     * Builds the property panel of the control into the host: its groups, each with its rows.
     */
    protected void buildPropertyPanels(PropertyPanelHost host) {
        buildPropertyPanel(host);
    }

    /**
     * A control without panel rows of its own shows its position, size and the common rows.
     */
    protected void buildPropertyPanel(PropertyPanelHost host) {
        ActionContext group = host.createGroup(StringIds.DzLabelEditor_propHeaderHint_position);
        new PositionProperty(group);
        new PrintDirectionProperty(group);
        addCommonItems(host, group);
        host.addGroup(group);
        addCommonGroups(host);
    }

    /**
     * The host's entry: the control builds its panel.
     */
    public static void buildPropertyPanels(BaseControl control, PropertyPanelHost host) {
        control.buildPropertyPanels(host);
    }

    /**
     * The rows every control shows in its last group: lock movement and flag enabled.
     */
    public static void addCommonItems(PropertyPanelHost host, ActionContext group) {
        new LockMovementProperty(group);
        new FlagToggleProperty(group);
    }

    /**
     * The groups shown after a control's own: a table's row heights; for cells of a table, the
     * button that selects their tables.
     */
    public static void addCommonGroups(PropertyPanelHost host) {
        BaseControl control = host.getMainControl();
        if (control instanceof TableControl) {
            ActionContext group = host.createGroup(StringIds.DzLabelEditor_propHeaderHint_table);
            for (int row = 0; row < ((TableControl) control).getRowCount(); row++) {
                new RowHeightProperty(group, row);
            }
            host.addGroup(group);
        } else if (control.getParent() instanceof TableControl) {
            ActionContext group = host.createGroup(StringIds.DzLabelEditor_propHeaderHint_tableCell);
            new TableSelectAction(group);
            host.addGroup(group);
        }
    }
}
