/*
 * Binds each serial number of the list to a row. The row's name and state come from
 * DeviceRepository's record for that serial, and each action view of the row gets a click listener
 * that reports its code from ACTIONS together with the serial. The list is copied on construction
 * and in setData, so later changes to the caller's list show only after setData is called again.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * The rows of the account's device list: name, serial number and state of each device, with its
 * actions; a tap on an action tells the listener its code (1 play, 2 info, 3 modify, 4 delete,
 * 6 share) and the device's serial number.
 */
public class AccountDeviceAdapter extends RecyclerView.Adapter<AccountDeviceAdapter.Holder> {
    public interface OnItemActionListener {
        void onItemAction(int operate, String param);
    }

    /**
     * Each pair is a view id in the row layout and the code reported when that view is tapped.
     */
    private static final int[][] ACTIONS = {{IdRes.tv_item_play, 1}, {IdRes.tv_item_info, 2},
            {IdRes.tv_item_modify, 3}, {IdRes.tv_item_delete, 4}, {IdRes.tv_item_share, 6}};
    private final Context context;
    private final OnItemActionListener listener;
    private List<AccountDeviceBean> items;

    public AccountDeviceAdapter(Context context, ArrayList<AccountDeviceBean> items, OnItemActionListener listener) {
        this.context = context;
        this.items = new ArrayList<>(items);
        this.listener = listener;
    }

    public void setData(List<AccountDeviceBean> list) {
        items = new ArrayList<>(list);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(LayoutRes.account_device_item, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        String sn = items.get(position).sn;
        // With no record, the row shows the serial as its name and reads as offline.
        DeviceInfo device = DeviceRepository.INSTANCE.getDevice(sn, true);
        View v = holder.itemView;
        ((TextView) v.findViewById(IdRes.tv_item_device_name)).setText(device == null ? sn : device.name);
        ((TextView) v.findViewById(IdRes.tv_item_device_sn)).setText(sn);
        // Shared comes first: a shared device shows Device_Shared even when it is logged in.
        int state = device != null && device.isShare ? StringRes.Device_Shared
                : device != null && device.isLogin ? StringRes.Device_Online : StringRes.Device_Offline;
        ((TextView) v.findViewById(IdRes.tv_item_device_state)).setText(state);
        for (int[] action : ACTIONS) {
            // Listeners are set again on each bind, replacing those a recycled row held for its
            // previous serial; listener has to be non-null by the time a row is tapped.
            v.findViewById(action[0]).setOnClickListener(view -> listener.onItemAction(action[1], sn));
        }
    }

    static class Holder extends RecyclerView.ViewHolder {
        Holder(View itemView) {
            super(itemView);
        }
    }
}
