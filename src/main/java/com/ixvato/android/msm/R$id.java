/*
 * Maps each view, menu item and layout-attribute name declared in the app's resources to the int
 * resource ID that code passes to lookups such as findViewById, or compares with a menu item's id.
 * Every value follows the packaged-resource layout: the top byte 0x7f marks the app's own package,
 * the next byte 0x0b is the id type shared by every field here, and the low 16 bits are the entry
 * index. The fields are compile-time constants, so callers copy the numbers in when they are
 * built. A value changed here without rebuilding its callers leaves them pointing at the old
 * entry.
 */
package com.ixvato.android.msm;

/**
 * Only static constants live here and nothing creates an instance. The values are valid only
 * against the resource table packaged with this same build, so they are not hand-edited or reused
 * across apps.
 */
public final class R$id
{

    /**
     * Fields are sorted by name, not by value: about is 0x7f0b0088, so its entry index is 0x88,
     * which is 136, while its neighbour action_bar sits at 0x4c, which is 76.
     */
    public static final int about = 0x7f0b0088;
    public static final int action_bar = 0x7f0b004c;
    /**
     * This field holds the lowest value in the table, entry 0. The highest,
     * search_activity_button, is entry 0xd3, so the 212 fields here span indices 0 through 211.
     */
    public static final int action_bar_activity_content = 0x7f0b0000;
    public static final int action_bar_container = 0x7f0b004b;
    public static final int action_bar_root = 0x7f0b0047;
    public static final int action_bar_spinner = 0x7f0b0001;
    public static final int action_bar_subtitle = 0x7f0b003a;
    public static final int action_bar_title = 0x7f0b0039;
    public static final int action_context_bar = 0x7f0b004d;
    public static final int action_menu_divider = 0x7f0b0002;
    public static final int action_menu_presenter = 0x7f0b0003;
    public static final int action_mode_bar = 0x7f0b0049;
    public static final int action_mode_bar_stub = 0x7f0b0048;
    public static final int action_mode_close_button = 0x7f0b003b;
    /**
     * Ids for menu items share the same type byte and number space as view ids. A handler
     * comparing a selected item's id against action_refresh, action_rooted, action_search or
     * action_settings therefore uses these same constants.
     */
    public static final int action_refresh = 0x7f0b00d2;
    public static final int action_rooted = 0x7f0b00d1;
    public static final int action_search = 0x7f0b00ce;
    /**
     * action_search and action_search_21 are separate ids with values 0x7f0b00ce and 0x7f0b00d0.
     * Code that checks a selected item must test whichever one the inflated menu actually
     * declares.
     */
    public static final int action_search_21 = 0x7f0b00d0;
    public static final int action_settings = 0x7f0b00cf;
    public static final int activate = 0x7f0b0090;
    public static final int activateDetail = 0x7f0b008c;
    public static final int activateDetailDescription = 0x7f0b008d;
    public static final int activate_button = 0x7f0b0094;
    public static final int activationCode = 0x7f0b008f;
    public static final int activity_chooser_view_content = 0x7f0b003c;
    public static final int adjust_height = 0x7f0b0019;
    public static final int adjust_width = 0x7f0b001a;
    public static final int agree = 0x7f0b005b;
    /**
     * Names such as always, never, ifRoom, withText and collapseActionView also receive ids here.
     * As fields of this class they are plain resource IDs like any view id and carry no boolean or
     * flag meaning by themselves.
     */
    public static final int always = 0x7f0b001e;
    public static final int alwaysScroll = 0x7f0b0009;
    public static final int analyzing_app_indicator = 0x7f0b00b4;
    /**
     * The three apkHList ids differ only in their last word. Since all are plain ints, swapping
     * them in a view lookup compiles without error but finds a different view.
     */
    public static final int apkHListAggressive = 0x7f0b00b2;
    public static final int apkHListBenign = 0x7f0b00b3;
    public static final int apkHListRisky = 0x7f0b00b1;
    public static final int apk_icon = 0x7f0b0083;
    public static final int apk_list_row_badge = 0x7f0b0078;
    public static final int apk_list_row_install_date = 0x7f0b0077;
    public static final int apk_list_row_thumb = 0x7f0b0075;
    public static final int apk_list_row_title = 0x7f0b0076;
    public static final int apk_name = 0x7f0b0085;
    public static final int apk_result_overview_icon = 0x7f0b00a7;
    public static final int apk_result_overview_idate = 0x7f0b00ae;
    public static final int apk_result_overview_level = 0x7f0b00aa;
    public static final int apk_result_overview_level_icon = 0x7f0b00ab;
    public static final int apk_result_overview_packagename = 0x7f0b00a9;
    public static final int apk_result_overview_remove = 0x7f0b00af;
    public static final int apk_result_overview_text_box = 0x7f0b00a6;
    public static final int apk_result_overview_title = 0x7f0b00a8;
    public static final int apk_result_overview_version = 0x7f0b00ad;
    public static final int apk_result_overwritten = 0x7f0b00ac;
    public static final int appDetails = 0x7f0b005e;
    public static final int appListFragment = 0x7f0b005f;
    public static final int appResultOverview = 0x7f0b005d;
    public static final int appResultOverview_message = 0x7f0b0065;
    public static final int apps_count = 0x7f0b00a2;
    public static final int arrow = 0x7f0b0086;
    public static final int arrow_down_box = 0x7f0b00cc;
    public static final int arrow_up_box = 0x7f0b00c7;
    public static final int auto_start_timer = 0x7f0b00bc;
    public static final int baseurl = 0x7f0b0092;
    public static final int beginning = 0x7f0b0016;
    public static final int behavior_blacklisted = 0x7f0b0081;
    public static final int behavior_desc = 0x7f0b007c;
    public static final int behavior_description = 0x7f0b0082;
    public static final int behavior_hint = 0x7f0b007d;
    public static final int behavior_icon = 0x7f0b007a;
    public static final int behavior_list = 0x7f0b009b;
    public static final int behavior_section = 0x7f0b007e;
    public static final int behavior_section_text = 0x7f0b0080;
    public static final int behavior_severity = 0x7f0b0079;
    public static final int behavior_shield = 0x7f0b007f;
    public static final int behavior_title = 0x7f0b007b;
    /**
     * blue_apps_count, orange_apps_count and red_apps_count are three neighbouring ids,
     * 0x7f0b00a5, 0x7f0b00a4 and 0x7f0b00a3, and apps_count at 0x7f0b00a2 is a fourth, separate
     * id.
     */
    public static final int blue_apps_count = 0x7f0b00a5;
    public static final int book_now = 0x7f0b0032;
    public static final int border = 0x7f0b009f;
    public static final int bottom = 0x7f0b0028;
    public static final int build_number = 0x7f0b006d;
    public static final int buyButton = 0x7f0b002f;
    public static final int buy_now = 0x7f0b0033;
    public static final int buy_with_google = 0x7f0b0034;
    public static final int cancel = 0x7f0b0062;
    public static final int cate_desc = 0x7f0b00c5;
    public static final int cate_detail = 0x7f0b00c6;
    public static final int cate_icon = 0x7f0b00c4;
    public static final int checkbox = 0x7f0b0044;
    public static final int classic = 0x7f0b0036;
    public static final int collapseActionView = 0x7f0b001f;
    public static final int connectURL = 0x7f0b0091;
    public static final int content_frame = 0x7f0b006a;
    public static final int dashboard_upper_fragment = 0x7f0b00b0;
    public static final int decline = 0x7f0b005c;
    public static final int decor_content_parent = 0x7f0b004a;
    public static final int default_activity_button = 0x7f0b003f;
    public static final int dialog = 0x7f0b0023;
    public static final int disableHome = 0x7f0b000e;
    public static final int disabled = 0x7f0b000a;
    public static final int donate_with_google = 0x7f0b0035;
    public static final int donut_chart_view = 0x7f0b00a0;
    public static final int dots = 0x7f0b0068;
    public static final int drawer_layout = 0x7f0b0069;
    public static final int dropdown = 0x7f0b0024;
    public static final int edit_query = 0x7f0b004e;
    public static final int email = 0x7f0b008e;
    public static final int end = 0x7f0b0017;
    public static final int eula_short = 0x7f0b0093;
    public static final int eula_web = 0x7f0b0067;
    public static final int expand_activities_button = 0x7f0b003d;
    public static final int expanded_menu = 0x7f0b0043;
    public static final int first_scan_cur_app = 0x7f0b00b6;
    public static final int first_scan_cur_app_icon = 0x7f0b00b7;
    public static final int first_scan_cur_app_title = 0x7f0b00b8;
    public static final int first_scan_logo = 0x7f0b00b5;
    public static final int force_install = 0x7f0b0073;
    public static final int fragment = 0x7f0b0066;
    public static final int free_trail_checkbox = 0x7f0b0095;
    public static final int general_apps_info = 0x7f0b00a1;
    public static final int get_started = 0x7f0b00c3;
    public static final int grayscale = 0x7f0b0037;
    public static final int guide_image = 0x7f0b00c1;
    public static final int guide_text_image = 0x7f0b00c2;
    /**
     * hListView and hListViewPlaceHolder are distinct ids, 0x7f0b009d and 0x7f0b009e. A lookup
     * with the wrong one returns whatever view carries that id, or null if no view in the searched
     * hierarchy does.
     */
    public static final int hListView = 0x7f0b009d;
    public static final int hListViewPlaceHolder = 0x7f0b009e;
    public static final int holo_dark = 0x7f0b002a;
    public static final int holo_light = 0x7f0b002b;
    public static final int home = 0x7f0b0004;
    public static final int homeAsUp = 0x7f0b000f;
    public static final int horz_graph_view = 0x7f0b0099;
    public static final int hybrid = 0x7f0b001b;
    public static final int icon = 0x7f0b0041;
    public static final int ifRoom = 0x7f0b0020;
    public static final int image = 0x7f0b003e;
    public static final int imageView = 0x7f0b00c0;
    public static final int install_date = 0x7f0b0084;
    public static final int knoxActivation = 0x7f0b0087;
    public static final int left_drawer = 0x7f0b006c;
    public static final int linear_layout = 0x7f0b006b;
    public static final int listMode = 0x7f0b000c;
    public static final int list_item = 0x7f0b0040;
    public static final int list_placeholder = 0x7f0b009c;
    public static final int login_form = 0x7f0b008b;
    public static final int login_status = 0x7f0b0089;
    public static final int login_status_message = 0x7f0b008a;
    public static final int logo = 0x7f0b005a;
    /**
     * match_parent here is a resource ID, 0x7f0b0031, not the layout size constant, which in
     * ViewGroup.LayoutParams is -1. The same holds for wrap_content below, so neither field can
     * stand in as a width or height.
     */
    public static final int match_parent = 0x7f0b0031;
    public static final int middle = 0x7f0b0018;
    public static final int monochrome = 0x7f0b0038;
    public static final int more = 0x7f0b0064;
    public static final int need_refresh = 0x7f0b0096;
    public static final int never = 0x7f0b0021;
    public static final int no_network = 0x7f0b0098;
    public static final int none = 0x7f0b0010;
    public static final int normal = 0x7f0b000b;
    public static final int orange_apps_count = 0x7f0b00a4;
    public static final int pbHeaderProgress = 0x7f0b0097;
    public static final int post_scan_text_view = 0x7f0b0072;
    /**
     * production, sandbox and strict_sandbox are only ids in this class. Any choice between them
     * is made by the code that reads them, and the values 0x7f0b002c, 0x7f0b002d and 0x7f0b002e
     * say nothing about ordering or priority.
     */
    public static final int production = 0x7f0b002c;
    public static final int progress_box = 0x7f0b00b9;
    public static final int progress_circular = 0x7f0b0005;
    public static final int progress_horizontal = 0x7f0b0006;
    public static final int radio = 0x7f0b0046;
    public static final int red_apps_count = 0x7f0b00a3;
    public static final int remove = 0x7f0b0063;
    public static final int ring_progress_view = 0x7f0b00ba;
    public static final int sandbox = 0x7f0b002d;
    public static final int satellite = 0x7f0b001c;
    public static final int scan_done_box = 0x7f0b0071;
    public static final int scanning_box = 0x7f0b006f;
    public static final int scanning_text = 0x7f0b0070;
    public static final int search_activity_button = 0x7f0b00d3;
    public static final int search_badge = 0x7f0b0050;
    public static final int search_bar = 0x7f0b004f;
    public static final int search_button = 0x7f0b0051;
    public static final int search_close_btn = 0x7f0b0056;
    public static final int search_container = 0x7f0b0074;
    public static final int search_edit_frame = 0x7f0b0052;
    public static final int search_go_btn = 0x7f0b0058;
    public static final int search_mag_icon = 0x7f0b0053;
    public static final int search_plate = 0x7f0b0054;
    public static final int search_src_text = 0x7f0b0055;
    public static final int search_voice_btn = 0x7f0b0059;
    public static final int selected_behavior_list = 0x7f0b009a;
    public static final int selectionDetails = 0x7f0b0030;
    public static final int server_url = 0x7f0b006e;
    public static final int shortcut = 0x7f0b0045;
    public static final int showCustom = 0x7f0b0011;
    public static final int showHome = 0x7f0b0012;
    public static final int showTitle = 0x7f0b0013;
    public static final int slide = 0x7f0b0015;
    public static final int split_action_bar = 0x7f0b0007;
    public static final int start_scan = 0x7f0b00bb;
    public static final int stat_box = 0x7f0b00bd;
    public static final int stat_box_counter = 0x7f0b00be;
    public static final int stat_box_label = 0x7f0b00bf;
    public static final int strict_sandbox = 0x7f0b002e;
    public static final int submit_area = 0x7f0b0057;
    public static final int tabMode = 0x7f0b000d;
    public static final int tabs = 0x7f0b0060;
    public static final int terrain = 0x7f0b001d;
    public static final int text = 0x7f0b00cb;
    /**
     * title and text are short generic names, yet each is still a single id. Any number of layouts
     * may reuse it, so a lookup is only unambiguous within the hierarchy it searches.
     */
    public static final int title = 0x7f0b0042;
    /**
     * The toolbar id, 0x7f0b00cd, is a different number from the toolbar layout constant,
     * 0x7f03003e. Passing one where the other is expected compiles but resolves to the wrong kind
     * of resource.
     */
    public static final int toolbar = 0x7f0b00cd;
    public static final int tooltip_icon = 0x7f0b00c9;
    public static final int tooltip_icon_severity = 0x7f0b00c8;
    public static final int tooltip_title = 0x7f0b00ca;
    public static final int top = 0x7f0b0029;
    public static final int triangle = 0x7f0b0026;
    public static final int underline = 0x7f0b0027;
    public static final int up = 0x7f0b0008;
    public static final int useLogo = 0x7f0b0014;
    public static final int viewpager = 0x7f0b0061;
    public static final int withText = 0x7f0b0022;
    /**
     * wrap_content is the last field by name, at entry 0x25, which is 37. Adding ids means adding
     * fields whose values agree with the packaged table, not picking the next free number by hand.
     */
    public static final int wrap_content = 0x7f0b0025;
}
