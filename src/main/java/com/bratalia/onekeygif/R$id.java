package com.bratalia.onekeygif;

/**
 * Holds one int constant per view id name. Each name maps to exactly one value, and the values run
 * without gaps from 2131230720 to 2131231657, which is 938 entries. Refer to these values by field
 * name, never by copying the literal. Adding, removing or renaming any entry moves every value
 * that sorts after it.
 */
public final class R$id {
    /**
     * Every field here is static, final and set from a literal, so Java treats it as a
     * compile-time constant. Classes that read it get the number copied in when they are compiled,
     * not looked up at run time. If the values here change, every class that uses them has to be
     * recompiled too, or it keeps the old numbers. Being constants, these fields can also be used
     * as case labels in a switch.
     */
    public static final int ALT = 2131230720;
    /**
     * The entries are sorted by plain character code, not by dictionary order. That puts all the
     * upper-case names, ALT through TOP_START, before any lower-case name. Value and sort position
     * stay tied together: BOTTOM_END is base + 1 because exactly one name sorts before it.
     */
    public static final int BOTTOM_END = 2131230721;
    public static final int BOTTOM_START = 2131230722;
    public static final int CTRL = 2131230723;
    public static final int FUNCTION = 2131230724;
    public static final int GGImg = 2131230725;
    public static final int META = 2131230726;
    public static final int NO_DEBUG = 2131230727;
    public static final int SHIFT = 2131230728;
    public static final int SHOW_ALL = 2131230729;
    public static final int SHOW_PATH = 2131230730;
    public static final int SHOW_PROGRESS = 2131230731;
    public static final int SYM = 2131230732;
    public static final int TOP_END = 2131230733;
    public static final int TOP_START = 2131230734;
    /**
     * This is the first lower-case name. It is base + 15 (2131230735) because the 15 upper-case
     * names before it take offsets 0 to 14.
     */
    public static final int about_layout = 2131230735;
    public static final int about_layout_view = 2131230736;
    public static final int about_text = 2131230737;
    public static final int about_title = 2131230738;
    public static final int about_vip_layout = 2131230739;
    public static final int about_vip_state_text = 2131230740;
    public static final int about_vip_time_text = 2131230741;
    public static final int accelerate = 2131230742;
    public static final int accessibility_action_clickable_span = 2131230743;
    /**
     * The numbered actions are sorted as text, not as numbers. So _0 is followed by _1, then _10
     * to _19, and only then _2. Do not assume that action n has the value of action 0 plus n.
     */
    public static final int accessibility_custom_action_0 = 2131230744;
    public static final int accessibility_custom_action_1 = 2131230745;
    /**
     * Worked example of the text ordering: _10 comes right after _1 and gets 2131230746, which is
     * base + 26. _2 gets 2131230756, ten steps later, because _10 to _19 come in between.
     */
    public static final int accessibility_custom_action_10 = 2131230746;
    public static final int accessibility_custom_action_11 = 2131230747;
    public static final int accessibility_custom_action_12 = 2131230748;
    public static final int accessibility_custom_action_13 = 2131230749;
    public static final int accessibility_custom_action_14 = 2131230750;
    public static final int accessibility_custom_action_15 = 2131230751;
    public static final int accessibility_custom_action_16 = 2131230752;
    public static final int accessibility_custom_action_17 = 2131230753;
    public static final int accessibility_custom_action_18 = 2131230754;
    public static final int accessibility_custom_action_19 = 2131230755;
    /**
     * This entry sits after _19 because "2" sorts after "19" when compared as text. Its value,
     * 2131230756, is base + 36.
     */
    public static final int accessibility_custom_action_2 = 2131230756;
    public static final int accessibility_custom_action_20 = 2131230757;
    public static final int accessibility_custom_action_21 = 2131230758;
    public static final int accessibility_custom_action_22 = 2131230759;
    public static final int accessibility_custom_action_23 = 2131230760;
    public static final int accessibility_custom_action_24 = 2131230761;
    public static final int accessibility_custom_action_25 = 2131230762;
    public static final int accessibility_custom_action_26 = 2131230763;
    public static final int accessibility_custom_action_27 = 2131230764;
    public static final int accessibility_custom_action_28 = 2131230765;
    public static final int accessibility_custom_action_29 = 2131230766;
    public static final int accessibility_custom_action_3 = 2131230767;
    /**
     * _30 and _31 close the two-digit range. Their values, 2131230768 and 2131230769, sit between
     * _3 and _4 for the same text-ordering reason.
     */
    public static final int accessibility_custom_action_30 = 2131230768;
    public static final int accessibility_custom_action_31 = 2131230769;
    public static final int accessibility_custom_action_4 = 2131230770;
    public static final int accessibility_custom_action_5 = 2131230771;
    public static final int accessibility_custom_action_6 = 2131230772;
    public static final int accessibility_custom_action_7 = 2131230773;
    public static final int accessibility_custom_action_8 = 2131230774;
    public static final int accessibility_custom_action_9 = 2131230775;
    /**
     * From here on the names continue in plain character order. An underscore sorts after the
     * capital letters and before the lower-case ones. So "action_bar" comes after "action" and
     * before "actions", because "_" sorts before "s".
     */
    public static final int action = 2131230776;
    public static final int action_bar = 2131230777;
    public static final int action_bar_activity_content = 2131230778;
    public static final int action_bar_container = 2131230779;
    public static final int action_bar_root = 2131230780;
    public static final int action_bar_spinner = 2131230781;
    public static final int action_bar_subtitle = 2131230782;
    public static final int action_bar_title = 2131230783;
    public static final int action_container = 2131230784;
    public static final int action_context_bar = 2131230785;
    public static final int action_divider = 2131230786;
    public static final int action_image = 2131230787;
    public static final int action_menu_divider = 2131230788;
    public static final int action_menu_presenter = 2131230789;
    public static final int action_mode_bar = 2131230790;
    public static final int action_mode_bar_stub = 2131230791;
    public static final int action_mode_close_button = 2131230792;
    public static final int action_text = 2131230793;
    /**
     * "actions" and "action" are two different names, so they have two different values,
     * 2131230794 and 2131230776. Looking up a view by one of them never finds a view that was
     * declared with the other.
     */
    public static final int actions = 2131230794;
    public static final int activity_chooser_view_content = 2131230795;
    public static final int ad_info = 2131230796;
    public static final int add = 2131230797;
    public static final int alertTitle = 2131230798;
    public static final int aligned = 2131230799;
    public static final int all = 2131230800;
    public static final int always = 2131230801;
    public static final int animateToEnd = 2131230802;
    public static final int animateToStart = 2131230803;
    public static final int appbar = 2131230804;
    public static final int arc = 2131230805;
    public static final int asConfigured = 2131230806;
    public static final int async = 2131230807;
    public static final int auto = 2131230808;
    public static final int autoComplete = 2131230809;
    public static final int autoCompleteToEnd = 2131230810;
    public static final int autoCompleteToStart = 2131230811;
    public static final int back = 2131230812;
    public static final int back_layout = 2131230813;
    public static final int barrier = 2131230814;
    public static final int baseline = 2131230815;
    public static final int beginOnFirstDraw = 2131230816;
    public static final int beginning = 2131230817;
    public static final int blocking = 2131230818;
    public static final int bottom = 2131230819;
    public static final int bottomLayout = 2131230820;
    public static final int bottom_appIcon = 2131230821;
    public static final int bottom_appName = 2131230822;
    public static final int bounce = 2131230823;
    public static final int buttonPanel = 2131230824;
    public static final int cache_measures = 2131230825;
    public static final int cancel_button = 2131230826;
    public static final int cancel_tv = 2131230827;
    public static final int center = 2131230828;
    public static final int center_horizontal = 2131230829;
    public static final int center_vertical = 2131230830;
    public static final int chain = 2131230831;
    public static final int chains = 2131230832;
    public static final int checkbox = 2131230833;
    public static final int checked = 2131230834;
    public static final int chip = 2131230835;
    /**
     * chip1, chip2 and chip3 follow "chip" as separate names with consecutive values. The digit
     * suffix carries no numeric link beyond that ordering.
     */
    public static final int chip1 = 2131230836;
    public static final int chip2 = 2131230837;
    public static final int chip3 = 2131230838;
    public static final int chip_group = 2131230839;
    public static final int chronometer = 2131230840;
    public static final int circle_center = 2131230841;
    public static final int clear_text = 2131230842;
    public static final int clip_horizontal = 2131230843;
    public static final int clip_vertical = 2131230844;
    public static final int clockwise = 2131230845;
    public static final int collapseActionView = 2131230846;
    public static final int confirm_button = 2131230847;
    public static final int confirm_tv = 2131230848;
    public static final int constraintLayout = 2131230849;
    public static final int contact_Layout = 2131230850;
    public static final int container = 2131230851;
    public static final int content = 2131230852;
    public static final int contentContainer = 2131230853;
    public static final int contentPanel = 2131230854;
    public static final int content_txt = 2131230855;
    public static final int contiguous = 2131230856;
    public static final int coordinator = 2131230857;
    public static final int cos = 2131230858;
    public static final int counterclockwise = 2131230859;
    public static final int custom = 2131230860;
    public static final int customPanel = 2131230861;
    public static final int cut = 2131230862;
    public static final int dash_line = 2131230863;
    public static final int date_picker_actions = 2131230864;
    public static final int decelerate = 2131230865;
    public static final int decelerateAndComplete = 2131230866;
    public static final int decor_content_parent = 2131230867;
    public static final int default_activity_button = 2131230868;
    /**
     * del_img and delete_img are separate entries with different values, 2131230869 and
     * 2131230870. Treat them as two distinct ids, even though the names look alike.
     */
    public static final int del_img = 2131230869;
    public static final int delete_img = 2131230870;
    public static final int deltaRelative = 2131230871;
    public static final int dependency_ordering = 2131230872;
    public static final int desc = 2131230873;
    public static final int design_bottom_sheet = 2131230874;
    public static final int design_menu_item_action_area = 2131230875;
    public static final int design_menu_item_action_area_stub = 2131230876;
    public static final int design_menu_item_text = 2131230877;
    public static final int design_navigation_view = 2131230878;
    public static final int dialog_button = 2131230879;
    public static final int dialog_cancel = 2131230880;
    public static final int dialog_message = 2131230881;
    public static final int dialog_no = 2131230882;
    public static final int dialog_ok = 2131230883;
    public static final int dialog_title = 2131230884;
    public static final int dimensions = 2131230885;
    public static final int direct = 2131230886;
    public static final int disableHome = 2131230887;
    public static final int disablePostScroll = 2131230888;
    public static final int disableScroll = 2131230889;
    public static final int disjoint = 2131230890;
    public static final int download_icon = 2131230891;
    public static final int download_size = 2131230892;
    public static final int download_status = 2131230893;
    public static final int download_success = 2131230894;
    public static final int download_success_size = 2131230895;
    public static final int download_success_status = 2131230896;
    public static final int download_text = 2131230897;
    public static final int dragDown = 2131230898;
    public static final int dragEnd = 2131230899;
    public static final int dragLeft = 2131230900;
    public static final int dragRight = 2131230901;
    public static final int dragStart = 2131230902;
    public static final int dragUp = 2131230903;
    public static final int dropdown_menu = 2131230904;
    public static final int easeIn = 2131230905;
    public static final int easeInOut = 2131230906;
    public static final int easeOut = 2131230907;
    public static final int edit_appbar = 2131230908;
    public static final int edit_query = 2131230909;
    public static final int edit_text = 2131230910;
    public static final int edit_toolbar = 2131230911;
    public static final int elastic = 2131230912;
    public static final int end = 2131230913;
    public static final int endToStart = 2131230914;
    public static final int enterAlways = 2131230915;
    public static final int enterAlwaysCollapsed = 2131230916;
    public static final int exitUntilCollapsed = 2131230917;
    public static final int expand_activities_button = 2131230918;
    public static final int expanded_menu = 2131230919;
    public static final int fade = 2131230920;
    public static final int feed_title_layout = 2131230921;
    public static final int feedback_edit = 2131230922;
    public static final int feedback_sub = 2131230923;
    public static final int fill = 2131230924;
    public static final int fill_horizontal = 2131230925;
    public static final int fill_vertical = 2131230926;
    public static final int filled = 2131230927;
    public static final int fitToContents = 2131230928;
    public static final int fixed = 2131230929;
    public static final int flip = 2131230930;
    public static final int floating = 2131230931;
    public static final int forever = 2131230932;
    public static final int fragment_container_view_tag = 2131230933;
    public static final int from = 2131230934;
    public static final int function_edit = 2131230935;
    public static final int function_img = 2131230936;
    public static final int function_imgBtn = 2131230937;
    public static final int function_list_body_layout = 2131230938;
    public static final int function_list_layout = 2131230939;
    public static final int function_title = 2131230940;
    public static final int function_video = 2131230941;
    public static final int ghost_view = 2131230942;
    public static final int ghost_view_holder = 2131230943;
    public static final int gif_recyclerView = 2131230944;
    public static final int gif_size = 2131230945;
    public static final int glide_custom_view_target_tag = 2131230946;
    public static final int gone = 2131230947;
    public static final int graph = 2131230948;
    public static final int graph_wrap = 2131230949;
    public static final int group_divider = 2131230950;
    public static final int grouping = 2131230951;
    public static final int groups = 2131230952;
    public static final int guideline = 2131230953;
    public static final int header_title = 2131230954;
    public static final int hideable = 2131230955;
    public static final int high = 2131230956;
    public static final int home = 2131230957;
    public static final int homeAsUp = 2131230958;
    public static final int honorRequest = 2131230959;
    public static final int icon = 2131230960;
    public static final int icon_group = 2131230961;
    public static final int id_line = 2131230962;
    public static final int idoImg = 2131230963;
    public static final int ido_feed_back = 2131230964;
    public static final int ido_multi_download_task = 2131230965;
    public static final int ido_toolbox_dlmgr_delete_cancel = 2131230966;
    public static final int ido_toolbox_dlmgr_delete_continue = 2131230967;
    public static final int ido_toolbox_dlmgr_delete_warning = 2131230968;
    public static final int ido_toolbox_dlmgr_item_control = 2131230969;
    public static final int ido_toolbox_dlmgr_item_icon = 2131230970;
    public static final int ido_toolbox_dlmgr_item_name = 2131230971;
    public static final int ido_toolbox_dlmgr_item_progress = 2131230972;
    public static final int ido_toolbox_dlmgr_list = 2131230973;
    public static final int ido_user_project_back = 2131230974;
    public static final int ido_wifi_auto_download = 2131230975;
    public static final int ifRoom = 2131230976;
    public static final int ignore = 2131230977;
    public static final int ignoreRequest = 2131230978;
    public static final int image = 2131230979;
    public static final int img = 2131230980;
    public static final int imgSize = 2131230981;
    public static final int info = 2131230982;
    public static final int invisible = 2131230983;
    public static final int inward = 2131230984;
    public static final int italic = 2131230985;
    public static final int item_box = 2131230986;
    public static final int item_img = 2131230987;
    public static final int item_time = 2131230988;
    public static final int item_touch_helper_previous_elevation = 2131230989;
    public static final int iv_app_icon = 2131230990;
    public static final int iv_back = 2131230991;
    public static final int iv_close = 2131230992;
    public static final int iv_detail_back = 2131230993;
    public static final int iv_forward = 2131230994;
    public static final int iv_home = 2131230995;
    public static final int iv_privacy_back = 2131230996;
    public static final int jumpToEnd = 2131230997;
    public static final int jumpToStart = 2131230998;
    /**
     * This two-character name is used exactly as it stands. Its value is base + 279.
     */
    public static final int l1 = 2131230999;
    public static final int l_top = 2131231000;
    public static final int labeled = 2131231001;
    public static final int layout = 2131231002;
    public static final int layout_surface_view = 2131231003;
    public static final int left = 2131231004;
    public static final int leftToRight = 2131231005;
    public static final int line = 2131231006;
    /**
     * line1 and line3 are both present with no line2 between them. Their values are still
     * adjacent, 2131231007 and 2131231008, because the numbering follows the names that exist, not
     * the digits in them.
     */
    public static final int line1 = 2131231007;
    public static final int line3 = 2131231008;
    public static final int linear = 2131231009;
    public static final int listMode = 2131231010;
    public static final int list_item = 2131231011;
    public static final int ll_bottom_navigation = 2131231012;
    public static final int ll_download = 2131231013;
    public static final int ll_end = 2131231014;
    public static final int low = 2131231015;
    public static final int make_text = 2131231016;
    public static final int masked = 2131231017;
    public static final int material_clock_display = 2131231018;
    public static final int material_clock_face = 2131231019;
    public static final int material_clock_hand = 2131231020;
    public static final int material_clock_period_am_button = 2131231021;
    public static final int material_clock_period_pm_button = 2131231022;
    public static final int material_clock_period_toggle = 2131231023;
    public static final int material_hour_text_input = 2131231024;
    public static final int material_hour_tv = 2131231025;
    public static final int material_label = 2131231026;
    public static final int material_minute_text_input = 2131231027;
    public static final int material_minute_tv = 2131231028;
    public static final int material_textinput_timepicker = 2131231029;
    public static final int material_timepicker_cancel_button = 2131231030;
    public static final int material_timepicker_container = 2131231031;
    public static final int material_timepicker_edit_text = 2131231032;
    public static final int material_timepicker_mode_button = 2131231033;
    public static final int material_timepicker_ok_button = 2131231034;
    public static final int material_timepicker_view = 2131231035;
    public static final int material_value_index = 2131231036;
    public static final int media_view = 2131231037;
    public static final int message = 2131231038;
    public static final int message_tv = 2131231039;
    public static final int middle = 2131231040;
    public static final int mini = 2131231041;
    public static final int month_grid = 2131231042;
    public static final int month_navigation_bar = 2131231043;
    public static final int month_navigation_fragment_toggle = 2131231044;
    public static final int month_navigation_next = 2131231045;
    public static final int month_navigation_previous = 2131231046;
    public static final int month_title = 2131231047;
    public static final int more_agreement_ry = 2131231048;
    public static final int more_icon = 2131231049;
    public static final int more_info = 2131231050;
    public static final int more_info_about_info_text = 2131231051;
    public static final int more_info_about_name = 2131231052;
    public static final int more_info_dlmgr_info_text = 2131231053;
    public static final int more_info_dlmgr_name = 2131231054;
    public static final int more_info_dlmgr_ry = 2131231055;
    public static final int more_info_feed_back_name = 2131231056;
    public static final int more_info_feed_back_ry = 2131231057;
    public static final int more_name = 2131231058;
    public static final int more_privacy_ry = 2131231059;
    public static final int motion_base = 2131231060;
    public static final int msg = 2131231061;
    public static final int mtrl_anchor_parent = 2131231062;
    public static final int mtrl_calendar_day_selector_frame = 2131231063;
    public static final int mtrl_calendar_days_of_week = 2131231064;
    public static final int mtrl_calendar_frame = 2131231065;
    public static final int mtrl_calendar_main_pane = 2131231066;
    public static final int mtrl_calendar_months = 2131231067;
    public static final int mtrl_calendar_selection_frame = 2131231068;
    public static final int mtrl_calendar_text_input_frame = 2131231069;
    public static final int mtrl_calendar_year_selector_frame = 2131231070;
    public static final int mtrl_card_checked_layer_id = 2131231071;
    public static final int mtrl_child_content_container = 2131231072;
    public static final int mtrl_internal_children_alpha_tag = 2131231073;
    public static final int mtrl_motion_snapshot_view = 2131231074;
    public static final int mtrl_picker_fullscreen = 2131231075;
    public static final int mtrl_picker_header = 2131231076;
    public static final int mtrl_picker_header_selection_text = 2131231077;
    public static final int mtrl_picker_header_title_and_selection = 2131231078;
    public static final int mtrl_picker_header_toggle = 2131231079;
    public static final int mtrl_picker_text_input_date = 2131231080;
    public static final int mtrl_picker_text_input_range_end = 2131231081;
    public static final int mtrl_picker_text_input_range_start = 2131231082;
    public static final int mtrl_picker_title_text = 2131231083;
    public static final int mtrl_view_tag_bottom_padding = 2131231084;
    public static final int multiply = 2131231085;
    public static final int navigation_bar_item_icon_view = 2131231086;
    public static final int navigation_bar_item_labels_group = 2131231087;
    public static final int navigation_bar_item_large_label_view = 2131231088;
    public static final int navigation_bar_item_small_label_view = 2131231089;
    public static final int navigation_header_container = 2131231090;
    public static final int never = 2131231091;
    public static final int noScroll = 2131231092;
    public static final int none = 2131231093;
    public static final int normal = 2131231094;
    public static final int notification_background = 2131231095;
    public static final int notification_main_column = 2131231096;
    public static final int notification_main_column_container = 2131231097;
    public static final int off = 2131231098;
    public static final int on = 2131231099;
    public static final int open_per = 2131231100;
    public static final int open_pre_layout = 2131231101;
    public static final int otherLayout = 2131231102;
    public static final int outline = 2131231103;
    public static final int outward = 2131231104;
    public static final int p_top = 2131231105;
    public static final int p_top_text = 2131231106;
    public static final int packed = 2131231107;
    public static final int parallax = 2131231108;
    public static final int parent = 2131231109;
    public static final int parentPanel = 2131231110;
    public static final int parentRelative = 2131231111;
    public static final int parent_matrix = 2131231112;
    public static final int password_toggle = 2131231113;
    public static final int path = 2131231114;
    public static final int pathRelative = 2131231115;
    public static final int pb_loading = 2131231116;
    public static final int peekHeight = 2131231117;
    public static final int percent = 2131231118;
    public static final int permission_dialog_cannel = 2131231119;
    public static final int permission_dialog_ok = 2131231120;
    public static final int permission_dialog_title = 2131231121;
    public static final int permission_list = 2131231122;
    public static final int pin = 2131231123;
    public static final int position = 2131231124;
    public static final int postLayout = 2131231125;
    public static final int praise_close = 2131231126;
    public static final int praise_no = 2131231127;
    public static final int praise_ok = 2131231128;
    public static final int previousBtn = 2131231129;
    public static final int privacy_body = 2131231130;
    public static final int privacy_check = 2131231131;
    public static final int privacy_got_text = 2131231132;
    public static final int privacy_webview = 2131231133;
    public static final int progress = 2131231134;
    /**
     * progressBar and progressBar1 are distinct ids with adjacent values, 2131231135 and
     * 2131231136. progress_circular and progress_horizontal come after them because "_" sorts
     * after "B".
     */
    public static final int progressBar = 2131231135;
    public static final int progressBar1 = 2131231136;
    public static final int progress_circular = 2131231137;
    public static final int progress_horizontal = 2131231138;
    /**
     * This two-character name is used exactly as it stands. Its value is base + 419.
     */
    public static final int r1 = 2131231139;
    public static final int radio = 2131231140;
    public static final int ratio = 2131231141;
    public static final int rectangles = 2131231142;
    /**
     * recyclerView and recycler_view differ only in case and an underscore. They are still two
     * separate names with two separate values, 2131231143 and 2131231144. A lookup with one will
     * not match a view that was declared with the other.
     */
    public static final int recyclerView = 2131231143;
    /**
     * This name sorts after recyclerView because "_" has a higher character code than "V".
     */
    public static final int recycler_view = 2131231144;
    public static final int refreshLayout = 2131231145;
    public static final int retry_btn = 2131231146;
    public static final int reverseSawtooth = 2131231147;
    public static final int right = 2131231148;
    public static final int rightToLeft = 2131231149;
    public static final int right_icon = 2131231150;
    public static final int right_side = 2131231151;
    public static final int rl_root = 2131231152;
    public static final int root = 2131231153;
    public static final int rounded = 2131231154;
    public static final int row_index_key = 2131231155;
    public static final int save_non_transition_alpha = 2131231156;
    public static final int save_overlay_view = 2131231157;
    public static final int sawtooth = 2131231158;
    public static final int scale = 2131231159;
    public static final int screen = 2131231160;
    public static final int scroll = 2131231161;
    public static final int scrollIndicatorDown = 2131231162;
    public static final int scrollIndicatorUp = 2131231163;
    public static final int scrollView = 2131231164;
    public static final int scrollable = 2131231165;
    public static final int search_badge = 2131231166;
    public static final int search_bar = 2131231167;
    public static final int search_button = 2131231168;
    public static final int search_close_btn = 2131231169;
    public static final int search_edit_frame = 2131231170;
    public static final int search_go_btn = 2131231171;
    public static final int search_mag_icon = 2131231172;
    public static final int search_plate = 2131231173;
    public static final int search_src_text = 2131231174;
    public static final int search_voice_btn = 2131231175;
    public static final int seekBarLayout = 2131231176;
    public static final int select_dialog_listview = 2131231177;
    public static final int selected = 2131231178;
    public static final int selection_type = 2131231179;
    public static final int setting = 2131231180;
    public static final int share_appbar = 2131231181;
    public static final int share_btn = 2131231182;
    public static final int share_img = 2131231183;
    public static final int share_toolbar = 2131231184;
    public static final int shock_img = 2131231185;
    public static final int shock_switch_layout = 2131231186;
    public static final int shortcut = 2131231187;
    public static final int showCustom = 2131231188;
    public static final int showHome = 2131231189;
    public static final int showTitle = 2131231190;
    public static final int sin = 2131231191;
    public static final int size = 2131231192;
    public static final int skipCollapsed = 2131231193;
    public static final int skipText = 2131231194;
    public static final int slide = 2131231195;
    public static final int snackbar_action = 2131231196;
    public static final int snackbar_text = 2131231197;
    public static final int snap = 2131231198;
    public static final int snapMargins = 2131231199;
    public static final int sound_img = 2131231200;
    public static final int sound_switch_layout = 2131231201;
    public static final int spacer = 2131231202;
    public static final int special_effects_controller_view_tag = 2131231203;
    public static final int spline = 2131231204;
    public static final int split_action_bar = 2131231205;
    public static final int spread = 2131231206;
    public static final int spread_inside = 2131231207;
    public static final int square = 2131231208;
    public static final int src_atop = 2131231209;
    public static final int src_in = 2131231210;
    public static final int src_over = 2131231211;
    public static final int standard = 2131231212;
    public static final int start = 2131231213;
    public static final int startHorizontal = 2131231214;
    public static final int startToEnd = 2131231215;
    public static final int startVertical = 2131231216;
    public static final int staticLayout = 2131231217;
    public static final int staticPostLayout = 2131231218;
    public static final int stop = 2131231219;
    public static final int stretch = 2131231220;
    public static final int submenuarrow = 2131231221;
    public static final int submit_area = 2131231222;
    public static final int tabItem = 2131231223;
    public static final int tabItem2 = 2131231224;
    public static final int tabLayout = 2131231225;
    public static final int tabMode = 2131231226;
    public static final int tab_recycler_view = 2131231227;
    public static final int tab_title = 2131231228;
    public static final int tabs = 2131231229;
    public static final int tabs_layout = 2131231230;
    public static final int tag_accessibility_actions = 2131231231;
    public static final int tag_accessibility_clickable_spans = 2131231232;
    public static final int tag_accessibility_heading = 2131231233;
    public static final int tag_accessibility_pane_title = 2131231234;
    public static final int tag_on_apply_window_listener = 2131231235;
    public static final int tag_on_receive_content_listener = 2131231236;
    public static final int tag_on_receive_content_mime_types = 2131231237;
    public static final int tag_screen_reader_focusable = 2131231238;
    public static final int tag_state_description = 2131231239;
    public static final int tag_transition_group = 2131231240;
    public static final int tag_unhandled_key_event_manager = 2131231241;
    public static final int tag_unhandled_key_listeners = 2131231242;
    public static final int tag_window_insets_animation_callback = 2131231243;
    public static final int test_checkbox_android_button_tint = 2131231244;
    public static final int test_checkbox_app_button_tint = 2131231245;
    public static final int test_radiobutton_android_button_tint = 2131231246;
    public static final int test_radiobutton_app_button_tint = 2131231247;
    public static final int text = 2131231248;
    public static final int text2 = 2131231249;
    public static final int textEnd = 2131231250;
    public static final int textSpacerNoButtons = 2131231251;
    public static final int textSpacerNoTitle = 2131231252;
    public static final int textStart = 2131231253;
    public static final int textTop = 2131231254;
    public static final int text_input_end_icon = 2131231255;
    public static final int text_input_error_icon = 2131231256;
    public static final int text_input_start_icon = 2131231257;
    public static final int textinput_counter = 2131231258;
    public static final int textinput_error = 2131231259;
    public static final int textinput_helper_text = 2131231260;
    public static final int textinput_placeholder = 2131231261;
    public static final int textinput_prefix_text = 2131231262;
    public static final int textinput_suffix_text = 2131231263;
    public static final int thumb = 2131231264;
    public static final int time = 2131231265;
    public static final int title = 2131231266;
    public static final int titleDividerNoCustom = 2131231267;
    public static final int title_bar = 2131231268;
    public static final int title_layout = 2131231269;
    public static final int title_template = 2131231270;
    public static final int toggle = 2131231271;
    public static final int toolbar = 2131231272;
    public static final int toolbox_title = 2131231273;
    public static final int top = 2131231274;
    public static final int topPanel = 2131231275;
    public static final int top_layout = 2131231276;
    public static final int touch_outside = 2131231277;
    public static final int transitionToEnd = 2131231278;
    public static final int transitionToStart = 2131231279;
    public static final int transition_current_scene = 2131231280;
    public static final int transition_layout_save = 2131231281;
    public static final int transition_position = 2131231282;
    public static final int transition_scene_layoutid_cache = 2131231283;
    public static final int transition_transform = 2131231284;
    public static final int triangle = 2131231285;
    /**
     * All names with this prefix are ordered among themselves by the text that follows the prefix.
     * The block takes a continuous range of values, 2131231286 through 2131231618. Adding a name
     * with this prefix shifts every later value, including the tv_ entries and the ones after
     * them.
     */
    public static final int tt_ad_container = 2131231286;
    public static final int tt_ad_content_layout = 2131231287;
    public static final int tt_ad_logo = 2131231288;
    public static final int tt_ad_logo_layout = 2131231289;
    public static final int tt_app_description = 2131231290;
    public static final int tt_app_detail_back_tv = 2131231291;
    public static final int tt_app_developer = 2131231292;
    public static final int tt_app_developer_tv = 2131231293;
    public static final int tt_app_download_btn = 2131231294;
    public static final int tt_app_icon = 2131231295;
    public static final int tt_app_name_tv = 2131231296;
    public static final int tt_app_permission_detail = 2131231297;
    public static final int tt_app_privacy = 2131231298;
    public static final int tt_app_privacy_back_tv = 2131231299;
    public static final int tt_app_privacy_title = 2131231300;
    public static final int tt_app_privacy_tv = 2131231301;
    public static final int tt_app_privacy_url_tv = 2131231302;
    public static final int tt_app_score_rb = 2131231303;
    public static final int tt_app_score_tv = 2131231304;
    public static final int tt_app_tag = 2131231305;
    public static final int tt_app_title = 2131231306;
    public static final int tt_app_version = 2131231307;
    public static final int tt_app_version_tv = 2131231308;
    public static final int tt_appdownloader_action = 2131231309;
    public static final int tt_appdownloader_desc = 2131231310;
    public static final int tt_appdownloader_download_progress = 2131231311;
    public static final int tt_appdownloader_download_progress_new = 2131231312;
    public static final int tt_appdownloader_download_size = 2131231313;
    public static final int tt_appdownloader_download_status = 2131231314;
    public static final int tt_appdownloader_download_success = 2131231315;
    public static final int tt_appdownloader_download_success_size = 2131231316;
    public static final int tt_appdownloader_download_success_status = 2131231317;
    public static final int tt_appdownloader_download_text = 2131231318;
    public static final int tt_appdownloader_icon = 2131231319;
    public static final int tt_appdownloader_root = 2131231320;
    public static final int tt_backup_draw_bg = 2131231321;
    public static final int tt_battery_time_layout = 2131231322;
    public static final int tt_browser_download_btn = 2131231323;
    public static final int tt_browser_download_btn_stub = 2131231324;
    public static final int tt_browser_progress = 2131231325;
    public static final int tt_browser_titlebar_dark_view_stub = 2131231326;
    public static final int tt_browser_titlebar_view_stub = 2131231327;
    public static final int tt_browser_webview = 2131231328;
    public static final int tt_browser_webview_loading = 2131231329;
    public static final int tt_bu_close = 2131231330;
    public static final int tt_bu_desc = 2131231331;
    public static final int tt_bu_dislike = 2131231332;
    public static final int tt_bu_download = 2131231333;
    public static final int tt_bu_icon = 2131231334;
    public static final int tt_bu_img = 2131231335;
    public static final int tt_bu_img_1 = 2131231336;
    public static final int tt_bu_img_2 = 2131231337;
    public static final int tt_bu_img_3 = 2131231338;
    public static final int tt_bu_img_container = 2131231339;
    public static final int tt_bu_img_content = 2131231340;
    public static final int tt_bu_name = 2131231341;
    public static final int tt_bu_score = 2131231342;
    public static final int tt_bu_score_bar = 2131231343;
    public static final int tt_bu_title = 2131231344;
    public static final int tt_bu_total_title = 2131231345;
    public static final int tt_bu_video_container = 2131231346;
    public static final int tt_bu_video_container_inner = 2131231347;
    public static final int tt_bu_video_icon = 2131231348;
    public static final int tt_bu_video_name1 = 2131231349;
    public static final int tt_bu_video_name2 = 2131231350;
    public static final int tt_bu_video_score = 2131231351;
    public static final int tt_bu_video_score_bar = 2131231352;
    public static final int tt_button_ok = 2131231353;
    public static final int tt_click_lower_non_content_layout = 2131231354;
    public static final int tt_click_upper_non_content_layout = 2131231355;
    public static final int tt_close_iv = 2131231356;
    public static final int tt_column_line = 2131231357;
    public static final int tt_comment_backup = 2131231358;
    public static final int tt_comment_close = 2131231359;
    public static final int tt_comment_commit = 2131231360;
    public static final int tt_comment_content = 2131231361;
    public static final int tt_comment_number = 2131231362;
    public static final int tt_comment_vertical = 2131231363;
    public static final int tt_dialog_content = 2131231364;
    public static final int tt_dialog_head = 2131231365;
    public static final int tt_dialog_hide_view = 2131231366;
    public static final int tt_dislike_comment_layout = 2131231367;
    public static final int tt_dislike_layout = 2131231368;
    public static final int tt_dislike_line1 = 2131231369;
    public static final int tt_divider_line = 2131231370;
    public static final int tt_divider_line_top = 2131231371;
    public static final int tt_download_app_btn = 2131231372;
    public static final int tt_download_app_detail = 2131231373;
    public static final int tt_download_app_developer = 2131231374;
    public static final int tt_download_app_privacy = 2131231375;
    public static final int tt_download_app_version = 2131231376;
    public static final int tt_download_btn = 2131231377;
    public static final int tt_download_cancel = 2131231378;
    public static final int tt_download_icon = 2131231379;
    public static final int tt_download_layout = 2131231380;
    public static final int tt_download_title = 2131231381;
    public static final int tt_edit_suggestion = 2131231382;
    public static final int tt_empty_view = 2131231383;
    public static final int tt_endcard_ad_logo = 2131231384;
    public static final int tt_filer_words_lv = 2131231385;
    public static final int tt_full_ad_app_name = 2131231386;
    public static final int tt_full_ad_desc = 2131231387;
    public static final int tt_full_ad_download = 2131231388;
    public static final int tt_full_ad_icon = 2131231389;
    public static final int tt_full_comment = 2131231390;
    public static final int tt_full_desc = 2131231391;
    public static final int tt_full_image_full_bar = 2131231392;
    public static final int tt_full_image_layout = 2131231393;
    public static final int tt_full_img = 2131231394;
    public static final int tt_full_live_video_btn_layout = 2131231395;
    public static final int tt_full_live_video_container = 2131231396;
    public static final int tt_full_rb_score = 2131231397;
    public static final int tt_full_reward_live_ad_avatar = 2131231398;
    public static final int tt_full_root = 2131231399;
    public static final int tt_id_root_web_view = 2131231400;
    public static final int tt_image = 2131231401;
    public static final int tt_image_full_bar = 2131231402;
    public static final int tt_image_group_layout = 2131231403;
    public static final int tt_insert_ad_img = 2131231404;
    public static final int tt_insert_ad_logo = 2131231405;
    public static final int tt_insert_ad_text = 2131231406;
    public static final int tt_insert_dislike_icon_img = 2131231407;
    public static final int tt_insert_express_ad_fl = 2131231408;
    public static final int tt_install_btn_no = 2131231409;
    public static final int tt_install_btn_yes = 2131231410;
    public static final int tt_install_content = 2131231411;
    public static final int tt_install_title = 2131231412;
    public static final int tt_item_desc_tv = 2131231413;
    public static final int tt_item_select_img = 2131231414;
    public static final int tt_item_title_tv = 2131231415;
    public static final int tt_item_tv = 2131231416;
    public static final int tt_item_tv_son = 2131231417;
    public static final int tt_landing_backup = 2131231418;
    public static final int tt_landing_backup_appname = 2131231419;
    public static final int tt_landing_backup_comment = 2131231420;
    public static final int tt_landing_backup_download = 2131231421;
    public static final int tt_landing_backup_icon = 2131231422;
    public static final int tt_landing_backup_logo = 2131231423;
    public static final int tt_landing_backup_rb_score = 2131231424;
    public static final int tt_lite_web_back = 2131231425;
    public static final int tt_lite_web_title = 2131231426;
    public static final int tt_lite_web_view = 2131231427;
    public static final int tt_live_ad_avatar = 2131231428;
    public static final int tt_live_ad_avatar_layout = 2131231429;
    public static final int tt_live_ad_avatar_root = 2131231430;
    public static final int tt_live_ad_avatar_status = 2131231431;
    public static final int tt_live_ad_btn_root = 2131231432;
    public static final int tt_live_ad_desc = 2131231433;
    public static final int tt_live_ad_draw_btn = 2131231434;
    public static final int tt_live_ad_draw_btn_status = 2131231435;
    public static final int tt_live_ad_draw_btn_text = 2131231436;
    public static final int tt_live_ad_fans = 2131231437;
    public static final int tt_live_ad_icon = 2131231438;
    public static final int tt_live_ad_img = 2131231439;
    public static final int tt_live_ad_loading_btn = 2131231440;
    public static final int tt_live_ad_loading_btn_status = 2131231441;
    public static final int tt_live_ad_loading_btn_text = 2131231442;
    public static final int tt_live_ad_loading_layout = 2131231443;
    public static final int tt_live_ad_loading_small_layout = 2131231444;
    public static final int tt_live_ad_name = 2131231445;
    public static final int tt_live_ad_studio = 2131231446;
    public static final int tt_live_ad_text = 2131231447;
    public static final int tt_live_ad_watch = 2131231448;
    public static final int tt_live_backup_draw = 2131231449;
    public static final int tt_live_draw_avatar = 2131231450;
    public static final int tt_live_draw_avatar_layout = 2131231451;
    public static final int tt_live_draw_desc = 2131231452;
    public static final int tt_live_draw_fans = 2131231453;
    public static final int tt_live_draw_layout = 2131231454;
    public static final int tt_live_draw_name = 2131231455;
    public static final int tt_live_draw_video_container = 2131231456;
    public static final int tt_live_draw_watch = 2131231457;
    public static final int tt_live_feed_avatar = 2131231458;
    public static final int tt_live_feed_avatar_layout = 2131231459;
    public static final int tt_live_feed_close = 2131231460;
    public static final int tt_live_feed_desc = 2131231461;
    public static final int tt_live_feed_down = 2131231462;
    public static final int tt_live_feed_fans = 2131231463;
    public static final int tt_live_feed_icon = 2131231464;
    public static final int tt_live_feed_layout = 2131231465;
    public static final int tt_live_feed_logo = 2131231466;
    public static final int tt_live_feed_logo_desc = 2131231467;
    public static final int tt_live_feed_title = 2131231468;
    public static final int tt_live_feed_video = 2131231469;
    public static final int tt_live_feed_watch = 2131231470;
    public static final int tt_live_finish_avatar = 2131231471;
    public static final int tt_live_finish_root = 2131231472;
    public static final int tt_live_finish_studio = 2131231473;
    public static final int tt_live_finish_text = 2131231474;
    public static final int tt_live_full_layout = 2131231475;
    public static final int tt_live_loading_root = 2131231476;
    public static final int tt_live_video_ad_cover = 2131231477;
    public static final int tt_live_video_btn_layout = 2131231478;
    public static final int tt_live_video_btn_tv = 2131231479;
    public static final int tt_live_video_loading_progress = 2131231480;
    public static final int tt_live_video_reward_bar = 2131231481;
    public static final int tt_live_video_reward_container = 2131231482;
    public static final int tt_loading = 2131231483;
    public static final int tt_message = 2131231484;
    public static final int tt_middle_page_layout = 2131231485;
    public static final int tt_more_message = 2131231486;
    public static final int tt_native_video_container = 2131231487;
    public static final int tt_native_video_frame = 2131231488;
    public static final int tt_native_video_img_cover = 2131231489;
    public static final int tt_native_video_img_cover_viewStub = 2131231490;
    public static final int tt_native_video_img_id = 2131231491;
    public static final int tt_native_video_layout = 2131231492;
    public static final int tt_native_video_play = 2131231493;
    public static final int tt_native_video_titlebar = 2131231494;
    public static final int tt_negtive = 2131231495;
    public static final int tt_open_app_detail_layout = 2131231496;
    public static final int tt_personalization_layout = 2131231497;
    public static final int tt_personalization_name = 2131231498;
    public static final int tt_playable_ad_close = 2131231499;
    public static final int tt_playable_ad_close_layout = 2131231500;
    public static final int tt_playable_ad_dislike = 2131231501;
    public static final int tt_playable_ad_mute = 2131231502;
    public static final int tt_playable_loading = 2131231503;
    public static final int tt_playable_pb_view = 2131231504;
    public static final int tt_playable_play = 2131231505;
    public static final int tt_playable_progress_tip = 2131231506;
    public static final int tt_positive = 2131231507;
    public static final int tt_previous_btn = 2131231508;
    public static final int tt_privacy_layout = 2131231509;
    public static final int tt_privacy_list = 2131231510;
    public static final int tt_privacy_webview = 2131231511;
    public static final int tt_rating_ll = 2131231512;
    public static final int tt_ratio_image_view = 2131231513;
    public static final int tt_rb_score = 2131231514;
    public static final int tt_rb_score_backup = 2131231515;
    public static final int tt_reward_ad_appname = 2131231516;
    public static final int tt_reward_ad_appname_backup = 2131231517;
    public static final int tt_reward_ad_download = 2131231518;
    public static final int tt_reward_ad_download_backup = 2131231519;
    public static final int tt_reward_ad_download_layout = 2131231520;
    public static final int tt_reward_ad_icon = 2131231521;
    public static final int tt_reward_ad_icon_backup = 2131231522;
    public static final int tt_reward_browser_webview = 2131231523;
    public static final int tt_reward_browser_webview_playable = 2131231524;
    public static final int tt_reward_full_endcard_backup = 2131231525;
    public static final int tt_reward_live_root = 2131231526;
    public static final int tt_reward_playable_loading = 2131231527;
    public static final int tt_reward_root = 2131231528;
    public static final int tt_rl_download = 2131231529;
    public static final int tt_root_view = 2131231530;
    public static final int tt_scroll_view = 2131231531;
    /**
     * Each entry with a trailing digit, _1 to _3, follows its unnumbered base name. The base name
     * must sort first, because a name that is a prefix of another always comes before it.
     */
    public static final int tt_splash_ad_gif = 2131231532;
    public static final int tt_splash_backup_desc = 2131231533;
    public static final int tt_splash_backup_img = 2131231534;
    public static final int tt_splash_backup_text = 2131231535;
    public static final int tt_splash_backup_video_container = 2131231536;
    public static final int tt_splash_click_bar_arrow_accelerate = 2131231537;
    public static final int tt_splash_click_bar_arrow_accelerate_1 = 2131231538;
    public static final int tt_splash_click_bar_arrow_accelerate_2 = 2131231539;
    public static final int tt_splash_click_bar_arrow_accelerate_3 = 2131231540;
    public static final int tt_splash_click_bar_arrow_normal = 2131231541;
    public static final int tt_splash_click_bar_body = 2131231542;
    public static final int tt_splash_click_bar_btn = 2131231543;
    public static final int tt_splash_click_bar_hand = 2131231544;
    public static final int tt_splash_click_bar_hand_area = 2131231545;
    public static final int tt_splash_click_bar_hand_icon = 2131231546;
    public static final int tt_splash_click_bar_text = 2131231547;
    public static final int tt_splash_close_btn = 2131231548;
    public static final int tt_splash_express_container = 2131231549;
    public static final int tt_splash_icon_close = 2131231550;
    public static final int tt_splash_icon_image = 2131231551;
    public static final int tt_splash_icon_video_container = 2131231552;
    public static final int tt_splash_skip_btn = 2131231553;
    public static final int tt_splash_text_area = 2131231554;
    public static final int tt_splash_top_img = 2131231555;
    public static final int tt_splash_top_text = 2131231556;
    public static final int tt_splash_video_ad_mute = 2131231557;
    public static final int tt_splash_video_container = 2131231558;
    public static final int tt_title = 2131231559;
    public static final int tt_titlebar_app_detail = 2131231560;
    public static final int tt_titlebar_app_name = 2131231561;
    public static final int tt_titlebar_app_privacy = 2131231562;
    public static final int tt_titlebar_back = 2131231563;
    public static final int tt_titlebar_close = 2131231564;
    public static final int tt_titlebar_detail_layout = 2131231565;
    public static final int tt_titlebar_developer = 2131231566;
    public static final int tt_titlebar_dislike = 2131231567;
    public static final int tt_titlebar_title = 2131231568;
    public static final int tt_top_dislike = 2131231569;
    public static final int tt_top_layout_proxy = 2131231570;
    public static final int tt_top_mute = 2131231571;
    public static final int tt_top_skip = 2131231572;
    public static final int tt_video_ad_bottom_layout = 2131231573;
    public static final int tt_video_ad_button = 2131231574;
    public static final int tt_video_ad_button_draw = 2131231575;
    public static final int tt_video_ad_close_layout = 2131231576;
    public static final int tt_video_ad_cover = 2131231577;
    public static final int tt_video_ad_cover_center_layout = 2131231578;
    public static final int tt_video_ad_cover_center_layout_draw = 2131231579;
    public static final int tt_video_ad_covers = 2131231580;
    public static final int tt_video_ad_finish_cover_image = 2131231581;
    public static final int tt_video_ad_full_screen = 2131231582;
    public static final int tt_video_ad_logo = 2131231583;
    public static final int tt_video_ad_logo_image = 2131231584;
    public static final int tt_video_ad_name = 2131231585;
    public static final int tt_video_ad_replay = 2131231586;
    public static final int tt_video_app_detail = 2131231587;
    public static final int tt_video_app_detail_layout = 2131231588;
    public static final int tt_video_app_name = 2131231589;
    public static final int tt_video_app_privacy = 2131231590;
    public static final int tt_video_back = 2131231591;
    public static final int tt_video_btn_ad_image_tv = 2131231592;
    public static final int tt_video_close = 2131231593;
    public static final int tt_video_current_time = 2131231594;
    public static final int tt_video_developer = 2131231595;
    public static final int tt_video_draw_layout_viewStub = 2131231596;
    public static final int tt_video_fullscreen_back = 2131231597;
    public static final int tt_video_loading_cover_image = 2131231598;
    public static final int tt_video_loading_progress = 2131231599;
    public static final int tt_video_loading_retry = 2131231600;
    public static final int tt_video_loading_retry_layout = 2131231601;
    public static final int tt_video_play = 2131231602;
    public static final int tt_video_progress = 2131231603;
    public static final int tt_video_retry = 2131231604;
    public static final int tt_video_retry_des = 2131231605;
    public static final int tt_video_reward_bar = 2131231606;
    public static final int tt_video_reward_container = 2131231607;
    public static final int tt_video_seekbar = 2131231608;
    public static final int tt_video_time_left_time = 2131231609;
    public static final int tt_video_time_play = 2131231610;
    public static final int tt_video_title = 2131231611;
    public static final int tt_video_top_layout = 2131231612;
    public static final int tt_video_top_title = 2131231613;
    public static final int tt_video_traffic_continue_play_btn = 2131231614;
    public static final int tt_video_traffic_continue_play_tv = 2131231615;
    public static final int tt_video_traffic_tip_layout = 2131231616;
    public static final int tt_video_traffic_tip_layout_viewStub = 2131231617;
    public static final int tt_video_traffic_tip_tv = 2131231618;
    /**
     * This is the first entry after the tt_ block, at 2131231619. That is base + 899, so 899 names
     * come before it.
     */
    public static final int tv_app_detail = 2131231619;
    public static final int tv_app_developer = 2131231620;
    public static final int tv_app_name = 2131231621;
    public static final int tv_app_privacy = 2131231622;
    public static final int tv_app_version = 2131231623;
    public static final int tv_empty = 2131231624;
    public static final int tv_give_up = 2131231625;
    public static final int tv_loading = 2131231626;
    public static final int tv_permission_description = 2131231627;
    public static final int tv_permission_title = 2131231628;
    /**
     * "unchecked" and "checked" are separate ids whose values are far apart, 2131231629 and
     * 2131230834. Nothing links a pair of opposite-sounding names beyond their own entries.
     */
    public static final int unchecked = 2131231629;
    public static final int understand_cb = 2131231630;
    public static final int uniform = 2131231631;
    public static final int unlabeled = 2131231632;
    public static final int up = 2131231633;
    public static final int useLogo = 2131231634;
    public static final int user_privacy_none = 2131231635;
    public static final int user_privacy_ok = 2131231636;
    /**
     * videoView sorts before video_edit_next because "V" (upper case) has a lower character code
     * than "_".
     */
    public static final int videoView = 2131231637;
    public static final int video_edit_next = 2131231638;
    public static final int video_frames_layout = 2131231639;
    public static final int video_frames_recyclerView = 2131231640;
    public static final int video_time = 2131231641;
    public static final int viewPager = 2131231642;
    public static final int view_offset_helper = 2131231643;
    public static final int view_tree_lifecycle_owner = 2131231644;
    public static final int view_tree_saved_state_registry_owner = 2131231645;
    public static final int view_tree_view_model_store_owner = 2131231646;
    public static final int visible = 2131231647;
    public static final int visible_removing_fragment_view_tag = 2131231648;
    public static final int web_feed_title_layout = 2131231649;
    public static final int web_feed_webview = 2131231650;
    public static final int web_frame = 2131231651;
    public static final int web_ido_feed_back = 2131231652;
    /**
     * withText sorts before withinBounds because "T" (upper case) comes before "i" (lower case) in
     * character order.
     */
    public static final int withText = 2131231653;
    public static final int withinBounds = 2131231654;
    public static final int wrap = 2131231655;
    public static final int wrap_content = 2131231656;
    /**
     * This is the last entry, 2131231657, which is 0x7F0803A9 in hex. Its low 16 bits, 0x3A9,
     * equal 937, its position counting from zero. That confirms the list has 938 entries with no
     * gaps. Every value lies in the positive int range and none is 0 or -1, so no entry can
     * collide with either of those as a sentinel.
     */
    public static final int zero_corner_chip = 2131231657;

    /**
     * The class keeps no instance state, so an instance made with this constructor holds nothing.
     * All use goes through the static fields. Being final, the class cannot be subclassed to add
     * or override entries.
     */
    public R$id() {
    }
}
