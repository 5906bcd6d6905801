/*
 * Moves one of four points of a circle-view path entry as a Point animation runs, and redraws
 * after each frame. The type given at construction picks the point: 1 sets the first, 2 the
 * second, 3 the third and 4 the fourth. Any other type changes nothing but still invalidates the
 * view.
 */
package com.syrovia.view;

import android.animation.ValueAnimator;
import android.graphics.Point;

class CirclePathUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final CircleStatisticalView view;
    final int type;
    final ValueAnimator animator;
    final int position;
    CirclePathUpdateListener(CircleStatisticalView circleStatisticalView, int i, ValueAnimator valueAnimator, int i2) {
        this.view = circleStatisticalView;
        this.type = i;
        this.animator = valueAnimator;
        this.position = i2;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator valueAnimator) {

        // Each tick also sets the duration of the stored animator, which need not be the one
        // reporting this value: 250 ms when the first point moves and 500 ms for the others.
        switch (this.type) {
            case 4:
                animator.setDuration(500L);
                ((com.syrovia.view.circle.PathEntity)view.pathList.get(this.position)).setFourthPoint((Point)valueAnimator.getAnimatedValue());
                break;
            case 3:
                animator.setDuration(500L);
                ((com.syrovia.view.circle.PathEntity)view.pathList.get(this.position)).setThirdPoint((Point)valueAnimator.getAnimatedValue());
                break;
            case 2:
                animator.setDuration(500L);
                ((com.syrovia.view.circle.PathEntity)view.pathList.get(this.position)).setSecondPoint((Point)valueAnimator.getAnimatedValue());
                break;
            case 1:
                animator.setDuration(250L);
                ((com.syrovia.view.circle.PathEntity)view.pathList.get(this.position)).setFirstPoint((Point)valueAnimator.getAnimatedValue());
                break;
            default:
                break;
        }
        // 更新界面
        view.invalidate();
    }
}
