package com.syrovia.view;

import app.R;

/**
 * Dimension resource ids read by the view kit.
 */
public final class DimensionIds {
    public static final int textsize_smaller = R.dimen.textsize_smaller;
}
