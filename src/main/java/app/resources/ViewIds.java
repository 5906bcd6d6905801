/*
 * Holds integer view identifiers as public static final int fields of one final class that has no
 * methods and no mutable state, so callers only read fields by name and nothing here runs beyond
 * class loading. The fields fall into three groups: a long run whose names are in case-sensitive
 * character order and whose values rise with them, then two shorter groups in no order. Several
 * values in the later groups fill holes in the first run, for example 2131296302 and 2131296303
 * between action_bar and action_bar_root. Each field is a compile-time constant, so javac copies
 * its value into every class that reads it.
 */
package app.resources;

/**
 * View的ID定义
 */
public final class ViewIds {

    /**
     * The class is final and declares no constructor, so Java supplies a public no-argument one:
     * it can be instantiated but not subclassed. Because the fields are static final ints with
     * literal values, they can be used as case labels in a switch. Changing a value here leaves
     * callers compiled earlier holding the old number until they are recompiled too.
     */
    public static final int accelerate = 2131296266;
    public static final int accessibility_action_clickable_span = 2131296267;
    public static final int accessibility_custom_action_0 = 2131296268;
    public static final int accessibility_custom_action_1 = 2131296269;
    /**
     * Names are ordered as strings, not as numbers, so _10 through _19 come between _1 and _2. As
     * a result the value for index k is not 2131296268 plus k: _0 is 2131296268 and _1 is
     * 2131296269, but _2 is 2131296280, because the ten values from 2131296270 go to _10 through
     * _19.
     */
    public static final int accessibility_custom_action_10 = 2131296270;
    public static final int accessibility_custom_action_11 = 2131296271;
    public static final int accessibility_custom_action_12 = 2131296272;
    public static final int accessibility_custom_action_13 = 2131296273;
    public static final int accessibility_custom_action_14 = 2131296274;
    public static final int accessibility_custom_action_15 = 2131296275;
    public static final int accessibility_custom_action_16 = 2131296276;
    public static final int accessibility_custom_action_17 = 2131296277;
    public static final int accessibility_custom_action_18 = 2131296278;
    public static final int accessibility_custom_action_19 = 2131296279;
    public static final int accessibility_custom_action_2 = 2131296280;
    public static final int accessibility_custom_action_20 = 2131296281;
    public static final int accessibility_custom_action_21 = 2131296282;
    public static final int accessibility_custom_action_22 = 2131296283;
    public static final int accessibility_custom_action_23 = 2131296284;
    public static final int accessibility_custom_action_24 = 2131296285;
    public static final int accessibility_custom_action_25 = 2131296286;
    public static final int accessibility_custom_action_26 = 2131296287;
    public static final int accessibility_custom_action_27 = 2131296288;
    public static final int accessibility_custom_action_28 = 2131296289;
    public static final int accessibility_custom_action_29 = 2131296290;
    public static final int accessibility_custom_action_3 = 2131296291;
    public static final int accessibility_custom_action_30 = 2131296292;
    public static final int accessibility_custom_action_31 = 2131296293;
    public static final int accessibility_custom_action_4 = 2131296294;
    public static final int accessibility_custom_action_5 = 2131296295;
    public static final int accessibility_custom_action_6 = 2131296296;
    public static final int accessibility_custom_action_7 = 2131296297;
    public static final int accessibility_custom_action_8 = 2131296298;
    public static final int accessibility_custom_action_9 = 2131296299;
    /**
     * action0 comes before action_bar because the character '0' sorts before '_'. The same
     * character rule places every digit suffix ahead of an underscore suffix throughout this run.
     */
    public static final int action0 = 2131296300;
    public static final int action_bar = 2131296301;
    /**
     * Values jump here from 2131296301 for action_bar to 2131296304. The two skipped values,
     * 2131296302 and 2131296303, are held by action_bar_activity_content and action_bar_container
     * in the second group, and those names also sort between these two neighbours.
     */
    public static final int action_bar_root = 2131296304;
    public static final int action_bar_spinner = 2131296305;
    public static final int action_bar_subtitle = 2131296306;
    public static final int action_bar_title = 2131296307;
    public static final int action_container = 2131296308;
    public static final int action_context_bar = 2131296309;
    public static final int action_divider = 2131296310;
    public static final int action_image = 2131296311;
    public static final int action_menu_divider = 2131296312;
    public static final int action_mode_bar = 2131296314;
    public static final int action_mode_close_button = 2131296316;
    public static final int action_text = 2131296317;
    public static final int actions = 2131296318;
    public static final int activity_chooser_view_content = 2131296319;
    public static final int add = 2131296320;
    /**
     * agreement is 2131296323 although add is 2131296320. The values 2131296321 and 2131296322
     * belong to address and address_title in the second group, which sort between add and
     * agreement by name.
     */
    public static final int agreement = 2131296323;
    public static final int album_button = 2131296324;
    public static final int alertButtonListView = 2131296325;
    public static final int alertTitle = 2131296326;
    public static final int aligned = 2131296327;
    public static final int animateToEnd = 2131296330;
    public static final int animateToStart = 2131296331;
    public static final int appIcon = 2131296332;
    public static final int appName = 2131296333;
    public static final int asConfigured = 2131296334;
    public static final int async = 2131296335;
    public static final int auto = 2131296336;
    /**
     * Uppercase letters sort before '_', and '_' sorts before lowercase letters. So auto,
     * autoComplete, autoCompleteToEnd, autoCompleteToStart and then auto_focus run in that order,
     * with values 2131296336 through 2131296340.
     */
    public static final int autoComplete = 2131296337;
    public static final int autoCompleteToEnd = 2131296338;
    public static final int autoCompleteToStart = 2131296339;
    public static final int auto_focus = 2131296340;
    public static final int back_img_in = 2131296341;
    public static final int back_view = 2131296342;
    public static final int background_splash = 2131296343;
    public static final int baseline = 2131296345;
    public static final int beginLayout = 2131296346;
    public static final int blocking = 2131296349;
    public static final int bottom = 2131296350;
    public static final int bottomLayout = 2131296351;
    public static final int bounce = 2131296352;
    /**
     * btnCancel and btnSubmit come before btn_flash for the same reason: 'C' and 'S' sort ahead of
     * '_'. Their values, 2131296353, 2131296354 and 2131296355, follow that order.
     */
    public static final int btnCancel = 2131296353;
    public static final int btnSubmit = 2131296354;
    public static final int btn_flash = 2131296355;
    public static final int btn_flash_img = 2131296356;
    public static final int btn_flash_txt = 2131296357;
    public static final int buttonName = 2131296358;
    public static final int buttonPanel = 2131296359;
    public static final int camera_view = 2131296361;
    public static final int cancel_action = 2131296362;
    public static final int cancel_button = 2131296363;
    public static final int center = 2131296364;
    public static final int chain = 2131296367;
    public static final int checkScanResult = 2131296369;
    public static final int checkTemplate = 2131296370;
    public static final int checkbox = 2131296371;
    public static final int checked = 2131296372;
    public static final int chronometer = 2131296373;
    public static final int close_button = 2131296376;
    /**
     * confirm_result_container is 2131296380, four above close_button at 2131296376. Of the values
     * between them, 2131296378 is company in the second group and 2131296379 is confirm_button in
     * the third.
     */
    public static final int confirm_result_container = 2131296380;
    public static final int cont_list_user = 2131296381;
    public static final int cont_user_info = 2131296382;
    public static final int contact = 2131296383;
    public static final int container = 2131296384;
    public static final int content = 2131296385;
    public static final int contentLayout = 2131296386;
    public static final int contentPanel = 2131296387;
    public static final int content_container = 2131296388;
    public static final int coordinator = 2131296389;
    public static final int cos = 2131296391;
    public static final int crop_container = 2131296392;
    public static final int crop_mask_view = 2131296393;
    public static final int crop_view = 2131296394;
    public static final int crop_view_container = 2131296395;
    public static final int custom = 2131296396;
    public static final int customPanel = 2131296397;
    public static final int day = 2131296398;
    public static final int decelerate = 2131296399;
    public static final int decelerateAndComplete = 2131296400;
    /**
     * decor_content_parent is 2131296405, five above decelerateAndComplete at 2131296400. The four
     * values between them are decode, decode_bitmap, decode_failed and decode_succeeded in the
     * third group, which sort between these two names.
     */
    public static final int decor_content_parent = 2131296405;
    public static final int default_activity_button = 2131296406;
    public static final int deltaRelative = 2131296407;
    public static final int design_bottom_sheet = 2131296409;
    public static final int design_menu_item_action_area = 2131296410;
    public static final int design_menu_item_action_area_stub = 2131296411;
    public static final int design_menu_item_text = 2131296412;
    public static final int design_navigation_view = 2131296413;
    public static final int dialog_button = 2131296414;
    public static final int dialog_rotate_img = 2131296415;
    public static final int dialog_sure_btn = 2131296416;
    /**
     * dialog_tip_conent is 2131296418, and dialog_sure_btn is 2131296416. The value between them,
     * 2131296417, is dialog_tilte in the third group. Field names must be used as spelled, because
     * a reference to a differently spelled name does not compile.
     */
    public static final int dialog_tip_conent = 2131296418;
    public static final int dialog_view = 2131296419;
    public static final int display_image_view = 2131296425;
    public static final int dragDown = 2131296427;
    public static final int dragEnd = 2131296428;
    public static final int dragLeft = 2131296429;
    public static final int dragRight = 2131296430;
    public static final int dragStart = 2131296431;
    public static final int dragUp = 2131296432;
    public static final int dzview_progressbar = 2131296433;
    public static final int dzview_progresscon = 2131296434;
    public static final int dzview_progresshint = 2131296435;
    public static final int easeIn = 2131296436;
    public static final int easeInOut = 2131296437;
    public static final int easeOut = 2131296438;
    public static final int edit_query = 2131296439;
    /**
     * edit_search and et_search below are separate fields with different values, 2131296440 and
     * 2131296451. A lookup made with one will not match a view tagged with the other.
     */
    public static final int edit_search = 2131296440;
    public static final int editor_tool_zone_container = 2131296441;
    public static final int emptyImage = 2131296444;
    public static final int emptyText = 2131296445;
    public static final int end = 2131296446;
    public static final int end_padder = 2131296447;
    public static final int enhance_tab_view = 2131296448;
    public static final int et_search = 2131296451;
    public static final int et_text = 2131296452;
    public static final int execute_delay = 2131296453;
    public static final int expand_activities_button = 2131296455;
    public static final int expanded_menu = 2131296456;
    public static final int fill = 2131296457;
    public static final int filled = 2131296460;
    public static final int first_column_item = 2131296461;
    public static final int first_item = 2131296462;
    public static final int fixed = 2131296463;
    public static final int flash_light_ll = 2131296464;
    public static final int flash_light_text = 2131296465;
    public static final int flip = 2131296466;
    public static final int forever = 2131296467;
    public static final int full = 2131296468;
    public static final int fullscreen = 2131296469;
    public static final int ghost_view = 2131296470;
    public static final int gone = 2131296471;
    public static final int grid = 2131296474;
    public static final int group_divider = 2131296475;
    /**
     * honorRequest is 2131296480 and group_divider is 2131296475. Of the values between, home in
     * the second group holds 2131296478.
     */
    public static final int honorRequest = 2131296480;
    public static final int hour = 2131296481;
    public static final int icon = 2131296482;
    public static final int icon_begin = 2131296483;
    public static final int icon_group = 2131296484;
    public static final int ignore = 2131296486;
    public static final int ignoreRequest = 2131296487;
    public static final int image = 2131296488;
    public static final int imageView = 2131296489;
    public static final int image_bottom = 2131296490;
    /**
     * image_top is 2131296492 and image_bottom is 2131296490. The value between them, 2131296491,
     * is image_clear in the third group, which sorts between them because 'c' falls between 'b'
     * and 't'.
     */
    public static final int image_top = 2131296492;
    /**
     * imgView (2131296493), imageView (2131296489) and img_btn are three separate constants.
     * imgView sorts before img_btn because 'V' precedes '_'.
     */
    public static final int imgView = 2131296493;
    public static final int img_btn = 2131296494;
    public static final int input_cancel_button = 2131296497;
    public static final int input_content_editor = 2131296498;
    public static final int input_finish_button = 2131296499;
    public static final int invisible = 2131296500;
    public static final int ioslv_divider = 2131296501;
    public static final int ioslv_footer_hint = 2131296502;
    public static final int ioslv_footer_sep = 2131296503;
    public static final int ioslv_header_hint = 2131296504;
    public static final int ioslv_header_sep = 2131296505;
    public static final int italic = 2131296506;
    public static final int itemLayout = 2131296507;
    public static final int item_button = 2131296508;
    public static final int item_label_buttons = 2131296509;
    public static final int item_label_delete = 2131296510;
    public static final int item_label_more = 2131296511;
    public static final int item_label_name = 2131296512;
    public static final int item_label_orientation = 2131296513;
    public static final int item_label_position = 2131296514;
    public static final int item_label_root = 2131296515;
    public static final int item_label_share = 2131296516;
    public static final int item_label_upload = 2131296517;
    public static final int item_touch_helper_previous_elevation = 2131296518;
    public static final int ivFlash = 2131296519;
    public static final int ivScan = 2131296520;
    public static final int iv_busy_animation = 2131296521;
    public static final int iv_busy_cancel = 2131296522;
    public static final int iv_checkable = 2131296523;
    public static final int iv_clear = 2131296524;
    public static final int iv_container = 2131296525;
    public static final int iv_pageleft = 2131296526;
    public static final int iv_pageright = 2131296527;
    public static final int iv_press = 2131296528;
    public static final int iv_printer_state = 2131296529;
    public static final int iv_rssi = 2131296530;
    /**
     * iv_value_edit is 2131296532 and iv_rssi is 2131296530. The value between them, 2131296531,
     * belongs to iv_top_divider in the second group.
     */
    public static final int iv_value_edit = 2131296532;
    public static final int iv_value_hint = 2131296533;
    public static final int jumpToEnd = 2131296534;
    public static final int jumpToStart = 2131296535;
    public static final int labelName = 2131296536;
    public static final int labelView = 2131296537;
    public static final int label_details_close = 2131296538;
    public static final int label_details_content = 2131296539;
    public static final int label_details_title = 2131296540;
    public static final int label_view_editor = 2131296541;
    public static final int labeled = 2131296542;
    /**
     * layout is 2131296544 and labeled is 2131296542. The value between them, 2131296543, is
     * largeLabel in the third group. Its sibling smallLabel is 2131296742, so the pair is not
     * adjacent in value.
     */
    public static final int layout = 2131296544;
    public static final int left = 2131296545;
    public static final int left_bottom = 2131296546;
    public static final int left_top = 2131296547;
    /**
     * line is 2131296549 and left_top is 2131296547. The value 2131296548 is light_button at the
     * end of the second group.
     */
    public static final int line = 2131296549;
    public static final int line1 = 2131296550;
    public static final int line3 = 2131296551;
    public static final int linear = 2131296552;
    public static final int linearLayout = 2131296553;
    public static final int listMode = 2131296554;
    public static final int list_item = 2131296555;
    /**
     * The four listitem_button fields hold four consecutive values, from 2131296556 to 2131296559.
     * The same holds for listitem_name1 through listitem_name4, from 2131296570 to 2131296573, so
     * listitem_nameN equals 2131296569 plus N.
     */
    public static final int listitem_button_1 = 2131296556;
    public static final int listitem_button_2 = 2131296557;
    public static final int listitem_button_3 = 2131296558;
    public static final int listitem_button_4 = 2131296559;
    public static final int listitem_download = 2131296560;
    public static final int listitem_downloaded = 2131296561;
    public static final int listitem_icon_begin = 2131296562;
    public static final int listitem_icon_check = 2131296563;
    public static final int listitem_icon_end = 2131296564;
    public static final int listitem_icon_scan = 2131296565;
    public static final int listitem_icon_value = 2131296566;
    public static final int listitem_image = 2131296567;
    public static final int listitem_managerPassword = 2131296568;
    public static final int listitem_name = 2131296569;
    public static final int listitem_name1 = 2131296570;
    public static final int listitem_name2 = 2131296571;
    public static final int listitem_name3 = 2131296572;
    public static final int listitem_name4 = 2131296573;
    public static final int listitem_noPhone = 2131296574;
    public static final int listitem_opened = 2131296575;
    public static final int listitem_percent = 2131296576;
    public static final int listitem_phone = 2131296577;
    public static final int listitem_progressbar = 2131296578;
    public static final int listitem_progressinfo = 2131296579;
    public static final int listitem_publicVisit = 2131296580;
    public static final int listitem_required = 2131296581;
    public static final int listitem_segment = 2131296582;
    public static final int listitem_sep = 2131296583;
    public static final int listitem_sep_2 = 2131296584;
    public static final int listitem_sep_3 = 2131296585;
    public static final int listitem_sep_4 = 2131296586;
    public static final int listitem_stepper = 2131296587;
    public static final int listitem_switcher = 2131296588;
    public static final int listitem_value = 2131296589;
    public static final int listviewLayout = 2131296590;
    public static final int listview_item = 2131296591;
    public static final int listview_item_line1 = 2131296592;
    public static final int listview_item_line2 = 2131296593;
    public static final int listview_title = 2131296594;
    public static final int listview_title_icon = 2131296595;
    public static final int listview_title_name = 2131296596;
    public static final int ll_top = 2131296597;
    public static final int loAlertButtons = 2131296598;
    public static final int loAlertHeader = 2131296599;
    public static final int login_factory = 2131296600;
    public static final int login_login = 2131296601;
    public static final int login_name = 2131296602;
    public static final int login_password = 2131296603;
    public static final int logo_list_container = 2131296604;
    public static final int lv_group = 2131296605;
    public static final int lv_listview = 2131296606;
    public static final int lv_logo_group = 2131296607;
    public static final int lv_logo_list = 2131296608;
    public static final int lv_opt_container = 2131296609;
    public static final int main_container_fragment = 2131296610;
    public static final int main_container_label_browser = 2131296611;
    public static final int main_container_label_editor = 2131296612;
    public static final int main_container_label_viewer = 2131296613;
    public static final int main_container_main_alert = 2131296614;
    public static final int main_container_page = 2131296615;
    public static final int main_func_labels = 2131296616;
    public static final int main_func_newlabel = 2131296617;
    public static final int main_func_print = 2131296618;
    public static final int main_label_viewer = 2131296619;
    public static final int margin = 2131296620;
    public static final int masked = 2131296621;
    public static final int media_actions = 2131296622;
    public static final int message = 2131296623;
    public static final int middle = 2131296624;
    public static final int min = 2131296625;
    public static final int mini = 2131296626;
    public static final int mode_fixed = 2131296627;
    public static final int mode_scrollable = 2131296628;
    public static final int month = 2131296629;
    public static final int motion_base = 2131296630;
    public static final int move_bottom = 2131296631;
    public static final int move_left = 2131296632;
    public static final int move_right = 2131296633;
    public static final int move_up = 2131296634;
    public static final int mtrl_child_content_container = 2131296635;
    public static final int mtrl_internal_children_alpha_tag = 2131296636;
    public static final int multiply = 2131296637;
    public static final int navigation_header_container = 2131296638;
    public static final int new_label_viewer = 2131296640;
    public static final int none = 2131296641;
    public static final int normal = 2131296642;
    public static final int notification_background = 2131296643;
    public static final int notification_main_column = 2131296644;
    public static final int notification_main_column_container = 2131296645;
    public static final int off = 2131296646;
    public static final int on = 2131296647;
    public static final int options1 = 2131296648;
    public static final int options2 = 2131296649;
    public static final int options3 = 2131296650;
    public static final int optionspicker = 2131296651;
    public static final int outline = 2131296652;
    public static final int outmost_container = 2131296653;
    public static final int overlay_view = 2131296654;
    public static final int packed = 2131296655;
    public static final int pager_bar = 2131296656;
    public static final int pager_radio_cloud = 2131296657;
    public static final int pager_radio_content = 2131296658;
    public static final int pager_radio_insert = 2131296659;
    public static final int pager_radio_label = 2131296660;
    public static final int pager_radio_local = 2131296661;
    public static final int pager_radio_property = 2131296662;
    public static final int parallax = 2131296663;
    public static final int parent = 2131296664;
    public static final int parentPanel = 2131296665;
    public static final int parentRelative = 2131296666;
    public static final int parent_matrix = 2131296667;
    public static final int path = 2131296668;
    public static final int pathRelative = 2131296669;
    public static final int pbar_container = 2131296670;
    public static final int percent = 2131296671;
    public static final int pin = 2131296672;
    /**
     * popup_view_root is 2131296674. It sits between popup_view_back at 2131296673 and
     * popup_view_view at 2131296675, both in the second group, which matches their name order.
     */
    public static final int popup_view_root = 2131296674;
    public static final int position = 2131296676;
    public static final int postLayout = 2131296677;
    public static final int preview_view = 2131296678;
    public static final int progressBar = 2131296679;
    public static final int progress_circular = 2131296680;
    public static final int progress_horizontal = 2131296681;
    /**
     * radio is 2131296683 and progress_horizontal is 2131296681. The value between them,
     * 2131296682, is quit in the third group, a field separate from scankit_quit.
     */
    public static final int radio = 2131296683;
    public static final int rectangles = 2131296685;
    public static final int recycler_content_list = 2131296686;
    public static final int recycler_header_list = 2131296687;
    public static final int recycler_line_list = 2131296688;
    public static final int refreshLayout = 2131296689;
    public static final int reverseSawtooth = 2131296690;
    public static final int right = 2131296691;
    public static final int right_bottom = 2131296692;
    public static final int right_icon = 2131296693;
    public static final int right_side = 2131296694;
    public static final int right_top = 2131296695;
    /**
     * rotate_button is 2131296697. Its neighbouring values are rl_bottom_right at 2131296696 and
     * rv_topbar at 2131296698, both in the second group. With them included, names and values
     * still rise together.
     */
    public static final int rotate_button = 2131296697;
    public static final int save_image_matrix = 2131296699;
    public static final int save_non_transition_alpha = 2131296700;
    public static final int save_scale_type = 2131296701;
    public static final int sawtooth = 2131296702;
    public static final int scan_area = 2131296703;
    public static final int scan_title = 2131296704;
    public static final int scankit_decode = 2131296705;
    public static final int scankit_decode_failed = 2131296706;
    public static final int scankit_decode_succeeded = 2131296707;
    public static final int scankit_launch_product_query = 2131296708;
    public static final int scankit_quit = 2131296709;
    /**
     * screen is 2131296712 and scankit_quit is 2131296709. The values 2131296710 and 2131296711
     * are scankit_restart_preview and scankit_return_scan_result in the third group.
     */
    public static final int screen = 2131296712;
    public static final int scrollIndicatorDown = 2131296714;
    public static final int scrollIndicatorUp = 2131296715;
    /**
     * scrollable is 2131296717 and scrollIndicatorUp is 2131296715. scrollView in the second group
     * holds 2131296716, because 'V' sorts after 'I' but before 'a'.
     */
    public static final int scrollable = 2131296717;
    public static final int search_badge = 2131296718;
    public static final int search_bar = 2131296719;
    public static final int search_button = 2131296720;
    public static final int search_close_btn = 2131296721;
    public static final int search_edit_frame = 2131296722;
    public static final int search_go_btn = 2131296723;
    public static final int search_mag_icon = 2131296724;
    public static final int search_plate = 2131296725;
    public static final int search_src_text = 2131296726;
    public static final int search_start = 2131296727;
    public static final int search_voice_btn = 2131296728;
    public static final int searched_label_list = 2131296729;
    public static final int second = 2131296730;
    public static final int select_dialog_listview = 2131296731;
    public static final int selected = 2131296732;
    public static final int selected_view = 2131296733;
    public static final int separate = 2131296734;
    public static final int separateBottom = 2131296735;
    public static final int shortcut = 2131296736;
    public static final int sin = 2131296740;
    public static final int slidingmenumain = 2131296741;
    /**
     * snackbar_action is 2131296743. Of its neighbours in value, smallLabel at 2131296742 is in
     * the third group and snackbar_text at 2131296744 is in the second.
     */
    public static final int snackbar_action = 2131296743;
    public static final int spacer = 2131296747;
    public static final int spline = 2131296748;
    public static final int split_action_bar = 2131296749;
    public static final int spread = 2131296750;
    public static final int spread_inside = 2131296751;
    public static final int square = 2131296752;
    public static final int src_atop = 2131296753;
    public static final int src_in = 2131296754;
    public static final int src_over = 2131296755;
    public static final int standard = 2131296756;
    public static final int start = 2131296757;
    public static final int startHorizontal = 2131296758;
    public static final int startVertical = 2131296759;
    public static final int staticLayout = 2131296760;
    public static final int staticPostLayout = 2131296761;
    public static final int status_bar_latest_event_content = 2131296762;
    public static final int stepper_view = 2131296763;
    public static final int stop = 2131296764;
    public static final int stretch = 2131296765;
    public static final int submenuarrow = 2131296766;
    public static final int submit_area = 2131296767;
    public static final int surfaceView = 2131296768;
    public static final int tabMode = 2131296769;
    /**
     * tag_accessibility_actions is 2131296772 and tabMode is 2131296769. tab_item_indicator and
     * tab_item_text in the second group hold 2131296770 and 2131296771.
     */
    public static final int tag_accessibility_actions = 2131296772;
    public static final int tag_accessibility_clickable_spans = 2131296773;
    public static final int tag_accessibility_heading = 2131296774;
    public static final int tag_accessibility_pane_title = 2131296775;
    public static final int tag_screen_reader_focusable = 2131296776;
    public static final int tag_transition_group = 2131296777;
    public static final int tag_unhandled_key_event_manager = 2131296778;
    public static final int tag_unhandled_key_listeners = 2131296779;
    /**
     * temp_list_cloud is 2131296784 and tag_unhandled_key_listeners is 2131296779. Of the values
     * between, take_photo_button (2131296780) and take_picture_container (2131296781) are in the
     * third group, and tel and tel_title (2131296782, 2131296783) are in the second.
     */
    public static final int temp_list_cloud = 2131296784;
    public static final int temp_list_user = 2131296785;
    public static final int temp_pager = 2131296786;
    public static final int temp_panel_cloud = 2131296787;
    public static final int temp_panel_local = 2131296788;
    public static final int temp_panel_login = 2131296789;
    public static final int templateList = 2131296790;
    public static final int temporary1 = 2131296791;
    public static final int temporary2 = 2131296792;
    public static final int temporary3 = 2131296793;
    public static final int text = 2131296794;
    public static final int text2 = 2131296795;
    public static final int textSpacerNoButtons = 2131296796;
    public static final int textSpacerNoTitle = 2131296797;
    public static final int textView = 2131296799;
    public static final int text_bottom = 2131296800;
    public static final int text_input_password_toggle = 2131296801;
    public static final int textinput_counter = 2131296802;
    public static final int textinput_error = 2131296803;
    public static final int textinput_helper_text = 2131296804;
    public static final int time = 2131296805;
    public static final int timepicker = 2131296806;
    public static final int title = 2131296807;
    public static final int titleDividerNoCustom = 2131296808;
    /**
     * title_delete is 2131296811 and titleDividerNoCustom is 2131296808. title_backicon and
     * title_backtext in the second group hold 2131296809 and 2131296810.
     */
    public static final int title_delete = 2131296811;
    public static final int title_input = 2131296812;
    public static final int title_main = 2131296813;
    public static final int title_main_ios = 2131296814;
    public static final int title_main_left = 2131296815;
    public static final int title_main_toolbar = 2131296816;
    public static final int title_mainicon = 2131296817;
    public static final int title_mainname = 2131296818;
    public static final int title_multiple = 2131296819;
    public static final int title_opticon = 2131296820;
    public static final int title_opticon_2 = 2131296821;
    public static final int title_opticon_3 = 2131296822;
    public static final int title_option = 2131296823;
    public static final int title_option_2 = 2131296824;
    public static final int title_option_3 = 2131296825;
    public static final int title_opttext = 2131296826;
    public static final int title_opttext_2 = 2131296827;
    public static final int title_opttext_3 = 2131296828;
    public static final int title_print = 2131296829;
    public static final int title_redo = 2131296830;
    public static final int title_scan = 2131296831;
    public static final int title_template = 2131296832;
    public static final int title_undo = 2131296833;
    public static final int title_zoom_in = 2131296834;
    public static final int title_zoom_out = 2131296835;
    public static final int tool_action_barcode = 2131296837;
    public static final int tool_action_copy = 2131296838;
    public static final int tool_action_date = 2131296839;
    public static final int tool_action_degree = 2131296840;
    public static final int tool_action_image = 2131296841;
    public static final int tool_action_image_lock = 2131296842;
    public static final int tool_action_image_multiple = 2131296843;
    public static final int tool_action_image_unlock = 2131296844;
    public static final int tool_action_line = 2131296845;
    public static final int tool_action_lock = 2131296846;
    public static final int tool_action_logo = 2131296847;
    public static final int tool_action_multiple = 2131296848;
    public static final int tool_action_new = 2131296849;
    public static final int tool_action_ocr = 2131296850;
    public static final int tool_action_open = 2131296851;
    public static final int tool_action_print = 2131296852;
    public static final int tool_action_qrcode = 2131296853;
    public static final int tool_action_rectangle = 2131296854;
    public static final int tool_action_save = 2131296855;
    public static final int tool_action_saveas = 2131296856;
    public static final int tool_action_scan = 2131296857;
    public static final int tool_action_speech = 2131296858;
    public static final int tool_action_table = 2131296859;
    public static final int tool_action_text = 2131296860;
    public static final int tool_action_text_lock = 2131296861;
    public static final int tool_action_text_multiple = 2131296862;
    public static final int tool_action_text_unlock = 2131296863;
    public static final int tool_action_unlock = 2131296864;
    public static final int tool_action_upload = 2131296865;
    public static final int tool_expand_user_list = 2131296866;
    public static final int tool_zone_content = 2131296867;
    public static final int tool_zone_insert = 2131296868;
    public static final int tool_zone_label = 2131296869;
    public static final int tool_zone_pager = 2131296870;
    public static final int tool_zone_property = 2131296871;
    /**
     * Each toolbar_funcN group takes three consecutive values: the container, then _icon, then
     * _name. Group N therefore starts at 2131296872 plus 3 times (N minus 1). Worked for N equal
     * to 3: 2131296872 plus 6 gives 2131296878, the value of toolbar_func3.
     */
    public static final int toolbar_func1 = 2131296872;
    public static final int toolbar_func1_icon = 2131296873;
    public static final int toolbar_func1_name = 2131296874;
    public static final int toolbar_func2 = 2131296875;
    public static final int toolbar_func2_icon = 2131296876;
    public static final int toolbar_func2_name = 2131296877;
    public static final int toolbar_func3 = 2131296878;
    public static final int toolbar_func3_icon = 2131296879;
    public static final int toolbar_func3_name = 2131296880;
    public static final int toolbar_view = 2131296881;
    public static final int top = 2131296882;
    public static final int topLayout = 2131296883;
    public static final int topPanel = 2131296884;
    public static final int touch_outside = 2131296885;
    /**
     * transition_current_scene is 2131296897 and touch_outside is 2131296885. The tr_item_ fields
     * in the second group hold 2131296886 through 2131296894, which are nine of the values
     * between.
     */
    public static final int transition_current_scene = 2131296897;
    public static final int transition_layout_save = 2131296898;
    public static final int transition_position = 2131296899;
    public static final int transition_scene_layoutid_cache = 2131296900;
    public static final int transition_transform = 2131296901;
    public static final int triangle = 2131296902;
    public static final int trigger = 2131296903;
    public static final int tvAlert = 2131296904;
    public static final int tvAlertCancel = 2131296905;
    public static final int tvAlertMsg = 2131296906;
    public static final int tvAlertTitle = 2131296907;
    public static final int tvTitle = 2131296908;
    public static final int tv_agree = 2131296909;
    public static final int tv_agreement = 2131296910;
    public static final int tv_bottom_right = 2131296911;
    public static final int tv_bottom_right_t = 2131296912;
    public static final int tv_busy_hint = 2131296913;
    public static final int tv_cancel = 2131296914;
    public static final int tv_close = 2131296915;
    public static final int tv_confirm_cancel = 2131296916;
    public static final int tv_confirm_ok = 2131296917;
    public static final int tv_confirm_title = 2131296918;
    public static final int tv_content = 2131296919;
    public static final int tv_download = 2131296920;
    public static final int tv_message = 2131296923;
    public static final int tv_pageinfo = 2131296925;
    public static final int tv_printer_name = 2131296926;
    public static final int tv_printlabel_name = 2131296927;
    public static final int tv_text = 2131296928;
    /**
     * tv_title is 2131296931 and tv_text is 2131296928. The values 2131296929 and 2131296930 are
     * tv_tid and tv_tidValue in the second group.
     */
    public static final int tv_title = 2131296931;
    public static final int tv_top_left = 2131296932;
    public static final int tv_top_left_t = 2131296933;
    /**
     * unchecked is 2131296944 and tv_top_left_t is 2131296933. The ten txt_item_ fields in the
     * second group hold 2131296934 through 2131296943.
     */
    public static final int unchecked = 2131296944;
    public static final int uniform = 2131296945;
    public static final int unlabeled = 2131296946;
    public static final int up = 2131296947;
    public static final int vDivider = 2131296949;
    /**
     * vg_printer_name is 2131296951 and vDivider is 2131296949. The value 2131296950 is version in
     * the second group.
     */
    public static final int vg_printer_name = 2131296951;
    public static final int viewStubHorizontal = 2131296952;
    public static final int viewStubVertical = 2131296953;
    public static final int view_center = 2131296954;
    public static final int view_offset_helper = 2131296955;
    public static final int viewfinderView = 2131296956;
    /**
     * viewfinderView and viewfinder_view differ only by case and underscore, and they hold
     * different values, 2131296956 and 2131296957. Code that tags a view with one cannot find it
     * by the other.
     */
    public static final int viewfinder_view = 2131296957;
    public static final int visible = 2131296958;
    public static final int vp_label_browser = 2131296959;
    public static final int webView = 2131296960;
    /**
     * webView and webview hold 2131296960 and 2131296961. They sort in this order because 'V'
     * precedes 'v', and they are not interchangeable.
     */
    public static final int webview = 2131296961;
    public static final int wrap = 2131296963;
    public static final int wrap_content = 2131296964;
    /**
     * year, at 2131296965, is the largest value in the class. All the values stay below
     * Integer.MAX_VALUE, 2147483647, so each one fits in a positive int literal.
     */
    public static final int year = 2131296965;

    /**
     * This group is not kept in name or value order. SHOW_ALL, SHOW_PATH and SHOW_PROGRESS hold
     * 2131296262 to 2131296264, below accelerate at 2131296266. Uppercase names sort before all
     * lowercase ones, so merged into the first run they would lead it.
     */
    public static final int SHOW_ALL = 2131296262;
    public static final int SHOW_PATH = 2131296263;
    public static final int SHOW_PROGRESS = 2131296264;
    /**
     * NO_DEBUG is listed after the SHOW_ fields but holds the lower value, 2131296260. 'N' sorts
     * before 'S', so name order and value order still agree once the fields are sorted.
     */
    public static final int NO_DEBUG = 2131296260;
    public static final int tab_item_indicator = 2131296770;
    public static final int tab_item_text = 2131296771;
    public static final int rl_bottom_right = 2131296696;
    /**
     * tv_epc and tv_epcValue hold 2131296921 and 2131296922, between tv_download at 2131296920 and
     * tv_message at 2131296923. tv_message_hint below then takes 2131296924.
     */
    public static final int tv_epc = 2131296921;
    public static final int tv_epcValue = 2131296922;
    public static final int tv_tid = 2131296929;
    public static final int tv_tidValue = 2131296930;
    public static final int iv_top_divider = 2131296531;
    public static final int rv_topbar = 2131296698;
    public static final int tv_message_hint = 2131296924;
    /**
     * img_item_printer_rssi is 2131296495, and info below takes 2131296496. Together they fill the
     * values between img_btn at 2131296494 and input_cancel_button at 2131296497.
     */
    public static final int img_item_printer_rssi = 2131296495;
    /**
     * The ten txt_item_ fields run from 2131296934 to 2131296943 in name order, so connect_time
     * comes before all the printer_ names. bttype appears only in this set, not among the tr_item_
     * fields.
     */
    public static final int txt_item_connect_time = 2131296934;
    public static final int txt_item_printer_address = 2131296935;
    public static final int txt_item_printer_bttype = 2131296936;
    public static final int txt_item_printer_charge = 2131296937;
    public static final int txt_item_printer_hardversion = 2131296938;
    public static final int txt_item_printer_name = 2131296939;
    public static final int txt_item_printer_power = 2131296940;
    public static final int txt_item_printer_softversion = 2131296941;
    public static final int txt_item_printer_status = 2131296942;
    public static final int txt_item_printer_type = 2131296943;
    /**
     * The nine tr_item_ fields run from 2131296886 to 2131296894, also in name order. They share
     * suffixes with the txt_item_ fields above, but their values sit in a different range.
     */
    public static final int tr_item_connect_time = 2131296886;
    public static final int tr_item_printer_address = 2131296887;
    public static final int tr_item_printer_charge = 2131296888;
    public static final int tr_item_printer_hardversion = 2131296889;
    public static final int tr_item_printer_name = 2131296890;
    public static final int tr_item_printer_power = 2131296891;
    public static final int tr_item_printer_softversion = 2131296892;
    public static final int tr_item_printer_status = 2131296893;
    public static final int tr_item_printer_type = 2131296894;
    /**
     * address, email, home, tel and the other fields here each land in holes in the first run. For
     * example, email and email_title at 2131296442 and 2131296443 fall between
     * editor_tool_zone_container (2131296441) and emptyImage (2131296444).
     */
    public static final int address = 2131296321;
    public static final int address_title = 2131296322;
    public static final int company = 2131296378;
    public static final int copyright = 2131296390;
    public static final int download = 2131296426;
    public static final int email = 2131296442;
    public static final int email_title = 2131296443;
    public static final int home = 2131296478;
    public static final int info = 2131296496;
    public static final int tel = 2131296782;
    public static final int tel_title = 2131296783;
    public static final int version = 2131296950;
    public static final int title_backicon = 2131296809;
    public static final int title_backtext = 2131296810;
    /**
     * These four complete the action_ range. 2131296302 and 2131296303 sit after action_bar,
     * 2131296313 sits between action_menu_divider and action_mode_bar, and 2131296315 sits between
     * action_mode_bar and action_mode_close_button.
     */
    public static final int action_bar_activity_content = 2131296302;
    public static final int action_bar_container = 2131296303;
    public static final int action_menu_presenter = 2131296313;
    public static final int action_mode_bar_stub = 2131296315;
    public static final int scrollView = 2131296716;
    public static final int popup_view_back = 2131296673;
    public static final int popup_view_view = 2131296675;
    public static final int snackbar_text = 2131296744;
    /**
     * light_button, at 2131296548, closes the second group. Its value lies between left_top and
     * line in the first run.
     */
    public static final int light_button = 2131296548;

    /**
     * These four hold consecutive values, 2131296401 to 2131296404. They are separate from
     * scankit_decode, scankit_decode_failed and scankit_decode_succeeded at 2131296705 to
     * 2131296707, so messages or views tagged with one set do not match the other.
     */
    public static final int decode = 2131296401;
    public static final int decode_bitmap = 2131296402;
    public static final int decode_failed = 2131296403;
    public static final int decode_succeeded = 2131296404;
    public static final int quit = 2131296682;
    /**
     * scankit_return_scan_result is listed before scankit_restart_preview yet holds the higher
     * value, 2131296711 against 2131296710. That matches name order, since "res" sorts before
     * "ret".
     */
    public static final int scankit_return_scan_result = 2131296711;
    public static final int scankit_restart_preview = 2131296710;
    /**
     * take_picture_container (2131296781) is listed before take_photo_button (2131296780). Sorting
     * by name puts "take_photo" first because 'o' precedes 'i' is false but "ph" precedes "pi",
     * which agrees with their values.
     */
    public static final int take_picture_container = 2131296781;
    public static final int take_photo_button = 2131296780;
    /**
     * confirm_button is 2131296379, one below confirm_result_container at 2131296380, and company
     * takes 2131296378. In name order these three fall between close_button and cont_list_user.
     */
    public static final int confirm_button = 2131296379;
    public static final int smallLabel = 2131296742;
    public static final int largeLabel = 2131296543;
    public static final int image_clear = 2131296491;
    /**
     * dialog_tilte is the field's exact name, and references must match it. Its value, 2131296417,
     * lies between dialog_sure_btn and dialog_tip_conent.
     */
    public static final int dialog_tilte = 2131296417;
}
