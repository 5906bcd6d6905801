/*
 * Two-button row for a label's data file. The first button opens the manager's data-file selector
 * for the label returned by getControl. The second detaches the data file from each selected
 * label, first turning its image children into standalone temporary copies.
 */
package com.syrovia.editor.label.property;

import android.view.View;

import com.syrovia.common.FileUtils;
import com.syrovia.editor.label.control.BaseControl;
import com.syrovia.editor.label.control.ContentControl;
import com.syrovia.editor.label.control.ImageControl;
import com.syrovia.editor.label.control.LabelControl;
import com.syrovia.editor.label.manager.ImageDirectories;
import com.syrovia.view.menu.ButtonsItem;

import java.util.List;

/**
 * 图片还原按钮
 */
class ImageResetMenuItem extends ButtonsItem {
    final ImageResetProperty property;

    ImageResetMenuItem(ImageResetProperty property, List<Object> buttons) {
        super(buttons);
        this.property = property;
    }

    @Override
    protected void onFirstClick(View view) {
        LabelControl label = property.getControl(LabelControl.class);
        label.getManager().selectDataFile(label, label.getDataFile(), null);
    }

    @Override
    protected void onSecondClick(View view) {
        for (BaseControl c : property.getControls()) {
            if (!(c instanceof LabelControl)) continue;
            LabelControl control = (LabelControl) c;
            List<Object> childControls = control.getChildren().toList();
            if (childControls != null && childControls.size() > 0) {
                for (Object o : childControls) {
                    if (o instanceof ImageControl) {
                        // 把数据文件图片目录中的图片复制为新的临时文件
                        int count = FileUtils.listFiles(control.getDirectory(), FileUtils.getBaseName(control.getFileName()) + ".*").size() + 1;
                        String temporaryFile = ImageDirectories.tempDirectory + FileUtils.getBaseName(control.getFileName())
                                + "." + count + ".png_dtmp";
                        String projectFile = FileUtils.normalizeDirectory(ImageDirectories.dataDirectory + FileUtils.getBaseName(control.getDataFile()) + ".images");
                        ImageControl image = (ImageControl) o;
                        // The image is copied from the data file's .images folder; if the copy
                        // fails, the image keeps its old content.
                        if (FileUtils.copyFile(projectFile + image.getContent(), temporaryFile)) {
                            image.setContent(FileUtils.getFileName(temporaryFile));
                        }
                    } else if (o instanceof ContentControl) {
                        // Reached only for children that are not ImageControl, since that test
                        // comes first; the content is written back through setContent unchanged.
                        ContentControl content = (ContentControl) o;
                        content.setContent(content.getContent());
                    }
                }
            }
            // Cleared only after the children are handled, because the copy source above is built
            // from the data file name.
            control.setDataFile(null);
        }
    }
}
