/*
 * Checks DzExcel against workbooks written by ExcelFiles: titles, pages, cell text, date formats
 * and extracted pictures; a cache that is reused only while the file is unchanged; and refusal of
 * unsupported or broken files. Each check writes its workbook into a TemporaryFolder, loads it
 * with DzExcel.loadFile or loadCache, and then asserts on the DzSheet it gets back.
 */
package com.syrovia.excel;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class DzExcelTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private void checkGoods(File file, DzExcel.Type type) throws Exception {
        ExcelFiles.write(file, "Apple", "Pear", "Plum");
        // Extracted pictures go into a folder beside the workbook, so each call in its own folder
        // keeps its pictures apart from the other call's.
        String images = file.getParent() + "/goods.images";
        DzExcel excel = DzExcel.loadFile(file.getPath(), images, null, true);
        assertNotNull(excel);
        assertSame(type, excel.fileType);
        assertTrue(excel.hasContent());
        // The two sheets are Goods and the Empty sheet that ExcelFiles adds after it.
        assertEquals(2, excel.listSheets.size());
        DzExcel.DzSheet sheet = excel.getFirstSheet();
        assertSame(sheet, excel.getSheet("Goods"));
        assertEquals(java.util.Arrays.asList("Name", "Price", "Date", "Photo"), sheet.titles);
        // Three pages match the three names written, one page per data row below the title row.
        assertEquals(3, sheet.getPageCount());
        // Cell positions are 1-based, row first and then column: row 2, column 1 is the second
        // name, and row 3, column 2 is the third price, 2 + 0.5.
        assertEquals("Pear", sheet.getCellText(2, 1));
        assertEquals("2.5", sheet.getCellText(3, 2));
        assertFalse(sheet.isFormattedColumn(2));
        assertTrue(sheet.isFormattedColumn(3));
        // Row 2 was written with index 1, so its day is 1 + 1 = 2, and the yyyy-mm-dd cell format
        // gives the text asserted here.
        assertEquals("2024-01-02", sheet.getFormattedText(2, 3));
        // Row 4 lies past the last page and column 0 lies before the first column, so both give
        // null.
        assertNull(sheet.getCellText(4, 1));
        assertNull(sheet.getCellText(1, 0));
        // The picture in row 1 of the Photo column is extracted and named in its cell.
        assertTrue(sheet.isSelectedColumn(4));
        assertFalse(sheet.isSelectedColumn(1));
        assertTrue(sheet.isAvailableColumn(1));
        // The extracted file must match, byte for byte, the picture that ExcelFiles anchored in
        // that cell.
        assertArrayEquals(java.nio.file.Files.readAllBytes(new File("src/main/res/drawable/datafile_xls.png").toPath()),
                java.nio.file.Files.readAllBytes(new File(images, sheet.getCellText(1, 4)).toPath()));
        assertFalse(excel.getSheet("Empty").hasPages());
    }

    @Test
    public void readsXlsxAndXlsWithTitlesPagesFormatsAndPictures() throws Exception {
        checkGoods(tmp.newFolder("x").toPath().resolve("goods.xlsx").toFile(), DzExcel.Type.XLSX);
        checkGoods(tmp.newFolder("y").toPath().resolve("goods.XLS").toFile(), DzExcel.Type.XLS);
    }

    @Test
    public void cacheIsUsedOnlyWhileTheFileIsUnchanged() throws Exception {
        File file = ExcelFiles.write(tmp.newFile("data.xlsx"), "Apple");
        assertNull(DzExcel.loadCache(file.getPath(), false));
        // loadFile fills the cache that the next loadCache call reads.
        assertNotNull(DzExcel.loadFile(file.getPath(), null, null, false));
        DzExcel cached = DzExcel.loadCache(file.getPath(), false);
        assertEquals("Apple", cached.getFirstSheet().getCellText(1, 1));
        // Images were not extracted, so a caller that needs them reads the file again.
        assertNull(DzExcel.loadCache(file.getPath(), true));
        // Rewriting the file changes it, so the cached copy is refused and a fresh load sees two
        // rows.
        ExcelFiles.write(file, "Apple", "Pear");
        assertNull(DzExcel.loadCache(file.getPath(), false));
        assertEquals(2, DzExcel.loadFile(file.getPath(), null, null, false).getFirstSheet().getPageCount());
    }

    @Test
    public void unsupportedBrokenAndEmptyFiles() throws Exception {
        File dir = tmp.newFolder("d");
        assertFalse(DzExcel.hasSupportedFile(dir.getPath()));
        File broken = new File(dir, "broken.xlsx");
        try (FileOutputStream out = new FileOutputStream(broken)) {
            out.write("not a workbook".getBytes());
        }
        // Support is judged by the file name: content that is not a workbook still counts here,
        // but loading it gives null.
        assertTrue(DzExcel.hasSupportedFile(dir.getPath()));
        assertNull(DzExcel.loadFile(broken.getPath(), null, null, false));
        assertFalse(DzExcel.isSupportedFile("label.wdfx"));
        // Only the last extension counts, so a .cache suffix after .xlsx is not supported.
        assertFalse(DzExcel.isSupportedFile("data.xlsx.cache"));
        // With no names, only the title row is written, and a sheet holding only titles has no
        // content.
        assertFalse(DzExcel.loadFile(ExcelFiles.write(new File(dir, "titles.xls")).getPath(), null, null, false).hasContent());
    }
}
