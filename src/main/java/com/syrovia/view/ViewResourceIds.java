/*
 * Holds named int constants, one per name, grouped by name prefix and listed in ascending value
 * order, so no two names share a value. They are static final primitives set from literals, which
 * makes them compile-time constants: classes that read them embed the values when compiled and
 * must be rebuilt if a value here changes.
 */
package com.syrovia.view;

public final class ViewResourceIds {
	/**
	 * The DzCommon names take consecutive values in name order, with no gaps, through
	 * DzCommon_unknownError.
	 */
	public final static int DzCommon_actual_language = 2131689472;
	public final static int DzCommon_app_path = 2131689473;
	public final static int DzCommon_autoCommit_format = 2131689474;
	public final static int DzCommon_debuggable = 2131689475;
	public final static int DzCommon_language_ENGLISH = 2131689476;
	public final static int DzCommon_language_GERMAN = 2131689477;
	public final static int DzCommon_language_JAPANESE = 2131689478;
	public final static int DzCommon_language_KOREAN = 2131689479;
	public final static int DzCommon_language_SIMPLIFIED_CHINESE = 2131689480;
	public final static int DzCommon_language_TRADITIONAL_CHINESE = 2131689481;
	public final static int DzCommon_language_auto = 2131689482;
	public final static int DzCommon_listview_round_rect = 2131689483;
	public final static int DzCommon_old_path1 = 2131689484;
	public final static int DzCommon_old_path2 = 2131689485;
	public final static int DzCommon_old_path3 = 2131689486;
	public final static int DzCommon_pleaseInputSomething = 2131689487;
	public final static int DzCommon_printer_default_dpi = 2131689488;
	public final static int DzCommon_printer_default_width = 2131689489;
	public final static int DzCommon_readWriteExternalStorage = 2131689490;
	public final static int DzCommon_requestPermissions = 2131689491;
	public final static int DzCommon_setTagKey_content = 2131689492;
	public final static int DzCommon_shouldShowRequestPermissionRationale = 2131689493;
	public final static int DzCommon_supportlocale_equalstype = 2131689494;
	public final static int DzCommon_supportlocale_names = 2131689495;
	public final static int DzCommon_uncaughtExceptionDetail = 2131689496;
	public final static int DzCommon_uncaughtExceptionMessage = 2131689497;
	public final static int DzCommon_unknownError = 2131689498;
	/**
	 * DzNetData_user_agent follows after a jump in value, so values are not dense across prefixes.
	 */
	public final static int DzNetData_user_agent = 2131689735;
	/**
	 * The abc names again run consecutively, one step per name, through
	 * abc_toolbar_collapse_description.
	 */
	public final static int abc_action_bar_home_description = 2131689749;
	public final static int abc_action_bar_up_description = 2131689750;
	public final static int abc_action_menu_overflow_description = 2131689751;
	public final static int abc_action_mode_done = 2131689752;
	public final static int abc_activity_chooser_view_see_all = 2131689753;
	public final static int abc_activitychooserview_choose_application = 2131689754;
	public final static int abc_capital_off = 2131689755;
	public final static int abc_capital_on = 2131689756;
	public final static int abc_menu_alt_shortcut_label = 2131689757;
	public final static int abc_menu_ctrl_shortcut_label = 2131689758;
	public final static int abc_menu_delete_shortcut_label = 2131689759;
	public final static int abc_menu_enter_shortcut_label = 2131689760;
	public final static int abc_menu_function_shortcut_label = 2131689761;
	public final static int abc_menu_meta_shortcut_label = 2131689762;
	public final static int abc_menu_shift_shortcut_label = 2131689763;
	public final static int abc_menu_space_shortcut_label = 2131689764;
	public final static int abc_menu_sym_shortcut_label = 2131689765;
	public final static int abc_prepend_shortcut_label = 2131689766;
	public final static int abc_search_hint = 2131689767;
	public final static int abc_searchview_description_clear = 2131689768;
	public final static int abc_searchview_description_query = 2131689769;
	public final static int abc_searchview_description_search = 2131689770;
	public final static int abc_searchview_description_submit = 2131689771;
	public final static int abc_searchview_description_voice = 2131689772;
	public final static int abc_shareactionprovider_share_with = 2131689773;
	public final static int abc_shareactionprovider_share_with_application = 2131689774;
	public final static int abc_toolbar_collapse_description = 2131689775;
	/**
	 * The about_us names continue directly after the abc block with no gap.
	 */
	public final static int about_us_address = 2131689776;
	public final static int about_us_address_title = 2131689777;
	public final static int about_us_agreement = 2131689778;
	public final static int about_us_company = 2131689779;
	public final static int about_us_copyright = 2131689780;
	public final static int about_us_email = 2131689781;
	public final static int about_us_email_title = 2131689782;
	public final static int about_us_phone = 2131689783;
	public final static int about_us_phone_title = 2131689784;
	public final static int about_us_title = 2131689785;
	public final static int about_us_version = 2131689786;
	/**
	 * From here, single names and small groups sit between jumps in value, and each constant is
	 * still larger than the one above it.
	 */
	public final static int app_name = 2131689795;
	public final static int appbar_scrolling_view_behavior = 2131689798;
	public final static int bottom_sheet_behavior = 2131689799;
	public final static int character_counter_content_description = 2131689806;
	public final static int character_counter_pattern = 2131689807;
	public final static int dzview_back_quit_toast = 2131689837;
	public final static int dzview_check_update_url = 2131689838;
	public final static int dzview_msg_check_update = 2131689839;
	public final static int dzview_msg_client_need_upgrade = 2131689840;
	public final static int dzview_msg_downloading = 2131689841;
	public final static int dzview_msg_error_requesthttp = 2131689842;
	public final static int dzview_msg_no_update = 2131689843;
	public final static int dzview_msg_no_wifi_info = 2131689844;
	public final static int dzview_msg_not_open_network = 2131689845;
	/**
	 * The value skips one step after dzview_msg_not_open_network and again after
	 * dzview_prefer_iosstyle, so neighbouring names need not differ by exactly one.
	 */
	public final static int dzview_msg_update_info = 2131689847;
	public final static int dzview_prefer_iosstyle = 2131689848;
	public final static int dzview_setTagKey_itemBase = 2131689850;
	public final static int dzview_share_dialog_bitmap = 2131689851;
	public final static int dzview_share_dialog_label = 2131689852;
	public final static int dzview_share_dialog_tip = 2131689853;
	public final static int dzview_share_dialog_title = 2131689854;
	public final static int dzview_show_busy_delay = 2131689855;
	public final static int dzview_start_download_title = 2131689856;
	public final static int dzview_str_cancel_check = 2131689857;
	public final static int dzview_str_cancel_download = 2131689858;
	public final static int dzview_str_download_new = 2131689859;
	public final static int dzview_title_check_update = 2131689860;
	public final static int dzview_translucent_navigationbar = 2131689861;
	public final static int dzview_translucent_statusbar = 2131689862;
	public final static int dzview_update_apk_name = 2131689863;
	public final static int fab_transformation_scrim_behavior = 2131689864;
	public final static int fab_transformation_sheet_behavior = 2131689865;
	public final static int hide_bottom_view_on_scroll_behavior = 2131689875;
	public final static int image_save_success = 2131689878;
	public final static int image_save_wrong = 2131689879;
	public final static int item_value_empty = 2131689906;
	public final static int label_location = 2131689909;
	public final static int move_left_top = 2131689977;
	public final static int move_right_bottom = 2131689978;
	public final static int mtrl_chip_close_icon_content_description = 2131690025;
	public final static int noMapApplication = 2131690027;
	public final static int not_implemented = 2131690028;
	public final static int password_toggle_content_description = 2131690034;
	public final static int path_password_eye = 2131690035;
	public final static int path_password_eye_mask_strike_through = 2131690036;
	public final static int path_password_eye_mask_visible = 2131690037;
	public final static int path_password_strike_through = 2131690038;
	/**
	 * The permission names are consecutive except for one skipped step before
	 * permission_wake_lock.
	 */
	public final static int permission_bluetooth = 2131690039;
	public final static int permission_call_phone = 2131690040;
	public final static int permission_camera = 2131690041;
	public final static int permission_external_storage = 2131690042;
	public final static int permission_internet = 2131690043;
	public final static int permission_location = 2131690044;
	public final static int permission_location_turn_on = 2131690045;
	public final static int permission_microphone = 2131690046;
	public final static int permission_network_state = 2131690047;
	public final static int permission_read_phone_state = 2131690048;
	public final static int permission_wake_lock = 2131690050;
	/**
	 * The pickerview names run consecutively, and the single names after them follow at larger
	 * jumps.
	 */
	public final static int pickerview_cancel = 2131690051;
	public final static int pickerview_day = 2131690052;
	public final static int pickerview_hours = 2131690053;
	public final static int pickerview_minutes = 2131690054;
	public final static int pickerview_month = 2131690055;
	public final static int pickerview_seconds = 2131690056;
	public final static int pickerview_submit = 2131690057;
	public final static int pickerview_year = 2131690058;
	public final static int print_page_value_selected = 2131690066;
	public final static int privacy_url = 2131690083;
	public final static int search_menu_title = 2131690101;
	public final static int splash_agreement_agree = 2131690105;
	public final static int splash_agreement_content = 2131690106;
	public final static int splash_agreement_disagree = 2131690107;
	public final static int splash_agreement_name = 2131690108;
	public final static int splash_agreement_title = 2131690109;
	public final static int status_bar_notification_info_overflow = 2131690110;
	/**
	 * The str names are consecutive up to str_ok, skip two steps before str_query, then continue
	 * consecutively to the end.
	 */
	public final static int str_back = 2131690111;
	public final static int str_cancel = 2131690112;
	public final static int str_close = 2131690113;
	public final static int str_day = 2131690114;
	public final static int str_days = 2131690115;
	public final static int str_delete = 2131690116;
	public final static int str_download = 2131690117;
	public final static int str_empty = 2131690118;
	public final static int str_enquirement = 2131690119;
	public final static int str_find = 2131690120;
	public final static int str_finish = 2131690121;
	public final static int str_go_setting = 2131690122;
	public final static int str_have = 2131690123;
	public final static int str_information = 2131690124;
	public final static int str_m = 2131690125;
	public final static int str_mm = 2131690126;
	public final static int str_more = 2131690127;
	public final static int str_name = 2131690128;
	public final static int str_new = 2131690129;
	public final static int str_no = 2131690130;
	public final static int str_none = 2131690131;
	public final static int str_normal = 2131690132;
	public final static int str_notsave = 2131690133;
	public final static int str_number = 2131690134;
	public final static int str_ok = 2131690135;
	public final static int str_query = 2131690138;
	public final static int str_refresh = 2131690139;
	public final static int str_retry = 2131690140;
	public final static int str_save = 2131690141;
	public final static int str_search = 2131690142;
	public final static int str_stop = 2131690143;
	public final static int str_thinking = 2131690144;
	public final static int str_usb = 2131690145;
	public final static int str_value = 2131690146;
	public final static int str_yes = 2131690147;
}
