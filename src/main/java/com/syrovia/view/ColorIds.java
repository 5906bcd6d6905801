/*
 * Holds a fixed table of named int ids as public static final fields, so other code can refer to
 * them by name instead of by number. There is no behaviour and no mutable state: every field is
 * final and gets its value once, either inline or in the static initializer at the end. The split
 * matters to callers, because inline values are compile-time constants that the compiler copies
 * into each class that reads them, while the fields set in the static block are read from this
 * class at run time. Fields that belong together by name, such as dark and light pairs, sit side
 * by side, but nothing in the code links them.
 */
package com.syrovia.view;

/**
 * Final, so it cannot be subclassed; it declares no constructor, so Java supplies a public
 * no-argument one, though every member is static and needs no instance.
 */
public final class ColorIds {

    /**
     * This run, down to yellow, holds only inline constants whose values rise as the names go down
     * in character-code order; the numbers it skips belong to fields declared further down that
     * follow the same ordering, e.g. 2131099680, between accent_material_light (…679) and
     * androidx_core_ripple_material_light (…681), is agreement_background_color.
     */
    public static final int abc_background_cache_hint_selector_material_dark = 2131099653;
    public static final int abc_background_cache_hint_selector_material_light = 2131099654;
    public static final int abc_btn_colored_borderless_text_material = 2131099655;
    public static final int abc_btn_colored_text_material = 2131099656;
    public static final int abc_color_highlight_material = 2131099657;
    public static final int abc_decor_view_status_guard = 2131099658;
    public static final int abc_decor_view_status_guard_light = 2131099659;
    public static final int abc_hint_foreground_material_dark = 2131099660;
    public static final int abc_hint_foreground_material_light = 2131099661;
    public static final int abc_primary_text_disable_only_material_dark = 2131099662;
    public static final int abc_primary_text_disable_only_material_light = 2131099663;
    public static final int abc_primary_text_material_dark = 2131099664;
    public static final int abc_primary_text_material_light = 2131099665;
    public static final int abc_search_url_text = 2131099666;
    public static final int abc_search_url_text_normal = 2131099667;
    public static final int abc_search_url_text_pressed = 2131099668;
    public static final int abc_search_url_text_selected = 2131099669;
    public static final int abc_secondary_text_material_dark = 2131099670;
    public static final int abc_secondary_text_material_light = 2131099671;
    public static final int abc_tint_btn_checkable = 2131099672;
    public static final int abc_tint_default = 2131099673;
    public static final int abc_tint_edittext = 2131099674;
    public static final int abc_tint_seek_thumb = 2131099675;
    public static final int abc_tint_spinner = 2131099676;
    public static final int abc_tint_switch_track = 2131099677;
    public static final int accent_material_dark = 2131099678;
    public static final int accent_material_light = 2131099679;
    public static final int androidx_core_ripple_material_light = 2131099681;
    public static final int androidx_core_secondary_text_default_material_light = 2131099682;
    public static final int background_floating_material_dark = 2131099683;
    public static final int background_floating_material_light = 2131099684;
    public static final int background_pressed = 2131099688;
    public static final int background_title_opt_normal = 2131099689;
    public static final int blue = 2131099699;
    public static final int bright_foreground_disabled_material_dark = 2131099700;
    public static final int bright_foreground_disabled_material_light = 2131099701;
    public static final int bright_foreground_inverse_material_dark = 2131099702;
    public static final int bright_foreground_inverse_material_light = 2131099703;
    public static final int bright_foreground_material_dark = 2131099704;
    public static final int bright_foreground_material_light = 2131099705;
    public static final int button_material_dark = 2131099706;
    public static final int button_material_light = 2131099707;
    public static final int cardview_dark_background = 2131099708;
    public static final int cardview_light_background = 2131099709;
    public static final int cardview_shadow_end_color = 2131099710;
    public static final int cardview_shadow_start_color = 2131099711;
    public static final int design_bottom_navigation_shadow_color = 2131099717;
    public static final int design_default_color_primary = 2131099718;
    public static final int design_default_color_primary_dark = 2131099719;
    public static final int design_error = 2131099720;
    public static final int design_fab_shadow_end_color = 2131099721;
    public static final int design_fab_shadow_mid_color = 2131099722;
    public static final int design_fab_shadow_start_color = 2131099723;
    public static final int design_fab_stroke_end_inner_color = 2131099724;
    public static final int design_fab_stroke_end_outer_color = 2131099725;
    public static final int design_fab_stroke_top_inner_color = 2131099726;
    public static final int design_fab_stroke_top_outer_color = 2131099727;
    public static final int design_snackbar_background_color = 2131099728;
    public static final int design_tint_password_toggle = 2131099729;
    public static final int dim_foreground_disabled_material_dark = 2131099736;
    public static final int dim_foreground_disabled_material_light = 2131099737;
    public static final int dim_foreground_material_dark = 2131099738;
    public static final int dim_foreground_material_light = 2131099739;
    public static final int error_color_material_dark = 2131099744;
    public static final int error_color_material_light = 2131099745;
    public static final int foreground_disabled = 2131099746;
    public static final int foreground_material_dark = 2131099748;
    public static final int foreground_material_light = 2131099749;
    public static final int gold = 2131099751;
    public static final int green = 2131099753;
    public static final int highlighted_text_material_dark = 2131099754;
    public static final int highlighted_text_material_light = 2131099755;
    /**
     * The iOS_ fields in this run are the inline ones; the other iOS_ fields are blank finals
     * further down, so finding every iOS_ id means looking in both places.
     */
    public static final int iOS_backgroundColor = 2131099757;
    public static final int iOS_backgroundDark = 2131099758;
    public static final int iOS_backgroundHeader = 2131099759;
    public static final int iOS_background_color = 2131099760;
    public static final int iOS_darkGary_color = 2131099761;
    public static final int iOS_gary_color = 2131099764;
    public static final int iOS_groupBackColor = 2131099765;
    public static final int iOS_image_blue = 2131099767;
    public static final int iOS_image_blue_light = 2131099768;
    public static final int iOS_image_green = 2131099769;
    public static final int iOS_image_green_light = 2131099770;
    public static final int iOS_image_hight = 2131099771;
    public static final int iOS_image_low = 2131099772;
    public static final int iOS_image_orange = 2131099773;
    public static final int iOS_image_purple = 2131099774;
    public static final int iOS_image_red = 2131099775;
    public static final int iOS_image_yellow = 2131099776;
    public static final int iOS_inputHintColor = 2131099777;
    public static final int iOS_inputHintColor_dark = 2131099778;
    public static final int iOS_label_back = 2131099779;
    public static final int iOS_list_back = 2131099786;
    public static final int iOS_seperatorDark = 2131099797;
    public static final int iOS_trans_color = 2131099798;
    public static final int iOS_user_color = 2131099799;
    public static final int material_blue_grey_800 = 2131099800;
    public static final int material_blue_grey_900 = 2131099801;
    public static final int material_blue_grey_950 = 2131099802;
    public static final int material_deep_teal_200 = 2131099803;
    public static final int material_deep_teal_500 = 2131099804;
    /**
     * The numeric parts of these names sort as text, so material_grey_50 (2131099807) comes after
     * material_grey_300 (…806) and before material_grey_600 (…808).
     */
    public static final int material_grey_100 = 2131099805;
    public static final int material_grey_300 = 2131099806;
    public static final int material_grey_50 = 2131099807;
    public static final int material_grey_600 = 2131099808;
    public static final int material_grey_800 = 2131099809;
    public static final int material_grey_850 = 2131099810;
    public static final int material_grey_900 = 2131099811;
    public static final int mtrl_bottom_nav_colored_item_tint = 2131099812;
    public static final int mtrl_bottom_nav_item_tint = 2131099813;
    public static final int mtrl_btn_bg_color_disabled = 2131099814;
    public static final int mtrl_btn_bg_color_selector = 2131099815;
    public static final int mtrl_btn_ripple_color = 2131099816;
    public static final int mtrl_btn_stroke_color_selector = 2131099817;
    public static final int mtrl_btn_text_btn_ripple_color = 2131099818;
    public static final int mtrl_btn_text_color_disabled = 2131099819;
    public static final int mtrl_btn_text_color_selector = 2131099820;
    public static final int mtrl_btn_transparent_bg_color = 2131099821;
    public static final int mtrl_chip_background_color = 2131099822;
    public static final int mtrl_chip_close_icon_tint = 2131099823;
    public static final int mtrl_chip_ripple_color = 2131099824;
    public static final int mtrl_chip_text_color = 2131099825;
    public static final int mtrl_fab_ripple_color = 2131099826;
    public static final int mtrl_scrim_color = 2131099827;
    public static final int mtrl_tabs_colored_ripple_color = 2131099828;
    public static final int mtrl_tabs_icon_color_selector = 2131099829;
    public static final int mtrl_tabs_icon_color_selector_colored = 2131099830;
    public static final int mtrl_tabs_legacy_text_color_selector = 2131099831;
    public static final int mtrl_tabs_ripple_color = 2131099832;
    public static final int mtrl_text_btn_text_color_selector = 2131099833;
    public static final int mtrl_textinput_default_box_stroke_color = 2131099834;
    public static final int mtrl_textinput_disabled_color = 2131099835;
    public static final int mtrl_textinput_filled_box_default_background_color = 2131099836;
    public static final int mtrl_textinput_hovered_box_stroke_color = 2131099837;
    public static final int notification_action_color_filter = 2131099838;
    public static final int notification_icon_bg_color = 2131099839;
    public static final int notification_material_background_media_default_color = 2131099840;
    public static final int orange = 2131099841;
    public static final int pickerview_bgColor_default = 2131099842;
    public static final int pickerview_bgColor_overlay = 2131099843;
    public static final int pickerview_bg_topbar = 2131099844;
    public static final int pickerview_timebtn_nor = 2131099845;
    public static final int pickerview_timebtn_pre = 2131099846;
    public static final int pickerview_topbar_title = 2131099847;
    public static final int pickerview_wheelview_textcolor_center = 2131099848;
    public static final int pickerview_wheelview_textcolor_divider = 2131099849;
    public static final int pickerview_wheelview_textcolor_out = 2131099850;
    public static final int pink = 2131099851;
    public static final int primary_dark_material_dark = 2131099853;
    public static final int primary_dark_material_light = 2131099854;
    public static final int primary_material_dark = 2131099855;
    public static final int primary_material_light = 2131099856;
    public static final int primary_text_default_material_dark = 2131099857;
    public static final int primary_text_default_material_light = 2131099858;
    public static final int primary_text_disabled_material_dark = 2131099859;
    public static final int primary_text_disabled_material_light = 2131099860;
    public static final int purple = 2131099862;
    public static final int red = 2131099863;
    public static final int ripple_material_dark = 2131099868;
    public static final int ripple_material_light = 2131099869;
    public static final int secondary_text_default_material_dark = 2131099878;
    public static final int secondary_text_default_material_light = 2131099879;
    public static final int secondary_text_disabled_material_dark = 2131099880;
    public static final int secondary_text_disabled_material_light = 2131099881;
    public static final int selector_header_textcolor = 2131099882;
    public static final int selector_pager_textcolor_ios = 2131099883;
    public static final int switch_thumb_disabled_material_dark = 2131099884;
    public static final int switch_thumb_disabled_material_light = 2131099885;
    public static final int switch_thumb_material_dark = 2131099886;
    public static final int switch_thumb_material_light = 2131099887;
    public static final int switch_thumb_normal_material_dark = 2131099888;
    public static final int switch_thumb_normal_material_light = 2131099889;
    public static final int tooltip_background_dark = 2131099899;
    public static final int tooltip_background_light = 2131099900;
    public static final int white = 2131099905;
    public static final int yellow = 2131099906;

    /**
     * The groups from here mix inline values with blank finals; inline ones such as DialogColor,
     * whose 2131099648 is the smallest value in the class, are compile-time constants and can be
     * used as switch case labels.
     */
    public static final int DialogColor = 2131099648;
    public static final int FloatingColor = 2131099651;
    public static final int TranslucenceBlack = 2131099652;
    /**
     * Declared without a value, so Java requires the static block below to assign it exactly once;
     * a missing or second assignment there is a compile error, and the same holds for every field
     * in the class declared without a value.
     */
    public static final int iOS_dark_color;
    public static final int iOS_foregroundColor;
    public static final int iOS_hintTextColor;
    public static final int iOS_lightingColorNormal;
    public static final int iOS_lightingColorPressed;
    public static final int iOS_lightingColorSelected;
    public static final int iOS_lightingColorFocused;
    public static final int iOS_lightingColorDisabled;
    public static final int iOS_listValueColor;
    public static final int iOS_positiveButtonColor;
    public static final int iOS_negativeButtonColor;
    public static final int iOS_neutralButtonColor;
    public static final int iOS_segmentForegroundDisabled;
    public static final int iOS_segmentForegroundNormal;
    public static final int iOS_segmentForegroundSelected;
    public static final int iOS_segmentBackgroundNormal;
    public static final int iOS_segmentBackgroundPressed;
    public static final int iOS_segmentBackgroundSelected;
    public static final int iOS_selectedColor;

    /**
     * textColor_alert_msg and textColor_alert_title are inline, while the three alert button
     * fields between them are blank finals, so only the first two can serve as constant
     * expressions, for example in a switch.
     */
    public static final int textColor_alert_msg = 2131099895;
    public static final int textColor_alert_button_cancel;
    public static final int textColor_alert_button_destructive;
    public static final int textColor_alert_button_others;
    public static final int textColor_alert_title = 2131099896;
    public static final int textColor_actionsheet_msg = 2131099890;
    public static final int textColor_actionsheet_title = 2131099891;
    public static final int bgColor_actionsheet_cancel_nor = 2131099691;
    /**
     * bgColor_divier is one of the blank finals; its value, 2131099695, is set in the static
     * block.
     */
    public static final int bgColor_divier;
    public static final int bgColor_overlay = 2131099696;
    public static final int bgColor_alertview_alert = 2131099693;
    public static final int bgColor_alertview_alert_start = 2131099694;
    public static final int bgColor_alert_button_press = 2131099692;
    public static final int bg_pressed_on_dark = 2131099697;

    /**
     * background_popup_view, background_titlebar and foreground_on_light in this group take their
     * values in the static block; the rest are inline.
     */
    public static final int background_popup_view;
    public static final int background_titlebar;
    /**
     * DzCommon_color_cancle (2131099649) is numbered just below DzCommon_color_cofirm
     * (2131099650), which matches the character order of the names rather than the order of
     * declaration.
     */
    public static final int DzCommon_color_cofirm = 2131099650;
    public static final int DzCommon_color_cancle = 2131099649;
    public static final int background_material_dark = 2131099685;
    public static final int background_material_light = 2131099686;
    public static final int foreground_highlight = 2131099747;
    public static final int foreground_on_light;

    /**
     * Inline constants, so each class that reads one keeps its own copy of the number; after a
     * change here, those classes must be recompiled to see the new value.
     */
    public static final int black = 2131099698;
    public static final int gray = 2131099752;
    public static final int agreement_background_color = 2131099680;
    public static final int privacy_agreement_color = 2131099861;

    // Assigned here rather than inline, so these ids are not compile-time constants
    static {
        // Because these fields are read from this class at run time, a new value here reaches
        // callers without recompiling them, but none of these fields can serve as a switch case
        // label or an annotation value.
        iOS_dark_color = 2131099762;
        iOS_foregroundColor = 2131099763;
        iOS_hintTextColor = 2131099766;
        iOS_lightingColorNormal = 2131099782;
        iOS_lightingColorPressed = 2131099783;
        iOS_lightingColorSelected = 2131099784;
        // Assignment order inside the block has no effect on the values: iOS_lightingColorFocused
        // (2131099781) is set after Selected yet is numbered below Normal (2131099782), following
        // the names' character order.
        iOS_lightingColorFocused = 2131099781;
        iOS_lightingColorDisabled = 2131099780;
        iOS_listValueColor = 2131099785;
        iOS_positiveButtonColor = 2131099789;
        iOS_negativeButtonColor = 2131099787;
        iOS_neutralButtonColor = 2131099788;
        iOS_segmentForegroundDisabled = 2131099793;
        iOS_segmentForegroundNormal = 2131099794;
        iOS_segmentForegroundSelected = 2131099795;
        iOS_segmentBackgroundNormal = 2131099790;
        iOS_segmentBackgroundPressed = 2131099791;
        iOS_segmentBackgroundSelected = 2131099792;
        iOS_selectedColor = 2131099796;
        // The three alert button ids run from 2131099892 to 2131099894, sitting between
        // textColor_actionsheet_title (…891) and textColor_alert_msg (…895).
        textColor_alert_button_cancel = 2131099892;
        textColor_alert_button_destructive = 2131099893;
        textColor_alert_button_others = 2131099894;
        bgColor_divier = 2131099695;
        background_popup_view = 2131099687;
        background_titlebar = 2131099690;
        foreground_on_light = 2131099750;
    }
}
