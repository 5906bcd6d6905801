/*
 * Adds no behaviour to EditText and offers only the two-argument constructor that layout inflation
 * calls.
 */
package com.syrovia.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * The editor's text input field.
 */
public class DzEditText extends EditText {

    public DzEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
