package com.syrovia.editor.label.manager;

import com.syrovia.editor.label.control.BaseControl;
import com.syrovia.editor.label.manager.select.ContentSelector;

/**
 * The editor screen's part in the panel's jobs: picking an image or a data file, and typing a
 * control's content. The label manager hands these requests on to it.
 */
public interface ControlActionHost extends EditorManager {
    boolean pickImage(BaseControl control, FontSelector.FontSelectionHelper helper);

    boolean pickDataFile(BaseControl control, String fileName, FontSelector.FontSelectionHelper helper);

    boolean editContent(BaseControl control, String text, ContentSelector.ContentCallback callback);

    boolean pickLogo(BaseControl control, FontSelector.FontSelectionHelper callback);

    boolean chooseItem(BaseControl control, Object title, Iterable<?> items, int checkedIndex, FontSelector.FontSelectionHelper helper);
}
