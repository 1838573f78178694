/*
 * Shows a device's firmware update screen. onCreate resolves the device from the routed serial
 * number and asks its server client for a cloud upgrade check. Client callbacks with codes 12304
 * and 12321 go through a main-looper handler that refreshes download progress or evaluates the
 * check result, and an RxBus event reports whether an update request was accepted. A state field
 * (idle, checking, updating) lets the 20-second timeout callbacks tell whether a reply already
 * arrived. While downloading, a one-second timer polls progress; a finished package triggers an
 * install dialog, shown at once or deferred to onStart when the app is in the background.
 */
package com.beldevo.device.ui.information

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.beldevo.network.LaunchApplication
import com.beldevo.view.CommonTitleBarView
import java.util.Locale
import java.util.Timer
import java.util.TimerTask
import java.util.concurrent.locks.ReentrantLock
import unnamed.AppConfig
import unnamed.BaseActivity
import unnamed.DeviceDefine.CloudUpgrade.UpdateStatusType
import unnamed.DeviceInfo
import unnamed.DeviceRepository
import unnamed.IdRes
import unnamed.LayoutRes
import unnamed.LogUtil
import unnamed.MessageDialogBuilder
import unnamed.RouterHelper
import unnamed.RxBusEvent
import unnamed.ServerClient
import unnamed.ServerItem
import unnamed.ServerListener
import unnamed.StringRes
import unnamed.ThreadUtils
import unnamed.TimeoutChecker
import unnamed.ToastUtil
import unnamed.UpdateInfo

@Route(path = "/device/DeviceUpdateActivity")
class DeviceUpdateActivity : BaseActivity() {
    /**
     * Filled by the ARouter injector from the "devSN" extra when onCreate calls inject; before
     * that it holds the empty default.
     */
    @Autowired(name = "devSN")
    @JvmField
    var deviceSn: String? = ""
    /**
     * Serial number of the device matched in onCreate; every later lookup goes through
     * getDownloadItemOf with this value, and it stays empty when no device matched.
     */
    private var dataId: String = ""
    /**
     * Values for state: timeout callbacks act only while state is still checkingState, so any
     * handled reply that moves it elsewhere silences the timeout.
     */
    private var idleState = 0
    private val checkingState = 1
    private val updatingState = 2
    private var doneState = 3
    private var state = this.idleState
    /**
     * progressTask and progressTimer are set and cleared together under timerLock; both are
     * non-null only while progress polling runs.
     */
    private var progressTask: TimerTask? = null
    private var progressTimer: Timer? = null
    private val timerLock = ReentrantLock()
    /**
     * Latest item delivered by onItemUpdated; its status is trusted only after its devId matches
     * the repository's current item.
     */
    private var downloadItem: DeviceInfo? = null
    /**
     * Set when a download finishes while the app is in the background, so onStart shows the
     * install dialog later.
     */
    private var installPending = false

    /**
     * Every callback item is stored, but only codes 12304 and 12321 are posted to the handler, so
     * the view work runs on the main looper whatever thread delivers the callback.
     */
    private val serverListener = object : ServerListener {
        override fun onItemUpdated(item: DeviceInfo, code: Int) {
            this@DeviceUpdateActivity.downloadItem = item
            if (code == 12304 || code == 12321) {
                this@DeviceUpdateActivity.handler
                    .sendEmptyMessage(code)
            }
        }

        override fun onListReceived(list: List<ServerItem>?, s: String?) {
        }

        override fun onMessage(s: String?, code: Int) {
        }

        override fun onStateChanged(client: ServerClient?, item: DeviceInfo?, state: Int) {
        }
    }

    /**
     * Bound to the main looper; handleMessage returns true for every message, so all of them count
     * as handled.
     */
    private val handler = Handler(
        Looper.getMainLooper()
    ) { msg ->
        handleMessage(msg)
    }

    /**
     * Polls once per second with no initial delay; a call while a task or timer exists returns
     * early, so at most one timer runs, and the lock keeps start and stop from interleaving.
     */
    private fun startGetPackageDownload() {
        LogUtil.e("DeviceUpdateActivity=====startGetPackageDownload")
        timerLock.lock()
        if (progressTask != null || progressTimer != null) {
            timerLock.unlock()
            return
        }
        progressTask = object : TimerTask() {
            override fun run() {
                // Each tick re-reads the device from the repository; when the device or its client
                // is null the tick does nothing.
                val downloadItem = getDownloadItemOf(false)
                downloadItem?.serverClient?.updateDownloadProgress()
            }
        }
        progressTimer = Timer()
        progressTimer?.schedule(progressTask, 0, 1000)
        timerLock.unlock()
    }

    /**
     * Cancels and clears both fields under the lock so a later startGetPackageDownload can create
     * a fresh timer; with nothing running it only clears null fields.
     */
    private fun stopGetPackageDownload() {
        LogUtil.e("DeviceUpdateActivity=====stopGetPackageDownload")
        timerLock.lock()
        progressTimer?.cancel()
        progressTimer = null
        progressTask?.cancel()
        progressTask = null
        timerLock.unlock()
    }

    /**
     * inject must run before the lookup because deviceSn is filled by it; initListener and the
     * check come after initView so callbacks find the views prepared.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(LayoutRes.activity_device_update)
        RouterHelper.getInstance().inject(this)
        // This first lookup uses the routed serial with flag true; later lookups use the stored sn
        // with flag false.
        val dataItem = findDownloadItemById(deviceSn, true)
        dataId = if (dataItem == null) {
            ""
        } else {
            dataItem.sn
        }
        initView()
        initListener()
        startCloudUpgradeCheck()
    }

    /**
     * Acts only when both the device and its client exist; otherwise no loading dialog appears and
     * state stays idle.
     */
    private fun startCloudUpgradeCheck() {
        LogUtil.e("DeviceUpdateActivity=====startCheckCloudUpgrade")
        val downloadItem: DeviceInfo? = getDownloadItemOf(false)
        if (downloadItem != null) {
            val client : ServerClient? = downloadItem.serverClient
            if (client != null) {
                showLoadingDialog()
                this.state = this.checkingState
                client.checkCloudUpgrade()
                // Example: a matching result at 5 s moves state to idle or updating, so when this
                // fires at 20000 ms it finds state not checking and shows nothing.
                TimeoutChecker.startCheckTimeOut(20000L) {
                    if (state == this@DeviceUpdateActivity.checkingState) {
                        ToastUtil.show(StringRes.Query_Data_Timeout)
                        dismissLoadingDialog()
                    }
                }
            }
        }
    }

    /**
     * Registers the same listener instance that removeServerListener later removes from the
     * client.
     */
    private fun initListener() {
        findViewById<CommonTitleBarView>(IdRes.title_bar_device_update).setOnBackClickListener { view -> onBackClick(view) }
        val downloadItem: DeviceInfo? = getDownloadItemOf(false)
        if (downloadItem != null) {
            val client : ServerClient? = downloadItem.serverClient
            if (client != null) {
                client.addListener(serverListener)
            }
        }
        findViewById<Button>(IdRes.btn_device_update)
            .setOnClickListener { v ->
                onUpdateClick(v)
            }
    }

    /**
     * Hides every optional section first; updateVersionInfo reveals them again only when the
     * client has update info.
     */
    private fun initView() {
        findViewById<ConstraintLayout>(IdRes.cl_update_new_version_layout)
            .visibility = View.GONE
        findViewById<ConstraintLayout>(IdRes.cl_update_instructions_layout)
            .visibility = View.GONE
        findViewById<ConstraintLayout>(IdRes.cl_download_container).visibility = View.GONE
        findViewById<TextView>(IdRes.tv_update_remark).visibility = View.GONE
        updateVersionInfo()
    }

    /**
     * With null info the views keep the hidden state from initView. An empty newVersion means no
     * update: new-version sections hidden, current-version title shown, button disabled; otherwise
     * the reverse.
     */
    private fun updateVersionInfo() {
        val downloadItem: DeviceInfo? = getDownloadItemOf(false)
        val client : ServerClient? = downloadItem?.serverClient
        val info: UpdateInfo? = client?.updateInfo
        if (info != null) {
            // Falls back to the device name when the reported current version is empty.
            var currVersion: String? = if (TextUtils.isEmpty(info.currentVersion)) {
                downloadItem?.name
            } else {
                info.currentVersion
            }
            if (TextUtils.isEmpty(info.newVersion)) {
                findViewById<ConstraintLayout>(IdRes.cl_update_new_version_layout)
                    .visibility = View.GONE
                findViewById<ConstraintLayout>(IdRes.cl_update_instructions_layout)
                    .visibility = View.GONE
                findViewById<TextView>(IdRes.tv_update_remark).visibility = View.GONE
                findViewById<TextView>(IdRes.tv_update_current_version_title_txt)
                    .visibility = View.VISIBLE
                findViewById<Button>(IdRes.btn_device_update).isEnabled = false
            } else {
                findViewById<ConstraintLayout>(IdRes.cl_update_new_version_layout)
                    .visibility = View.VISIBLE
                findViewById<ConstraintLayout>(IdRes.cl_update_instructions_layout)
                    .visibility = View.VISIBLE
                findViewById<TextView>(IdRes.tv_update_remark).visibility = View.VISIBLE
                findViewById<TextView>(IdRes.tv_update_current_version_title_txt)
                    .visibility = View.GONE
                findViewById<Button>(IdRes.btn_device_update).isEnabled = true
            }
            findViewById<TextView>(IdRes.tv_update_current_version).text =
                currVersion
            findViewById<TextView>(
                IdRes.tv_update_new_version
            ).text = info.newVersion
            findViewById<TextView>(
                IdRes.tv_update_content
            ).text = info.content
        }
    }

    /**
     * Check the cloud upgrade result of current device server
     * the method will be only called when or after [ServerListener.onItemUpdated] called once
     * */
    private fun checkCloudUpgradeResult() {
        LogUtil.e("DeviceUpdateActivity=====checkCloudUpgradeResult")
        val downloadItem: DeviceInfo? = getDownloadItemOf(false)
        val refDownloadItem: DeviceInfo? = this.downloadItem
        // Returning here skips dismissing the loading dialog and keeps state at checking, so the
        // timeout toast still fires.
        if (refDownloadItem == null || downloadItem == null) {
            return
        }
        if (refDownloadItem.devId != downloadItem.devId) {
            return
        }
        dismissLoadingDialog()
        val client : ServerClient? = downloadItem.serverClient
        val info: UpdateInfo? = client?.updateInfo
        // A pending update whose reported item lacks cloud info counts as failure: toast and back
        // to idle.
        if (info != null && info.isPending) {
            if (!refDownloadItem.hasCloudInfo) {
                ToastUtil.show(StringRes.Cloud_Update_Fail)
                this.state = this.idleState
                return
            }
        }
        // Downloading starts the download and polling, install means the package is already
        // present, and any other status returns to idle.
        if (refDownloadItem.cloudStatus == UpdateStatusType.Downloading.getType()) {
            if (client != null) {
                onDownloading(client)
            }
        } else if (refDownloadItem.cloudStatus == UpdateStatusType.install.getType()) {
            onDownloadFinished(downloadItem)
        } else {
            this.state = this.idleState
        }
    }

    /**
     * Starts the client download and the progress timer, shows the progress section on the UI
     * thread and marks state updating.
     */
    private fun onDownloading(client : ServerClient) {
        client.startDownload()
        startGetPackageDownload()
        ThreadUtils.runOnUi {
            showDownloading()
        }
        this.state = this.updatingState
    }

    /**
     * Stops polling, shows the failure text with the button disabled, clears the pending flag and
     * returns to idle.
     */
    private fun onDownloadFailed(client : ServerClient?) {
        stopGetPackageDownload()
        ThreadUtils.runOnUi {
            showDownloadFailed()
        }
        val info: UpdateInfo? = client?.updateInfo
        if (info != null && info.isPending) {
            info.isPending = false
        }
        this.state = this.idleState
    }

    private fun showDownloadFailed() {
        findViewById<Button>(IdRes.btn_device_update).isEnabled = false
        findViewById<TextView>(
            IdRes.tv_download_tip
        ).text =
            resources.getString(StringRes.Cloud_Downloaded_Package_Failed)
    }

    private fun showDownloading() {
        findViewById<Button>(IdRes.btn_device_update).isEnabled = false
        findViewById<ConstraintLayout>(IdRes.cl_download_container).visibility =
            View.VISIBLE
    }

    /**
     * Unlike onDownloadFailed, this toasts and re-enables the button with the progress section
     * hidden, so the user can retry.
     */
    private fun onUpdateFailed(client : ServerClient?) {
        ToastUtil.show(StringRes.Cloud_Update_Fail)
        ThreadUtils.runOnUi {
            resetDownloadViews()
        }
        stopGetPackageDownload()
        val info: UpdateInfo? = client?.updateInfo
        if (info != null && info.isPending) {
            info.isPending = false
        }
        this.state = this.idleState
    }

    private fun resetDownloadViews() {
        findViewById<Button>(IdRes.btn_device_update).isEnabled = true
        findViewById<ConstraintLayout>(IdRes.cl_download_container).visibility =
            View.GONE
    }

    /**
     * Removes the listener and stops the timer before finish so the client stops calling into this
     * activity.
     */
    private fun onBackClick(v: View?) {
        removeServerListener()
        stopGetPackageDownload()
        finish()
    }

    /**
     * Start update.
     * */
    private fun onUpdateClick(v: View?) {
        startUpdate()
    }

    /**
     * Like startCloudUpgradeCheck, but it calls checkUpdate and disables the button until a reply
     * or the timeout.
     */
    private fun startUpdate() {
        val downloadItem: DeviceInfo? = getDownloadItemOf(false)
        if (downloadItem != null) {
            val client : ServerClient? = downloadItem.serverClient
            if (client != null) {
                showLoadingDialog()
                this@DeviceUpdateActivity.state = this@DeviceUpdateActivity.checkingState
                findViewById<Button>(IdRes.btn_device_update).isEnabled = false
                client.checkUpdate()
                TimeoutChecker
                    .startCheckTimeOut(20000L) {
                        // A matching 65637 RxBus reply moves state to updating or idle first; only
                        // with no reply within 20 s does this restore the button, hide progress
                        // and toast.
                        if (this@DeviceUpdateActivity.state == this.checkingState) {
                            findViewById<Button>(IdRes.btn_device_update).isEnabled = true
                            findViewById<ConstraintLayout>(IdRes.cl_download_container).visibility =
                                View.GONE
                            ToastUtil.show(StringRes.Query_Data_Timeout)
                            dismissLoadingDialog()
                        }
                    }
            }
        }
    }

    private fun handleMessage(msg: Message): Boolean {
        // 12304 refreshes the download views, 12321 checks the cloud upgrade result
        when (msg.what) {
            12304 -> updateDownloadViews()
            12321 -> checkCloudUpgradeResult()
            else -> {}
        }
        return true
    }

    /**
     * Same cleanup as the back button, in case the activity is destroyed another way.
     */
    override fun onDestroy() {
        removeServerListener()
        stopGetPackageDownload()
        super.onDestroy()
    }

    private fun removeServerListener() {
        val downloadItem: DeviceInfo? = getDownloadItemOf(false)
        if (downloadItem != null) {
            val client : ServerClient? = downloadItem.serverClient
            if (client != null) {
                client.removeListener(serverListener)
            }
        }
    }

    /**
     * Uses the same devId guard as checkCloudUpgradeResult. Example: progress 42 with a
     * downloading status sets the bar to 42, the text to "42%" and the downloading tip; progress
     * 100 stops polling and finishes even if the status still says downloading.
     */
    private fun updateDownloadViews() {
        val downloadItem: DeviceInfo? = getDownloadItemOf(false)
        val refDownloadItem: DeviceInfo? = this.downloadItem
        if (refDownloadItem == null || downloadItem == null) {
            return
        }
        if (refDownloadItem.devId != downloadItem.devId) {
            return
        }
        // With a non-empty name, a normal or newVersion status re-enables the button.
        if (!TextUtils.isEmpty(refDownloadItem.name)) {
            if (refDownloadItem.cloudStatus == UpdateStatusType.normal.getType()) {
                findViewById<Button>(IdRes.btn_device_update).isEnabled = true
            } else if (refDownloadItem.cloudStatus == UpdateStatusType.newVersion.getType()) {
                findViewById<Button>(IdRes.btn_device_update).isEnabled = true
            }
        }
        // Missing cloud info ends processing as an update failure before any progress is shown.
        if (!refDownloadItem.hasCloudInfo) {
            onUpdateFailed(downloadItem.serverClient)
            return
        }
        val status = refDownloadItem.cloudStatus
        // Matches any status whose lowercase text contains "download", plus install and
        // installFail; every other status leaves the progress views untouched.
        if (status.lowercase(Locale.ROOT).contains("download") ||
            refDownloadItem.cloudStatus == UpdateStatusType.install.getType() ||
            refDownloadItem.cloudStatus == UpdateStatusType.installFail.getType()
        ) {
            findViewById<ConstraintLayout>(IdRes.cl_download_container).visibility =
                View.VISIBLE
            // Failure statuses stop polling and return before the progress bar is written.
            if (refDownloadItem.cloudStatus == UpdateStatusType.DownloadFail.getType() ||
                refDownloadItem.cloudStatus == UpdateStatusType.downloadNetException.getType() ||
                refDownloadItem.cloudStatus == UpdateStatusType.installFail.getType()
            ) {
                onDownloadFailed(downloadItem.serverClient)
                return
            }
            findViewById<ProgressBar>(IdRes.pb_download_bar).progress =
                refDownloadItem.progress
            findViewById<TextView>(IdRes.tv_download_progress).text =
                refDownloadItem.progress.toString() + "%"
            // Completion is either a finish or install status or progress exactly 100.
            if (refDownloadItem.cloudStatus == UpdateStatusType.DownloadFinish.getType() ||
                refDownloadItem.cloudStatus == UpdateStatusType.install.getType() ||
                refDownloadItem.progress == 100
            ) {
                stopGetPackageDownload()
                onDownloadFinished(downloadItem)
            } else {
                findViewById<TextView>(
                    IdRes.tv_download_tip
                ).text =
                    resources.getString(StringRes.Cloud_Downloading_Package)
            }
        }
    }

    /**
     * The flag is cleared before the dialog is scheduled, so a deferred install prompt appears
     * once per finished download.
     */
    override fun onStart() {
        super.onStart()
        if (this.installPending) {
            this.installPending = false
            scheduleInstall()
        }
    }

    private fun scheduleInstall() {
        ThreadUtils.runOnUi {
            showInstallDialogOn()
        }
    }

    override fun onStop() {
        super.onStop()
    }

    /**
     * Shows the success text, clears the pending flag and returns to idle, then shows the install
     * dialog now if the app is in the foreground or defers it to onStart.
     */
    private fun onDownloadFinished(item: DeviceInfo?) {
        findViewById<TextView>(
            IdRes.tv_download_tip
        ).text =
            resources.getString(StringRes.Cloud_Downloaded_Package_Successed)
        val info : UpdateInfo? = item?.serverClient?.updateInfo
        if (info != null) {
            info.isPending = false
        }
        this.state = this.idleState
        if (AppConfig.isAppForeground(
                this,
                LaunchApplication.getInstance().packageName
            )
        ) {
            scheduleInstall()
        } else {
            this.installPending = true
        }
    }

    /**
     * Cancelable message dialog asking the user to install the downloaded package.
     */
    private fun showInstallDialog() {
        MessageDialogBuilder(this)
            .setMessage(this.getString(StringRes.Cloud_Downloaded_Package_Install))
            .setListener(object :
                MessageDialogBuilder.Listener {
                override fun onCommit() {
                }

                override fun onCancel() {
                }
            })
            .setCancelable(true)
            .show()
    }

    private fun showInstallDialogOn() {
        showInstallDialog()
    }

    /**
     * Both lookups go to DeviceRepository.getDevice; this one always uses the stored dataId, so
     * each call reflects the repository's current item.
     */
    private fun getDownloadItemOf(flag: Boolean): DeviceInfo? {
        return DeviceRepository.getDevice(dataId, flag)
    }

    private fun findDownloadItemById(sn: String?, flag: Boolean): DeviceInfo? {
        return DeviceRepository.getDevice(sn, flag)
    }

    /**
     * Event 65637 carries a Boolean result and a device id String; the casts throw if the
     * parameters have other types. Events for another device are ignored; true starts the
     * download, false runs the failure path.
     */
    override fun onRxBusEvent(event: RxBusEvent?) {
        super.onRxBusEvent(event)
        if (event != null && event.type == 65637) {
            val result = event.getEventParam() as Boolean
            val id = event.getEventParamEx() as String
            val downloadItem: DeviceInfo? = getDownloadItemOf(false)
            if (downloadItem == null || !downloadItem.devId.equals(id)) {
                return
            }
            dismissLoadingDialog()
            if (result) {
                val client : ServerClient? = downloadItem.serverClient
                if (client != null) {
                    onDownloading(client)
                }
            } else {
                onUpdateFailed(downloadItem.serverClient)
            }
        }
    }
}
