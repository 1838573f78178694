package com.beldevo.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import unnamed.ColorRes;
import unnamed.StringRes;
import unnamed.StyleableRes;

/**
 * A screen's title bar: a back button, the title, and a right and an add button that show when
 * a screen asks for them. Every setter returns the bar, so calls chain.
 */
public class CommonTitleBarView extends LinearLayout {
    private final TextView backView;
    private final TextView titleView;
    private final ImageView rightView;
    private final ImageView addView;

    public CommonTitleBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setBackgroundColor(getResources().getColor(ColorRes.common_bar_white_bg, null));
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
        rightView = new ImageView(context);
        rightView.setPadding(pad, pad, pad, pad);
        rightView.setVisibility(GONE);
        addView = new ImageView(context);
        addView.setPadding(pad, pad, pad, pad);
        addView.setVisibility(GONE);
        int size = (int) (44 * getResources().getDisplayMetrics().density);
        addView(backView, new LayoutParams(LayoutParams.WRAP_CONTENT, size));
        addView(titleView, new LayoutParams(0, size, 1));
        addView(rightView, new LayoutParams(size, size));
        addView(addView, new LayoutParams(size, size));
        TypedArray a = context.obtainStyledAttributes(attrs, StyleableRes.CommonTitleBarView);
        titleView.setText(a.getString(StyleableRes.CommonTitleBarView_titleText));
        Drawable right = a.getDrawable(StyleableRes.CommonTitleBarView_rightImage);
        if (right != null) {
            rightView.setImageDrawable(right);
            rightView.setVisibility(VISIBLE);
        }
        a.recycle();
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
        backView.setVisibility(back ? VISIBLE : INVISIBLE);
        rightView.setVisibility(right ? VISIBLE : GONE);
        addView.setVisibility(add ? VISIBLE : GONE);
        return this;
    }

    public CommonTitleBarView setRightImage(Drawable drawable) {
        rightView.setImageDrawable(drawable);
        return this;
    }

    public CommonTitleBarView setAddIcon(int drawableRes) {
        addView.setImageResource(drawableRes);
        return this;
    }

    public CommonTitleBarView setOnAddClickListener(View.OnClickListener listener) {
        addView.setOnClickListener(listener);
        return this;
    }

    public View getRightView() {
        return rightView;
    }
}
