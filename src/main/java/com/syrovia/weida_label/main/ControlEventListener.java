package com.syrovia.weida_label.main;

import com.syrovia.editor.ChangeListener;
import com.syrovia.editor.DzProvider;

/**
 * A property of the label or of one of its controls changed: the tools, the property list and the
 * page info are brought up to date.
 */
class ControlEventListener implements ChangeListener.ChangedListener {
    final EditorActivity editor;

    ControlEventListener(EditorActivity editor) {
        this.editor = editor;
    }

    @Override
    public void onChanged(DzProvider.ChangedEvent e) {
        // A property that decides which rows show (DzProvider.FLAG_LAYOUT) rebuilds the property page.
        editor.postUpdate(EditorActivity.UPDATE_PAGE_INFO | (e.isLayoutChanged() ? EditorActivity.UPDATE_PROPERTY_ADAPTER : 0));
    }
}
