package com.syrovia.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.syrovia.view.circle.PathEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Circular statistics view; its animation listeners move the entries of pathList.
 */
public class CircleStatisticalView extends View {
    public final List<PathEntity> pathList = new ArrayList<PathEntity>();

    public CircleStatisticalView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
