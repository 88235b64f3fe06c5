/*
 * Holds named int constants in a final class that has only fields and no methods. Each field is a
 * compile-time constant, so javac copies its value into every class that reads it. A changed value
 * reaches those callers only after they are recompiled.
 */
package android.support.v7.a;

/**
 * Fields are only read statically. The class declares no constructor of its own, so it keeps
 * Java's default public one.
 */
public final class f {
    /**
     * From here through abc_textfield_search_material, the values rise by exactly one per field in
     * name order, from 2130837573 to 2130837631. No two of these fields share a value.
     */
    public static final int abc_ab_share_pack_mtrl_alpha = 2130837573;
    public static final int abc_btn_borderless_material = 2130837574;
    public static final int abc_btn_check_material = 2130837575;
    public static final int abc_btn_check_to_on_mtrl_000 = 2130837576;
    public static final int abc_btn_check_to_on_mtrl_015 = 2130837577;
    public static final int abc_btn_default_mtrl_shape = 2130837578;
    public static final int abc_btn_radio_material = 2130837579;
    public static final int abc_btn_radio_to_on_mtrl_000 = 2130837580;
    public static final int abc_btn_radio_to_on_mtrl_015 = 2130837581;
    public static final int abc_btn_rating_star_off_mtrl_alpha = 2130837582;
    public static final int abc_btn_rating_star_on_mtrl_alpha = 2130837583;
    public static final int abc_btn_switch_to_on_mtrl_00001 = 2130837584;
    public static final int abc_btn_switch_to_on_mtrl_00012 = 2130837585;
    public static final int abc_cab_background_internal_bg = 2130837586;
    public static final int abc_cab_background_top_material = 2130837587;
    /**
     * All values are positive and below Integer.MAX_VALUE (2147483647), so they can be stored and
     * compared as plain ints without wrapping.
     */
    public static final int abc_cab_background_top_mtrl_alpha = 2130837588;
    public static final int abc_dialog_material_background_dark = 2130837589;
    public static final int abc_dialog_material_background_light = 2130837590;
    public static final int abc_edit_text_material = 2130837591;
    public static final int abc_ic_ab_back_mtrl_am_alpha = 2130837592;
    public static final int abc_ic_clear_mtrl_alpha = 2130837593;
    public static final int abc_ic_commit_search_api_mtrl_alpha = 2130837594;
    public static final int abc_ic_go_search_api_mtrl_alpha = 2130837595;
    public static final int abc_ic_menu_copy_mtrl_am_alpha = 2130837596;
    public static final int abc_ic_menu_cut_mtrl_alpha = 2130837597;
    public static final int abc_ic_menu_moreoverflow_mtrl_alpha = 2130837598;
    public static final int abc_ic_menu_paste_mtrl_am_alpha = 2130837599;
    public static final int abc_ic_menu_selectall_mtrl_alpha = 2130837600;
    public static final int abc_ic_menu_share_mtrl_alpha = 2130837601;
    public static final int abc_ic_search_api_mtrl_alpha = 2130837602;
    public static final int abc_ic_voice_search_api_mtrl_alpha = 2130837603;
    public static final int abc_item_background_holo_dark = 2130837604;
    public static final int abc_item_background_holo_light = 2130837605;
    public static final int abc_list_divider_mtrl_alpha = 2130837606;
    public static final int abc_list_focused_holo = 2130837607;
    public static final int abc_list_longpressed_holo = 2130837608;
    public static final int abc_list_pressed_holo_dark = 2130837609;
    public static final int abc_list_pressed_holo_light = 2130837610;
    public static final int abc_list_selector_background_transition_holo_dark = 2130837611;
    public static final int abc_list_selector_background_transition_holo_light = 2130837612;
    public static final int abc_list_selector_disabled_holo_dark = 2130837613;
    public static final int abc_list_selector_disabled_holo_light = 2130837614;
    public static final int abc_list_selector_holo_dark = 2130837615;
    public static final int abc_list_selector_holo_light = 2130837616;
    public static final int abc_menu_hardkey_panel_mtrl_mult = 2130837617;
    public static final int abc_popup_background_mtrl_mult = 2130837618;
    public static final int abc_ratingbar_full_material = 2130837619;
    public static final int abc_spinner_mtrl_am_alpha = 2130837620;
    public static final int abc_spinner_textfield_background_material = 2130837621;
    public static final int abc_switch_thumb_material = 2130837622;
    public static final int abc_switch_track_mtrl_alpha = 2130837623;
    public static final int abc_tab_indicator_material = 2130837624;
    public static final int abc_tab_indicator_mtrl_alpha = 2130837625;
    public static final int abc_text_cursor_mtrl_alpha = 2130837626;
    public static final int abc_textfield_activated_mtrl_alpha = 2130837627;
    public static final int abc_textfield_default_mtrl_alpha = 2130837628;
    public static final int abc_textfield_search_activated_mtrl_alpha = 2130837629;
    public static final int abc_textfield_search_default_mtrl_alpha = 2130837630;
    /**
     * This is the last field of the consecutive run that starts at abc_ab_share_pack_mtrl_alpha.
     */
    public static final int abc_textfield_search_material = 2130837631;
    /**
     * This value breaks the sequence: 2130838261 is 630 above the previous field. Code must not
     * assume the values are contiguous or derive one value from another by an offset.
     */
    public static final int notification_template_icon_bg = 2130838261;
}
