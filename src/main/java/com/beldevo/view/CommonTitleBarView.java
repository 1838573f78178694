/*
 * Builds the row in code: back, a title taking the leftover width, then the right and add buttons
 * at two thirds of the bar's height. XML attributes give the title, the buttons' words and the
 * right image, and only a right image makes a button show by itself. Otherwise the right and add
 * buttons stay hidden until setButtonsVisible.
 */
package com.beldevo.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import unnamed.ColorRes;
import unnamed.StringRes;
import unnamed.StyleableRes;

/**
 * A screen's title bar: a back button, the title, and a right and an add button that show when
 * a screen asks for them, each a placeholder shape with its word on it. Every setter returns the
 * bar, so calls chain.
 */
public class CommonTitleBarView extends LinearLayout {
    private final TextView backView;
    private final TextView titleView;
    private final TextView rightView;
    private final TextView addView;

    public CommonTitleBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setBackgroundColor(getResources().getColor(ColorRes.common_bar_white_bg, null));
        // An 8 dp padding unit: at density 2 it is 16 px, and back pads twice that sideways.
        int pad = (int) (8 * getResources().getDisplayMetrics().density);
        int textColor = getResources().getColor(ColorRes.common_text_black, null);
        backView = new TextView(context);
        backView.setText(StringRes.Common_Back);
        backView.setTextColor(textColor);
        backView.setPadding(pad * 2, pad, pad * 2, pad);
        titleView = new TextView(context);
        titleView.setTextColor(textColor);
        titleView.setTextSize(18);
        titleView.setGravity(Gravity.CENTER);
        titleView.setSingleLine(true);
        // Bar height of 44 dp, which is also every button's minimum width; at density 3 the bar is
        // 132 px and the buttons 88 px high.
        int size = (int) (44 * getResources().getDisplayMetrics().density);
        rightView = buttonView(context, pad, size);
        addView = buttonView(context, pad, size);
        addView(backView, new LayoutParams(LayoutParams.WRAP_CONTENT, size));
        // Width 0 with weight 1 gives the title all the width the other views leave.
        addView(titleView, new LayoutParams(0, size, 1));
        LayoutParams buttonParams = new LayoutParams(LayoutParams.WRAP_CONTENT, size * 2 / 3);
        buttonParams.setMarginEnd(pad);
        addView(rightView, buttonParams);
        // A copy, so the two buttons hold separate LayoutParams with the same size and margin.
        addView(addView, new LayoutParams(buttonParams));
        TypedArray a = context.obtainStyledAttributes(attrs, StyleableRes.CommonTitleBarView);
        // An unset attribute reads as null and leaves that view without text.
        titleView.setText(a.getString(StyleableRes.CommonTitleBarView_titleText));
        rightView.setText(a.getString(StyleableRes.CommonTitleBarView_rightText));
        addView.setText(a.getString(StyleableRes.CommonTitleBarView_addText));
        Drawable right = a.getDrawable(StyleableRes.CommonTitleBarView_rightImage);
        // rightText alone leaves the right button hidden; only an image shows it.
        if (right != null) {
            rightView.setBackground(right);
            rightView.setVisibility(VISIBLE);
        }
        a.recycle();
    }

    private static TextView buttonView(Context context, int pad, int size) {
        TextView view = new TextView(context);
        view.setGravity(Gravity.CENTER);
        view.setMinWidth(size);
        view.setPadding(pad, 0, pad, 0);
        // The first matching state wins: disabled gives grey, and the empty set matches every
        // other state, giving white.
        view.setTextColor(new ColorStateList(new int[][]{{-android.R.attr.state_enabled}, {}},
                new int[]{Color.GRAY, Color.WHITE}));
        view.setVisibility(GONE);
        return view;
    }

    public CommonTitleBarView setTitle(String title) {
        titleView.setText(title);
        return this;
    }

    public CommonTitleBarView setOnBackClickListener(View.OnClickListener listener) {
        backView.setOnClickListener(listener);
        return this;
    }

    public CommonTitleBarView setRightClickListener(View.OnClickListener listener) {
        rightView.setOnClickListener(listener);
        return this;
    }

    /** Shows or hides the back, right and add buttons. */
    public CommonTitleBarView setButtonsVisible(boolean back, boolean right, boolean add) {
        // Back goes INVISIBLE to keep its width, so the title does not shift; right and add go
        // GONE and give their width to the title.
        backView.setVisibility(back ? VISIBLE : INVISIBLE);
        rightView.setVisibility(right ? VISIBLE : GONE);
        addView.setVisibility(add ? VISIBLE : GONE);
        return this;
    }

    /**
     * Changes no visibility, so the image shows only once the button is visible.
     */
    public CommonTitleBarView setRightImage(Drawable drawable) {
        rightView.setBackground(drawable);
        return this;
    }

    public CommonTitleBarView setAddIcon(int drawableRes) {
        addView.setBackgroundResource(drawableRes);
        return this;
    }

    public CommonTitleBarView setOnAddClickListener(View.OnClickListener listener) {
        addView.setOnClickListener(listener);
        return this;
    }

    /**
     * Lets callers reach the right button, for example to disable it, which greys its text.
     */
    public View getRightView() {
        return rightView;
    }
}
