package com.beldevo.configure;

import java.io.Serializable;

/** One entry of a choice list (spinners, saved searches): its text, its value and whether it is checked. */
public class ComboItem implements Serializable {
    public String text;
    public int value;
    public boolean checked;
}
