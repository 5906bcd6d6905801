package com.syrovia.view;

import app.R;

/**
 * Style resource ids read by the view kit.
 */
public final class ThemeStyles {
    public static final int LoadProgressDialog = R.style.LoadProgressDialog;
}
