/*
 * Turns editor change events into MainActivity.notifyChanged flags: 4096 for a page-info change,
 * and 1 for any real property or provider change.
 */
package com.syrovia.weida_label.main;

import com.syrovia.editor.ChangeListener;
import com.syrovia.editor.DzProvider;
import com.syrovia.editor.label.control.LabelControl;

class EditorStateListener implements ChangeListener.CombinedListener {
    final MainActivity activity;

    EditorStateListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onChanged(DzProvider.ChangedEvent event) {
        if (event.property == LabelControl.PAGE_INFO) {
            this.activity.notifyChanged(4096);
        }

        // This is tested separately from the page-info check, so a changed page-info event sends
        // both 4096 and 1.
        if (event.isChanged()) {
            this.activity.notifyChanged(1);
        }
    }

    @Override
    public void onProviderChanged(DzProvider.ProviderChangedEvent provider) {
        if (provider.isChanged()) {
            this.activity.notifyChanged(1);
        }
    }
}
