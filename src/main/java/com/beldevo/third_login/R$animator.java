/*
 * Lists resource IDs for property-animator resources, which Android inflates into Animator objects
 * through calls such as AnimatorInflater.loadAnimator. The state_list entries are loaded with
 * AnimatorInflater.loadStateListAnimator instead. Every constant is a fixed int with no behaviour
 * of its own, and the resource framework resolves it against the packaged table when code or
 * layouts use it. There is no instance state and no call order to follow.
 */
package com.beldevo.third_login;

/** aapt-generated file providing resource IDs. DO NOT MODIFY. */
public final class R$animator {
    /**
     * All IDs here use type byte 0x02, which differs from the 0x01 of the view-animation IDs, so
     * the same entry index names different resources in the two classes. For example,
     * design_appbar_state_list_animator (0x7f020000) and abc_fade_in (0x7f010000) both have entry
     * 0x0000.
     */
    public static final int design_appbar_state_list_animator = 0x7f020000;
    public static final int design_fab_hide_motion_spec = 0x7f020001;
    public static final int design_fab_show_motion_spec = 0x7f020002;
    public static final int focus_scale_anim = 0x7f020003;
    public static final int fragment_close_enter = 0x7f020004;
    public static final int fragment_close_exit = 0x7f020005;
    public static final int fragment_fade_enter = 0x7f020006;
    public static final int fragment_fade_exit = 0x7f020007;
    public static final int fragment_open_enter = 0x7f020008;
    public static final int fragment_open_exit = 0x7f020009;
    public static final int lb_guidedactions_item_pressed = 0x7f02000a;
    public static final int lb_guidedactions_item_unpressed = 0x7f02000b;
    public static final int lb_guidedstep_slide_down = 0x7f02000c;
    public static final int lb_guidedstep_slide_up = 0x7f02000d;
    public static final int lb_onboarding_description_enter = 0x7f02000e;
    public static final int lb_onboarding_logo_enter = 0x7f02000f;
    public static final int lb_onboarding_logo_exit = 0x7f020010;
    public static final int lb_onboarding_page_indicator_enter = 0x7f020011;
    public static final int lb_onboarding_page_indicator_fade_in = 0x7f020012;
    public static final int lb_onboarding_page_indicator_fade_out = 0x7f020013;
    public static final int lb_onboarding_start_button_fade_in = 0x7f020014;
    public static final int lb_onboarding_start_button_fade_out = 0x7f020015;
    public static final int lb_onboarding_title_enter = 0x7f020016;
    public static final int lb_playback_bg_fade_in = 0x7f020017;
    public static final int lb_playback_bg_fade_out = 0x7f020018;
    public static final int lb_playback_controls_fade_in = 0x7f020019;
    public static final int lb_playback_controls_fade_out = 0x7f02001a;
    public static final int lb_playback_description_fade_in = 0x7f02001b;
    public static final int lb_playback_description_fade_out = 0x7f02001c;
    public static final int lb_playback_rows_fade_in = 0x7f02001d;
    public static final int lb_playback_rows_fade_out = 0x7f02001e;
    public static final int linear_indeterminate_line1_head_interpolator = 0x7f02001f;
    public static final int linear_indeterminate_line1_tail_interpolator = 0x7f020020;
    public static final int linear_indeterminate_line2_head_interpolator = 0x7f020021;
    public static final int linear_indeterminate_line2_tail_interpolator = 0x7f020022;
    /**
     * In this class the indices run from 0x0000 to 0x0036 in name order with a step of one, 55 IDs
     * in all. So m3_btn_elevated_btn_state_list_anim at 0x7f020023 is entry 35, and the next name,
     * m3_btn_state_list_anim, is entry 36.
     */
    public static final int m3_btn_elevated_btn_state_list_anim = 0x7f020023;
    public static final int m3_btn_state_list_anim = 0x7f020024;
    public static final int m3_card_elevated_state_list_anim = 0x7f020025;
    public static final int m3_card_state_list_anim = 0x7f020026;
    public static final int m3_chip_state_list_anim = 0x7f020027;
    public static final int m3_elevated_chip_state_list_anim = 0x7f020028;
    public static final int mtrl_btn_state_list_anim = 0x7f020029;
    public static final int mtrl_btn_unelevated_state_list_anim = 0x7f02002a;
    public static final int mtrl_card_state_list_anim = 0x7f02002b;
    public static final int mtrl_chip_state_list_anim = 0x7f02002c;
    public static final int mtrl_extended_fab_change_size_collapse_motion_spec = 0x7f02002d;
    public static final int mtrl_extended_fab_change_size_expand_motion_spec = 0x7f02002e;
    public static final int mtrl_extended_fab_hide_motion_spec = 0x7f02002f;
    public static final int mtrl_extended_fab_show_motion_spec = 0x7f020030;
    public static final int mtrl_extended_fab_state_list_animator = 0x7f020031;
    public static final int mtrl_fab_hide_motion_spec = 0x7f020032;
    public static final int mtrl_fab_show_motion_spec = 0x7f020033;
    public static final int mtrl_fab_transformation_sheet_collapse_spec = 0x7f020034;
    public static final int mtrl_fab_transformation_sheet_expand_spec = 0x7f020035;
    /**
     * scale_with_alpha is the last entry, at index 0x0036, or 54 in decimal. To add a resource of
     * this type, regenerate the class rather than appending a field by hand, because every value
     * must match the compiled table.
     */
    public static final int scale_with_alpha = 0x7f020036;

    /**
     * The private constructor keeps the class from being instantiated; it only groups static
     * constants.
     */
    private R$animator() {}
}
