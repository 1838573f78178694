/*
 * Builds an AlertDialog multi-choice list from ChoiceItems and keeps each item's checked flag in
 * step with the taps. showDialog lays out names and states, offset by one when an all row leads.
 * The tap handler writes through to the items, resyncs the all row, then reports result() to the
 * listener, and Confirm and Cancel report it too. The setters chain and must be called before
 * showDialog, which reads them once to build the rows.
 */
package com.beldevo.dialog;

import android.content.Context;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import java.util.ArrayList;
import java.util.List;

import unnamed.StringRes;

/**
 * A titled list of items to check, confirmed or cancelled. With refreshAllChecked an "all" row
 * leads the list and stays checked while every item is; with useAllCheckedList the listener gets
 * every item with its state, else the checked ones only.
 */
public class MultipleChoiceDialog {
    public static class ChoiceItem {
        private String name;
        private boolean checked;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public boolean isChecked() {
            return checked;
        }

        public void setChecked(boolean checked) {
            this.checked = checked;
        }
    }

    public interface OnChoiceListener {
        void onItemChanged(List<ChoiceItem> items);

        void onConfirm(List<ChoiceItem> items);

        void onCancel(List<ChoiceItem> items);
    }

    private final Context context;
    private String title;
    private boolean refreshAllChecked;
    private boolean useAllCheckedList;
    private List<ChoiceItem> items = new ArrayList<>();
    private OnChoiceListener listener;

    public MultipleChoiceDialog(Context context) {
        this.context = context;
    }

    public MultipleChoiceDialog setTitleText(String title) {
        this.title = title;
        return this;
    }

    public MultipleChoiceDialog setRefreshAllChecked(boolean refreshAllChecked) {
        this.refreshAllChecked = refreshAllChecked;
        return this;
    }

    public MultipleChoiceDialog setUseAllCheckedList(boolean useAllCheckedList) {
        this.useAllCheckedList = useAllCheckedList;
        return this;
    }

    public MultipleChoiceDialog setChoiceItems(List<ChoiceItem> items) {
        // The list is kept by reference, so taps change the caller's own ChoiceItem objects.
        this.items = items;
        return this;
    }

    public MultipleChoiceDialog setOnChoiceListener(OnChoiceListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * Returns true for an empty list, so the all row starts checked when there are no items.
     */
    private boolean allChecked() {
        for (ChoiceItem item : items) {
            if (!item.isChecked()) {
                return false;
            }
        }
        return true;
    }

    /**
     * With useAllCheckedList, the live list itself goes out. Otherwise it returns a new list of
     * the checked items, in list order.
     */
    private List<ChoiceItem> result() {
        if (useAllCheckedList) {
            return items;
        }
        List<ChoiceItem> checked = new ArrayList<>();
        for (ChoiceItem item : items) {
            if (item.isChecked()) {
                checked.add(item);
            }
        }
        return checked;
    }

    public void showDialog() {
        // This is the offset of the first item row: 1 when the all row occupies row 0. For
        // example, three items with the all row give four rows, with item index 2 at row 3.
        int first = refreshAllChecked ? 1 : 0;
        String[] names = new String[items.size() + first];
        boolean[] states = new boolean[names.length];
        if (refreshAllChecked) {
            names[0] = context.getString(StringRes.UIPushConfigureView_Open_All);
            states[0] = allChecked();
        }
        for (int i = 0; i < items.size(); i++) {
            names[i + first] = items.get(i).getName();
            states[i + first] = items.get(i).isChecked();
        }
        // A one-slot array lets the click handler reach the dialog, which is assigned only after
        // show returns.
        AlertDialog[] dialog = new AlertDialog[1];
        dialog[0] = new AlertDialog.Builder(context).setTitle(title)
                .setMultiChoiceItems(names, states, (d, which, isChecked) -> {
                    ListView list = dialog[0].getListView();
                    if (refreshAllChecked && which == 0) {
                        // Checking or unchecking the all row sets every item and its list row,
                        // offset by one.
                        for (int i = 0; i < items.size(); i++) {
                            items.get(i).setChecked(isChecked);
                            list.setItemChecked(i + 1, isChecked);
                        }
                    } else {
                        // Maps the tapped row back to its item. With the all row, row 3 is item
                        // index 2.
                        items.get(which - first).setChecked(isChecked);
                        if (refreshAllChecked) {
                            // Rechecks row 0 so the all row follows the items. For example,
                            // unchecking one item clears it.
                            list.setItemChecked(0, allChecked());
                        }
                    }
                    // Called after every tap, with the same list shape that Confirm and Cancel
                    // get.
                    if (listener != null) {
                        listener.onItemChanged(result());
                    }
                })
                .setPositiveButton(StringRes.Common_Confirm, (d, w) -> {
                    if (listener != null) {
                        listener.onConfirm(result());
                    }
                })
                .setNegativeButton(StringRes.Common_Cancel, (d, w) -> {
                    if (listener != null) {
                        listener.onCancel(result());
                    }
                })
                .show();
    }
}
