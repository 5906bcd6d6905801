/*
 * Fills the image-content row from the selected image control. When the content type is Excel and
 * the document has data, the row shows a name built from the workbook's base name, ".images." and
 * the page number. Every other case shows the control's own content.
 */
package com.syrovia.editor.image.property;

import com.syrovia.common.FileUtils;
import com.syrovia.editor.label.control.ImageControl;
import com.syrovia.editor.resource.StringIds;
import com.syrovia.editor.ui.property.ActionContext;
import com.syrovia.editor.ui.property.ControlAction;
import com.syrovia.excel.ExcelWorkbook;
import com.syrovia.view.menu.NameValueItem;

/**
 * 图片的路径
 */
public class ImageContentProperty extends ControlAction {

    public ImageContentProperty(ActionContext context) {
        super(context);
        item = new ImageContentItem(this, StringIds.DzLabelEditor_imageContent_prop_name);
    }

    @Override
    public void refresh(int customTag) {
        // The cast requires getControl to return an ImageControl here.
        final ImageControl control = (ImageControl) getControl();
        switch (control.getContentType()) {
            case Excel:
                if (getControl().getDocument().hasData(false)) {
                    ExcelWorkbook wb = control.getDocument().getExcelData();
                    // A null workbook gives an empty base name, so the text starts with
                    // ".images.". For example, base name "stock" on page 3 gives "stock.images.3".
                    String text = FileUtils.getBaseName(wb == null ? "" : wb.name);
                    text = text + ".images." + control.getPageInfo().pageNo;
                    ((NameValueItem) item).setValue(text);
                    break;
                }
                // 没有数据时按普通内容显示
            default:
                ((NameValueItem) item).setValue(control.getContent());
                break;
        }
    }
}
