/*
 * Drives the closing stage of a popup from its animation: the start calls onCloseEnter, and the
 * end detaches the root view, drops the popup from any manager list, calls onCloseExit, then
 * passes closeAction to HandlerFactory.run.
 */
package com.syrovia.view;

import android.view.animation.Animation;

import java.util.ArrayList;

class PopupCloseListener implements Animation.AnimationListener {
    final DzPopupViews.PopupCallback popupView;
    final Runnable closeAction;

    PopupCloseListener(DzPopupViews.PopupCallback popupView, Runnable closeAction) {
        this.popupView = popupView;
        this.closeAction = closeAction;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        popupView.onCloseEnter();
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        ViewHelper.removeFromParent(popupView.mRoot);

        ArrayList manager = popupView.mManager;
        if (manager != null) {
            manager.remove(popupView);
        }

        popupView.onCloseExit();

        HandlerFactory.run(closeAction);

        // Nulled last, so onCloseExit above still sees the popup's activity and manager.
        popupView.mActivity = null;
        popupView.mManager = null;
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
