/*
 * Places an image on a label and draws it in one of four colour modes. The source file is decoded
 * and then either left as it is or turned into grayscale, hard black and white, or an
 * error-diffused halftone, and the result is drawn into the control's rectangle. Any property
 * change other than state rebuilds cachedBitmap through loadCachedBitmap, which keeps converted
 * bitmaps in BitmapCache under a key made of path, mode and threshold. draw asks resolveBitmap
 * which bitmap to use, and writeProperty and collectProperties expose the image file name when the
 * label is saved.
 */
package com.syrovia.editor.label.control;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextUtils;

import com.syrovia.common.DzBitmap;
import com.syrovia.common.FileUtils;
import com.syrovia.common.PathUtils;
import com.syrovia.common.StringUtils;
import com.syrovia.editor.Property2;
import com.syrovia.editor.XmlPropertyWriter;
import com.syrovia.editor.PropertyRegistry.ControlDescriptor;
import com.syrovia.editor.label.manager.ImageDirectories;
import com.syrovia.editor.label.manager.LabelManager;
import com.syrovia.editor.resource.StringIds;
import com.syrovia.editor.resource.media.BitmapCache;
import com.syrovia.editor.ui.property.ActionContext;
import com.syrovia.editor.ui.property.PropertyPanelHost;
import com.syrovia.editor.a.c.content.DataColumnProperty;
import com.syrovia.editor.image.property.ColorModeProperty;
import com.syrovia.editor.image.property.ContentTypeProperty;
import com.syrovia.editor.image.property.ImageContentProperty;
import com.syrovia.editor.image.property.ThresholdProperty;
import com.syrovia.editor.image.property.TileProperty;
import com.syrovia.editor.ui.property.position.HeightProperty;
import com.syrovia.editor.ui.property.position.HorizontalAlignmentProperty;
import com.syrovia.editor.a.c.position.PositionProperty;
import com.syrovia.editor.a.c.position.PrintDirectionProperty;
import com.syrovia.editor.ui.property.position.VerticalAlignmentProperty;
import com.syrovia.editor.ui.property.position.WidthProperty;
import com.syrovia.excel.Workbook;

import java.io.IOException;
import java.util.Map;

import org.xmlpull.v1.XmlSerializer;

public class ImageControl extends ContentControl {

    /**
     * Original leaves pixels untouched; applyColorMode maps the other three to toGrayscale,
     * toBlackAndWhite and ditherFloydSteinberg.
     */
    public enum ColorMode {Original, Gray256, BlackWhite, HalfTone}

    /**
     * Serves as the colour mode property's default, and resolveBitmap falls back to it when it is
     * passed a null mode.
     */
    public static final ColorMode defaultColorMode = ColorMode.HalfTone;

    /**
     * A new image control starts 10.0 wide and 10.0 high, centred both ways, replacing the base
     * defaults.
     */
    public static final Property2 widthProperty = new Property2(ImageControl.class, BaseControl.baseWidthProperty, 10.0);
    public static final Property2 heightProperty = new Property2(ImageControl.class, BaseControl.baseHeightProperty, 10.0);
    public static final Property2 horizontalAlignmentProperty = new Property2(ImageControl.class, BaseControl.baseHorizontalAlignmentProperty, BaseControl.HorizontalAlignment.Center);
    public static final Property2 verticalAlignmentProperty = new Property2(ImageControl.class, BaseControl.baseVerticalAlignmentProperty, BaseControl.VerticalAlignment.Center);

    /**
     * Holds the image file name that loadSourceBitmap appends to the document directory or to the
     * workbook image folder.
     */
    public static final Property2 contentProperty = new Property2(ImageControl.class, "content", (Object) null, 2);
    public static final Property2 colorModeProperty = new Property2(ImageControl.class, "colorMode", ImageControl.ColorMode.values(), defaultColorMode, 4098);
    public static final Property2 tileProperty = new Property2(ImageControl.class, "tile;imageTile", false, 2);
    /**
     * Starts at 128, mid-way in the 0–255 gray range, and is compared with each pixel's luminance
     * in the black-and-white and halftone modes.
     */
    public static final Property2 thresholdProperty = new Property2(ImageControl.class, "threshold", Integer.valueOf(128), 4098);

    protected static final ControlDescriptor controlDescriptor = new ControlDescriptor(
            ImageControl.class,
            new ImageDescriptorFactory()
    );

    public ImageControl(LabelManager labelManager) {
        super(labelManager);
    }

    public ColorMode getColorMode() {
        return getEnumValue(ColorMode.values(), colorModeProperty);
    }

    public boolean setColorMode(ColorMode colorMode) {
        return setValue(colorModeProperty, colorMode);
    }

    @Override
    public String getContent() {
        return (String) getValue(contentProperty);
    }

    @Override
    public boolean setContent(String content) {
        // A trailing _dtmp is removed, ignoring case, so names set here are stored without it and
        // loadSourceBitmap adds it back when reading; for example "logo.png_DTMP" is stored as
        // "logo.png".
        content = StringUtils.removeSuffixIgnoreCase(content, "_dtmp");
        return setValue(contentProperty, (Object) content);
    }

    public boolean isTile() {
        return getBoolean(tileProperty);
    }

    public boolean setTile(boolean tile) {
        return setValue(tileProperty, tile);
    }

    public int getThreshold() {
        return getInt(thresholdProperty);
    }

    public boolean setThreshold(int threshold) {
        return setValue(thresholdProperty, threshold);
    }

    @Override
    public ControlDescriptor getDescriptor() {
        return controlDescriptor;
    }

    @Override
    protected void onPropertyChanged(Property2 property) {
        super.onPropertyChanged(property);
        if (property == BaseControl.stateProperty) {
            return;
        }
        if (null != this.cachedBitmap) {
            this.cachedBitmap = null;
        }
        // cachePath only builds the cache key, and loadSourceBitmap reads the file itself; with
        // data loaded and a column bound, the key is based on the workbook path, so equal file
        // names from different workbooks get different keys.
        String cachePath = getDocument().getDirectory() + this.getContentFileName();
        if (getDocument().hasData(true) && !StringUtils.isNullOrEmpty(this.getColumnName())) {
            cachePath = PathUtils
                    .resolvePath(ImageDirectories.baseDirectory + getDocument().getExcelData().filePath)
                    + this.getContentFileName();
        }
        ColorMode colorMode = this.getColorMode();
        switch (colorMode) {
            case Original:
                break;
            default:
                // 生成缓存图
                cachedBitmap = loadCachedBitmap(cachePath, colorMode, getThreshold(), loadSourceBitmap());
                break;
        }
    }

    @Override
    protected boolean isModified() {
        // A changed content value marks the control modified even if the base checks find nothing.
        boolean modify = isPropertyModified(contentProperty);
        return super.isModified() || modify;
    }

    /**
     * Returns null when the workbook is missing or the file does not exist. For Excel content with
     * data loaded, the file lies in a folder named after the workbook path plus ".images" under
     * ImageDirectories.baseDirectory; otherwise it is the document directory plus the content
     * name.
     */
    public Bitmap loadSourceBitmap() {
        String filePath = null;
        if (this.getDocument().hasData(true) && this.getContentType() == ContentType.Excel) {
            Workbook workbook = this.getDocument().getExcelData();
            if (null == workbook) {
                return null;
            }
            filePath = PathUtils.resolvePath(ImageDirectories.baseDirectory
                    + FileUtils.normalizePath(workbook.filePath) + ".images")
                    + this.getContentFileName();
        } else {
            // Removing and then appending _dtmp leaves exactly one suffix either way: "a.png" and
            // "a.png_dtmp" both become "a.png_dtmp".
            filePath = StringUtils.removeSuffixIgnoreCase(getDocument().getDirectory() + this.getContent(), "_dtmp")
                    + "_dtmp";
        }
        if (FileUtils.exists(filePath)) {
            return DzBitmap.decodeFile(filePath);
        }
        return null;
    }

    /**
     * 按颜色模式处理后的缓存位图
     */
    protected Bitmap cachedBitmap;

    @Override
    public String getSourceFile() {
        return null;
    }

    @Override
    protected void draw(BaseControl.DrawContext drawContext) {
        super.draw(drawContext);

        // With tile set, the bitmap is stretched over the whole control area, ignoring its aspect
        // ratio.
        Bitmap bitmap = resolveBitmap(this, getColorMode(), drawContext.drawResult);
        if (bitmap != null) {
            if (isTile()) {
                drawContext.canvas.drawBitmap(bitmap, null,
                        new RectF(0, 0, drawContext.width, drawContext.height),
                        drawContext.paint);
            } else {
                // Without tile, the image is scaled to fit inside the control with its aspect
                // ratio kept, then aligned along the axis that has room to spare.
                int wd = bitmap.getWidth(), hd = bitmap.getHeight();
                int right, bottom;
                int left = 0, top = 0;

                // Cross-multiplied ratio test, true when the control is narrower than the image,
                // so width limits the size. Example: control 100x100 and image 200x100 give 10000
                // < 20000, so right=100, bottom=50, and centring gives top=25.
                if (drawContext.width * hd < drawContext.height * wd) {
                    right = (int) drawContext.width;
                    bottom = (int) (hd * drawContext.width / wd);
                    switch (getVerticalAlignment()) {
                        case Top:
                            break;
                        case Bottom:
                            top = (int) (drawContext.height - bottom);
                            break;
                        default:
                            top = (int) ((drawContext.height - bottom) / 2);
                            break;
                    }
                } else {
                    // Here height limits the size. Example: control 100x50 and image 100x100 give
                    // right = 100*50/100 = 50, and centring gives left = 25.
                    top = 0;
                    bottom = (int) drawContext.height;
                    right = (int) (wd * drawContext.height / hd);
                    switch (getHorizontalAlignment()) {
                        case Left:
                            break;
                        case Right:
                            left = (int) (drawContext.width - right);
                            break;
                        default:
                            left = (int) ((drawContext.width - right) / 2);
                            break;
                    }
                }
                drawContext.canvas.drawBitmap(bitmap, null,
                        new Rect(left, top, left + right, top + bottom),
                        drawContext.paint);
            }
        }
    }

    @Override
    protected void collectProperties(Map<String, String> properties) {
        super.collectProperties(properties);
        // A non-empty string content is added under its upper-case form, so names that differ only
        // in case share one entry.
        Object content = getValue(contentProperty);
        if (content instanceof String) {
            String str = (String) content;
            if (!TextUtils.isEmpty(str))
                properties.put(StringUtils.toUpperOrEmpty(str), str);
        }
    }

    @Override
    protected void buildPropertyPanels(PropertyPanelHost groups) {
        // While the Move button is active only the position group is built; otherwise the image,
        // size and common groups are built.
        BaseControl.ClickedButtom action = getManager().clickedButton;
        if (action == ClickedButtom.Move) {
            ActionContext group = groups.createGroup(StringIds.DzLabelEditor_propHeaderHint_position);
            new PositionProperty(group);
            BaseControl.addCommonItems(groups, group);
            groups.addGroup(group);
        } else {
            ActionContext group = groups.createGroup(StringIds.DzLabelEditor_propHeaderHint_image);
            new ContentTypeProperty(group);
            new ImageContentProperty(group);

            // The data column editor is offered only for Excel-bound content.
            if (getContentType() == ContentType.Excel) {
                new DataColumnProperty(group);
            }
            new ColorModeProperty(group);
            new ThresholdProperty(group);
            new TileProperty(group);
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

    @Override
    public void writeProperty(XmlSerializer serializer, Property2 property, String namespace) throws IOException {
        // The saved content value never carries the _dtmp suffix. When the manager copies files,
        // the file at the document directory plus the name is packed under a hash of the name
        // without the suffix, and whatever packFile returns is written.
        if (property == contentProperty) {
            String fileName = getContentFileName();
            if (getManager().copyFiles) {
                // 需要打包图片文件时，写入哈希后的文件名
                String value = BaseControl.packFile(getDocument().getDirectory() + fileName,
                        FileUtils.hashOf(StringUtils.removeSuffixIgnoreCase(fileName, "_dtmp")));
                XmlPropertyWriter.writeTextElement(serializer, property.name, value, namespace);
            } else {
                String value = StringUtils.removeSuffixIgnoreCase(fileName, "_dtmp");
                XmlPropertyWriter.writeTextElement(serializer, property.name, value, namespace);
            }
        } else {
            super.writeProperty(serializer, property, namespace);
        }
    }

    /**
     * Reads the red channel as the gray level, adds amount scaled to 0–255, clamps the sum, and
     * writes it to all three colour channels with alpha kept. A null array or an index past the
     * end returns false with no change. Example: red 100 and amount 0.1 give 100 + 25 = 125.
     */
    public static boolean addBrightness(int[] pixels, int index, double amount) {
        if (null == pixels || pixels.length <= index) {
            return false;
        }
        int gray = (int) (amount * 255);
        gray = Color.red(pixels[index]) + gray;
        gray = Math.min(gray, 255);
        gray = Math.max(gray, 0);
        pixels[index] = Color.argb(Color.alpha(pixels[index]), gray, gray, gray);
        return true;
    }

    /**
     * Scales only when both sizes are non-negative, so the -1 passed by the three-argument
     * applyColorMode keeps the source size. It then grays every pixel and walks them left to right
     * and top to bottom, thresholding each one and pushing its error onto neighbours not yet
     * visited. A null source gives null, and any Throwable is printed and null returned.
     */
    public static Bitmap ditherFloydSteinberg(Bitmap srcBitmap, int width, int height, int threshold) {

        if (width >= 0 && height >= 0) {
            srcBitmap = DzBitmap.scale(srcBitmap, width, height, true);
        }
        if (null == srcBitmap) {
            return null;
        }

        try {
            int w = srcBitmap.getWidth();
            int h = srcBitmap.getHeight();
            int[] pixels = new int[w * h];
            srcBitmap.getPixels(pixels, 0, w, 0, 0, w, h);

            // 灰度化
            for (int k = pixels.length - 1; k >= 0; k--) {
                int gray = DzBitmap.luminance(Color.red(pixels[k]), Color.green(pixels[k]), Color.blue(pixels[k]));
                pixels[k] = Color.argb(Color.alpha(pixels[k]), gray, gray, gray);
            }

            // 半调
            for (int i = 0; i < h; i++) {
                for (int j = 0; j < w; j++) {
                    int index = w * i + j;
                    int newGray;
                    // Luminance is read back from the stored pixel, which already includes error
                    // pushed from earlier pixels.
                    int gray = DzBitmap.luminance(Color.red(pixels[index]),
                            Color.green(pixels[index]),
                            Color.blue(pixels[index]));
                    // With threshold 0 only pure black stays black. Otherwise a pixel turns black
                    // only below the threshold, so a gray equal to it turns white, whereas
                    // toBlackAndWhite uses <=.
                    if ((0.0f == gray && threshold == 0) || gray < threshold) {
                        newGray = 0;
                    } else {
                        newGray = 255;
                    }
                    // err is divided by 255 here and addBrightness multiplies it by 255 again, so
                    // neighbours receive gray units. Example: gray 100 with threshold 128 turns
                    // black, and the right neighbour gains (int)(100*5/32) = 15.
                    double err = gray - newGray;
                    err *= 0.003921568627451;

                    // The weights over 32 are 5 and 3 to the right on this row, 2,4,5,4,2 on the
                    // next row and 2,3,2 on the row after. Shares that would fall outside the
                    // image are dropped, so pixels near the edges lose part of their error.
                    double total = 32;
                    if (j < w - 1) {
                        addBrightness(pixels, w * i + j + 1, err * 5 / total);
                    }
                    if (j < w - 2) {
                        addBrightness(pixels, w * i + j + 2, err * 3 / total);
                    }

                    if (i < h - 1) {
                        if (j >= 2) {
                            addBrightness(pixels, w * (i + 1) + j - 2, err * 2 / total);
                        }
                        if (j >= 1) {
                            addBrightness(pixels, w * (i + 1) + j - 1, err * 4 / total);
                        }
                        addBrightness(pixels, w * (i + 1) + j, err * 5 / total);
                        if (j < w - 1) {
                            addBrightness(pixels, w * (i + 1) + j + 1, err * 4 / total);
                        }
                        if (j < w - 2) {
                            addBrightness(pixels, w * (i + 1) + j + 2, err * 2 / total);
                        }
                    }

                    if (i < h - 2) {
                        if (j >= 1) {
                            addBrightness(pixels, w * (i + 2) + j - 1, err * 2 / total);
                        }
                        addBrightness(pixels, w * (i + 2) + j, err * 3 / total);
                        if (j < w - 1) {
                            addBrightness(pixels, w * (i + 2) + j + 1, err * 2 / total);
                        }
                    }

                    pixels[index] = Color.argb(Color.alpha(pixels[index]), newGray, newGray, newGray);
                }
            }

            return Bitmap.createBitmap(pixels, w, h, Bitmap.Config.ARGB_8888);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Uses the same scaling and null rules as the halftone, but thresholds each pixel alone with
     * no error spread. Luminance at or below the threshold turns black, so with 128 a gray of 128
     * turns black and 129 turns white.
     */
    public static Bitmap toBlackAndWhite(Bitmap srcBitmap, int width, int height, int threshold) {
        if (width >= 0 && height >= 0) {
            srcBitmap = DzBitmap.scale(srcBitmap, width, height, true);
        }
        if (null == srcBitmap) {
            return null;
        }
        try {
            int w = srcBitmap.getWidth();
            int h = srcBitmap.getHeight();
            int[] pixels = new int[w * h];
            srcBitmap.getPixels(pixels, 0, w, 0, 0, w, h);

            // 灰度化
            for (int k = pixels.length - 1; k >= 0; k--) {
                int gray = DzBitmap.luminance(Color.red(pixels[k]), Color.green(pixels[k]), Color.blue(pixels[k]));
                if (gray <= threshold) {
                    gray = 0;
                } else {
                    gray = 255;
                }
                pixels[k] = Color.argb(Color.alpha(pixels[k]), gray, gray, gray);
            }

            return Bitmap.createBitmap(pixels, w, h, Bitmap.Config.ARGB_8888);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Replaces each pixel's colour with its luminance in all three channels and keeps alpha.
     */
    public static Bitmap toGrayscale(Bitmap srcBitmap, int width, int height) {
        if (width >= 0 && height >= 0) {
            srcBitmap = DzBitmap.scale(srcBitmap, width, height, true);
        }
        if (null == srcBitmap) {
            return null;
        }
        try {
            int w = srcBitmap.getWidth();
            int h = srcBitmap.getHeight();
            int[] pixels = new int[w * h];
            srcBitmap.getPixels(pixels, 0, w, 0, 0, w, h);

            // 灰度化
            for (int k = pixels.length - 1; k >= 0; k--) {
                int gray = DzBitmap.luminance(Color.red(pixels[k]), Color.green(pixels[k]), Color.blue(pixels[k]));
                pixels[k] = Color.argb(Color.alpha(pixels[k]), gray, gray, gray);
            }

            return Bitmap.createBitmap(pixels, w, h, Bitmap.Config.ARGB_8888);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * A null bitmap or mode returns the input. Original falls to the default branch and returns
     * the source unchanged and unscaled, even when sizes are given.
     */
    public static Bitmap applyColorMode(Bitmap bitmap, ColorMode colorMode, int width, int height, int threshold) {
        if (bitmap == null || colorMode == null) {
            return bitmap;
        }
        switch (colorMode) {
            case Gray256:
                bitmap = ImageControl.toGrayscale(bitmap, width, height);
                break;
            case BlackWhite:
                bitmap = ImageControl.toBlackAndWhite(bitmap, width, height, threshold);
                break;
            case HalfTone:
                bitmap = ImageControl.ditherFloydSteinberg(bitmap, width, height, threshold);
                break;
            default:
                break;
        }
        return bitmap;
    }

    /**
     * Passes -1 for both sizes so the converters skip scaling.
     */
    public static Bitmap applyColorMode(Bitmap bitmap, ColorMode colorMode, int threshold) {
        return applyColorMode(bitmap, colorMode, -1, -1, threshold);
    }

    /**
     * A null mode returns the source unconverted, and an empty path converts without caching.
     * Otherwise the key joins path, mode name and threshold with underscores, as in
     * "/d/a.png_HalfTone_128". On a miss the result is stored, and any entry it replaces goes to
     * DzBitmap.recycle; null results are not stored, so the next call tries again.
     */
    public static Bitmap loadCachedBitmap(String filePath, ColorMode colorMode, int thresh, Bitmap srcBitmap) {
        if (null == colorMode) {
            return srcBitmap;
        }
        if (StringUtils.isNullOrEmpty(filePath)) {
            return applyColorMode(srcBitmap, colorMode, thresh);
        }

        String cacheKey = filePath + "_" + colorMode.name() + "_" + thresh;
        Bitmap dstBitmap = BitmapCache.getInstance().get(cacheKey);
        if (dstBitmap == null) {
            dstBitmap = applyColorMode(srcBitmap, colorMode, thresh);
            if (dstBitmap != null) {
                DzBitmap.recycle(BitmapCache.getInstance().put(cacheKey, dstBitmap));
            }
        }
        return dstBitmap;
    }

    /**
     * A null mode means HalfTone and a null result means Editor. When printing, Original and
     * HalfTone are rebuilt from this control's source at the given control's width and height, and
     * the other modes reuse the cache. In the editor, Original decodes the source on every call
     * and the other modes use the cache.
     */
    public Bitmap resolveBitmap(ImageControl imageControl, ColorMode colorMode, DrawResult drawResult) {
        Bitmap bitmap = null;
        if (null == colorMode) {
            colorMode = ImageControl.defaultColorMode;
        }
        if (null == drawResult) {
            drawResult = DrawResult.Editor;
        }
        if (null != imageControl && drawResult.equals(DrawResult.Print)) {
            // 打印时直接由源图生成
            switch (colorMode) {
                case Original:
                case HalfTone:
                    bitmap = ImageControl.applyColorMode(loadSourceBitmap(), colorMode, (int) imageControl.getWidth(), (int) imageControl.getHeight(), imageControl.getThreshold());
                    break;
                default:
                    bitmap = imageControl.cachedBitmap;
                    break;
            }
        } else {
            switch (colorMode) {
                case Original:
                    bitmap = loadSourceBitmap();
                    break;
                default:
                    bitmap = imageControl == null ? null : imageControl.cachedBitmap;
                    break;
            }
        }
        return bitmap;
    }

}
