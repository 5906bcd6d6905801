/*
 * Feeds each frame of a float animation into one entry of the circle view's path list, then
 * invalidates the view so the next draw shows the new value.
 */
package com.syrovia.view;

import android.animation.ValueAnimator;

// 圆形统计视图的数值动画更新
class CircleFloatUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final CircleStatisticalView view;
    /**
     * Position in view.pathList of the entry this listener updates on every frame.
     */
    final int index;
    CircleFloatUpdateListener(CircleStatisticalView circleStatisticalView, int i) {
        this.view = circleStatisticalView;
        this.index = i;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator valueAnimator) {
        com.syrovia.view.circle.PathEntity pathEntity = (com.syrovia.view.circle.PathEntity)view.pathList.get(
                this.index);
        // The cast requires an animator that yields Float values.
        pathEntity.setAnimatedValue((Float) valueAnimator.getAnimatedValue());
        // 更新界面
        view.invalidate();
    }
}
