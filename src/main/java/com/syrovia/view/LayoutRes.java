/*
 * Copies each generated layout id into a constant of the same name. This gives the view kit one
 * place tied to the app's R class.
 */
package com.syrovia.view;

import app.R;

/**
 * Layout resource ids read by the view kit.
 */
public final class LayoutRes {
    /**
     * Each name matches a layout file, so renaming a layout in resources without renaming it here
     * stops this class compiling.
     */
    public static final int activity_about_us = R.layout.activity_about_us;
    public static final int image_text_button = R.layout.image_text_button;
    public static final int layout_checkable_item = R.layout.layout_checkable_item;
    public static final int layout_input_value = R.layout.layout_input_value;
    public static final int layout_item_buttons_2_ios = R.layout.layout_item_buttons_2_ios;
    public static final int layout_item_buttons_4_ios = R.layout.layout_item_buttons_4_ios;
    public static final int layout_item_list_divider_ios = R.layout.layout_item_list_divider_ios;
    public static final int layout_item_list_footer_ios = R.layout.layout_item_list_footer_ios;
    public static final int layout_item_list_header_ios = R.layout.layout_item_list_header_ios;
    public static final int layout_item_list_hinter_ios = R.layout.layout_item_list_hinter_ios;
    public static final int layout_item_list_margin_ios = R.layout.layout_item_list_margin_ios;
    public static final int layout_item_movevalue = R.layout.layout_item_movevalue;
    public static final int layout_item_namevalue_ios = R.layout.layout_item_namevalue_ios;
    /**
     * segmentvalue and segmentvalue_2 are two separate layout files with separate ids.
     */
    public static final int layout_item_segmentvalue = R.layout.layout_item_segmentvalue;
    public static final int layout_item_segmentvalue_2 = R.layout.layout_item_segmentvalue_2;
    public static final int layout_item_steppervalue = R.layout.layout_item_steppervalue;
    public static final int layout_item_switchervalue = R.layout.layout_item_switchervalue;
    public static final int layout_item_text_button = R.layout.layout_item_text_button;
    public static final int layout_item_title = R.layout.layout_item_title;
    public static final int popup_view_list_confirm = R.layout.popup_view_list_confirm;
    /**
     * The constants are in alphabetical order; a new layout for the kit gets a line at its
     * alphabetical place with the same name as its file.
     */
    public static final int view_checkable_text_ios = R.layout.view_checkable_text_ios;
}
