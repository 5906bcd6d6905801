package com.syrovia.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * EditText with an animated border; the border progress is what BorderProgressProperty animates.
 */
public class PowerfulEditText extends EditText {
    private int borderProgress;

    public PowerfulEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public int getBorderProgress() {
        return borderProgress;
    }

    public void setBorderProgress(int borderProgress) {
        this.borderProgress = borderProgress;
        invalidate();
    }
}
