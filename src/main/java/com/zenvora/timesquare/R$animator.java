/*
 * Maps each named animator entry to a fixed int that other code reads by name, with no object ever
 * created. Each field is a compile-time constant, so a changed number only reaches classes that
 * are recompiled against this one. Values run from 2130837504 to 2130837558, one per line in
 * declaration order with no jumps. All of them lie above the highest value in R$anim, so the two
 * sets never collide.
 */
package com.zenvora.timesquare;

/**
 * Final and holding only static constants, it acts as a name scope and has no state to share or
 * call order to respect.
 */
public final class R$animator {
    /**
     * The first entry. Each later one adds one, so scale_with_alpha, the 55th, is 2130837504 + 54
     * = 2130837558.
     */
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
    /**
     * Entries prefixed lb_ continue without a break in numbering, so the prefix groups names only
     * and implies no separate range.
     */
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
    /**
     * The four linear_indeterminate values are consecutive, 2130837535 through 2130837538, in the
     * order the lines appear.
     */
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

    /**
     * Private, so the class cannot be instantiated. Reaching a value needs only the class name, as
     * in R$animator.fragment_fade_enter.
     */
    private R$animator() {
    }
}
