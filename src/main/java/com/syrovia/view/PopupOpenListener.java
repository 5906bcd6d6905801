/*
 * Forwards an opening animation's start and end to the popup as onOpenEnter and onOpenExit, and
 * ignores repeats.
 */
package com.syrovia.view;

import android.view.animation.Animation;

class PopupOpenListener implements Animation.AnimationListener {
    final DzPopupViews.PopupCallback popupView;

    PopupOpenListener(DzPopupViews.PopupCallback popupView) {
        this.popupView = popupView;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        popupView.onOpenEnter();
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        popupView.onOpenExit();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
