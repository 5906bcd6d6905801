/*
 * Redraws its LabelView on every provider event; in Full mode the view registers it with the
 * selection manager of each label it loads.
 */
package com.syrovia.editor.label.view;

import com.syrovia.editor.ChangeListener;
import com.syrovia.editor.DzProvider;

class InvalidateListener implements ChangeListener.ProviderListener
{
    final LabelView view;

    InvalidateListener(LabelView view) {
        this.view = view;
    }

    @Override
    public void onProviderChanged(DzProvider.ProviderChangedEvent change) {
        view.invalidate();
    }
}
