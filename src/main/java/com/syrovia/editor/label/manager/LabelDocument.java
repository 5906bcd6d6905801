package com.syrovia.editor.label.manager;

import com.syrovia.editor.resource.media.PageInfo;
import com.syrovia.excel.ExcelWorkbook;

/**
 * The label file that the controls of a label manager belong to: its name and folder, and the
 * pages of its bound data.
 */
public interface LabelDocument {
    String getFileName();

    /**
     * The folder of the label file, ending with a separator; the files of its controls lie there.
     */
    String getDirectory();

    /**
     * A file name beside the label that no other file of it uses, with the given extension.
     */
    String getUniqueName(String ext);

    /**
     * The text of the named data column (or placeholder text) on the current page.
     */
    String getPageText(int rowIndex, String name);

    int findRowIndex(int rowIndex, String name);

    boolean changePage(int offset);

    boolean hasData(boolean loaded);

    /**
     * The loaded workbook and sheet of the bound data, or null.
     */
    ExcelWorkbook getExcelData();

    PageInfo getPageInfo();

    void resetPageInfo();
}
