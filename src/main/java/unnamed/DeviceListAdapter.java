/*
 * Binds a list of found devices to two-line system rows, with the name on top and the address
 * below, followed by the alternate address when there is one. setData replaces the whole list and
 * redraws it. getView reuses a recycled row when it is given one and attaches a new click handler
 * on every bind. A tap therefore reports the item now shown in that row, to whichever listener is
 * set at the moment of the tap.
 */
package unnamed;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/** The devices a local search found, a row each (name, address and alternate address); a tap hands the row's item on. */
public class DeviceListAdapter extends BaseAdapter {
    public static class Item {
        public String name;
        public String address;
        public String altAddress;
    }

    public interface OnItemClickListener {
        void onItemClick(Item item);
    }

    /**
     * setData copies the given elements in, so adding to or removing from the caller's list
     * afterwards doesn't change the rows.
     */
    private final List<Item> items = new ArrayList<>();
    private OnItemClickListener listener;

    public void setData(List<Item> data) {
        items.clear();
        items.addAll(data);
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Item getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is only the position, so the same device can get a different id after setData
        // reorders the list.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView != null ? convertView
                : LayoutInflater.from(parent.getContext()).inflate(android.R.layout.simple_list_item_2, parent, false);
        Item item = items.get(position);
        ((TextView) row.findViewById(android.R.id.text1)).setText(item.name);
        ((TextView) row.findViewById(android.R.id.text2)).setText(TextUtils.isEmpty(item.altAddress)
                ? item.address : item.address + "    " + item.altAddress);
        // The listener is read when the row is tapped, not when it is bound, so a listener set
        // after the rows are drawn still gets the taps.
        row.setOnClickListener(v -> {
            if (listener != null) {
                listener.onItemClick(item);
            }
        });
        return row;
    }
}
