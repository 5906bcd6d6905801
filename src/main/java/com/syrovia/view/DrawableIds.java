package com.syrovia.view;

import app.R;

/**
 * Drawable resource ids read by the view kit.
 */
public final class DrawableIds {
    public static final int app_icon = R.drawable.app_icon;
    public static final int icon_next = R.drawable.icon_next;
    public static final int icon_prev = R.drawable.icon_prev;
    public static final int icon_switcher_off = R.drawable.icon_switcher_off;
    public static final int icon_switcher_on = R.drawable.icon_switcher_on;
}
