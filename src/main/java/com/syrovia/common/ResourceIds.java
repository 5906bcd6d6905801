/*
 * Holds named int constants. The DzCommon_ group and the abc_ group each form an unbroken
 * ascending run, and the remaining constants ascend with gaps.
 */
package com.syrovia.common;

/**
 * These static final ints have constant values, so they are copied into calling classes at compile
 * time, and a changed value reaches a caller only when that caller is recompiled.
 */
public final class ResourceIds {
    /**
     * Runs one step per constant from 2131689472 to 2131689498, 27 values in all.
     */
    public static final int DzCommon_actual_language = 2131689472;
    public static final int DzCommon_app_path = 2131689473;
    public static final int DzCommon_autoCommit_format = 2131689474;
    public static final int DzCommon_debuggable = 2131689475;
    public static final int DzCommon_language_ENGLISH = 2131689476;
    public static final int DzCommon_language_GERMAN = 2131689477;
    public static final int DzCommon_language_JAPANESE = 2131689478;
    public static final int DzCommon_language_KOREAN = 2131689479;
    public static final int DzCommon_language_SIMPLIFIED_CHINESE = 2131689480;
    public static final int DzCommon_language_TRADITIONAL_CHINESE = 2131689481;
    public static final int DzCommon_language_auto = 2131689482;
    public static final int DzCommon_listview_round_rect = 2131689483;
    public static final int DzCommon_old_path1 = 2131689484;
    public static final int DzCommon_old_path2 = 2131689485;
    public static final int DzCommon_old_path3 = 2131689486;
    public static final int DzCommon_pleaseInputSomething = 2131689487;
    public static final int DzCommon_printer_default_dpi = 2131689488;
    public static final int DzCommon_printer_default_width = 2131689489;
    public static final int DzCommon_readWriteExternalStorage = 2131689490;
    public static final int DzCommon_requestPermissions = 2131689491;
    public static final int DzCommon_setTagKey_content = 2131689492;
    public static final int DzCommon_shouldShowRequestPermissionRationale = 2131689493;
    public static final int DzCommon_supportlocale_equalstype = 2131689494;
    public static final int DzCommon_supportlocale_names = 2131689495;
    public static final int DzCommon_uncaughtExceptionDetail = 2131689496;
    public static final int DzCommon_uncaughtExceptionMessage = 2131689497;
    public static final int DzCommon_unknownError = 2131689498;
    /**
     * Continues at 2131689749, not right after 2131689498, and runs one step per constant to
     * 2131689775; values between the two runs match no name here.
     */
    public static final int abc_action_bar_home_description = 2131689749;
    public static final int abc_action_bar_up_description = 2131689750;
    public static final int abc_action_menu_overflow_description = 2131689751;
    public static final int abc_action_mode_done = 2131689752;
    public static final int abc_activity_chooser_view_see_all = 2131689753;
    public static final int abc_activitychooserview_choose_application = 2131689754;
    public static final int abc_capital_off = 2131689755;
    public static final int abc_capital_on = 2131689756;
    public static final int abc_menu_alt_shortcut_label = 2131689757;
    public static final int abc_menu_ctrl_shortcut_label = 2131689758;
    public static final int abc_menu_delete_shortcut_label = 2131689759;
    public static final int abc_menu_enter_shortcut_label = 2131689760;
    public static final int abc_menu_function_shortcut_label = 2131689761;
    public static final int abc_menu_meta_shortcut_label = 2131689762;
    public static final int abc_menu_shift_shortcut_label = 2131689763;
    public static final int abc_menu_space_shortcut_label = 2131689764;
    public static final int abc_menu_sym_shortcut_label = 2131689765;
    public static final int abc_prepend_shortcut_label = 2131689766;
    public static final int abc_search_hint = 2131689767;
    public static final int abc_searchview_description_clear = 2131689768;
    public static final int abc_searchview_description_query = 2131689769;
    public static final int abc_searchview_description_search = 2131689770;
    public static final int abc_searchview_description_submit = 2131689771;
    public static final int abc_searchview_description_voice = 2131689772;
    public static final int abc_shareactionprovider_share_with = 2131689773;
    public static final int abc_shareactionprovider_share_with_application = 2131689774;
    public static final int abc_toolbar_collapse_description = 2131689775;
    /**
     * From here the values still ascend but skip numbers, so adding one to a neighbour's value is
     * not a reliable way to reach a constant.
     */
    public static final int app_name = 2131689795;
    public static final int image_save_success = 2131689878;
    public static final int image_save_wrong = 2131689879;
    public static final int noMapApplication = 2131690027;
    public static final int not_implemented = 2131690028;
    public static final int permission_bluetooth = 2131690039;
    public static final int permission_call_phone = 2131690040;
    public static final int permission_camera = 2131690041;
    public static final int permission_external_storage = 2131690042;
    public static final int permission_internet = 2131690043;
    public static final int permission_location = 2131690044;
    public static final int permission_location_turn_on = 2131690045;
    public static final int permission_microphone = 2131690046;
    public static final int permission_network_state = 2131690047;
    public static final int permission_read_phone_state = 2131690048;
    /**
     * Skips 2131690049, which no constant in this class uses.
     */
    public static final int permission_wake_lock = 2131690050;
    public static final int privacy_url = 2131690083;
    public static final int search_menu_title = 2131690101;
    public static final int splash_agreement_agree = 2131690105;
    public static final int splash_agreement_content = 2131690106;
    public static final int splash_agreement_disagree = 2131690107;
    public static final int splash_agreement_name = 2131690108;
    public static final int splash_agreement_title = 2131690109;
    public static final int status_bar_notification_info_overflow = 2131690110;
    public static final int str_back = 2131690111;
    public static final int str_cancel = 2131690112;
    public static final int str_close = 2131690113;
    public static final int str_day = 2131690114;
    public static final int str_days = 2131690115;
    public static final int str_delete = 2131690116;
    public static final int str_download = 2131690117;
    public static final int str_empty = 2131690118;
    public static final int str_enquirement = 2131690119;
    public static final int str_find = 2131690120;
    public static final int str_finish = 2131690121;
    public static final int str_go_setting = 2131690122;
    public static final int str_have = 2131690123;
    public static final int str_information = 2131690124;
    public static final int str_m = 2131690125;
    public static final int str_mm = 2131690126;
    public static final int str_more = 2131690127;
    public static final int str_name = 2131690128;
    public static final int str_new = 2131690129;
    public static final int str_no = 2131690130;
    public static final int str_none = 2131690131;
    public static final int str_normal = 2131690132;
    public static final int str_notsave = 2131690133;
    public static final int str_number = 2131690134;
    public static final int str_ok = 2131690135;
    /**
     * Jumps from 2131690135 to 2131690138; no constant here uses the two values between.
     */
    public static final int str_query = 2131690138;
    public static final int str_refresh = 2131690139;
    public static final int str_retry = 2131690140;
    public static final int str_save = 2131690141;
    public static final int str_search = 2131690142;
    public static final int str_stop = 2131690143;
    public static final int str_thinking = 2131690144;
    public static final int str_usb = 2131690145;
    public static final int str_value = 2131690146;
    public static final int str_yes = 2131690147;
}
