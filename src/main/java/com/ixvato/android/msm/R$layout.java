/*
 * Lists the resource IDs of every layout file, all under type byte 0x03, which code passes to
 * setContentView or a LayoutInflater to build a view tree. The 63 fields run from 0x7f030000 to
 * 0x7f03003e, one per entry index. Like the other tables these are compile-time constants copied
 * into callers, so they stay valid only with the resource table packaged beside them.
 */
package com.ixvato.android.msm;

/**
 * Static constants only, and nothing instantiates this class. A layout ID is never interchangeable
 * with a view id of the same name, such as toolbar.
 */
public final class R$layout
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
