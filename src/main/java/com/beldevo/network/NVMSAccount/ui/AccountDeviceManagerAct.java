/*
 * Shows the account's devices as a list, with search, adding a device through a QR scan, and
 * per-row actions to play, preview, edit, delete or share a device. Rows are rebuilt from
 * DeviceRepository by refreshDeviceView. That happens after the server list is saved in
 * processDeviceList, after received shares load, when the handler gets a refresh message from
 * onDeviceMessage, and on several bus events. onCreate must call initView, initListener and
 * initData in that order, because initListener needs the views and initData hands the share
 * callback built in initListener to the presenter. Edit and info screens are full-screen overlay
 * layouts added to rootLayout, and exitWithResult dismisses a visible overlay before it leaves the
 * screen.
 */
package com.beldevo.network.NVMSAccount.ui;

import android.annotation.SuppressLint;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsoluteLayout;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.beldevo.feedback.BurialPointUtil;
import com.beldevo.network.MainViewActivity;
import com.beldevo.network.NVMSAccount.bean.AccountChannelBean;
import com.beldevo.network.NVMSAccount.bean.GetDeviceListBean;
import com.beldevo.network.bean.FileInfo;
import com.beldevo.user.model.bean.MyReceiveSharedBean;
import com.beldevo.valueaddedservice.bean.VasServiceStatusBean;
import com.beldevo.view.CommonTitleBarView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import io.reactivex.functions.Consumer;

import unnamed.PlayerRegistry;
import unnamed.ToastUtil;
import unnamed.DrawableRes;
import unnamed.ReceivedShareStore;
import unnamed.CommonUtil;
import unnamed.ConfirmPopupView;
import unnamed.IdRes;
import unnamed.DeviceInfo;
import unnamed.OnClickReturnListener;
import unnamed.LayoutRes;
import unnamed.ChannelInfo;
import unnamed.AccountDeviceBean;
import unnamed.ApInfo;
import unnamed.StringRes;
import unnamed.TaskCallback;
import unnamed.ChannelKey;
import unnamed.BaseActivity;
import unnamed.TaskScheduler;
import unnamed.VasStatusPresenter;
import unnamed.AccountDeviceAdapter;
import unnamed.MoreMenuPopup;
import unnamed.AccountDeviceModel;
import unnamed.LogUtil;
import unnamed.DeviceEventListener;
import unnamed.RxBusEvent;
import unnamed.SafeHandler;
import unnamed.DevicePreviewLayout;
import unnamed.AccountDeviceApi;
import unnamed.AppManager;
import unnamed.ReceivedSharePresenter;
import unnamed.DeviceManageApi;
import unnamed.DevicePageView;
import unnamed.AccountNameBean;
import unnamed.DeviceManageModel;
import unnamed.RequestCallback;
import unnamed.ReceivedShareContract;
import unnamed.QrcodeCallback;
import unnamed.RxPermissions;
import unnamed.ListUtil;
import unnamed.MessageDialogBuilder;
import unnamed.AppConfig;
import unnamed.DevicePlayer;
import unnamed.DeviceLoginLayout;
import unnamed.ConnectModeManager;
import unnamed.BindEventMessage;
import unnamed.PlayChannel;
import unnamed.VasStatusContract;
import unnamed.DeviceRepository;
import unnamed.RouterHelper;

/**
 * className ：AccountDeviceManagerAct
 * des: 账号设备管理
 */
@SuppressLint("CheckResult")
@Route(path = "/device/AccountDeviceManagerAct")
public class AccountDeviceManagerAct extends BaseActivity implements View.OnClickListener, AccountDeviceAdapter.OnItemActionListener, DeviceEventListener {

    /**
     * Title bar and search bar views. The search bar is shown by showSearchBar and hidden by the
     * close button, and its children are looked up inside searchLayout.
     */
    private CommonTitleBarView titleBar = null;
    private FrameLayout searchLayout = null;
    private EditText searchInput = null;
    private ImageView closeIcon = null;
    private LinearLayout closeButton = null;
    private ImageView clearIcon = null;

    private RecyclerView recyclerView;
    private AccountDeviceAdapter adapter = null;

    /**
     * One row per device, holding only its serial number. updateDeviceItems refills this list in
     * place, and refreshDeviceView hands it to the adapter again. Search results are passed to the
     * adapter as separate lists, so this list keeps every device while a search is shown.
     */
    private ArrayList<AccountDeviceBean> deviceItems = new ArrayList();
    private ArrayList<DeviceInfo> devices = null;


    private DeviceManageApi deviceActions = null;
    private AccountDeviceApi deviceListApi = null;
    /**
     * The device list is requested as page 0 with up to 1000 entries, so the whole list arrives in
     * one response.
     */
    private int pageIndex = 0;
    private int pageSize = 1000;
    private ReceivedSharePresenter sharePresenter = null;
    private ConstraintLayout rootLayout;
    private ReceivedShareContract.Callback shareCallback = null;
    /**
     * Set when at least one received share has status 0. showMoreMenu passes it to the popup each
     * time the popup is built.
     */
    private boolean hasShareNotice = false;
    /**
     * True while the search bar is open. onItemAction hides the keyboard only in that state.
     */
    private boolean searching = false;

    /**
     * Serial number of the row last acted on, set in onItemAction. The name events in onRxBusEvent
     * match against it.
     */
    private String selectedSn = "";

    /**
     * Full-screen info overlay, created by openDevicePreview. A new one replaces the previous one
     * in rootLayout.
     */
    private DevicePreviewLayout previewLayout;

    /**
     * Full-screen edit overlay, created by modifyDevice. Any earlier one is released from
     * rootLayout and dropped first.
     */
    private DeviceLoginLayout loginLayout;

    /**
     * Built on the first over-limit prompt and reused by later ones.
     */
    private ConfirmPopupView overMaxClientPopup;





    @Override
    public void onClick(View view) {

    }
    /**
     * 刷新标题栏设备数量
     */

    public void updateTitleCount() {
        // Total counts every row. The online count includes only rows whose device is found in the
        // repository with isLogin set, so a row with no repository entry adds to the total but not
        // to the online count. For example, 5 rows with 3 found and 2 logged in gives online 2 and
        // total 5.
        int total = deviceItems.size();
        int onLineCount = 0;
        for(int i = 0;i < deviceItems.size();i++) {
            AccountDeviceBean accountDeviceBean = deviceItems.get(i);
            DeviceInfo deviceInfo = DeviceRepository.INSTANCE.getDevice(accountDeviceBean.sn,true);
            if(deviceInfo!=null) {
                if(deviceInfo.isLogin) {
                    onLineCount++;
                }
            }
        }

        // The My_Device format receives the online count first, then the total. Locale.US keeps
        // the digits ASCII whatever the phone's locale is.
        String myDeviceInfo = String.format(Locale.US,getResources().getString(StringRes.My_Device),onLineCount,total);
        titleBar.setTitle(myDeviceInfo);
    }

    /**
     * Runs refreshDeviceView when a message with refreshWhat arrives, and ignores any other what.
     * onDeviceMessage posts these messages, and onDestroy removes the ones still pending.
     */
    private Handler handler = new SafeHandler(new SafeHandler.Callback() {
        public void handleMessage(Message message) {
            if(message.what == refreshWhat) {
                refreshDeviceView();
            }
        }
    });

    /**
     * A compile-time constant, so the handler above reads the right value even though it is
     * declared earlier.
     */
    private final int refreshWhat = 100;

    /**
     * 初始化 View对象
     */
    public void initView() {
        titleBar = findViewById(IdRes.account_device_manager_title);
        // Back finishes directly and sets MainViewActivity's result code when that instance
        // exists. Search opens the search bar, and the add icon opens the more menu.
        titleBar.setButtonsVisible(true,true,true).setRightImage(getDrawable(DrawableRes.button_search_in_bar_selector)).setAddIcon(DrawableRes.button_add_device_selector).setOnBackClickListener(new View.OnClickListener(){
            public void onClick(View view) {
                // This path skips exitWithResult, so an open overlay is not dismissed first and
                // onDeviceManagerResult is not called.
                if(MainViewActivity.instance != null) {
                    setResult(MainViewActivity.resultCode);
                }
                finish();
            }
        }).setRightClickListener( new View.OnClickListener() {
            public void onClick(View view) {
                showSearchBar();
            }
        } ).setOnAddClickListener( new View.OnClickListener() {
            public void onClick(View view) {
                showMoreMenu();
            }
        } );

        searchLayout = findViewById(IdRes.account_device_manager_search_title);
        searchInput = searchLayout.findViewById(IdRes.et_keyword);
        closeIcon = searchLayout.findViewById(IdRes.iv_close);
        closeButton = searchLayout.findViewById(IdRes.llClose);
        clearIcon = searchLayout.findViewById(IdRes.iv_search_clear);

        recyclerView = findViewById(IdRes.account_device_manager_list);
        // This activity is passed as the item action listener, so row taps arrive in onItemAction.
        adapter = new AccountDeviceAdapter(this, deviceItems,this);
        this.recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
    }

    /**
     * 初始化 View的监听事件
     */
    public void initListener() {
        // The received-shares load sets the share notice flag, stores the list in
        // ReceivedShareStore, rebuilds the rows and notifies the repository with
        // MainViewActivity.instance. cancelShareDevice later reads share ids from that store.
        this.shareCallback = new ReceivedShareContract.Callback() {
            public void onSharesLoaded(List<MyReceiveSharedBean> list) {
                hasShareNotice = false;
                // The loop stops at the first share with status 0. An empty list leaves
                // hasShareNotice false.
                Iterator iterator = list.iterator();
                while(iterator.hasNext()) {
                    MyReceiveSharedBean share = (MyReceiveSharedBean)iterator.next();
                    if(share.getStatus() == 0) {
                        hasShareNotice = true;
                        break;
                    }
                }
                ReceivedShareStore.INSTANCE.setShares(list);
                refreshDeviceView();
                DeviceRepository repository = DeviceRepository.INSTANCE;
                repository.notifyDeviceChanged(MainViewActivity.instance, MainViewActivity.instance, true, 2);
            }

            // A failed load leaves hasShareNotice and the stored shares unchanged.
            public void onSharesFailed(int result, int hasNotice, String message) {
            }
        };

        // Closing the search clears searching and shows the full list again. The typed text stays
        // in the input until showSearchBar clears it next time.
        this.closeButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                searching = false;
                CommonUtil.hideKeyboard(searchInput);
                searchLayout.setVisibility(View.GONE);
                adapter.setData(deviceItems);
            }
        });
        // Setting empty text triggers onTextChanged, which hides this icon and empties the shown
        // list.
        this.clearIcon.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                searchInput.setText("");
            }
        });
        searchInput.addTextChangedListener(new TextWatcher() {

            private ArrayList<FileInfo> fileInfos = new ArrayList();

            public void afterTextChanged(Editable s) {
            }

            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            // The filter runs on every keystroke. Empty text shows an empty list rather than every
            // device. Other text filters deviceItems through searchDevices: typing "ab" shows rows
            // whose devId or name contains "AB" in any letter case.
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                if (CommonUtil.isEmpty(s.toString())) {
                    clearIcon.setVisibility(View.GONE);
                    adapter.setData(new ArrayList<>());
                } else {
                    clearIcon.setVisibility(View.VISIBLE);
                    adapter.setData(searchDevices(s.toString(), deviceItems));
                }
            }

        });
        searchInput.setOnEditorActionListener(new EditText.OnEditorActionListener() {
            public boolean onEditorAction(TextView v, int action, KeyEvent event) {
                // Only the search action is consumed, and it just hides the keyboard, because
                // filtering already happened as the text changed. Any other action returns false,
                // so default handling runs.
                if (action != EditorInfo.IME_ACTION_SEARCH) {
                    return false;
                }

                CommonUtil.hideKeyboard(searchInput);
                return true;
            }
        });
        searchInput.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                // A click event is reported through BurialPointUtil when the finger lifts.
                // Returning false lets the EditText still handle the touch and take focus.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    BurialPointUtil.getInstance().sendClickEventMenuFileSearch();
                }
                return false;
            }
        });
    }

    /**
     * 初始化 数据
     */
    public void initData() {
        // Runs after initListener, so the presenter receives the shareCallback built there and not
        // null. The list is first drawn from what the repository already holds, then received
        // shares are requested with arguments 1 and 1000.
        this.deviceActions = new DeviceManageModel();
        this.deviceListApi = new AccountDeviceModel();
        this.sharePresenter = new ReceivedSharePresenter(this.shareCallback);
        refreshDeviceView();
        this.sharePresenter.requestShares(1,1000);
    }

    @Override
    public void onCreate(Bundle paramBundle) {
        super.onCreate(paramBundle);
        // The root is kept as a ConstraintLayout field because the overlays are added to it later.
        rootLayout = (ConstraintLayout) getLayoutInflater().inflate(LayoutRes.account_device_manager_act, null);
        setContentView(rootLayout);

        clParent = findViewById(IdRes.clParent);
        // 初始化 View对象
        initView();
        initListener();
        initData();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pending refresh messages are dropped, so refreshDeviceView does not run after
        // destruction. The edit overlay is then released, and the orientation listener is turned
        // off on whatever activity AppManager reports as current.
        handler.removeMessages(refreshWhat);
        if(loginLayout != null) {
            loginLayout.release();
        }
        BaseActivity latestActivity = AppManager.getInstance().currentActivity();
        if(latestActivity != null) {
            latestActivity.DisableOrientationListener();
        }
    }

    @Override
    public boolean onKeyReturn() {
        // The return key goes through exitWithResult with source 1. A visible preview overlay
        // steps back, a visible edit overlay is removed, and otherwise the screen closes.
        exitWithResult(1);
        return true;
    }
    @Override
    public void onResume() {
        super.onResume();
        // The preview overlay is resumed if one exists. The device list is then requested from the
        // server each time the screen comes back.
        if(this.previewLayout != null) {
            this.previewLayout.onResume();
        }
        this.requestDeviceList();

    }


    /**
     * 刷新设备列表
     */
    private void requestDeviceList() {
        // Clearing channelLoading lets the fetchChannels call made after this response run, even
        // if an earlier channel request has not answered.
        this.channelLoading = false;
        if(this.deviceListApi != null) {
            this.deviceListApi.getDeviceList(this.pageIndex, this.pageSize, new RequestCallback<GetDeviceListBean>() {
                public void onSuccess(GetDeviceListBean msg) {
                    processDeviceList(msg);
                    // When AppConfig.addedDeviceSn is non-empty, the freshly saved list is checked
                    // for that serial number, and a success or time-out toast is shown. The value
                    // is cleared on both success and failure, so each value produces at most one
                    // toast.
                    if(!AppConfig.addedDeviceSn.isEmpty()) {
                        if(isDeviceAdded(AppConfig.addedDeviceSn)) {
                            ToastUtil.show(AccountDeviceManagerAct.this, getString(StringRes.Add_Sucess));
                        } else {
                            ToastUtil.show(AccountDeviceManagerAct.this, getString(StringRes.NetWork_TimeOut));
                        }
                    }
                    AppConfig.addedDeviceSn = "";
                }

                public void onFailure(int errorCode, String msg) {
                    AppConfig.addedDeviceSn = "";
                }
            });
        }
    }

    /**
     * Keeps fetchChannels from starting overlapping requests. It is set when fetchChannels passes
     * its check and cleared by the request's callbacks or by requestDeviceList. If no device lacks
     * channels, no request is sent and the flag stays set until the next requestDeviceList.
     */
    private boolean channelLoading = false;
    /**
     * Checks the repository, not the response, so it must run after processDeviceList has saved
     * the list.
     */
    private boolean isDeviceAdded(String deviceID) {
        DeviceInfo deviceInfo = DeviceRepository.INSTANCE.getDevice(deviceID, true);
        return deviceInfo != null;
    }
    /**
     * 拉取设备的通道数
     */
    private void fetchChannels() {
        if(this.channelLoading) {
            return;
        }

        this.channelLoading = true;

        List deviceInfoList = DeviceRepository.INSTANCE.getDevices(true,false, false);

        List deviceIds = new ArrayList();

        // 只拉取还没有通道信息的设备
        for(Iterator iterator = deviceInfoList.iterator(); iterator.hasNext(); ) {
            DeviceInfo device = (DeviceInfo) iterator.next();
            // Devices that already hold channels are skipped, so a device is queried only until
            // its channels are stored.
            if(ListUtil.isEmpty(device.channels)) {
                deviceIds.add(device.sn);
            }
        }

        if(!ListUtil.isEmpty(deviceIds)) {

            this.deviceListApi.getChannels(deviceIds, new RequestCallback<List<AccountChannelBean>>() {
                public void onSuccess(List<AccountChannelBean> accountChannelBeanList) {
                    channelLoading = false;
                    if(!ListUtil.isEmpty(accountChannelBeanList)) {
                        for(Iterator channelIterator = accountChannelBeanList.iterator(); channelIterator.hasNext(); ) {
                            AccountChannelBean channelInfo = (AccountChannelBean) channelIterator.next();
                            // Entries whose serial number is not in the repository are ignored.
                            DeviceInfo device = findDeviceBySn(channelInfo.sn,true);
                            if(device != null) {
                                // Channels are numbered from 1 in response order, while index and
                                // key.index keep the server's chlIndex. For example, chls with
                                // chlIndex 0 and 2 get numbers 1 and 2 and indexes 0 and 2.
                                int channelNumber = 1;
                                List channels = new ArrayList();
                                for(Iterator iterator = channelInfo.chls.iterator();iterator.hasNext();channelNumber++) {
                                    AccountChannelBean.ChlsBean chl = (AccountChannelBean.ChlsBean)iterator.next();
                                    ChannelInfo channel = new ChannelInfo();
                                    channel.key = ChannelKey.create();
                                    channel.key.index = chl.chlIndex;
                                    channel.username = chl.chlName;
                                    channel.number = channelNumber;
                                    channel.index = chl.chlIndex;
                                    channels.add(channel);
                                }
                                // The channels are stored per serial number. The list on screen is
                                // not redrawn here.
                                DeviceRepository.INSTANCE.setChannels(device.sn, channels);
                            }
                        }
                    }

                }


                @Override
                public void onFailure(int errorCode, String msg) {
                    channelLoading = false;
                }


            });
        }

    }

    /**
     * Returns a new list and leaves the input unchanged. The match is a case-insensitive substring
     * test on devId or name. Rows whose device is not in the repository are dropped, and an empty
     * keyword returns an empty list.
     */
    private ArrayList<AccountDeviceBean> searchDevices(String keyword, List<AccountDeviceBean> deviceList) {
        ArrayList devices = new ArrayList();
        if(TextUtils.isEmpty(keyword)) {
            return devices;
        } else {
            Iterator iterator = deviceList.iterator();
            while(iterator.hasNext()) {
                AccountDeviceBean item = (AccountDeviceBean)iterator.next();
                DeviceInfo deviceInfo = DeviceRepository.INSTANCE.getDevice(item.sn,true);
                if(deviceInfo != null) {
                    if(deviceInfo.devId.toUpperCase().contains(keyword.toUpperCase())
                            || deviceInfo.name.toUpperCase().contains(keyword.toUpperCase())) {
                        devices.add(item);
                    }
                }
            }

            return devices;
        }
    }

    /**
     * 点击添加设备的回调
     */

    public void onAddDeviceClicked(int actionCode) {

        // Repeated taps that isFastClick reports as too fast are dropped.
        if(CommonUtil.isFastClick()){
            return;
        }

        DeviceRepository repository = DeviceRepository.INSTANCE;

        repository.getConnectCount();
        // In automatic connect mode, with the connection count at or above
        // AppConfig.maxClientCount, the user must confirm before the add goes on. Otherwise it
        // goes straight to the camera permission step.
        if (ConnectModeManager.INSTANCE.isConnectAutomatic() && repository.getConnectCount() >= AppConfig.maxClientCount) {
            // The popup is 5/6 of the screen width and 492/1136 of its height, and in landscape
            // the two screen sizes swap roles. For example, a 1080 by 2160 portrait screen gives
            // 900 by 935, since 2160*492/1136 truncates to 935.
            int width = AppConfig.screenWidth * 5 / 6;
            int height = AppConfig.screenHeight * 492 / 1136;
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                width = AppConfig.screenHeight * 5 / 6;
                height = AppConfig.screenWidth * 492 / 1136;
            }

            if (overMaxClientPopup == null) {
                overMaxClientPopup = new ConfirmPopupView(this, MainViewActivity.instance);
            }

            // 设置弹窗信息
            overMaxClientPopup.show(new ConfirmPopupView.Listener() {
                @Override
                public void onConfirm() {
                    // Confirming releases the existing connections, switches to manual connect
                    // mode, resets AppConfig.vasRemindState and redraws the rows. The add then
                    // continues. Cancelling drops the add.
                    overConnectClient();
                    ConnectModeManager.INSTANCE.setConnectManual();
                    AppConfig.isAutoConnect = false;

                    AppConfig.vasRemindState.reset();

                    // 更新列表信息
                    adapter.setData(deviceItems);
                    // 继续处理添加事件
                    handleCameraPermission(actionCode);
                }

                @Override
                public void onCancel() {
                }
            }, width, height, getResources().getString(StringRes.Over_Max_Client_Tip));

        } else {
            handleCameraPermission(actionCode);
        }

    }

    /**
     * Only action code 8201 leads anywhere. The scanner opens at once if camera permission is
     * held, or after the user grants it, and a refusal shows a toast. Other codes do nothing.
     */
    public void handleCameraPermission(int actionCode) {
        if(8201 == actionCode) {
            RxPermissions rxPermissions = new RxPermissions(this);
            if(rxPermissions.isGranted("android.permission.CAMERA")) {
                openQrcodeScan();
            } else {
                rxPermissions.request("android.permission.CAMERA").subscribe(new Consumer<Boolean>() {
                    public void accept(Boolean aBoolean) throws Exception {
                        if(aBoolean.booleanValue()) {
                            openQrcodeScan();
                        } else {
                            ToastUtil.show(AccountDeviceManagerAct.this, getString(StringRes.Cammer_Permission_remind));
                        }

                    }
                });
            }
        }

    }

    /**
     * 更新设备列表数据
     *
     * @param list
     */
    public void updateDeviceItems(List<DeviceInfo> list) {
        // Each row carries only the serial number, and every other field is read from the
        // repository when a row is used. The list is cleared and refilled in place, so anything
        // holding deviceItems sees the new rows.
        this.deviceItems.clear();
        for (DeviceInfo device : list
        ) {
            AccountDeviceBean accountDeviceBean = new AccountDeviceBean();
            accountDeviceBean.sn = device.sn;
            deviceItems.add(accountDeviceBean);
        }
    }

    /**
     * The callback is set on QrcodeActivity's companion before navigating, so it is in place when
     * the scanner reports. The scanner opens with type 3 and skipInterceptor set.
     */
    public void openQrcodeScan() {
        // A device's serial number read by the scanner, or its manual input, opens the add-device screen.
        QrcodeActivity.Companion.setCallback(new QrcodeCallback() {
            public void onResult(int type, String result) {
                // Result types other than 7 and 8 lead nowhere.
                if (type == 7 || type == 8) {
                    RouterHelper.getInstance().build("/home/HomeAddDeviceActivity").withString("HomeAddDeviceDataSN", result).navigation(AccountDeviceManagerAct.this);
                }
            }

            public void onClose() {
            }

            public void onManualAdd() {
                RouterHelper.getInstance().build("/home/HomeAddDeviceActivity").navigation(AccountDeviceManagerAct.this);
            }
        });
        RouterHelper.getInstance()
                .build("/home/HomeQrcodeActivity")
                .withBoolean("skipInterceptor", true)
                .withInt("QrcodeActivityType", 3)
                .navigation(this);
    }
    /**
     * Passes the flag unchanged to the same repository lookup that findDeviceBySn uses.
     */
    private DeviceInfo findDevice(String devID,Boolean connected) {
        return DeviceRepository.INSTANCE.getDevice(devID,connected);
    }


    /**
     * The device's name when the edit overlay opened. handleDeviceLogin compares against it to
     * tell a rename from a password change.
     */
    private String pendingDeviceName = "";
    /**
     * 设备登录弹窗事件
     *
     * @param devID 设备序列号
     */
    public void modifyDevice(String devID) {
        // Devices with no devId are ignored. A shared device opens a separate edit screen, with
        // its serial number passed as both devSN and deviceId. An owned device gets the edit
        // overlay in modify mode.
        DeviceInfo deviceInfo = findDeviceBySn(devID,true);
        if(deviceInfo!=null
                && !TextUtils.isEmpty(deviceInfo.devId)) {

            if (deviceInfo.isShare) {
                RouterHelper.getInstance()
                        .build("/device/ModifyShareDevActivity")
                        .withString("devSN", deviceInfo.sn)
                        .withString("deviceId", deviceInfo.sn)
                        .withString("devName", deviceInfo.name)
                        .navigation();
            } else {
                this.pendingDeviceName = deviceInfo.name;
                if (
                        this.loginLayout != null) {
                    // The old overlay is emptied, detached and dropped before a new one is built,
                    // so only one sits in rootLayout.
                    this.loginLayout.removeAllViews();
                    this.rootLayout.removeView(this.loginLayout);
                    this.loginLayout = null;
                }
                this.loginLayout = new DeviceLoginLayout(this, MainViewActivity.instance, null, false, 4);
                this.loginLayout.setBackgroundColor(0xFF0000FF);
                // The overlay fills the screen from 0,0. touchBlocker keeps touches on it from
                // reaching the list beneath.
                this.rootLayout.addView(this.loginLayout,
                        new AbsoluteLayout.LayoutParams(AppConfig.screenWidth, AppConfig.screenHeight, 0, 0));
                this.loginLayout.setOnTouchListener(this.touchBlocker);
                this.loginLayout.setModifyMode(true);
                // When the overlay reports a login outcome, handleDeviceLogin receives the device
                // captured when the overlay opened.
                this.loginLayout.setLoginLayoutInterface(loggedIn -> handleDeviceLogin(deviceInfo, loggedIn));
                this.loginLayout.setOnClickReturnListener(this.returnListener);
            }

        }
    }

    /**
     * Both overlays share this listener. Return inside either calls exitWithResult with source 2,
     * which removes a visible preview overlay outright instead of stepping back in it.
     */
    private OnClickReturnListener returnListener = new OnClickReturnListener() {
        public void onClickReturn(View view) {
            LogUtil.e("onClickReturn");
            exitWithResult(2);
        }

        public void onVisibleChanged(boolean visible) {
        }
    };

    /**
     * Consumes every touch on the overlay it is set on, so taps do not fall through to the list
     * beneath.
     */
    private View.OnTouchListener touchBlocker = new View.OnTouchListener() {
        public boolean onTouch(View v, MotionEvent event) {
            return true;
        }
    };


    /**
     * 设备状态回调
     *
     * @param pageView   设备页面
     * @param deviceinfo 设备信息
     * @param msgType    消息类型
     */

    @Override
    public void onDeviceMessage(DevicePageView pageView, DeviceInfo deviceinfo, int msgType) {
        // A message without device info is ignored.
        if(deviceinfo == null) {
            return;
        }

        // Type 0 only schedules a refresh. Types 1, 3 and 12316 mark the device offline and copy
        // the message's loginResult into the repository, then schedule a refresh and refresh the
        // page view's state. Any other type does nothing.
        if(msgType == 0) {
            this.handler.sendEmptyMessage(this.refreshWhat);
        } else if(msgType == 1
                || msgType == 3
                || msgType == 12316) {
            DeviceInfo device = findDevice(deviceinfo.devId, true);
            if(device != null) {
                DeviceRepository deviceRepository = DeviceRepository.INSTANCE;
                deviceRepository.setOnline(device.sn, false);
                deviceRepository.setLoginResult(device.sn, deviceinfo.loginResult);
                if(!TextUtils.isEmpty(device.devId)) {
                    findDevice(deviceinfo.devId, false);
                }
            }

            this.handler.sendEmptyMessage(this.refreshWhat);
            pageView.refreshState(true, -1);
        }

    }

    /**
     * 显示加号弹框
     */
    public void showMoreMenu() {
        // The popup is anchored top-end and shows the share notice when hasShareNotice is set.
        // Code 8200 opens user management, and 8201 goes through onAddDeviceClicked. Code 8202
        // reports a click event and opens share management, and other codes do nothing.
        MoreMenuPopup.create(this, Gravity.TOP | Gravity.END, false, this.hasShareNotice)
                .setOnMenuClickListener(new MoreMenuPopup.OnMenuClickListener() {
                    @Override
                    public void onMenuClick(int actionCode) {
                        if (8200 == actionCode) {
                            RouterHelper.getInstance().build("/mine/UserManagerActivity")
                                    .withBoolean("skipInterceptor", true)
                                    .navigation(AccountDeviceManagerAct.this);
                        } else if (8201 == actionCode) {
                            onAddDeviceClicked(actionCode);

                        } else if (8202 == actionCode) {
                            BurialPointUtil.getInstance().sendClickEventSharingManagement();

                            RouterHelper.getInstance()
                                    .build("/mine/ShareManagerActivity")
                                    .navigation();
                        }
                    }
                })
                .show();
    }

    private void showSearchBar() {
        searching = true;
        this.searchLayout.setVisibility(View.VISIBLE);
        this.searchInput.requestFocus();
        this.searchInput.setHint(this.getResources().getString(StringRes.FileManager_Search));
        CommonUtil.showKeyboard(searchInput);
        // Clicking the clear icon empties the input. Through the text watcher, that empties the
        // shown list until the user types.
        this.clearIcon.performClick();
    }

    /**
     * 查找设备
     *
     * @param devID  设备序列号
     */
    private DeviceInfo findDeviceBySn(String devID, boolean getNow) {
        return DeviceRepository.INSTANCE.getDevice(devID, getNow);
    }

    /**
     * 删除设备
     *
     * @param devID 设备序列号
     */
    @SuppressLint("CheckResult")
    private void deleteDevice(String devID) {
        // Devices with no devId are ignored. A shared device gets a different confirmation text
        // from an owned one.
        DeviceInfo deviceInfo = findDeviceBySn(devID,true);
        if(deviceInfo!=null
                && !TextUtils.isEmpty(deviceInfo.devId)) {
            String msgContentStr = getResources().getString(StringRes.ServerList_Confirm_Delete_EX);
            if(deviceInfo.isShare) {
                msgContentStr = getResources().getString(StringRes.Delete_Share_Sure);
            }

            new MessageDialogBuilder(this)
                    .setMessage(msgContentStr)
                    .setListener(new MessageDialogBuilder.Listener() {
                        @Override
                        public void onCommit() {
                            // Only shared devices are removed here, by cancelling every received
                            // share for that serial number. For an owned device nothing is sent.
                            if (deviceInfo.isShare) {
                                showLoadingDialog();
                                cancelShareDevice(deviceInfo);
                            }
                        }

                        @Override
                        public void onCancel() {

                        }
                    }).show();
        }
    }

    /**
     * 取消设备分享
     *
     * @param device 设备信息
     */
    @SuppressLint("CheckResult")
    private void cancelShareDevice(DeviceInfo device) {
        // Every stored share id for the serial number is cancelled in one request. On success the
        // stored shares are removed and the rows redrawn. On failure a non-empty server message is
        // toasted. Both callbacks close the loading dialog opened in deleteDevice.
        if(device==null){
            return;
        }
        List<MyReceiveSharedBean> shareds = ReceivedShareStore.INSTANCE.getShares(device.sn);
        // With no stored shares for the device, no request is sent and the loading dialog closes.
        if(shareds!=null
                && shareds.size()>0) {
            List<String> shareIds = new ArrayList();

            for(MyReceiveSharedBean item : shareds) {
                shareIds.add(item.getId());
            }
            if(this.deviceActions != null) {
                this.deviceActions.cancelShares(shareIds, new RequestCallback<String>() {
                    public void onSuccess(String message) {
                        dismissLoadingDialog();
                        ReceivedShareStore.INSTANCE.removeShares(device.sn);
                        refreshDeviceView();
                    }

                    public void onFailure(int errorCode, String message) {
                        dismissLoadingDialog();
                        if(!TextUtils.isEmpty(message)) {
                            ToastUtil.show(AccountDeviceManagerAct.this, message);
                        }

                    }
                });
            }
        } else {
            dismissLoadingDialog();
        }

    }
    @Override
    public void onRxBusEvent(RxBusEvent message) {
        super.onRxBusEvent(message);
        // Events are told apart by type code. 65586 with code 200 re-requests the device list,
        // 65591 redraws the rows, and 65595 and 65597 carry an AccountNameBean. 65599 reloads
        // received shares, 65601 and 65602 pass event data and progress to the preview overlay,
        // and 65614 hides it. Other types get only the base class handling.
        if(message.getType() == 65586) {
            BindEventMessage bindMessage = (BindEventMessage)message;
            if(bindMessage.getCode() == 200) {
                this.requestDeviceList();
            }

        } else if(message.getType() == 65591) {
            this.refreshDeviceView();
        } else {
            AccountNameBean accountNameBean;
            DeviceInfo device;
            if(message.getType() == 65595) {
                accountNameBean = message.getAccountNameBean();
                // For these events, selectedSn holds the serial number of the last item acted on (set
                // in onItemAction). The event applies only when its sn
                // matches that device.
                device = this.findDeviceBySn(this.selectedSn,false);
                if(device != null && accountNameBean != null && !TextUtils.isEmpty(accountNameBean.sn) && accountNameBean.sn.equals(device.sn)) {
                    DevicePageView pageView = device.pageView;
                    // For 65595 the matching device's page view leaves edit state, and no stored
                    // data changes.
                    if(pageView != null) {
                        pageView.setEditState(false);
                    }
                }

            } else if(message.getType() == 65597) {
                accountNameBean = message.getAccountNameBean();
                device = this.findDeviceBySn(this.selectedSn,true);
                if(device != null && accountNameBean != null && !TextUtils.isEmpty(accountNameBean.sn) && accountNameBean.sn.equals(device.sn)) {
                    // For 65597 the new name is stored for the matching device and the rows are
                    // redrawn.
                    DeviceRepository deviceRepository = DeviceRepository.INSTANCE;
                    deviceRepository.setDeviceName(device.sn, accountNameBean.name);
                    this.refreshDeviceView();
                }

            } else {
                BindEventMessage eventMessage;
                if(message.getType() == 65599) {
                    // The same request that initData makes, so hasShareNotice and the stored
                    // shares are refreshed.
                    this.sharePresenter.requestShares(1, 1000);
                } else if(message.getType() == 65601) {
                    eventMessage = (BindEventMessage)message;
                    if(this.previewLayout != null) {
                        this.previewLayout.onEventMessage(eventMessage.getValue(), (String)eventMessage.getEventParam());
                    }

                } else if(message.getType() == 65602) {
                    eventMessage = (BindEventMessage)message;
                    if(this.previewLayout != null) {
                        this.previewLayout.updateProgress(eventMessage.getState(), eventMessage.getCurrent(), eventMessage.getTotal(), eventMessage.getRate(), eventMessage.getExtra());
                    }

                } else {
                    if(message.getType() == 65614) {
                        if(this.previewLayout != null) {
                            this.previewLayout.setVisibility(View.GONE);
                        }

                    }

                }
            }
        }
    }

    @Override
    public void onApListChanged(List<ApInfo> aps, String debugInfo) {
        
    }

    /**
     * 退出当前窗口，并处理不同场景下的堆栈返回
     *
     * @param from 来源
     */
    private void exitWithResult(int from) {
        // A visible preview overlay is handled first, then a visible edit overlay, then leaving
        // the screen. For the preview, source 2 removes it and redraws, and any other source asks
        // it to go back one step. The edit overlay is hidden and removed whatever the source.
        // MainViewActivity gets the source and the screen finishes only when no overlay is
        // visible.
        if(previewLayout != null && previewLayout.getVisibility() == View.VISIBLE) {
            if (from != 2) {
                previewLayout.goBack();
            } else {
                previewLayout.setVisibility(View.GONE);
                rootLayout.removeView(previewLayout);
                refreshDeviceView();
            }
         } else if(loginLayout != null && loginLayout.getVisibility() == View.VISIBLE) {
            loginLayout.setVisibility(View.GONE);
            rootLayout.removeView(loginLayout);
            refreshDeviceView();
        }else {
            if (null != MainViewActivity.instance) {
                MainViewActivity.instance.onDeviceManagerResult("", from);
                setResult(MainViewActivity.resultCode);
            }

            finish();

        }
    }


    /**
     * On success, the stored login result is set to 0, the list is requested again, and the
     * repository change is announced before a success toast. On failure, a non-empty server
     * message is toasted. Both callbacks close the loading dialog.
     */
    public void changeDevicePassword(String devID, String password) {
        if(this.deviceActions != null) {

            this.deviceActions.modifyPassword(devID, password, new RequestCallback<String>() {
                public void onSuccess(String s) {
                    DeviceRepository deviceRepository = DeviceRepository.INSTANCE;
                    deviceRepository.setLoginResult(devID, 0);
                    dismissLoadingDialog();
                    requestDeviceList();
                    deviceRepository.notifyDeviceChanged(MainViewActivity.instance, MainViewActivity.instance, false, 0);
                    ToastUtil.show(AccountDeviceManagerAct.this,
                            getResources().getString(StringRes.Account_Set_Sucess));
                }

                public void onFailure(int errorCode, String errorMsg) {
                    dismissLoadingDialog();
                    if(!TextUtils.isEmpty(errorMsg)) {
                        ToastUtil.show(AccountDeviceManagerAct.this, errorMsg);
                    }

                }
            });
        }

    }


    /**
     * The new name is stored only after the server accepts it. The rows are not redrawn here.
     */
    public void modifyDeviceName(String devId, String deviceName) {
        if(this.deviceActions != null) {
            this.deviceActions.modifyName(devId, deviceName, new RequestCallback<String>() {
                public void onSuccess(String message) {
                    dismissLoadingDialog();
                    DeviceRepository.INSTANCE.setDeviceName(devId, deviceName);
                    ToastUtil.show(AccountDeviceManagerAct.this, AccountDeviceManagerAct.this.getResources().getString(StringRes.Device_Modify_Sucess));
                }

                public void onFailure(int errorCode, String message) {
                    dismissLoadingDialog();
                    if(!TextUtils.isEmpty(message)) {
                        ToastUtil.show(AccountDeviceManagerAct.this, message);
                    }

                }
            });
        }

    }

    /**
     * 覆盖链接服务器
     */
    private void overConnectClient() {
        // Connection release is wrapped in a task scheduled on TaskScheduler with arguments 0 and
        // 0. The msgType passed to onExecute is not used.
        TaskScheduler.getInstance().schedule(
                0,
                0,
                new TaskCallback() {
                    @Override
                    public void onExecute(int msgType) {
                        DeviceRepository.INSTANCE.releaseConnections();

                    }
                }

        );

    }
    /**
     * Reads the repository's devices with all three flags true, rebuilds the rows, recounts the
     * title, then hands the rows to the adapter. Running it during a search replaces the filtered
     * results with the full list.
     */
    private void  refreshDeviceView(){
        List<DeviceInfo> itemList = DeviceRepository.INSTANCE.getDevices(true,true,true);
        this.updateDeviceItems(itemList);
        this.updateTitleCount();
        this.adapter.setData(this.deviceItems);
    }

    /**
     * The order matters. The list must be saved before the redraw and before fetchChannels, which
     * reads the saved devices to find the ones without channels.
     */
    private void processDeviceList(GetDeviceListBean bean) {
        DeviceRepository deviceRepository = DeviceRepository.INSTANCE;
        deviceRepository.saveDeviceList(bean);
        refreshDeviceView();
        deviceRepository.notifyDeviceChanged(MainViewActivity.instance, MainViewActivity.instance, false, 1);
        this.fetchChannels();
    }

    /**
     * The rows are redrawn first, then the device is looked up again by devId. A changed name
     * takes priority, so only modifyDeviceName is sent and the password is left alone. With an
     * unchanged name, a non-empty password goes to changeDevicePassword: name "Door" kept with a
     * password set sends only the password.
     */
    private void handleDeviceLogin(DeviceInfo device, boolean result) {
        refreshDeviceView();
        DeviceInfo deviceInfo = findDevice(device.devId,true);
        if(deviceInfo != null) {
            if(!this.pendingDeviceName.equals(deviceInfo.name)) {
                modifyDeviceName(deviceInfo.sn, deviceInfo.name);
            } else if(!TextUtils.isEmpty(deviceInfo.password)) {
                changeDevicePassword(deviceInfo.sn, deviceInfo.password);
            }
        }

    }



    @Override
    public void onItemAction(int operate, String param) {
        // param is the item's serial number, and it is kept in selectedSn for later bus events. Case
        // 6 has no break, but it is the last case, so nothing follows it.
        this.selectedSn = param;
        if(this.searching) {
            CommonUtil.hideKeyboard(this.searchInput);
        }

        // Code 1 plays, 2 opens the info preview, 3 edits, 4 deletes and 6 shares. Any other code
        // only updates selectedSn.
        switch(operate) {
            case 1: {
                this.playDevice(this.selectedSn);
                break;
            }
            case 2: {
                this.openDevicePreview(this.selectedSn);
                break;
            }
            case 3: {
                this.modifyDevice(this.selectedSn);
                break;
            }
            case 4: {
                this.deleteDevice(this.selectedSn);
                break;
            }
            case 6: {
                this.shareDevice(this.selectedSn);
            }
        }

    }

    @Override
    public void onDeviceEvent(String msg, int code) {
    }

    @Override
    public void onDeviceUpdate(DeviceInfo deviceInfo, int msgType) {
    }

    /**
     * A device that is not connected has its connect state updated. It is then either connected
     * through the repository or its existing player is restarted. This screen finishes, and
     * MainViewActivity is told to play it. A connected, logged-in device gets a preview channel
     * list and leaves through exitWithResult. A connected device that is not logged in does
     * nothing.
     */
    @SuppressLint("CheckResult")
    private void playDevice(String devID) {
        BurialPointUtil.getInstance().sendClickEventMenuDevListPlay();
        DeviceInfo deviceInfo = this.findDeviceBySn(devID, true);
        if(deviceInfo != null) {
            if(!deviceInfo.isConnected) {
                DeviceRepository deviceRepository = DeviceRepository.INSTANCE;
                deviceRepository.setConnectState(false, deviceInfo.sn, true);
                DevicePlayer player = PlayerRegistry.INSTANCE.findPlayer(deviceInfo.devId);
                if(player == null) {
                    deviceRepository.connectDevice(MainViewActivity.instance, MainViewActivity.instance, deviceInfo, false, false, true);
                } else {
                    player.play();
                }

                this.adapter.notifyDataSetChanged();
                if(null != MainViewActivity.instance) {
                    this.setResult(MainViewActivity.resultCode);
                }

                this.finish();
                if(MainViewActivity.instance != null) {
                    MainViewActivity.instance.needPlay = true;
                    MainViewActivity.instance.onDeviceManagerResult(deviceInfo.devId, 0);
                }
            } else if(deviceInfo.isLogin) {
                ArrayList channels = new ArrayList();
                // 最多预览 9 个通道
                int count = deviceInfo.channelCount;
                if(count > 9) {
                    count = 9;
                }

                // Channels are numbered from 1 and placed at positions starting from 0. For
                // example, a channelCount of 12 gives channels 1 to 9 at positions 0 to 8.
                for(int i = 0; i < count; ++i) {
                    PlayChannel channel = new PlayChannel();
                    channel.devId = deviceInfo.devId;
                    channel.channel = i + 1;
                    channel.enabled = true;
                    channel.position = i;
                    channels.add(channel);
                }

                // A device reporting zero channels still gets one entry, channel -1 at position 0.
                // A negative count leaves the list empty.
                if(count == 0) {
                    PlayChannel defaultChannel = new PlayChannel();
                    defaultChannel.devId = deviceInfo.devId;
                    defaultChannel.channel = -1;
                    defaultChannel.enabled = true;
                    defaultChannel.position = 0;
                    channels.add(defaultChannel);
                }

                AppConfig.setPreviewChannels(channels);
                this.exitWithResult(1);
            }
        }

    }
    @SuppressLint("CheckResult")
    private void openDevicePreview(String devID) {
        // Devices with no devId are ignored. A shared device opens a separate info screen that
        // receives its login state. An owned device gets a new full-screen preview overlay that
        // shows information type 1 for its devId. Any earlier overlay is emptied and detached
        // first.
        DeviceInfo device = this.findDeviceBySn(devID, true);
        if(device != null && !TextUtils.isEmpty(device.devId)) {
            if(device.isShare) {
                RouterHelper.getInstance().build("/device/ShareDevInfoActivity").withString("devSN", device.sn).withBoolean("isDevLogin", device.isLogin).navigation();

            } else {
                if(this.previewLayout != null) {
                    this.previewLayout.removeAllViews();
                    this.rootLayout.removeView(this.previewLayout);
                }

                this.previewLayout = new DevicePreviewLayout(this, MainViewActivity.instance);
                this.previewLayout.setBackgroundColor(0xFF0000FF);
                this.rootLayout.addView(this.previewLayout, new AbsoluteLayout.LayoutParams(AppConfig.screenWidth, AppConfig.screenHeight, 0, 0));
                this.previewLayout.setVisibility(View.VISIBLE);
                this.previewLayout.setOnTouchListener(this.touchBlocker);
                this.previewLayout.setInformationType(1);
                this.previewLayout.setDeviceId(device.devId);
                this.previewLayout.showDeviceInfo();

                this.previewLayout.setOnClickReturnListener(this.returnListener);
            }
        }

    }
    private void shareDevice(String deviceID) {
        DeviceInfo device = findDeviceBySn(deviceID,true);
        // The click event is reported even when the device is missing. Navigation happens only for
        // a device with a devId.
        BurialPointUtil.getInstance().sendClickEventAccountDeviceShare();
        if(device!=null
                && !TextUtils.isEmpty(device.devId)) {

            RouterHelper.getInstance()
                    .build("/device/ShareInputAccountActivity")
                    .withBoolean("skipInterceptor", true)
                    .withInt("ShareSelectDev_Type", 2)
                    .withString("ShareSelectDev_SN", device.sn)
                    .navigation(this);

        }

    }

    public VasStatusContract.Callback vasListener = new VasStatusContract.Callback() {
        public void onStatusLoaded(int pageId, List<VasServiceStatusBean> list) {
            handleVasServiceStatus(list);
        }
    };

    /**
     * Field initializers run in declaration order, so vasListener is already set when it is passed
     * here.
     */
    private VasStatusPresenter vasStatusPresenter = new VasStatusPresenter(this.vasListener);

    /**
     * 处理增值服务状态
     * @param list 状态列表
     */
    private void handleVasServiceStatus(List<VasServiceStatusBean> list) {
        // needRemind is cleared each time a status list arrives.
        AppConfig.vasRemindState.needRemind = false;
        Iterator iterator = list.iterator();

        while(iterator.hasNext()) {
            VasServiceStatusBean bean = (VasServiceStatusBean)iterator.next();
        }

    }
}
