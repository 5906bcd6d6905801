/*
 * Opens the label editor when LabelOpenHelper reports an opened label, passing along the reporting
 * activity and the label control.
 */
package com.syrovia.weida_label.main;

import android.app.Activity;
import android.content.Context;

import com.syrovia.editor.PropertyProvider;
import com.syrovia.editor.label.control.LabelControl;

class EditorOpenListener implements LabelOpenHelper.OpenCallback {
    final MainActivity activity;

    EditorOpenListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onOpen(Activity activity1, LabelControl labelControl) {
        // Both arguments are cast; if the label control is not also a PropertyProvider, the cast
        // throws ClassCastException.
        EditorActivity.startEditor((Context) activity1, (PropertyProvider) labelControl);
    }
}
