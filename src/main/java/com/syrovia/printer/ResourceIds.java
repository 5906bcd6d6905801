/*
 * Republishes Android string resource ids from R.string as public static final ints, each constant
 * copying the R.string entry of the same name. The values are resource ids, not text; turning one
 * into a string needs a Resources or Context lookup such as getString. The fields fall into three
 * runs, each opened by a @StringRes declaration: general strings, DzCommon_ strings and DzPrinter_
 * strings.
 */
package com.syrovia.printer;

import androidx.annotation.StringRes;

/**
 * Resource ID defines
 *
 */
public final class ResourceIds {

    @StringRes
    public final static int abc_action_bar_home_description = R.string.abc_action_bar_home_description;
    /**
     * From here to str_yes each value is R.string.<same name>. Adding a constant needs a string
     * resource of that name, or this class will not compile.
     */
    public final static int abc_action_bar_up_description = R.string.abc_action_bar_up_description;
    public final static int abc_action_menu_overflow_description = R.string.abc_action_menu_overflow_description;
    public final static int abc_action_mode_done = R.string.abc_action_mode_done;
    public final static int abc_activity_chooser_view_see_all = R.string.abc_activity_chooser_view_see_all;
    public final static int abc_activitychooserview_choose_application = R.string.abc_activitychooserview_choose_application;
    public final static int abc_capital_off = R.string.abc_capital_off;
    public final static int abc_capital_on = R.string.abc_capital_on;
    public final static int abc_menu_alt_shortcut_label = R.string.abc_menu_alt_shortcut_label;
    public final static int abc_menu_ctrl_shortcut_label = R.string.abc_menu_ctrl_shortcut_label;
    public final static int abc_menu_delete_shortcut_label = R.string.abc_menu_delete_shortcut_label;
    public final static int abc_menu_enter_shortcut_label = R.string.abc_menu_enter_shortcut_label;
    public final static int abc_menu_function_shortcut_label = R.string.abc_menu_function_shortcut_label;
    public final static int abc_menu_meta_shortcut_label = R.string.abc_menu_meta_shortcut_label;
    public final static int abc_menu_shift_shortcut_label = R.string.abc_menu_shift_shortcut_label;
    public final static int abc_menu_space_shortcut_label = R.string.abc_menu_space_shortcut_label;
    public final static int abc_menu_sym_shortcut_label = R.string.abc_menu_sym_shortcut_label;
    public final static int abc_prepend_shortcut_label = R.string.abc_prepend_shortcut_label;
    public final static int abc_search_hint = R.string.abc_search_hint;
    public final static int abc_searchview_description_clear = R.string.abc_searchview_description_clear;
    public final static int abc_searchview_description_query = R.string.abc_searchview_description_query;
    public final static int abc_searchview_description_search = R.string.abc_searchview_description_search;
    public final static int abc_searchview_description_submit = R.string.abc_searchview_description_submit;
    public final static int abc_searchview_description_voice = R.string.abc_searchview_description_voice;
    public final static int abc_shareactionprovider_share_with = R.string.abc_shareactionprovider_share_with;
    public final static int abc_shareactionprovider_share_with_application = R.string.abc_shareactionprovider_share_with_application;
    public final static int abc_toolbar_collapse_description = R.string.abc_toolbar_collapse_description;
    public final static int app_name = R.string.app_name;
    public final static int image_save_success = R.string.image_save_success;
    public final static int image_save_wrong = R.string.image_save_wrong;
    public final static int noMapApplication = R.string.noMapApplication;
    public final static int not_implemented = R.string.not_implemented;
    /**
     * The permission_ constants are plain string ids; nothing in this class ties them to Android
     * permissions or requests any.
     */
    public final static int permission_bluetooth = R.string.permission_bluetooth;
    public final static int permission_call_phone = R.string.permission_call_phone;
    public final static int permission_camera = R.string.permission_camera;
    public final static int permission_external_storage = R.string.permission_external_storage;
    public final static int permission_internet = R.string.permission_internet;
    public final static int permission_location = R.string.permission_location;
    public final static int permission_location_turn_on = R.string.permission_location_turn_on;
    public final static int permission_microphone = R.string.permission_microphone;
    public final static int permission_network_state = R.string.permission_network_state;
    public final static int permission_read_phone_state = R.string.permission_read_phone_state;
    public final static int permission_wake_lock = R.string.permission_wake_lock;
    /**
     * privacy_url is only an id; the text it resolves to is defined in the string resource alone.
     */
    public final static int privacy_url = R.string.privacy_url;
    public final static int search_menu_title = R.string.search_menu_title;
    public final static int splash_agreement_agree = R.string.splash_agreement_agree;
    public final static int splash_agreement_content = R.string.splash_agreement_content;
    public final static int splash_agreement_disagree = R.string.splash_agreement_disagree;
    public final static int splash_agreement_name = R.string.splash_agreement_name;
    public final static int splash_agreement_title = R.string.splash_agreement_title;
    public final static int status_bar_notification_info_overflow = R.string.status_bar_notification_info_overflow;
    /**
     * str_ constants, like the rest, keep the resource name unchanged: ResourceIds.str_ok is
     * R.string.str_ok, so a rename must change both places.
     */
    public final static int str_back = R.string.str_back;
    public final static int str_cancel = R.string.str_cancel;
    public final static int str_close = R.string.str_close;
    public final static int str_day = R.string.str_day;
    public final static int str_days = R.string.str_days;
    public final static int str_delete = R.string.str_delete;
    public final static int str_download = R.string.str_download;
    public final static int str_empty = R.string.str_empty;
    public final static int str_enquirement = R.string.str_enquirement;
    public final static int str_find = R.string.str_find;
    public final static int str_finish = R.string.str_finish;
    public final static int str_go_setting = R.string.str_go_setting;
    public final static int str_have = R.string.str_have;
    public final static int str_information = R.string.str_information;
    public final static int str_m = R.string.str_m;
    public final static int str_mm = R.string.str_mm;
    public final static int str_more = R.string.str_more;
    public final static int str_name = R.string.str_name;
    public final static int str_new = R.string.str_new;
    public final static int str_no = R.string.str_no;
    public final static int str_none = R.string.str_none;
    public final static int str_normal = R.string.str_normal;
    public final static int str_notsave = R.string.str_notsave;
    public final static int str_number = R.string.str_number;
    public final static int str_ok = R.string.str_ok;
    public final static int str_query = R.string.str_query;
    public final static int str_refresh = R.string.str_refresh;
    public final static int str_retry = R.string.str_retry;
    public final static int str_save = R.string.str_save;
    public final static int str_search = R.string.str_search;
    public final static int str_stop = R.string.str_stop;
    public final static int str_thinking = R.string.str_thinking;
    public final static int str_usb = R.string.str_usb;
    public final static int str_value = R.string.str_value;
    public final static int str_yes = R.string.str_yes;


    @StringRes
    public final static int DzCommon_actual_language = R.string.DzCommon_actual_language;
    public final static int DzCommon_app_path = R.string.DzCommon_app_path;
    public final static int DzCommon_autoCommit_format = R.string.DzCommon_autoCommit_format;
    public final static int DzCommon_debuggable = R.string.DzCommon_debuggable;
    /**
     * The six DzCommon_language_ ids and DzCommon_language_auto are separate constants. This class
     * builds no list or order over them, so a caller that needs the set must name each one.
     */
    public final static int DzCommon_language_ENGLISH = R.string.DzCommon_language_ENGLISH;
    public final static int DzCommon_language_GERMAN = R.string.DzCommon_language_GERMAN;
    public final static int DzCommon_language_JAPANESE = R.string.DzCommon_language_JAPANESE;
    public final static int DzCommon_language_KOREAN = R.string.DzCommon_language_KOREAN;
    public final static int DzCommon_language_SIMPLIFIED_CHINESE = R.string.DzCommon_language_SIMPLIFIED_CHINESE;
    public final static int DzCommon_language_TRADITIONAL_CHINESE = R.string.DzCommon_language_TRADITIONAL_CHINESE;
    public final static int DzCommon_language_auto = R.string.DzCommon_language_auto;
    public final static int DzCommon_listview_round_rect = R.string.DzCommon_listview_round_rect;
    public final static int DzCommon_old_path1 = R.string.DzCommon_old_path1;
    public final static int DzCommon_old_path2 = R.string.DzCommon_old_path2;
    public final static int DzCommon_old_path3 = R.string.DzCommon_old_path3;
    public final static int DzCommon_pleaseInputSomething = R.string.DzCommon_pleaseInputSomething;
    /**
     * DzCommon_printer_default_dpi and DzCommon_printer_default_width are string resources, so
     * reading them yields text that must be parsed before it can be used as a number.
     */
    public final static int DzCommon_printer_default_dpi = R.string.DzCommon_printer_default_dpi;
    public final static int DzCommon_printer_default_width = R.string.DzCommon_printer_default_width;
    public final static int DzCommon_readWriteExternalStorage = R.string.DzCommon_readWriteExternalStorage;
    public final static int DzCommon_requestPermissions = R.string.DzCommon_requestPermissions;
    public final static int DzCommon_setTagKey_content = R.string.DzCommon_setTagKey_content;
    public final static int DzCommon_shouldShowRequestPermissionRationale = R.string.DzCommon_shouldShowRequestPermissionRationale;
    public final static int DzCommon_supportlocale_equalstype = R.string.DzCommon_supportlocale_equalstype;
    public final static int DzCommon_supportlocale_names = R.string.DzCommon_supportlocale_names;
    public final static int DzCommon_uncaughtExceptionDetail = R.string.DzCommon_uncaughtExceptionDetail;
    public final static int DzCommon_uncaughtExceptionMessage = R.string.DzCommon_uncaughtExceptionMessage;
    public final static int DzCommon_unknownError = R.string.DzCommon_unknownError;

    @StringRes
    public final static int DzPrinter_auto_disconnect_delay = R.string.DzPrinter_auto_disconnect_delay;
    /**
     * Like every DzPrinter_ entry, these are string ids, so any flag or number they hold arrives
     * as text from the resource.
     */
    public final static int DzPrinter_connect_prefer_ble = R.string.DzPrinter_connect_prefer_ble;
    public final static int DzPrinter_discovery_prefer_ble = R.string.DzPrinter_discovery_prefer_ble;
    public final static int DzPrinter_dual_ble_mac_prefix = R.string.DzPrinter_dual_ble_mac_prefix;
    public final static int DzPrinter_dual_spp_mac_prefix = R.string.DzPrinter_dual_spp_mac_prefix;
    public final static int DzPrinter_legacy_printer_names = R.string.DzPrinter_legacy_printer_names;
    public final static int DzPrinter_need_check_permissions = R.string.DzPrinter_need_check_permissions;
    public final static int DzPrinter_support_old_package = R.string.DzPrinter_support_old_package;
    /**
     * DzPrinter_support_printer_names, DzPrinter_legacy_printer_names and
     * DzPrinter_support_trade_names each resolve to one string resource; any splitting into
     * several names is left to whoever reads that text.
     */
    public final static int DzPrinter_support_printer_names = R.string.DzPrinter_support_printer_names;
    public final static int DzPrinter_support_super_bitmap = R.string.DzPrinter_support_super_bitmap;
    public final static int DzPrinter_support_trade_names = R.string.DzPrinter_support_trade_names;
    /**
     * The class has no methods, so these ids are read by direct field access, for example
     * ResourceIds.DzPrinter_trigger_usb_only_visible.
     */
    public final static int DzPrinter_trigger_usb_only_visible = R.string.DzPrinter_trigger_usb_only_visible;
}
