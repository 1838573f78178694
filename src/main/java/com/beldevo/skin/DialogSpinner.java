/*
 * Settings row that shows a title, the current value text and an arrow, and opens an AlertDialog
 * with a ListView of ComboItem choices when tapped. The constructor inflates the row and the
 * dialog content once. setValues fills the spinner's items and builds ItemAdapter, and showDialog
 * resyncs the adapter before showing it. Three modes share the adapter: single choice picks one
 * item, sets the value text, notifies ItemListener and closes the dialog; multiple choice toggles
 * the shared items in place; multiple choice with OK toggles copies that are written back only
 * when OK is pressed. Static accessors let the inner adapter and the listeners reach the outer
 * fields.
 */
package com.beldevo.skin;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import com.beldevo.configure.ComboItem;

import java.util.ArrayList;
import java.util.List;

import unnamed.ColorRes;
import unnamed.DrawableRes;
import unnamed.IdRes;
import unnamed.LayoutRes;
import unnamed.StringRes;
import unnamed.StyleableRes;

public class DialogSpinner extends FrameLayout {

//----------类定义----------
    public class ItemAdapter extends BaseAdapter {
        public ItemAdapter(List<ComboItem> items) {
            // A null list leaves the adapter's items unset.
            if (items == null) {
                return;
            }
            this.items = new ArrayList<ComboItem>();

            // 带确定按钮的多选模式下使用副本，确定后才写回
            if (isMultipleChoiceWithOK(DialogSpinner.this)) {
                // Each ComboItem is copied field by field (text, value, checked), so toggles in
                // the dialog leave the spinner's items alone until OK writes the checked flags
                // back.
                for (int i = 0; i < items.size(); i++) {
                    ComboItem newItem = new ComboItem();
                    newItem.text = items.get(i).text;
                    newItem.value = items.get(i).value;
                    newItem.checked = items.get(i).checked;
                    this.items.add(newItem);
                }
            } else {
                // The other modes hold the same ComboItem objects in a separate ArrayList, so a
                // toggle changes the spinner's items at once.
                this.items.addAll(items);
            }

        }

        public ArrayList<ComboItem> items = null;

        public ArrayList<ComboItem> getItems() {
            return items;
        }

        public void updateItems(List<ComboItem> items) {
            if (items == null) {
                return;
            }

            if (isMultipleChoiceWithOK(DialogSpinner.this)) {
                // In OK mode the argument list is not read. Checked flags are copied from the
                // spinner's items into the copies by index, and only when both lists have the same
                // length. This undoes toggles left over from a dialog closed without OK.
                if (getItemsOf(DialogSpinner.this).size() == this.items.size()) {
                    for (int i = 0; i < this.items.size(); i++) {
                        this.items.get(i).checked = getItemsOf(DialogSpinner.this).get(i).checked;
                    }
                }
            } else {
                // The adapter's list is a separate ArrayList, so clearing it does not empty the
                // spinner's items when showDialog passes them in.
                this.items.clear();
                this.items.addAll(items);
            }

            notifyDataSetChanged();
        }

        /**
         * @see android.widget.Adapter#getCount()
         */
        @Override
        public int getCount() {
            return items.size();
        }

        /**
         * @see android.widget.Adapter#getItem(int)
         */
        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        /**
         * @see android.widget.Adapter#getItemId(int)
         */
        @Override
        public long getItemId(int position) {
            // The position serves as the id, so an id follows the row's place, not the item.
            return position;
        }

        /**
         * @see android.widget.Adapter#getView(int, android.view.View,
         * android.view.ViewGroup)
         */
        @Override
        @SuppressLint("NewApi")
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            // A row is inflated only when no convertView is given; its label and check views are
            // cached in a ViewHolder stored as the tag.
            if (convertView == null) {
                viewHolder = new ViewHolder();

                convertView = LayoutInflater.from(getContext()).inflate(LayoutRes.face_dialog_item_view, parent, false);
                viewHolder.labelView = convertView.findViewById(IdRes.tvFaceDialogItemTitle);
                viewHolder.checkView = convertView.findViewById(IdRes.cbFaceDialogItemBox);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            // An out-of-range position returns the row without binding it.
            if (position > (this.items.size() - 1) || position < 0) {
                return convertView;
            }

            // Both multi-choice modes show the check mark and left-align the text; single choice
            // hides the check mark and centers the text.
            if (isMultipleChoice(DialogSpinner.this) || isMultipleChoiceWithOK(DialogSpinner.this)) {
                viewHolder.labelView.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
                viewHolder.checkView.setVisibility(VISIBLE);
            } else {

                viewHolder.labelView.setGravity(Gravity.CENTER);
                viewHolder.checkView.setVisibility(GONE);
            }

            ComboItem updateItem = this.items.get(position);
            viewHolder.labelView.setText(updateItem.text);

            if (updateItem.checked) {
                viewHolder.checkView.setSelected(true);
                viewHolder.labelView.setTextColor(getResources().getColor(ColorRes.common_button_blue_bg_pressed));
            } else {
                viewHolder.checkView.setSelected(false);
                viewHolder.labelView.setTextColor(getResources().getColor(ColorRes.common_text_black));
            }

            // In single choice the highlight follows selectedIndex and overrides the color set
            // from checked. For example, with selectedIndex 2 only row 2 is blue, whatever the
            // checked flags say.
            if (!(isMultipleChoice(DialogSpinner.this) || isMultipleChoiceWithOK(DialogSpinner.this))) {
                if (getSelectedIndex(DialogSpinner.this) == position) {
                    viewHolder.labelView.setTextColor(getResources().getColor(ColorRes.common_button_blue_bg_pressed));
                } else {
                    viewHolder.labelView.setTextColor(getResources().getColor(ColorRes.common_text_black));
                }
            }

            // A fresh listener is set on each bind, capturing this position, so a recycled row
            // acts for the item it now shows.
            convertView.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {

                    // selectedIndex is updated on every tap, in all three modes.
                    setSelectedIndexOf(DialogSpinner.this, position);

                    // Single choice order: set the value text, call onItemChosen, dismiss the
                    // dialog, call onItemSelected, then highlight the title.
                    if (!isMultipleChoice(DialogSpinner.this) && !isMultipleChoiceWithOK(DialogSpinner.this)) {
                        if (getAdapterOf(DialogSpinner.this) != null) {
                            ComboItem item = getItemList(ItemAdapter.this).get(position);
                            if (item != null) {
                                setValueText(item.text);
                            }
                            if (getItemListener(DialogSpinner.this) != null) {
                                getItemListener(DialogSpinner.this).onItemChosen(DialogSpinner.this, getAdapterOf(DialogSpinner.this), position, getExtraOf(DialogSpinner.this));
                            }

                            if (getDialog(DialogSpinner.this) != null) {
                                getDialog(DialogSpinner.this).dismiss();
                            }

                            if (getItemListener(DialogSpinner.this) != null) {
                                getItemListener(DialogSpinner.this).onItemSelected(position);
                            }

                            if (isNameShown(DialogSpinner.this)) {
                                // Only changes the color when the titleHighlight field is true.
                                setTitleHighlight(true);
                            }
                        }

                    } else {

                        if (getAdapterOf(DialogSpinner.this) != null) {
                            // Flips the adapter's item: the copy in OK mode, the shared ComboItem
                            // in plain multiple choice.
                            getItemList(ItemAdapter.this).get(position).checked = !getItemList(ItemAdapter.this).get(position).checked;

                            if (getItemListener(DialogSpinner.this) != null) {
                                getItemListener(DialogSpinner.this).onItemChosen(DialogSpinner.this, getAdapterOf(DialogSpinner.this), position, getExtraOf(DialogSpinner.this));
                            }
                        }

                        if (getItemList(ItemAdapter.this) != null) {
                            // The select-all view is selected only when every item is checked. For
                            // example, 3 of 3 checked selects it, while 2 of 3 clears it.
                            boolean allChoosen = true;
                            //subjec to change the selectedAll color
                            for (int i = 0; i < getItemList(ItemAdapter.this).size(); i++) {
                                if (!getItemList(ItemAdapter.this).get(i).checked) {
                                    allChoosen = false;
                                }
                            }
                            if (allChoosen) {
                                getSelectAllView(DialogSpinner.this).setSelected(true);
                            } else {
                                getSelectAllView(DialogSpinner.this).setSelected(false);
                            }
                        }

                    }
                    // Redraws all rows so the check marks, colors and single-choice highlight
                    // match the new state.
                    notifyDataSetChanged();
                }
            });
            return convertView;
        }

        public class ViewHolder {
            public TextView labelView;
            public TextView checkView;
        }

        /**
         * Reads the list of the adapter passed in; the click listener passes ItemAdapter.this.
         */
        public ArrayList<ComboItem> getItemList(ItemAdapter p) {
            return p.items;
        }

    }

    @SuppressWarnings("unused")
    public boolean ready = true;
    @SuppressWarnings("unused")
    public Context context;

    /**
     * Given to okView in the constructor, so okClick can recognize that view by getId.
     */
    public final int SELECT_ALL_ID = 4097;
    public AppCompatTextView selectAllView = null;
    public int itemMinWidth = 100;
    public int itemMinHeight = 40;
    /**
     * The spinner's own list. setValues refills it; getSelectedValue, getSelectItem and
     * refreshText read it; the OK handler writes checked flags into it.
     */
    public List<ComboItem> items = new ArrayList<ComboItem>();
    public ItemAdapter adapter;
    public AlertDialog dialog;
    public ListView listView;
    /**
     * -1 means no selection. Taps in the list set it to the tapped position.
     */
    public int selectedIndex = -1;
    @SuppressWarnings("unused")
    public int pendingSelect = 0;
    @SuppressWarnings("unused")
    public int offset, lastIndex = 1, itemCount = 4;
    public EditText hintEdit;
    public int paddingLeft, paddingTop, paddingRight;
    public int dialogWidth, dialogHeight, dialogOffset;
    public TextView titleView = null;
    public View rowView = null;
    public TextView valueView = null;

    public TextView arrowView = null;
    public OnClickListener openClick;
    /**
     * setTitleHighlight changes the title color only while this is true.
     */
    public boolean titleHighlight = false;//是否选中标题高亮
    /**
     * openClick ignores taps while this is false.
     */
    public boolean clickable = true;//控件是否可点击
    public boolean nameShown = true;
    public boolean multipleChoice = false;

    public boolean multipleChoiceWithOK = false;
    public TextView okView = null;
    public TextView labelView = null;
    public int labelTextColor = 0;

    public boolean dialogShowing = false;
    public View contentView = null;

    public ItemListener itemListener = null;
    public BaseClickCallback baseCallback;

    public OnClickListener okClick;

    @SuppressWarnings("unused")
    public int itemID;

    public String defaultText = "";
    public int textSize = 0;
    /**
     * Passed unchanged to ItemListener.onItemChosen; it stays 0 unless assigned directly.
     */
    public int extra = 0;

    @SuppressWarnings("deprecation")
    public DialogSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

        okClick = new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Matches SELECT_ALL_ID, the id that okView receives later in this constructor.
                switch (v.getId()) {

                    case SELECT_ALL_ID: {
                        ArrayList<ComboItem> items = getAdapterOf(DialogSpinner.this).getItems();
                        boolean anyOneChecked = false;
                        for (int i = 0; i < items.size(); i++) {
                            if (items.get(i).checked) {
                                anyOneChecked = true;
                                break;
                            }
                        }

                        // If any copy is checked, the copies' flags are written back to the
                        // spinner's items, but only when both lists have the same length. If none
                        // is checked, every spinner item is checked. For example, copies A on and
                        // B off give A on and B off; copies both off give both on.
                        if (anyOneChecked) {
                            if (getItemsOf(DialogSpinner.this).size() == items.size()) {
                                for (int i = 0; i < items.size(); i++) {
                                    getItemsOf(DialogSpinner.this).get(i).checked = items.get(i).checked;
                                }
                            }
                        } else {
                            for (int i = 0; i < getItemsOf(DialogSpinner.this).size(); i++) {
                                getItemsOf(DialogSpinner.this).get(i).checked = true;
                            }
                        }

                        // The value text is rebuilt from the updated spinner items before the
                        // dialog closes.
                        refreshText();
                        getDialog(DialogSpinner.this).dismiss();
                        break;
                    }
                }
            }
        };

        // Opens the dialog only when the row is clickable and the dialog is not already showing;
        // the base callback fires after showDialog.
        openClick = new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (isClickable(DialogSpinner.this)) {
                    if (getDialog(DialogSpinner.this) != null) {
                        if (!getDialog(DialogSpinner.this).isShowing()) {
                            showDialog();
                            if (getBaseCallbackOf(DialogSpinner.this) != null) {
                                getBaseCallbackOf(DialogSpinner.this).onBaseClick();
                            }
                        }
                    }
                }
            }
        };

        // The row (title from the layout's titleText, value, arrow) and the list dialog the methods use.
        rowView = LayoutInflater.from(context).inflate(LayoutRes.face_dialog_base_view, this, false);
        addView(rowView);
        titleView = rowView.findViewById(IdRes.tvFaceDialogBaseTitle);
        valueView = rowView.findViewById(IdRes.tvFaceDialogBaseSelText);
        arrowView = rowView.findViewById(IdRes.tvFaceDialogBaseArrow);
        rowView.setOnClickListener(openClick);
        TypedArray array = context.obtainStyledAttributes(attrs, StyleableRes.DialogSpinner);
        titleView.setText(array.getString(StyleableRes.DialogSpinner_titleText));
        array.recycle();
        // Inflated with no parent, so showDialog can hand it to the dialog.
        contentView = LayoutInflater.from(context).inflate(LayoutRes.dialog_spinner_view, null);
        labelView = contentView.findViewById(IdRes.tvFaceDialogTitle);
        // The dialog heading copies the row title once; later title changes are not copied.
        labelView.setText(titleView.getText());
        selectAllView = contentView.findViewById(IdRes.tvDialogSpinnerSelectAll);
        okView = contentView.findViewById(IdRes.tvFaceDialogOk);
        // Replaces the layout id, so okClick must match on SELECT_ALL_ID, not tvFaceDialogOk.
        okView.setId(SELECT_ALL_ID);
        okView.setOnClickListener(okClick);
        listView = contentView.findViewById(IdRes.lvFaceDialogContent);
        // Created once and reused; showDialog applies the content and the window size.
        dialog = new AlertDialog.Builder(context).create();
        // By default the window is full width and sized to fit its content in height.
        dialogWidth = LayoutParams.MATCH_PARENT;
        dialogHeight = LayoutParams.WRAP_CONTENT;
    }

    /**
     * Static accessors through which ItemAdapter and the click listeners read and write this
     * instance's fields.
     */
    public static List<ComboItem> getItemsOf(DialogSpinner p) {
        return p.items;
    }

    public static ItemAdapter getAdapterOf(DialogSpinner p) {
        return p.adapter;
    }

    public static int getExtraOf(DialogSpinner p) {
        return p.extra;
    }

    public static AppCompatTextView getSelectAllView(DialogSpinner p) {
        return p.selectAllView;
    }

    public static boolean isNameShown(DialogSpinner p) {
        return p.nameShown;
    }


    public static boolean isClickable(DialogSpinner p) {
        return p.clickable;
    }

    public static AlertDialog getDialog(DialogSpinner p) {
        return p.dialog;
    }

    public static BaseClickCallback getBaseCallbackOf(DialogSpinner p) {
        return p.baseCallback;
    }

    public static boolean isMultipleChoiceWithOK(DialogSpinner p) {
        return p.multipleChoiceWithOK;
    }

    public static boolean isMultipleChoice(DialogSpinner p) {
        return p.multipleChoice;
    }

    public static int getSelectedIndex(DialogSpinner p) {
        return p.selectedIndex;
    }

    /**
     * Returns the index it stored.
     */
    public static int setSelectedIndexOf(DialogSpinner p, int index) {
        p.selectedIndex = index;
        return index;
    }


    public static ItemListener getItemListener(DialogSpinner p) {
        return p.itemListener;
    }


    public void dismissDialog() {
        if (this.dialog != null) {
            if (this.dialog.isShowing()) {
                this.dialog.dismiss();
            }
        }
    }

    /**
     * Gives -1 with no selection, and 0 for a null list or an index past its end; otherwise the
     * item's value. For example, with 3 items and selectedIndex 5 it returns 0.
     */
    public int getSelectedValue() {
        if (selectedIndex < 0) {
            return -1;
        }

        if (items == null) {
            return 0;
        }

        if (items.size() <= selectedIndex) {
            return 0;
        }

        return items.get(selectedIndex).value;
    }

    public List<ComboItem> getItems() {
        return items;
    }

    /**
     * Same checks as getSelectedValue, but each failing check returns null.
     */
    public ComboItem getSelectItem() {
        if (selectedIndex < 0) {
            return null;
        }

        if (items == null) {
            return null;
        }

        if (items.size() <= selectedIndex) {
            return null;
        }
        return items.get(selectedIndex);
    }

    /**
     * Builds the value text from checked flags. All checked shows Open_All; none checked shows
     * Close_All; otherwise the checked texts are joined by commas in list order, so A and C of A,
     * B, C gives "A,C". An empty list shows No_Channel. The select-all view is selected only when
     * all items are checked.
     */
    public void refreshText() {
        if (this.items != null && this.items.size() > 0) {
            boolean allChoosen = true;
            boolean anyChoosen = false;
            String str = "";
            ComboItem item = null;

            for (int i = 0; i < items.size(); i++) {
                item = items.get(i);
                if (item.checked) {
                    anyChoosen = true;
                    // The first text goes in without a leading comma.
                    if (str.equals(""))
                        str += item.text;
                    else
                        str = str + "," + item.text;
                } else {
                    allChoosen = false;
                }
            }

            if (allChoosen) {
                setValueText(getResources().getString(StringRes.UIPushConfigureView_Open_All));
                selectAllView.setSelected(true);
            } else if (!anyChoosen) {
                setValueText(getResources().getString(StringRes.UIPushConfigureView_Close_All));
                selectAllView.setSelected(false);
            } else {
                setValueText(str);
                selectAllView.setSelected(false);
            }

        } else {
            setValueText(getResources().getString(StringRes.Push_Configure_No_Channel));
            selectAllView.setSelected(false);
        }
    }

    public void setBaseClickCallback(BaseClickCallback back) {
        baseCallback = back;
    }

    public void setHint(String hint) {
        // Acts only when hintEdit is non-null.
        if (hintEdit != null) {
            hintEdit.setHint(hint);
            hintEdit.setHintTextColor(getResources().getColor(ColorRes.common_input_hint));
        }

    }

    public void setIsShowNameSelect(boolean b) {
        nameShown = b;
    }

    public void setItemCount(int count) {
        itemCount = count;
    }

    public void setItemInterface(ItemListener list) {
        this.itemListener = list;
    }


    /**
     * Turning it on left-aligns the dialog heading, shows select-all and sets a dismiss listener
     * that rebuilds the value text, since toggles change the shared items directly. Turning it off
     * only hides select-all; any dismiss listener already set stays.
     */
    public void setMultipleChoice(boolean v) {
        multipleChoice = v;
        if (multipleChoice) {
            labelView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
            // Uses paddingLeft as it stands at the time of the call.
            labelView.setPadding(paddingLeft, 0, 0, 0);

            selectAllView.setVisibility(VISIBLE);

            if (dialog != null) {
                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        refreshText();
                    }
                });
            }

        } else {
            selectAllView.setVisibility(INVISIBLE);
        }
    }

    /**
     * Turning it on shows the OK button and sets an empty dismiss listener, replacing any set by
     * setMultipleChoice. Closing without OK therefore leaves the value text unchanged.
     */
    public void setMultipleChoiceWithOKBtn(boolean v) {
        multipleChoiceWithOK = v;
        if (multipleChoiceWithOK) {
            labelView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
            labelView.setPadding(paddingLeft, 0, 0, 0);

            okView.setVisibility(VISIBLE);
            if (dialog != null) {
                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                    }
                });
            }
        } else {
            okView.setVisibility(INVISIBLE);
        }
    }

    public void setSelection(int position) {
        listView.setSelection(position);
    }

    public void setValues(List<ComboItem> items) {
        // Copied first, since items may be this list itself (from getItems).
        List<ComboItem> values = new ArrayList<ComboItem>(items);
        this.items.clear();
        this.items.addAll(values);

        // A new adapter is built on each call. ItemAdapter decides whether to copy items when it
        // is constructed, so the mode setters must run before setValues.
        adapter = new ItemAdapter(this.items);
        listView.setAdapter(adapter);
    }

    /**
     * Besides deciding whether openClick acts, switches the row background, text colors and arrow
     * drawable between the enabled and disabled looks.
     */
    public void setViewClickable(boolean v) {
        this.clickable = v;

        if (v) {
            rowView.setBackgroundResource(DrawableRes.button_item_line_selector);
            titleView.setTextColor(getResources().getColor(ColorRes.common_text_black));
            valueView.setTextColor(getResources().getColor(ColorRes.common_text_gray));
            arrowView.setBackgroundResource(DrawableRes.arrow_right);
        } else {
            rowView.setBackgroundColor(getResources().getColor(ColorRes.common_content_white_bg));
            titleView.setTextColor(getResources().getColor(ColorRes.common_text_gray));
            valueView.setTextColor(getResources().getColor(ColorRes.common_text_gray));
            arrowView.setBackgroundResource(DrawableRes.arrow_right_disable);
        }
    }

    /**
     * Has an effect only when titleView exists and the titleHighlight field is true.
     */
    public void setTitleHighlight(boolean highlight) {
        if ((titleView != null) && titleHighlight) {
            if (!highlight) {
                titleView.setTextColor(getResources().getColor(ColorRes.common_text_black));
            } else
                titleView.setTextColor(getResources().getColor(ColorRes.common_button_blue_bg_pressed));
        }
    }

    public void setValueText(String sub) {
        valueView.setText(sub);
    }

    public BaseAdapter getAdapter() {
        // Null until setValues has run.
        if (adapter != null) {
            return adapter;
        } else {
            return null;
        }
    }

    public void showDialog() {
        // The adapter is used directly, so setValues must run before this.
        adapter.updateItems(items);
        dialog.show();


        dialog.setCanceledOnTouchOutside(true);
        // Called after show(), when the AlertDialog has built its window, so this content replaces
        // the default layout.
        dialog.setContentView(contentView);

        // The stored width and height are applied to the window, centered on the screen.
        if (dialog.getWindow() != null) {
            WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
            params.width = dialogWidth;
            params.height = dialogHeight;
            params.gravity = Gravity.CENTER;
            dialog.getWindow().setAttributes(params);
        }
    }

    /**
     * Fired by openClick after the dialog has been shown.
     */
    public interface BaseClickCallback {
        public void onBaseClick();
    }

    /**
     * onItemChosen fires on every tap in all modes; onItemSelected fires only in single choice,
     * after the dialog closes.
     */
    public interface ItemListener {
        public void onItemSelected(int index);

        public void onItemChosen(DialogSpinner p, BaseAdapter adapter, int index, int extra);
    }


}
