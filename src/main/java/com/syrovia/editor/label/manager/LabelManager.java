package com.syrovia.editor.label.manager;

import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.Typeface;

import com.syrovia.common.TagLogger;
import com.syrovia.editor.ChangeListener;
import com.syrovia.editor.DzProvider;
import com.syrovia.editor.XmlPropertyWriter;
import com.syrovia.editor.label.control.BaseControl;
import com.syrovia.editor.label.manager.select.ContentSelector;
import com.syrovia.editor.label.manager.select.ListPicker;
import com.syrovia.editor.ui.property.ActionContext;

import java.util.List;

/**
 * The environment of one label: its document and selection, the drawing units and colours, the
 * zoom of the view that shows it, and the switches of the running save or draw. Controls are
 * created with it as their context.
 */
public class LabelManager implements XmlPropertyWriter.ControlContext, ListPicker, ContentSelector, FontSelector {
    public static final TagLogger LOG = TagLogger.getInstance("DzLabelEditor.Manager");

    /**
     * The manager used to load labels in the background.
     */
    public static final LabelManager loadOption = new LabelManager(false);

    public final boolean editable;

    /**
     * Set by the label while it saves: pack the files beside the saved label.
     */
    public boolean copyFiles = false;
    /**
     * Offset added to the label's current page while drawing (0 outside a draw).
     */
    public int pageOffset = 0;
    public BaseControl.ClickedButtom clickedButton = BaseControl.ClickedButtom.None;

    public int backgroundColor = Color.WHITE;
    public int foreColor = Color.BLACK;
    public int backColor = Color.WHITE;

    /**
     * Pixels per millimetre of the label's drawing unit; the view scales the canvas by the zoom.
     */
    public float pixelsPerMm = 1.0f;

    protected float zoomRate = 1.0f;
    protected boolean attached = false;
    protected LabelDocument document;
    protected EditorManager editorManager;
    protected FontSelector globalManager;
    protected final SelectionManager selectionManager = new SelectionManager();
    protected final DzProvider.ListenerList listeners = new DzProvider.ListenerList();

    public LabelManager(boolean editable) {
        this.editable = editable;
        if (!editable) selectionManager.setSelectionMode(SelectionManager.SelectionMode.None);
    }

    public void register(LabelDocument document) {
        this.document = document;
    }

    public LabelDocument getDocument() {
        return document;
    }

    public SelectionManager getSelectionManager() {
        return selectionManager;
    }

    public EditorManager getEditorManager() {
        return editorManager;
    }

    public void setGlobalManager(FontSelector globalManager) {
        this.globalManager = globalManager;
    }

    public void setEditorManager(EditorManager editorManager) {
        this.editorManager = editorManager;
    }

    protected ControlActionHost getActionHost() {
        return editorManager instanceof ControlActionHost ? (ControlActionHost) editorManager : null;
    }

    /**
     * Asks the editor screen to pick an image for the control; the callback gets its Uri.
     */
    public boolean selectImage(BaseControl owner, FontSelector.FontSelectionHelper callback) {
        ControlActionHost host = getActionHost();
        return host != null && host.pickImage(owner, callback);
    }

    /**
     * Asks the editor screen to pick a data file for the label.
     */
    public boolean selectDataFile(BaseControl owner, String fileName, FontSelector.FontSelectionHelper callback) {
        ControlActionHost host = getActionHost();
        return host != null && host.pickDataFile(owner, fileName, callback);
    }

    @Override
    public boolean selectContent(BaseControl owner, String content, ContentSelector.ContentCallback callback) {
        ControlActionHost host = getActionHost();
        return host != null && host.editContent(owner, content, callback);
    }

    /**
     * The typeface of a font that the global manager holds (a downloaded font), else null.
     */
    @Override
    public Typeface getFontTypeface(BaseControl owner, String fontName) {
        return globalManager == null ? null : globalManager.getFontTypeface(owner, fontName);
    }

    @Override
    public boolean selectFont(BaseControl owner, String fontName, ResourceSelector.Callback callback) {
        return globalManager != null && globalManager.selectFont(owner, fontName, callback);
    }

    @Override
    public boolean select(BaseControl owner, int titleRes, List<?> names, int index, final ResourceSelector.Callback callback) {
        ControlActionHost host = getActionHost();
        if (host != null) {
            // The editor screen shows its own chooser; its choice and cancel reach the callback.
            return host.chooseItem(owner, titleRes, names, index, new FontSelector.FontSelectionHelper() {
                @Override
                public void onSelected(Object object, Object value) {
                    callback.applyText(object, value);
                }

                @Override
                public void onCanceled(Object object) {
                    callback.restoreTexts(object);
                }
            });
        }
        return new ActionContext.DialogManager().showSingleChoice(null, titleRes, names, index, callback) != null;
    }

    public float mmToPixels(float mm) {
        return mm * pixelsPerMm;
    }

    public float pixelsToMm(float pixels) {
        return pixels / pixelsPerMm;
    }

    public RectF toPixelRect(RectF rc) {
        return new RectF(mmToPixels(rc.left), mmToPixels(rc.top), mmToPixels(rc.right), mmToPixels(rc.bottom));
    }

    /**
     * Device-independent pixels in drawing units, so that they keep their size on screen at any zoom.
     */
    public float dipToPixels(float dip) {
        return dip * Resources.getSystem().getDisplayMetrics().density / zoomRate;
    }

    public float getZoomRate() {
        return zoomRate;
    }

    public void setZoomRate(float zoomRate) {
        if (zoomRate <= 0 || zoomRate == this.zoomRate) return;
        this.zoomRate = zoomRate;
        fireChanged(DzProvider.ProviderChangedEvent.LAYOUT | DzProvider.ProviderChangedEvent.DISPLAY);
    }

    public float viewToLabel(float length) {
        return pixelsToMm(length / zoomRate);
    }

    public PointF viewToLabel(PointF pt) {
        return new PointF(viewToLabel(pt.x), viewToLabel(pt.y));
    }

    public float labelToView(float length) {
        return mmToPixels(length) * zoomRate;
    }

    public PointF labelToView(PointF pt) {
        return new PointF(labelToView(pt.x), labelToView(pt.y));
    }

    public boolean isAttached() {
        return attached;
    }

    public void attach() {
        attached = true;
    }

    public void detach() {
        attached = false;
    }

    /**
     * Readies the manager for drawing a page image: no page offset.
     */
    public void prepare() {
        pageOffset = 0;
    }

    public void addChangeListener(ChangeListener listener) {
        listeners.addListener(listener);
    }

    public void removeChangeListener(ChangeListener listener) {
        listeners.removeListener(listener);
    }

    protected void fireChanged(int flags) {
        listeners.fireProviderChanged(new DzProvider.ProviderChangedEvent(this, flags));
    }
}
