package com.syrovia.excel;

/**
 * 标签使用的数据工作簿
 */
public abstract class Workbook {
    /** 数据文件名（不含目录） */
    public final String name;
    /** 同name */
    public final String fileName;

    protected Workbook(String name) {
        this.name = name;
        this.fileName = name;
    }
}
