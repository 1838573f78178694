/*
 * Holds integer resource IDs for the app's view animation resources, one public static final int
 * per animation name, so code can name an animation with a constant instead of a raw number.
 * Nothing here runs: each value is a key that Android resource calls such as
 * AnimationUtils.loadAnimation look up in the packaged resource table at run time. The class keeps
 * no state, and its constants need no setup or call order.
 */
package com.beldevo.third_login;

/** aapt-generated file providing resource IDs. DO NOT MODIFY. */
public final class R$anim {
    /**
     * Each ID follows the Android resource layout 0xPPTTEEEE. The package byte is 0x7f for the
     * app's own resources, the type byte 0x01 is shared by every entry in this class, and the last
     * 16 bits are the entry index, so abc_fade_in is entry 0x0000 of type 0x01.
     */
    public static final int abc_fade_in = 0x7f010000;
    public static final int abc_fade_out = 0x7f010001;
    public static final int abc_grow_fade_in_from_bottom = 0x7f010002;
    public static final int abc_popup_enter = 0x7f010003;
    public static final int abc_popup_exit = 0x7f010004;
    public static final int abc_shrink_fade_out_from_bottom = 0x7f010005;
    public static final int abc_slide_in_bottom = 0x7f010006;
    public static final int abc_slide_in_top = 0x7f010007;
    public static final int abc_slide_out_bottom = 0x7f010008;
    public static final int abc_slide_out_top = 0x7f010009;
    public static final int abc_tooltip_enter = 0x7f01000a;
    public static final int abc_tooltip_exit = 0x7f01000b;
    public static final int alpha_in = 0x7f01000c;
    public static final int alpha_out = 0x7f01000d;
    public static final int anim_bottom_in = 0x7f01000e;
    public static final int anim_bottom_out = 0x7f01000f;
    public static final int anim_exit = 0x7f010010;
    /**
     * Worked example: anim_in is 0x7f010011, which splits into package 0x7f, type 0x01 and entry
     * 0x0011, or 17 in decimal. The value must match the compiled resource table, so editing it by
     * hand makes lookups return another resource or throw Resources.NotFoundException.
     */
    public static final int anim_in = 0x7f010011;
    public static final int anim_left_in = 0x7f010012;
    public static final int anim_left_out = 0x7f010013;
    public static final int anim_right_in = 0x7f010014;
    public static final int anim_right_out = 0x7f010015;
    public static final int anim_top_in = 0x7f010016;
    public static final int anim_top_out = 0x7f010017;
    public static final int bottom_in = 0x7f010018;
    public static final int bottom_out = 0x7f010019;
    public static final int btn_checkbox_to_checked_box_inner_merged_animation = 0x7f01001a;
    public static final int btn_checkbox_to_checked_box_outer_merged_animation = 0x7f01001b;
    public static final int btn_checkbox_to_checked_icon_null_animation = 0x7f01001c;
    public static final int btn_checkbox_to_unchecked_box_inner_merged_animation = 0x7f01001d;
    public static final int btn_checkbox_to_unchecked_check_path_merged_animation = 0x7f01001e;
    public static final int btn_checkbox_to_unchecked_icon_null_animation = 0x7f01001f;
    public static final int btn_radio_to_off_mtrl_dot_group_animation = 0x7f010020;
    public static final int btn_radio_to_off_mtrl_ring_outer_animation = 0x7f010021;
    public static final int btn_radio_to_off_mtrl_ring_outer_path_animation = 0x7f010022;
    public static final int btn_radio_to_on_mtrl_dot_group_animation = 0x7f010023;
    public static final int btn_radio_to_on_mtrl_ring_outer_animation = 0x7f010024;
    public static final int btn_radio_to_on_mtrl_ring_outer_path_animation = 0x7f010025;
    public static final int close_rotate = 0x7f010026;
    public static final int decelerate_cubic = 0x7f010027;
    public static final int design_bottom_sheet_slide_in = 0x7f010028;
    public static final int design_bottom_sheet_slide_out = 0x7f010029;
    public static final int design_snackbar_in = 0x7f01002a;
    public static final int design_snackbar_out = 0x7f01002b;
    public static final int down_in = 0x7f01002c;
    public static final int down_out = 0x7f01002d;
    public static final int fragment_fast_out_extra_slow_in = 0x7f01002e;
    public static final int lb_decelerator_2 = 0x7f01002f;
    public static final int lb_decelerator_4 = 0x7f010030;
    public static final int left_in = 0x7f010031;
    public static final int left_out = 0x7f010032;
    public static final int mtrl_bottom_sheet_slide_in = 0x7f010033;
    public static final int mtrl_bottom_sheet_slide_out = 0x7f010034;
    public static final int mtrl_card_lowers_interpolator = 0x7f010035;
    /**
     * These fields are compile-time constants, so javac copies their values into every class that
     * reads them. A regenerated ID reaches those callers only after they are recompiled too.
     */
    public static final int popup_enter = 0x7f01003a;
    public static final int popup_exit = 0x7f01003b;
    public static final int push_up_in = 0x7f01003c;
    public static final int push_up_out = 0x7f01003d;
    public static final int right_in = 0x7f01003e;
    public static final int right_in_for_view = 0x7f01003f;
    public static final int right_out = 0x7f010040;
    public static final int right_out_for_view = 0x7f010041;
    public static final int shake_y_down = 0x7f010042;
    public static final int shake_y_up = 0x7f010043;
    public static final int slide_down_in = 0x7f010044;
    public static final int slide_down_out = 0x7f010045;
    public static final int slide_left_in = 0x7f010046;
    public static final int slide_left_out = 0x7f010047;
    public static final int slide_right_in = 0x7f010048;
    public static final int slide_right_out = 0x7f010049;
    public static final int up_in = 0x7f01004e;
    public static final int up_out = 0x7f01004f;

    /**
     * The private constructor stops instantiation, since the class exists only as a namespace for
     * static constants.
     */
    private R$anim() {}
}
