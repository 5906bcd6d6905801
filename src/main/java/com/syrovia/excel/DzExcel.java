/*
 * Reads a spreadsheet into plain per-sheet text tables for label pages and keeps the result as a
 * serialized cache beside the file. loadFile first asks loadCache, which accepts the cache only
 * while the file's name, size and modification time still match and, when images are wanted, they
 * were extracted. Otherwise it opens the workbook read-only through POI, turns each sheet into a
 * DzSheet and writes the whole object back as the cache. DzSheet does the cell work: it finds the
 * header, attaches pictures to cells, extracts them and records text, formatted text and column
 * kinds.
 */
package com.syrovia.excel;

import android.util.Log;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.CellType;
import org.apache.poi.ss.usermodel.ClientAnchor;
import org.apache.poi.ss.usermodel.DataFormatter;
import org.apache.poi.ss.usermodel.Drawing;
import org.apache.poi.ss.usermodel.Picture;
import org.apache.poi.ss.usermodel.PictureData;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Shape;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.WorkbookFactory;
import org.apache.poi.ss.util.CellReference;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import app.R;

/**
 * Excel数据文件（.xls/.xlsx），由 Apache POI 读取。
 * <p>每个工作表的第一行是列标题，其后每一行是标签的一页。读取结果缓存在数据文件旁的
 * "文件名.cache" 中，数据文件未变化时直接从缓存加载。
 */
public class DzExcel implements Serializable {
    /**
     * The cache is this object in Java serialization, so a change to the serialized form makes
     * readObject throw inside loadCache, which then returns null and forces a fresh parse.
     */
    private static final long serialVersionUID = 1L;
    private static final String TAG = "DzExcel";

    /** 缓存文件的扩展名，附加在数据文件名之后 */
    public static final String CACHE_EXTENSION = ".cache";

    /**
     * 支持的数据文件类型
     */
    public enum Type {
        /**
         * Matching is by suffix on the lowercased name, and ".xlsx" does not end with ".xls", so
         * the two types never overlap.
         */
        XLS(".xls", R.drawable.datafile_xls),
        XLSX(".xlsx", R.drawable.datafile_xlsx);

        public final String extension;
        public final int iconId;

        Type(String extension, int iconId) {
            this.extension = extension;
            this.iconId = iconId;
        }
    }

    public final String fileName;
    public final Type fileType;
    /**
     * These values, taken when the object is built, are what loadCache compares with the file on
     * disk to detect a stale cache.
     */
    public final long lastModified;
    public final long fileLength;
    public final List<DzSheet> listSheets = new ArrayList<>();
    /** 是否已将表格中的图片提取到图片目录 */
    public boolean imagesLoaded;

    protected DzExcel(File file, Type fileType) {
        this.fileName = file.getName();
        this.fileType = fileType;
        this.lastModified = file.lastModified();
        this.fileLength = file.length();
    }

    public String getShownName() {
        return fileName;
    }

    /**
     * 是否有至少一个工作表包含数据行
     */
    public boolean hasContent() {
        for (DzSheet sheet : listSheets) {
            if (sheet.hasPages())
                return true;
        }
        return false;
    }

    public DzSheet getSheet(String name) {
        if (name == null)
            return null;
        for (DzSheet sheet : listSheets) {
            if (name.equals(sheet.name))
                return sheet;
        }
        return null;
    }

    public DzSheet getFirstSheet() {
        return listSheets.isEmpty() ? null : listSheets.get(0);
    }

    public static Type getFileType(String fileName) {
        if (fileName == null)
            return null;
        // Locale.ROOT keeps the lowercasing independent of the device language, so ".XLS" matches
        // everywhere.
        String lower = fileName.toLowerCase(Locale.ROOT);
        for (Type type : Type.values()) {
            if (lower.endsWith(type.extension))
                return type;
        }
        return null;
    }

    public static boolean isSupportedFile(String fileName) {
        return getFileType(fileName) != null;
    }

    /**
     * 目录中是否有支持的数据文件
     */
    public static boolean hasSupportedFile(String dir) {
        // File.list gives null when the path is not a readable directory; only the directory's own
        // entries are checked, not its subdirectories.
        String[] names = dir == null ? null : new File(dir).list();
        if (names != null) {
            for (String name : names) {
                if (isSupportedFile(name))
                    return true;
            }
        }
        return false;
    }

    /**
     * 从缓存加载数据文件；没有缓存、缓存已过期，或需要图片而缓存中没有提取图片时返回null。
     */
    public static DzExcel loadCache(String fileName, boolean loadImages) {
        File file = new File(fileName);
        File cache = new File(fileName + CACHE_EXTENSION);
        if (!file.isFile() || !cache.isFile())
            return null;
        // Any failure, a corrupt cache included, is logged and treated as no cache.
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(cache))) {
            DzExcel excel = (DzExcel) in.readObject();
            // An edited file usually differs in size or modification time; a cache written without
            // images is rejected when images are requested, so loadFile parses again and extracts
            // them.
            if (excel.lastModified != file.lastModified() || excel.fileLength != file.length()
                    || !excel.fileName.equals(file.getName()) || (loadImages && !excel.imagesLoaded))
                return null;
            return excel;
        } catch (Exception e) {
            Log.w(TAG, "loadCache " + fileName + ": " + e);
            return null;
        }
    }

    /**
     * 读取数据文件
     *
     * @param fileName   数据文件的完整路径
     * @param imagesDir  提取图片的目录
     * @param password   加密文件的密码，null表示没有密码
     * @param loadImages 是否提取表格中的图片
     * @return 读取失败时返回null
     */
    public static DzExcel loadFile(String fileName, String imagesDir, String password, boolean loadImages) {
        Type type = getFileType(fileName);
        if (type == null)
            return null;
        DzExcel excel = loadCache(fileName, loadImages);
        if (excel != null)
            return excel;
        File file = new File(fileName);
        if (!file.isFile())
            return null;
        excel = new DzExcel(file, type);
        // The trailing separator is needed because DzSheet builds image paths by plain
        // concatenation of the directory and the file name.
        if (imagesDir != null && !imagesDir.endsWith(File.separator))
            imagesDir += File.separator;
        // The workbook is opened read-only with the given password and closed after every sheet
        // has been copied into plain strings and sets.
        try (org.apache.poi.ss.usermodel.Workbook wb = WorkbookFactory.create(file, password, true)) {
            for (int i = 0; i < wb.getNumberOfSheets(); i++) {
                // Sheet numbers are 1-based and start each extracted image name; a null directory
                // makes DzSheet name images without writing them.
                excel.listSheets.add(new DzSheet(wb.getSheetAt(i), i + 1, loadImages ? imagesDir : null));
            }
        } catch (Throwable e) {
            Log.w(TAG, "loadFile " + fileName + ": " + e);
            return null;
        }
        // This is set only after every sheet has parsed, and it is true only when extraction was
        // requested and had a directory.
        excel.imagesLoaded = loadImages && imagesDir != null;
        // The cache is written even without images; a failed write is only logged, and the parsed
        // result is still returned.
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(fileName + CACHE_EXTENSION))) {
            out.writeObject(excel);
        } catch (Exception e) {
            Log.w(TAG, "save cache " + fileName + ": " + e);
        }
        return excel;
    }

    /**
     * 一个工作表：第一行为列标题，其后的每一行为一页。列号和页号都从1开始。
     */
    public static class DzSheet implements Serializable {
        private static final long serialVersionUID = 1L;

        public final String name;
        public final String displayName;
        /** 各列的标题 */
        public final List<String> titles = new ArrayList<>();
        /** 同titles */
        public final List<String> columnNames = titles;
        /** 各页（数据行）各列的单元格文本；图片单元格为提取的图片文件名 */
        protected final List<String[]> pages = new ArrayList<>();
        /** 按单元格格式显示的文本，只有格式化列才有 */
        protected final List<String[]> formattedPages = new ArrayList<>();
        /**
         * These hold 1-based column numbers: a column had a number in a non-General format, a
         * picture, or non-empty text, and one column can be in several sets.
         */
        protected final HashSet<Integer> formattedColumns = new HashSet<>();
        protected final HashSet<Integer> imageColumns = new HashSet<>();
        protected final HashSet<Integer> textColumns = new HashSet<>();

        /**
         * Makes two passes: the first finds the header row and the column count, and the second
         * builds one page for each non-blank row below the header.
         */
        protected DzSheet(Sheet sheet, int sheetNo, String imagesDir) {
            name = sheet.getSheetName();
            displayName = name;
            DataFormatter formatter = new DataFormatter();

            // 图片按其左上角所在的单元格归入该行该列
            Map<String, PictureData> pictures = new HashMap<>();
            Drawing<?> drawing = sheet.getDrawingPatriarch();
            if (drawing != null) {
                for (Shape shape : drawing) {
                    if (shape instanceof Picture) {
                        Picture picture = (Picture) shape;
                        ClientAnchor anchor = picture.getClientAnchor();
                        // Keys are the 0-based "row:col" of the picture's top-left anchor cell; a
                        // second picture on the same cell replaces the first.
                        pictures.put(anchor.getRow1() + ":" + anchor.getCol1(), picture.getPictureData());
                    }
                }
            }

            int firstRow = -1;
            int columnCount = 0;
            for (Row row : sheet) {
                if (!isBlank(row, formatter))
                    columnCount = Math.max(columnCount, row.getLastCellNum());
                if (firstRow < 0 && !isBlank(row, formatter))
                    firstRow = row.getRowNum();
            }
            for (String key : pictures.keySet()) {
                // A picture past the last text column still gets its own column: one anchored at
                // column index 5 makes at least 6 columns.
                columnCount = Math.max(columnCount, Integer.parseInt(key.substring(key.indexOf(':') + 1)) + 1);
            }
            // When no row has text, the sheet keeps no titles and no pages, even if it holds
            // pictures.
            if (firstRow < 0)
                return;

            Row header = sheet.getRow(firstRow);
            for (int c = 0; c < columnCount; c++) {
                String title = cellText(header.getCell(c), formatter).trim();
                // An untitled column gets its spreadsheet letter, so index 0 becomes "A" and index
                // 27 becomes "AB".
                titles.add(title.isEmpty() ? CellReference.convertNumToColString(c) : title);
            }

            int lastRow = sheet.getLastRowNum();
            for (String key : pictures.keySet()) {
                // Pictures below the last row with cells extend the rows that are scanned; a
                // missing row reads as all-empty cells.
                lastRow = Math.max(lastRow, Integer.parseInt(key.substring(0, key.indexOf(':'))));
            }
            for (int r = firstRow + 1; r <= lastRow; r++) {
                Row row = sheet.getRow(r);
                String[] texts = new String[columnCount];
                String[] formatted = new String[columnCount];
                boolean blank = true;
                for (int c = 0; c < columnCount; c++) {
                    Cell cell = row == null ? null : row.getCell(c);
                    PictureData picture = pictures.get(r + ":" + c);
                    if (picture != null) {
                        // The page number is the one this row will get, because a picture makes
                        // the row non-blank: sheet 2, third page, column 4 with a png picture
                        // gives "2_3_4.png".
                        texts[c] = sheetNo + "_" + (pages.size() + 1) + "_" + (c + 1) + "." + picture.suggestFileExtension();
                        imageColumns.add(c + 1);
                        if (imagesDir != null)
                            writeImage(imagesDir + texts[c], picture.getData());
                    } else {
                        texts[c] = cellText(cell, formatter);
                        // Picture cells leave formatted as null, so getFormattedText falls back to
                        // the image name.
                        formatted[c] = formattedText(cell, formatter);
                        if (formatted[c] != null)
                            formattedColumns.add(c + 1);
                        if (!texts[c].isEmpty())
                            textColumns.add(c + 1);
                    }
                    if (!texts[c].isEmpty())
                        blank = false;
                }
                // 空行不算页
                if (!blank) {
                    pages.add(texts);
                    formattedPages.add(formatted);
                }
            }
        }

        public boolean hasPages() {
            return getPageCount() > 0;
        }

        public int getPageCount() {
            return pages.size();
        }

        /**
         * 单元格的文本；页号或列号超出范围时返回null
         */
        public String getCellText(int pageNo, int column) {
            // Both numbers are 1-based and every page array has titles.size() entries, so passing
            // this check makes the index valid.
            if (pageNo < 1 || pageNo > pages.size() || column < 1 || column > titles.size())
                return null;
            return pages.get(pageNo - 1)[column - 1];
        }

        /**
         * 按单元格格式显示的文本（如日期、金额、百分比）；没有格式时同getCellText
         */
        public String getFormattedText(int pageNo, int column) {
            if (pageNo < 1 || pageNo > pages.size() || column < 1 || column > titles.size())
                return null;
            String text = formattedPages.get(pageNo - 1)[column - 1];
            return text != null ? text : pages.get(pageNo - 1)[column - 1];
        }

        /** 列中是否有带数字格式（日期、金额等）的单元格 */
        public boolean isFormattedColumn(int column) {
            return formattedColumns.contains(column);
        }

        /** 图片列：列中有图片 */
        public boolean isSelectedColumn(int column) {
            return imageColumns.contains(column);
        }

        /** 文本列：列中有文本 */
        public boolean isAvailableColumn(int column) {
            return textColumns.contains(column);
        }

        private static boolean isBlank(Row row, DataFormatter formatter) {
            // Only cells that exist in the row are visited, so a row with no cells counts as
            // blank.
            for (Cell cell : row) {
                if (!cellText(cell, formatter).trim().isEmpty())
                    return false;
            }
            return true;
        }

        private static CellType resultType(Cell cell) {
            // Formulas are not recalculated; the result last stored in the file is used.
            return cell.getCellType() == CellType.FORMULA ? cell.getCachedFormulaResultType() : cell.getCellType();
        }

        /**
         * 单元格的值：数字不带多余的0，公式取其计算结果
         */
        static String cellText(Cell cell, DataFormatter formatter) {
            if (cell == null)
                return "";
            switch (resultType(cell)) {
                case STRING:
                    return cell.getStringCellValue();
                case NUMERIC:
                    // Trailing zeros and exponent notation are removed: 3.0 gives "3", 2.50 gives
                    // "2.5" and 1.0E20 gives "100000000000000000000"; date cells come out as their
                    // serial number, which formattedText covers.
                    return BigDecimal.valueOf(cell.getNumericCellValue()).stripTrailingZeros().toPlainString();
                case BOOLEAN:
                    return cell.getBooleanCellValue() ? "TRUE" : "FALSE";
                case ERROR:
                    // A formula whose result is an error gives empty text, while a plain error
                    // cell shows DataFormatter's error text.
                    return cell.getCellType() == CellType.FORMULA ? "" : formatter.formatCellValue(cell);
                default:
                    return "";
            }
        }

        /**
         * 带数字格式的数字单元格按格式显示的文本；其它单元格返回null
         */
        static String formattedText(Cell cell, DataFormatter formatter) {
            if (cell == null || resultType(cell) != CellType.NUMERIC)
                return null;
            CellStyle style = cell.getCellStyle();
            String format = style == null ? null : style.getDataFormatString();
            // Format index 0 is the built-in General format, so plain numbers return null and keep
            // only their cellText.
            if (format == null || style.getDataFormat() == 0 || "General".equalsIgnoreCase(format))
                return null;
            // For example, 0.25 in a cell formatted "0%" gives "25%".
            return formatter.formatRawCellContents(cell.getNumericCellValue(), style.getDataFormat(), format);
        }

        private static void writeImage(String path, byte[] data) {
            File file = new File(path);
            File dir = file.getParentFile();
            // Parent directories are created as needed, and a failed write is only logged, so a
            // page can name an image file that does not exist.
            if (dir != null)
                dir.mkdirs();
            try (FileOutputStream out = new FileOutputStream(file)) {
                out.write(data);
            } catch (Exception e) {
                Log.w(TAG, "writeImage " + path + ": " + e);
            }
        }
    }
}
