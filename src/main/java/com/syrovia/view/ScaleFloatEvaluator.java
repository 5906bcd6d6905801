/*
 * Float evaluator that scales the end value by the fraction and ignores the start value; with end
 * 80 and fraction 0.5 it yields 40.
 */
package com.syrovia.view;

import android.animation.TypeEvaluator;

class ScaleFloatEvaluator implements TypeEvaluator<Float> {
    final CircleStatisticalView view;
    ScaleFloatEvaluator(CircleStatisticalView circleStatisticalView) {
        this.view = circleStatisticalView;
    }

    @Override
    public Float evaluate(float v, Float value1, Float value2) {
        return v*value2;
    }
}
