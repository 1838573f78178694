/*
 * Holds one public static final int per named animation entry, each a fixed number that other code
 * uses in place of the name. The class has no state and no behaviour: callers read a constant by
 * name. Each field is a compile-time constant, so javac copies the number into every class that
 * reads it instead of loading it from here at run time, and a changed value reaches only classes
 * that are recompiled. Values rise by one in declaration order, with two jumps of five, so every
 * entry in the class is distinct.
 */
package com.zenvora.timesquare;

/**
 * Final, with only static members, so it is never subclassed and serves purely as a named scope
 * for the constants below.
 */
public final class R$anim {
    /**
     * Lowest value in the class. Every following constant through mtrl_card_lowers_interpolator is
     * one more than the line above, e.g. abc_fade_out is 2130771968 + 1 = 2130771969.
     */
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
    /**
     * The value jumps from 2130772021 to 2130772026, so code must not derive one entry from
     * another by adding an offset. Look each one up by its own name.
     */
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
    /**
     * A second jump of five, from slide_right_out at 2130772041 to 2130772046. up_out then closes
     * the class at 2130772047, the highest value here.
     */
    public static final int up_in = 2130772046;
    public static final int up_out = 2130772047;

    /**
     * The private constructor stops any other class from making an instance, which would carry
     * nothing since every field is static.
     */
    private R$anim() {
    }
}
