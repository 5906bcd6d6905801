package com.syrovia.view;

import app.R;

/**
 * Layout resource ids read by the dialogs of the view kit.
 */
public final class ViewLayouts {
    public static final int dialog_loadprogress = R.layout.dialog_loadprogress;
}
