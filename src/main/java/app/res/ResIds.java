/*
 * Holds a fixed table of named int constants that other code refers to by name rather than by
 * value. All but one are compile-time constants, so javac copies their values into any class that
 * reads them. The exception, DzNetData_user_agent, is assigned in a static initializer and is read
 * from this class at run time. Values rise in the ASCII order of the names across the whole table,
 * and no two constants share a value.
 */
package app.res;

/**
 * Final, and it holds only static constants, so it is used only through its fields. Changing an
 * inlined value requires recompiling every class that read the old one, because those classes
 * carry their own copy.
 */
public final class ResIds {

       /**
        * The DzCommon run spans 0x7f0f0000 to 0x7f0f001a, 27 consecutive values. Uppercase names
        * such as language_ENGLISH sort before language_auto because ASCII puts capitals before
        * lowercase letters.
        */
       public static final  int DzCommon_actual_language                                          = 0x7f0f0000;
    public static final  int DzCommon_app_path                                                 = 0x7f0f0001;
    public static final  int DzCommon_autoCommit_format                                        = 0x7f0f0002;
    public static final  int DzCommon_debuggable                                               = 0x7f0f0003;
    public static final  int DzCommon_language_ENGLISH                                         = 0x7f0f0004;
    public static final  int DzCommon_language_GERMAN                                          = 0x7f0f0005;
    public static final  int DzCommon_language_JAPANESE                                        = 0x7f0f0006;
    public static final  int DzCommon_language_KOREAN                                          = 0x7f0f0007;
    public static final  int DzCommon_language_SIMPLIFIED_CHINESE                              = 0x7f0f0008;
    public static final  int DzCommon_language_TRADITIONAL_CHINESE                             = 0x7f0f0009;
    public static final  int DzCommon_language_auto                                            = 0x7f0f000a;
    public static final  int DzCommon_listview_round_rect                                      = 0x7f0f000b;
    public static final  int DzCommon_old_path1                                                = 0x7f0f000c;
    public static final  int DzCommon_old_path2                                                = 0x7f0f000d;
    public static final  int DzCommon_old_path3                                                = 0x7f0f000e;
    public static final  int DzCommon_pleaseInputSomething                                     = 0x7f0f000f;
    public static final  int DzCommon_printer_default_dpi                                      = 0x7f0f0010;
    public static final  int DzCommon_printer_default_width                                    = 0x7f0f0011;
    public static final  int DzCommon_readWriteExternalStorage                                 = 0x7f0f0012;
    public static final  int DzCommon_requestPermissions                                       = 0x7f0f0013;
    public static final  int DzCommon_setTagKey_content                                        = 0x7f0f0014;
    public static final  int DzCommon_shouldShowRequestPermissionRationale                     = 0x7f0f0015;
    public static final  int DzCommon_supportlocale_equalstype                                 = 0x7f0f0016;
    public static final  int DzCommon_supportlocale_names                                      = 0x7f0f0017;
    public static final  int DzCommon_uncaughtExceptionDetail                                  = 0x7f0f0018;
    public static final  int DzCommon_uncaughtExceptionMessage                                 = 0x7f0f0019;
    public static final  int DzCommon_unknownError                                             = 0x7f0f001a;


       /**
        * The abc run restarts at 0x7f0f0115 and runs to 0x7f0f012f, again 27 consecutive values.
        * In the gap after the DzCommon run, the only value used is DzNetData_user_agent at
        * 0x7f0f0107.
        */
       public static final  int abc_action_bar_home_description                                   = 0x7f0f0115;
    public static final  int abc_action_bar_up_description                                     = 0x7f0f0116;
    public static final  int abc_action_menu_overflow_description                              = 0x7f0f0117;
    public static final  int abc_action_mode_done                                              = 0x7f0f0118;
    public static final  int abc_activity_chooser_view_see_all                                 = 0x7f0f0119;
    public static final  int abc_activitychooserview_choose_application                        = 0x7f0f011a;
    public static final  int abc_capital_off                                                   = 0x7f0f011b;
    public static final  int abc_capital_on                                                    = 0x7f0f011c;
    public static final  int abc_menu_alt_shortcut_label                                       = 0x7f0f011d;
    public static final  int abc_menu_ctrl_shortcut_label                                      = 0x7f0f011e;
    public static final  int abc_menu_delete_shortcut_label                                    = 0x7f0f011f;
    public static final  int abc_menu_enter_shortcut_label                                     = 0x7f0f0120;
    public static final  int abc_menu_function_shortcut_label                                  = 0x7f0f0121;
    public static final  int abc_menu_meta_shortcut_label                                      = 0x7f0f0122;
    public static final  int abc_menu_shift_shortcut_label                                     = 0x7f0f0123;
    public static final  int abc_menu_space_shortcut_label                                     = 0x7f0f0124;
    public static final  int abc_menu_sym_shortcut_label                                       = 0x7f0f0125;
    public static final  int abc_prepend_shortcut_label                                        = 0x7f0f0126;
    public static final  int abc_search_hint                                                   = 0x7f0f0127;
    public static final  int abc_searchview_description_clear                                  = 0x7f0f0128;
    public static final  int abc_searchview_description_query                                  = 0x7f0f0129;
    public static final  int abc_searchview_description_search                                 = 0x7f0f012a;
    public static final  int abc_searchview_description_submit                                 = 0x7f0f012b;
    public static final  int abc_searchview_description_voice                                  = 0x7f0f012c;
    public static final  int abc_shareactionprovider_share_with                                = 0x7f0f012d;
    public static final  int abc_shareactionprovider_share_with_application                     = 0x7f0f012e;
    public static final  int abc_toolbar_collapse_description                                  = 0x7f0f012f;


    /**
     * app_name stands alone at 0x7f0f0143, with no neighbouring value used on either side.
     */
    public static final  int app_name                                                          = 0x7f0f0143;



    /**
     * The two image_save values are adjacent, 0x7f0f0196 and 0x7f0f0197.
     */
    public static final  int image_save_success                                                = 0x7f0f0196;
    public static final  int image_save_wrong                                                  = 0x7f0f0197;


    /**
     * noMapApplication and not_implemented take adjacent values even though their names share no
     * prefix, because the ordering follows name order, not meaning.
     */
    public static final  int noMapApplication                                                  = 0x7f0f022b;
    public static final  int not_implemented                                                   = 0x7f0f022c;


    /**
     * The permission run covers ten consecutive values from 0x7f0f0237 to 0x7f0f0240. 0x7f0f0241
     * is skipped before permission_wake_lock.
     */
    public static final  int permission_bluetooth                                              = 0x7f0f0237;
    public static final  int permission_call_phone                                             = 0x7f0f0238;
    public static final  int permission_camera                                                 = 0x7f0f0239;
    public static final  int permission_external_storage                                       = 0x7f0f023a;
    public static final  int permission_internet                                               = 0x7f0f023b;
    public static final  int permission_location                                               = 0x7f0f023c;
    public static final  int permission_location_turn_on                                       = 0x7f0f023d;
    public static final  int permission_microphone                                             = 0x7f0f023e;
    public static final  int permission_network_state                                          = 0x7f0f023f;
    public static final  int permission_read_phone_state                                       = 0x7f0f0240;

    public static final  int permission_wake_lock                                              = 0x7f0f0242;

    /**
     * privacy_url at 0x7f0f0263 is another isolated value.
     */
    public static final  int privacy_url                                                       = 0x7f0f0263;





    /**
     * search_menu_title takes 0x7f0f0275, and 0x7f0f0276 to 0x7f0f0278 are unused before the
     * splash run.
     */
    public static final  int search_menu_title                                                 = 0x7f0f0275;
    /**
     * The five splash_agreement constants run from 0x7f0f0279 to 0x7f0f027d.
     * status_bar_notification_info_overflow follows at 0x7f0f027e with no gap.
     */
    public static final  int splash_agreement_agree                                            = 0x7f0f0279;
    public static final  int splash_agreement_content                                          = 0x7f0f027a;
    public static final  int splash_agreement_disagree                                         = 0x7f0f027b;
    public static final  int splash_agreement_name                                             = 0x7f0f027c;
    public static final  int splash_agreement_title                                            = 0x7f0f027d;
    public static final  int status_bar_notification_info_overflow                             = 0x7f0f027e;
    /**
     * The str run starts at 0x7f0f027f, directly after the status bar entry, and holds 25
     * consecutive values up to str_ok at 0x7f0f0297.
     */
    public static final  int str_back                                                          = 0x7f0f027f;
    public static final  int str_cancel                                                        = 0x7f0f0280;
    public static final  int str_close                                                         = 0x7f0f0281;
    public static final  int str_day                                                           = 0x7f0f0282;
    public static final  int str_days                                                          = 0x7f0f0283;
    public static final  int str_delete                                                        = 0x7f0f0284;
    public static final  int str_download                                                      = 0x7f0f0285;
    public static final  int str_empty                                                         = 0x7f0f0286;
    public static final  int str_enquirement                                                   = 0x7f0f0287;
    public static final  int str_find                                                          = 0x7f0f0288;
    public static final  int str_finish                                                        = 0x7f0f0289;
    public static final  int str_go_setting                                                    = 0x7f0f028a;
    public static final  int str_have                                                          = 0x7f0f028b;
    public static final  int str_information                                                   = 0x7f0f028c;
    public static final  int str_m                                                             = 0x7f0f028d;
    public static final  int str_mm                                                            = 0x7f0f028e;
    public static final  int str_more                                                          = 0x7f0f028f;
    public static final  int str_name                                                          = 0x7f0f0290;
    public static final  int str_new                                                           = 0x7f0f0291;
    public static final  int str_no                                                            = 0x7f0f0292;
    public static final  int str_none                                                          = 0x7f0f0293;
    public static final  int str_normal                                                        = 0x7f0f0294;
    public static final  int str_notsave                                                       = 0x7f0f0295;
    public static final  int str_number                                                        = 0x7f0f0296;
    public static final  int str_ok                                                            = 0x7f0f0297;


    /**
     * The str run resumes at 0x7f0f029a after skipping 0x7f0f0298 and 0x7f0f0299. It then
     * continues without gaps to str_yes at 0x7f0f02a3.
     */
    public static final  int str_query                                                         = 0x7f0f029a;
    public static final  int str_refresh                                                       = 0x7f0f029b;
    public static final  int str_retry                                                         = 0x7f0f029c;
    public static final  int str_save                                                          = 0x7f0f029d;
    public static final  int str_search                                                        = 0x7f0f029e;
    public static final  int str_stop                                                          = 0x7f0f029f;
    public static final  int str_thinking                                                      = 0x7f0f02a0;
    public static final  int str_usb                                                           = 0x7f0f02a1;
    public static final  int str_value                                                         = 0x7f0f02a2;
    public static final  int str_yes                                                           = 0x7f0f02a3;
    /**
     * Declared without an initializer, so it is not a constant variable. Other classes read it at
     * run time instead of inlining it, and it cannot be used as a switch case label. It is
     * assigned exactly once, in the static block below.
     */
    public static final int DzNetData_user_agent;

    static {
        // The first read of this field from another class initializes the class and runs this
        // block. Reading any of the other constants does not, since their values were inlined. The
        // value 0x7f0f0107 sits between the DzCommon and abc runs, which keeps the table's name
        // ordering.
        DzNetData_user_agent = 0x7f0f0107;
    }
}
