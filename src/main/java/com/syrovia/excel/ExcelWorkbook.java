/*
 * Ties a label to one sheet of a parsed data file and derives the superclass's file path from the
 * image directory. The second constructor switches to another sheet of the same file: it takes the
 * saved sheet name from the new sheet and shares the file name, parsed data and image directory.
 */
package com.syrovia.excel;

import com.syrovia.common.FileUtils;
import com.syrovia.editor.label.manager.ImageDirectories;

/**
 * 标签绑定的Excel数据：数据文件、当前工作表和图片目录。
 */
public class ExcelWorkbook extends Workbook {
    public final DzExcel excel;
    public final DzExcel.DzSheet sheet;
    /** 同sheet */
    public final DzExcel.DzSheet dataSheet;
    /** 保存到标签文件中的工作表名 */
    public final String sheetName;
    /** 提取图片的目录 */
    public final String imagesDir;

    public ExcelWorkbook(String fileName, DzExcel excel, DzExcel.DzSheet sheet, String sheetName, String imagesDir) {
        super(fileName, toFilePath(imagesDir));
        this.excel = excel;
        this.sheet = sheet;
        this.dataSheet = sheet;
        this.sheetName = sheetName;
        this.imagesDir = imagesDir;
    }

    /**
     * 同一数据文件的另一个工作表
     */
    public ExcelWorkbook(ExcelWorkbook workbook, DzExcel.DzSheet sheet) {
        this(workbook.name, workbook.excel, sheet, sheet.name, workbook.imagesDir);
    }

    /**
     * 由图片目录（如 base/Data/book.images/）得到 Workbook.filePath（如 Data/book）
     */
    static String toFilePath(String imagesDir) {
        if (imagesDir == null)
            return null;
        // Trailing slashes are dropped before the extension is removed, and then the base image
        // directory prefix is cut, so a directory outside the base keeps its full path.
        String path = FileUtils.removeExtension(FileUtils.normalizePath(imagesDir).replaceAll("/+$", ""));
        String base = FileUtils.normalizePath(FileUtils.formatDirectory(ImageDirectories.baseDirectory));
        return path.startsWith(base) ? path.substring(base.length()) : path;
    }
}
