/*
 * Holds a flat table of named public int constants and nothing else: no methods and no state that
 * changes. Names are sorted in character order, with uppercase prefixes first, and the values rise
 * strictly in that same order, so no two fields share a value. Most fields get their value in
 * their declaration. Eight are declared without one and receive it in the static block at the end,
 * so their values are read when the program runs rather than copied into the code that uses them.
 */
package app.scan;

/**
 * The class is final and declares no constructor, so it cannot be subclassed and Java still gives
 * it a public no-argument constructor. Every member is static, so an instance carries nothing.
 */
public final class ResourceIds {

    /**
     * The DzCommon run holds 27 fields whose values climb by one each, from 2131689472 here to
     * 2131689498 at DzCommon_unknownError. Each is initialized with a constant expression, so Java
     * treats it as a constant variable and copies its value into every class that reads it. A
     * changed number here only reaches those classes once they are built again.
     */
    public static final int DzCommon_actual_language = 2131689472;
    public static final int DzCommon_app_path = 2131689473;
    public static final int DzCommon_autoCommit_format = 2131689474;
    public static final int DzCommon_debuggable = 2131689475;
    /**
     * The six named language fields take the consecutive values 2131689476 to 2131689481, and
     * DzCommon_language_auto follows at 2131689482. Nothing in this class links them beyond the
     * shared prefix and the adjacent numbers.
     */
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
     * The values are not dense: this field jumps from 2131689498 to 2131689735, a gap of 237.
     * Subtracting the first value therefore does not turn a field into a gap-free array index.
     */
    public static final int DzNetData_user_agent = 2131689735;
    /**
     * The abc run is 27 fields with no holes, from 2131689749 here to 2131689775 at
     * abc_toolbar_collapse_description. The about_us run below carries on directly from
     * 2131689776.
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
    public static final int about_us_address = 2131689776;
    public static final int about_us_address_title = 2131689777;
    public static final int about_us_agreement = 2131689778;
    public static final int about_us_company = 2131689779;
    public static final int about_us_copyright = 2131689780;
    public static final int about_us_email = 2131689781;
    public static final int about_us_email_title = 2131689782;
    public static final int about_us_phone = 2131689783;
    public static final int about_us_phone_title = 2131689784;
    public static final int about_us_title = 2131689785;
    public static final int about_us_version = 2131689786;
    /**
     * A blank final with no initializer. The static block assigns it 2131689795, which keeps it
     * between about_us_version at 2131689786 and appbar_scrolling_view_behavior at 2131689798. It
     * is not a constant variable, so other classes read the field when they run instead of holding
     * a copy, and it cannot serve as a case label in a switch statement.
     */
    public static final int app_name;
    public static final int appbar_scrolling_view_behavior = 2131689798;
    public static final int bottom_sheet_behavior = 2131689799;
    public static final int character_counter_content_description = 2131689806;
    public static final int character_counter_pattern = 2131689807;
    public static final int dialog_choose_scan_result_cancel = 2131689815;
    public static final int dialog_choose_scan_result_ok = 2131689816;
    /**
     * The dzview run goes from 2131689837 to 2131689863 with two holes. One is at 2131689846,
     * between dzview_msg_not_open_network and dzview_msg_update_info. The other is at 2131689849,
     * between dzview_prefer_iosstyle and dzview_setTagKey_itemBase.
     */
    public static final int dzview_back_quit_toast = 2131689837;
    public static final int dzview_check_update_url = 2131689838;
    public static final int dzview_msg_check_update = 2131689839;
    public static final int dzview_msg_client_need_upgrade = 2131689840;
    public static final int dzview_msg_downloading = 2131689841;
    public static final int dzview_msg_error_requesthttp = 2131689842;
    public static final int dzview_msg_no_update = 2131689843;
    public static final int dzview_msg_no_wifi_info = 2131689844;
    public static final int dzview_msg_not_open_network = 2131689845;
    public static final int dzview_msg_update_info = 2131689847;
    public static final int dzview_prefer_iosstyle = 2131689848;
    public static final int dzview_setTagKey_itemBase = 2131689850;
    public static final int dzview_share_dialog_bitmap = 2131689851;
    public static final int dzview_share_dialog_label = 2131689852;
    public static final int dzview_share_dialog_tip = 2131689853;
    public static final int dzview_share_dialog_title = 2131689854;
    public static final int dzview_show_busy_delay = 2131689855;
    public static final int dzview_start_download_title = 2131689856;
    public static final int dzview_str_cancel_check = 2131689857;
    public static final int dzview_str_cancel_download = 2131689858;
    public static final int dzview_str_download_new = 2131689859;
    public static final int dzview_title_check_update = 2131689860;
    public static final int dzview_translucent_navigationbar = 2131689861;
    public static final int dzview_translucent_statusbar = 2131689862;
    public static final int dzview_update_apk_name = 2131689863;
    public static final int fab_transformation_scrim_behavior = 2131689864;
    public static final int fab_transformation_sheet_behavior = 2131689865;
    public static final int hide_bottom_view_on_scroll_behavior = 2131689875;
    public static final int image_save_success = 2131689878;
    public static final int image_save_wrong = 2131689879;
    public static final int img_decode_img = 2131689880;
    public static final int img_switch_flash = 2131689881;
    public static final int item_value_empty = 2131689906;
    public static final int label_location = 2131689909;
    public static final int move_left_top = 2131689977;
    public static final int move_right_bottom = 2131689978;
    /**
     * Both msg_camera_framework_bug and msg_decode_image_fail are blank finals, set in the static
     * block to 2131689979 and 2131689990. That places them between move_right_bottom at 2131689978
     * and msg_default_format at 2131689991, in the same ascending order as the constant fields
     * around them.
     */
    public static final int msg_camera_framework_bug;
    public static final int msg_decode_image_fail;
    public static final int msg_default_format = 2131689991;
    public static final int msg_default_meta = 2131689992;
    public static final int msg_default_time = 2131689993;
    public static final int msg_default_type = 2131689994;
    /**
     * A blank final set to 2131690000 in the static block. It lies between msg_default_type at
     * 2131689994 and the next field at 2131690025.
     */
    public static final int msg_file_not_exist;
    public static final int mtrl_chip_close_icon_content_description = 2131690025;
    public static final int noMapApplication = 2131690027;
    public static final int not_implemented = 2131690028;
    public static final int password_toggle_content_description = 2131690034;
    public static final int path_password_eye = 2131690035;
    public static final int path_password_eye_mask_strike_through = 2131690036;
    public static final int path_password_eye_mask_visible = 2131690037;
    public static final int path_password_strike_through = 2131690038;
    /**
     * The permission run covers 12 consecutive values, 2131690039 to 2131690050. The pickerview
     * run follows without a hole, from 2131690051 to 2131690058.
     */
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
    public static final int permission_shown_camera = 2131690049;
    public static final int permission_wake_lock = 2131690050;
    public static final int pickerview_cancel = 2131690051;
    public static final int pickerview_day = 2131690052;
    public static final int pickerview_hours = 2131690053;
    public static final int pickerview_minutes = 2131690054;
    public static final int pickerview_month = 2131690055;
    public static final int pickerview_seconds = 2131690056;
    public static final int pickerview_submit = 2131690057;
    public static final int pickerview_year = 2131690058;
    /**
     * A pair of blank finals set to 2131690060 and 2131690061. The light-off field sorts first by
     * name and so takes the lower value, keeping the order rule.
     */
    public static final int press_to_light_off;
    public static final int press_to_light_on;
    public static final int print_page_value_selected = 2131690066;
    public static final int privacy_url = 2131690083;
    /**
     * A blank final set to 2131690088, just below scan_result_epc at 2131690089.
     */
    public static final int scam_tip;
    public static final int scan_result_epc = 2131690089;
    public static final int scan_result_tid = 2131690090;
    public static final int scan_title = 2131690091;
    public static final int scankit_confirm = 2131690092;
    public static final int scankit_light = 2131690093;
    public static final int scankit_light_off = 2131690094;
    public static final int scankit_no_code_tip = 2131690095;
    public static final int scankit_scan_tip = 2131690096;
    public static final int scankit_talkback_back = 2131690097;
    public static final int scankit_talkback_photo = 2131690098;
    public static final int scankit_title = 2131690099;
    public static final int search_menu_title = 2131690101;
    public static final int splash_agreement_agree = 2131690105;
    public static final int splash_agreement_content = 2131690106;
    public static final int splash_agreement_disagree = 2131690107;
    public static final int splash_agreement_name = 2131690108;
    public static final int splash_agreement_title = 2131690109;
    public static final int status_bar_notification_info_overflow = 2131690110;
    /**
     * The str run climbs by one from 2131690111 to 2131690147. The only hole is two values,
     * 2131690136 and 2131690137, between str_ok and str_query.
     */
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
    public static final int title_album = 2131690149;
    /**
     * A blank final set to 2131690150, filling the slot between title_album at 2131690149 and
     * title_decode_success at 2131690151.
     */
    public static final int title_decode_fail;
    public static final int title_decode_success = 2131690151;
    public static final int title_layout_title = 2131690152;

    static {
        app_name = 2131689795;
        msg_camera_framework_bug = 2131689979;
        msg_decode_image_fail = 2131689990;
        msg_file_not_exist = 2131690000;
        press_to_light_off = 2131690060;
        press_to_light_on = 2131690061;
        scam_tip = 2131690088;
        title_decode_fail = 2131690150;
    }
}
