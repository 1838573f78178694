/*
 * Shows stored log records from a local SQLite helper in a RecyclerView and uploads one log file
 * from the app's files directory. Tapping a record routes to a QR-code screen with that record's
 * guid and upload time. The send button, throttled to one click per 800 ms, calls startUpload,
 * which hands uploadLogs to TaskScheduler. uploadLogs configures interfaceJNI and sends the file.
 * Its callback stores the returned logging ID in the database and posts a message to a main-looper
 * handler, which shows a toast and, on success, reloads the list. The uploadReady flag allows only
 * one upload at a time: initView sets it, startUpload clears it, and every exit path of the upload
 * sets it again.
 */
package com.beldevo.userlog

import android.content.Context
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.util.Log
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.android.arouter.facade.annotation.Route
import com.beldevo.feedback.interfaceJNI
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.concurrent.TimeUnit
import kotlinx.android.synthetic.main.activity_user_log.*
import unnamed.AppConfig
import unnamed.BaseActivity
import unnamed.CollectionUtils
import unnamed.LayoutRes
import unnamed.ListDividerDecoration
import unnamed.LogDbHelper
import unnamed.LogListAdapter
import unnamed.LogRecord
import unnamed.LogUtil
import unnamed.OnItemClickListener
import unnamed.RouterHelper
import unnamed.RxViewClicks
import unnamed.StringIndexUtils
import unnamed.StringRes
import unnamed.TaskScheduler
import unnamed.TextFormatUtils
import unnamed.ToastUtil

/**
 * @description 程序日志响应界面
 */
@Route(path = "/about/UserLogActivity")
class UserLogActivity : BaseActivity() {
    private val tag: String = UserLogActivity::class.java.simpleName
    private lateinit var context: Context
    /**
     * Assigned in initList, so refreshList must not run before initList.
     */
    private lateinit var sqliteHelper: LogDbHelper


    private val defaultWhat = 0x01
    /**
     * Type value passed to insertLog for records created by a successful upload.
     */
    private val logType = 2

    /**
     * Message codes posted from the upload callback to handler, which dispatches on them.
     */
    private val uploadSuccessWhat = 0x11
    private val uploadFailWhat = 0x12

    private lateinit var logAdapter: LogListAdapter
    /**
     * Gate shared by the click path and the upload callback; false while an upload is in flight.
     */
    private var uploadReady = false

    private fun initList() {
        logAdapter = LogListAdapter()
        rv_log.adapter = logAdapter
        rv_log.layoutManager = LinearLayoutManager(context)
        rv_log.addItemDecoration(ListDividerDecoration(context, 1))

        // uploadLogs opens a helper with the same name and version, so inserts made there show up
        // in queries here.
        sqliteHelper = LogDbHelper(context, "log", null, 1)
        val logList = sqliteHelper.queryDatas(context)
        // The arranged result is wrapped in a fresh ArrayList before being given to the adapter;
        // refreshList repeats this.
        logAdapter.setItemList(ArrayList(CollectionUtils.arrangeList(logList)))

        // 点击某条日志的响应，打开日志二维码界面
        logAdapter.setOnClickItemListener(object : OnItemClickListener<LogRecord> {
            override fun onClickItem(data: LogRecord?, position: Int, view: View?) {
                if (data == null) {
                    return
                }
                Log.i(tag, "guid:${data.guid}  uploadtime:${data.uploadTime}")
                // skipInterceptor is set to true, and the guid and upload time are what the QR
                // screen receives.
                RouterHelper.getInstance().build("/about/LogQrcodeActivity")
                        .withBoolean("skipInterceptor", true)
                        .withString("LogQRCodeID", data.guid)
                        .withLong("LogQRCodeTime", data.uploadTime)
                        .navigation(this@UserLogActivity)
            }
        })
    }

    // 刷新列表数据
    private fun refreshList() {
        // Called only from handler on the main looper, after a successful upload has inserted a
        // new row.
        val logList = sqliteHelper.queryDatas(context)
        logAdapter.setItemList(ArrayList(CollectionUtils.arrangeList(logList)))
    }

    /*
     上传日志逻辑
     */
    private fun startUpload() {
        // Drops clicks that arrive while an earlier upload has not yet reported back.
        if (!uploadReady) {
            return
        }
        val path = this.filesDir.absolutePath + "/logsys/logger/"
        val logDir = File(path)
        if (!logDir.exists()) {
            // 日志文件夹不存在则不启动上传任务
            return
        }

        // Cleared before scheduling, so a second click during the task is ignored; uploadLogs is
        // responsible for setting it again.
        uploadReady = false
        TaskScheduler.getInstance().schedule(0, 0) { uploadLogs(logDir) }
    }

    private fun uploadLogs(logDir: File) {
        val files = logDir.listFiles()
        // listFiles returns null when the path is not a readable directory; both null and empty
        // reopen the gate and stop.
        if (files?.isEmpty() != false) {
            uploadReady = true
            return
        }
        // The default is the last array entry, but any file whose path contains logs_0.csv
        // overrides it, and if several match the last one wins; for example, [a.csv, x_logs_0.csv,
        // b.csv] selects x_logs_0.csv.
        var targetPath = files[files.size - 1].absolutePath
        for (f in files) {
            // 遍历判断是否存在日志，0日志优先上传
            if (StringIndexUtils.contains(f.absolutePath.toString(), "logs_0.csv")) {
                targetPath = f.absolutePath
            }
        }
        LogUtil.e("@@@@@@@@@@@@@@@ upload log path: $targetPath")
        if (TextUtils.isEmpty(targetPath)) {
            uploadReady = true
            return
        }
        val guid = AppConfig.getUuid(this@UserLogActivity)
        // A local helper, separate from the field, that the callback below captures for its
        // insert.
        val sqliteHelper = LogDbHelper(this@UserLogActivity, "log", null, 1)
        val time = SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Date(AppConfig.launchTime))
        val timeStr = TextFormatUtils.transform(time)
        // Order matters: metadata first, then server start, callback and registration, and only
        // then sendLoggingToServer, so the result has a registered receiver.
        interfaceJNI.getInstance().run {
            initParameter()
            setAppVersion(AppConfig.versionName)
            setAppID(AppConfig.formatAppName(this@UserLogActivity.resources.getString(StringRes.app_name), 0))
            setUUID(guid)
            setPbVersion("1.0")
            setIsRegister(false)
            setHwModel(Build.MODEL)
            setMobileDevFwVersion(AppConfig.osRelease)
            setMemoryNum(AppConfig.getMemorySize())
            setCpuCoreNum(AppConfig.getCpuCoreCount())
            setAppLoginTime(timeStr)
            setMobileDevMCC(AppConfig.mobileMcc)
            setMobileDevNetConnType(AppConfig.getNetConnType())
            startLoggingServer(AppConfig.serverUrl + "/log/addLog", "1.0")
            // UI work is not done here; it is posted to handler, which is bound to the main
            // looper. The gate is reopened whether the send succeeded or failed.
            setLoggingCallback { message, loggingID ->
                LogUtil.e("$guid@@@@@@@@@@@@@@@@message :$message" + ";loggingID:$loggingID")
                if (message == LOGGING_MGS_SEND_OK) {
                    sqliteHelper.insertLog(context, loggingID, System.currentTimeMillis(), logType)
                    handler.sendEmptyMessage(uploadSuccessWhat)
                } else {
                    handler.sendEmptyMessage(uploadFailWhat)
                }
                uploadReady = true
            }
            registerCallBack()
            setDefaultLogFormat(true, "zip", false, "")
            sendLoggingToServer(targetPath, arrayOf(), "")
        }
    }


    /**
     * Unknown message codes are ignored; returning true marks every message as handled.
     */
    private val handler = Handler(Looper.getMainLooper()) {
        when (it.what) {
            uploadSuccessWhat -> {
                ToastUtil.show(StringRes.Log_Crash_Upload_Success)
                refreshList()
            }
            uploadFailWhat -> {
                ToastUtil.show(StringRes.Log_Crash_Upload_Fail)
            }
        }
        true
    }


    /*******************************   public    *************************************/

    fun initView() {
        // Must run first, because it creates logAdapter and sqliteHelper, which the upload and
        // refresh paths use.
        initList()
        title_bar_log.setOnBackClickListener { finish() }.setRightClickListener {
            // 打开日志分析界面
            RouterHelper.getInstance().build("/about/LogAnalysisActivity")
                    .withBoolean("skipInterceptor", true)
                    .navigation(this)
        }

        // 发送日志逻辑
        uploadReady = true
        // throttleFirst lets only the first click in each 800 ms window through to startUpload.
        RxViewClicks.clicks(tv_send_log)
                .throttleFirst(800, TimeUnit.MILLISECONDS)
                .subscribe(
                        {
                            startUpload()
                        }
                )
    }


    /*******************************   初始化    *************************************/

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(LayoutRes.activity_user_log)
        RouterHelper.getInstance().inject(this)//关联路由
        // Assigned before initView because initList builds the layout manager and divider from it.
        context = this
        initView()
    }
}
