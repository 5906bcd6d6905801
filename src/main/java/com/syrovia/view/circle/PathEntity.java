package com.syrovia.view.circle;

import android.graphics.Point;

/**
 * One animated part of a CircleStatisticalView: its current value and the four corner points of
 * its path.
 */
public class PathEntity {
    public float animatedValue;
    public Point firstPoint;
    public Point secondPoint;
    public Point thirdPoint;
    public Point fourthPoint;

    public void setAnimatedValue(float animatedValue) {
        this.animatedValue = animatedValue;
    }

    public void setFirstPoint(Point point) {
        firstPoint = point;
    }

    public void setSecondPoint(Point point) {
        secondPoint = point;
    }

    public void setThirdPoint(Point point) {
        thirdPoint = point;
    }

    public void setFourthPoint(Point point) {
        fourthPoint = point;
    }
}
