package com.syrovia.common;

import app.R;

/**
 * Layout ids that the common dialogs read.
 */
public class CommonLayouts {
    public static final int layout_dialog_agreement = R.layout.layout_dialog_agreement;
    public static final int layout_dialog_web = R.layout.layout_dialog_web;
}
