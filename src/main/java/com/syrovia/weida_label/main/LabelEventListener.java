package com.syrovia.weida_label.main;

import com.syrovia.editor.ChangeListener;
import com.syrovia.editor.DzProvider;

/**
 * Controls were added to or removed from the label, or the selection changed: the tools and the
 * property list follow the new selection.
 */
class LabelEventListener implements ChangeListener.CombinedListener {
    final EditorActivity editor;

    LabelEventListener(EditorActivity editor) {
        this.editor = editor;
    }

    @Override
    public void onProviderChanged(DzProvider.ProviderChangedEvent e) {
        editor.addUpdateFlags(EditorActivity.UPDATE_SELECTION | EditorActivity.UPDATE_PROPERTY_ADAPTER);
    }

    @Override
    public void onChanged(DzProvider.ChangedEvent e) {
        editor.postUpdate(0);
    }
}
