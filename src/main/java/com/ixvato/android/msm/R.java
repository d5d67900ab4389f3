package com.ixvato.android.msm;

public final class R
{
    /*
     * Maps each view, menu item and layout-attribute name declared in the app's resources to the int
     * resource ID that code passes to lookups such as findViewById, or compares with a menu item's id.
     * Every value follows the packaged-resource layout: the top byte 0x7f marks the app's own package,
     * the next byte 0x0b is the id type shared by every field here, and the low 16 bits are the entry
     * index. The fields are compile-time constants, so callers copy the numbers in when they are
     * built. A value changed here without rebuilding its callers leaves them pointing at the old
     * entry.
     */
    /**
     * Only static constants live here and nothing creates an instance. The values are valid only
     * against the resource table packaged with this same build, so they are not hand-edited or reused
     * across apps.
     */
    public static final class id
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

    /*
     * Holds the resource IDs of integer values declared in resources, all under type byte 0x0c. Code
     * reads the actual number through Resources.getInteger using one of these IDs.
     */
    public static final class integer
    {

        public static final int abc_config_activityDefaultDur = 0x7f0c0000;
        public static final int abc_config_activityShortDur = 0x7f0c0001;
        public static final int abc_max_action_buttons = 0x7f0c0002;
        public static final int default_circle_indicator_orientation = 0x7f0c0003;
        public static final int default_title_indicator_footer_indicator_style = 0x7f0c0004;
        public static final int default_title_indicator_line_position = 0x7f0c0005;
        public static final int default_underline_indicator_fade_delay = 0x7f0c0006;
        public static final int default_underline_indicator_fade_length = 0x7f0c0007;
        /**
         * This field is the ID 0x7f0c0008, not a version number; the value itself comes only from the
         * resource lookup.
         */
        public static final int google_play_services_version = 0x7f0c0008;
    }

    /*
     * Lists the resource IDs of every layout file, all under type byte 0x03, which code passes to
     * setContentView or a LayoutInflater to build a view tree. The 63 fields run from 0x7f030000 to
     * 0x7f03003e, one per entry index. Like the other tables these are compile-time constants copied
     * into callers, so they stay valid only with the resource table packaged beside them.
     */
    /**
     * Static constants only, and nothing instantiates this class. A layout ID is never interchangeable
     * with a view id of the same name, such as toolbar.
     */
    public static final class layout
    {

        /**
         * Here name order and value order coincide: each field's value is one more than the previous,
         * from abc_action_bar_title_item at index 0 to toolbar at 0x3e, which is 62.
         */
        public static final int abc_action_bar_title_item = 0x7f030000;
        public static final int abc_action_bar_up_container = 0x7f030001;
        public static final int abc_action_bar_view_list_nav_layout = 0x7f030002;
        public static final int abc_action_menu_item_layout = 0x7f030003;
        public static final int abc_action_menu_layout = 0x7f030004;
        public static final int abc_action_mode_bar = 0x7f030005;
        public static final int abc_action_mode_close_item_material = 0x7f030006;
        public static final int abc_activity_chooser_view = 0x7f030007;
        public static final int abc_activity_chooser_view_list_item = 0x7f030008;
        public static final int abc_expanded_menu_layout = 0x7f030009;
        public static final int abc_list_menu_item_checkbox = 0x7f03000a;
        public static final int abc_list_menu_item_icon = 0x7f03000b;
        public static final int abc_list_menu_item_layout = 0x7f03000c;
        public static final int abc_list_menu_item_radio = 0x7f03000d;
        public static final int abc_popup_menu_item_layout = 0x7f03000e;
        public static final int abc_screen_content_include = 0x7f03000f;
        public static final int abc_screen_simple = 0x7f030010;
        public static final int abc_screen_simple_overlay_action_mode = 0x7f030011;
        public static final int abc_screen_toolbar = 0x7f030012;
        public static final int abc_search_dropdown_item_icons_2line = 0x7f030013;
        public static final int abc_search_view = 0x7f030014;
        public static final int abc_simple_dropdown_hint = 0x7f030015;
        public static final int activity_agreement = 0x7f030016;
        public static final int activity_apk_details = 0x7f030017;
        public static final int activity_apk_list = 0x7f030018;
        public static final int activity_apk_list_21 = 0x7f030019;
        /**
         * The four result-dialog layouts, plain, _10, _10_samsung and _samsung, are separate IDs
         * 0x7f03001a to 0x7f03001d. Inflating one builds only that file's tree, so code choosing among
         * them must pick the ID whose views it then looks up.
         */
        public static final int activity_apk_result_dialog = 0x7f03001a;
        public static final int activity_apk_result_dialog_10 = 0x7f03001b;
        public static final int activity_apk_result_dialog_10_samsung = 0x7f03001c;
        public static final int activity_apk_result_dialog_samsung = 0x7f03001d;
        public static final int activity_default = 0x7f03001e;
        public static final int activity_eula = 0x7f03001f;
        public static final int activity_guide = 0x7f030020;
        public static final int activity_home = 0x7f030021;
        /**
         * activity_installer and activity_installer_10 are likewise two distinct layouts, 0x7f030022
         * and 0x7f030023, as are activity_apk_list and activity_apk_list_21.
         */
        public static final int activity_installer = 0x7f030022;
        public static final int activity_installer_10 = 0x7f030023;
        public static final int activity_main = 0x7f030024;
        public static final int activity_on_clickable_trackable = 0x7f030025;
        public static final int activity_search = 0x7f030026;
        public static final int apk_hlist_row = 0x7f030027;
        public static final int apk_vlist_row = 0x7f030028;
        public static final int behavior_item = 0x7f030029;
        public static final int cell_behavior_block_section = 0x7f03002a;
        public static final int cell_behavior_description = 0x7f03002b;
        public static final int cell_listview = 0x7f03002c;
        public static final int dialog_knoxactivation = 0x7f03002d;
        public static final int drawer_list_item = 0x7f03002e;
        public static final int fragment_about = 0x7f03002f;
        public static final int fragment_activation = 0x7f030030;
        public static final int fragment_apk_behaviorblock = 0x7f030031;
        public static final int fragment_apk_classification = 0x7f030032;
        public static final int fragment_apk_details = 0x7f030033;
        public static final int fragment_apk_hlist = 0x7f030034;
        public static final int fragment_apk_result_chart = 0x7f030035;
        public static final int fragment_apk_result_overview = 0x7f030036;
        public static final int fragment_apk_vlist = 0x7f030037;
        public static final int fragment_dashboard = 0x7f030038;
        public static final int fragment_first_scan = 0x7f030039;
        public static final int fragment_guide = 0x7f03003a;
        public static final int group_behavior = 0x7f03003b;
        public static final int popup = 0x7f03003c;
        public static final int support_simple_spinner_dropdown_item = 0x7f03003d;
        public static final int toolbar = 0x7f03003e;
    }

    /*
     * Holds the resource IDs of the menu definitions that code passes to MenuInflater.inflate, all
     * under type byte 0x0f.
     */
    public static final class menu
    {

        public static final int app_list = 0x7f0f0000;
        public static final int app_list_21 = 0x7f0f0001;
        public static final int main = 0x7f0f0002;
        public static final int menu_on_clickable_trackable = 0x7f0f0003;
        public static final int search_toolbar = 0x7f0f0004;
    }

    /*
     * Holds raw file resource IDs, opened as byte streams through Resources.openRawResource.
     */
    public static final class raw
    {

        public static final int feca = 0x7f060000;
        public static final int gtm_analytics = 0x7f060001;
        public static final int tos = 0x7f060002;
        public static final int tos_ee = 0x7f060003;
    }

    public static final class string {
      public static final int ADMIN_BEHAVIOR=0x7F0D0000;
      public static final int BL=0x7F0D0001;
      public static final int Cancel=0x7F0D0002;
      public static final int Category=0x7F0D0003;
      public static final int Continue=0x7F0D0004;
      public static final int DYNAMIC_CODE_BEHAVIOR=0x7F0D0005;
      public static final int EXECUTE_COMMAND_BEHAVIOR=0x7F0D0006;
      public static final int EXPLOIT_BEHAVIOR=0x7F0D0007;
      public static final int FILESYSTEM_BEHAVIOR=0x7F0D0008;
      public static final int Install=0x7F0D0009;
      public static final int LEAK_SENSITIVE_INFO_BEHAVIOR=0x7F0D000a;
      public static final int MODIFY_SENSITIVE_DATA_BEHAVIOR=0x7F0D000b;
      public static final int MODIFY_SETTINGS_BEHAVIOR=0x7F0D000c;
      public static final int NETWORK_BEHAVIOR=0x7F0D000d;
      public static final int OBFUSCATION_BEHAVIOR=0x7F0D000e;
      public static final int OK=0x7F0D000f;
      public static final int PERMISSION_BEHAVIOR=0x7F0D0010;
      public static final int READ_SENSITIVE_INFO_BEHAVIOR=0x7F0D0011;
      public static final int SHADY_BEHAVIOR=0x7F0D0012;
      public static final int SIGNATURE_BEHAVIOR=0x7F0D0013;
      public static final int SMS_BEHAVIOR=0x7F0D0014;
      public static final int STATIC_CODE_PROPERTY=0x7F0D0015;
      public static final int TELEPHONY_BEHAVIOR=0x7F0D0016;
      public static final int VULNERABILITY_BEHAVIOR=0x7F0D0017;
      public static final int WL=0x7F0D0018;
      public static final int abc_action_bar_home_description=0x7F0D0019;
      public static final int abc_action_bar_home_description_format=0x7F0D001a;
      public static final int abc_action_bar_home_subtitle_description_format=0x7F0D001b;
      public static final int abc_action_bar_up_description=0x7F0D001c;
      public static final int abc_action_menu_overflow_description=0x7F0D001d;
      public static final int abc_action_mode_done=0x7F0D001e;
      public static final int abc_activity_chooser_view_see_all=0x7F0D001f;
      public static final int abc_activitychooserview_choose_application=0x7F0D0020;
      public static final int abc_searchview_description_clear=0x7F0D0021;
      public static final int abc_searchview_description_query=0x7F0D0022;
      public static final int abc_searchview_description_search=0x7F0D0023;
      public static final int abc_searchview_description_submit=0x7F0D0024;
      public static final int abc_searchview_description_voice=0x7F0D0025;
      public static final int abc_shareactionprovider_share_with=0x7F0D0026;
      public static final int abc_shareactionprovider_share_with_application=0x7F0D0027;
      public static final int abc_toolbar_collapse_description=0x7F0D0028;
      public static final int about=0x7F0D0029;
      public static final int about_detail=0x7F0D002a;
      public static final int accept=0x7F0D002b;
      public static final int action_activate_end_user=0x7F0D002c;
      public static final int action_activate_enterprise=0x7F0D002d;
      public static final int action_activation_code_short=0x7F0D002e;
      public static final int action_base_url_short=0x7F0D002f;
      public static final int action_forgot_password=0x7F0D0030;
      public static final int action_refresh=0x7F0D0031;
      public static final int action_search=0x7F0D0032;
      public static final int action_settings=0x7F0D0033;
      public static final int action_sign_in_register=0x7F0D0034;
      public static final int action_sign_in_short=0x7F0D0035;
      public static final int activate=0x7F0D0036;
      public static final int activate_detail=0x7F0D0037;
      public static final int activate_detail_description=0x7F0D0038;
      public static final int activate_detail_full=0x7F0D0039;
      public static final int activating_account=0x7F0D003a;
      public static final int activation_code=0x7F0D003b;
      public static final int agree=0x7F0D003c;
      public static final int agreement=0x7F0D003d;
      public static final int agreement_version=0x7F0D003e;
      public static final int analyzing_app=0x7F0D003f;
      public static final int analyzing_app_detail=0x7F0D0040;
      public static final int analyzing_apps=0x7F0D0041;
      public static final int apk_hlist_empty=0x7F0D0042;
      public static final int app=0x7F0D0043;
      public static final int app_being_analyzed=0x7F0D0044;
      public static final int app_name=0x7F0D0045;
      public static final int app_name_short=0x7F0D0046;
      public static final int apps=0x7F0D0047;
      public static final int apps_being_analyzed=0x7F0D0048;
      public static final int apps_scanned=0x7F0D0049;
      public static final int behaviors=0x7F0D004a;
      public static final int behaviors_list=0x7F0D004b;
      public static final int benign_apps=0x7F0D004c;
      public static final int benign_apps_short=0x7F0D004d;
      public static final int common_android_wear_notification_needs_update_text=0x7F0D004e;
      public static final int common_android_wear_update_text=0x7F0D004f;
      public static final int common_android_wear_update_title=0x7F0D0050;
      public static final int common_google_play_services_enable_button=0x7F0D0051;
      public static final int common_google_play_services_enable_text=0x7F0D0052;
      public static final int common_google_play_services_enable_title=0x7F0D0053;
      public static final int common_google_play_services_error_notification_requested_by_msg=0x7F0D0054;
      public static final int common_google_play_services_install_button=0x7F0D0055;
      public static final int common_google_play_services_install_text_phone=0x7F0D0056;
      public static final int common_google_play_services_install_text_tablet=0x7F0D0057;
      public static final int common_google_play_services_install_title=0x7F0D0058;
      public static final int common_google_play_services_invalid_account_text=0x7F0D0059;
      public static final int common_google_play_services_invalid_account_title=0x7F0D005a;
      public static final int common_google_play_services_needs_enabling_title=0x7F0D005b;
      public static final int common_google_play_services_network_error_text=0x7F0D005c;
      public static final int common_google_play_services_network_error_title=0x7F0D005d;
      public static final int common_google_play_services_notification_needs_installation_title=0x7F0D005e;
      public static final int common_google_play_services_notification_needs_update_title=0x7F0D005f;
      public static final int common_google_play_services_notification_ticker=0x7F0D0060;
      public static final int common_google_play_services_sign_in_failed_text=0x7F0D0061;
      public static final int common_google_play_services_sign_in_failed_title=0x7F0D0062;
      public static final int common_google_play_services_unknown_issue=0x7F0D0063;
      public static final int common_google_play_services_unsupported_text=0x7F0D0064;
      public static final int common_google_play_services_unsupported_title=0x7F0D0065;
      public static final int common_google_play_services_update_button=0x7F0D0066;
      public static final int common_google_play_services_update_text=0x7F0D0067;
      public static final int common_google_play_services_update_title=0x7F0D0068;
      public static final int common_open_on_phone=0x7F0D0069;
      public static final int common_signin_button_text=0x7F0D006a;
      public static final int common_signin_button_text_long=0x7F0D006b;
      public static final int commono_google_play_services_api_unavailable_text=0x7F0D006c;
      public static final int create_calendar_message=0x7F0D006d;
      public static final int create_calendar_title=0x7F0D006e;
      public static final int dashboard=0x7F0D006f;
      public static final int data_update_failed=0x7F0D0070;
      public static final int data_updated=0x7F0D0071;
      public static final int data_updated2=0x7F0D0072;
      public static final int deactivate_warning=0x7F0D0073;
      public static final int decline=0x7F0D0074;
      public static final int default_clear=0x7F0D0075;
      public static final int default_clear_detail=0x7F0D0076;
      public static final int default_cleared=0x7F0D0077;
      public static final int default_deactivate=0x7F0D0078;
      public static final int default_deactivate_detail=0x7F0D0079;
      public static final int default_feedback=0x7F0D007a;
      public static final int default_feedback_detail=0x7F0D007b;
      public static final int disable_malicious_apps_dlg_msg_samsung=0x7F0D007c;
      public static final int dot_description=0x7F0D007d;
      public static final int drawer_close=0x7F0D007e;
      public static final int drawer_open=0x7F0D007f;
      public static final int email=0x7F0D0080;
      public static final int error_field_required=0x7F0D0081;
      public static final int error_incorrect_password=0x7F0D0082;
      public static final int error_invalid_email=0x7F0D0083;
      public static final int error_invalid_password=0x7F0D0084;
      public static final int error_server_url_incorrect=0x7F0D0085;
      public static final int eula=0x7F0D0086;
      public static final int eula_end_user=0x7F0D0087;
      public static final int eula_end_user_url=0x7F0D0088;
      public static final int eula_end_user_words_clickable=0x7F0D0089;
      public static final int eula_enterprise=0x7F0D008a;
      public static final int eula_enterprise_url=0x7F0D008b;
      public static final int eula_enterprise_words_clickable=0x7F0D008c;
      public static final int ixvato_knox_activated_summary=0x7F0D008d;
      public static final int ixvato_knox_not_activated_summary=0x7F0D008e;
      public static final int ixvato_knox_title=0x7F0D008f;
      public static final int first_scan_intro=0x7F0D0090;
      public static final int free_trial=0x7F0D0091;
      public static final int ga_trackingId=0x7F0D0092;
      public static final int get_started=0x7F0D0093;
      public static final int guide_version=0x7F0D0094;
      public static final int hello_world=0x7F0D0095;
      public static final int holder=0x7F0D0096;
      public static final int idate=0x7F0D0097;
      public static final int level=0x7F0D0098;
      public static final int loading=0x7F0D0099;
      public static final int login_progress_signing_in=0x7F0D009a;
      public static final int logo_description=0x7F0D009b;
      public static final int malicious_apps=0x7F0D009c;
      public static final int malicious_apps_short=0x7F0D009d;
      public static final int malicious_chart=0x7F0D009e;
      public static final int md5=0x7F0D009f;
      public static final int more=0x7F0D00a0;
      public static final int network_error=0x7F0D00a1;
      public static final int network_off=0x7F0D00a2;
      public static final int network_or_server_error=0x7F0D00a3;
      public static final int network_unavailable=0x7F0D00a4;
      public static final int no_apps_found=0x7F0D00a5;
      public static final int no_behavior=0x7F0D00a6;
      public static final int no_behavior_found=0x7F0D00a7;
      public static final int no_result=0x7F0D00a8;
      public static final int notif_title_blacklisted=0x7F0D00a9;
      public static final int notif_title_pending=0x7F0D00aa;
      public static final int notif_title_scan_done=0x7F0D00ab;
      public static final int notif_title_scan_fail=0x7F0D00ac;
      public static final int notif_title_scanning=0x7F0D00ad;
      public static final int package_name=0x7F0D00ae;
      public static final int package_not_found=0x7F0D00af;
      public static final int paid_app=0x7F0D00b0;
      public static final int paid_app_detail=0x7F0D00b1;
      public static final int pending_app=0x7F0D00b2;
      public static final int pending_app_detail=0x7F0D00b3;
      public static final int post_activation_body=0x7F0D00b4;
      public static final int post_activation_title=0x7F0D00b5;
      public static final int pref_deactivate=0x7F0D00b6;
      public static final int pref_default_clear=0x7F0D00b7;
      public static final int pref_feedback=0x7F0D00b8;
      public static final int pref_ixvato_knox=0x7F0D00b9;
      public static final int pref_wifi_on_off=0x7F0D00ba;
      public static final int prevent_app_start=0x7F0D00bb;
      public static final int prevent_app_start_high_risk=0x7F0D00bc;
      public static final int prompt_activation_code=0x7F0D00bd;
      public static final int prompt_email=0x7F0D00be;
      public static final int prompt_url=0x7F0D00bf;
      public static final int provider=0x7F0D00c0;
      public static final int publisher=0x7F0D00c1;
      public static final int quit=0x7F0D00c2;
      public static final int reactivate_required=0x7F0D00c3;
      public static final int remove=0x7F0D00c4;
      public static final int remove_malicious_apps_dlg_msg=0x7F0D00c5;
      public static final int remove_malicious_apps_dlg_msg_samsung=0x7F0D00c6;
      public static final int remove_malicious_apps_dlg_title=0x7F0D00c7;
      public static final int remove_update=0x7F0D00c8;
      public static final int rescan=0x7F0D00c9;
      public static final int risk=0x7F0D00ca;
      public static final int risky_apps=0x7F0D00cb;
      public static final int risky_apps_short=0x7F0D00cc;
      public static final int rooted_message=0x7F0D00cd;
      public static final int rooted_title=0x7F0D00ce;
      public static final int samsung_knox_activation_failed=0x7F0D00cf;
      public static final int scan_fail=0x7F0D00d0;
      public static final int scan_fail_force_install=0x7F0D00d1;
      public static final int scan_failed_message=0x7F0D00d2;
      public static final int scan_failed_title=0x7F0D00d3;
      public static final int scan_in_progress=0x7F0D00d4;
      public static final int scan_in_progress_force_install=0x7F0D00d5;
      public static final int scan_mal_click_to_see=0x7F0D00d6;
      public static final int scan_mal_do_not_install=0x7F0D00d7;
      public static final int scan_ok=0x7F0D00d8;
      public static final int scan_remove=0x7F0D00d9;
      public static final int scanning_dots=0x7F0D00da;
      public static final int search_hint=0x7F0D00db;
      public static final int server_error=0x7F0D00dc;
      public static final int settings=0x7F0D00dd;
      public static final int status=0x7F0D00de;
      public static final int store_picture_message=0x7F0D00df;
      public static final int store_picture_title=0x7F0D00e0;
      public static final int submit_app_progress_msg=0x7F0D00e1;
      public static final int submit_app_progress_title=0x7F0D00e2;
      public static final int term_and_privacy=0x7F0D00e3;
      public static final int thumb=0x7F0D00e4;
      public static final int title_activity_activation=0x7F0D00e5;
      public static final int title_activity_app_details=0x7F0D00e6;
      public static final int title_activity_app_list=0x7F0D00e7;
      public static final int title_activity_eula=0x7F0D00e8;
      public static final int title_activity_on_clickable_trackable=0x7F0D00e9;
      public static final int title_activity_search=0x7F0D00ea;
      public static final int upgrade_google_play_service_msg=0x7F0D00eb;
      public static final int upgrade_google_play_service_title=0x7F0D00ec;
      public static final int upload_wifi_only=0x7F0D00ed;
      public static final int upload_wifi_only_detail=0x7F0D00ee;
      public static final int version=0x7F0D00ef;
      public static final int wait_for_analysis_done=0x7F0D00f0;
      public static final int wait_for_server=0x7F0D00f1;
      public static final int wallet_buy_button_place_holder=0x7F0D00f2;
      public static final int warning_to_disabled_samsung=0x7F0D00f3;
      public static final int warning_to_remove=0x7F0D00f4;
      public static final int warning_to_remove_samsung=0x7F0D00f5;
    }
}
