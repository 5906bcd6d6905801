/*
 * Builds a small workbook with Apache POI from a list of names, saves it, and returns the same
 * File so that a test can load it at once.
 */
package com.syrovia.excel;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.ClientAnchor;
import org.apache.poi.ss.usermodel.CreationHelper;
import org.apache.poi.ss.usermodel.Drawing;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * Writes small workbooks for the tests with POI: sheet "Goods" has the titles Name, Price, Date and Photo
 * and one row per given name (price i + 0.5, a date cell, and a picture in the Photo column of the first row).
 */
public final class ExcelFiles {
    private ExcelFiles() {
    }

    public static File write(File file, String... names) throws IOException {
        // The workbook is closed when this block ends, after it has been written to the file.
        try (Workbook wb = file.getName().endsWith(".xls") ? new HSSFWorkbook() : new XSSFWorkbook()) {
            CreationHelper helper = wb.getCreationHelper();
            Sheet sheet = wb.createSheet("Goods");
            Row header = sheet.createRow(0);
            String[] titles = {"Name", "Price", "Date", "Photo"};
            for (int c = 0; c < titles.length; c++) {
                header.createCell(c).setCellValue(titles[c]);
            }
            org.apache.poi.ss.usermodel.CellStyle dateStyle = wb.createCellStyle();
            // Giving the date cells this format is what lets DzExcel treat the Date column as
            // formatted.
            dateStyle.setDataFormat(helper.createDataFormat().getFormat("yyyy-mm-dd"));
            for (int i = 0; i < names.length; i++) {
                // Data rows start at POI row 1 because row 0 holds the titles, so with three names
                // the third one lands in row 3.
                Row row = sheet.createRow(i + 1);
                row.createCell(0).setCellValue(names[i]);
                // Prices run 0.5, 1.5 and 2.5 for the first three names.
                row.createCell(1).setCellValue(i + 0.5);
                // Calendar months are zero-based, so month 0 is the first month, and the day of
                // row i + 1 is i + 1.
                row.createCell(2).setCellValue(new java.util.GregorianCalendar(2024, 0, i + 1));
                row.getCell(2).setCellStyle(dateStyle);
            }
            // The picture needs a first data row to sit in, so an empty name list writes no
            // picture.
            if (names.length > 0) {
                byte[] png = Files.readAllBytes(Paths.get("src/main/res/drawable/datafile_xls.png"));
                Drawing<?> drawing = sheet.createDrawingPatriarch();
                ClientAnchor anchor = helper.createClientAnchor();
                // The zero-based anchor from row 1, column 3 to row 2, column 4 covers exactly the
                // Photo cell of the first data row.
                anchor.setRow1(1);
                anchor.setCol1(3);
                anchor.setRow2(2);
                anchor.setCol2(4);
                drawing.createPicture(anchor, wb.addPicture(png, Workbook.PICTURE_TYPE_PNG));
            }
            // Created after Goods, so this is the second sheet and holds no rows.
            wb.createSheet("Empty");
            // Creates any missing parent folders so that a path in a fresh folder can be written.
            file.getParentFile().mkdirs();
            try (FileOutputStream out = new FileOutputStream(file)) {
                wb.write(out);
            }
        }
        return file;
    }
}
