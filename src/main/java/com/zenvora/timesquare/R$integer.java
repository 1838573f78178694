/*
 * Maps named integer entries, covering durations, line counts and spans by their names, to fixed
 * int constants that identify each entry rather than hold its number. Callers read them statically
 * by name. Each is a compile-time constant, so javac inlines it, and like any such constant it can
 * serve as a case label in a switch. Numbering starts at 2131492864 and rises by one per line
 * except in two places, so arithmetic between entries has no meaning.
 */
package com.zenvora.timesquare;

public final class R$integer {
    /**
     * The field holds only an identifier. Names ending in Dur or _ms describe the entry it points
     * to, not this int, whose own value is 2131492864.
     */
    public static final int abc_config_activityDefaultDur = 2131492864;
    public static final int abc_config_activityShortDur = 2131492865;
    public static final int app_bar_elevation_anim_duration = 2131492866;
    public static final int bottom_sheet_slide_duration = 2131492867;
    public static final int cancel_button_image_alpha = 2131492868;
    public static final int color_grid_column_count = 2131492869;
    /**
     * The value jumps by two, from color_grid_column_count (2131492869) to 2131492871.
     */
    public static final int config_tooltipAnimTime = 2131492871;
    public static final int day_grid_span = 2131492872;
    public static final int design_snackbar_text_max_lines = 2131492873;
    public static final int design_tab_indicator_anim_duration_ms = 2131492874;
    /**
     * The value jumps by four, from design_tab_indicator_anim_duration_ms (2131492874) to
     * 2131492878. From here to the end of the class the values are consecutive again.
     */
    public static final int headers_width_factor = 2131492878;
    public static final int hide_password_duration = 2131492879;
    /**
     * The lb_ entries run unbroken from 2131492880 to 2131492912, declared in name order, with
     * each value one above the last.
     */
    public static final int lb_browse_headers_transition_delay = 2131492880;
    public static final int lb_browse_headers_transition_duration = 2131492881;
    public static final int lb_browse_rows_anim_duration = 2131492882;
    public static final int lb_card_activated_animation_duration = 2131492883;
    public static final int lb_card_selected_animation_delay = 2131492884;
    public static final int lb_card_selected_animation_duration = 2131492885;
    public static final int lb_details_description_body_max_lines = 2131492886;
    public static final int lb_details_description_body_min_lines = 2131492887;
    public static final int lb_details_description_subtitle_max_lines = 2131492888;
    public static final int lb_details_description_title_max_lines = 2131492889;
    public static final int lb_error_message_max_lines = 2131492890;
    public static final int lb_guidedactions_item_animation_duration = 2131492891;
    public static final int lb_guidedactions_item_description_min_lines = 2131492892;
    public static final int lb_guidedactions_item_title_max_lines = 2131492893;
    public static final int lb_guidedactions_item_title_min_lines = 2131492894;
    public static final int lb_guidedstep_activity_background_fade_duration_ms = 2131492895;
    public static final int lb_onboarding_header_description_delay = 2131492896;
    public static final int lb_onboarding_header_title_delay = 2131492897;
    public static final int lb_playback_bg_fade_in_ms = 2131492898;
    public static final int lb_playback_bg_fade_out_ms = 2131492899;
    public static final int lb_playback_controls_fade_in_ms = 2131492900;
    public static final int lb_playback_controls_fade_out_ms = 2131492901;
    public static final int lb_playback_controls_show_time_ms = 2131492902;
    public static final int lb_playback_controls_tickle_timeout_ms = 2131492903;
    public static final int lb_playback_description_fade_in_ms = 2131492904;
    public static final int lb_playback_description_fade_out_ms = 2131492905;
    public static final int lb_playback_rows_fade_delay_ms = 2131492906;
    public static final int lb_playback_rows_fade_in_ms = 2131492907;
    public static final int lb_playback_rows_fade_out_ms = 2131492908;
    public static final int lb_search_bar_speech_mode_background_alpha = 2131492909;
    public static final int lb_search_bar_text_mode_background_alpha = 2131492910;
    public static final int lb_search_orb_pulse_duration_ms = 2131492911;
    public static final int lb_search_orb_scale_duration_ms = 2131492912;
    /**
     * The m3_ and material_ motion entries come in neighbouring pairs, such as delay and duration,
     * or 1 and 2. For example, m3_btn_anim_delay_ms is 2131492913 and m3_btn_anim_duration_ms is
     * 2131492914.
     */
    public static final int m3_btn_anim_delay_ms = 2131492913;
    public static final int m3_btn_anim_duration_ms = 2131492914;
    public static final int m3_card_anim_delay_ms = 2131492915;
    public static final int m3_card_anim_duration_ms = 2131492916;
    public static final int m3_chip_anim_duration = 2131492917;
    public static final int m3_sys_motion_duration_long1 = 2131492918;
    public static final int m3_sys_motion_duration_long2 = 2131492919;
    public static final int m3_sys_motion_duration_medium1 = 2131492920;
    public static final int m3_sys_motion_duration_medium2 = 2131492921;
    public static final int m3_sys_motion_duration_short1 = 2131492922;
    public static final int m3_sys_motion_duration_short2 = 2131492923;
    public static final int m3_sys_motion_path = 2131492924;
    public static final int m3_sys_shape_large_corner_family = 2131492925;
    public static final int m3_sys_shape_medium_corner_family = 2131492926;
    public static final int m3_sys_shape_small_corner_family = 2131492927;
    public static final int material_motion_duration_long_1 = 2131492928;
    public static final int material_motion_duration_long_2 = 2131492929;
    public static final int material_motion_duration_medium_1 = 2131492930;
    public static final int material_motion_duration_medium_2 = 2131492931;
    public static final int material_motion_duration_short_1 = 2131492932;
    public static final int material_motion_duration_short_2 = 2131492933;
    public static final int material_motion_path = 2131492934;
    public static final int md_grid_width = 2131492935;
    public static final int mtrl_badge_max_character_count = 2131492936;
    public static final int mtrl_btn_anim_delay_ms = 2131492937;
    public static final int mtrl_btn_anim_duration_ms = 2131492938;
    public static final int mtrl_calendar_header_orientation = 2131492939;
    public static final int mtrl_calendar_selection_text_lines = 2131492940;
    public static final int mtrl_calendar_year_selector_span = 2131492941;
    public static final int mtrl_card_anim_delay_ms = 2131492942;
    public static final int mtrl_card_anim_duration_ms = 2131492943;
    public static final int mtrl_chip_anim_duration = 2131492944;
    public static final int mtrl_tab_indicator_anim_duration_ms = 2131492945;
    /**
     * The three mtrl_view entries are consecutive identifiers, 2131492946 to 2131492948. Each
     * holds its identifier, not a visibility flag.
     */
    public static final int mtrl_view_gone = 2131492946;
    public static final int mtrl_view_invisible = 2131492947;
    public static final int mtrl_view_visible = 2131492948;
    public static final int show_password_duration = 2131492949;
    public static final int slideEdgeEnd = 2131492950;
    public static final int slideEdgeStart = 2131492951;
    /**
     * The highest value in the class. It is 2131492864 + 88 across 85 entries: 84 steps of one
     * plus the extra 1 and 3 from the two jumps.
     */
    public static final int status_bar_notification_info_maxnum = 2131492952;

    /**
     * The private constructor means the class only groups constants and is never instantiated.
     */
    private R$integer() {
    }
}
