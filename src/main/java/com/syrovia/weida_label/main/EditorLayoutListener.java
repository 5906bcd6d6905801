/*
 * Keeps the pager bar as wide as the first page radio button. Each layout pass stores that width
 * in pageScale; only when the bar's width differs does it resize the bar and call switchPage for
 * the current page with false.
 */
package com.syrovia.weida_label.main;

import android.widget.FrameLayout;

import com.syrovia.view.DzFrameLayout;

class EditorLayoutListener implements DzFrameLayout.OnLayoutListener {
    final EditorActivity editor;

    EditorLayoutListener(EditorActivity editor) {
        this.editor = editor;
    }

    @Override
    public void onLayoutChanged(FrameLayout layout, int l, int t, int r, int b) {
        editor.pageScale = editor.pagerRadios[0].getWidth();
        FrameLayout.LayoutParams lay = (FrameLayout.LayoutParams)editor.pagerBar.getLayoutParams();
        if (lay.width != editor.pageScale) {
            lay.width = editor.pageScale;
            editor.pagerBar.setLayoutParams(lay);
            editor.switchPage(editor.currentPage, false);
        }
    }
}
