/*
 * Shows a LabelControl inside the view, scaled by the label manager's zoom and shifted by
 * offsetX/offsetY. In Full mode the user edits it through a gesture detector and an undo engine;
 * the other modes leave those null. Loading a label builds a fresh LabelManager, moves the
 * listeners from the old label to the new one, refits, and starts loading. Change events set bits
 * in layoutFlags and post RefreshTask or DeferredLayoutTask with a 10 ms delay, so a burst of
 * events yields one relayout or one load pass; each task clears its own bit when it runs.
 */
package com.syrovia.editor.label.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.SoundEffectConstants;
import android.view.View;
import android.view.ViewGroup;

import com.syrovia.editor.ChangeListener;
import com.syrovia.editor.DzProvider;
import com.syrovia.editor.ItemList;
import com.syrovia.editor.PropertyProvider;
import com.syrovia.editor.R;
import com.syrovia.editor.engine.DzChangeEngine;
import com.syrovia.editor.engine.UndoRedoEngine;
import com.syrovia.editor.gesture.DzGestureDetector;
import com.syrovia.editor.label.control.BaseControl;
import com.syrovia.editor.label.control.BaseControl.DrawResult;
import com.syrovia.editor.label.control.BaseControl.HitTestResult;
import com.syrovia.editor.label.control.ControlContainer;
import com.syrovia.editor.label.control.LabelControl;
import com.syrovia.editor.label.manager.EditorManager;
import com.syrovia.editor.label.manager.FontSelector;
import com.syrovia.editor.label.manager.LabelManager;
import com.syrovia.printer.PrinterManager;
import com.syrovia.editor.label.manager.SelectionManager;
import com.syrovia.editor.label.manager.select.ContentSelector;
import com.syrovia.editor.label.utils.LoadTask;

/**
 * 标签视图
 */
public class LabelView extends View implements ChangeListener.CombinedListener
{
    /**
     * 标签视图编辑模式
     */
    public enum LabelEditMode {
        /** 无法获得焦点，不能编辑 */
        None(DrawResult.Preview),
        /** 单击触发事件，不能选中 */
        Trigger(DrawResult.Editor),
        /** 可获得焦点，可编辑 */
        Full(DrawResult.Editor),
        ;
        /** 标签视图制作的预览效果类型 */
        public final DrawResult drawResult;

        private LabelEditMode(DrawResult drawResult) {
            this.drawResult = drawResult;
        }
    }

    /**
     * 标签的对齐方式
     */
    public enum AlignmentMode {
        /** 顶部对齐 */
        Top,
        /** 居中对齐 */
        Center,
        /** 底部对齐 */
        Bottom,
        ;
    };

    /**
     * Vertical placement used by fitToSize; Center unless set.
     */
    private AlignmentMode alignmentMode = AlignmentMode.Center;
    /**
     * Pushed into the label control at every drawLabel call.
     */
    private boolean shownBorder = true;
    /**
     * Read by the gesture detector; when false, drags move nothing.
     */
    private boolean canScroll = true;
    /**
     * Copied into the static BaseControl.hasModifier before the selection is drawn in Full mode.
     */
    private boolean hasModifier = true;

    /** 当前标签编辑模式 */
    public final LabelEditMode editMode;

    /** 是否能旋转 */
    public final boolean canRotate;

    /**
     * 只读预览用的构造函数
     * @param context
     */
    public LabelView(Context context) {
        this(context, null);
    }

    /**
     * 由 xml 资源创建的构造函数
     * @param context
     * @param attrs
     */
    public LabelView(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    /**
     * 由 xml 资源创建的构造函数
     * @param context
     * @param attrs
     * @param defStyle
     */
    public LabelView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.LabelView);

        // editMode is read as an ordinal of LabelEditMode (0 None, 1 Trigger, 2 Full) and defaults
        // to None; any other number makes values()[] throw ArrayIndexOutOfBoundsException.
        editMode = LabelEditMode.values()[a.getInteger(R.styleable.LabelView_editMode, 0)];
        canRotate = a.getBoolean(R.styleable.LabelView_canrotate, false);

        a.recycle();

        setLayerType(LAYER_TYPE_SOFTWARE, null);

        // Only Full mode gets an undo engine, a gesture detector and the selection listener; all
        // three are set before loadLabelControl, which hooks them to the first label.
        if(editMode == LabelEditMode.Full) {
            changeEngine = new UndoRedoEngine();
            gestureDetector = new LabelGestureDetector(this, context, false);
            providerListener = new InvalidateListener(this);

        } else {
            changeEngine = null;
        }

        // Loads an empty label through LabelControl.create with a null provider, so if create
        // succeeds the getters have a label control from construction on.
        loadLabel((String) null);
    }

    public void setAlignmentMode(AlignmentMode mode)
    {
        alignmentMode = mode;
    }

    public AlignmentMode getAlignmentMode()
    {
        return alignmentMode;
    }

    public void setShownBorder(boolean border)
    {
        shownBorder = border;
    }

    /** 预览模式：图片中不画标签外边框 */
    public void setPreviewMode(boolean preview)
    {
        setShownBorder(!preview);
        // The label's flag is overwritten from shownBorder at every drawLabel call anyway.
        getLabelControl().setShowBorder(!preview);
    }

    public boolean getShownBorder()
    {
        return shownBorder;
    }

    public void setHasModifier(boolean hasModifier)
    {
        this.hasModifier = hasModifier;
    }

    public boolean getHasModifier()
    {
        return hasModifier;
    }

    public void setCanScroll(boolean canScroll)
    {
        this.canScroll = canScroll;
    }

    public boolean getCanScroll()
    {
        return canScroll;
    }

    /** 操作选择监听器 */
    public interface EventListener {
        void onControlsChanged(LabelView view, LabelControl oldControl, LabelControl newControl);
        void onItemSelected(LabelView view, HitTestResult itemTouched);
    }
    protected EventListener eventListener = null;
    /**
     * The previous listener sees the label removed (label to null) and the new one sees it added
     * (null to label); loadLabelControl calls this again with the same listener so it hears about
     * the newly loaded label.
     */
    public void setEventListener(EventListener listener) {
        if(eventListener != null) {
            eventListener.onControlsChanged(this, labelControl, null);
        }
        eventListener = listener;
        if(eventListener != null) {
            eventListener.onControlsChanged(this, null, labelControl);
        }
    }

    public interface SelectListener {
        void onSelectionChanged();
    }

    /**
     * Called by the gesture detector when a down event hits nothing, before the selection is
     * cleared.
     */
    SelectListener selectListener = null;
    public void setSelectListener(SelectListener listener) {
        selectListener = listener;
    }

    public interface TouchCallback extends ContentSelector {
        void onItemTouch();
    }

    /**
     * Called by the gesture detector on a double tap outside multiple-selection mode.
     */
    TouchCallback onItemTouchCallback = null;
    public void setOnItemTouchCallback(TouchCallback callback) {
        onItemTouchCallback = callback;
    }

    protected final DzChangeEngine changeEngine;
    protected DzGestureDetector gestureDetector;

    /**
     * Load task for the current label; scheduleRedraw(false) creates or reloads it while the label
     * needs loading and drops it otherwise.
     */
    protected LoadTask pendingTask;
    protected LabelControl labelControl;
    /**
     * Both managers are kept here and handed to every LabelManager that loadLabelControl creates,
     * so they carry over across label changes.
     */
    protected FontSelector globalManager;
    protected EditorManager editorManager;
    /**
     * Vertical travel between down and up, used in Trigger mode to tell a tap from a drag;
     * horizontal travel is not counted.
     */
    private float touchDownY = 0f;
    private float touchMoveDistance = 0f;

    /** 
     * 重新设置标签根据控件大小
     */
    public void reset()
    {
        // Switches back to automatic zoom and refits at once with the current view size.
        autoFit = true;
        updateLayout();
    }

    /** 
     * 更新标签
     */
    protected void updateLayout()
    {
        fitToSize(getWidth(), getHeight());
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // Attaching posts a deferred load pass, attaches the label's manager and refits.
        scheduleRedraw(true);
        getEnvironmentManager().attach();
        updateLayout();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // When the posted pass runs without a window token, scheduleRedraw(false) drops
        // pendingTask.
        getEnvironmentManager().detach();
        scheduleRedraw(true);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The draw is bracketed by beginNesting/endNesting on the undo engine; drawLabel catches
        // its own exceptions, so endNesting still runs after a failed draw.
        if(changeEngine != null) {
            changeEngine.beginNesting();
        }

        drawLabel(canvas, 0);

        if(changeEngine != null) {
            changeEngine.endNesting();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        fitToSize(w, h);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // This first switch only tracks the vertical travel of the gesture, for the Trigger branch
        // below.
        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchDownY = y;
                break;
            case MotionEvent.ACTION_UP:
                touchMoveDistance = Math.abs(y - touchDownY);
                break;
            default:
                break;
        }
        switch(editMode) {
            case None:
                break;
            case Trigger:
                // Trigger mode acts only on ACTION_UP with a listener set. The click sounds every
                // time, but the hit is reported only when vertical travel is under 5 px: down at y
                // 100 and up at 103 gives 3 and reports, while up at 106 gives 6 and does not.
                if(eventListener != null && event.getActionMasked() == MotionEvent.ACTION_UP) {
                    playSoundEffect(SoundEffectConstants.CLICK);
                    PointF ptLocal = toLocalPoint(event.getX(), event.getY());
                    PointF ptContent = getEnvironmentManager().viewToLabel(ptLocal);
                    if(touchMoveDistance < 5f) {
                        eventListener.onItemSelected(this, getLabelControl().hitTest(ptContent));
                    }
                }
                break;
            case Full:
                // Full mode returns true once the gesture detector takes the event; otherwise,
                // like None, it falls through to View.
                if(gestureDetector.onTouch(event)) return true;
                break;
        }

        return super.onTouchEvent(event);
    }

    /**
     * 从文件中加载标签，文件名可以为 null
     * @param key
     * @return
     */
    public boolean loadLabel(String key)
    {
        return loadLabelControl(key, null);
    }

    /**
     * 从标签编码数据中加载标签
     * @param key
     * @return
     */
    public boolean loadLabelFile(PropertyProvider key)
    {
        return loadLabelControl(key, null);
    }

    protected boolean loadLabelControl(Object key, LabelManager environmentManager)
    {
        // Each load gets its own manager, built with true in Full mode and false otherwise, and
        // given the current global and editor managers.
        if(environmentManager == null) {
            if(editMode == LabelEditMode.Full) {
                environmentManager = new LabelManager(true);
            } else {
                environmentManager = new LabelManager(false);
            }
        }

        environmentManager.setGlobalManager(globalManager);
        environmentManager.setEditorManager(editorManager);

        // A null key or a PropertyProvider goes to create, and any other key is cast to String and
        // loaded, so a key of another type throws ClassCastException.
        LabelControl newLabel = (key == null || key instanceof PropertyProvider) ? LabelControl.create((PropertyProvider)key, environmentManager) :
                LabelControl.load((String) key, environmentManager);

        // On failure nothing changes: the old label stays current with its listeners.
        if(newLabel == null) return false;

        LabelControl oldLabel = this.labelControl;

        this.labelControl = newLabel;

        // After the swap, the old label is unhooked from the view, its manager detached, and the
        // selection listener and undo engine removed from it.
        if(oldLabel != null) {
            oldLabel.removeChangedListener(this); // 停止监听标签刷新事件
            oldLabel.getManager().removeChangeListener(this); // 停止监听标签刷新事件
            oldLabel.getManager().detach();
            oldLabel.getSelectionManager().removeProviderListener(providerListener); // 停止监听选中事件
            oldLabel.removeChangedListener(changeEngine); // 停止记录undo步骤
        }

        // The view hears both label changes and manager changes of the new label.
        newLabel.addChangedListener(this); // 开始监听标签刷新事件
        newLabel.getManager().addChangeListener(this); // 开始监听标签刷新事件

        if(providerListener != null) {
            newLabel.getSelectionManager().addProviderListener(providerListener); // 开始监听选中事件
        }

        // Attached only while the view is in a window; otherwise onAttachedToWindow attaches the
        // manager later.
        if(getWindowToken() != null) {
            newLabel.getManager().attach();
        }

        // The undo engine starts recording changes of the new label.
        newLabel.addChangedListener((ChangeListener.ChangedListener) changeEngine); // 开始记录undo步骤
        if(changeEngine != null) changeEngine.setUndoType(DzChangeEngine.UndoType.None);

        // reset refits with autoFit, then scheduleRedraw(false) starts loading at once if the view
        // is attached and the label needs it.
        reset();
        scheduleRedraw(false);

        setEventListener(eventListener);

        return true;
    }

    public boolean save() {
        return getLabelControl().saveCurrent(false);
    }

    /**
     * @param text
     * @return
     */
    public boolean saveAs(String text)
    {
        return getLabelControl().saveToFile(text, false);
    }

    /** 是否可以撤销更改 */
    public boolean canUndo()
    {
        // Each undo-related method below answers false or does nothing when there is no change
        // engine, which is the case outside Full mode.
        return changeEngine != null && changeEngine.canUndo();
    }

    /**
     * 撤销上次更改
     * @param dirty
     * @return
     */
    public boolean setDirty(boolean dirty)
    {
        return changeEngine != null && changeEngine.setDirty(dirty);
    }

    /** 是否可以重做 */
    public boolean canRedo()
    {
        return changeEngine != null && changeEngine.canRedo();
    }

    /** 是否可以剪切 */
    public boolean undo()
    {
        return changeEngine != null && changeEngine.canUndoGroup();
    }

    /** 是否可以粘贴 */
    public boolean redo()
    {
        return changeEngine != null && changeEngine.canRedoGroup();
    }

    /**
     * @param type 撤销类型
     * @return
     */
    public boolean setUndoType(DzChangeEngine.UndoType type)
    {
        return changeEngine != null && changeEngine.setUndoType(type);
    }

    public void setChangeListener(ChangeListener.ChangedListener listener)
    {
        if(changeEngine != null) changeEngine.addChangedListener(listener);
    }

    public void recordChange(Object target, Object value)
    {
        if(changeEngine != null) changeEngine.onReplaced(target, value);
    }

    public void recordAction(Object value)
    {
        if(changeEngine != null) changeEngine.onRemoved(value);
    }

    /**
     * addChange and removeChange work as a pair, as in the gesture detector, which reports
     * onGroupAdded on down and onGroupRemoved when finished.
     */
    public void addChange(Object value)
    {
        if(changeEngine != null) changeEngine.onGroupAdded(value);
    }

    public void removeChange(Object value)
    {
        if(changeEngine != null) changeEngine.onGroupRemoved(value);
    }

    /** 刷新 label */
    public void refresh(boolean relayout)
    {
        // The label name is reset on every refresh, with or without relayout.
        if(relayout) updateLayout();

        getLabelControl().resetLabelName();

        invalidate();
    }

    public boolean getDirty() {
        return changeEngine != null && changeEngine.isDirty();
    }

    public final String getFileName()
    {
        return getLabelControl().getFileName();
    }

    /** 标签原名 */
    public final String getLabelName()
    {
        return getLabelControl().getLabelName();
    }

    /** 标签显示名 */
    public final String getLabelShownName()
    {
        return getLabelControl().getLocalizedName();
    }

    /** 标签控件对象 */
    public final LabelControl getLabelControl()
    {
        return labelControl;
    }

    public final SelectionManager getSelectionManager() {
        // Selection, selected items and the environment manager all come through the current
        // label, so references taken before a load belong to the old label.
        return getEnvironmentManager().getSelectionManager();
    }

    /** 当前选中的元素 */
    public final ItemList getSelectedItems()
    {
        return getSelectionManager().getSelectedItems();
    }

    /** 环境管理器 */
    public final LabelManager getEnvironmentManager()
    {
        return getLabelControl().getManager();
    }

    /** 全局环境参数 */
    public final FontSelector getGlobalManager()
    {
        return globalManager;
    }

    /** 全局环境参数 */
    public final void setGlobalManager(FontSelector keys)
    {
        // Stored for later loads and pushed to the current label's manager if a label exists.
        globalManager = keys;

        if(labelControl != null) {
            getEnvironmentManager().setGlobalManager(keys);
        }
    }

    /** 编辑环境参数 */
    public final EditorManager getEditorManager()
    {
        return editorManager;
    }

    /** 编辑环境参数 */
    public final void setEditorManager(EditorManager keys)
    {
        // Same as setGlobalManager, for the editor manager.
        editorManager = keys;

        if(labelControl != null) {
            getEnvironmentManager().setEditorManager(keys);
        }
    }

    /**
     * 标签当前的缩放率
     * @return
     */
    public float getZoomRate()
    {
        return getEnvironmentManager().getZoomRate();
    }

    /** 位 1：已安排重新加载，位 2：已安排更新布局 */
    protected int layoutFlags = 0;
    /**
     * When true, fitToSize picks the zoom that fits the label; when false, it keeps the current
     * zoom and only sets fitFlags and the offsets.
     */
    protected boolean autoFit = true;
    /** 位 1：横向可完整显示，位 2：竖向可完整显示 */
    protected int fitFlags = 3;
    /**
     * Pixel position of the label origin in the view: drawLabel translates by it and
     * toContentPoint subtracts it; fitToSize sets both values.
     */
    protected int offsetX = 0, offsetY = 0;

    /**
     * 将控件坐标转换到内容的坐标中
     * @param pt
     * @return
     */
    protected PointF toContentPoint(PointF pt)
    {
        return new PointF(pt.x - offsetX, pt.y - offsetY);
    }

    /**
     * 将内容坐标转换到控件的坐标中
     * @param pt
     * @return
     */
    protected PointF toViewPoint(PointF pt)
    {
        return new PointF(pt.x + offsetX, pt.y + offsetY);
    }

    /**
     * 将控件坐标转换到内容的坐标中
     * @param x
     * @param y
     * @return
     */
    protected PointF toLocalPoint(float x, float y)
    {
        return toContentPoint(new PointF(x, y));
    }

    /**
     * 画标签
     * @param canvas 画布
     * @param result 绘制模式，0 表示默认
     */
    public void drawLabel(Canvas canvas, int result)
    {
        // A nonzero result sets pageOffset and resets the label name for this draw only; the
        // finally block sets pageOffset to 0 and resets the name again, even when drawing throws.
        LabelManager environmentManager = getEnvironmentManager();
        LabelControl control = getLabelControl();

        // Saving the canvas lets restoreToCount undo the translate and scale below.
        int oldCount = canvas.save();

        try {
            if(result != 0) {
                environmentManager.pageOffset = result;
                control.resetLabelName();
            }

            // Translate, then scale: a label point x lands at offsetX + x * zoom; with zoom 2,
            // offsetX 30 and x 10 it lands at 50 px.
            canvas.translate(offsetX, offsetY);
            canvas.scale(environmentManager.getZoomRate(), environmentManager.getZoomRate());
            control.setShowBorder(getShownBorder());

            // Rotation is set only outside Full mode, from the canrotate attribute.
            if(editMode != LabelEditMode.Full) control.setRotated(canRotate);
            control.draw(canvas, editMode.drawResult);

            if(editMode == LabelEditMode.Full) {
                // hasModifier is static on BaseControl, so it is set on every draw just before the
                // selection is painted.
                BaseControl.hasModifier = getHasModifier();

                control.drawSelection(canvas);
            }

        } catch (Exception e) {
            // Any exception is printed and swallowed, so onDraw never sees it.
            e.printStackTrace();

        } finally {
            environmentManager.pageOffset = 0;
            if(result != 0) control.resetLabelName();
            canvas.restoreToCount(oldCount);

        }
    }

    /**
     * 为当前预览继续制作图片
     * @param result 制作效果选择
     * @return
     */
    public Bitmap drawPage(DrawResult result, int contentId)
    {
        // A pending load task makes this post a deferred load pass; the page is still drawn now
        // with whatever is already loaded.
        if(pendingTask != null) {
            scheduleRedraw(true);
        }

        LabelManager environmentManager = getEnvironmentManager();
        LabelControl control = getLabelControl();

        // Both prepare steps run before the label size is read for the bitmap.
        environmentManager.prepare();
        control.prepareDraw();

        // Label lengths are millimetres: the page is drawn at the printer's dots per millimetre
        // (40 mm at 203 dpi gives 320 dots). A size of 0 makes createBitmap throw, and that
        // exception yields null.
        float scale = PrinterManager.getInstance().getPrinterParam().printerDpi / 25.4f;
        // Adding 0.5 before the int cast rounds the positive size to the nearest dot, so 319.6
        // becomes 320.
        int width = (int)(control.getLabelWidth() * scale + 0.5), height = (int)(control.getLabelHeight() * scale + 0.5);

        Bitmap bitmap;
        try {
            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);

        } catch (Exception e) {
            e.printStackTrace();

            return null;
        }

        try {
            Canvas canvas = new Canvas(bitmap);
            // contentId works like result in drawLabel: a nonzero value selects a page offset for
            // this draw, and the finally block undoes it.
            if(contentId != 0) {
                environmentManager.pageOffset = contentId;
                control.resetLabelName();
            }

            // Only the dots-per-millimetre scale applies here; the view's offset and zoom do not.
            canvas.scale(scale, scale);
            control.draw(canvas, result);

            return bitmap;

        } catch (Exception e) {
            e.printStackTrace();

            // The bitmap is freed and the caller gets null.
            if(bitmap != null) bitmap.recycle();
            return null;

        } finally {
            environmentManager.pageOffset = 0;
            if(contentId != 0) control.resetLabelName();

        }
    }

    /**
     * 配置标签的大小和滚动范围
     * @param width 标签控件的宽度
     * @param height 标签控件的高度
     */
    protected void fitToSize(int width, int height)
    {
        DisplayMetrics dm = getResources().getDisplayMetrics();

        int marginLeft = 0;
        int marginTop = 0;
        int marginRight = 0;
        int marginBottom = 0;

        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        // Margins come off the available area only when the layout params carry them; the offsets
        // add the left and top margins back.
        if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) layoutParams;
            marginLeft = marginLayoutParams.leftMargin;
            marginTop = marginLayoutParams.topMargin;
            marginRight = marginLayoutParams.rightMargin;
            marginBottom = marginLayoutParams.bottomMargin;
            width -= marginLeft + marginRight;
            height -= marginTop + marginBottom;
        }
        // Minimum area of 20 dp each way, which is 40 px at density 2; a smaller view clears the
        // matching fitFlags bit and is treated as that size.
        int minCenter = (int) (20f * dm.density);
        int mintop = (int) (20f * dm.density);
        float labelWidth = getLabelControl().getLabelWidth();
        float labelHeight = getLabelControl().getLabelHeight();
        PointF pCtrlOld;
        PointF ptReal;
        // Anchor point: the selection center if something is selected, otherwise the view center.
        // Its view position under the old zoom and offset (pCtrlOld) and its label position
        // (ptReal) let an oversized label keep that point under the same pixel after refitting.
        if (getSelectionManager().getSelectedCount() > 0) {
            PointF pc = getSelectionManager().getSelectionCenter();

            pCtrlOld = toViewPoint(getEnvironmentManager().labelToView((pc)));
            ptReal = pc;
        } else {
            pCtrlOld = new PointF(getWidth() / 2f, getHeight() / 2f);
            ptReal = getEnvironmentManager().viewToLabel((toContentPoint(pCtrlOld)));
        }

        float viewWidth;
        float viewHeight;
        if(autoFit) {
            viewWidth = width;
            viewHeight = height;

            fitFlags = 3;

            if(viewWidth < minCenter) {
                fitFlags &= ~1;
                viewWidth = minCenter;
            }

            if(viewHeight < mintop) {
                fitFlags &= ~2;
                viewHeight = mintop;
            }

            // The tighter dimension decides. A 400x300 px view with a 60x20 label gives 1.33 <= 3,
            // so the height becomes 400 * 20 / 60 = 133 px and the zoom 400 / 60 = 6.67 px per
            // label unit.
            if(viewWidth / viewHeight <= labelWidth / labelHeight) {
                viewHeight = viewWidth * labelHeight / labelWidth;
            } else {
                viewWidth = viewHeight * labelWidth / labelHeight;
            }

            getEnvironmentManager().setZoomRate(viewWidth / labelWidth);

        } else {
            // Zoom is kept; fitFlags marks each dimension whose scaled size fits the available
            // area.
            viewWidth = labelWidth * getZoomRate();
            viewHeight = labelHeight * getZoomRate();

            fitFlags = 0;

            if(viewWidth <= width) fitFlags |= 1;
            if(viewHeight <= height) fitFlags |= 2;
        }

        // A fitting width is centered: width 400 and a 300 px label give offsetX marginLeft + 50.
        // Otherwise the anchor's new view position, taken from labelToView at the new zoom and the
        // current offset, is compared with pCtrlOld, and adding the difference moves the anchor
        // back to its old pixel.
        if((fitFlags & 1) != 0) {
            // 横向居中
            offsetX = marginLeft + (int)((width - viewWidth) / 2f);
        } else {
            // 横向窗口中心对应标签模板相同位置
            offsetX += (pCtrlOld.x
                    - toViewPoint(getEnvironmentManager().labelToView(ptReal)).x);
        }
        // Top pins the label at y 0, with no top margin and no centering; Bottom and Center use
        // fitFlags bit 2 like the horizontal case.
        if (getAlignmentMode() == AlignmentMode.Top) {
            offsetY = 0;
        } else if (getAlignmentMode() == AlignmentMode.Bottom) {
            // Flush with the bottom: height 300 and a 133 px label give offsetY marginTop + 167.
            if((fitFlags & 2) != 0) {
                // 竖向底部
                offsetY = marginTop + (int) (height - viewHeight);
            } else {
                // 竖向窗口中心对应标签模板相同位置
                offsetY += (pCtrlOld.y
                        - toViewPoint(getEnvironmentManager().labelToView(ptReal)).y);
            }
        } else if ((fitFlags & 2) != 0) {
            // 竖向居中
            offsetY = marginTop + (int) ((height - viewHeight) / 2f);
        } else {
            // 竖向窗口中心对应标签模板相同位置
            offsetY += (pCtrlOld.y
                    - toViewPoint(getEnvironmentManager().labelToView(ptReal)).y);
        }
        invalidate();
    }

    /**
     * Set only in Full mode; null otherwise.
     */
    protected ChangeListener.ProviderListener providerListener;

    @Override
    public void onChanged(DzProvider.ChangedEvent change) {
        // Bit 2 of layoutFlags merges relayouts: the first change from the label itself, or any
        // layout change, posts a RefreshTask after 10 ms, and further ones are absorbed until that
        // task clears the bit.
        if((layoutFlags & 2) == 0 && (change.source == getLabelControl() || change.isLayoutChanged())) {
            layoutFlags |= 2;
            postDelayed(new RefreshTask(this), 10);
        }
        // A change with flag 128 whose source is a LoadTask.Source posts a deferred load pass.
        if(change.hasFlag(128) && change.source instanceof LoadTask.Source) {
            scheduleRedraw(true);
        }
        if(change.isLayoutChanged()) {
            getLabelControl().resetLabelName();
        }
        if(change.isDisplayChanged()) {
            invalidate();

        }
    }

    @Override
    public void onProviderChanged(DzProvider.ProviderChangedEvent change) {
        // A change from a container element posts a load pass only if none is pending, the view is
        // attached and the label still needs loading.
        if((layoutFlags & 1) == 0 && change.source instanceof ControlContainer.Element && getWindowToken() != null && getLabelControl().needsLoad(false)) {
            scheduleRedraw(true);
        }
        if(change.isLayoutChanged()) {
            getLabelControl().resetLabelName();
        }
        if(change.isDisplayChanged()) {
            invalidate();
        }
    }

    protected void scheduleRedraw(boolean scheduler)
    {
        // Two stages. true posts one DeferredLayoutTask per 10 ms window, guarded by bit 1 of
        // layoutFlags; that task clears the bit and calls back with false. false creates a
        // LabelLoadTask, or reloads the existing one, while the view is attached and the label
        // needs loading, and drops pendingTask otherwise.
        if (scheduler) {
            if ((layoutFlags & 1) == 0) {
                layoutFlags |= 1;
                postDelayed(new DeferredLayoutTask(this), 10);
            }

        } else if (getWindowToken() != null && getLabelControl().needsLoad(false)) {
            if(pendingTask == null) {
                pendingTask = new LabelLoadTask(this);
            } else {
                pendingTask.reload(true);
            }
         } else {
            pendingTask = null;
        }
    }
}
