/*
 * Exercises the jobs of LabelControl as a document. It covers creating a blank label, localized
 * names, loading and upgrading an old XML file, saving with and without packing images, reading a
 * file's summary, flag mirroring, preview backgrounds and pages driven by an Excel data file. Most
 * tests start from buildLabel, which writes two solid PNGs beside the label file and adds a line,
 * an image and a logo that name them. print draws the label at 8 dots per millimetre so that
 * single dots can be compared with expected colours.
 */
package com.syrovia.editor.label.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;

import com.syrovia.common.FileUtils;
import com.syrovia.editor.label.manager.ImageDirectories;
import com.syrovia.editor.label.manager.LabelManager;
import com.syrovia.editor.resource.media.PageInfo;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The jobs of the label model through LabelControl.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LabelModelTest {
    /** Pixels per millimetre of the test drawings. */
    private static final int SCALE = 8;

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Before
    public void setUp() {
        // Runs before each test, rooting the label, image and data folders in a temporary folder
        // that JUnit deletes after the test.
        ImageDirectories.init(tmp.getRoot().getAbsolutePath());
    }

    /**
     * PNG is lossless, so wherever this image is drawn unscaled in colour it shows exactly this
     * colour.
     */
    private static void writePng(String path, int color) throws IOException {
        Bitmap b = Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888);
        b.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(path)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** A 40x30 mm label with a line, a black image and a grey logo, as the editor builds it. */
    private static LabelControl buildLabel() throws IOException {
        LabelControl label = LabelControl.create(null, new LabelManager(true));
        label.setLabelName("Box");
        label.setLabelWidth(40);
        label.setLabelHeight(30);
        // The images are written beside the label under its base name with a _dtmp ending, while
        // the content set below names them as .png and .logo.png; the drawing tests show they are
        // found by those names.
        String base = label.getDirectory() + FileUtils.getBaseName(label.getFileName());
        writePng(base + ".png_dtmp", Color.BLACK);
        writePng(base + ".logo.png_dtmp", Color.DKGRAY);

        LineControl line = (LineControl) label.createControl("Line");
        label.addChild(line);
        line.setX(2);
        line.setY(2);
        line.setWidth(36);
        line.setHeight(1);
        ImageControl image = (ImageControl) label.createControl("Image");
        label.addChild(image);
        place(image, 2, 6, 10, 10);
        image.setColorMode(ImageControl.ColorMode.BlackWhite);
        image.setContent(FileUtils.getFileName(base) + ".png");
        LogoControl logo = (LogoControl) label.createControl("Logo");
        label.addChild(logo);
        place(logo, 20, 10, 10, 10);
        logo.setContent(FileUtils.getFileName(base) + ".logo.png");
        return label;
    }

    private static void place(BaseControl c, float x, float y, float w, float h) {
        c.setX(x);
        c.setY(y);
        c.setWidth(w);
        c.setHeight(h);
    }

    private static Bitmap print(LabelControl label) {
        // Same size as the 40 x 30 mm label, so the whole label fits at 8 dots per millimetre.
        Bitmap bitmap = Bitmap.createBitmap(40 * SCALE, 30 * SCALE, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.scale(SCALE, SCALE);
        label.draw(canvas, BaseControl.DrawResult.Print);
        return bitmap;
    }

    private static int[] pixels(Bitmap b) {
        int[] px = new int[b.getWidth() * b.getHeight()];
        b.getPixels(px, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
        return px;
    }

    /**
     * Truncates to the dot containing the point, so (20, 2.5) is dot (160, 20).
     */
    private static int at(Bitmap b, float xMm, float yMm) {
        return b.getPixel((int) (xMm * SCALE), (int) (yMm * SCALE));
    }

    @Test
    public void createsABlankLabelInTheLabelFolder() {
        LabelControl label = LabelControl.create(null, new LabelManager(true));
        assertTrue(label.setLabelWidth(50));
        assertTrue(label.setLabelHeight(20));
        // A created label lives in the label folder under a .wdfx name and starts with no
        // children.
        assertEquals(ImageDirectories.LABEL_DIR, label.getDirectory());
        assertTrue(label.getFileName().endsWith(".wdfx"));
        assertEquals(0, label.getChildren().size());
        assertEquals(50f, label.getLabelWidth(), 0f);
        assertEquals(LabelControl.GapType.Gap, label.getGapType());
        // Gap 3 mm by default: 20 + 3 along the feed.
        assertEquals(23f, label.getTotalHeight(), 0.001f);
    }

    @Test
    public void theNameInTheAppsLanguageIsShownAndRenamedAlone() {
        com.syrovia.common.DzApplication.getInstance().languageCode = "en";
        LabelControl label = LabelControl.create(null, new LabelManager(true));
        // Each entry pairs a language code with a name; with the app set to "en" the English entry
        // is shown, and renaming rewrites only that entry, leaving the German one unchanged.
        label.setStringValue(LabelControl.INTERNATIONAL_NAME, "de=Senden|=|en=Send");
        assertEquals("Send", label.getLocalizedName());
        assertTrue(label.setInternationalName("Post"));
        assertEquals("de=Senden|=|en=Post", label.getInternationalName());
    }

    @Test
    public void loadsAnOlderFileAndUpgradesIt() throws Exception {
        File file = tmp.newFile("old.wdfx");
        // The file uses older forms: a line given as two end points with a numeric line type, a
        // flags value at label level, and a tag the model does not know.
        Files.write(file.toPath(), ("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\r\n<LabelPrintAPI>\r\n"
                + "<version>1.0</version><labelName>Old</labelName><labelWidth>50</labelWidth>"
                + "<labelHeight>25</labelHeight><printDarkness>8</printDarkness><printSpeed>9</printSpeed>"
                + "<flags>1</flags><unknownTag>kept</unknownTag>"
                + "<Line><x1>1</x1><y1>2</y1><x2>11</x2><y2>2.5</y2><lineType>1</lineType></Line>"
                + "<Logo><content>none.png</content><x>5</x><y>6</y></Logo>\r\n</LabelPrintAPI>\r\n").getBytes(StandardCharsets.UTF_8));

        LabelControl label = LabelControl.load(file.getPath(), new LabelManager(false));
        assertNotNull(label);
        assertEquals("Old", label.getLabelName());
        assertEquals(50f, label.getLabelWidth(), 0f);
        // Version 1.0: darkness 1..15 and speed 1..5 move down one, other values become 255.
        assertEquals(7, label.getPrintDarkness());
        // Speed 9 lies outside 1..5 and so becomes 255, while darkness 8 moves down to 7.
        assertEquals(255, label.getPrintSpeed());
        // Before 1.3 the settable bit lived in the flags.
        assertTrue(label.isSettable());
        assertFalse(label.hasProperty(LabelControl.PROP_FLAGS));
        assertEquals("1.3", label.getVersion());

        assertEquals(2, label.getChildren().size());
        LineControl line = (LineControl) label.getChildren().get(0);
        // The end points (1, 2) and (11, 2.5) become a box 11 - 1 = 10 mm wide and 2.5 - 2 = 0.5
        // mm high, and line type 1 is read as Dash.
        assertEquals(10f, line.getWidth(), 0.001f);
        assertEquals(0.5f, line.getHeight(), 0.001f);
        assertEquals(LineControl.LineType.Dash, line.getLineType());
        // A logo is known without inserting one first.
        assertTrue(label.getChildren().get(1) instanceof LogoControl);
        // The unknown tag is kept and readable as an attribute after loading.
        assertEquals("kept", label.getAttributeValue("unknownTag"));
    }

    @Test
    public void saveAsPacksTheImagesAndLoadsBackTheSameLabel() throws Exception {
        LabelControl label = buildLabel();
        String saved = LabelControl.generateFileName();
        // Saving under a new name with packing switches the label to that file name, as the next
        // line checks.
        assertTrue(label.saveToFile(saved, true));
        assertEquals(saved, label.getFileName());

        LabelControl back = LabelControl.load(saved, new LabelManager(false));
        assertNotNull(back);
        assertEquals("Box", back.getLabelName());
        assertEquals(3, back.getChildren().size());
        LineControl line = (LineControl) back.getChildren().get(0);
        assertEquals(36f, line.getWidth(), 0.001f);
        assertEquals(1f, line.getHeight(), 0.001f);
        ImageControl image = (ImageControl) back.getChildren().get(1);
        assertEquals(ImageControl.ColorMode.BlackWhite, image.getColorMode());
        assertEquals(6f, image.getY(), 0f);
        LogoControl logo = (LogoControl) back.getChildren().get(2);
        assertEquals(20f, logo.getX(), 0f);
        // The images were packed beside the saved label under new names.
        assertTrue(FileUtils.exists(back.getDirectory() + image.getContent()));
        assertTrue(FileUtils.exists(back.getDirectory() + logo.getContent()));
        // The packed image gets a name of its own, different from the one the original label uses.
        assertFalse(image.getContent().equals(((ImageControl) label.getChildren().get(1)).getContent()));

        // Drawn to a PNG, the loaded label shows what was saved: line, black image, grey logo.
        Bitmap before = print(buildLabel());
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        assertTrue(print(back).compress(Bitmap.CompressFormat.PNG, 100, png));
        Bitmap after = BitmapFactory.decodeStream(new ByteArrayInputStream(png.toByteArray()));
        // The probes sit inside the line at y 2 to 3, at the middle of the black image at (2, 6),
        // at the middle of the grey logo at (20, 10), and on empty label at (35, 25).
        assertEquals(Color.BLACK, at(after, 20, 2.5f));
        assertEquals(Color.BLACK, at(after, 7, 11));
        assertEquals(Color.DKGRAY, at(after, 25, 15));
        assertEquals(Color.WHITE, at(after, 35, 25));
        assertTrue(java.util.Arrays.equals(pixels(before), pixels(after)));
    }

    @Test
    public void saveKeepsTheFileAndReadsTheSummary() throws Exception {
        LabelControl label = buildLabel();
        String file = label.getFileName();
        assertTrue(label.saveCurrent(false));
        LabelControl.LabelInfo info = LabelControl.loadLabelInfo(file);
        assertNotNull(info);
        assertEquals("Box", info.labelName);
        assertEquals(40f, info.labelWidth, 0f);
        assertEquals(30f, info.labelHeight, 0f);
        assertEquals(LabelControl.GapType.Gap, info.gapType);
        // The template id is the file's own name.
        assertEquals(FileUtils.getBaseName(file), LabelControl.load(file, new LabelManager(false)).getText(LabelControl.TEMPLATE_ID));

        File other = tmp.newFile("other.xml");
        Files.write(other.toPath(), "<Other><labelName>x</labelName></Other>".getBytes(StandardCharsets.UTF_8));
        // A summary is read only from a label file; XML with another root element gives null.
        assertNull(LabelControl.loadLabelInfo(other.getPath()));
    }

    @Test
    public void mirroredFlagLabelDrawsItsContentTwice() throws Exception {
        LabelControl label = buildLabel();
        Bitmap plain = print(label);
        // Without the flag, the strip at y 27.5 mm is blank.
        assertEquals(Color.WHITE, at(plain, 20, 27.5f));
        label.setFlagLabel(true);
        // Turning half a turn about the label centre (20, 15) maps y to 30 - y and x to 40 - x, so
        // the line spanning x 2 to 38 still covers x 20 in both copies.
        label.setMirrorMode(LabelControl.MirrorMode.LT2RB);
        Bitmap flag = print(label);
        // The line at y 2..3 appears again turned about the centre: y 27..28.
        assertEquals(Color.BLACK, at(flag, 20, 27.5f));
        assertEquals(Color.BLACK, at(flag, 20, 2.5f));
    }

    @Test
    public void previewDrawsTheBackgroundThatTheLabelKeepsBesideIt() throws Exception {
        LabelControl label = buildLabel();
        File picked = tmp.newFile("picked.png");
        writePng(picked.getPath(), Color.BLUE);
        // The background is set from a file picked elsewhere; after save and reload, both labels
        // report the same background value.
        assertTrue(label.setBackgroundFile(picked.getPath()));
        String saved = LabelControl.generateFileName();
        assertTrue(label.saveToFile(saved, true));
        LabelControl back = LabelControl.load(saved, new LabelManager(true));
        assertEquals(label.getBackground(), back.getBackground());

        Bitmap bitmap = Bitmap.createBitmap(40 * SCALE, 30 * SCALE, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.scale(SCALE, SCALE);
        // In Preview the blue background fills the empty area at (35, 25) and the line is still
        // drawn over it.
        back.draw(canvas, BaseControl.DrawResult.Preview);
        assertEquals(Color.BLUE, at(bitmap, 35, 25));
        assertEquals(Color.BLACK, at(bitmap, 20, 2.5f));
        // Printing leaves the background out.
        assertEquals(Color.WHITE, at(print(back), 35, 25));
    }

    @Test
    public void excelDataGivesThePagesAndTheirText() throws Exception {
        // A workbook with three data rows, which the label turns into three pages.
        File xlsx = com.syrovia.excel.ExcelFiles.write(tmp.newFile("goods.xlsx"), "Apple", "Pear", "Plum");
        LabelControl label = LabelControl.create(null, new LabelManager(true));
        assertTrue(label.setDataFile(xlsx.getPath()));
        // The data file is copied into the data folder; its first sheet is used.
        assertTrue(FileUtils.exists(ImageDirectories.DATA_DIR + "goods.xlsx"));
        assertEquals("1/3", label.getPageInfo().toString());
        // Column lookup ignores case, so "Name" and "name" both work, and a bracketed column name
        // inside other text is replaced in place, turning "[Name]!" into "Pear!". Page 1 is the
        // second row.
        assertEquals("Apple", label.getPageText(0, "Name"));
        assertTrue(label.changePage(1));
        assertEquals("2/3", label.getPageInfo().toString());
        assertEquals("Pear", label.getPageText(0, "name"));
        assertEquals("Pear!", label.getPageText(0, "[Name]!"));
        // Asking for page 5 of 3 still succeeds and stops at the last page.
        assertTrue(label.changePage(5));
        assertEquals("3/3", label.getPageInfo().toString());

        // After saving, the data file is kept by its name alone, and the current page, 3 of 3, is
        // restored on load.
        assertTrue(label.saveCurrent(false));
        LabelControl back = LabelControl.load(label.getFileName(), new LabelManager(false));
        assertEquals("goods.xlsx", back.getDataFile());
        assertEquals("Plum", back.getPageText(0, "Name"));
        assertEquals("3/3", back.getPageInfo().toString());
    }

    @Test
    public void pageInfoFollowsTheDataFile() {
        LabelControl label = LabelControl.create(null, new LabelManager(true));
        assertNull(label.getPageInfo());
        // This names a data file without loading one.
        label.setStringValue(LabelControl.DATA_FILE, "items.xlsx");
        // A named data file that is not loaded yet counts as one page.
        PageInfo pi = label.getPageInfo();
        assertNotNull(pi);
        assertEquals("1/1", pi.toString());
        assertFalse(pi.hasNext());
        // Removing the name makes the page info null again.
        label.removeProperty(LabelControl.DATA_FILE);
        assertNull(label.getPageInfo());
    }
}
