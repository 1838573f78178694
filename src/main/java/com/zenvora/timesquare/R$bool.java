/*
 * Maps named boolean-setting entries to fixed int constants that callers read by name. Each int
 * identifies an entry and is not the boolean itself. Values are consecutive from 2131034112
 * through 2131034133, one per line, in a range that does not overlap any other class here.
 */
package com.zenvora.timesquare;

public final class R$bool {
    public static final int abc_action_bar_embed_tabs = 2131034112;
    public static final int abc_config_actionMenuItemAllCaps = 2131034113;
    public static final int enable_system_alarm_service_default = 2131034114;
    public static final int enable_system_foreground_service_default = 2131034115;
    public static final int enable_system_job_service_default = 2131034116;
    /**
     * The fifteen m3_sys_typescale entries occupy 2131034117 to 2131034131, one per text style, in
     * the order declared.
     */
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
    /**
     * Last and highest value in the class, 2131034112 + 21.
     */
    public static final int workmanager_test_configuration = 2131034133;

    /**
     * The private constructor marks the class as a holder of constants that is never instantiated.
     */
    private R$bool() {
    }
}
