/*
 * Receives the picked image for ImageContentItem. A Uri selection is loaded once through the
 * property's primary control. On success, every selected image control gets content named after
 * its own document's base file name plus the loaded image's extension.
 */
package com.syrovia.editor.image.property;

import android.net.Uri;

import com.syrovia.common.FileUtils;
import com.syrovia.editor.label.control.BaseControl;
import com.syrovia.editor.label.control.ImageControl;
import com.syrovia.editor.label.manager.FontSelector;
import com.syrovia.editor.resource.media.SourceRecord;

class ImagePickListener implements FontSelector.FontSelectionHelper {
    final ImageContentItem item;

    ImagePickListener(ImageContentItem item) {
        this.item = item;
    }

    @Override
    public void onConfirm(Object caller, Object selection) {
        // Non-Uri selections, a null load result and cancel all leave the controls unchanged.
        if (selection instanceof Uri) {
            SourceRecord image = item.property.getControl().loadImage((Uri) selection, true, true);
            if (image != null) {
                for (BaseControl control : item.property.getControls()) {
                    if (control instanceof ImageControl) {
                        // Each control uses its own document's name. For example, base name "tag"
                        // with extension ".png" gives "tag.png".
                        String imageFileName = FileUtils.getBaseName(control.getDocument().getFileName());
                        imageFileName = imageFileName + image.extension;
                        ((ImageControl) control).setContent(imageFileName);
                    }
                }
            }
        }
    }

    @Override
    public void onCancel(Object caller) {
    }
}
