package com.syrovia.view;

import app.R;

/**
 * Dimension resource ids read by the view kit.
 */
public final class DimenIds {
    public static final int textsize_smaller = R.dimen.textsize_smaller;
    public static final int view_horizontal_padding3 = R.dimen.view_horizontal_padding3;
}
