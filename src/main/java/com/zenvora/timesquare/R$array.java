/*
 * Holds int constants for named array entries. Declaration order differs from value order here:
 * week_string_array (2130903054) is declared before solar_festival (2130903050).
 */
package com.zenvora.timesquare;

public final class R$array {
    public static final int lunar_first_of_month = 2130903041;
    public static final int lunar_str = 2130903042;
    public static final int month_string_array = 2130903043;
    public static final int week_string_array = 2130903054;
    public static final int year_view_week_string_array = 2130903055;
    public static final int solar_festival = 2130903050;
    public static final int solar_term = 2130903051;
    public static final int special_festivals = 2130903052;
    public static final int tradition_festival = 2130903053;

    private R$array() {
    }
}
