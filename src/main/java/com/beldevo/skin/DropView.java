/*
 * Builds a drop-down field and its list popup. The field is a rounded background, an optional
 * icon, a text or edit field and a triangle click area, all placed at absolute positions; the
 * popup is a PopupWindow holding a ListView of ComboItem rows. Callers set options through
 * configure and the setters, call buildViews to create the field (initContent) and the popup
 * (createPopup), then pass rows to setValues. computeLayoutSizes derives the pixel sizes from the
 * view's layout params and the screen size, and building and refreshLayout read those fields.
 * Tapping the triangle shows the popup at a place chosen by direction; tapping a row updates
 * selectedIndex and the shown text, calls the listener and dismisses the popup.
 */
package com.beldevo.skin;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsoluteLayout;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.beldevo.configure.ComboBaseItem;
import com.beldevo.configure.ComboItem;

import java.util.ArrayList;

import unnamed.AppConfig;
import unnamed.BaseAbsoluteLayout;
import unnamed.ColorCompat;
import unnamed.ColorRes;
import unnamed.DimenConfig;
import unnamed.DimenRes;
import unnamed.DrawableRes;
import unnamed.IdRes;
import unnamed.InputLengthLimit;
import unnamed.StringRes;

/**
 * Sizes below are pixels; most are filled by computeLayoutSizes, so they only hold real values
 * after configure or refreshLayout has run.
 */
public class DropView extends BaseAbsoluteLayout {
    /**
     * initContent creates only one of textView and editText, chosen by useTextView, and the other
     * stays null, so the methods that branch on useTextView need the same value that was set
     * before buildViews.
     */
    public TextView textView;
    public EditText editText;
    public ListView listView;

    public Context context;
    /**
     * Rows last passed to setValues; the adapter keeps its own copy, while getView and
     * selectByValue read this list.
     */
    public ArrayList<ComboItem> items;
    public DropAdapter adapter;
    public PopupWindow popupWindow;
    public AbsoluteLayout popupLayout;
    public RoundRectView popupBackground;
    /**
     * When null, a row click only copies the row's text into the field.
     */
    public ItemClickListener itemListener;
    public PopupListener popupListener;
    public AbsoluteLayout triangleLayout;
    public RoundRectView backgroundView;
    /**
     * Optional container whose bottom edge, in window coordinates, caps how far a downward popup
     * may reach.
     */
    public ViewGroup referenceView;

    public int popupWidth;
    public int popupHeight;
    public int borderWidth;
    /**
     * Starts at -1, but initContent overwrites it with the resolved white color, so after building
     * it holds a color value.
     */
    public int backgroundRes;
    public int textBackgroundAlpha;
    public int triangleBackgroundRes;
    public int iconSize;
    public int iconMargin;
    public int iconRes;
    public int minWidth;
    public int triangleSize;
    public int rightPadding;
    public int itemPadding;

    public boolean enabled;
    public boolean showBackground;
    public int direction;
    public int layoutWidth;
    public int layoutHeight;
    /**
     * -1 means nothing is selected; otherwise an index into items.
     */
    public int selectedIndex;
    public int clickWidth;
    /**
     * Only used for direction 3: 1 aligns the popup's left edge with the field, any other value
     * aligns their right edges.
     */
    public int alignMode;
    public int itemHeight;
    public int itemCount;
    public int radarHeight;
    public int popupMargin;
    public int dividerHeight;
    public boolean useTextView;
    public boolean isDirty;
    public boolean radar;
    public TextView radarTitleView;
    /**
     * Set when a triangle tap shows the popup and cleared by the next tap or by the window's
     * dismiss listener; the tap handler opens the popup only while it is false.
     */
    public boolean popupShowing;
    public boolean centered;

    /**
     * Receives onToggled with the new state on each triangle tap while the popup exists, and
     * onDismissed whenever the window closes.
     */
    public interface PopupListener {
        void onToggled(boolean b);

        void onDismissed();
    }

    public interface ItemClickListener {
        void onItemClick(DropView paramDropView, BaseAdapter paramBaseAdapter, int paramInt, long paramLong);
    }

    /**
     * Both constructors set the same defaults: drop below (direction 3), four visible rows, a
     * one-pixel divider, full text background alpha and no selection. No child views exist until
     * buildViews.
     */
    public DropView(Context context, AttributeSet attributeSet) {
        super(context);
        enabled = true;
        direction = 3;
        layoutWidth = 100;
        layoutHeight = 40;
        selectedIndex = -1;
        clickWidth = 0;
        alignMode = 0;
        itemHeight = 0;
        itemCount = 4;
        dividerHeight = 1;
        radar = false;
        radarTitleView = null;
        backgroundRes = -1;
        textBackgroundAlpha = 255;
        showBackground = true;
        this.context = context;
    }

    public DropView(Context context) {
        super(context);
        enabled = true;
        direction = 3;
        layoutWidth = 100;
        layoutHeight = 40;
        selectedIndex = -1;
        clickWidth = 0;
        alignMode = 0;
        itemHeight = 0;
        itemCount = 4;
        dividerHeight = 1;
        radar = false;
        radarTitleView = null;
        backgroundRes = -1;
        textBackgroundAlpha = 255;
        showBackground = true;
        this.context = context;
    }

    /**
     * Adds children in z-order: background, optional icon, text or edit field, then the triangle
     * area on top, using the sizes from computeLayoutSizes. Example: layoutWidth 300, rightPadding
     * 20, clickWidth 50, iconSize 32 and iconMargin 8 give a field 300-20-50-32-24 = 174 wide
     * starting at x 56, and a triangle area 50 wide at x 250.
     */
    public final void initContent() {
        if (showBackground) {
            backgroundView = new RoundRectView(this.context);
            backgroundView.setLayoutParams(new AbsoluteLayout.LayoutParams(layoutWidth, layoutHeight, 0, 0));
            // The alpha set through setTextBackgroudApha applies here, so it must be set before
            // buildViews.
            backgroundRes = ColorCompat.getColor(context, ColorRes.common_content_white_bg);
            backgroundView.setStyle(borderWidth, backgroundRes, textBackgroundAlpha, AppConfig.dip2px(getContext(), 5.0f));
            addView(backgroundView);
        }
        if (iconSize > 0) {
            ImageView imageView = new ImageView(this.context);
            imageView.setImageResource(iconRes);
            // The icon is centred vertically: with layoutHeight 40 and iconSize 32 it sits at y 4.
            addView(imageView, new AbsoluteLayout.LayoutParams(iconSize, iconSize, iconMargin, (layoutHeight - iconSize) / 2));
        }
        if (useTextView) {
            textView = new TextView(this.context);
            textView.setTextSize(0, this.context.getResources().getDimensionPixelSize(DimenRes.text_common_text));
            textView.setTextColor(ColorCompat.getColor(enabled ? context : this.context,enabled? ColorRes.common_text_black : ColorRes.common_text_gray));
            textView.setGravity(19);
            textView.setSingleLine();
            textView.setEllipsize(TextUtils.TruncateAt.END);
            textView.setText("");
            if (iconSize > 0) {
                // Leaves room on the left for the icon plus three margins; the click area and
                // right padding are taken from the right.
                addView(textView, new AbsoluteLayout.LayoutParams(layoutWidth - rightPadding - clickWidth - iconSize - iconMargin * 3, layoutHeight, iconSize + iconMargin * 3, 0));
            } else {
                // Without an icon the field starts at rightPadding, so the same padding appears on
                // both sides.
                addView(textView, new AbsoluteLayout.LayoutParams(layoutWidth - rightPadding - clickWidth, layoutHeight, rightPadding, 0));
            }
        } else {
            editText = new EditText(this.context);
            // Edit mode gets a transparent background and an InputLengthLimit filter built with
            // 100; its text is also what getView matches rows against for highlighting.
            editText.setFilters(new InputFilter[]{new InputLengthLimit(100)});
            editText.setBackgroundColor(0);
            editText.setTextSize(0, this.context.getResources().getDimensionPixelSize(DimenRes.text_common_text));
            editText.setTextColor(ColorCompat.getColor(enabled ? context : this.context,enabled? ColorRes.common_text_black : ColorRes.common_text_gray));
            if (textView != null) {
                textView.setTextColor(Color.BLUE);
            }
            editText.setGravity(19);
            editText.setSingleLine();
            editText.setEllipsize(TextUtils.TruncateAt.END);
            editText.setPadding(5, 0, 0, 0);
            if (iconSize != 0) {
                addView(editText,new AbsoluteLayout.LayoutParams(layoutWidth - rightPadding - clickWidth - iconSize - iconMargin * 3, layoutHeight,iconSize + iconMargin * 3, 0));
            } else {
                addView(editText,new AbsoluteLayout.LayoutParams(layoutWidth - rightPadding - clickWidth, layoutHeight, rightPadding, 0));
            }
        }
        triangleLayout = new AbsoluteLayout(this.context);
        // Only this area carries toggleClickListener, so taps on the text or edit field do not
        // open the popup.
        addView(triangleLayout, new AbsoluteLayout.LayoutParams(clickWidth, layoutHeight, layoutWidth - clickWidth, 0));
        triangleLayout.setOnClickListener(toggleClickListener);
        TextView textView2 = new TextView(this.context);
        textView2.setBackgroundResource(triangleBackgroundRes);
        // Centres the triangle in the click area: clickWidth 50 and triangleSize 26 put it at x
        // 12.
        triangleLayout.addView(textView2, new AbsoluteLayout.LayoutParams(triangleSize, triangleSize, (clickWidth - triangleSize) / 2, (layoutHeight - triangleSize) / 2));
    }

    /**
     * Builds the popup content once: a rounded background filling popupWidth by popupHeight, an
     * optional radar title with divider, then the ListView, wrapped in a focusable PopupWindow
     * that also takes outside touches. Children are added in that order, so in radar mode
     * popupLayout holds background, title, divider and list at indices 0 to 3.
     */
    public final void createPopup() {
        AbsoluteLayout.LayoutParams layoutParams;
        popupLayout = new AbsoluteLayout(context);
        AbsoluteLayout.LayoutParams layoutParams2 = new AbsoluteLayout.LayoutParams(popupWidth, popupHeight, 0, 0);
        popupBackground = new RoundRectView(context);
        popupBackground.setStyle(borderWidth, ColorCompat.getColor(context, ColorRes.common_content_white_bg), 255, AppConfig.dip2px(getContext(), 5.0f));
        popupLayout.addView(popupBackground, layoutParams2);
        int borderOffset = 0;
        if (radar) {
            // Radar mode shows a title row with a divider above the list
            borderOffset = itemHeight + 1 + dividerHeight;
            // The title takes one row plus one pixel plus the divider; with itemHeight 60 and
            // dividerHeight 1 that is 62 pixels, and the list is pushed down by that amount.
            TextView textView = new TextView(context);
            textView.setText(getResources().getString(StringRes.ServerList_Radar_Device));
            textView.setBackgroundResource(DrawableRes.background_input_white_shape);
            textView.setGravity(17);
            textView.setTextSize(0, context.getResources().getDimensionPixelSize(DimenRes.text_common_text));
            textView.setTextColor(getResources().getColor(ColorRes.common_button_high_text));
            // The title is inset by one dp on the left and top and is two dp narrower than the
            // popup.
            popupLayout.addView(textView, new AbsoluteLayout.LayoutParams(popupWidth - AppConfig.dip2px(getContext(), 2.0f), borderOffset, AppConfig.dip2px(getContext(), 1.0f), AppConfig.dip2px(getContext(), 1.0f)));
            ImageView imageView2 = new ImageView(getContext());
            // The divider sits just under the title, one dp below borderOffset.
            imageView2.setLayoutParams(new AbsoluteLayout.LayoutParams(popupWidth - AppConfig.dip2px(getContext(), 2.0f), dividerHeight, AppConfig.dip2px(getContext(), 1.0f), borderOffset + AppConfig.dip2px(getContext(), 1.0f)));
            imageView2.setBackgroundColor(getResources().getColor(ColorRes.common_line_ea));
            popupLayout.addView(imageView2);
        }
        // The background's stroke width keeps the list inside the rounded border.
        int borderWidthPx = popupBackground.getStrokeWidth();
        listView = new ListView(this.context);
        listView.setBackgroundColor(0);
        listView.setCacheColorHint(0);
        listView.setScrollBarStyle(0);
        listView.setVerticalScrollBarEnabled(true);
        listView.setScrollBarSize(2);
        listView.setDivider(null);
        listView.setSelector(DrawableRes.info_listview_shape);
        listView.setVerticalScrollBarEnabled(true);
        int listWidth = popupWidth - itemPadding * 2;
        // Example without radar: itemCount 4, itemHeight 60 and stroke 2 give 240-4 = 236 pixels
        // starting at y 2; in radar mode the 62-pixel offset makes it 174 pixels starting at y 64.
        int listHeight = itemCount * itemHeight - borderWidthPx * 2 - borderOffset;
        layoutParams = new AbsoluteLayout.LayoutParams(listWidth, listHeight, itemPadding, borderWidthPx + borderOffset);
        popupLayout.addView(listView, layoutParams);
        popupWindow = new PopupWindow(popupLayout);
        popupWindow.setWidth(popupWidth);
        popupWindow.setHeight(popupHeight);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);
        popupWindow.setTouchable(true);
        popupWindow.setFocusable(true);
        // Runs whenever the window closes, including through dismissPopup and row clicks, so
        // popupShowing follows the window.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                popupShowing = false;
                if (popupListener != null) {
                    popupListener.onDismissed();
                }
            }
        });
    }

    /**
     * Places the popup in window coordinates taken from this view's location; popupWindow must
     * already exist from createPopup.
     */
    public final void showPopupAtAnchor() {
        int[] location = new int[2];
        getLocationInWindow(location);
        int offsetX = location[0];
        int offsetY = location[1];
        int parentBottom = 0;

        if (referenceView != null) {
            int[] refLocation = new int[2];
            referenceView.getLocationInWindow(refLocation);
            // parentBottom stays 0 without a reference view, and the clamping branches below are
            // then skipped.
            parentBottom = referenceView.getHeight() + refLocation[1];
        }

        // 3 drops below, 1 opens above, and 2 and 0 place the popup beside the field, to its right
        // or left. Other values show nothing.
        switch (direction) {
            default:
               break;
            case 3:
                // Drops below the field with a popupMargin gap; when the popup would pass
                // parentBottom it is lifted so its bottom meets it. Example: offsetY 500,
                // layoutHeight 40, margin 10 and popupHeight 240 reach 790; with parentBottom 700
                // the popup is shown at y 460.
                if (alignMode == 1) {
                    if (referenceView != null && offsetY + layoutHeight + popupMargin + popupHeight > parentBottom) {
                        popupWindow.showAtLocation(useTextView ? textView : editText, 0, offsetX, parentBottom - popupHeight);
                        break;
                    }
                    popupWindow.showAtLocation(useTextView ? textView : editText, 0, offsetX, offsetY + layoutHeight + popupMargin);
                }else {
                    if (referenceView != null && offsetY + layoutHeight + popupMargin + popupHeight > parentBottom) {
                        // Right-aligns the popup with the field: offsetX 100, layoutWidth 300 and
                        // popupWidth 400 give x 0.
                        popupWindow.showAtLocation(useTextView ? textView : editText, 0, offsetX - (popupWidth - layoutWidth), parentBottom - popupHeight);
                        break;
                    }
                    popupWindow.showAtLocation(useTextView ? textView : editText, 0, offsetX - (popupWidth - layoutWidth), offsetY + layoutHeight + popupMargin);
                }
                break;
            case 2:
                // The popup's left edge meets the field's right edge, top edges aligned.
                popupWindow.showAtLocation(this, 0, offsetX + layoutWidth, offsetY);
                break;
            case 1:
                // The popup's bottom sits popupMargin above the field's top.
                popupWindow.showAtLocation(useTextView ? textView : editText, 0, offsetX, offsetY - popupHeight - popupMargin);
                break;
            case 0:
                // The popup's right edge meets the field's left edge, top edges aligned.
                popupWindow.showAtLocation(this, 0, offsetX - popupWidth, offsetY);
                break;
        }
    }

    /**
     * configure must run first, since initContent reads useTextView and the computed sizes;
     * setValues, setSelection and most setters need the views made here. Calling it twice adds a
     * second set of children.
     */
    public void buildViews() {
        initContent();
        createPopup();
    }

    /**
     * Only valid after buildViews, since the text or edit field, triangleLayout, popupBackground,
     * listView and popupWindow are all used without null checks.
     */
    public void refreshLayout(int popupWidth) {
        // Sizes are recomputed first so the current layout params drive them; popupWidth is taken
        // as given, without the minWidth raise done in configure.
        computeLayoutSizes();
        this.popupWidth = popupWidth;
        if (backgroundView != null) {
            BaseAbsoluteLayout.setViewLayout(backgroundView, layoutWidth, layoutHeight, 0, 0);
        }
        if (iconSize > 0) {
            BaseAbsoluteLayout.setViewLayout(useTextView ? textView : editText, layoutWidth - rightPadding - clickWidth - iconSize - iconMargin * 3, layoutHeight, iconSize + iconMargin * 3, 0);
        } else {
            BaseAbsoluteLayout.setViewLayout(useTextView ? textView : editText, layoutWidth - rightPadding - clickWidth, layoutHeight, rightPadding, 0);
        }
        BaseAbsoluteLayout.setViewLayout(triangleLayout, clickWidth, layoutHeight, layoutWidth - clickWidth, 0);
        BaseAbsoluteLayout.setViewLayout(popupBackground, popupWidth, popupHeight, 0, 0);
        int borderWidthPx = popupBackground.getStrokeWidth();
        // The list height is itemCount times itemHeight less two strokes, e.g. 236 at y 2 for four
        // rows of 60 and a stroke of 2.
        int listHeight = itemCount * itemHeight - borderWidthPx * 2;
        BaseAbsoluteLayout.setViewLayout(listView, popupWidth - itemPadding * 2, listHeight, itemPadding, borderWidthPx);
        popupWindow.setWidth(popupWidth);
        popupWindow.setHeight(popupHeight);
    }

    /**
     * Needs layout params on this view, since computeLayoutSizes reads them, and should follow
     * setRadar and setItemCount, which feed popupMargin and popupHeight. A popupWidth below
     * minWidth is raised to it: with minWidth 176 a request of 150 becomes 176.
     */
    public void configure(int popupWidth, int dropDirection, int triangleBackground, boolean isEnabled, int alignment, int borderWidthPx, boolean isCentered, boolean useTextDisplay) {
        computeLayoutSizes();
        centered = isCentered;
        alignMode = alignment;
        borderWidth = borderWidthPx;
        triangleBackgroundRes = triangleBackground;
        direction = dropDirection;
        enabled = isEnabled;
        this.popupWidth = popupWidth;
        if (popupWidth < minWidth) {
            this.popupWidth = minWidth;
        }
        useTextView = useTextDisplay;
    }

    public void dismissPopup() {
        // Does nothing before createPopup or while the popup is closed.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    public BaseAdapter getAdapter() {
        // Null until setValues has been called.
        return adapter != null ? adapter : null;
    }

    /**
     * Returns the height computed by computeLayoutSizes, not a measured window size.
     */
    public int getDropViewHeight() {
        return popupHeight;
    }

    public int getDropViewWidth() {
        return popupWidth;
    }

    /**
     * Returns the selected row's value, or 0 when nothing is selected or the index is outside
     * items, so 0 cannot be told apart from a row whose value is 0.
     */
    public int getSelectedValue() {
        if (selectedIndex < 0) {
            return 0;
        }
        if (items != null && items.size() > selectedIndex && selectedIndex >= 0) {
            return items.get(selectedIndex).value;
        }
        return 0;
    }

    /**
     * The chosen view must exist, so call this only after buildViews.
     */
    public String getInputText() {
        return useTextView ? textView.getText().toString() : editText.getText().toString();
    }

    /**
     * Gray for disabled and black for enabled; this changes color only, not whether taps open the
     * popup.
     */
    public void updateTextColor(boolean isEnabled) {
        (useTextView ? textView : editText).setTextColor(ColorCompat.getColor(isEnabled ? this.context : this.context,isEnabled? ColorRes.common_text_black : ColorRes.common_text_gray));
    }

    /**
     * Selects the first row whose value matches, scrolling the list to it and copying its text
     * into the field. Without a match the selection is cleared and the field emptied; with items
     * null nothing changes.
     */
    public void selectByValue(int value) {
        if (items == null) {
            return;
        }
        for (int index = 0; index < items.size(); index++) {
            ComboBaseItem comboItem = items.get(index);
            if (comboItem.value != value) {
                continue;
            }
            // listView must exist here, so this path needs buildViews.
            listView.setSelection(index);
            selectedIndex = index;
            setInputText(comboItem.text);
            return;
        }
        selectedIndex = -1;
        if (useTextView) {
            if (textView == null) {
                return;
            }
            textView.setText("");
        } else {
            if (editText == null) {
                return;
            }
            editText.setText("");
        }
    }

    /**
     * Only sets the text; selectedIndex is left as it was.
     */
    public void setInputText(String text) {
        if (useTextView) {
            textView.setText(text);
        } else {
            editText.setText(text);
        }
    }

    /**
     * computeLayoutSizes overwrites clickWidth, so a width set here is lost if configure or
     * refreshLayout runs afterwards.
     */
    public void setClickWidth(int width) {
        clickWidth = width;
    }

    /**
     * Read at each show, so a change applies to the next popup.
     */
    public void setDirection(int dir) {
        direction = dir;
    }

    /**
     * Also gates the triangle tap, since toggleClickListener returns early while enabled is false.
     */
    public void setEnabledState(boolean isEnabled) {
        enabled = isEnabled;
        updateTextColor(isEnabled);
    }

    /**
     * Changes focus for the inner field only, not for this layout, and requires buildViews.
     */
    @Override
    public void setFocusable(boolean focusable) {
        if (useTextView) {
            textView.setFocusable(focusable);
        } else {
            editText.setFocusable(focusable);
        }
    }

    public void setHint(String value) {
        // Only edit mode has a hint; in text mode editText is null and nothing happens.
        if (editText != null) {
            editText.setHint(value);
            editText.setHintTextColor(getResources().getColor(ColorRes.common_text_gray));
        }
    }

    /**
     * Must be set before buildViews; a size of 0 means no icon and a field starting at
     * rightPadding.
     */
    public void setIconParams(int size, int margin, int iconResNormal) {
        iconSize = size;
        iconMargin = margin;
        iconRes = iconResNormal;
    }

    /**
     * computeLayoutSizes uses this for popupHeight and the list uses it for its height, so set it
     * before configure.
     */
    public void setItemCount(int count) {
        itemCount = count;
    }

    public void setItemInterface(ItemClickListener listener) {
        itemListener = listener;
    }

    public void setOnShowPopupWindowListener(PopupListener listener) {
        popupListener = listener;
    }

    /**
     * Set before configure and buildViews: computeLayoutSizes uses it for popupMargin and
     * createPopup for the title row.
     */
    public void setRadar(boolean isRadar) {
        radar = isRadar;
    }

    public void setReferenceView(ViewGroup viewGroup) {
        referenceView = viewGroup;
    }

    public void setSelection(int index) {
        listView.setSelection(index);
    }

    public void setSingleLine(boolean single) {
        if (useTextView) {
            textView.setSingleLine(single);
        } else {
            editText.setSingleLine(single);
        }
    }

    /**
     * Read only by initContent, so set it before buildViews.
     */
    public void setTextBackgroudApha(int alpha) {
        textBackgroundAlpha = alpha;
    }

    public void setTextColor(int color) {
        if (useTextView) {
            textView.setTextColor(color);
        } else {
            editText.setTextColor(color);
        }
    }

    /**
     * Shows or hides the triangle area and turns enabled on or off with it, so a hidden triangle
     * also blocks opening. Showing changes enabled only when the area was hidden.
     */
    public void setTriangleVisible(boolean visible) {
        if (visible) {
            if (triangleLayout.getVisibility() == 8 || triangleLayout.getVisibility() == 4) {
                triangleLayout.setVisibility(0);
                enabled = true;
            }
        } else {
            triangleLayout.setVisibility(4);
            enabled = false;
        }
    }

    /**
     * values must not be null, since DropAdapter copies them with addAll, and listView must exist
     * from buildViews. selectedIndex is kept, so it may now point at a different row.
     */
    public void setValues(ArrayList<ComboItem> values) {
        items = values;
        adapter = new DropAdapter(items);
        listView.setAdapter(adapter);
        if (radar) {
            // In radar mode, popupLayout children from index 1, or 2 when radarTitleView is set,
            // up to itemCount-1 (or the last child) are hidden when there are more values than
            // itemCount and shown when there are fewer. An equal count leaves them as they are.
            if (values.size() > itemCount) {
                int startIdx = radarTitleView == null ? 1 : 2;
                for (int i = startIdx; i < itemCount && i < popupLayout.getChildCount(); i++) {
                    popupLayout.getChildAt(i).setVisibility(View.INVISIBLE);
                }
            } else if (values.size() < itemCount) {
                int startIdx = radarTitleView == null ? 1 : 2;
                for (int i = startIdx; i < itemCount && i < popupLayout.getChildCount(); i++) {
                    popupLayout.getChildAt(i).setVisibility(View.VISIBLE);
                }
            }
        }
    }

    // Sizes are scaled from a 1136x640 design to the current screen
    public final void computeLayoutSizes() {
        layoutWidth = getLayoutParams().width;
        layoutHeight = getLayoutParams().height;
        if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            radarHeight = DimenConfig.radarTitleHeight * AppConfig.screenWidth / 1136;
            popupMargin = radar ? radarHeight : AppConfig.screenWidth * 10 / 1136;
            dividerHeight = 1;
            clickWidth = DimenConfig.clickWidth * AppConfig.screenHeight / 640;
            itemHeight = DimenConfig.itemHeight * AppConfig.screenWidth / 1136;
            triangleSize = AppConfig.screenWidth * 26 / 1136;
            minWidth = AppConfig.screenWidth * 88 / 1136;
            itemPadding = DimenConfig.itemPadding * AppConfig.screenWidth / 1136;
            // Fields narrower than 150 design units get no right padding; wider ones get
            // itemPadding.
            rightPadding = layoutWidth < AppConfig.screenHeight * 150 / 640 ? 0 : itemPadding;
        } else {
            radarHeight = DimenConfig.radarTitleHeight * AppConfig.screenHeight / 1136;
            popupMargin = radar ? radarHeight : AppConfig.screenHeight * 10 / 1136;
            dividerHeight = 1;
            clickWidth = DimenConfig.clickWidth * AppConfig.screenWidth / 640;
            itemHeight = DimenConfig.itemHeight * AppConfig.screenHeight / 1136;
            minWidth = AppConfig.screenHeight * 88 / 1136;
            itemPadding = DimenConfig.itemPadding * AppConfig.screenHeight / 1136;
            triangleSize = AppConfig.screenHeight * 26 / 1136;
            rightPadding = layoutWidth < AppConfig.screenWidth * 150 / 640 ? 0 : itemPadding;
        }
        // radarHeight is always added: four rows of 60 and a radarHeight of 40 make a popup 280
        // high.
        popupHeight = itemCount * itemHeight + radarHeight;
    }

    /**
     * Opens the popup only when the window is closed and popupShowing is false; otherwise it
     * clears popupShowing without calling dismiss. Either way popupListener hears the new state.
     * Nothing happens before createPopup or while disabled.
     */
    public View.OnClickListener toggleClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (!enabled) {
                return;
            }
            if (popupWindow != null) {
                if (!popupWindow.isShowing() && !popupShowing) {
                    showPopupAtAnchor();
                    popupShowing = true;
                } else {
                    popupShowing = false;
                }
                if (popupListener != null) {
                    popupListener.onToggled(popupShowing);
                }
            }
        }
    };

    /**
     * Adapts a copy of the rows; getView checks bounds and reads text from the outer items list,
     * while row clicks read this copy, so they agree only while the caller leaves the passed list
     * unchanged.
     */
    public class DropAdapter extends BaseAdapter {
        public ArrayList<ComboItem> items = null;

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int pos) {
            return items.get(pos);
        }

        @Override
        public long getItemId(int pos) {
            // The position doubles as the id, and getView stores it as the row view's id so the
            // click handler can recover the row.
            return pos;
        }

        @Override
        @SuppressLint("NewApi")
        public View getView(int pos, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            // New rows are built once, with the label one divider shorter than itemHeight and the
            // divider in the last pixels; recycled rows reuse both through the ViewHolder tag.
            if (convertView == null) {
                AbsoluteLayout layout = new AbsoluteLayout(DropView.this.getContext());
                viewHolder = new ViewHolder();
                viewHolder.label = new TextView(DropView.this.getContext());
                viewHolder.label.setTextSize(0, DropView.this.context.getResources().getDimensionPixelSize(DimenRes.text_common_text));
                viewHolder.label.setTextColor(DropView.this.getResources().getColor(ColorRes.common_text_black));
                viewHolder.label.setLayoutParams(new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.MATCH_PARENT, DropView.this.itemHeight - DropView.this.dividerHeight, 0, 0));
                viewHolder.label.setGravity(17);
                layout.addView(viewHolder.label);

                viewHolder.divider = new ImageView(DropView.this.getContext());
                viewHolder.divider.setLayoutParams(
                        new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.MATCH_PARENT, DropView.this.dividerHeight, 0,
                                DropView.this.itemHeight - DropView.this.dividerHeight));
                viewHolder.divider.setBackgroundColor(DropView.this.getResources().getColor(ColorRes.common_line_ea));
                layout.addView(viewHolder.divider);

                convertView = layout;
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            // Rows outside the outer items list are returned without new text or click handler.
            if (pos <= DropView.this.items.size() - 1 && pos >= 0) {
                ComboItem item = DropView.this.items.get(pos);
                viewHolder.label.setText(item.text);
                // centered, set in configure, picks the label gravity for every row.
                if (DropView.this.centered) {
                    viewHolder.label.setGravity(17);
                } else {
                    viewHolder.label.setGravity(19);
                }
                convertView.setId(pos);
                // In edit mode a row is highlighted and tagged true when its text contains the
                // typed text, e.g. typed Ro marks Room, and empty text marks none. In text mode
                // only the selected row is highlighted.
                if (DropView.this.editText != null) {
                    if (!DropView.this.editText.getText().toString().equals("")
                            && item.text.indexOf(DropView.this.editText.getText().toString()) != -1) {
                        convertView.setTag(IdRes.tag_first, true);
                        viewHolder.label.setTextColor(DropView.this.getResources().getColor(ColorRes.common_button_high_text));
                    } else {
                        convertView.setTag(IdRes.tag_first, false);
                        viewHolder.label.setTextColor(DropView.this.getResources().getColor(ColorRes.common_text_black));
                    }
                } else if (DropView.this.selectedIndex == pos) {
                    convertView.setTag(IdRes.tag_first, true);
                    viewHolder.label.setTextColor(DropView.this.getResources().getColor(ColorRes.common_button_high_text));
                } else {
                    convertView.setTag(IdRes.tag_first, false);
                    viewHolder.label.setTextColor(DropView.this.getResources().getColor(ColorRes.common_text_black));
                }
                // A new listener is set on each bind, so a recycled view acts on its current
                // position.
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View item) {
                        DropView.this.selectedIndex = item.getId();
                        if (DropView.this.adapter != null) {
                            ComboItem comboItem = DropAdapter.this.items.get(item.getId());
                            if (comboItem != null) {
                                String inputText = DropView.this.getInputText();
                                // Without an item listener the row's text always replaces the
                                // field.
                                if (DropView.this.itemListener == null) {
                                    DropView.this.setInputText(comboItem.text);
                                }
                                // With a listener, the text is replaced and the listener called
                                // only when the field is empty or the row text does not contain
                                // it; typed Ro and row Room skip both.
                                if (DropView.this.itemListener != null && inputText != null && (inputText.isEmpty() || !comboItem.text.contains(inputText))) {
                                    DropView.this.setInputText(comboItem.text);
                                    DropView.this.itemListener.onItemClick(DropView.this, DropView.this.adapter, item.getId(), 0L);
                                }
                            }
                        }
                        // Redraws rows so the highlight follows the new selectedIndex, then closes
                        // the popup, which also fires the dismiss listener.
                        DropAdapter.this.notifyDataSetChanged();
                        DropView.this.dismissPopup();
                    }
                });
            }
            return convertView;
        }

        /**
         * Copies the rows so later changes to the caller's list do not alter this adapter's data.
         */
        public DropAdapter(ArrayList<ComboItem> items) {
            this.items = new ArrayList<>();
            this.items.addAll(items);
        }

        public class ViewHolder {
            public TextView label;
            public ImageView divider;
        }
    }
}
