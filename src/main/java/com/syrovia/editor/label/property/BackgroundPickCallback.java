/*
 * Same image-to-background flow as BackgroundImageCallback, but started from the name/value row. A
 * picked Uri is loaded through the property's owner, and if a record comes back, each LabelControl
 * in the selection gets a background path relative to its own file. Non-Uri picks, a failed load
 * and cancel change nothing.
 */
package com.syrovia.editor.label.property;

import android.net.Uri;

import com.syrovia.editor.label.control.BaseControl;
import com.syrovia.editor.label.control.LabelControl;
import com.syrovia.editor.label.manager.FontSelector;
import com.syrovia.editor.resource.media.SourceRecord;
import com.syrovia.common.FileUtils;

class BackgroundPickCallback implements FontSelector.FontSelectionHelper {
    final BackgroundValueItem item;

    BackgroundPickCallback(BackgroundValueItem item) {
        this.item = item;
    }

    @Override
    public void onSelected(Object previousSelection, Object currentSelection) {
        if (currentSelection instanceof Uri) {
            SourceRecord image = item.property.getOwner().loadImage((Uri) currentSelection, false, true);
            if (image != null) {
                for (BaseControl c : item.property.getControls()) {
                    if (!(c instanceof LabelControl)) continue;
                    LabelControl label = (LabelControl) c;
                    String bkFile = FileUtils.relativePath(label.getFileName(), image.path);
                    label.setBackgroundFile(bkFile);
                }
            }
        }
    }

    @Override
    public void onCanceled(Object currentSelection) {

    }
}
