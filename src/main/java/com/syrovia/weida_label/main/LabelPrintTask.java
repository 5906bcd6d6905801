/*
 * Drives one print job for a label by supplying page bitmaps to the print monitor base class and
 * reacting to its progress events. Pages are rendered by the owning action's label view.
 * pageOffset records which page the label control shows now, so printer page numbers can be turned
 * into relative moves. When cacheBitmap is set, one rendered bitmap serves every copy of a page
 * and the print record is sent once the last copy's data ends. Otherwise a record is sent for each
 * copy.
 */
package com.syrovia.weida_label.main;

import android.content.Context;
import android.graphics.Bitmap;

import com.syrovia.cloud.print.PrintManager;
import com.syrovia.editor.label.control.BaseControl;
import com.syrovia.editor.label.control.LabelControl;
import com.syrovia.editor.resource.media.PageInfo;
import com.syrovia.printer.IDzPrinter;
import com.syrovia.view.PrintStateMonitor;

class LabelPrintTask extends PrintStateMonitor {
    final boolean cacheBitmap;
    final LabelControl labelControl;
    /**
     * Starts at -1 so the first request never counts as a repeat of the last page.
     */
    int lastPageNo = -1;
    final PrintClickListener owner;
    /**
     * Page number the label control was last moved to; drawPage and changePage take page numbers
     * relative to it.
     */
    int pageOffset = 0;

    LabelPrintTask(PrintClickListener printClickListener, Context context, boolean z, LabelControl labelControl2) {
        super(context);
        this.owner = printClickListener;
        this.cacheBitmap = z;
        this.labelControl = labelControl2;
    }

    @Override
    protected Bitmap getBitmap(int i) {
        if (this.lastPageNo == i && this.printBitmap != null && this.cacheBitmap) {
            return this.printBitmap;
        }
        this.lastPageNo = i;
        return this.owner.owner.labelView.drawPage(BaseControl.DrawResult.Print, i - this.pageOffset);
    }

    /**
     * Moves the label control by the difference from the page it shows now, then stores the new
     * page as the offset. Going from page 1 to page 3 calls changePage(2) and sets pageOffset to
     * 3.
     */
    void toPageNo(int i) {
        if (this.labelControl.getPageInfo() != null && this.owner.owner.pageItem != null) {
            this.labelControl.changePage(i - this.pageOffset);
            this.pageOffset = i;
            PageInfo pageInfo = this.labelControl.getPageInfo();
            // The stepper maximum is the count of pages from the current one to the last. For
            // example, page 2 of 4 gives 3. Without page info it is 1.
            this.owner.owner.pageItem.getStepperView().setMaxValue(pageInfo != null ? (pageInfo.endPage - pageInfo.pageNo) + 1 : 1);
        }
    }

    /**
     * Renders a preview of the page and passes it to PrintManager with the printed bitmap and copy
     * count. A null bitmap is rendered again through getBitmap.
     */
    void onPrinted(int i, Bitmap bitmap, int i2) {
        Bitmap drawPage = this.owner.owner.labelView.drawPage(BaseControl.DrawResult.Preview, i - this.pageOffset);
        if (bitmap == null) {
            bitmap = getBitmap(i);
        }
        PrintManager.onPrinted(this.labelControl, drawPage, bitmap, i2);
    }

    @Override
    protected void onProgress(IDzPrinter.PrintProgress printProgress, int i, int i2) {
        super.onProgress(printProgress, i, i2);
        switch (printProgress) {
            // Each copy start turns the label to the page being printed so the rendered content
            // matches it.
            case StartCopy:
                toPageNo(i);
                return;
            case DataEnded:
                if (this.cacheBitmap) {
                    int i3 = this.printCopies;
                    // The record is sent only when i2 + 1 reaches printCopies. With 3 copies, i2
                    // values 0 and 1 skip, and i2 2 reports 3 copies. Clearing printBitmap
                    // afterwards makes the next page render afresh.
                    if (i2 + 1 >= i3) {
                        onPrinted(i, this.printBitmap, i3);
                        this.printBitmap = null;
                        return;
                    }
                    return;
                }
                // Without caching, each copy is reported on its own with a count of 1.
                onPrinted(i, this.printBitmap, 1);
                this.printBitmap = null;
                return;
            case Success:
                // When isLastPage holds, the label is moved to the page after the one just
                // printed.
                if (isLastPage()) {
                    toPageNo(i + 1);
                    return;
                }
                return;
            case Failed:
                // After a failure with caching on, the i2 copies already done are still reported.
                // Passing null makes onPrinted render the page again.
                if (this.cacheBitmap && i2 > 0) {
                    onPrinted(i, null, i2);
                    return;
                }
                return;
            default:
                return;
        }
    }

    @Override
    protected boolean onFinished(IDzPrinter.PrintFailReason printFailReason) {
        PageInfo pageInfo = this.labelControl.getPageInfo();
        if (!(pageInfo == null || this.owner.owner.pageItem == null)) {
            // Once printing ends, the stepper maximum is the count of pages left from the current one.
            this.owner.owner.pageItem.setMaxValue((pageInfo.endPage - pageInfo.pageNo) + 1);
        }
        return super.onFinished(printFailReason);
    }
}
