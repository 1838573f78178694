/*
 * Image view that acts as a toggle. Each click swaps between the srcOff and srcOn drawables read
 * from XML attributes, flips checked and then tells the SelectListener. setEnabled shows
 * srcDisable while the view is disabled. Both constructors run initView, so the attributes are
 * loaded before the first image is set.
 */
package com.beldevo.skin;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import unnamed.StyleableRes;

public class ClickImageView extends ImageView implements View.OnClickListener {

    public Context context;

    //未选中图标
    public Drawable offDrawable = null;
    //选中图标
    public Drawable onDrawable = null;
    //不可用图标
    public Drawable disableDrawable = null;
    //选中状态
    public boolean checked = false;

    public SelectListener selectListener;

    public ClickImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public ClickImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    public final void initView(Context context, AttributeSet attrs){
        this.context = context;
        loadAttributes(attrs);
        setOnClickListener(this);
        // Starts with the off image, matching checked's default of false.
        setImageDrawable(offDrawable);
    }

    public final void loadAttributes(AttributeSet attrs) {
        // Any of the three drawables stays null when its attribute is absent, and setting a null
        // drawable leaves the view without an image.
        TypedArray array = context.obtainStyledAttributes(attrs, StyleableRes.ClickImageView);
        if (array != null) {
            offDrawable = array.getDrawable(StyleableRes.ClickImageView_srcOff);
            onDrawable = array.getDrawable(StyleableRes.ClickImageView_srcOn);
            disableDrawable = array.getDrawable(StyleableRes.ClickImageView_srcDisable);
        }
        array.recycle();
    }

    @Override
    public void onClick(View v) {

        // The image for the new state is chosen from the old flag before it flips, so the listener
        // receives the state after the change.
        if(checked){
            setImageDrawable(offDrawable);
        }else{
            setImageDrawable(onDrawable);
        }

        checked = !checked;

        if(selectListener!=null){
            selectListener.onSelectChanged(v, checked);
        }

    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);

        // Re-enabling shows the image for the current checked state.
        if(enabled){
            setImageDrawable(checked ? onDrawable : offDrawable);
        }else{
            setImageDrawable(disableDrawable);
        }

    }

    /**
     * 开关状态改变的回调
     */
    public void setOnSelectListener(SelectListener listener) {
        // Only one listener is kept: a later call replaces it, and null stops the callbacks.
        this.selectListener = listener;

    }

    /**
     * Called after each click with the new checked value.
     */
    public static interface SelectListener {
        /**
         * 开关状态改变的回调
         */
        void onSelectChanged(View view, boolean check);
    }
}
