package com.app.superliveplus;

public final class R {

    private R() {
    }

    public static final class anim {

        private anim() {
        }

        public static final int abc_fade_in = 2130771968;

        public static final int abc_fade_out = 2130771969;

        public static final int abc_grow_fade_in_from_bottom = 2130771970;

        public static final int abc_popup_enter = 2130771971;

        public static final int abc_popup_exit = 2130771972;

        public static final int abc_shrink_fade_out_from_bottom = 2130771973;

        public static final int abc_slide_in_bottom = 2130771974;

        public static final int abc_slide_in_top = 2130771975;

        public static final int abc_slide_out_bottom = 2130771976;

        public static final int abc_slide_out_top = 2130771977;

        public static final int abc_tooltip_enter = 2130771978;

        public static final int abc_tooltip_exit = 2130771979;

        public static final int alpha_in = 2130771980;

        public static final int alpha_out = 2130771981;

        public static final int anim_bottom_in = 2130771982;

        public static final int anim_bottom_out = 2130771983;

        public static final int anim_exit = 2130771984;

        public static final int anim_in = 2130771985;

        public static final int anim_left_in = 2130771986;

        public static final int anim_left_out = 2130771987;

        public static final int anim_right_in = 2130771988;

        public static final int anim_right_out = 2130771989;

        public static final int anim_top_in = 2130771990;

        public static final int anim_top_out = 2130771991;

        public static final int bottom_in = 2130771992;

        public static final int bottom_out = 2130771993;

        public static final int btn_checkbox_to_checked_box_inner_merged_animation = 2130771994;

        public static final int btn_checkbox_to_checked_box_outer_merged_animation = 2130771995;

        public static final int btn_checkbox_to_checked_icon_null_animation = 2130771996;

        public static final int btn_checkbox_to_unchecked_box_inner_merged_animation = 2130771997;

        public static final int btn_checkbox_to_unchecked_check_path_merged_animation = 2130771998;

        public static final int btn_checkbox_to_unchecked_icon_null_animation = 2130771999;

        public static final int btn_radio_to_off_mtrl_dot_group_animation = 2130772000;

        public static final int btn_radio_to_off_mtrl_ring_outer_animation = 2130772001;

        public static final int btn_radio_to_off_mtrl_ring_outer_path_animation = 2130772002;

        public static final int btn_radio_to_on_mtrl_dot_group_animation = 2130772003;

        public static final int btn_radio_to_on_mtrl_ring_outer_animation = 2130772004;

        public static final int btn_radio_to_on_mtrl_ring_outer_path_animation = 2130772005;

        public static final int close_rotate = 2130772006;

        public static final int decelerate_cubic = 2130772007;

        public static final int design_bottom_sheet_slide_in = 2130772008;

        public static final int design_bottom_sheet_slide_out = 2130772009;

        public static final int design_snackbar_in = 2130772010;

        public static final int design_snackbar_out = 2130772011;

        public static final int down_in = 2130772012;

        public static final int down_out = 2130772013;

        public static final int fragment_fast_out_extra_slow_in = 2130772014;

        public static final int lb_decelerator_2 = 2130772015;

        public static final int lb_decelerator_4 = 2130772016;

        public static final int left_in = 2130772017;

        public static final int left_out = 2130772018;

        public static final int mtrl_bottom_sheet_slide_in = 2130772019;

        public static final int mtrl_bottom_sheet_slide_out = 2130772020;

        public static final int mtrl_card_lowers_interpolator = 2130772021;

        public static final int nav_default_enter_anim = 2130772022;

        public static final int nav_default_exit_anim = 2130772023;

        public static final int nav_default_pop_enter_anim = 2130772024;

        public static final int nav_default_pop_exit_anim = 2130772025;

        public static final int popup_enter = 2130772026;

        public static final int popup_exit = 2130772027;

        public static final int push_up_in = 2130772028;

        public static final int push_up_out = 2130772029;

        public static final int right_in = 2130772030;

        public static final int right_in_for_view = 2130772031;

        public static final int right_out = 2130772032;

        public static final int right_out_for_view = 2130772033;

        public static final int shake_y_down = 2130772034;

        public static final int shake_y_up = 2130772035;

        public static final int slide_down_in = 2130772036;

        public static final int slide_down_out = 2130772037;

        public static final int slide_left_in = 2130772038;

        public static final int slide_left_out = 2130772039;

        public static final int slide_right_in = 2130772040;

        public static final int slide_right_out = 2130772041;

        public static final int tyco_pickerview_dialog_scale_in = 2130772042;

        public static final int tyco_pickerview_dialog_scale_out = 2130772043;

        public static final int tyco_pickerview_slide_in_bottom = 2130772044;

        public static final int tyco_pickerview_slide_out_bottom = 2130772045;

        public static final int up_in = 2130772046;

        public static final int up_out = 2130772047;
    }

    public static final class animator {

        private animator() {
        }

        public static final int design_appbar_state_list_animator = 2130837504;

        public static final int design_fab_hide_motion_spec = 2130837505;

        public static final int design_fab_show_motion_spec = 2130837506;

        public static final int focus_scale_anim = 2130837507;

        public static final int fragment_close_enter = 2130837508;

        public static final int fragment_close_exit = 2130837509;

        public static final int fragment_fade_enter = 2130837510;

        public static final int fragment_fade_exit = 2130837511;

        public static final int fragment_open_enter = 2130837512;

        public static final int fragment_open_exit = 2130837513;

        public static final int lb_guidedactions_item_pressed = 2130837514;

        public static final int lb_guidedactions_item_unpressed = 2130837515;

        public static final int lb_guidedstep_slide_down = 2130837516;

        public static final int lb_guidedstep_slide_up = 2130837517;

        public static final int lb_onboarding_description_enter = 2130837518;

        public static final int lb_onboarding_logo_enter = 2130837519;

        public static final int lb_onboarding_logo_exit = 2130837520;

        public static final int lb_onboarding_page_indicator_enter = 2130837521;

        public static final int lb_onboarding_page_indicator_fade_in = 2130837522;

        public static final int lb_onboarding_page_indicator_fade_out = 2130837523;

        public static final int lb_onboarding_start_button_fade_in = 2130837524;

        public static final int lb_onboarding_start_button_fade_out = 2130837525;

        public static final int lb_onboarding_title_enter = 2130837526;

        public static final int lb_playback_bg_fade_in = 2130837527;

        public static final int lb_playback_bg_fade_out = 2130837528;

        public static final int lb_playback_controls_fade_in = 2130837529;

        public static final int lb_playback_controls_fade_out = 2130837530;

        public static final int lb_playback_description_fade_in = 2130837531;

        public static final int lb_playback_description_fade_out = 2130837532;

        public static final int lb_playback_rows_fade_in = 2130837533;

        public static final int lb_playback_rows_fade_out = 2130837534;

        public static final int linear_indeterminate_line1_head_interpolator = 2130837535;

        public static final int linear_indeterminate_line1_tail_interpolator = 2130837536;

        public static final int linear_indeterminate_line2_head_interpolator = 2130837537;

        public static final int linear_indeterminate_line2_tail_interpolator = 2130837538;

        public static final int m3_btn_elevated_btn_state_list_anim = 2130837539;

        public static final int m3_btn_state_list_anim = 2130837540;

        public static final int m3_card_elevated_state_list_anim = 2130837541;

        public static final int m3_card_state_list_anim = 2130837542;

        public static final int m3_chip_state_list_anim = 2130837543;

        public static final int m3_elevated_chip_state_list_anim = 2130837544;

        public static final int mtrl_btn_state_list_anim = 2130837545;

        public static final int mtrl_btn_unelevated_state_list_anim = 2130837546;

        public static final int mtrl_card_state_list_anim = 2130837547;

        public static final int mtrl_chip_state_list_anim = 2130837548;

        public static final int mtrl_extended_fab_change_size_collapse_motion_spec = 2130837549;

        public static final int mtrl_extended_fab_change_size_expand_motion_spec = 2130837550;

        public static final int mtrl_extended_fab_hide_motion_spec = 2130837551;

        public static final int mtrl_extended_fab_show_motion_spec = 2130837552;

        public static final int mtrl_extended_fab_state_list_animator = 2130837553;

        public static final int mtrl_fab_hide_motion_spec = 2130837554;

        public static final int mtrl_fab_show_motion_spec = 2130837555;

        public static final int mtrl_fab_transformation_sheet_collapse_spec = 2130837556;

        public static final int mtrl_fab_transformation_sheet_expand_spec = 2130837557;

        public static final int scale_with_alpha = 2130837558;
    }

    public static final class array {

        private array() {
        }

        public static final int exo_controls_playback_speeds = 2130903040;

        public static final int lunar_first_of_month = 2130903041;

        public static final int lunar_str = 2130903042;

        public static final int month_string_array = 2130903043;

        public static final int pref_entries_pixel_format = 2130903044;

        public static final int pref_entries_player = 2130903045;

        public static final int pref_entry_summaries_pixel_format = 2130903046;

        public static final int pref_entry_summaries_player = 2130903047;

        public static final int pref_entry_values_pixel_format = 2130903048;

        public static final int pref_entry_values_player = 2130903049;

        public static final int solar_festival = 2130903050;

        public static final int solar_term = 2130903051;

        public static final int special_festivals = 2130903052;

        public static final int tradition_festival = 2130903053;

        public static final int week_string_array = 2130903054;

        public static final int year_view_week_string_array = 2130903055;
    }

    public static final class bool {

        private bool() {
        }

        public static final int abc_action_bar_embed_tabs = 2131034112;

        public static final int abc_config_actionMenuItemAllCaps = 2131034113;

        public static final int enable_system_alarm_service_default = 2131034114;

        public static final int enable_system_foreground_service_default = 2131034115;

        public static final int enable_system_job_service_default = 2131034116;

        public static final int m3_sys_typescale_body_large_text_all_caps = 2131034117;

        public static final int m3_sys_typescale_body_medium_text_all_caps = 2131034118;

        public static final int m3_sys_typescale_body_small_text_all_caps = 2131034119;

        public static final int m3_sys_typescale_display_large_text_all_caps = 2131034120;

        public static final int m3_sys_typescale_display_medium_text_all_caps = 2131034121;

        public static final int m3_sys_typescale_display_small_text_all_caps = 2131034122;

        public static final int m3_sys_typescale_headline_large_text_all_caps = 2131034123;

        public static final int m3_sys_typescale_headline_medium_text_all_caps = 2131034124;

        public static final int m3_sys_typescale_headline_small_text_all_caps = 2131034125;

        public static final int m3_sys_typescale_label_large_text_all_caps = 2131034126;

        public static final int m3_sys_typescale_label_medium_text_all_caps = 2131034127;

        public static final int m3_sys_typescale_label_small_text_all_caps = 2131034128;

        public static final int m3_sys_typescale_title_large_text_all_caps = 2131034129;

        public static final int m3_sys_typescale_title_medium_text_all_caps = 2131034130;

        public static final int m3_sys_typescale_title_small_text_all_caps = 2131034131;

        public static final int mtrl_btn_textappearance_all_caps = 2131034132;

        public static final int workmanager_test_configuration = 2131034133;
    }

    public static final class font {

        private font() {
        }

        public static final int roboto_medium_numbers = 2131296256;
    }

    public static final class fraction {

        private fraction() {
        }

        public static final int lb_browse_header_unselect_alpha = 2131361792;

        public static final int lb_browse_rows_scale = 2131361793;

        public static final int lb_focus_zoom_factor_large = 2131361794;

        public static final int lb_focus_zoom_factor_medium = 2131361795;

        public static final int lb_focus_zoom_factor_small = 2131361796;

        public static final int lb_focus_zoom_factor_xsmall = 2131361797;

        public static final int lb_search_bar_speech_orb_max_level_zoom = 2131361798;

        public static final int lb_search_orb_focused_zoom = 2131361799;

        public static final int lb_view_active_level = 2131361800;

        public static final int lb_view_dimmed_level = 2131361801;
    }

    public static final class integer {

        private integer() {
        }

        public static final int abc_config_activityDefaultDur = 2131492864;

        public static final int abc_config_activityShortDur = 2131492865;

        public static final int app_bar_elevation_anim_duration = 2131492866;

        public static final int bottom_sheet_slide_duration = 2131492867;

        public static final int cancel_button_image_alpha = 2131492868;

        public static final int color_grid_column_count = 2131492869;

        public static final int config_navAnimTime = 2131492870;

        public static final int config_tooltipAnimTime = 2131492871;

        public static final int day_grid_span = 2131492872;

        public static final int design_snackbar_text_max_lines = 2131492873;

        public static final int design_tab_indicator_anim_duration_ms = 2131492874;

        public static final int exo_media_button_opacity_percentage_disabled = 2131492875;

        public static final int exo_media_button_opacity_percentage_enabled = 2131492876;

        public static final int google_play_services_version = 2131492877;

        public static final int headers_width_factor = 2131492878;

        public static final int hide_password_duration = 2131492879;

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

        public static final int mtrl_view_gone = 2131492946;

        public static final int mtrl_view_invisible = 2131492947;

        public static final int mtrl_view_visible = 2131492948;

        public static final int show_password_duration = 2131492949;

        public static final int slideEdgeEnd = 2131492950;

        public static final int slideEdgeStart = 2131492951;

        public static final int status_bar_notification_info_maxnum = 2131492952;
    }

    public static final class interpolator {

        private interpolator() {
        }

        public static final int btn_checkbox_checked_mtrl_animation_interpolator_0 = 2131558400;

        public static final int btn_checkbox_checked_mtrl_animation_interpolator_1 = 2131558401;

        public static final int btn_checkbox_unchecked_mtrl_animation_interpolator_0 = 2131558402;

        public static final int btn_checkbox_unchecked_mtrl_animation_interpolator_1 = 2131558403;

        public static final int btn_radio_to_off_mtrl_animation_interpolator_0 = 2131558404;

        public static final int btn_radio_to_on_mtrl_animation_interpolator_0 = 2131558405;

        public static final int fast_out_slow_in = 2131558406;

        public static final int mtrl_fast_out_linear_in = 2131558407;

        public static final int mtrl_fast_out_slow_in = 2131558408;

        public static final int mtrl_linear = 2131558409;

        public static final int mtrl_linear_out_slow_in = 2131558410;
    }

    public static final class menu {

        private menu() {
        }

        public static final int camera = 2131689472;

        public static final int tyco_auto_device_switch_menu = 2131689473;

        public static final int tyco_bottom_nav_menu = 2131689474;

        public static final int tyco_device_more_menu = 2131689475;

        public static final int tyco_user_more_menu = 2131689476;
    }

    public static final class mipmap {

        private mipmap() {
        }

        public static final int add_manual_normal = 2131755008;

        public static final int album_normal = 2131755009;

        public static final int back_normal = 2131755010;

        public static final int commonui_ic_search = 2131755011;

        public static final int commonui_ic_search_gray = 2131755012;

        public static final int commonui_ic_white_three_point = 2131755013;

        public static final int commonui_iv_item_simple_choice = 2131755014;

        public static final int commonui_iv_left_arrow = 2131755015;

        public static final int commonui_iv_left_arrow_selected = 2131755016;

        public static final int flash_close = 2131755017;

        public static final int flash_open = 2131755018;

        public static final int ic_launcher = 2131755019;

        public static final int ic_launcher_round = 2131755020;

        public static final int icon_banner = 2131755021;

        public static final int local_icon_back = 2131755022;

        public static final int qrcode_img = 2131755023;
    }

    public static final class navigation {

        private navigation() {
        }

        public static final int tyco_panel_navigation = 2131820544;
    }

    public static final class plurals {

        private plurals() {
        }

        public static final int exo_controls_fastforward_by_amount_description = 2131886080;

        public static final int exo_controls_rewind_by_amount_description = 2131886081;

        public static final int mtrl_badge_content_description = 2131886082;
    }

    public static final class raw {

        private raw() {
        }

        public static final int beep = 2131951616;

        public static final int captureaudio = 2131951617;

        public static final int captureaudio1 = 2131951618;

        public static final int deletevideoview = 2131951619;

        public static final int dingdong = 2131951620;

        public static final int face_detection_yunet_2023mar = 2131951621;

        public static final int hifi = 2131951622;

        public static final int keep = 2131951623;

        public static final int lb_voice_failure = 2131951624;

        public static final int lb_voice_no_input = 2131951625;

        public static final int lb_voice_open = 2131951626;

        public static final int lb_voice_success = 2131951627;

        public static final int lbpcascade_frontalface = 2131951628;

        public static final int wys_code_keep = 2131951629;

        public static final int zxing_beep = 2131951630;
    }

    public static final class transition {

        private transition() {
        }

        public static final int lb_browse_enter_transition = 2132213760;

        public static final int lb_browse_entrance_transition = 2132213761;

        public static final int lb_browse_headers_in = 2132213762;

        public static final int lb_browse_headers_out = 2132213763;

        public static final int lb_browse_return_transition = 2132213764;

        public static final int lb_details_enter_transition = 2132213765;

        public static final int lb_details_return_transition = 2132213766;

        public static final int lb_enter_transition = 2132213767;

        public static final int lb_guidedstep_activity_enter = 2132213768;

        public static final int lb_guidedstep_activity_enter_bottom = 2132213769;

        public static final int lb_return_transition = 2132213770;

        public static final int lb_shared_element_enter_transition = 2132213771;

        public static final int lb_shared_element_return_transition = 2132213772;

        public static final int lb_title_in = 2132213773;

        public static final int lb_title_out = 2132213774;

        public static final int lb_vertical_grid_enter_transition = 2132213775;

        public static final int lb_vertical_grid_entrance_transition = 2132213776;

        public static final int lb_vertical_grid_return_transition = 2132213777;
    }

    public static final class xml {

        private xml() {
        }

        public static final int backup_rules = 2132279296;

        public static final int bugreport_select_photo_provide = 2132279297;

        public static final int custom = 2132279298;

        public static final int data_extraction_rules = 2132279299;

        public static final int network_security_config = 2132279300;

        public static final int select_photo_provide = 2132279301;

        public static final int standalone_badge = 2132279302;

        public static final int standalone_badge_gravity_bottom_end = 2132279303;

        public static final int standalone_badge_gravity_bottom_start = 2132279304;

        public static final int standalone_badge_gravity_top_start = 2132279305;

        public static final int standalone_badge_offset = 2132279306;

        public static final int util_code_provider_paths = 2132279307;

        public static final int variable_cfg = 2132279308;
    }
}
