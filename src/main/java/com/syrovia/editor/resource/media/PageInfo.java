package com.syrovia.editor.resource.media;

import com.syrovia.editor.label.control.BaseControl;

/**
 * The pages of a label bound to Excel data: the current page and the range 1..pageCount.
 */
public class PageInfo {
    public final BaseControl label;
    public final int pageNo;
    public final int pageCount;
    public final int startPage;
    public final int endPage;

    public PageInfo(BaseControl label, int pageNo, int pageCount) {
        this.label = label;
        this.pageNo = pageNo;
        this.pageCount = pageCount;
        this.startPage = pageCount > 0 ? 1 : 0;
        this.endPage = pageCount;
    }

    public boolean hasPrevious() {
        return pageNo > startPage;
    }

    public boolean hasNext() {
        return pageNo < endPage;
    }

    @Override
    public String toString() {
        return pageNo + "/" + pageCount;
    }
}
