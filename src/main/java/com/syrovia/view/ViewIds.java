/*
 * Holds a flat table of public static final int identifiers, one per name, for other classes to
 * read as ViewIds.name. Two kinds of field sit side by side in one alphabetical list: most get
 * their value where they are declared, and the rest are declared blank and get their value in the
 * static block near the end. The two kinds read the same at run time but behave differently at
 * compile time and during class initialization. The class has no methods and no instance state.
 */
package com.syrovia.view;

/**
 * Declared final, so no subclass can add or hide members; every field is static, so nothing here
 * depends on an instance.
 */
public final class ViewIds {
    /**
     * Names starting with capitals come first, and their values are lower than those of the
     * lowercase names that follow: SHOW_PROGRESS holds 0x7f080008 and the next field, accelerate,
     * holds 0x7f08000a. No field here holds 0x7f080009, so a reverse lookup of that value finds no
     * name in this class.
     */
    public static final int NO_DEBUG = 0x7f080004;
    public static final int SHOW_ALL = 0x7f080006;
    public static final int SHOW_PATH = 0x7f080007;
    public static final int SHOW_PROGRESS = 0x7f080008;
    public static final int accelerate = 0x7f08000a;
    public static final int accessibility_action_clickable_span = 0x7f08000b;
    /**
     * These names sort as text, not as numbers, and the values follow that text order: _1 is
     * 0x7f08000d, _10 through _19 come next, and _2 is 0x7f080018. Adding an index to _0 does not
     * give the matching field: _0 plus 2 is 0x7f08000e, which is the value of _10, not _2. A
     * caller that needs action n has to name it.
     */
    public static final int accessibility_custom_action_0 = 0x7f08000c;
    public static final int accessibility_custom_action_1 = 0x7f08000d;
    public static final int accessibility_custom_action_10 = 0x7f08000e;
    public static final int accessibility_custom_action_11 = 0x7f08000f;
    public static final int accessibility_custom_action_12 = 0x7f080010;
    public static final int accessibility_custom_action_13 = 0x7f080011;
    public static final int accessibility_custom_action_14 = 0x7f080012;
    public static final int accessibility_custom_action_15 = 0x7f080013;
    public static final int accessibility_custom_action_16 = 0x7f080014;
    public static final int accessibility_custom_action_17 = 0x7f080015;
    public static final int accessibility_custom_action_18 = 0x7f080016;
    public static final int accessibility_custom_action_19 = 0x7f080017;
    public static final int accessibility_custom_action_2 = 0x7f080018;
    public static final int accessibility_custom_action_20 = 0x7f080019;
    public static final int accessibility_custom_action_21 = 0x7f08001a;
    public static final int accessibility_custom_action_22 = 0x7f08001b;
    public static final int accessibility_custom_action_23 = 0x7f08001c;
    public static final int accessibility_custom_action_24 = 0x7f08001d;
    public static final int accessibility_custom_action_25 = 0x7f08001e;
    public static final int accessibility_custom_action_26 = 0x7f08001f;
    public static final int accessibility_custom_action_27 = 0x7f080020;
    public static final int accessibility_custom_action_28 = 0x7f080021;
    public static final int accessibility_custom_action_29 = 0x7f080022;
    public static final int accessibility_custom_action_3 = 0x7f080023;
    public static final int accessibility_custom_action_30 = 0x7f080024;
    public static final int accessibility_custom_action_31 = 0x7f080025;
    public static final int accessibility_custom_action_4 = 0x7f080026;
    public static final int accessibility_custom_action_5 = 0x7f080027;
    public static final int accessibility_custom_action_6 = 0x7f080028;
    public static final int accessibility_custom_action_7 = 0x7f080029;
    public static final int accessibility_custom_action_8 = 0x7f08002a;
    public static final int accessibility_custom_action_9 = 0x7f08002b;
    public static final int action0 = 0x7f08002c;
    public static final int action_bar = 0x7f08002d;
    public static final int action_bar_activity_content = 0x7f08002e;
    public static final int action_bar_container = 0x7f08002f;
    public static final int action_bar_root = 0x7f080030;
    public static final int action_bar_spinner = 0x7f080031;
    public static final int action_bar_subtitle = 0x7f080032;
    public static final int action_bar_title = 0x7f080033;
    public static final int action_container = 0x7f080034;
    public static final int action_context_bar = 0x7f080035;
    public static final int action_divider = 0x7f080036;
    public static final int action_image = 0x7f080037;
    public static final int action_menu_divider = 0x7f080038;
    public static final int action_menu_presenter = 0x7f080039;
    public static final int action_mode_bar = 0x7f08003a;
    public static final int action_mode_bar_stub = 0x7f08003b;
    public static final int action_mode_close_button = 0x7f08003c;
    public static final int action_text = 0x7f08003d;
    public static final int actions = 0x7f08003e;
    public static final int activity_chooser_view_content = 0x7f08003f;
    /**
     * A field given a constant value where it is declared is a compile-time constant. Javac copies
     * its value into every class that reads it, so after changing the value here, each of those
     * classes must be recompiled or it keeps the old value. Such a field can also be used as a
     * case label in a switch, as add (0x7f080040) can.
     */
    public static final int add = 0x7f080040;
    /**
     * Declared without a value, so this is a blank final that the static block must assign exactly
     * once. It is not a constant expression: a switch cannot use it as a case label, even though
     * its value 0x7f080041 is only one more than add's. Reading it also forces ViewIds to be
     * initialized, which reading a constant field like add does not.
     */
    public static final int address;
    public static final int address_title;
    public static final int agreement;
    public static final int alertButtonListView;
    /**
     * The split between the two kinds does not break the ascending order in this part of the list:
     * agreement gets 0x7f080043 and alertButtonListView gets 0x7f080045 in the static block, and
     * alertTitle, declared here, holds 0x7f080046.
     */
    public static final int alertTitle = 0x7f080046;
    public static final int aligned = 0x7f080047;
    public static final int animateToEnd = 0x7f08004a;
    public static final int animateToStart = 0x7f08004b;
    public static final int appIcon;
    public static final int appName;
    public static final int asConfigured = 0x7f08004e;
    public static final int async = 0x7f08004f;
    public static final int auto = 0x7f080050;
    public static final int autoComplete = 0x7f080051;
    public static final int autoCompleteToEnd = 0x7f080052;
    public static final int autoCompleteToStart = 0x7f080053;
    public static final int background_splash = 0x7f080057;
    public static final int baseline = 0x7f080059;
    public static final int beginLayout = 0x7f08005a;
    public static final int blocking = 0x7f08005d;
    public static final int bottom = 0x7f08005e;
    public static final int bottomLayout = 0x7f08005f;
    public static final int bounce = 0x7f080060;
    public static final int btnCancel = 0x7f080061;
    public static final int btnSubmit = 0x7f080062;
    public static final int buttonName = 0x7f080066;
    public static final int buttonPanel = 0x7f080067;
    public static final int cancel_action = 0x7f08006a;
    public static final int center = 0x7f08006c;
    public static final int chain = 0x7f08006f;
    public static final int checkbox = 0x7f080073;
    public static final int checked = 0x7f080074;
    public static final int chronometer = 0x7f080075;
    public static final int company;
    public static final int contact = 0x7f08007f;
    public static final int container = 0x7f080080;
    public static final int content = 0x7f080081;
    public static final int contentLayout = 0x7f080082;
    public static final int contentPanel = 0x7f080083;
    /**
     * The static block gives this field 0x7f080084, between contentPanel at 0x7f080083 and
     * coordinator at 0x7f080085. To know a blank field's value, a reader must look it up in the
     * static block.
     */
    public static final int content_container;
    public static final int coordinator = 0x7f080085;
    public static final int copyright = 0x7f080086;
    public static final int cos = 0x7f080087;
    public static final int custom = 0x7f08008c;
    public static final int customPanel = 0x7f08008d;
    public static final int day = 0x7f08008e;
    public static final int decelerate = 0x7f08008f;
    public static final int decelerateAndComplete = 0x7f080090;
    public static final int decor_content_parent = 0x7f080095;
    public static final int default_activity_button = 0x7f080096;
    public static final int deltaRelative = 0x7f080097;
    public static final int design_bottom_sheet = 0x7f080099;
    public static final int design_menu_item_action_area = 0x7f08009a;
    public static final int design_menu_item_action_area_stub = 0x7f08009b;
    public static final int design_menu_item_text = 0x7f08009c;
    public static final int design_navigation_view = 0x7f08009d;
    public static final int dialog_button = 0x7f08009e;
    public static final int dialog_rotate_img;
    public static final int dialog_tip_conent;
    public static final int dialog_view;
    public static final int download = 0x7f0800aa;
    public static final int dragDown = 0x7f0800ab;
    public static final int dragEnd = 0x7f0800ac;
    public static final int dragLeft = 0x7f0800ad;
    public static final int dragRight = 0x7f0800ae;
    public static final int dragStart = 0x7f0800af;
    public static final int dragUp = 0x7f0800b0;
    /**
     * Fields with one prefix can mix both kinds: dzview_progressbar gets 0x7f0800b1 and
     * dzview_progresshint gets 0x7f0800b3 in the static block, while dzview_progresscon holds
     * 0x7f0800b2 here. Of the three, only dzview_progresscon can be a switch case label.
     */
    public static final int dzview_progressbar;
    public static final int dzview_progresscon = 0x7f0800b2;
    public static final int dzview_progresshint;
    public static final int easeIn = 0x7f0800b4;
    public static final int easeInOut = 0x7f0800b5;
    public static final int easeOut = 0x7f0800b6;
    public static final int edit_query = 0x7f0800b7;
    public static final int email;
    public static final int email_title;
    public static final int emptyImage = 0x7f0800bc;
    public static final int emptyText = 0x7f0800bd;
    public static final int end = 0x7f0800be;
    public static final int end_padder = 0x7f0800bf;
    public static final int enhance_tab_view = 0x7f0800c0;
    public static final int et_search = 0x7f0800c3;
    public static final int expand_activities_button = 0x7f0800c7;
    public static final int expanded_menu = 0x7f0800c8;
    public static final int fill = 0x7f0800c9;
    public static final int filled = 0x7f0800cc;
    public static final int first_column_item;
    public static final int first_item = 0x7f0800ce;
    public static final int fixed = 0x7f0800cf;
    public static final int flip = 0x7f0800d2;
    public static final int forever = 0x7f0800d3;
    public static final int fullscreen = 0x7f0800d5;
    public static final int ghost_view = 0x7f0800d6;
    public static final int gone = 0x7f0800d7;
    public static final int group_divider = 0x7f0800db;
    public static final int home = 0x7f0800de;
    public static final int honorRequest = 0x7f0800e0;
    public static final int hour = 0x7f0800e1;
    public static final int icon = 0x7f0800e2;
    public static final int icon_begin = 0x7f0800e3;
    public static final int icon_group = 0x7f0800e4;
    public static final int ignore = 0x7f0800e6;
    public static final int ignoreRequest = 0x7f0800e7;
    public static final int image = 0x7f0800e8;
    public static final int imageView = 0x7f0800e9;
    public static final int image_bottom;
    public static final int image_top;
    public static final int imgView;
    public static final int info = 0x7f0800f0;
    public static final int invisible = 0x7f0800f4;
    public static final int ioslv_divider = 0x7f0800f5;
    public static final int ioslv_footer_hint;
    public static final int ioslv_footer_sep;
    public static final int ioslv_header_hint;
    public static final int ioslv_header_sep;
    public static final int italic = 0x7f0800fa;
    public static final int itemLayout = 0x7f0800fb;
    public static final int item_button = 0x7f0800fc;
    public static final int item_touch_helper_previous_elevation = 0x7f080106;
    public static final int iv_busy_animation;
    public static final int iv_busy_cancel;
    public static final int iv_checkable;
    public static final int iv_clear = 0x7f08010c;
    public static final int iv_container = 0x7f08010d;
    public static final int iv_top_divider = 0x7f080113;
    public static final int iv_value_edit;
    public static final int iv_value_hint;
    public static final int jumpToEnd = 0x7f080116;
    public static final int jumpToStart = 0x7f080117;
    public static final int label_details_close = 0x7f08011a;
    public static final int label_details_content = 0x7f08011b;
    public static final int label_details_title = 0x7f08011c;
    public static final int labeled = 0x7f08011e;
    public static final int largeLabel = 0x7f08011f;
    public static final int layout = 0x7f080120;
    public static final int left = 0x7f080121;
    public static final int left_bottom = 0x7f080122;
    public static final int left_top = 0x7f080123;
    /**
     * line1 holds 0x7f080126 and line3 holds 0x7f080127, and no line2 field is declared. So line1
     * plus 1 is line3's value, not that of a second line.
     */
    public static final int line1 = 0x7f080126;
    public static final int line3 = 0x7f080127;
    public static final int linear = 0x7f080128;
    public static final int linearLayout = 0x7f080129;
    public static final int listMode = 0x7f08012a;
    public static final int list_item = 0x7f08012b;
    /**
     * The static block assigns these four consecutive values, 0x7f08012c through 0x7f08012f, in
     * the order of their suffixes. Because they are blank finals, that run holds only as long as
     * the static block keeps it, and none of them can be a case label.
     */
    public static final int listitem_button_1;
    public static final int listitem_button_2;
    public static final int listitem_button_3;
    public static final int listitem_button_4;
    public static final int listitem_icon_begin;
    public static final int listitem_icon_check;
    public static final int listitem_icon_end;
    public static final int listitem_icon_value;
    public static final int listitem_name;
    /**
     * listitem_name1 through listitem_name4 are constants running from 0x7f08013a to 0x7f08013d.
     * The unsuffixed listitem_name just above is a blank final set to 0x7f080139, so the five
     * names end up adjacent even though they are of different kinds.
     */
    public static final int listitem_name1 = 0x7f08013a;
    public static final int listitem_name2 = 0x7f08013b;
    public static final int listitem_name3 = 0x7f08013c;
    public static final int listitem_name4 = 0x7f08013d;
    public static final int listitem_required;
    public static final int listitem_segment;
    /**
     * listitem_sep is a constant at 0x7f080147, while listitem_sep_2, _3 and _4 are blank finals
     * set to 0x7f080148, 0x7f080149 and 0x7f08014a. A switch over these four values can name only
     * listitem_sep.
     */
    public static final int listitem_sep = 0x7f080147;
    public static final int listitem_sep_2;
    public static final int listitem_sep_3;
    public static final int listitem_sep_4;
    public static final int listitem_stepper;
    public static final int listitem_switcher;
    public static final int listitem_value;
    public static final int listviewLayout = 0x7f08014e;
    public static final int listview_item = 0x7f08014f;
    public static final int listview_item_line1;
    public static final int listview_item_line2 = 0x7f080151;
    public static final int listview_title = 0x7f080152;
    public static final int listview_title_icon = 0x7f080153;
    public static final int listview_title_name = 0x7f080154;
    public static final int loAlertButtons;
    public static final int loAlertHeader;
    public static final int lv_group;
    public static final int lv_listview;
    public static final int lv_opt_container;
    public static final int margin = 0x7f08016c;
    public static final int masked = 0x7f08016d;
    public static final int media_actions = 0x7f08016e;
    public static final int message = 0x7f08016f;
    public static final int middle = 0x7f080170;
    public static final int min = 0x7f080171;
    public static final int mini = 0x7f080172;
    public static final int mode_fixed = 0x7f080173;
    public static final int mode_scrollable = 0x7f080174;
    public static final int month = 0x7f080175;
    public static final int motion_base = 0x7f080176;
    public static final int move_bottom;
    public static final int move_left;
    public static final int move_right;
    public static final int move_up;
    public static final int mtrl_child_content_container = 0x7f08017b;
    public static final int mtrl_internal_children_alpha_tag = 0x7f08017c;
    public static final int multiply = 0x7f08017d;
    public static final int navigation_header_container = 0x7f08017e;
    public static final int none = 0x7f080181;
    public static final int normal = 0x7f080182;
    public static final int notification_background = 0x7f080183;
    public static final int notification_main_column = 0x7f080184;
    public static final int notification_main_column_container = 0x7f080185;
    public static final int off = 0x7f080186;
    public static final int on = 0x7f080187;
    public static final int options1 = 0x7f080188;
    public static final int options2 = 0x7f080189;
    public static final int options3 = 0x7f08018a;
    public static final int optionspicker = 0x7f08018b;
    public static final int outline = 0x7f08018c;
    public static final int outmost_container;
    public static final int packed = 0x7f08018f;
    public static final int parallax = 0x7f080197;
    public static final int parent = 0x7f080198;
    public static final int parentPanel = 0x7f080199;
    public static final int parentRelative = 0x7f08019a;
    public static final int parent_matrix = 0x7f08019b;
    public static final int path = 0x7f08019c;
    public static final int pathRelative = 0x7f08019d;
    public static final int percent = 0x7f08019f;
    public static final int pin = 0x7f0801a0;
    public static final int popup_view_back;
    public static final int popup_view_root = 0x7f0801a2;
    public static final int popup_view_view;
    public static final int position = 0x7f0801a4;
    public static final int postLayout = 0x7f0801a5;
    public static final int progressBar = 0x7f0801a7;
    public static final int progress_circular = 0x7f0801a8;
    public static final int progress_horizontal = 0x7f0801a9;
    public static final int radio = 0x7f0801ab;
    public static final int rectangles = 0x7f0801ad;
    public static final int recycler_content_list = 0x7f0801ae;
    public static final int recycler_header_list = 0x7f0801af;
    public static final int recycler_line_list;
    public static final int refreshLayout;
    public static final int reverseSawtooth = 0x7f0801b2;
    public static final int right = 0x7f0801b3;
    public static final int right_bottom = 0x7f0801b4;
    public static final int right_icon = 0x7f0801b5;
    public static final int right_side = 0x7f0801b6;
    public static final int right_top = 0x7f0801b7;
    public static final int rl_bottom_right = 0x7f0801b8;
    public static final int rv_topbar = 0x7f0801ba;
    public static final int save_image_matrix = 0x7f0801bb;
    public static final int save_non_transition_alpha = 0x7f0801bc;
    public static final int save_scale_type = 0x7f0801bd;
    public static final int sawtooth = 0x7f0801be;
    public static final int screen = 0x7f0801c8;
    public static final int scrollIndicatorDown = 0x7f0801ca;
    public static final int scrollIndicatorUp = 0x7f0801cb;
    public static final int scrollView = 0x7f0801cc;
    public static final int scrollable = 0x7f0801cd;
    public static final int search_badge = 0x7f0801ce;
    public static final int search_bar = 0x7f0801cf;
    public static final int search_button = 0x7f0801d0;
    public static final int search_close_btn = 0x7f0801d1;
    public static final int search_edit_frame = 0x7f0801d2;
    public static final int search_go_btn = 0x7f0801d3;
    public static final int search_mag_icon = 0x7f0801d4;
    public static final int search_plate = 0x7f0801d5;
    public static final int search_src_text = 0x7f0801d6;
    public static final int search_voice_btn = 0x7f0801d8;
    public static final int second = 0x7f0801da;
    public static final int select_dialog_listview = 0x7f0801db;
    public static final int selected = 0x7f0801dc;
    public static final int selected_view;
    public static final int separate = 0x7f0801de;
    public static final int separateBottom = 0x7f0801df;
    public static final int shortcut = 0x7f0801e0;
    public static final int sin = 0x7f0801e4;
    public static final int slidingmenumain = 0x7f0801e5;
    public static final int smallLabel = 0x7f0801e6;
    public static final int snackbar_action = 0x7f0801e7;
    public static final int snackbar_text = 0x7f0801e8;
    public static final int spacer = 0x7f0801eb;
    public static final int spline = 0x7f0801ec;
    public static final int split_action_bar = 0x7f0801ed;
    public static final int spread = 0x7f0801ee;
    public static final int spread_inside = 0x7f0801ef;
    public static final int square = 0x7f0801f0;
    public static final int src_atop = 0x7f0801f1;
    public static final int src_in = 0x7f0801f2;
    public static final int src_over = 0x7f0801f3;
    public static final int standard = 0x7f0801f4;
    public static final int start = 0x7f0801f5;
    public static final int startHorizontal = 0x7f0801f6;
    public static final int startVertical = 0x7f0801f7;
    public static final int staticLayout = 0x7f0801f8;
    public static final int staticPostLayout = 0x7f0801f9;
    public static final int status_bar_latest_event_content = 0x7f0801fa;
    public static final int stepper_view = 0x7f0801fb;
    public static final int stop = 0x7f0801fc;
    public static final int stretch = 0x7f0801fd;
    public static final int submenuarrow = 0x7f0801fe;
    public static final int submit_area = 0x7f0801ff;
    public static final int tabMode = 0x7f080201;
    public static final int tab_item_indicator;
    public static final int tab_item_text;
    public static final int tag_accessibility_actions = 0x7f080204;
    public static final int tag_accessibility_clickable_spans = 0x7f080205;
    public static final int tag_accessibility_heading = 0x7f080206;
    public static final int tag_accessibility_pane_title = 0x7f080207;
    public static final int tag_screen_reader_focusable = 0x7f080208;
    public static final int tag_transition_group = 0x7f080209;
    public static final int tag_unhandled_key_event_manager = 0x7f08020a;
    public static final int tag_unhandled_key_listeners = 0x7f08020b;
    public static final int tel;
    public static final int tel_title;
    /**
     * text holds 0x7f08021a and text2 holds 0x7f08021b. The suffix 2 marks the next value, with no
     * text1 field between them.
     */
    public static final int text = 0x7f08021a;
    public static final int text2 = 0x7f08021b;
    public static final int textSpacerNoButtons = 0x7f08021c;
    public static final int textSpacerNoTitle = 0x7f08021d;
    public static final int textView;
    public static final int text_bottom;
    public static final int text_input_password_toggle = 0x7f080221;
    public static final int textinput_counter = 0x7f080222;
    public static final int textinput_error = 0x7f080223;
    public static final int textinput_helper_text = 0x7f080224;
    public static final int time = 0x7f080225;
    public static final int timepicker = 0x7f080226;
    public static final int title = 0x7f080227;
    public static final int titleDividerNoCustom = 0x7f080228;
    public static final int title_backicon;
    public static final int title_backtext;
    public static final int title_main;
    public static final int title_main_ios;
    public static final int title_main_left;
    public static final int title_mainicon;
    public static final int title_mainname;
    public static final int title_opticon;
    /**
     * In each of the title_opticon, title_option and title_opttext families, the unsuffixed field
     * is a blank final and _2 and _3 are constants. title_opticon gets 0x7f080234 in the static
     * block and _2 and _3 hold 0x7f080235 and 0x7f080236. title_option gets 0x7f080237, next to
     * its _2 at 0x7f080238.
     */
    public static final int title_opticon_2 = 0x7f080235;
    public static final int title_opticon_3 = 0x7f080236;
    public static final int title_option;
    public static final int title_option_2 = 0x7f080238;
    public static final int title_option_3 = 0x7f080239;
    public static final int title_opttext;
    public static final int title_opttext_2 = 0x7f08023b;
    public static final int title_opttext_3 = 0x7f08023c;
    public static final int title_template = 0x7f080240;
    /**
     * The three toolbar groups follow one layout: each base field is followed by its _icon at one
     * more and its _name at two more. For func1 that is 0x7f080268, 0x7f080269 and 0x7f08026a, and
     * func2 starts at 0x7f08026b. All nine are constants, so a switch can name each of them.
     */
    public static final int toolbar_func1 = 0x7f080268;
    public static final int toolbar_func1_icon = 0x7f080269;
    public static final int toolbar_func1_name = 0x7f08026a;
    public static final int toolbar_func2 = 0x7f08026b;
    public static final int toolbar_func2_icon = 0x7f08026c;
    public static final int toolbar_func2_name = 0x7f08026d;
    public static final int toolbar_func3 = 0x7f08026e;
    public static final int toolbar_func3_icon = 0x7f08026f;
    public static final int toolbar_func3_name = 0x7f080270;
    public static final int toolbar_view = 0x7f080271;
    public static final int top = 0x7f080272;
    public static final int topLayout = 0x7f080273;
    public static final int topPanel = 0x7f080274;
    public static final int touch_outside = 0x7f080275;
    public static final int transition_current_scene = 0x7f080281;
    public static final int transition_layout_save = 0x7f080282;
    public static final int transition_position = 0x7f080283;
    public static final int transition_scene_layoutid_cache = 0x7f080284;
    public static final int transition_transform = 0x7f080285;
    public static final int triangle = 0x7f080286;
    /**
     * tvAlert, tvAlertCancel, tvAlertMsg and tvAlertTitle are blank finals set to 0x7f080288
     * through 0x7f08028b, and tvTitle, a constant, follows at 0x7f08028c.
     */
    public static final int tvAlert;
    public static final int tvAlertCancel;
    public static final int tvAlertMsg;
    public static final int tvAlertTitle;
    public static final int tvTitle = 0x7f08028c;
    public static final int tv_agree = 0x7f08028d;
    public static final int tv_agreement = 0x7f08028e;
    public static final int tv_bottom_right;
    public static final int tv_bottom_right_t = 0x7f080290;
    public static final int tv_busy_hint;
    public static final int tv_cancel = 0x7f080292;
    public static final int tv_close = 0x7f080293;
    public static final int tv_confirm_cancel;
    public static final int tv_confirm_ok;
    public static final int tv_confirm_title;
    public static final int tv_content = 0x7f080297;
    public static final int tv_message;
    public static final int tv_message_hint = 0x7f08029c;
    public static final int tv_title = 0x7f0802a3;
    public static final int tv_top_left;
    public static final int tv_top_left_t = 0x7f0802a5;
    public static final int unchecked = 0x7f0802b0;
    public static final int uniform = 0x7f0802b1;
    public static final int unlabeled = 0x7f0802b2;
    public static final int up = 0x7f0802b3;
    public static final int vDivider;
    public static final int version;
    public static final int viewStubHorizontal;
    /**
     * viewStubHorizontal and viewStubVertical get 0x7f0802b8 and 0x7f0802b9 in the static block,
     * just below view_center, which holds 0x7f0802ba here.
     */
    public static final int viewStubVertical;
    public static final int view_center = 0x7f0802ba;
    public static final int view_offset_helper = 0x7f0802bb;
    public static final int visible = 0x7f0802be;
    public static final int webview = 0x7f0802c1;
    public static final int wrap = 0x7f0802c3;
    public static final int wrap_content = 0x7f0802c4;
    /**
     * year holds 0x7f0802c5, the largest value in the class, and NO_DEBUG at 0x7f080004 is the
     * smallest.
     */
    public static final int year = 0x7f0802c5;

    static {
        // Runs once, when the class is first initialized. A read of any blank field triggers that,
        // but a read of a constant field alone does not. Every field declared without a value must
        // be assigned here exactly once, or the class does not compile. No assignment reads
        // another field, so the order of lines here does not change any value.
        address = 0x7f080041;
        address_title = 0x7f080042;
        agreement = 0x7f080043;
        alertButtonListView = 0x7f080045;
        appIcon = 0x7f08004c;
        appName = 0x7f08004d;
        company = 0x7f08007a;
        content_container = 0x7f080084;
        dialog_rotate_img = 0x7f08009f;
        dialog_tip_conent = 0x7f0800a2;
        dialog_view = 0x7f0800a3;
        dzview_progressbar = 0x7f0800b1;
        dzview_progresshint = 0x7f0800b3;
        email = 0x7f0800ba;
        email_title = 0x7f0800bb;
        first_column_item = 0x7f0800cd;
        image_bottom = 0x7f0800ea;
        image_top = 0x7f0800ec;
        imgView = 0x7f0800ed;
        ioslv_footer_hint = 0x7f0800f6;
        ioslv_footer_sep = 0x7f0800f7;
        ioslv_header_hint = 0x7f0800f8;
        ioslv_header_sep = 0x7f0800f9;
        iv_busy_animation = 0x7f080109;
        iv_busy_cancel = 0x7f08010a;
        iv_checkable = 0x7f08010b;
        iv_value_edit = 0x7f080114;
        iv_value_hint = 0x7f080115;
        listitem_button_1 = 0x7f08012c;
        listitem_button_2 = 0x7f08012d;
        listitem_button_3 = 0x7f08012e;
        listitem_button_4 = 0x7f08012f;
        listitem_icon_begin = 0x7f080132;
        listitem_icon_check = 0x7f080133;
        listitem_icon_end = 0x7f080134;
        listitem_icon_value = 0x7f080136;
        listitem_name = 0x7f080139;
        listitem_required = 0x7f080145;
        listitem_segment = 0x7f080146;
        listitem_sep_2 = 0x7f080148;
        listitem_sep_3 = 0x7f080149;
        listitem_sep_4 = 0x7f08014a;
        listitem_stepper = 0x7f08014b;
        listitem_switcher = 0x7f08014c;
        listitem_value = 0x7f08014d;
        listview_item_line1 = 0x7f080150;
        loAlertButtons = 0x7f080156;
        loAlertHeader = 0x7f080157;
        lv_group = 0x7f08015d;
        lv_listview = 0x7f08015e;
        lv_opt_container = 0x7f080161;
        move_bottom = 0x7f080177;
        move_left = 0x7f080178;
        move_right = 0x7f080179;
        move_up = 0x7f08017a;
        outmost_container = 0x7f08018d;
        popup_view_back = 0x7f0801a1;
        popup_view_view = 0x7f0801a3;
        recycler_line_list = 0x7f0801b0;
        refreshLayout = 0x7f0801b1;
        selected_view = 0x7f0801dd;
        tab_item_indicator = 0x7f080202;
        tab_item_text = 0x7f080203;
        // tel gets 0x7f08020e and tel_title gets 0x7f08020f, so the two stay adjacent like address
        // and address_title at 0x7f080041 and 0x7f080042.
        tel = 0x7f08020e;
        tel_title = 0x7f08020f;
        textView = 0x7f08021f;
        text_bottom = 0x7f080220;
        title_backicon = 0x7f080229;
        title_backtext = 0x7f08022a;
        title_main = 0x7f08022d;
        title_main_ios = 0x7f08022e;
        title_main_left = 0x7f08022f;
        title_mainicon = 0x7f080231;
        title_mainname = 0x7f080232;
        title_opticon = 0x7f080234;
        title_option = 0x7f080237;
        title_opttext = 0x7f08023a;
        tvAlert = 0x7f080288;
        tvAlertCancel = 0x7f080289;
        tvAlertMsg = 0x7f08028a;
        tvAlertTitle = 0x7f08028b;
        tv_bottom_right = 0x7f08028f;
        tv_busy_hint = 0x7f080291;
        tv_confirm_cancel = 0x7f080294;
        tv_confirm_ok = 0x7f080295;
        tv_confirm_title = 0x7f080296;
        tv_message = 0x7f08029b;
        tv_top_left = 0x7f0802a4;
        vDivider = 0x7f0802b5;
        version = 0x7f0802b6;
        viewStubHorizontal = 0x7f0802b8;
        viewStubVertical = 0x7f0802b9;
    }

    /**
     * The constructor does nothing. An instance carries no state, because every field is static
     * and is reached through the class name.
     */
    public ViewIds() {
    }
}
