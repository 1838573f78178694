/*
 * Provides IDs for integer resources, which code turns into numbers through Resources.getInteger.
 * The ints stored here are lookup keys, not the durations, counts or alpha values the names
 * describe. Every field is a compile-time constant with type byte 0x0c, and the class holds no
 * state and needs no initialisation order.
 */
package com.beldevo.third_login;

/** aapt-generated file providing resource IDs. DO NOT MODIFY. */
public final class R$integer {
    /**
     * A common slip is passing one of these IDs where the resolved value is expected.
     * abc_config_activityDefaultDur is 0x7f0c0000, which as a millisecond duration would be over
     * two billion, so callers must pass it through getInteger first.
     */
    public static final int abc_config_activityDefaultDur = 0x7f0c0000;
    public static final int abc_config_activityShortDur = 0x7f0c0001;
    public static final int app_bar_elevation_anim_duration = 0x7f0c0002;
    public static final int bottom_sheet_slide_duration = 0x7f0c0003;
    public static final int cancel_button_image_alpha = 0x7f0c0004;
    public static final int color_grid_column_count = 0x7f0c0005;
    /**
     * Refer to each ID by its name and never compute one from a neighbour. The index step between
     * neighbours is not always one: color_grid_column_count is entry 0x0005 and the next name,
     * config_tooltipAnimTime, is entry 0x0007.
     */
    public static final int config_tooltipAnimTime = 0x7f0c0007;
    public static final int day_grid_span = 0x7f0c0008;
    public static final int design_snackbar_text_max_lines = 0x7f0c0009;
    public static final int design_tab_indicator_anim_duration_ms = 0x7f0c000a;
    /**
     * google_play_services_version is entry 0x000d of type 0x0c. Like every field here, its int is
     * the resource ID, and the value it names can only be read through getInteger.
     */
    public static final int google_play_services_version = 0x7f0c000d;
    public static final int headers_width_factor = 0x7f0c000e;
    public static final int hide_password_duration = 0x7f0c000f;
    public static final int lb_browse_headers_transition_delay = 0x7f0c0010;
    public static final int lb_browse_headers_transition_duration = 0x7f0c0011;
    public static final int lb_browse_rows_anim_duration = 0x7f0c0012;
    public static final int lb_card_activated_animation_duration = 0x7f0c0013;
    public static final int lb_card_selected_animation_delay = 0x7f0c0014;
    public static final int lb_card_selected_animation_duration = 0x7f0c0015;
    public static final int lb_details_description_body_max_lines = 0x7f0c0016;
    public static final int lb_details_description_body_min_lines = 0x7f0c0017;
    public static final int lb_details_description_subtitle_max_lines = 0x7f0c0018;
    public static final int lb_details_description_title_max_lines = 0x7f0c0019;
    public static final int lb_error_message_max_lines = 0x7f0c001a;
    public static final int lb_guidedactions_item_animation_duration = 0x7f0c001b;
    public static final int lb_guidedactions_item_description_min_lines = 0x7f0c001c;
    public static final int lb_guidedactions_item_title_max_lines = 0x7f0c001d;
    public static final int lb_guidedactions_item_title_min_lines = 0x7f0c001e;
    public static final int lb_guidedstep_activity_background_fade_duration_ms = 0x7f0c001f;
    public static final int lb_onboarding_header_description_delay = 0x7f0c0020;
    public static final int lb_onboarding_header_title_delay = 0x7f0c0021;
    public static final int lb_playback_bg_fade_in_ms = 0x7f0c0022;
    public static final int lb_playback_bg_fade_out_ms = 0x7f0c0023;
    public static final int lb_playback_controls_fade_in_ms = 0x7f0c0024;
    public static final int lb_playback_controls_fade_out_ms = 0x7f0c0025;
    /**
     * Several names end in _ms, but that suffix describes the resolved resource value. The ID
     * itself, such as 0x7f0c0026 for lb_playback_controls_show_time_ms, carries no unit.
     */
    public static final int lb_playback_controls_show_time_ms = 0x7f0c0026;
    public static final int lb_playback_controls_tickle_timeout_ms = 0x7f0c0027;
    public static final int lb_playback_description_fade_in_ms = 0x7f0c0028;
    public static final int lb_playback_description_fade_out_ms = 0x7f0c0029;
    public static final int lb_playback_rows_fade_delay_ms = 0x7f0c002a;
    public static final int lb_playback_rows_fade_in_ms = 0x7f0c002b;
    public static final int lb_playback_rows_fade_out_ms = 0x7f0c002c;
    public static final int lb_search_bar_speech_mode_background_alpha = 0x7f0c002d;
    public static final int lb_search_bar_text_mode_background_alpha = 0x7f0c002e;
    public static final int lb_search_orb_pulse_duration_ms = 0x7f0c002f;
    public static final int lb_search_orb_scale_duration_ms = 0x7f0c0030;
    public static final int m3_btn_anim_delay_ms = 0x7f0c0031;
    public static final int m3_btn_anim_duration_ms = 0x7f0c0032;
    public static final int m3_card_anim_delay_ms = 0x7f0c0033;
    public static final int m3_card_anim_duration_ms = 0x7f0c0034;
    public static final int m3_chip_anim_duration = 0x7f0c0035;
    public static final int m3_sys_motion_duration_long1 = 0x7f0c0036;
    public static final int m3_sys_motion_duration_long2 = 0x7f0c0037;
    public static final int m3_sys_motion_duration_medium1 = 0x7f0c0038;
    public static final int m3_sys_motion_duration_medium2 = 0x7f0c0039;
    public static final int m3_sys_motion_duration_short1 = 0x7f0c003a;
    public static final int m3_sys_motion_duration_short2 = 0x7f0c003b;
    public static final int m3_sys_motion_path = 0x7f0c003c;
    public static final int m3_sys_shape_large_corner_family = 0x7f0c003d;
    public static final int m3_sys_shape_medium_corner_family = 0x7f0c003e;
    public static final int m3_sys_shape_small_corner_family = 0x7f0c003f;
    public static final int material_motion_duration_long_1 = 0x7f0c0040;
    public static final int material_motion_duration_long_2 = 0x7f0c0041;
    public static final int material_motion_duration_medium_1 = 0x7f0c0042;
    public static final int material_motion_duration_medium_2 = 0x7f0c0043;
    public static final int material_motion_duration_short_1 = 0x7f0c0044;
    public static final int material_motion_duration_short_2 = 0x7f0c0045;
    public static final int material_motion_path = 0x7f0c0046;
    public static final int md_grid_width = 0x7f0c0047;
    public static final int mtrl_badge_max_character_count = 0x7f0c0048;
    public static final int mtrl_btn_anim_delay_ms = 0x7f0c0049;
    public static final int mtrl_btn_anim_duration_ms = 0x7f0c004a;
    public static final int mtrl_calendar_header_orientation = 0x7f0c004b;
    public static final int mtrl_calendar_selection_text_lines = 0x7f0c004c;
    public static final int mtrl_calendar_year_selector_span = 0x7f0c004d;
    public static final int mtrl_card_anim_delay_ms = 0x7f0c004e;
    public static final int mtrl_card_anim_duration_ms = 0x7f0c004f;
    public static final int mtrl_chip_anim_duration = 0x7f0c0050;
    public static final int mtrl_tab_indicator_anim_duration_ms = 0x7f0c0051;
    /**
     * mtrl_view_gone, mtrl_view_invisible and mtrl_view_visible are three separate IDs at entries
     * 0x0052 to 0x0054. Their integer values come from resources, so they cannot be compared with
     * View visibility flags until they are resolved.
     */
    public static final int mtrl_view_gone = 0x7f0c0052;
    public static final int mtrl_view_invisible = 0x7f0c0053;
    public static final int mtrl_view_visible = 0x7f0c0054;
    public static final int show_password_duration = 0x7f0c0055;
    public static final int slideEdgeEnd = 0x7f0c0056;
    public static final int slideEdgeStart = 0x7f0c0057;
    /**
     * This is the last entry, index 0x0058, or 88 in decimal. Because javac inlines these
     * constants into the classes that read them, regenerating this class means rebuilding those
     * classes too, or they keep stale IDs.
     */
    public static final int status_bar_notification_info_maxnum = 0x7f0c0058;

    /**
     * The private constructor blocks instantiation of this holder, which contains only constants.
     */
    private R$integer() {}
}
