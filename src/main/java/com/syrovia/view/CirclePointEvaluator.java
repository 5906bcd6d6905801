/*
 * Interpolates between two Points fixed at construction, for animating points of the circle view.
 */
package com.syrovia.view;

import android.animation.TypeEvaluator;
import android.graphics.Point;

// 圆形统计视图的坐标插值
class CirclePointEvaluator implements TypeEvaluator<Point> {
    final CircleStatisticalView view;
    final Point startPoint;
    final Point endPoint;

    CirclePointEvaluator(CircleStatisticalView circleStatisticalView, Point point, Point point2) {
        this.view = circleStatisticalView;
        this.startPoint = point;
        this.endPoint = point2;
    }

    @Override
    public Point evaluate(float v, Point startValue, Point endValue) {

        // The startValue and endValue arguments are ignored, and the result runs from endPoint at
        // v = 0 to startPoint at v = 1, truncated to int; with startPoint (100, 0), endPoint (0,
        // 0) and v = 0.25, x is 100 * 0.25 + 0 = 25.
        return new Point((int)((startPoint.x - endPoint.x) * v + endPoint.x), (int)((startPoint.y -
                endPoint.y) * v + endPoint.y));

    }
}
