/*
 * Shows a tappable row holding a title and a summary of the choice, and on tap opens a
 * bottom-anchored dialog listing ComboItem entries for single or multiple selection. Calls must
 * come in order: setup captures the layout size and pixel dimensions, init builds the row and then
 * the dialog, and only after that can setValues or the multiple-choice setters run, as they use
 * views that initDialog looks up. Selection is kept in the items' checked flags and in
 * selectedPosition. Row clicks, the select-all box, the OK button and setSelectionByValue write
 * it, and updateSelectAllState turns it into the summary text.
 */
package com.beldevo.facedetection;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsoluteLayout;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.beldevo.configure.ComboItem;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppConfig;
import unnamed.ColorRes;
import unnamed.CustomDialog;
import unnamed.DimenRes;
import unnamed.DrawableRes;
import unnamed.IdRes;
import unnamed.LayoutRes;
import unnamed.StringRes;

public class FaceDialogSpinner extends FrameLayout {

    public final int mode = 4097;

    /**
     * 选项列表
     **/
    public ArrayList<ComboItem> items = new ArrayList<ComboItem>();

    /**
     * Built by initDialog and reused for every popup; it is null until then, which the base click
     * and add-menu handlers check for.
     */
    public CustomDialog dialog;
    /**
     * ListView inside the dialog content; setValues and setSelection need it, so they only work
     * after initDialog.
     */
    public ListView listView;
    /**
     * 选中的item
     **/
    public int selectedPosition = -1;

    /**
     * Left padding for the dialog title when a multiple-choice mode moves the title to the start
     * edge.
     */
    public int titlePadding;

    public int margin = 0;

    public int itemCount = 4;

    public Context context;
    /**
     * 组件的宽
     **/
    public int width = 0;
    /**
     * 组件的高
     **/
    public int height = 0;

    /**
     * 对话框标题
     **/
    public String dialogTitle = "";
    /**
     * 底部标题
     **/
    public String baseTitle = "";

    public int gap = 0;

    /**
     * 底部的标题View
     **/
    public TextView baseTitleView = null;
    /**
     * 底部整体的view
     **/
    public ConstraintLayout baseView = null;

    /**
     * 已选中的项
     **/
    public TextView selectedText = null;
    public TextView anchorView = null;
    public TextView addMenuView = null;

    /**
     * Rebuilt by each setValues call; showPopup refuses to open while it is null.
     */
    public ItemAdapter itemAdapter;
    /**
     * spinner中items的高
     **/
    public int itemHeight = 0;
    public int configValue = 0;
    /**
     * item高度的9倍
     **/
    public int maxPopupHeight = 0;
    /**
     * 是否允许底部标题高亮
     **/
    public boolean titleHighlight = false;
    public int itemType = 0;
    /**
     * 是否能够点选
     */
    public boolean viewClickable = true;
    /**
     * 是否为多选
     */
    public boolean multipleChoice = false;
    /**
     * 是否变现多选框被点击后，还需要点击确定按钮才生效
     */
    public boolean multipleChoiceWithOk = false;
    public int offset = 0;
    /**
     * Select-all box in the dialog header, hidden unless setMultipleChoice(true) is called; toggle
     * and updateSelectAllState keep it in step with the items.
     */
    public CheckBox selectAllBox = null;
    /**
     * OK button, shown only by setMultipleChoiceWithOKBtn(true); its handler commits the adapter's
     * copies.
     */
    public TextView okView = null;

    public TextView titleView = null;
    /**
     * Root of the dialog layout; every dialog view is looked up in it, and showPopup installs it
     * as the dialog content.
     */
    public LinearLayout contentView;
    /**
     * 选择item后是否高亮底部标题
     */
    public boolean showNameSelect = true;
    /**
     * 是否显示底部标题
     */
    public boolean showName = true;

    public BaseClickCallback baseClickCallback;
    /**
     * Receives row choices and add-menu taps; every call to it is guarded by a null check, so it
     * is optional.
     */
    public ItemListener itemListener;
    public PopupShowListener popupShowListener;

    /**
     * 底部点击监听
     **/
    public OnClickListener baseClickListener = new OnClickListener() {
        @Override
        public void onClick(View view) {
            // Opens only when clicks are allowed, after init has made the dialog, and not while
            // the dialog is already up, so repeated taps do not stack show calls. The callback
            // runs even when showPopup only shows the empty-list toast.
            if (viewClickable && dialog != null && !dialog.isShowing()) {
                showPopup();
                if (baseClickCallback != null) {
                    baseClickCallback.onBaseClick();
                }
            }
        }
    };

    public boolean enabled = true;

    /**
     * Both constructors only keep the context; no child views exist until setup and init run.
     */
    public FaceDialogSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public FaceDialogSpinner(Context context) {
        super(context);
        this.context = context;

    }

    public void setBaseClickCallback(BaseClickCallback baseClickCallback) {
        this.baseClickCallback = baseClickCallback;
    }

    public void setIsShowNameSelect(boolean isShowNameSelect) {
        this.showNameSelect = isShowNameSelect;
    }

    public void setItemCount(int itemCount) {
        this.itemCount = itemCount;
    }

    /**
     * 设置监听器
     *
     * @param listener ItemInterface
     */
    public void setItemInterface(ItemListener listener) {
        this.itemListener = listener;
    }

    /**
     * Needs initDialog first, because titleView and selectAllBox are looked up there. When turned
     * on, the title moves to the left edge to make room for the box.
     */
    public void setMultipleChoice(boolean multipleChoice) {
        this.multipleChoice = multipleChoice;
        if (this.multipleChoice) {
            titleView.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
            titleView.setPadding(titlePadding, 0, 0, 0);
            selectAllBox.setVisibility(View.VISIBLE);
            if (dialog != null) {
                // Refreshes the row summary whenever the dialog closes, so toggles made in the
                // list show up after closing; the listener is attached only if the dialog already
                // exists.
                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        updateSelectAllState();
                    }
                });
            }
        } else {
            selectAllBox.setVisibility(View.GONE);
        }
    }

    /**
     * Must be called before setValues to affect the data, since ItemAdapter decides whether to
     * copy the items only in its constructor.
     */
    public void setMultipleChoiceWithOKBtn(boolean multipleChoice) {
        this.multipleChoiceWithOk = multipleChoice;
        if (this.multipleChoiceWithOk) {
            titleView.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
            titleView.setPadding(titlePadding, 0, 0, 0);
            okView.setVisibility(View.VISIBLE);
            if (dialog != null) {
                // The listener does nothing; in this mode the summary is refreshed by the OK
                // handler instead.
                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                    }
                });
            }
        } else {
            okView.setVisibility(View.GONE);
        }
    }

    public void setOnShowPopupWindowListener(
            PopupShowListener popupShowPopupWindowListener) {
        this.popupShowListener = popupShowPopupWindowListener;
    }

    /**
     * Only scrolls the list; selectedPosition and the checked flags stay as they are.
     */
    public void setSelection(int position) {
        listView.setSelection(position);
    }

    public void setShowName(boolean showName) {
        // initBaseView inflates and adds a new row each time it runs, so this builds the row again
        // with or without the title layout.
        this.showName = showName;
        initBaseView();
    }

    /**
     * The spinner's list object is kept and refilled, then a fresh adapter is made over it;
     * whether the adapter copies the items depends on the OK-button flag at this moment.
     */
    public void setValues(List<ComboItem> currentItems) {
        items.clear();
        items.addAll(currentItems);
        this.itemAdapter = new ItemAdapter(items);
        listView.setAdapter(this.itemAdapter);
    }

    public void setViewClickable(boolean viewClickable) {
        // Besides the styling, this flag decides whether baseClickListener opens the dialog at
        // all.
        this.viewClickable = viewClickable;
        if (this.viewClickable) {
            baseView.setBackgroundResource(DrawableRes.button_item_line_selector);
            baseTitleView.setTextColor(getResources().getColor(ColorRes.common_text_black));
        } else {
            baseView.setBackgroundColor(getResources().getColor(ColorRes.common_content_white_bg));
            baseTitleView.setTextColor(getResources().getColor(ColorRes.common_text_gray));
        }
    }

    /**
     * 初始化基础数据
     */
    public final void initDimensions() {
        // getLayoutParams must be non-null here, so the view has to be attached with layout params
        // before setup; initBaseView sizes the row with these two values.
        this.width = this.getLayoutParams().width;
        this.height = this.getLayoutParams().height;
        this.margin = getResources().getDimensionPixelSize(DimenRes.screen_size_20px);
        this.titlePadding = getResources().getDimensionPixelSize(DimenRes.screen_size_30px);
        this.gap = getResources().getDimensionPixelSize(DimenRes.screen_size_18px);
        this.itemHeight = getResources().getDimensionPixelSize(DimenRes.screen_size_88px);
        this.configValue = AppConfig.configValue;
        // Nine rows of itemHeight, the same height showPopup reaches when a list has eight or more
        // items.
        this.maxPopupHeight = itemHeight * 9;

        this.offset = getResources().getDimensionPixelSize(DimenRes.screen_size_36px);
    }

    /**
     * 设置底部标题是否高亮
     */
    public void setTitleHighlight(boolean highlight) {
        // Does nothing unless setup was given titleHighlight true and the row has a title view;
        // true paints the title in the pressed-blue color, false paints it black again.
        if (baseTitleView != null && titleHighlight) {
            if (highlight) {
                baseTitleView.setTextColor(getResources().getColor(ColorRes.common_button_blue_bg_pressed));
            } else {
                baseTitleView.setTextColor(getResources().getColor(ColorRes.common_text_black));
            }
        }
    }

    /**
     * 设置被选中item的name
     *
     * @param text String
     */
    public void setSelectedText(String text) {
        selectedText.setText(text);
    }

    /**
     * Summarizes the checked flags: all checked shows the open-all string, none checked the
     * close-all string, and a mix lists the checked texts joined by commas, for example "A,C" when
     * A and C of A, B, C are checked. The select-all box is ticked only in the all-checked case.
     * An empty list shows the no-channel string.
     */
    public void updateSelectAllState() {
        if (items != null && items.size() > 0) {
            String text = "";
            boolean isAll = true;
            boolean isNone = true;
            for (int i = 0; i < items.size(); i++) {
                ComboItem comItem = items.get(i);
                if (!comItem.checked) {
                    isAll = false;
                } else {
                    isNone = false;
                    if (text.equals("")) {
                        text = text + comItem.text;
                    } else {
                        text = text + "," + comItem.text;
                    }
                }
            }
            if (isAll) {
                setSelectedText(getResources().getString(StringRes.UIPushConfigureView_Open_All));
                selectAllBox.setChecked(true);
            } else if (isNone) {
                setSelectedText(getResources().getString(StringRes.UIPushConfigureView_Close_All));
                selectAllBox.setChecked(false);
            } else {
                setSelectedText(text);
                selectAllBox.setChecked(false);
            }
        } else {
            setSelectedText(getResources().getString(StringRes.Push_Configure_No_Channel));
            selectAllBox.setChecked(false);
        }
    }

    public int getSelectedValue() {
        // -1 means nothing chosen. A position past the end of the list, for example 5 after
        // setValues shrank the list to three items, yields 0 rather than -1.
        if (selectedPosition < 0)
            return -1;
        if (items != null && items.size() > selectedPosition) {
            return items.get(selectedPosition).value;
        }
        return 0;
    }

    /**
     * Returns the first checked item in list order, or null when none is checked or the list is
     * empty; it reads the flags, not selectedPosition.
     */
    public ComboItem getSelectedItem() {
        ComboItem comItem = null;
        if (items != null && items.size() > 0) {
            for (ComboItem item : items) {
                if (item.checked) {
                    comItem = item;
                    break;
                }
            }
        }

        return comItem;
    }

    /**
     * A value of -1 shows the null text and leaves selectedPosition unchanged. A value that is not
     * found clears the selection and the text. Only the found item is left checked.
     */
    public void setSelectionByValue(int value) {
        if (items == null) {
            return;
        }
        // The checked flags are also left as they were in this case.
        if (value == -1) {
            selectedText.setText(getResources().getString(StringRes.Local_GesturePsw_Null));
            return;
        }

        // All flags are cleared first so that at most the matching item ends up checked.
        for (ComboItem obj : items) {
            obj.checked = false;
        }
        ComboItem item = null;
        for (int i = 0; i < items.size(); i++) {
            item = items.get(i);
            if (item.value == value) {
                listView.setSelection(i);
                selectedPosition = i;
                item.checked = true;
                if (selectedText != null) {
                    selectedText.setText(item.text);
                }
                return;
            }
        }
        selectedPosition = -1;
        if (selectedText != null) {
            selectedText.setText("");
        }
    }

    /**
     * Must run before init: initDimensions reads the layout params and pixel sizes that
     * initBaseView and showPopup use, and the titles set here are read when the views are built.
     */
    public void setup(String baseTitle, String dialogTitle, boolean titleHighlight, int itemType) {
        initDimensions();
        this.dialogTitle = dialogTitle;
        this.baseTitle = baseTitle;
        this.titleHighlight = titleHighlight;
        this.itemType = itemType;
    }

    public final void initDialog() {
        // Inflated without a parent; showPopup attaches it to the dialog only after show.
        contentView = (LinearLayout) LayoutInflater.from(context).inflate(LayoutRes.face_dialog_view, null, false);

        // The title text is fixed from dialogTitle here, so setup has to come before init.
        titleView = contentView.findViewById(IdRes.tvFaceDialogTitle);
        titleView.setText(dialogTitle);

        addMenuView = contentView.findViewById(IdRes.tvAddMenu);

        selectAllBox = contentView.findViewById(IdRes.cbFaceDialogBox);
        selectAllBox.setChecked(false);
        selectAllBox.setVisibility(View.GONE);
        // Only visible in multiple-choice mode.
        selectAllBox.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // The box has already toggled on the tap; its new state is pushed to every item.
                // The list then redraws from the changed flags.
                boolean checked = selectAllBox.isChecked();
                selectAllBox.setChecked(checked);
                // This writes to the adapter's items, the rows' own: in OK-button mode they are the
                // copies that OK copies back, otherwise the spinner's items themselves.
                ArrayList<ComboItem> adapterItems = itemAdapter.getItems();
                if (adapterItems != null) {
                    for (int i = 0; i < adapterItems.size(); i++) {
                        adapterItems.get(i).checked = checked;
                    }
                }
                itemAdapter.notifyDataSetChanged();
            }
        });
        okView = contentView.findViewById(IdRes.tvFaceDialogOk);
        okView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // In OK-button mode these are copies, so nothing reaches the spinner's items until
                // this handler copies the flags across.
                ArrayList<ComboItem> adapterItems = itemAdapter.getItems();

                boolean hasItemSelect = false;
                for (int i = 0; i < adapterItems.size(); i++) {
                    ComboItem item = adapterItems.get(i);
                    if (item.checked) {
                        hasItemSelect = true;
                        break;
                    }
                }
                // Committing with nothing checked counts as selecting everything: for example,
                // unchecking all three rows and pressing OK leaves all three spinner items
                // checked, and the summary shows the open-all string.
                if (hasItemSelect) {
                    // Flags are copied by index, and only when both lists have the same size.
                    if (items.size() == adapterItems.size()) {
                        for (int i = 0; i < adapterItems.size(); i++) {
                            items.get(i).checked = adapterItems.get(i).checked;
                        }
                    }
                } else {
                    for (int i = 0; i < items.size(); i++) {
                        items.get(i).checked = true;
                    }
                }
                updateSelectAllState();
                dialog.dismiss();
            }
        });

        addMenuView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Closes the list before telling the listener, so the add-menu action starts with
                // the dialog gone.
                if (dialog != null) {
                    dialog.dismiss();
                }
                if (itemListener != null) {
                    itemListener.onAddMenuClick();
                }
            }
        });

        // Must be found here before setValues can set its adapter.
        listView = contentView.findViewById(IdRes.lvFaceDialogContent);

        CustomDialog.Builder builder = new CustomDialog.Builder(getContext());
        // The builder gets only the context; size, gravity and content are applied in showPopup.
        dialog = builder.create();

    }

    public final void initBaseView() {
        if (showName) {
            // Inflated with this view as parent only to get layout params; the row is added below.
            baseView = (ConstraintLayout) LayoutInflater.from(getContext()).inflate(LayoutRes.face_dialog_base_view, this, false);
        } else {
            baseView = (ConstraintLayout) LayoutInflater.from(getContext()).inflate(LayoutRes.face_dialog_no_show_title_base_view, this, false);
        }
        // Uses the width and height captured by initDimensions, so setup must have run; the x and
        // y offsets are zero.
        AbsoluteLayout.LayoutParams params = new AbsoluteLayout.LayoutParams(width, height, 0, 0);
        addView(baseView, params);
        // Every tap on the row goes through baseClickListener.
        baseView.setOnClickListener(baseClickListener);

        if (showName) {
            baseTitleView = baseView.findViewById(IdRes.tvFaceDialogBaseTitle);
            baseTitleView.setVisibility(View.VISIBLE);
            baseTitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(DimenRes.text_size_30px));
            baseTitleView.setText(baseTitle);
        }

        selectedText = baseView.findViewById(IdRes.tvFaceDialogBaseSelText);
        if (showName) {
            selectedText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(DimenRes.text_size_28px));
        } else {
            selectedText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(DimenRes.text_size_32px));
        }
    }

    /**
     * 显示选择对话框
     */
    public void showPopup() {
        // Needs a non-empty list and an adapter from setValues; otherwise only a toast appears.
        if (items != null && items.size() > 0 && itemAdapter != null) {
            dialog.setCanceledOnTouchOutside(true);

            WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
            // One extra row plus at most eight item rows: with an itemHeight of 100, three items
            // give 400 px and twelve items give 900 px.
            int popupHeight = itemHeight + itemHeight * Math.min(8, items.size());
            layoutParams.height = popupHeight;
            // Anchors the dialog to the bottom of the screen.
            layoutParams.gravity = Gravity.BOTTOM;

            dialog.getWindow().setAttributes(layoutParams);

            dialog.getWindow().getDecorView().setBackgroundColor(Color.WHITE);
            dialog.getWindow().getDecorView().setPadding(0, 0, 0, 0);

            dialog.show();
            // The content view is set only after show(), and the window layout is applied after
            // that: MATCH_PARENT width and the capped height computed above (installing the decor
            // view set the window back to wrap its content).
            dialog.setContentView(contentView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
            dialog.getWindow().setLayout(FrameLayout.LayoutParams.MATCH_PARENT, popupHeight);
        } else {
            Toast.makeText(context, getResources().getString(StringRes.FaceFeature_GetGroupList_Fail), Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * 获取绑定的适配器
     *
     * @return BaseAdapter
     */
    public BaseAdapter getAdapter() {
        if (this.itemAdapter != null) {
            return itemAdapter;
        }

        return null;
    }

    /**
     * 初始化
     */
    public void init() {
        //先初始化底部view
        initBaseView();
        //然后再初始化对话框view（为弹出时做准备）
        initDialog();
    }

    /**
     * Callbacks from the dialog; onItemChosen and onItemClick fire only in single-choice mode, and
     * onAddMenuClick fires from the add-menu view.
     */
    public interface ItemListener {
        /**
         * item点击事件
         *
         * @param index int
         */
        void onItemClick(int index);

        void onItemChosen(FaceDialogSpinner spinner,
                          BaseAdapter adapter, int selectIndex, int itemType);

        void onAddMenuClick();
    }

    /**
     * 显示点击监听
     *
     */
    public interface PopupShowListener {
    }

    /**
     * 底部点击回调
     */
    public interface BaseClickCallback {
        /**
         * 底部点击回调
         */
        void onBaseClick();
    }

    /**
     * item的适配器
     */
    public class ItemAdapter extends BaseAdapter {

        /**
         * Caches a row's title and marker views in the row's tag, so recycled rows skip the
         * lookups.
         */
        public class ViewHolder {
            public TextView title;
            public TextView checkBox;
        }


        /**
         * In OK-button mode these are separate ComboItem objects; otherwise they are the spinner's
         * own objects, so flag changes reach the spinner at once. The list stays null if the
         * constructor got null.
         */
        public ArrayList<ComboItem> items = null;

        public ItemAdapter(ArrayList<ComboItem> items) {
            if (items == null) {
                return;
            }
            this.items = new ArrayList<ComboItem>();

            // The mode is read once here, so switching it later does not change an existing
            // adapter.
            if (multipleChoiceWithOk) {
                //当使用了OK按钮时，复制数据
                ComboItem item;
                for (int i = 0; i < items.size(); i++) {
                    item = new ComboItem();
                    item.text = items.get(i).text;
                    item.value = items.get(i).value;
                    item.checked = items.get(i).checked;

                    this.items.add(item);
                }
            } else {
                this.items.addAll(items);
            }
        }


        /**
         * Flips one item and syncs the select-all box: unchecking always clears the box, and
         * checking ticks it only when every item is now checked. For example, with three items of
         * which two are checked, checking the third ticks the box. Positions past the end are
         * ignored.
         */
        public final void toggle(int position) {
            if (items == null || position >= items.size())
                return;

            items.get(position).checked = !items.get(position).checked;
            if (!items.get(position).checked) {
                selectAllBox.setChecked(false);
            } else {
                boolean selAll = true;
                for (int i = 0; i < items.size(); i++) {
                    if (!items.get(i).checked) {
                        selAll = false;
                    }
                }
                if (selAll) {
                    selectAllBox.setChecked(true);
                }
            }
        }

        public ArrayList<ComboItem> getItems() {
            return items;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        @SuppressLint("NewApi")
        public View getView(final int position, View convertView, ViewGroup parent) {
            final ViewHolder holder;
            // New rows are inflated and tagged; recycled rows reuse their holder, so every bind
            // must reset gravity, visibility, text and color.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(getContext()).inflate(LayoutRes.face_dialog_item_view, parent, false);
                holder.title = convertView.findViewById(IdRes.tvFaceDialogItemTitle);
                holder.checkBox = convertView.findViewById(IdRes.cbFaceDialogItemBox);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            if (position <= items.size() - 1 && position >= 0) {
                if (multipleChoice || multipleChoiceWithOk) {
                    holder.title.setGravity(Gravity.CENTER_VERTICAL | Gravity.START);
                    holder.checkBox.setVisibility(View.VISIBLE);
                } else {
                    holder.title.setGravity(Gravity.CENTER);
                    holder.checkBox.setVisibility(View.GONE);
                }
                ComboItem item = items.get(position);
                holder.title.setText(item.text);
                if (item.checked) {
                    // The marker is a TextView whose checked look comes from its selected state.
                    holder.checkBox.setSelected(true);
                    holder.title.setTextColor(getResources().getColor(ColorRes.common_button_blue_bg_pressed));
                } else {
                    holder.checkBox.setSelected(false);
                    holder.title.setTextColor(getResources().getColor(ColorRes.common_text_black));
                }

                // In single-choice mode the color follows selectedPosition and overrides the color
                // set from the flag above.
                if (!multipleChoice && !multipleChoiceWithOk) {
                    if (selectedPosition == position) {
                        holder.title.setTextColor(getResources().getColor(ColorRes.common_button_blue_bg_pressed));
                    } else {
                        holder.title.setTextColor(getResources().getColor(ColorRes.common_text_black));
                    }
                }

                // The listener is set again on each bind because it captures this row's position.
                convertView.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        // Recorded in every mode, though only single-choice rows use it for
                        // coloring.
                        selectedPosition = position;
                        if (multipleChoice || multipleChoiceWithOk) {
                            toggle(position);
                        } else {
                            if (itemAdapter != null) {
                                // In this branch the adapter's items are the spinner's own
                                // objects, so this also changes what getSelectedItem and
                                // setSelectionByValue see.
                                for (ComboItem obj : items) {
                                    obj.checked = false;
                                }

                                ComboItem item = items.get(position);
                                if (item != null) {
                                    setSelectedText(item.text);
                                    item.checked = true;
                                }

                                //执行Item的点击事件
                                if (itemListener != null) {
                                    // onItemChosen runs while the dialog is still open, and
                                    // onItemClick runs after it is dismissed.
                                    itemListener.onItemChosen(FaceDialogSpinner.this, itemAdapter, position, itemType);
                                }
                                if (dialog != null) {
                                    dialog.dismiss();
                                }
                                if (itemListener != null) {
                                    itemListener.onItemClick(position);
                                }

                                //是否高亮底部标题
                                if (showNameSelect) {
                                    setTitleHighlight(true);
                                }
                            }
                        }
                        // Redraws the rows so their colors and markers match the new flags.
                        notifyDataSetChanged();
                    }
                });
            }

            return convertView;
        }
    }

}
