/*
 * Starts a search when the keyboard's search action is pressed in the search field.
 */
package com.syrovia.weida_label.main;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class SearchEditorActionListener implements TextView.OnEditorActionListener {
    final DzSearchActivity activity;

    SearchEditorActionListener(DzSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            activity.onSearchClick(v);
        }
        // Returns true for every action id, so the editor treats all actions as handled, not only
        // search.
        return true;
    }
}
