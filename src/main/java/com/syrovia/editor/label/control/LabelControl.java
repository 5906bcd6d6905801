/*
 * Represents a whole label as the root container of the editor's control tree: it holds label-wide
 * settings such as size, gap, print darkness and speed, tail and mirror options, background image
 * and a linked spreadsheet, and it draws, hit-tests, loads and saves the label. Loading runs load,
 * which sets fileName, then upgradeVersion, then loadContent; loadContent resolves the background,
 * the data file and the sheet before child controls. Saving goes through saveToFile, which sets
 * the manager's copyFiles flag so writeProperty can pack referenced files. Page information is
 * cached in PAGE_INFO and cleared by raiseChangedEvent whenever the data file, sheet or page
 * number changes; getPageText and expandPlaceholders fill text from sheet cells or extraProps.
 */
package com.syrovia.editor.label.control;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextUtils;

import com.syrovia.common.DzApplication;
import com.syrovia.common.DzBitmap;
import com.syrovia.common.DzBitmap.Direction;
import com.syrovia.common.EnumUtils.ValueProvider;
import com.syrovia.common.FileUtils;
import com.syrovia.common.StringUtils;
import com.syrovia.common.TagLogger;
import com.syrovia.common.TimeStamps;
import com.syrovia.data.DzTagObject;
import com.syrovia.editor.PropertyRegistry;
import com.syrovia.editor.PropertyRegistry.ControlDescriptor;
import com.syrovia.editor.ControlList;
import com.syrovia.editor.DzProvider;
import com.syrovia.editor.Property2;
import com.syrovia.editor.PropertyProvider;
import com.syrovia.editor.XmlPropertyWriter;
import com.syrovia.editor.label.manager.ImageDirectories;
import com.syrovia.editor.label.manager.LabelDocument;
import com.syrovia.editor.label.manager.LabelManager;
import com.syrovia.editor.label.manager.SelectionManager;
import com.syrovia.editor.resource.StringIds;
import com.syrovia.editor.resource.media.BitmapCache;
import com.syrovia.editor.resource.media.PageInfo;
import com.syrovia.editor.resource.media.SourceRecord;
import com.syrovia.editor.ui.property.ActionContext;
import com.syrovia.editor.ui.property.PropertyPanelHost;
import com.syrovia.editor.resource.panel.common.DividerItem;
import com.syrovia.editor.label.property.BackgroundListProperty;
import com.syrovia.editor.label.property.BackgroundProperty;
import com.syrovia.editor.label.property.ImageResetProperty;
import com.syrovia.editor.label.property.DataFileProperty;
import com.syrovia.editor.label.property.DataSheetProperty;
import com.syrovia.editor.label.property.FlagLabelProperty;
import com.syrovia.editor.label.property.GapLengthProperty;
import com.syrovia.editor.label.property.GapTypeProperty;
import com.syrovia.editor.label.property.HorOffsetProperty;
import com.syrovia.editor.resource.panel.items.LabelHeightItem;
import com.syrovia.editor.resource.panel.items.LabelNameItem;
import com.syrovia.editor.label.property.LabelWidthProperty;
import com.syrovia.editor.label.property.MirrorModeProperty;
import com.syrovia.editor.label.property.PrintDarknessProperty;
import com.syrovia.editor.label.property.LabelStyleProperty;
import com.syrovia.editor.label.property.PrintSpeedProperty;
import com.syrovia.editor.label.property.TailDirectionProperty;
import com.syrovia.editor.label.property.TailLengthProperty;
import com.syrovia.editor.label.property.VerOffsetProperty;
import com.syrovia.excel.DzExcel;
import com.syrovia.excel.ExcelWorkbook;
import com.syrovia.printer.PrinterController;
import com.syrovia.printer.PrinterManager;
import com.syrovia.view.HandlerFactory;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

/**
 * 标签控件
 */
public class LabelControl extends ControlContainer implements LabelDocument {
    public static final TagLogger LOG = TagLogger.getInstance("DzLabelEditor.Control");

    /**
     * Its default "1.3" is what upgradeVersion writes back after migrating, so a migrated label is
     * not migrated again on the next call.
     */
    public static final Property2 VERSION = new Property2(LabelControl.class, "version", "1.3", 4098);
    public static final Property2 TEMPLATE_ID = new Property2(LabelControl.class, "templateID", "", 4098);
    public static final Property2 LABEL_NAME = new Property2(LabelControl.class, "labelName;name", "", 4098);
    public static final Property2 INTERNATIONAL_NAME = new Property2(LabelControl.class, "internationalName", "", 4098);

    public static final Property2 PROP_POS_X = new Property2(LabelControl.class, 1, BaseControl.POS_X);
    public static final Property2 PROP_POS_Y = new Property2(LabelControl.class, 1, BaseControl.POS_Y);
    public static final Property2 LABEL_WIDTH = new Property2(LabelControl.class, BaseControl.WIDTH, "labelWidth;width", 40.0);
    public static final Property2 LABEL_HEIGHT = new Property2(LabelControl.class, BaseControl.HEIGHT, "labelHeight;height", 30.0);
    /**
     * getTotalHeight and buildPropertyPanel treat every gap type except None as having a gap,
     * whose size comes from GAP_LENGTH (default 3.0).
     */
    public static final Property2 GAP_TYPE = new Property2(LabelControl.class, "gapType", GapType.values(), GapType.Gap, 4130);
    public static final Property2 GAP_LENGTH = new Property2(LabelControl.class, "gapLength", 3.0, 4098);
    public static final Property2 PRINT_ORIENTATION = new Property2(LabelControl.class, BaseControl.ORIENTATION, "printOrientation;orientation;direction", 0);
    /**
     * Default 255 is also the value upgradeVersion assigns to darkness values from files older
     * than 1.1 that fall outside 1 to 15.
     */
    public static final Property2 PRINT_DARKNESS = new Property2(LabelControl.class, "printDarkness;printStrength", 255, 4098);  // 保存打印浓度值
    public static final Property2 PRINT_SPEED = new Property2(LabelControl.class, "printSpeed", 255, 4098);

    /**
     * Gates the tail trimming in getBounds, the mirrored second hit test in hitTest and the
     * rotated second content pass in draw.
     */
    public static final Property2 IS_FLAG_LABEL = new Property2(LabelControl.class, "isFlagLabel", false, 4130);
    public static final Property2 MIRROR_MODE = new Property2(LabelControl.class, "mirrorMode", MirrorMode.values(), MirrorMode.None, 4098);
    public static final Property2 TAIL_DIRECTION = new Property2(LabelControl.class, "tailDirection", TailDirection.values(), TailDirection.Right, 4098);
    /**
     * getBounds trims this length from the side named by TAIL_DIRECTION, but only when it is
     * shorter than the label's extent on that axis.
     */
    public static final Property2 TAIL_LENGTH = new Property2(LabelControl.class, "tailLength", 0.0, 4098);

    /**
     * Converted to whole printer dots by getPrintHorOffsetDots and getPrintVerOffsetDots via the
     * manager's mmToPixels.
     */
    public static final Property2 PRINT_HOR_OFFSET = new Property2(LabelControl.class, "printHorOffset;horizontalOffset", 0.0, 4098);
    public static final Property2 PRINT_VER_OFFSET = new Property2(LabelControl.class, "printVerOffset;verticalOffset", 0.0, 4098);

    public static final Property2 DRAW_COLOR_HEX = new Property2(LabelControl.class, "drawColorHex", "000000", 4097);  // 绘制使用的颜色，默认为黑色
    public static final Property2 HOR_FLIP = new Property2(LabelControl.class, "horFlip", false, 4097);  // 水平翻转，默认为不翻转
    public static final Property2 ANTI_COLOR = new Property2(LabelControl.class, "antiColor", false, 4098);

    // 是否需要重复打印标签提醒的功能
    public static final Property2 REPEAT_REMIND = new Property2(LabelControl.class, "repeatRemind", false, 4097);

    /**
     * Holds a file name relative to the label's directory; draw and writeProperty prefix it with
     * getDocument().getDirectory(), and collectNames reports it so removeUnusedFiles keeps the
     * file.
     */
    public static final Property2 BACKGROUND = new Property2(LabelControl.class, "background", (Object) null, 2);
    /**
     * Holds only the file name; setDataFile strips the directory, and writeProperty resolves it
     * against ImageDirectories.DATA_DIR when copying files.
     */
    public static final Property2 DATA_FILE = new Property2(LabelControl.class, "dataFile", null, 98);
    /**
     * At runtime this holds an ExcelWorkbook, but writeProperty saves only the workbook's sheet
     * name; loadContent reads that saved name back with getText before replacing it with the
     * loaded workbook.
     */
    public static final Property2 DATA_SHEET = new Property2(LabelControl.class, "dataSheet", (Object) null, 4162);
    /**
     * One-based page of the linked sheet; setExcelData starts it at 1 (or 0 for a sheet without
     * pages) and changePage clamps it to the sheet's page count.
     */
    public static final Property2 CURR_PAGE_NO = new Property2(LabelControl.class, "currPageNo;currentPageNumber", 0, 4162);

    /**
     * upgradeVersion removes this property from labels older than version 1.3.
     */
    public static final Property2 PROP_FLAGS = new Property2(LabelControl.class, 66, BaseControl.FLAGS);

    public static final Property2 LABEL_TYPE = new Property2(LabelControl.class, "labelType", LabelType.values(), LabelType.Normal, 4098);

    /**
     * Sentinel for a page info that still needs computing; getPageInfo compares against this exact
     * instance with ==, so resetPageInfo must store this object and not a new PageInfo.
     */
    public static final PageInfo EMPTY_PAGE_INFO = new PageInfo(null, 0, 0);
    public static final Property2 PAGE_INFO = new Property2(LabelControl.class, "pageInfo", LabelControl.EMPTY_PAGE_INFO, 1);

    /**
     * loadLabelInfo compares a parsed root tag's descriptor against this instance by identity to
     * accept only label files.
     */
    protected static final ControlDescriptor CONTROL_TYPE;

    // 确保各控件类型已完成注册
    static {
        // Reading a static field runs that class's static initializer, so each control type's
        // descriptor exists before PropertyRegistry.init runs; the returned tag names are
        // discarded.
        BarcodeControl.CONTROL_TYPE.tagInfo.getTagName();
        ImageControl.controlDescriptor.tagInfo.getTagName();
        LineControl.controlDescriptor.tagInfo.getTagName();
        LogoControl.typeInfo.tagInfo.getTagName();
        TextControl.CONTROL_TYPE.tagInfo.getTagName();
        QRCodeControl.CONTROL_TYPE.tagInfo.getTagName();
        RectangleControl.CONTROL_TYPE.tagInfo.getTagName();
        TableControl.CONTROL_TYPE.tagInfo.getTagName();
        EllipseControl.CONTROL_TYPE.tagInfo.getTagName();
        SerialControl.CONTROL_TYPE.tagInfo.getTagName();
        DateTimeControl.CONTROL_TYPE.tagInfo.getTagName();
        // getClass() here only forces LabelManager and SelectionManager to initialize; the value
        // is unused.
        LabelManager.LOG.getClass();
        SelectionManager.LOG.getClass();
        PropertyRegistry.init();
        // Created after PropertyRegistry.init and after every control type above has initialized.
        CONTROL_TYPE = new ControlDescriptor(LabelControl.class, new LabelControlFactory());
    }

    @Override
    public RectF getBounds() {
        // Starts from the full label rectangle in label units, then for a flag label removes the
        // tail from one side. Example: width 40 and tail 10 to the Right gives right = 30; a tail
        // of 40 or more leaves the rectangle unchanged. Left is checked against the width and Up
        // against the height, since left and top start at 0.
        RectF rt = new RectF(0.0F, 0.0F, getLabelWidth(), getLabelHeight());
        if (isFlagLabel()) {
            float tailLength = getTailLength();
            switch (getTailDirection()) {
                case Right:
                    if (tailLength < rt.right)
                        rt.right -= tailLength;
                    break;
                case Left:
                    if (tailLength < rt.right)
                        rt.left += tailLength;
                    break;
                case Up:
                    if (tailLength < rt.bottom)
                        rt.top += tailLength;
                    break;
                case Down:
                    if (tailLength < rt.bottom)
                        rt.bottom -= tailLength;
                    break;
                default:
                    break;
            }
        }
        return rt;
    }

    @Override
    public BaseControl hitTestRange(HitTestPosition htp, float x, float y, Map<BaseControl, Boolean> excepts) {
        // Returns null for every input, so range selection never yields the label itself.
        return null;
    }

    @Override
    protected boolean checkProperty(Property2 prop) {
        return super.checkProperty(prop);
    }

    @Override
    public HitTestResult hitTest(PointF pt) {
        // When the ordinary test hits nothing or only the label, and the label is a mirrored flag
        // label, the point is reflected through the centre of getBounds, matching the 180-degree
        // copy drawn in draw, and tested again. Example: centre (15, 15) and point (5, 10) become
        // (25, 20). The caller's PointF is changed in place by this reflection.
        HitTestResult rt = super.hitTest(pt);
        if (rt == null || rt.control == this) {
            if (isFlagLabel() && getMirrorMode() != MirrorMode.None) {
                RectF rc = getBounds();
                pt.x = rc.centerX() * 2.0f - pt.x;
                pt.y = rc.centerY() * 2.0f - pt.y;
                HitTestResult mirrored = super.hitTest(pt);
                if (mirrored != null && mirrored.control != this)
                    rt = new HitTestResult(HitTestPosition.Inside, mirrored.control, true);
            }
        }
        return rt;
    }

    @Override
    protected void draw(DrawContext di) {
        // For printing only a white fill is drawn: no background image, rounded panel or border,
        // just the children from super.draw.
        if (di.drawResult == DrawResult.Print)
            di.canvas.drawColor(Color.WHITE);
        else {
            // The canvas is rotated by the orientation's value around the view centre only when
            // the runtime rotated flag is set; the rotation stays on the canvas for the children
            // drawn by super.draw.
            if (isRotated())
                di.canvas.rotate(getOrientation().value(), di.width / 2.0f, di.height / 2.0f);
            String bgFile = getDocument().getDirectory() + getBackground();
            Bitmap bg = null;
            if (FileUtils.exists(bgFile)) {
                bg = DzBitmap.decodeFile(bgFile);
            }
            LabelManager lm = getManager();
            // One millimetre in pixels, used as the corner radius of the label panel and its
            // border.
            float shadowSize = lm.mmToPixels(1.0f);
            RectF rc = new RectF(0.0f, 0.0f, getWidth(), getHeight());
            // Without a readable background image the label is drawn as a rounded panel in the
            // manager's background colour, with a border whose colour shows whether the label
            // itself is selected.
            if (bg == null) {
                di.paint.setColor(lm.backgroundColor);
                di.paint.setStyle(Paint.Style.FILL);
                di.canvas.drawRoundRect(rc, shadowSize, shadowSize, di.paint);
                // 如果没有选中或选择到子控件则使用细边框，否则使用粗边框
                if (getSelectionManager().getSelectedCount() == 0 && getSelectionMode() != SelectionManager.SelectionMode.None)
                    di.paint.setColor(SELECTED_BORDER_COLOR);
                else
                    di.paint.setColor(BORDER_COLOR);
                di.paint.setStyle(Paint.Style.STROKE);
                di.paint.setStrokeWidth(getManager().dipToPixels(1.0f));
                if (isShowBorder())
                    di.canvas.drawRoundRect(rc, shadowSize, shadowSize, di.paint);
            } else {
                // The whole bitmap is scaled to the label's pixel size, so its aspect ratio
                // follows the label, not the image.
                Rect rcSrc = new Rect(0, 0, bg.getWidth(), bg.getHeight());
                Rect rcDest = new Rect(0, 0, (int) getWidth(), (int) getHeight());
                di.canvas.drawBitmap(bg, rcSrc, rcDest, di.paint);
                if (isShowBorder()) {
                    di.paint.setColor(BORDER_COLOR);
                    di.paint.setStyle(Paint.Style.STROKE);
                    di.canvas.drawRoundRect(rc, shadowSize, shadowSize, di.paint);
                }
            }
        }

        super.draw(di);

        // A mirrored flag label draws its content a second time rotated 180 degrees around the
        // centre of the tail-trimmed area, converted to pixels by toPixelRect.
        if (isFlagLabel() && getMirrorMode() != MirrorMode.None) {
            RectF rc = getManager().toPixelRect(getBounds());
            di.canvas.rotate(180.0f, rc.centerX(), rc.centerY());
            super.drawContent(di);
        }
    }


    /**
     * Lightweight summary of a label used when only its header values are needed, for example when
     * listing files, without building the control tree.
     */
    public static class LabelInfo {
        public String fileName;
        public String internationalName;
        public String labelName;
        public float labelWidth;
        public float labelHeight;
        public Direction orientation;
        public GapType gapType;
        public int printDarkness;
        public LabelType labelType;
        public String dataFile;

        /**
         * Seeds each field from the matching property converted from null; loadLabelInfo then
         * overwrites the fields for each tag it finds, while labelName and dataFile stay null
         * here.
         */
        public LabelInfo(String fileName) {
            this.fileName = fileName;

            internationalName = LabelControl.INTERNATIONAL_NAME.asString(null);
            labelWidth = LabelControl.LABEL_WIDTH.asFloat(null);
            labelHeight = LabelControl.LABEL_HEIGHT.asFloat(null);
            orientation = LabelControl.PRINT_ORIENTATION.asEnumFromArray(Direction.values(), null);
            gapType = LabelControl.GAP_TYPE.asEnumFromArray(GapType.values(), null);
            printDarkness = LabelControl.PRINT_DARKNESS.asInt(null);
            labelType = LabelControl.LABEL_TYPE.asEnumFromArray(LabelType.values(), null);
        }

        /**
         * Copies the live values from a loaded label, including its data file name.
         */
        public LabelInfo(LabelControl labelControl) {
            fileName = labelControl.getFileName();
            internationalName = labelControl.getInternationalName();
            labelName = labelControl.getLabelName();
            labelWidth = labelControl.getLabelWidth();
            labelHeight = labelControl.getLabelHeight();
            orientation = labelControl.getOrientation();
            gapType = labelControl.getGapType();
            printDarkness = labelControl.getPrintDarkness();
            labelType = labelControl.getLabelType();
            dataFile = labelControl.getDataFile();
        }
    }

    /**
     * Codes reach callers through ValueProvider.value(); getTotalHeight adds the gap length for
     * every type except None.
     */
    public enum GapType implements ValueProvider {
        None(0),
        Hole(1),
        Gap(2),
        Black(3);

        private final int code;

        GapType(int code) {
            this.code = code;
        }

        @Override
        public int value() {
            return code;
        }
    }

    /**
     * Any value other than None turns on the mirrored hit test and the rotated second drawing pass
     * for flag labels.
     */
    public enum MirrorMode {
        None,
        LT2RB;
    }

    public enum TailDirection {
        Up,
        Down,
        Left,   // 向左
        Right;  // 向右
    }


    /**
     * 打印标签的类型
     */
    public enum LabelType implements ValueProvider {
        Normal(0),
        Line(1),
        Asset(2),
        Dianli_other(300),
        Dianli_biaoxiang(301),
        Dianli_dianneng(302),
        Dianli_kongkai(303),
        ;

        private final int code;

        LabelType(int code) {
            this.code = code;
        }

        @Override
        public int value() {
            return code;
        }
    }

    /**
     * Runtime-only setting, not a Property2, so it is never written to the label file; draw
     * consults it before stroking the border.
     */
    private boolean showBorder = true;  // 外边框是否显示

    public boolean isShowBorder() {
        return showBorder;
    }

    /** 制作图片时使用的内容偏移（页号偏移），0 表示当前内容 */
    public int getDrawScale() {
        return getManager().pageOffset;
    }

    public void setShowBorder(boolean showBorder) {
        this.showBorder = showBorder;
    }
    /**
     * Runtime-only flag read by draw to decide whether to rotate the canvas by the label's
     * orientation.
     */
    private boolean rotated = false;
    public boolean isRotated() { return rotated; }

    public void setRotated(boolean rotated) {
        this.rotated = rotated;
    }

    /**
     * Every new label registers itself with its manager as a document; outside code goes through
     * create or load.
     */
    protected LabelControl(LabelManager lm) {
        super(lm, "Page");

        lm.register((LabelDocument) this);
    }

    @Override
    public PageInfo getPageInfo() {
        // Computes the page info lazily and caches it in PAGE_INFO. With a data file and a loaded
        // sheet the page number and count come from the sheet (1 of 1 if it has no pages); with a
        // data file but no workbook it is 1 of 1; a workbook with no sheet caches null; without a
        // data file the container's page info is used. A cached value stays until resetPageInfo
        // stores the sentinel again.
        PageInfo pi = (PageInfo) getValueOf(PAGE_INFO);
        if (pi == EMPTY_PAGE_INFO) {
            pi = null;
            if (hasData(false)) {
                ExcelWorkbook ew = getExcelData();
                if (ew != null) {
                    DzExcel.DzSheet sheet = ew.sheet;
                    if (sheet != null) {
                        int currPage = 1;
                        int pageCount = 1;
                        if (sheet.hasPages()) {
                            currPage = getCurrPageNo();
                            pageCount = sheet.getPageCount();
                        }
                        pi = new PageInfo(this, currPage, pageCount);
                    }
                } else {
                    pi = new PageInfo(this, 1, 1);
                }
            }
            else {
                pi = super.getPageInfo();
            }
            setValue(PAGE_INFO, pi);
        }
        return pi;
    }

    @Override
    public void resetPageInfo() {
        setValue(PAGE_INFO, EMPTY_PAGE_INFO);
    }

    /**
     * 标签的排列方向
     */
    public Direction getOrientation() {
        // Reads the stored orientation through the parent class, because this class overrides
        // getBaseDirection to return Normal.
        return super.getBaseDirection();
    }

    public LabelType getLabelType() {
        return getEnumFromArray(LabelType.values(), LABEL_TYPE);
    }

    /**
     * 标签的宽度
     */
    public float getLabelWidth() {
        return getFloat(LABEL_WIDTH);
    }

    public boolean setLabelWidth(float labelWidth) {
        return setFloat(LABEL_WIDTH, labelWidth);
    }

    public float getOutputWidth() {
        // The label's extent across the print direction: the width when portrait, otherwise the
        // height. Example: a 40 by 30 label in landscape gives 30.
        return BaseControl.isPortrait(getOrientation())
                ? getLabelWidth()
                : getLabelHeight();
    }
    /**
     * 标签的镜像模式
     */
    public MirrorMode getMirrorMode() {
        return getEnumFromArray(MirrorMode.values(), MIRROR_MODE);
    }

    @Override
    public Direction getBaseDirection() {
        // Returns Normal for every label, so inherited code that looks at a base direction sees
        // none; the real orientation stays available through getOrientation.
        return Direction.Normal;
    }
    /**
     * 打印浓度值
     */
    public int getPrintDarkness() {
        return getInt(PRINT_DARKNESS);
    }


    /**
     * 打印速度值
     */
    public int getPrintSpeed() {
        return getInt(PRINT_SPEED);
    }

    /**
     * 标签的尾巴方向
     */
    public TailDirection getTailDirection() {
        return getEnumFromArray(TailDirection.values(), TAIL_DIRECTION);
    }

    /**
     * 标签的尾巴大小
     */
    public float getTailLength() {
        return getFloat(TAIL_LENGTH);
    }

    /**
     * 标签文件的版本（用于编辑器版本升级）
     */
    public String getVersion() {
        return getText(VERSION);
    }

    @Override
    public ControlDescriptor getDescriptor() {
        return CONTROL_TYPE;
    }

    @Override
    public String getDrawColorHex() {
        return getText(DRAW_COLOR_HEX);
    }

    @Override
    public BaseControl getRootControl() {
        return this;
    }

    /**
     * 标签整体高度（含间隙）
     */
    public float getTotalHeight() {
        // Length of one label along the feed direction plus its gap. Example: a portrait 40 by 30
        // label with a 3 mm gap gives 33; the same label in landscape gives 43; gap type None
        // gives just 30.
        float totalHeight = 0;
        totalHeight += BaseControl.isPortrait(getOrientation()) ? getLabelHeight() : getLabelWidth();

        GapType gapType = getGapType();
        switch (gapType) {
            case None:
                break;
            default:
                totalHeight += getGapLength();
                break;
        }

        return totalHeight;
    }

    /**
     * 检查标签文件的版本是否低于指定版本
     */
    public boolean isVersionOlderThan(String version) {
        // A file without a version tag counts as current, so no migration runs for it. The
        // comparison is a case-insensitive string comparison, character by character: "1.0"
        // against "1.1" is older.
        if (!isPresent(VERSION))
            return false;
        return getVersion().compareToIgnoreCase(version) < 0;
    }

    @Override
    public void upgradeVersion(boolean isRuntime) {
        super.upgradeVersion(isRuntime);

        if (isRuntime) {
            if (isVersionOlderThan("1.1")) {
                // 处理打印浓度
                if (isPresent(PRINT_DARKNESS)) {
                    int darkness = getPrintDarkness();
                    // Old files stored darkness from 1 to 15; they map to 0 to 14, e.g. 8 becomes
                    // 7, and any other value becomes 255.
                    if (darkness >= 1 && darkness <= 15) {
                        setPrintDarkness(darkness - 1);
                    } else {
                        setPrintDarkness(255);
                    }
                }

                // 处理打印速度
                if (isPresent(PRINT_SPEED)) {
                    int speed = getPrintSpeed();
                    // Old speeds 1 to 5 map to 0 to 4, e.g. 3 becomes 2; anything else becomes
                    // 255.
                    if (speed >= 1 && speed <= 5) {
                        setPrintSpeed(speed - 1);
                    } else {
                        setPrintSpeed(255);
                    }
                }
            }

            if (isVersionOlderThan("1.3")) {
                if (isSettable()) {
                    setSettable(true);
                }
                removeProperty(PROP_FLAGS);
            }
        }
        Property2 version = VERSION;
        setValue(version, version.defaultValue);
    }

    @Override
    public String getFileName() {
        return fileName;
    }

    /**
     * Full path of the label file; getDirectory, getBackupFiles, getUniqueName and
     * setBackgroundImage all derive paths from it, so it stays null until create or load sets it.
     */
    protected String fileName = null;

    /**
     * 创建新的标签文件对象
     * @return 创建的标签文件对象
     */
    public static LabelControl create(PropertyProvider copyProperties, LabelManager lm) {
        // The new label is not written to disk; it gets a fresh timestamped name in the label
        // directory, after any properties are copied from copyProperties.
        LabelControl lc = new LabelControl(lm);
        if (copyProperties != null) {
            lc.copyFrom(copyProperties);
        }
        lc.fileName = generateFileName();
        return lc;
    }

    /**
     * 读取标签文件的基本信息
     */
    public static LabelInfo loadLabelInfo(String fileName) {
        try {
            // Parses only the tag tree and reads header values, without creating controls.
            // Container children are skipped because they hold child controls, and the data file
            // is not read, so info.dataFile stays null. Any Throwable is printed and turned into
            // null.
            DzTagObject root = DzTagObject.parse(fileName);
            if (root == null) {
                return null;
            }
            // Rejects files whose root tag is registered to a descriptor other than the label's.
            if (PropertyRegistry.findDescriptor(root.name) != CONTROL_TYPE) {
                return null;
            }
            LabelInfo info = new LabelInfo(fileName);
            if (root.children != null) {
                for (DzTagObject child : root.children) {
                    if (child.type == DzTagObject.Type.Container)
                        continue;
                    if (LABEL_NAME.matchesName(child.name)) {
                        info.labelName = child.value;
                    } else if (INTERNATIONAL_NAME.matchesName(child.name)) {
                        info.internationalName = child.value;
                    } else if (LABEL_WIDTH.matchesName(child.name)) {
                        info.labelWidth = LABEL_WIDTH.asFloat(child.value);
                    } else if (LABEL_HEIGHT.matchesName(child.name)) {
                        info.labelHeight = LABEL_HEIGHT.asFloat(child.value);
                    } else if (PRINT_ORIENTATION.matchesName(child.name)) {
                        info.orientation = PRINT_ORIENTATION.asEnumFromArray(Direction.values(), child.value);
                    } else if (GAP_TYPE.matchesName(child.name)) {
                        info.gapType = GAP_TYPE.asEnumFromArray(GapType.values(), child.value);
                    } else if (PRINT_DARKNESS.matchesName(child.name)) {
                        info.printDarkness = PRINT_DARKNESS.asInt(child.value);
                    } else if (LABEL_TYPE.matchesName(child.name)) {
                        info.labelType = LABEL_TYPE.asEnumFromArray(LabelType.values(), child.value);
                    }
                }
            }
            return info;
        } catch (Throwable e) {
            e.printStackTrace();
            return null;
        }
    }

    public void invalidateContent() {
        invalidateProperty(BaseControl.CONTENT);
    }

    /**
     * Moves the selection one level up: after clearing, it selects the parent's active child if
     * there is one, otherwise the parent itself unless the parent is the label. Nothing changes
     * when nothing was selected.
     */
    public void reselectParent() {
        // 获取选中的第一个控件及它的父容器
        SelectionManager sm = getSelectionManager();
        BaseControl control = sm.getFirstSelected();
        if (control == null)
            return;

        ControlContainer parent = control.getParent();
        if (parent == null)
            parent = this;

        sm.clear();
        if (sm.isEmpty()) {
            // 优先选中父容器的当前子控件，否则选中非顶层的父容器
            BaseControl child = parent.getActiveChild();
            if (child != null) {
                sm.select(child);
            } else if (parent != this) {
                sm.select((BaseControl) parent);
            }
        }
    }

    public static String generateFileName() {
        // Names are a timestamp plus ".wdfx" in the label directory, so two calls in the same
        // timestamp unit would give the same name.
        return ImageDirectories.LABEL_DIR + TimeStamps.newStamp() + ".wdfx";
    }

    public static LabelControl load(String fileName, LabelManager lm) {
        try {
            // fileName is set before upgradeVersion and loadContent because directory-relative
            // paths such as the background are resolved from it. Parse and I/O errors print and
            // return null; other throwables propagate.
            XmlPropertyWriter.XmlSerializable lc = XmlPropertyWriter.loadObjectFromFile(fileName, lm);
            if (!(lc instanceof LabelControl))
                return null;
            ((LabelControl)lc).fileName = fileName;
            ((LabelControl)lc).upgradeVersion(true);
            ((LabelControl)lc).loadContent();
            return (LabelControl)lc;
        } catch(XmlPullParserException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 保存到当前文件
     */
    public boolean saveCurrent(boolean copyFiles) {
        // Writes to the label's own path; copyFiles controls whether backgrounds and data files
        // are packed by writeProperty.
        return saveToFile(fileName, copyFiles);
    }

    public boolean reload() {
        // Writes the label back to its own file with copyFiles off, the same as
        // saveCurrent(false).
        return saveToFile(fileName, false);
    }

    /**
     * 保存到指定的文件
     * @param fileName: 保存的文件名
     */
    public boolean saveToFile(String fileName, boolean copyFiles) {
        // copyFiles on the manager is read by writeProperty during the write and is cleared in
        // finally, whatever happens. The template id becomes the base name of the previous file.
        // fileName points at the target during writing so directory lookups see the new location;
        // it is restored when the write fails, throws IOException or throws anything else, the
        // last being rethrown.
        LabelManager lm = getManager();

        lm.copyFiles = copyFiles;
        String oldFileName = this.fileName;
        setTemplateId(FileUtils.getBaseName(oldFileName));
        try {
            this.fileName = fileName;
            if (XmlPropertyWriter.saveObjectToFile(this, fileName)) {
                this.fileName = fileName;
                return true;
            } else
                this.fileName = oldFileName;
        } catch (IOException e) {
            e.printStackTrace();
            this.fileName = oldFileName;
        } catch (Throwable e) {
            this.fileName = oldFileName;
            throw e;
        } finally {
            lm.copyFiles = false;
        }
        return false;
    }


    protected ArrayList<String> getBackupFiles() {
        // Lists files in the label's directory named "<base>.*.*", e.g. for "123.wdfx" a file
        // "123.1.png"; getUniqueName produces names of this shape.
        return FileUtils.listFiles(FileUtils.getDirectory(fileName), FileUtils.getBaseName(fileName)+".*.*");
    }

    /**
     * 删除无用文件，主要是删除非当前文件名的备份文件
     */
    public void removeUnusedFiles() {
        // 首先获取所有文件集合
        Map<String, String> files = new HashMap<>();
        // Keys are upper-cased file names, and backup names are upper-cased before lookup, so the
        // match ignores case.
        collectNames(files);

        ArrayList<String> bakFiles = getBackupFiles();
        if (bakFiles != null && bakFiles.size() > 0) {
            String path = FileUtils.getDirectory(fileName);
            for (String f : bakFiles) {
                // Each backup not referenced by the label or its children is deleted, and its
                // bitmap cache entry, keyed by directory plus base name, is dropped.
                if (!files.containsKey(StringUtils.toUpperOrEmpty(f))) {
                    // 删除文件
                    FileUtils.delete(path + f);
                    // 删除文件缓存
                    BitmapCache.getInstance().remove(path + FileUtils.getBaseName(f));
                }
            }
        }
    }

    public String getBackground() {
        return (String) getValueOf(BACKGROUND);
    }

    /**
     * 打开丝印文件，即设置丝印的背景
     * @param sourceName 丝印文件名
     * @return 是否成功打开丝印文件
     */
    public boolean setBackgroundFile(String sourceName) {
        return openSource(sourceName, false);
    }
    public boolean isFlagLabel() {
        return getBoolean(IS_FLAG_LABEL);
    }

    /**
     * 打开背景文件
     * @param fileName 源文件名
     * @param noCopy 不拷贝，仅仅保存绝对路径
     * @return 是否成功打开源文件
     */
    public boolean openSource(String fileName, boolean noCopy) {
        // Fails on a null or empty name, or when no source record can be made. With noCopy the
        // record just points at the given path; otherwise loadSource is asked for it.
        if (StringUtils.isNullOrEmpty(fileName))
            return false;

        SourceRecord sr = noCopy ? SourceRecord.create(null, null, fileName) : loadSource(fileName, false);
        if (sr == null)
            return false;

        setBackgroundImage(sr);
        return true;
    }

    public boolean setBackgroundImage(SourceRecord backgroundImage) {
        // A null record clears the background to an empty string; otherwise the stored name is the
        // label file's base name followed by the record's name, relative to the label's directory.
        String fileName;
        if (backgroundImage == null)
            fileName = "";
        else {
            fileName = FileUtils.getBaseName(getFileName()) + backgroundImage.name;
        }

        return setValue(BACKGROUND, (Object) fileName);
    }

    @Override
    protected boolean loadContent() {
        // Order matters: the background and data file are resolved first, then the saved sheet
        // name (still text in DATA_SHEET) picks the sheet, and only then are children loaded. The
        // return value is true when any step loaded something.
        boolean rt = false;

        // 优先处理背景文件
        if (loadImageProperty(BACKGROUND)) {
            rt = true;
        }
        // 处理Excel操作
        if (loadDataProperty(DATA_FILE, ImageDirectories.DATA_DIR)) {
            rt = true;
        }

        if (hasData(false)) {
            ExcelWorkbook ew = loadExcelSheet(getDataFile(), getText(DATA_SHEET), true);
            setValue(DATA_SHEET, ew);
        } else
            setValue(DATA_SHEET, (Object) null);

        // 容器子控件在加载过程中可能会增加，因此多次执行容器加载过程
        for (int i = 0; i < 5; i += 1) {
            if (super.loadContent())
                rt = true;
            else
                break;
        }

        return rt;
    }


    public void setSelectedControl(BaseControl control) {
        // A null control clears the selection instead of selecting.
        if (control == null) {
            clearSelection();
        } else {
            getSelectionManager().select(control);
        }
    }

    /**
     * Whether the editor opens on the property page: when a control of the label is selected.
     */
    public boolean shouldShowProperties() {
        return !getSelectionManager().isEmpty();
    }

    public void clearSelection() {
        getSelectionManager().clearSelection();
    }

    /**
     * Builds a new control from its text description through the registry and initializes it; it
     * is not looked up in this label's tree. Any failure yields null.
     */
    public BaseControl getControlByIdText(String idText) {
        if (TextUtils.isEmpty(idText)) {
            return null;
        }
        try {
            Object control = PropertyRegistry.createFromText(getManager(), idText);
            if (!(control instanceof BaseControl)) {
                return null;
            }
            BaseControl ctl = (BaseControl) control;
            ctl.initialize();
            return ctl;
        } catch (Throwable e) {
            return null;
        }
    }

    /**
     * Resolves a dot-separated chain of child indexes starting at the label; the empty path is the
     * label itself. Example: "2.0" is the first child of the third child. A non-numeric part, an
     * index out of range or a step through a non-container gives null. getPathOf builds these
     * paths.
     */
    public BaseControl getControlByPath(String path) {
        if (path == null) {
            return null;
        }
        if (path.isEmpty()) {
            return this;
        }
        String[] path2 = StringUtils.splitByChar(path, '.');
        if ((path2 == null) || (path2.length <= 0)) {
            return null;
        }

        try {
            BaseControl ctl = this;
            for (String str : path2) {
                int index = Integer.parseInt(str);
                if (!(ctl instanceof ControlContainer)) {
                    return null;
                }
                ControlList ctlIds = ((ControlContainer) ctl).getChildren();
                if ((index < 0) || (index >= ctlIds.size())) {
                    return null;
                }
                Object control = ctlIds.get(index);
                if (!(control instanceof BaseControl)) {
                    return null;
                }
                ctl = (BaseControl) control;
            }
            return ctl;
        } catch (Throwable e) {
            return null;
        }
    }

    public String getPathOf(BaseControl ctl) {
        // Walks up the parents, prepending each index and a dot, then strips the final dot.
        // Example: child 0 of the label's child 2 gives "0." then "2.0." and finally "2.0". A
        // control not found in its parent's children gives null, and the walk stops at whatever
        // ancestor has no parent.
        if (ctl == null) {
            return null;
        }
        String rt = "";
        if (ctl == this) {
            return rt;
        }
        do {
            ControlContainer parent = ctl.getParent();
            if (parent == null) {
                break;
            }

            int index = parent.getChildren().indexOf(ctl);
            if (index < 0) {
                return null;
            }

            rt = index + "." + rt;
            ctl = parent;
        } while (true);

        if (!rt.isEmpty()) {
            rt = rt.substring(0, rt.length()-1);
        }
        return rt;
    }


    public static void postDelayedLoad(String dataFile) {
        // The load runs on the main thread after 100 ms; a null or empty name posts nothing.
        if (TextUtils.isEmpty(dataFile)) {
          return;
        }
        HandlerFactory.getMainHandler().postDelayed(new LabelFileLoadTask(dataFile), 100L);
    }

    protected String expandPlaceholders(int rowIndex, String name) {
        // Returns null when the name has no '['. Otherwise literal "\n" pairs become newlines and
        // each "[...]" group is replaced by its items, split on commas, fullwidth commas or
        // newlines. Each item may resolve through "id=" and then through getPageText. Commas are
        // dropped and newlines kept: "[a,b\nc]" yields a, b, a newline, then c, each possibly
        // replaced. Text after the last complete group, including an unmatched '[', is copied
        // unchanged.
        if (TextUtils.isEmpty(name)) {
            return null;
        }
        if (name.indexOf('[') < 0) {
            return null;
        }

        name = name.replace("\\n", "\n");
        String rt = null;
        int iPrev = 0;
        while (iPrev < name.length()) {
            int i = name.indexOf('[', iPrev);
            int j = i < 0 ? -1 : name.indexOf(']', i+1);
            if (i < 0 || j < 0) {
                return rt == null ? null : (rt + name.substring(iPrev));
            }
            if (rt == null) {
                rt = "";
            }
            rt += name.substring(iPrev, i);
            // U+FF0C, the fullwidth comma, is treated the same as ','.
            String list = name.substring(i+1, j).replace('\uFF0C', ',');
            i = 0;
            while (i < list.length()) {
                String str;
                int i2 = list.indexOf(',', i);
                int i3 = list.indexOf('\n', i);
                if (i2 >= 0 && (i2 < i3 || i3 < 0)) {
                    str = list.substring(i, i2);
                    i = i2 + 1;
                } else if (i3 >= 0) {
                    str = list.substring(i, i3);
                    i = i3 + 1;
                } else {
                    str = list.substring(i);
                    // Moved past the end so the loop stops and the newline check below cannot
                    // match this last item.
                    i = list.length() + 2;
                }
                // resolveValue trims the item and drops its first three characters, so the "id="
                // prefix must start the item apart from surrounding spaces.
                if (StringUtils.contains2(str, "id=")) {
                    str = resolveValue(str, getChildren().toList());
                }
                String text = getPageText(rowIndex, str.trim());
                if (text != null) {
                    str = text;
                }
                rt += str;
                if (i == i3+1) {  // 换行符
                    rt += '\n';
                }
            }
            iPrev = j+1;
        }
        return rt;
    }

    @Override
    public String getPageText(int rowIndex, String name) {
        ExcelWorkbook ew = rowIndex >= 0 ? getExcelData() : null;
        if (ew != null && ew.sheet != null)
        {
            int currentPage = getCurrPageNo() + getManager().pageOffset;
            int column = findRowIndex(rowIndex, name);
            String value2 = ew.sheet.isFormattedColumn(column) ?
                    ew.sheet.getFormattedText(currentPage, findRowIndex(rowIndex, name)) :
                    ew.sheet.getCellText(currentPage, findRowIndex(rowIndex, name));
            if (value2 == null) {
                value2 = expandPlaceholders(0, name);
            }
            return StringUtils.nullToEmpty(value2);
        }
        if (extraProps != null) {
            String key = StringUtils.toUpperOrEmpty(name);
            if (!extraProps.containsKey(key)) {
                String value = expandPlaceholders(-1, name);
                if (rowIndex >= 0) {
                    value = StringUtils.nullToEmpty(value);
                }
                return value;
            }
            Object value = extraProps.get(key);
            return (value instanceof String) ? (String) value : "";
        }
        return null;
    }

    @Override
    public int findRowIndex(int rowIndex, String name) {
        ExcelWorkbook ew = getExcelData();
        if (ew != null && ew.sheet != null) {
            if ((rowIndex > 0) && (rowIndex <= ew.sheet.titles.size()) && (StringUtils.compareIgnoreCaseNullSafe(ew.sheet.titles.get(rowIndex - 1), name) == 0)) {
                return rowIndex;
            }

            if (TextUtils.isEmpty(name)) {
                return 0;
            }

            int count = ew.sheet.titles.size();
            for (int i = 0; i < count; i += 1) {
                if (StringUtils.compareIgnoreCaseNullSafe(ew.sheet.titles.get(i), name) == 0)
                    return i + 1;
            }
        }
        return 0;
    }

    @Override
    public boolean changePage(int offset) {
        // An offset of 0 reports success without touching pages. With a loaded sheet the target
        // page is clamped to 1 to page count, e.g. page 3 of 5 moved by +4 becomes 5. The result
        // is true when setCurrPageNo reports success, otherwise whatever the container's
        // changePage returned.
        if (offset == 0) {
            return true;
        }
        boolean rt = super.changePage(offset);
        if (hasData(true)) {
            ExcelWorkbook ew = getExcelData();
            int pageNo = offset + getCurrPageNo();
            if (pageNo < 1) {
                pageNo = 1;
            } else if (pageNo > ew.sheet.getPageCount()) {
                pageNo = ew.sheet.getPageCount();
            }
            if (setCurrPageNo(pageNo)) {
                return true;
            }
        }
        return rt;
    }

    @Override
    public boolean hasData(boolean loaded) {
        // With loaded true a workbook with a sheet is required; with false only a non-empty data
        // file name.
        if (loaded) {
            ExcelWorkbook ew = getExcelData();
            return ew != null && ew.sheet != null;
        }
        return !TextUtils.isEmpty(getDataFile());
    }

    /**
     * Whether the label prints with black and white swapped (kept in the label file).
     */
    public boolean isAntiColor() {
        return getBoolean(ANTI_COLOR);
    }

    public static ExcelWorkbook loadExcel(String fileName, boolean loadImages) {
        return loadExcelSheet(fileName, null, loadImages);
    }

    /**
     * Brings the file into the data directory first: a file from the temp directory is moved over
     * any existing copy, any other file with a directory is copied, and a bare name is resolved
     * inside the data directory. Embedded images go to a directory named after the data file with
     * ".images". If loading fails, the copy made here is deleted. The requested sheet is used if
     * found, else the first sheet, and the workbook records the sheet name actually used.
     */
    public static ExcelWorkbook loadExcelSheet(String fileName, String sheetName, boolean loadImages) {
        if (TextUtils.isEmpty(fileName)) {
            return null;
        }
        String dir = FileUtils.getDirectory(fileName);
        String dataFile;
        if (!TextUtils.isEmpty(dir) && !StringUtils.isEqualNullSafe(dir, ImageDirectories.DATA_DIR)) {
            // 数据文件不在数据目录下时，先移动或拷贝到数据目录
            dataFile = ImageDirectories.DATA_DIR + FileUtils.getFileName(fileName);
            if (StringUtils.startsWithIgnoreCase(fileName, ImageDirectories.TEMP_DIR)) {
                FileUtils.delete(dataFile);
                if (!FileUtils.move(fileName, dataFile)) {
                    return null;
                }
            } else if (!FileUtils.copy(fileName, dataFile)) {
                return null;
            }
        } else {
            dataFile = TextUtils.isEmpty(dir) ? ImageDirectories.DATA_DIR + fileName : fileName;
            dir = null;
        }
        String imagesDir = FileUtils.ensureDirectory(FileUtils.changeExtension(dataFile, ".images"));
        DzExcel excel = DzExcel.loadFile(dataFile, imagesDir, null, loadImages);
        if (excel == null) {
            if (dir != null) {
                FileUtils.delete(dataFile);
            }
            return null;
        }
        DzExcel.DzSheet sheet = excel.getSheet(sheetName);
        DzExcel.DzSheet usedSheet = sheet == null ? excel.getFirstSheet() : sheet;
        String usedSheetName = usedSheet != null ? usedSheet.name : sheetName;
        return new ExcelWorkbook(FileUtils.getFileName(dataFile), excel, usedSheet, usedSheetName, imagesDir);
    }

    public boolean hasContentValue(String title, List<BaseControl> ctlIds) {
        // True when any ContentControl in the list, without descending into containers, has the
        // given content id.
        if ((ctlIds ==null) || StringUtils.isNullOrEmpty(title)) {
            return false;
        }

        for (BaseControl ctlId : ctlIds) {
            if (!(ctlId instanceof ContentControl))
                continue;
            ContentControl cc = (ContentControl) ctlId;
            if (StringUtils.isEqualNullSafe(cc.getContentId(), title))
                return true;
        }
        return false;
    }

    public String resolveValue(String name, List<Object> ctlIds) {
        if (ctlIds == null)
            return "";

        if (name.contains("id=")) {
            // The item is trimmed and its first three characters dropped, so " id=sn " selects
            // "sn".
            String select = name.trim().substring(3);
            for (Object ctlId : ctlIds) {
                if (!(ctlId instanceof BaseControl))
                    continue;
                // A container is entered only when one of its direct children carries the id; the
                // search then restarts inside it. Each child of the container is cast to
                // BaseControl when building the list.
                if (ctlId instanceof ControlContainer) {
                    List<BaseControl> ctlIds2 = new ArrayList<>();
                    List<Object> children = ((ControlContainer)ctlId).getChildren().toList();
                    if (children != null)
                        for (Object id : children)
                            ctlIds2.add((BaseControl)id);
                    if (hasContentValue(select, ctlIds2)) {
                        return resolveValue(name, children);
                    }
                } else if (ctlId instanceof ContentControl) {
                    ContentControl cc = (ContentControl)ctlId;
                    if (StringUtils.isEqualNullSafe(cc.getContentId(), select))
                    {
                        String v = cc.getContent();
                        // A matching control with null content does not end the search; later
                        // controls are still tried, and "" is returned when nothing matches.
                        if (v != null)
                            return v.trim();
                    }
                }
            }
        }

        return "";
    }

    @Override
    public ExcelWorkbook getExcelData() {
        return (ExcelWorkbook)getValueOf(DATA_SHEET);
    }

    public boolean setExcelData(ExcelWorkbook excelData) {
        // When setValue reports failure the page number is left as it was. Otherwise a missing
        // sheet removes the page number and a present one starts at page 1, or 0 when the sheet
        // has no pages.
        if (!setValue(DATA_SHEET, excelData))
            return false;

        if (excelData == null || excelData.sheet == null)
            removeProperty(CURR_PAGE_NO);
        else
            setCurrPageNo(excelData.sheet.getPageCount() > 0 ? 1 : 0);
        return true;
    }

    public int getCurrPageNo() {
        return getInt(CURR_PAGE_NO);
    }

    public boolean setCurrPageNo(int pageNo) {
        return setInt(CURR_PAGE_NO, pageNo);
    }

    public String getLocalizedName() {
        // The international name holds entries such as "en=Box|=|fr=Boîte"; the entry for the
        // app's language code wins, else the plain label name.
        String internationalName = getText(INTERNATIONAL_NAME);
        return getPropertyValue(internationalName);
    }

    public String setProperty(String propertyNames, String propertyValue) {
        // Rewrites the multi-language string for the current language. Every entry starting with
        // "<code>=" is replaced; if none exists the new entry is appended. Example: "en=Box" with
        // code "de" and value "Kiste" gives "en=Box|=|de=Kiste". A null value is stored as an
        // empty entry, and an empty string of names yields just "de=Kiste".
        String key = DzApplication.getInstance().languageCode;
        String[] values = StringUtils.isNullOrEmpty(propertyNames)
                ? new String[0]
                : propertyNames.split("[|]=[|]");

        if (propertyValue == null)
            propertyValue = "";
        if (StringUtils.contains2(propertyNames, key)) {
            boolean found = false;
            for (int i = 0; i < values.length; i += 1) {
                if (isLanguageEntry(values[i], key)) {
                    values[i] = key + "=" + propertyValue;
                    found = true;
                }
            }
            if (found)
                return StringUtils.joinArray("|=|", values);
        }

        String[] newValues = new String[values.length+1];
        for (int i = 0; i < values.length; i += 1) {
            newValues[i] = values[i];
        }

        newValues[values.length] = key + "=" + propertyValue;
        return StringUtils.joinArray("|=|", newValues);
    }

    public String getPropertyValue(String propertyNames) {
        if (TextUtils.isEmpty(propertyNames))
            return getText(LABEL_NAME);

        String key = DzApplication.getInstance().languageCode;
        // The regex matches the literal separator "|=|".
        String[] values = propertyNames.split("[|]=[|]");
        for (String value : values) {
            if (isLanguageEntry(value, key)) {
                // Returns the second field of the entry split on '=', e.g. "Box" from "en=Box".
                return value.split("=", -1)[1];
            }
        }

        return getText(LABEL_NAME);
    }

    private static boolean isLanguageEntry(String entry, String key) {
        // Requiring the '=' keeps code "en" from matching an entry such as "eng=...".
        return entry != null && key != null && entry.startsWith(key + "=");
    }

    public boolean setFlagLabel(boolean isFlagLabel) {
        return setBoolean(IS_FLAG_LABEL, isFlagLabel);
    }

    public boolean setMirrorMode(MirrorMode mirrorMode) {
        return setValue(MIRROR_MODE, mirrorMode);
    }

    public boolean setTailDirection(TailDirection tailDirection) {
        return setValue(TAIL_DIRECTION, tailDirection);
    }

    public boolean setTailLength(float tailLength) {
        return setFloat(TAIL_LENGTH, tailLength);
    }

    @Override
    protected void collectNames(Map<String, String> fileSets) {
        super.collectNames(fileSets);

        // 背景文件
        Object background = getValueOf(BACKGROUND);
        if (background instanceof String) {
            String fileName = getBackground();
            if (!TextUtils.isEmpty(fileName))
                fileSets.put(StringUtils.toUpperOrEmpty(fileName), fileName);
        }
    }


    /////////////////////////// 扩展属性处理 //////////////////////////////
    protected Map<String, Object> extraProps;

    @Override
    public void writeProperty(XmlSerializer xmlWriter, Property2 prop, String compareValue) throws IOException {
        if (prop == BACKGROUND) {
            String value = getBackground();
            if (getManager().copyFiles) {
                // 拷贝文件的情况下保存拷贝后的相对路径
                String path = BaseControl.packFile(getDocument().getDirectory()+value, FileUtils.toFileName(StringUtils.removeSuffixIgnoreCase(value, "_dtmp")));
                XmlPropertyWriter.writeTextElement(xmlWriter, prop.name, path, compareValue);
            } else {
                // 将背景文件改为不带_dtmp扩展名的文件
                value = StringUtils.removeSuffixIgnoreCase(value, "_dtmp");
                XmlPropertyWriter.writeTextElement(xmlWriter, prop.name, value, compareValue);
            }
        } else if (prop == DATA_FILE) {
            String path = getDataFile();
            if (!TextUtils.isEmpty(path)) {
                if (getManager().copyFiles) {
                    String relPath = BaseControl.packFile(ImageDirectories.DATA_DIR + path, path);
                    XmlPropertyWriter.writeTextElement(xmlWriter, prop.name, relPath, compareValue);
                } else {
                    XmlPropertyWriter.writeTextElement(xmlWriter, prop.name, path, compareValue);
                }
            }
        } else if (prop == DATA_SHEET) {
            // 保存Excel数据表名
            ExcelWorkbook ew = getExcelData();
            if (ew != null) {
                XmlPropertyWriter.writeTextElement(xmlWriter, prop.name, ew.sheetName, compareValue);
            }
        } else {
            super.writeProperty(xmlWriter, prop, compareValue);
        }
    }

    @Override
    protected void buildPropertyPanel(PropertyPanelHost host) {
        PrinterController.PrinterParam param = PrinterManager.getInstance().getPrinterParam();

        ActionContext labelGroup = host.createGroup(Integer.valueOf(StringIds.DzLabelEditor_propHeaderHint_label));
        new LabelNameItem(labelGroup);
        new LabelWidthProperty(labelGroup);
        new LabelHeightItem(labelGroup);
        new LabelStyleProperty(labelGroup);
        new GapTypeProperty(labelGroup);
        switch (getGapType()) {
            case None:
                break;
            default:
                new GapLengthProperty(labelGroup);
                break;
        }
        host.addGroup(labelGroup);

        ActionContext flagGroup = host.createGroup(Integer.valueOf(StringIds.DzLabelEditor_propHeaderHint_flagLabel));
        new FlagLabelProperty(flagGroup);
        if (isFlagLabel()) {
            new MirrorModeProperty(flagGroup);
            new TailDirectionProperty(flagGroup);
            new TailLengthProperty(flagGroup);
        }
        host.addGroup(flagGroup);

        ActionContext backgroundGroup = host.createGroup(Integer.valueOf(StringIds.DzLabelEditor_propHeaderHint_background));
        new BackgroundProperty(backgroundGroup);
        new BackgroundListProperty(backgroundGroup);
        host.addGroup(backgroundGroup);

        ActionContext dataFileGroup = host.createGroup(Integer.valueOf(StringIds.DzLabelEditor_propHeaderHint_dataFile));
        new DataFileProperty(dataFileGroup);
        new ImageResetProperty(dataFileGroup);
        if (hasData(false)) {
            new DataSheetProperty(dataFileGroup);
        }
        host.addGroup(dataFileGroup);

        ActionContext printGroup = host.createGroup(Integer.valueOf(StringIds.DzLabelEditor_propHeaderHint_printParam));
        if (param.darknessCount > 0) {
            new PrintDarknessProperty(printGroup);
        }
        if (param.speedCount > 0) {
            new PrintSpeedProperty(printGroup);
        }
        new HorOffsetProperty(printGroup);
        new VerOffsetProperty(printGroup);
        new DividerItem(printGroup);
        host.addGroup(printGroup);
    }

    // 重新设置模板的数据文件
    public boolean setDataFile(String value) {
        // An empty value clears the data file, sheet and page number, and returns false only when
        // the file cannot be cleared. Otherwise only the file name is stored, the workbook is
        // loaded, which moves or copies the file into the data directory, and the result is set
        // even when it is null; true is returned in both of these cases.
        if (TextUtils.isEmpty(value)) {
            if (!setStringValue(DATA_FILE, null))
                return false;
            removeProperty(DATA_SHEET);
            removeProperty(CURR_PAGE_NO);
        } else {
            setStringValue(DATA_FILE, FileUtils.getFileName(value));

            ExcelWorkbook ew = loadExcel(value, true);
            setExcelData(ew);
        }
        return true;
    }
    public String getDataFile() {
        return getText(DATA_FILE);
    }

    @Override
    public String getDirectory() {
        return FileUtils.getDirectory(fileName);
    }

    @Override
    public String getUniqueName(String ext) {
        if (ext == null)
            return null;

        if (!ext.isEmpty() && ext.charAt(0) != '.')
            ext = "." + ext;

        ArrayList<String> files = getBackupFiles();
        Map<String, String> names = new HashMap<>();
        if (files != null && files.size() > 0) {
            for (String f : files) {
                names.put(StringUtils.toUpperOrEmpty(FileUtils.getBaseName(f)), null);
            }
        }
        int i = 1;
        String name = StringUtils.toUpperOrEmpty(FileUtils.getBaseName(fileName));
        while (names.containsKey(name+"."+i))
            i += 1;

        String fn = FileUtils.changeExtension(fileName, "."+i+ext);
        return fn;
    }

    public boolean setInternationalName(String name) {
        // Merges the name for the current language into the existing multi-language string instead
        // of replacing other languages.
        String propertyName = setProperty(getInternationalName(), name);
        return setStringValue(INTERNATIONAL_NAME, propertyName);
    }
    public String getInternationalName() {
        return getText(INTERNATIONAL_NAME);
    }

    public boolean setLabelName(String name) {
        return setStringValue(LABEL_NAME, name);
    }
    public String getLabelName() {
        return getText(LABEL_NAME);
    }
    public float getLabelHeight() {
        return getFloat(LABEL_HEIGHT);
    }
    public boolean setLabelHeight(float labelHeight) {
        return setFloat(LABEL_HEIGHT, labelHeight);
    }
    public boolean setTemplateId(String templateId) {
        return setStringValue(TEMPLATE_ID,templateId);
    }
    public boolean setPrintDarkness(int printDarkness) {
        return setInt(PRINT_DARKNESS, printDarkness);
    }

    public boolean setPrintSpeed(int printSpeed) {
        return setInt(PRINT_SPEED, printSpeed);
    }
    public boolean setGapType(GapType gapType) {
        return setValue(GAP_TYPE, gapType);
    }
    public GapType getGapType() {
        return getEnumFromArray(GapType.values(), GAP_TYPE);
    }

    public boolean setGapLength(float gapLength) {
        return setFloat(GAP_LENGTH, gapLength);
    }
    public float getGapLength() {
        return getFloat(GAP_LENGTH);
    }

    public boolean setPrintHorOffset(float printHorOffset) {
        return setFloat(PRINT_HOR_OFFSET, printHorOffset);
    }
    public float getPrintHorOffset() {
        return getFloat(PRINT_HOR_OFFSET);
    }

    // 获取水平偏移的像素点
    public int getPrintHorOffsetDots() {
        // Adding 0.5 before the int cast rounds to the nearest dot, e.g. 2.6 pixels become 3 and
        // 2.4 become 2.
        return (int)(getManager().mmToPixels(getPrintHorOffset())+0.5);
    }

    public boolean setPrintVerOffset(float printVerOffset) {
        return setFloat(PRINT_VER_OFFSET, printVerOffset);
    }
    public float getPrintVerOffset() {
        return getFloat(PRINT_VER_OFFSET);
    }
    // 获取垂直方向偏移的像素点
    public int getPrintVerOffsetDots() {
        return (int)(getManager().mmToPixels(getPrintVerOffset())+0.5);
    }


    @Override
    protected void raiseChangedEvent(Property2 prop, Object oldValue, Object newValue, DzProvider.ChangedType changedType) {
        // The cached page info depends on the data file, sheet and current page, so a change to
        // any of them resets it for getPageInfo to recompute.
        super.raiseChangedEvent(prop, oldValue, newValue, changedType);

        if (prop == DATA_FILE || prop == DATA_SHEET || prop == CURR_PAGE_NO)
            resetPageInfo();
    }
}
