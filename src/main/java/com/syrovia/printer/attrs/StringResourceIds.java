/*
 * Gives each named string entry a fixed int identifier through public static final fields, with no
 * methods and no state beyond these values. The fields fall into two groups with different
 * initialisation: the first group's values sit on their declarations, which makes each one a
 * compile-time constant that javac copies into every class that references it. The second group is
 * declared blank and filled by the static initializer, so callers read those values from this
 * class at run time, and the first such read triggers that block. Taken together, the values are
 * all distinct and share the high half 0x7F0F. They rise in the ASCII order of the field names, so
 * the two groups interleave, and there are gaps where no field here takes a value.
 */
package com.syrovia.printer.attrs;

/**
 * 代码需要用到的字符串的资源定义
 */
public final class StringResourceIds {
    /**
     * The 27 DzCommon_ fields take the consecutive values 0x7F0F0000 through 0x7F0F001A with no
     * gap, and 0x7F0F0000 (2131689472 in decimal) is the smallest value in the class. Each field
     * in this inline group is a constant variable. A class that reads, say, DzCommon_app_path
     * therefore compiles the literal 0x7F0F0001 into its own bytecode, and after a value here
     * changes, every referencing class must be recompiled or it keeps the old number.
     */
    public final static int DzCommon_actual_language                     = 0x7F0F0000;
    public final static int DzCommon_app_path                            = 0x7F0F0001;
    public final static int DzCommon_autoCommit_format                   = 0x7F0F0002;
    public final static int DzCommon_debuggable                          = 0x7F0F0003;
    public final static int DzCommon_language_ENGLISH                    = 0x7F0F0004;
    public final static int DzCommon_language_GERMAN                     = 0x7F0F0005;
    public final static int DzCommon_language_JAPANESE                   = 0x7F0F0006;
    public final static int DzCommon_language_KOREAN                     = 0x7F0F0007;
    public final static int DzCommon_language_SIMPLIFIED_CHINESE         = 0x7F0F0008;
    public final static int DzCommon_language_TRADITIONAL_CHINESE        = 0x7F0F0009;
    public final static int DzCommon_language_auto                       = 0x7F0F000A;
    public final static int DzCommon_listview_round_rect                 = 0x7F0F000B;
    public final static int DzCommon_old_path1                           = 0x7F0F000C;
    public final static int DzCommon_old_path2                           = 0x7F0F000D;
    public final static int DzCommon_old_path3                           = 0x7F0F000E;
    public final static int DzCommon_pleaseInputSomething                = 0x7F0F000F;
    public final static int DzCommon_printer_default_dpi                 = 0x7F0F0010;
    public final static int DzCommon_printer_default_width               = 0x7F0F0011;
    public final static int DzCommon_readWriteExternalStorage            = 0x7F0F0012;
    public final static int DzCommon_requestPermissions                  = 0x7F0F0013;
    public final static int DzCommon_setTagKey_content                   = 0x7F0F0014;
    public final static int DzCommon_shouldShowRequestPermissionRationale = 0x7F0F0015;
    public final static int DzCommon_supportlocale_equalstype            = 0x7F0F0016;
    public final static int DzCommon_supportlocale_names                 = 0x7F0F0017;
    public final static int DzCommon_uncaughtExceptionDetail             = 0x7F0F0018;
    public final static int DzCommon_uncaughtExceptionMessage            = 0x7F0F0019;
    public final static int DzCommon_unknownError                        = 0x7F0F001A;
    /**
     * Numbering jumps here from 0x7F0F001A to 0x7F0F0107, and no field in this class takes any
     * value in between. The next value, 0x7F0F0108, is not skipped: it belongs to
     * DzPrinterView_has_gps_hardware in the static block. That name sorts before DzPrinter_
     * because 'V' (0x56) is below '_' (0x5F) in ASCII.
     */
    public final static int DzNetData_user_agent                         = 0x7F0F0107;
    /**
     * The twelve DzPrinter_ fields run without a gap from 0x7F0F0109 to 0x7F0F0114. The run ends
     * where abc_ begins at 0x7F0F0115, because every uppercase ASCII letter sorts before every
     * lowercase one.
     */
    public final static int DzPrinter_auto_disconnect_delay              = 0x7F0F0109;
    public final static int DzPrinter_connect_prefer_ble                 = 0x7F0F010A;
    public final static int DzPrinter_discovery_prefer_ble               = 0x7F0F010B;
    public final static int DzPrinter_dual_ble_mac_prefix                = 0x7F0F010C;
    public final static int DzPrinter_dual_spp_mac_prefix                = 0x7F0F010D;
    public final static int DzPrinter_legacy_printer_names               = 0x7F0F010E;
    public final static int DzPrinter_need_check_permissions             = 0x7F0F010F;
    public final static int DzPrinter_support_old_package                = 0x7F0F0110;
    public final static int DzPrinter_support_printer_names              = 0x7F0F0111;
    public final static int DzPrinter_support_super_bitmap               = 0x7F0F0112;
    public final static int DzPrinter_support_trade_names                = 0x7F0F0113;
    public final static int DzPrinter_trigger_usb_only_visible           = 0x7F0F0114;
    /**
     * The 27 abc_ fields occupy 0x7F0F0115 through 0x7F0F012F with no gap. Names such as
     * activity_chooser_view_see_all come before activitychooserview_choose_application because '_'
     * sorts below 'c'.
     */
    public final static int abc_action_bar_home_description              = 0x7F0F0115;
    public final static int abc_action_bar_up_description                = 0x7F0F0116;
    public final static int abc_action_menu_overflow_description         = 0x7F0F0117;
    public final static int abc_action_mode_done                         = 0x7F0F0118;
    public final static int abc_activity_chooser_view_see_all            = 0x7F0F0119;
    public final static int abc_activitychooserview_choose_application   = 0x7F0F011A;
    public final static int abc_capital_off                              = 0x7F0F011B;
    public final static int abc_capital_on                               = 0x7F0F011C;
    public final static int abc_menu_alt_shortcut_label                  = 0x7F0F011D;
    public final static int abc_menu_ctrl_shortcut_label                 = 0x7F0F011E;
    public final static int abc_menu_delete_shortcut_label               = 0x7F0F011F;
    public final static int abc_menu_enter_shortcut_label                = 0x7F0F0120;
    public final static int abc_menu_function_shortcut_label             = 0x7F0F0121;
    public final static int abc_menu_meta_shortcut_label                 = 0x7F0F0122;
    public final static int abc_menu_shift_shortcut_label                = 0x7F0F0123;
    public final static int abc_menu_space_shortcut_label                = 0x7F0F0124;
    public final static int abc_menu_sym_shortcut_label                  = 0x7F0F0125;
    public final static int abc_prepend_shortcut_label                   = 0x7F0F0126;
    public final static int abc_search_hint                              = 0x7F0F0127;
    public final static int abc_searchview_description_clear             = 0x7F0F0128;
    public final static int abc_searchview_description_query             = 0x7F0F0129;
    public final static int abc_searchview_description_search            = 0x7F0F012A;
    public final static int abc_searchview_description_submit            = 0x7F0F012B;
    public final static int abc_searchview_description_voice             = 0x7F0F012C;
    public final static int abc_shareactionprovider_share_with           = 0x7F0F012D;
    public final static int abc_shareactionprovider_share_with_application= 0x7F0F012E;
    public final static int abc_toolbar_collapse_description             = 0x7F0F012F;
    /**
     * The eleven about_us_ values run from 0x7F0F0130 to 0x7F0F013A. The next field, app_name,
     * jumps to 0x7F0F0143, so 0x7F0F013B through 0x7F0F0142 are unassigned in this class.
     */
    public final static int about_us_address                             = 0x7F0F0130;
    public final static int about_us_address_title                       = 0x7F0F0131;
    public final static int about_us_agreement                           = 0x7F0F0132;
    public final static int about_us_company                             = 0x7F0F0133;
    public final static int about_us_copyright                           = 0x7F0F0134;
    public final static int about_us_email                               = 0x7F0F0135;
    public final static int about_us_email_title                         = 0x7F0F0136;
    public final static int about_us_phone                               = 0x7F0F0137;
    public final static int about_us_phone_title                         = 0x7F0F0138;
    public final static int about_us_title                               = 0x7F0F0139;
    public final static int about_us_version                             = 0x7F0F013A;
    public final static int app_name                                     = 0x7F0F0143;
    /**
     * appbar_ sorts after app_name because '_' (0x5F) is below 'b' (0x62). The values 0x7F0F0144
     * and 0x7F0F0145 between them are unassigned here, as is 0x7F0F0148 before
     * button_background_print.
     */
    public final static int appbar_scrolling_view_behavior               = 0x7F0F0146;
    public final static int bottom_sheet_behavior                        = 0x7F0F0147;
    /**
     * The three values after this one, 0x7F0F014A to 0x7F0F014C, are set in the static block for
     * button_cancel_print, button_clean_all_bond and button_keep_3_history, which all sort after
     * button_background_print. 0x7F0F014D is unassigned, and character_counter_ resumes the inline
     * run at 0x7F0F014E.
     */
    public final static int button_background_print                      = 0x7F0F0149;
    public final static int character_counter_content_description         = 0x7F0F014E;
    public final static int character_counter_pattern                    = 0x7F0F014F;
    /**
     * The inline dzp_ fields stop at 0x7F0F0162 because dzp_printer_state_ and dzp_progress_info_
     * sort between dzp_print_orientation and dzview_. dzp_print_ precedes dzp_printer_ because '_'
     * (0x5F) is below 'e' (0x65). Those ten static-block fields fill 0x7F0F0163 through
     * 0x7F0F016C, and dzview_ continues here at 0x7F0F016D.
     */
    public final static int dzp_label_gaplength                          = 0x7F0F015B;
    public final static int dzp_label_gaptype                            = 0x7F0F015C;
    public final static int dzp_label_height                             = 0x7F0F015D;
    public final static int dzp_label_name                               = 0x7F0F015E;
    public final static int dzp_label_name1                              = 0x7F0F015F;
    public final static int dzp_label_width                              = 0x7F0F0160;
    public final static int dzp_print_direction                          = 0x7F0F0161;
    public final static int dzp_print_orientation                        = 0x7F0F0162;
    public final static int dzview_back_quit_toast                       = 0x7F0F016D;
    public final static int dzview_check_update_url                      = 0x7F0F016E;
    public final static int dzview_msg_check_update                      = 0x7F0F016F;
    public final static int dzview_msg_client_need_upgrade               = 0x7F0F0170;
    public final static int dzview_msg_downloading                       = 0x7F0F0171;
    public final static int dzview_msg_error_requesthttp                 = 0x7F0F0172;
    public final static int dzview_msg_no_update                         = 0x7F0F0173;
    public final static int dzview_msg_no_wifi_info                      = 0x7F0F0174;
    public final static int dzview_msg_not_open_network                  = 0x7F0F0175;
    /**
     * 0x7F0F0176, between dzview_msg_not_open_network and dzview_msg_update_info, is unassigned in
     * this class. 0x7F0F0179, before dzview_setTagKey_itemBase, is likewise unassigned.
     */
    public final static int dzview_msg_update_info                       = 0x7F0F0177;
    public final static int dzview_prefer_iosstyle                       = 0x7F0F0178;
    public final static int dzview_setTagKey_itemBase                    = 0x7F0F017A;
    public final static int dzview_share_dialog_bitmap                   = 0x7F0F017B;
    public final static int dzview_share_dialog_label                    = 0x7F0F017C;
    public final static int dzview_share_dialog_tip                      = 0x7F0F017D;
    public final static int dzview_share_dialog_title                    = 0x7F0F017E;
    public final static int dzview_show_busy_delay                       = 0x7F0F017F;
    public final static int dzview_start_download_title                  = 0x7F0F0180;
    public final static int dzview_str_cancel_check                      = 0x7F0F0181;
    public final static int dzview_str_cancel_download                   = 0x7F0F0182;
    public final static int dzview_str_download_new                      = 0x7F0F0183;
    public final static int dzview_title_check_update                    = 0x7F0F0184;
    public final static int dzview_translucent_navigationbar             = 0x7F0F0185;
    public final static int dzview_translucent_statusbar                 = 0x7F0F0186;
    public final static int dzview_update_apk_name                       = 0x7F0F0187;
    public final static int fab_transformation_scrim_behavior            = 0x7F0F0188;
    public final static int fab_transformation_sheet_behavior            = 0x7F0F0189;
    /**
     * Values jump here from 0x7F0F0189 to 0x7F0F0193, and over the next fields to 0x7F0F0196,
     * 0x7F0F019E and 0x7F0F01A8. None of the skipped values is assigned anywhere in this class,
     * static block included.
     */
    public final static int hide_bottom_view_on_scroll_behavior          = 0x7F0F0193;
    public final static int image_save_success                           = 0x7F0F0196;
    public final static int image_save_wrong                             = 0x7F0F0197;
    public final static int item_connect_time                            = 0x7F0F019E;
    public final static int item_printer_address                         = 0x7F0F01A8;
    public final static int item_printer_hardversion                     = 0x7F0F01A9;
    public final static int item_printer_name                            = 0x7F0F01AA;
    public final static int item_printer_softversion                     = 0x7F0F01AB;
    public final static int item_printer_type                            = 0x7F0F01AC;
    /**
     * After item_value_empty at 0x7F0F01B2 and label_location at 0x7F0F01B5, the next inline value
     * is 0x7F0F01EF. 0x7F0F01D8 through 0x7F0F01EE belong to the message_print_ and
     * message_printer_connect_ fields of the static block, and 0x7F0F01B6 to 0x7F0F01D7 are
     * unassigned.
     */
    public final static int item_value_empty                             = 0x7F0F01B2;
    public final static int label_location                               = 0x7F0F01B5;
    /**
     * This stretch interleaves tightly with the static block. message_printer_connect_failed,
     * _success and _timeout take 0x7F0F01EC to 0x7F0F01EE just before this field, because '_'
     * sorts below 'e' when connect_ is compared with connected. message_printer_connecting takes
     * 0x7F0F01F0 and message_printer_reconnecting takes 0x7F0F01F2, which is why the inline run
     * skips those two values.
     */
    public final static int message_printer_connected                    = 0x7F0F01EF;
    public final static int message_printer_notconnected                 = 0x7F0F01F1;
    /**
     * These three status fields, 0x7F0F01F4 to 0x7F0F01F6, sit between
     * message_printer_status_charging (0x7F0F01F3) and message_printer_status_unCharge
     * (0x7F0F01F7) of the static block. The uppercase 'C' in unCharge does not affect its place,
     * since the comparison is already decided at 'u' against 'c', 'e' and 'p'.
     */
    public final static int message_printer_status_charging_status       = 0x7F0F01F4;
    public final static int message_printer_status_electricity           = 0x7F0F01F5;
    public final static int message_printer_status_printer_status        = 0x7F0F01F6;
    /**
     * The move_ values, 0x7F0F01F9 and 0x7F0F01FA, follow message_unbond_printer (0x7F0F01F8) from
     * the static block. The next inline value is 0x7F0F0229, so 0x7F0F01FB through 0x7F0F0228 are
     * unassigned here.
     */
    public final static int move_left_top                                = 0x7F0F01F9;
    public final static int move_right_bottom                            = 0x7F0F01FA;
    /**
     * 0x7F0F022A, between mtrl_chip_close_icon_content_description and noMapApplication, is
     * unassigned, as are 0x7F0F022D to 0x7F0F0231 after not_implemented. noMapApplication precedes
     * not_implemented because 'M' is below 't'.
     */
    public final static int mtrl_chip_close_icon_content_description     = 0x7F0F0229;
    public final static int noMapApplication                             = 0x7F0F022B;
    public final static int not_implemented                              = 0x7F0F022C;
    /**
     * The fifteen values from password_toggle_content_description at 0x7F0F0232 to
     * permission_read_phone_state at 0x7F0F0240 are consecutive. 0x7F0F0241 is then skipped before
     * permission_wake_lock.
     */
    public final static int password_toggle_content_description         = 0x7F0F0232;
    public final static int path_password_eye                            = 0x7F0F0233;
    public final static int path_password_eye_mask_strike_through        = 0x7F0F0234;
    public final static int path_password_eye_mask_visible               = 0x7F0F0235;
    public final static int path_password_strike_through                 = 0x7F0F0236;
    public final static int permission_bluetooth                         = 0x7F0F0237;
    public final static int permission_call_phone                        = 0x7F0F0238;
    public final static int permission_camera                            = 0x7F0F0239;
    public final static int permission_external_storage                  = 0x7F0F023A;
    public final static int permission_internet                          = 0x7F0F023B;
    public final static int permission_location                          = 0x7F0F023C;
    public final static int permission_location_turn_on                  = 0x7F0F023D;
    public final static int permission_microphone                        = 0x7F0F023E;
    public final static int permission_network_state                     = 0x7F0F023F;
    public final static int permission_read_phone_state                  = 0x7F0F0240;
    public final static int permission_wake_lock                         = 0x7F0F0242;
    /**
     * The eight pickerview_ values, 0x7F0F0243 through 0x7F0F024A, are consecutive. 0x7F0F024B to
     * 0x7F0F024D are unassigned, and 0x7F0F024E to 0x7F0F0250 go to the print_collateCopies fields
     * in the static block.
     */
    public final static int pickerview_cancel                            = 0x7F0F0243;
    public final static int pickerview_day                               = 0x7F0F0244;
    public final static int pickerview_hours                             = 0x7F0F0245;
    public final static int pickerview_minutes                           = 0x7F0F0246;
    public final static int pickerview_month                             = 0x7F0F0247;
    public final static int pickerview_seconds                           = 0x7F0F0248;
    public final static int pickerview_submit                            = 0x7F0F0249;
    public final static int pickerview_year                              = 0x7F0F024A;
    /**
     * print_directions (0x7F0F0251) follows print_collateCopies_on (0x7F0F0250) because 'c' sorts
     * below 'd'.
     */
    public final static int print_directions                             = 0x7F0F0251;
    public final static int print_page_value_selected                    = 0x7F0F0252;
    public final static int print_param_default                          = 0x7F0F0253;
    public final static int print_param_default_s                        = 0x7F0F0254;
    /**
     * The print_print fields at 0x7F0F0255 to 0x7F0F025B are followed by six static-block fields,
     * printer_not_connected through printlist_shown_type, at 0x7F0F025C to 0x7F0F0261. print_
     * precedes printer_, and printer_ precedes printlist_ because 'e' is below 'l'. 0x7F0F0262 is
     * unassigned before privacy_url.
     */
    public final static int print_printCopies                            = 0x7F0F0255;
    public final static int print_printCopies_msg                        = 0x7F0F0256;
    public final static int print_printDarkness                          = 0x7F0F0257;
    public final static int print_printNumber                            = 0x7F0F0258;
    public final static int print_printNumber_msg                        = 0x7F0F0259;
    public final static int print_printNumber_tip                        = 0x7F0F025A;
    public final static int print_printSpeed                             = 0x7F0F025B;
    /**
     * After privacy_url (0x7F0F0263) come the static pair result_unbond_printers and
     * result_unbond_printers_2 at 0x7F0F0266 and 0x7F0F0267, then search_menu_title at 0x7F0F0275.
     * 0x7F0F0264, 0x7F0F0265 and 0x7F0F0268 through 0x7F0F0274 are unassigned here.
     */
    public final static int privacy_url                                  = 0x7F0F0263;
    public final static int search_menu_title                            = 0x7F0F0275;
    /**
     * splash_agreement_ values run 0x7F0F0279 to 0x7F0F027D, and
     * status_bar_notification_info_overflow and str_back continue to 0x7F0F027F. str_cancel and
     * str_close take 0x7F0F0280 and 0x7F0F0281 in the static block before str_day resumes at
     * 0x7F0F0282.
     */
    public final static int splash_agreement_agree                       = 0x7F0F0279;
    public final static int splash_agreement_content                     = 0x7F0F027A;
    public final static int splash_agreement_disagree                    = 0x7F0F027B;
    public final static int splash_agreement_name                        = 0x7F0F027C;
    public final static int splash_agreement_title                       = 0x7F0F027D;
    public final static int status_bar_notification_info_overflow        = 0x7F0F027E;
    public final static int str_back                                     = 0x7F0F027F;
    public final static int str_day                                      = 0x7F0F0282;
    public final static int str_days                                     = 0x7F0F0283;
    public final static int str_delete                                   = 0x7F0F0284;
    public final static int str_download                                 = 0x7F0F0285;
    public final static int str_empty                                    = 0x7F0F0286;
    public final static int str_enquirement                              = 0x7F0F0287;
    public final static int str_find                                     = 0x7F0F0288;
    public final static int str_finish                                   = 0x7F0F0289;
    public final static int str_go_setting                               = 0x7F0F028A;
    public final static int str_have                                     = 0x7F0F028B;
    public final static int str_information                              = 0x7F0F028C;
    public final static int str_m                                        = 0x7F0F028D;
    public final static int str_mm                                       = 0x7F0F028E;
    public final static int str_more                                     = 0x7F0F028F;
    public final static int str_name                                     = 0x7F0F0290;
    public final static int str_new                                      = 0x7F0F0291;
    public final static int str_no                                       = 0x7F0F0292;
    public final static int str_none                                     = 0x7F0F0293;
    /**
     * 0x7F0F0294, between str_none and str_notsave, belongs to str_normal in the static block.
     * none sorts before normal because 'n' is below 'r', and normal before notsave because 'r' is
     * below 't'.
     */
    public final static int str_notsave                                  = 0x7F0F0295;
    public final static int str_number                                   = 0x7F0F0296;
    public final static int str_ok                                       = 0x7F0F0297;
    /**
     * Here the static block fills single gaps. str_printer takes 0x7F0F0299 right after str_print,
     * and str_search and str_stop take 0x7F0F029E and 0x7F0F029F between str_save and
     * str_thinking.
     */
    public final static int str_print                                    = 0x7F0F0298;
    public final static int str_query                                    = 0x7F0F029A;
    public final static int str_refresh                                  = 0x7F0F029B;
    public final static int str_retry                                    = 0x7F0F029C;
    public final static int str_save                                     = 0x7F0F029D;
    public final static int str_thinking                                 = 0x7F0F02A0;
    /**
     * str_usb, at 0x7F0F02A1 in the static block, sits between str_thinking and str_value. str_yes
     * at 0x7F0F02A3 is the highest inline value, and every value above it, up to 0x7F0F02B5, is
     * set in the static block.
     */
    public final static int str_value                                    = 0x7F0F02A2;
    public final static int str_yes                                      = 0x7F0F02A3;
    
    /**
     * The fields from here to toast_discovery_stoped are blank finals with no initializer. Java
     * requires the static block to assign each one exactly once, so a field added to this list
     * without an assignment there, or assigned twice, fails to compile. Their declarations carry
     * no constant expression, so javac does not inline them into callers, and they cannot serve as
     * case labels in a switch statement.
     */
    public final static int DzPrinterView_has_gps_hardware;
    public final static int button_cancel_print;
    public final static int button_clean_all_bond;
    public final static int button_keep_3_history;
    public final static int dzp_printer_state_conn_failed;
    public final static int dzp_printer_state_connected;
    public final static int dzp_printer_state_connecting;
    public final static int dzp_printer_state_disconnected;
    public final static int dzp_progress_info_bonded;
    public final static int dzp_progress_info_bonding;
    public final static int dzp_progress_info_disabled;
    public final static int dzp_progress_info_enabled;
    public final static int dzp_progress_info_enabling;
    public final static int dzp_progress_info_unbonded;
    public final static int message_print_copysuccess;
    public final static int message_print_failed_cancelled;
    public final static int message_print_failed_cover_opened;
    public final static int message_print_failed_general;
    public final static int message_print_failed_isprinting;
    public final static int message_print_failed_isrotating;
    public final static int message_print_failed_label_can_opend;
    public final static int message_print_failed_no_paper;
    public final static int message_print_failed_no_ribbon;
    public final static int message_print_failed_ribbon_can_opened;
    public final static int message_print_failed_tphnotfound;
    public final static int message_print_failed_tphtoocold;
    public final static int message_print_failed_tphtoohot;
    public final static int message_print_failed_unmatched_ribbon;
    public final static int message_print_failed_usedup_ribbon;
    public final static int message_print_failed_usedup_ribbon2;
    public final static int message_print_failed_voltoohigh;
    public final static int message_print_failed_voltoolow;
    public final static int message_print_startcopy;
    public final static int message_print_success;
    public final static int message_printer_connect_failed;
    public final static int message_printer_connect_success;
    public final static int message_printer_connect_timeout;
    public final static int message_printer_connecting;
    public final static int message_printer_reconnecting;
    public final static int message_printer_status_charging;
    public final static int message_printer_status_unCharge;
    public final static int message_unbond_printer;
    public final static int print_collateCopies;
    public final static int print_collateCopies_off;
    public final static int print_collateCopies_on;
    public final static int printer_not_connected;
    public final static int printer_type_other_device;
    public final static int printer_type_otp_writer;
    public final static int printer_type_thermal_sensitive;
    public final static int printer_type_thermal_transfer;
    public final static int printlist_shown_type;
    public final static int result_unbond_printers;
    public final static int result_unbond_printers_2;
    public final static int str_cancel;
    public final static int str_close;
    public final static int str_normal;
    public final static int str_printer;
    public final static int str_search;
    public final static int str_stop;
    public final static int str_usb;
    public final static int title_print_state_failed;
    public final static int title_print_state_monitor;
    public final static int title_print_state_success;
    public final static int title_printer_bonded;
    public final static int title_printer_connected;
    public final static int title_printer_history;
    public final static int title_printer_list;
    public final static int title_printer_searched;
    public final static int title_unbond_printers;
    public final static int toast_discovery_started;
    public final static int toast_discovery_stoped;
    
    static {
        // The static block runs once, when the class is initialized. Reading an inline constant
        // above does not trigger it, because the literal was already substituted at the caller,
        // but the first read of one of these fields does. Its assignments form one ascending
        // sequence from 0x7F0F0108 to 0x7F0F02B5, and inline values fill its gaps in name order. A
        // changed value here reaches callers without recompiling them.
        DzPrinterView_has_gps_hardware     = 0x7F0F0108;
        button_cancel_print                = 0x7F0F014A;
        button_clean_all_bond              = 0x7F0F014B;
        button_keep_3_history              = 0x7F0F014C;
        dzp_printer_state_conn_failed      = 0x7F0F0163;
        dzp_printer_state_connected        = 0x7F0F0164;
        dzp_printer_state_connecting       = 0x7F0F0165;
        dzp_printer_state_disconnected     = 0x7F0F0166;
        dzp_progress_info_bonded           = 0x7F0F0167;
        dzp_progress_info_bonding          = 0x7F0F0168;
        dzp_progress_info_disabled         = 0x7F0F0169;
        dzp_progress_info_enabled          = 0x7F0F016A;
        dzp_progress_info_enabling         = 0x7F0F016B;
        dzp_progress_info_unbonded         = 0x7F0F016C;
        // message_print_copysuccess through message_printer_connect_timeout cover 0x7F0F01D8 to
        // 0x7F0F01EE without a gap, 23 values in all. The inline group has no value in that span.
        message_print_copysuccess          = 0x7F0F01D8;
        message_print_failed_cancelled     = 0x7F0F01D9;
        message_print_failed_cover_opened  = 0x7F0F01DA;
        message_print_failed_general       = 0x7F0F01DB;
        message_print_failed_isprinting    = 0x7F0F01DC;
        message_print_failed_isrotating    = 0x7F0F01DD;
        message_print_failed_label_can_opend= 0x7F0F01DE;
        message_print_failed_no_paper      = 0x7F0F01DF;
        message_print_failed_no_ribbon     = 0x7F0F01E0;
        message_print_failed_ribbon_can_opened= 0x7F0F01E1;
        message_print_failed_tphnotfound   = 0x7F0F01E2;
        message_print_failed_tphtoocold    = 0x7F0F01E3;
        message_print_failed_tphtoohot     = 0x7F0F01E4;
        message_print_failed_unmatched_ribbon= 0x7F0F01E5;
        message_print_failed_usedup_ribbon = 0x7F0F01E6;
        message_print_failed_usedup_ribbon2= 0x7F0F01E7;
        message_print_failed_voltoohigh    = 0x7F0F01E8;
        message_print_failed_voltoolow     = 0x7F0F01E9;
        message_print_startcopy            = 0x7F0F01EA;
        message_print_success              = 0x7F0F01EB;
        message_printer_connect_failed     = 0x7F0F01EC;
        message_printer_connect_success    = 0x7F0F01ED;
        message_printer_connect_timeout    = 0x7F0F01EE;
        message_printer_connecting         = 0x7F0F01F0;
        message_printer_reconnecting       = 0x7F0F01F2;
        message_printer_status_charging    = 0x7F0F01F3;
        message_printer_status_unCharge    = 0x7F0F01F7;
        message_unbond_printer             = 0x7F0F01F8;
        // The three print_collateCopies values, 0x7F0F024E to 0x7F0F0250, sit between the inline
        // pickerview_year (0x7F0F024A) and print_directions (0x7F0F0251).
        print_collateCopies                = 0x7F0F024E;
        print_collateCopies_off            = 0x7F0F024F;
        print_collateCopies_on             = 0x7F0F0250;
        printer_not_connected              = 0x7F0F025C;
        printer_type_other_device          = 0x7F0F025D;
        printer_type_otp_writer            = 0x7F0F025E;
        printer_type_thermal_sensitive     = 0x7F0F025F;
        printer_type_thermal_transfer      = 0x7F0F0260;
        printlist_shown_type               = 0x7F0F0261;
        result_unbond_printers             = 0x7F0F0266;
        result_unbond_printers_2           = 0x7F0F0267;
        str_cancel                         = 0x7F0F0280;
        str_close                          = 0x7F0F0281;
        str_normal                         = 0x7F0F0294;
        str_printer                        = 0x7F0F0299;
        str_search                         = 0x7F0F029E;
        str_stop                           = 0x7F0F029F;
        str_usb                            = 0x7F0F02A1;
        // The title_ values run 0x7F0F02AA through 0x7F0F02B1, skip 0x7F0F02B2 and resume at
        // 0x7F0F02B3. 0x7F0F02A4 to 0x7F0F02A9, between str_yes and here, are unassigned in this
        // class.
        title_print_state_failed           = 0x7F0F02AA;
        title_print_state_monitor          = 0x7F0F02AB;
        title_print_state_success          = 0x7F0F02AC;
        title_printer_bonded               = 0x7F0F02AD;
        title_printer_connected            = 0x7F0F02AE;
        title_printer_history              = 0x7F0F02AF;
        title_printer_list                 = 0x7F0F02B0;
        title_printer_searched             = 0x7F0F02B1;
        title_unbond_printers              = 0x7F0F02B3;
        toast_discovery_started            = 0x7F0F02B4;
        // 0x7F0F02B5 is the largest value in the class, 2131690165 in decimal as a Java int. Every
        // value here starts with 0x7F, which leaves the top bit clear, so every field is a
        // positive int.
        toast_discovery_stoped             = 0x7F0F02B5;
    }
}
