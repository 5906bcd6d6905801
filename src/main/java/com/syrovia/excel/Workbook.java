package com.syrovia.excel;

/**
 * 标签使用的数据工作簿
 */
public abstract class Workbook {
    /** 数据文件名（不含目录） */
    public final String name;
    /** 同name */
    public final String fileName;
    /** 数据文件相对于 ImageDirectories.baseDirectory 的路径，不含扩展名；其图片在 filePath + ".images" 目录中 */
    public final String filePath;

    protected Workbook(String name, String filePath) {
        this.name = name;
        this.fileName = name;
        this.filePath = filePath;
    }
}
