/*
 * Validates a page number typed into an input dialog and, if it is valid, turns the label to that
 * page. printRange supplies both the current page and the upper bound, so it must describe the
 * label's pages when the dialog is confirmed.
 */
package com.syrovia.weida_label.main;

import android.text.TextUtils;

import app.resources.StringIds;
import com.syrovia.common.LooperHelper;
import com.syrovia.common.PackedInt;
import com.syrovia.editor.label.control.ContentControl;
import com.syrovia.editor.label.control.LabelControl;
import com.syrovia.editor.resource.media.PageInfo;
import com.syrovia.view.InputDialog;

final class PageRangeInputHandler extends InputDialog.InputDialogListener {
    final LabelControl labelControl;
    final PageInfo printRange;

    PageRangeInputHandler(PageInfo pageInfo, LabelControl labelControl2) {
        this.printRange = pageInfo;
        this.labelControl = labelControl2;
    }

    @Override
    public boolean validate(InputDialog dialog) {
        String trim = dialog.inputEdit.getText().toString().trim();
        // The refresh flag is set before any check, so it stays set even when validation fails.
        ContentControl.needRefresh = true;
        if (TextUtils.isEmpty(trim)) {
            LooperHelper.showToast(StringIds.DzLabelEditor_input_value_cant_empty);
            return false;
        }
        PackedInt parse = PackedInt.parse((Object) trim);
        if (parse == null) {
            LooperHelper.showToast(StringIds.DzLabelEditor_invalid_value);
            return false;
        }
        int i = parse.value;
        // Valid pages run from 1 to endPage inclusive: with endPage 4, inputs 0 and 5 are
        // rejected.
        if (i < 1 || i > this.printRange.endPage) {
            LooperHelper.showToast(StringIds.DzLabelEditor_invalid_value);
            return false;
        }
        // changePage moves by an offset from the current page: page 2 and input 3 move by 1.
        this.labelControl.changePage(i - this.printRange.pageNo);
        return true;
    }
}
