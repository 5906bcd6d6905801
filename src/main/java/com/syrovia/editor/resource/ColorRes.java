/*
 * Holds only named int constants and no behavior. Values rise by one in the sorted order of the
 * names, with capitalized names first, and a few values are skipped.
 */
package com.syrovia.editor.resource;

/**
 * Each field is a static final int set from a literal, which makes it a compile-time constant that
 * Java copies into each class using it. Changing a value here therefore needs those classes to be
 * recompiled, or they keep the old number.
 */
public final class ColorRes {
    public static final int DialogColor = 0x7f060000;

    public static final int DzCommon_color_cancle = 0x7f060001;

    public static final int DzCommon_color_cofirm = 0x7f060002;

    public static final int FloatingColor = 0x7f060003;

    public static final int TranslucenceBlack = 0x7f060004;

    /**
     * The lowercase names start here and keep the same rising order. Related names share a prefix,
     * so each group sits in one block with consecutive values.
     */
    public static final int abc_background_cache_hint_selector_material_dark = 0x7f060005;

    public static final int abc_background_cache_hint_selector_material_light = 0x7f060006;

    public static final int abc_btn_colored_borderless_text_material = 0x7f060007;

    public static final int abc_btn_colored_text_material = 0x7f060008;

    public static final int abc_color_highlight_material = 0x7f060009;

    public static final int abc_decor_view_status_guard = 0x7f06000a;

    public static final int abc_decor_view_status_guard_light = 0x7f06000b;

    public static final int abc_hint_foreground_material_dark = 0x7f06000c;

    public static final int abc_hint_foreground_material_light = 0x7f06000d;

    public static final int abc_primary_text_disable_only_material_dark = 0x7f06000e;

    public static final int abc_primary_text_disable_only_material_light = 0x7f06000f;

    public static final int abc_primary_text_material_dark = 0x7f060010;

    public static final int abc_primary_text_material_light = 0x7f060011;

    public static final int abc_search_url_text = 0x7f060012;

    public static final int abc_search_url_text_normal = 0x7f060013;

    public static final int abc_search_url_text_pressed = 0x7f060014;

    public static final int abc_search_url_text_selected = 0x7f060015;

    public static final int abc_secondary_text_material_dark = 0x7f060016;

    public static final int abc_secondary_text_material_light = 0x7f060017;

    public static final int abc_tint_btn_checkable = 0x7f060018;

    public static final int abc_tint_default = 0x7f060019;

    public static final int abc_tint_edittext = 0x7f06001a;

    public static final int abc_tint_seek_thumb = 0x7f06001b;

    public static final int abc_tint_spinner = 0x7f06001c;

    public static final int abc_tint_switch_track = 0x7f06001d;

    public static final int accent_material_dark = 0x7f06001e;

    public static final int accent_material_light = 0x7f06001f;

    public static final int agreement_background_color = 0x7f060020;

    public static final int androidx_core_ripple_material_light = 0x7f060021;

    public static final int androidx_core_secondary_text_default_material_light = 0x7f060022;

    public static final int background_floating_material_dark = 0x7f060023;

    public static final int background_floating_material_light = 0x7f060024;

    public static final int background_material_dark = 0x7f060025;

    public static final int background_material_light = 0x7f060026;

    public static final int background_popup_view = 0x7f060027;

    public static final int background_pressed = 0x7f060028;

    public static final int background_title_opt_normal = 0x7f060029;

    public static final int background_titlebar = 0x7f06002a;

    public static final int bgColor_actionsheet_cancel_nor = 0x7f06002b;

    public static final int bgColor_alert_button_press = 0x7f06002c;

    public static final int bgColor_alertview_alert = 0x7f06002d;

    public static final int bgColor_alertview_alert_start = 0x7f06002e;

    public static final int bgColor_divier = 0x7f06002f;

    public static final int bgColor_overlay = 0x7f060030;

    public static final int bg_pressed_on_dark = 0x7f060031;

    public static final int black = 0x7f060032;

    public static final int blue = 0x7f060033;

    public static final int bright_foreground_disabled_material_dark = 0x7f060034;

    public static final int bright_foreground_disabled_material_light = 0x7f060035;

    public static final int bright_foreground_inverse_material_dark = 0x7f060036;

    public static final int bright_foreground_inverse_material_light = 0x7f060037;

    public static final int bright_foreground_material_dark = 0x7f060038;

    public static final int bright_foreground_material_light = 0x7f060039;

    public static final int button_material_dark = 0x7f06003a;

    public static final int button_material_light = 0x7f06003b;

    public static final int cardview_dark_background = 0x7f06003c;

    public static final int cardview_light_background = 0x7f06003d;

    public static final int cardview_shadow_end_color = 0x7f06003e;

    public static final int cardview_shadow_start_color = 0x7f06003f;

    public static final int cell_background_selected = 0x7f060040;

    /**
     * The values jump here from 0x7f060040 to 0x7f060045, so 0x7f060041 through 0x7f060044 belong
     * to no constant in this class.
     */
    public static final int design_bottom_navigation_shadow_color = 0x7f060045;

    public static final int design_default_color_primary = 0x7f060046;

    public static final int design_default_color_primary_dark = 0x7f060047;

    public static final int design_error = 0x7f060048;

    public static final int design_fab_shadow_end_color = 0x7f060049;

    public static final int design_fab_shadow_mid_color = 0x7f06004a;

    public static final int design_fab_shadow_start_color = 0x7f06004b;

    public static final int design_fab_stroke_end_inner_color = 0x7f06004c;

    public static final int design_fab_stroke_end_outer_color = 0x7f06004d;

    public static final int design_fab_stroke_top_inner_color = 0x7f06004e;

    public static final int design_fab_stroke_top_outer_color = 0x7f06004f;

    public static final int design_snackbar_background_color = 0x7f060050;

    public static final int design_tint_password_toggle = 0x7f060051;

    public static final int dialog_choose_scan_result_back = 0x7f060052;

    public static final int dialog_choose_scan_result_cancel = 0x7f060053;

    public static final int dialog_choose_scan_result_ok = 0x7f060054;

    /**
     * The values jump here from 0x7f060054 to 0x7f060058, so 0x7f060055 through 0x7f060057 belong
     * to no constant in this class.
     */
    public static final int dim_foreground_disabled_material_dark = 0x7f060058;

    public static final int dim_foreground_disabled_material_light = 0x7f060059;

    public static final int dim_foreground_material_dark = 0x7f06005a;

    public static final int dim_foreground_material_light = 0x7f06005b;

    public static final int editor_border_first = 0x7f06005c;

    public static final int editor_border_label = 0x7f06005d;

    public static final int editor_border_others = 0x7f06005e;

    public static final int editor_border_single = 0x7f06005f;

    public static final int error_color_material_dark = 0x7f060060;

    public static final int error_color_material_light = 0x7f060061;

    public static final int foreground_disabled = 0x7f060062;

    public static final int foreground_highlight = 0x7f060063;

    public static final int foreground_material_dark = 0x7f060064;

    public static final int foreground_material_light = 0x7f060065;

    public static final int foreground_on_light = 0x7f060066;

    public static final int gold = 0x7f060067;

    public static final int gray = 0x7f060068;

    public static final int green = 0x7f060069;

    public static final int highlighted_text_material_dark = 0x7f06006a;

    public static final int highlighted_text_material_light = 0x7f06006b;

    public static final int hotKey = 0x7f06006c;

    public static final int iOS_backgroundColor = 0x7f06006d;

    public static final int iOS_backgroundDark = 0x7f06006e;

    public static final int iOS_backgroundHeader = 0x7f06006f;

    public static final int iOS_background_color = 0x7f060070;

    public static final int iOS_darkGary_color = 0x7f060071;

    public static final int iOS_dark_color = 0x7f060072;

    public static final int iOS_foregroundColor = 0x7f060073;

    public static final int iOS_gary_color = 0x7f060074;

    public static final int iOS_groupBackColor = 0x7f060075;

    public static final int iOS_hintTextColor = 0x7f060076;

    public static final int iOS_image_blue = 0x7f060077;

    public static final int iOS_image_blue_light = 0x7f060078;

    public static final int iOS_image_green = 0x7f060079;

    public static final int iOS_image_green_light = 0x7f06007a;

    public static final int iOS_image_hight = 0x7f06007b;

    public static final int iOS_image_low = 0x7f06007c;

    public static final int iOS_image_orange = 0x7f06007d;

    public static final int iOS_image_purple = 0x7f06007e;

    public static final int iOS_image_red = 0x7f06007f;

    public static final int iOS_image_yellow = 0x7f060080;

    public static final int iOS_inputHintColor = 0x7f060081;

    public static final int iOS_inputHintColor_dark = 0x7f060082;

    public static final int iOS_label_back = 0x7f060083;

    public static final int iOS_lightingColorDisabled = 0x7f060084;

    public static final int iOS_lightingColorFocused = 0x7f060085;

    public static final int iOS_lightingColorNormal = 0x7f060086;

    public static final int iOS_lightingColorPressed = 0x7f060087;

    public static final int iOS_lightingColorSelected = 0x7f060088;

    public static final int iOS_listValueColor = 0x7f060089;

    public static final int iOS_list_back = 0x7f06008a;

    public static final int iOS_negativeButtonColor = 0x7f06008b;

    public static final int iOS_neutralButtonColor = 0x7f06008c;

    public static final int iOS_positiveButtonColor = 0x7f06008d;

    public static final int iOS_segmentBackgroundNormal = 0x7f06008e;

    public static final int iOS_segmentBackgroundPressed = 0x7f06008f;

    public static final int iOS_segmentBackgroundSelected = 0x7f060090;

    public static final int iOS_segmentForegroundDisabled = 0x7f060091;

    public static final int iOS_segmentForegroundNormal = 0x7f060092;

    public static final int iOS_segmentForegroundSelected = 0x7f060093;

    public static final int iOS_selectedColor = 0x7f060094;

    public static final int iOS_seperatorDark = 0x7f060095;

    public static final int iOS_trans_color = 0x7f060096;

    public static final int iOS_user_color = 0x7f060097;

    public static final int material_blue_grey_800 = 0x7f060098;

    public static final int material_blue_grey_900 = 0x7f060099;

    public static final int material_blue_grey_950 = 0x7f06009a;

    public static final int material_deep_teal_200 = 0x7f06009b;

    public static final int material_deep_teal_500 = 0x7f06009c;

    public static final int material_grey_100 = 0x7f06009d;

    public static final int material_grey_300 = 0x7f06009e;

    public static final int material_grey_50 = 0x7f06009f;

    public static final int material_grey_600 = 0x7f0600a0;

    public static final int material_grey_800 = 0x7f0600a1;

    public static final int material_grey_850 = 0x7f0600a2;

    public static final int material_grey_900 = 0x7f0600a3;

    public static final int mtrl_bottom_nav_colored_item_tint = 0x7f0600a4;

    public static final int mtrl_bottom_nav_item_tint = 0x7f0600a5;

    public static final int mtrl_btn_bg_color_disabled = 0x7f0600a6;

    public static final int mtrl_btn_bg_color_selector = 0x7f0600a7;

    public static final int mtrl_btn_ripple_color = 0x7f0600a8;

    public static final int mtrl_btn_stroke_color_selector = 0x7f0600a9;

    public static final int mtrl_btn_text_btn_ripple_color = 0x7f0600aa;

    public static final int mtrl_btn_text_color_disabled = 0x7f0600ab;

    public static final int mtrl_btn_text_color_selector = 0x7f0600ac;

    public static final int mtrl_btn_transparent_bg_color = 0x7f0600ad;

    public static final int mtrl_chip_background_color = 0x7f0600ae;

    public static final int mtrl_chip_close_icon_tint = 0x7f0600af;

    public static final int mtrl_chip_ripple_color = 0x7f0600b0;

    public static final int mtrl_chip_text_color = 0x7f0600b1;

    public static final int mtrl_fab_ripple_color = 0x7f0600b2;

    public static final int mtrl_scrim_color = 0x7f0600b3;

    public static final int mtrl_tabs_colored_ripple_color = 0x7f0600b4;

    public static final int mtrl_tabs_icon_color_selector = 0x7f0600b5;

    public static final int mtrl_tabs_icon_color_selector_colored = 0x7f0600b6;

    public static final int mtrl_tabs_legacy_text_color_selector = 0x7f0600b7;

    public static final int mtrl_tabs_ripple_color = 0x7f0600b8;

    public static final int mtrl_text_btn_text_color_selector = 0x7f0600b9;

    public static final int mtrl_textinput_default_box_stroke_color = 0x7f0600ba;

    public static final int mtrl_textinput_disabled_color = 0x7f0600bb;

    public static final int mtrl_textinput_filled_box_default_background_color = 0x7f0600bc;

    public static final int mtrl_textinput_hovered_box_stroke_color = 0x7f0600bd;

    public static final int notification_action_color_filter = 0x7f0600be;

    public static final int notification_icon_bg_color = 0x7f0600bf;

    public static final int notification_material_background_media_default_color = 0x7f0600c0;

    public static final int orange = 0x7f0600c1;

    public static final int pickerview_bgColor_default = 0x7f0600c2;

    public static final int pickerview_bgColor_overlay = 0x7f0600c3;

    public static final int pickerview_bg_topbar = 0x7f0600c4;

    public static final int pickerview_timebtn_nor = 0x7f0600c5;

    public static final int pickerview_timebtn_pre = 0x7f0600c6;

    public static final int pickerview_topbar_title = 0x7f0600c7;

    public static final int pickerview_wheelview_textcolor_center = 0x7f0600c8;

    public static final int pickerview_wheelview_textcolor_divider = 0x7f0600c9;

    public static final int pickerview_wheelview_textcolor_out = 0x7f0600ca;

    public static final int pink = 0x7f0600cb;

    public static final int possible_result_points = 0x7f0600cc;

    public static final int primary_dark_material_dark = 0x7f0600cd;

    public static final int primary_dark_material_light = 0x7f0600ce;

    public static final int primary_material_dark = 0x7f0600cf;

    public static final int primary_material_light = 0x7f0600d0;

    public static final int primary_text_default_material_dark = 0x7f0600d1;

    public static final int primary_text_default_material_light = 0x7f0600d2;

    public static final int primary_text_disabled_material_dark = 0x7f0600d3;

    public static final int primary_text_disabled_material_light = 0x7f0600d4;

    public static final int privacy_agreement_color = 0x7f0600d5;

    public static final int purple = 0x7f0600d6;

    public static final int red = 0x7f0600d7;

    public static final int result_minor_text = 0x7f0600d8;

    public static final int result_points = 0x7f0600d9;

    public static final int result_text = 0x7f0600da;

    public static final int result_view = 0x7f0600db;

    public static final int ripple_material_dark = 0x7f0600dc;

    public static final int ripple_material_light = 0x7f0600dd;

    public static final int scankit_mask = 0x7f0600de;

    public static final int scankit_viewfinder_corner = 0x7f0600df;

    public static final int scankit_viewfinder_frame = 0x7f0600e0;

    public static final int scankit_viewfinder_lasers = 0x7f0600e1;

    public static final int scankit_viewfinder_mask = 0x7f0600e2;

    public static final int scankit_viewfinder_result_point_color = 0x7f0600e3;

    public static final int scankit_viewfinder_text_color = 0x7f0600e4;

    public static final int scankit_viewfinder_translant = 0x7f0600e5;

    public static final int secondary_text_default_material_dark = 0x7f0600e6;

    public static final int secondary_text_default_material_light = 0x7f0600e7;

    public static final int secondary_text_disabled_material_dark = 0x7f0600e8;

    public static final int secondary_text_disabled_material_light = 0x7f0600e9;

    public static final int selector_header_textcolor = 0x7f0600ea;

    public static final int selector_pager_textcolor_ios = 0x7f0600eb;

    public static final int switch_thumb_disabled_material_dark = 0x7f0600ec;

    public static final int switch_thumb_disabled_material_light = 0x7f0600ed;

    public static final int switch_thumb_material_dark = 0x7f0600ee;

    public static final int switch_thumb_material_light = 0x7f0600ef;

    public static final int switch_thumb_normal_material_dark = 0x7f0600f0;

    public static final int switch_thumb_normal_material_light = 0x7f0600f1;

    public static final int textColor_actionsheet_msg = 0x7f0600f2;

    public static final int textColor_actionsheet_title = 0x7f0600f3;

    public static final int textColor_alert_button_cancel = 0x7f0600f4;

    public static final int textColor_alert_button_destructive = 0x7f0600f5;

    public static final int textColor_alert_button_others = 0x7f0600f6;

    public static final int textColor_alert_msg = 0x7f0600f7;

    public static final int textColor_alert_title = 0x7f0600f8;

    public static final int text_color = 0x7f0600f9;

    /**
     * The values jump here from 0x7f0600f9 to 0x7f0600fb, so 0x7f0600fa belongs to no constant in
     * this class.
     */
    public static final int tooltip_background_dark = 0x7f0600fb;

    public static final int tooltip_background_light = 0x7f0600fc;

    public static final int transparent = 0x7f0600fd;

    public static final int viewfinder_laser = 0x7f0600fe;

    public static final int viewfinder_line = 0x7f0600ff;

    public static final int viewfinder_mask = 0x7f060100;

    public static final int white = 0x7f060101;

    /**
     * The last and highest value in the class; each of the values before it appears only once
     * here.
     */
    public static final int yellow = 0x7f060102;
}
