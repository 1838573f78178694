package com.beldevo.base.ui.country;

/** A country as the country list (asset countryFile.txt) gives it: its name, calling code ("86") and locale ("CN"). */
public class CountryBean {
    public String name;
    public String code;
    public String locale;
}
