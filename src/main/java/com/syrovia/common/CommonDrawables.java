package com.syrovia.common;

import app.R;

/**
 * Drawable ids that the common dialogs read.
 */
public class CommonDrawables {
    public static final int shape_dialog_agreement = R.drawable.shape_dialog_agreement;
}
