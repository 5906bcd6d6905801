/*
 * Relays ViewPager events to the editor. A completed page selection calls switchPage with true.
 * The editor is marked active during any drag or settle and inactive once scrolling is idle.
 */
package com.syrovia.weida_label.main;

import androidx.viewpager.widget.ViewPager;

class EditorPageChangeListener implements ViewPager.OnPageChangeListener {
    final EditorActivity editor;

    EditorPageChangeListener(EditorActivity editor) {
        this.editor = editor;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    // 页面切换完成时会回调
    public void onPageSelected(int position) {
        editor.switchPage(position, true);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        editor.setActive(state != ViewPager.SCROLL_STATE_IDLE);
    }
}
