/*
 * Lists devices found on the local network and returns the one the user picks to the calling
 * activity. A pull to refresh clears the list, starts the search task and schedules a five-second
 * timeout that stops the refresh spinner. Each device the task reports is checked against the
 * saved devices and the current list, then added, and a posted message pushes the list to the
 * adapter. Tapping an item, choosing an address if it has two, puts the IP and port into the
 * result intent and finishes the activity.
 */
package com.beldevo.network;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.beldevo.view.CommonTitleBarView;

import java.util.ArrayList;
import java.util.List;

import unnamed.ViewIds;
import unnamed.DeviceInfo;
import unnamed.LayoutIds;
import unnamed.BaseActivity;
import unnamed.MenuDialog;
import unnamed.SafeHandler;
import unnamed.DeviceListAdapter;
import unnamed.AppManager;
import unnamed.GestureView;
import unnamed.NetUtils;
import unnamed.DeviceRepository;
import unnamed.DeviceSearchTask;

/**
 * 设备搜索界面
 */
public class DeviceManagerSearchLocalActivity extends BaseActivity implements View.OnClickListener {
    public ConstraintLayout rootLayout;
    public XListView listView;
    public CommonTitleBarView titleBar;

    public DeviceListAdapter adapter;

    public DeviceSearchTask searchTask;
    public List<DeviceListAdapter.Item> results = new ArrayList<>();

    /**
     * All three messages are handled on the handler below. Only MSG_TIMEOUT is ever sent delayed.
     */
    public final int MSG_TIMEOUT = 100;
    public final int MSG_UPDATE = 101;
    public final int MSG_RESET = 102;

    public Handler handler = new SafeHandler(new SafeHandler.Callback() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_TIMEOUT:
                    if (listView != null)
                        listView.stopRefresh();
                    break;
                case MSG_UPDATE:
                    // The first update cancels the pending timeout, so the spinner stops when a
                    // result arrives rather than after five seconds.
                    handler.removeMessages(MSG_TIMEOUT);
                    if (listView != null)
                        listView.stopRefresh();
                    if (adapter != null)
                        adapter.setData(results);
                    break;
                case MSG_RESET:
                    // Clears the same list object the adapter was given, then gives it again so
                    // the adapter shows the empty state.
                    results.clear();
                    adapter.setData(results);
                    break;
            }
        }
    });

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        rootLayout = (ConstraintLayout) getLayoutInflater().inflate(LayoutIds.device_manager_search_local_layout, null);
        setContentView(rootLayout);

        initView();
        initListener();
        initData();
    }

    public final void initView() {
        listView = findViewById(ViewIds.device_manager_search_local_list);
        titleBar = findViewById(ViewIds.title_bar_search_local);
        adapter = new DeviceListAdapter();

        // Pull to refresh starts a search; loading more is turned off, and onLoadMore does
        // nothing.
        listView.setAdapter(adapter);
        listView.setPullRefreshEnable(true);
        listView.setPullLoadEnable(false);
    }

    public final void initListener() {
        titleBar.setOnBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onKeyReturn();
            }
        });
        listView.setXListViewListener(new XListView.OnXListViewListener() {
            @Override
            public void onRefresh() {
                // The reset is queued, not run at once, so the clear happens when the handler
                // processes it, after startSearch has returned.
                handler.sendEmptyMessage(MSG_RESET);
                startSearch();
                handler.sendEmptyMessageDelayed(MSG_TIMEOUT, 5000);
            }

            @Override
            public void onLoadMore() {
            }
        });
        adapter.setOnItemClickListener(item -> showAddressChoice(item));
    }

    public final void initData() {
        // initView and initListener must run first: the list view and its listener have to exist
        // before the refresh starts.
        listView.startRefresh();
    }

    public final void startSearch() {
        // The task is created only once. A later refresh clears the list and restarts the timeout
        // but keeps the same running task.
        if (searchTask == null) {
            searchTask = new DeviceSearchTask();
            // The listener is attached before start, so the first device reported is delivered
            // too.
            searchTask.setOnDeviceFoundListener(device -> addSearchResult(device));
            searchTask.start();
        }
    }

    private void addSearchResult(DeviceInfo device) {
        // A device already saved or already listed is dropped, so each address appears at most
        // once.
        if (isDuplicate(device))
            return;
        DeviceListAdapter.Item item = new DeviceListAdapter.Item();
        item.name = device.name;
        item.address = device.address;
        item.altAddress = device.altAddress;
        results.add(item);
        handler.sendEmptyMessage(MSG_UPDATE);
    }

    public final DeviceInfo findDevice(String address, Boolean isExclude) {
        return DeviceRepository.INSTANCE.getDevice(address, isExclude);
    }

    public final boolean isDuplicate(DeviceInfo device) {
        // Passes true as the exclude flag to the repository lookup. Any device it returns counts
        // as a duplicate before the list is scanned.
        DeviceInfo existing = findDevice(device.address, true);
        if (existing != null) {
            return true;
        }
        try {
            // Duplicates are matched by exact address; an item without an address matches
            // nothing, and the later items are still compared.
            for (int i = 0; i < results.size(); ++i) {
                DeviceListAdapter.Item item = results.get(i);
                if (item != null && item.address != null && item.address.equals(device.address)) {
                    return true;
                }
            }
        } catch (Exception e) {
        }
        return false;
    }

    private void showAddressChoice(DeviceListAdapter.Item item) {
        // With both addresses present the user must choose. Menu ids 4096 and 4097 pick the main
        // and the alternate address, and any other id returns nothing.
        if (!TextUtils.isEmpty(item.address) && !TextUtils.isEmpty(item.altAddress)) {
            MenuDialog.create(this, Gravity.BOTTOM)
                    .setOnMenuClickListener(which -> {
                        if (which == 4096) {
                            returnAddress(item.address);
                        } else if (which == 4097) {
                            returnAddress(item.altAddress);
                        }
                    })
                    .show();
        } else {
            // With only one address, it is returned at once. With neither, the tap does nothing.
            if (!TextUtils.isEmpty(item.address)) {
                returnAddress(item.address);
            } else if (!TextUtils.isEmpty(item.altAddress)) {
                returnAddress(item.altAddress);
            }
        }
    }

    public final void returnAddress(String address) {
        String ip;
        int port;
        Intent intent = new Intent();
        ip = NetUtils.parseIp(address);
        port = NetUtils.parsePort(address);
        intent.putExtra("IPAddress", ip);
        intent.putExtra("IPPort", port);
        // The result code is the same 16384 that start uses as its request code.
        setResult(16384, intent);
        finish();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public boolean onKeyReturn() {
        finish();
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stopping the task ends the callbacks that would otherwise keep adding results after the
        // activity is gone.
        if (searchTask != null)
            searchTask.stop();
        // Disables the orientation listener on whichever activity AppManager reports as current,
        // which may not be this one.
        BaseActivity currentActivity = AppManager.getInstance().currentActivity();
        if (currentActivity != null)
            currentActivity.DisableOrientationListener();
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void addGestureView(GestureView gestureView) {
        rootLayout.addView(gestureView);
    }

    @Override
    public void removeGestureView(GestureView gestureView) {
        rootLayout.removeView(gestureView);
    }

    /**
     * A null activity is ignored. Otherwise the search is opened for a result with request code
     * 16384.
     */
    public static void start(Activity activity) {
        if (activity != null) {
            Intent intent = new Intent(activity, DeviceManagerSearchLocalActivity.class);
            activity.startActivityForResult(intent, 16384);
        }
    }
}
