/*
 * Runs a camera preview that scans QR codes, or decodes one from an album image, and routes the
 * decoded text according to the injected type mode. In modes 0 and 3, classifyQrCode sorts the
 * text into doorbell JSON, share JSON, device SN, URL, SN tag, p2p tag or invalid. A handler for
 * that class returns a Boolean that decides whether the screen finishes or the scan restarts. Mode
 * 1 returns a phone or email to the caller through setResult, and mode 2 accepts only doorbell
 * JSON for Wi-Fi setup. Results also leave through a companion-held callback and
 * AppConfig.scanResult. The camera opens once permission is granted and the surface exists, and it
 * is released in every onStop.
 */
package com.beldevo.network.NVMSAccount.ui

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.VibrationEffect
import android.os.Vibrator
import android.text.TextUtils
import android.util.Log
import android.view.SurfaceHolder
import android.view.SurfaceView
import android.view.View
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.TranslateAnimation
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar

import androidx.constraintlayout.widget.ConstraintLayout

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.google.zxing.BarcodeFormat
import com.google.zxing.BinaryBitmap
import com.google.zxing.ChecksumException
import com.google.zxing.DecodeHintType
import com.google.zxing.FormatException
import com.google.zxing.NotFoundException
import com.google.zxing.Result
import com.google.zxing.common.HybridBinarizer
import com.google.zxing.qrcode.QRCodeReader
import com.beldevo.dev_share.ShareDeviceUtils
import com.beldevo.dev_share.bean.QrcodeImgBean
import com.beldevo.network.MainViewActivity
import com.beldevo.network.NVMSAccount.bean.QueryNatDeviceInfo
import com.beldevo.network.camera.ViewfinderView
import com.beldevo.network.NatTraveral
import com.beldevo.protocol_sdk.request.DeviceBindRequest
import com.beldevo.user.model.bean.UserInfoBeanNew
import com.beldevo.user.model.bean.UserQrcodeBean
import com.beldevo.view.CommonTitleBarView

import java.io.File
import java.io.IOException
import java.util.Hashtable
import java.util.concurrent.TimeUnit

import org.json.JSONException
import org.json.JSONObject

import unnamed.IdRes
import unnamed.LayoutRes
import unnamed.StringRes
import unnamed.Logger2
import unnamed.PreferenceManager
import unnamed.AppConfig
import unnamed.ToastUtil
import unnamed.RouterHelper
import unnamed.RxViewClicks
import unnamed.BaseActivity
import unnamed.TipDialogs
import unnamed.CameraStatus
import unnamed.ActionListener
import unnamed.ScanCameraManager
import unnamed.ScanResultHost
import unnamed.DoorbellAddManager
import unnamed.ScanActivityTimer
import unnamed.AlbumUtils
import unnamed.WIFIQRCodeBean
import unnamed.ScanHandler
import unnamed.BitmapLuminanceSource
import unnamed.RxPermissions
import unnamed.ThreadUtils
import unnamed.QrcodeCallback
import unnamed.PasswordInputDialog
import unnamed.JsonUtils

/**
 * The router's generated injector fills type when onCreate calls inject, so type is set before
 * initView reads it.
 */
@Route(path = "/home/HomeQrcodeActivity")
class QrcodeActivity : BaseActivity(), SurfaceHolder.Callback, ScanResultHost, ActionListener {
    /**
     * These views are bound in initView, so they can only be touched after onCreate has run it.
     */
    private lateinit var commonTitleView: CommonTitleBarView
    private lateinit var surfaceView: SurfaceView
    private lateinit var viewFinderView: ViewfinderView
    private lateinit var scanLineView: ImageView
    private lateinit var manualAddView: Button
    private lateinit var flashlightView: Button
    private lateinit var manualInput: LinearLayout
    private lateinit var progressBar: ProgressBar
    private lateinit var vibrator:Vibrator

    /**
     * This flag is true from surfaceCreated until surfaceDestroyed or releaseCamera.
     * startCameraPreview uses it to choose between opening the camera now or waiting for the
     * surface callback.
     */
    private var surfaceReady = false
    /**
     * Built in startScanAnimation and reused by restartScan; it stays null if the scan line was
     * never started.
     */
    private var scanAnimation: TranslateAnimation? = null
    /**
     * Recreated on each startCameraPreview, notified on every scan result and shut down in
     * releaseCamera.
     */
    private var activityTimer: ScanActivityTimer? = null
    /**
     * Created in initCamera when absent and exposed through getHandler. releaseCamera quits it and
     * sets it to null. Restart requests from restartScan and onScanResult go to it, so they are
     * dropped while it is null.
     */
    private var cameraHandler: ScanHandler? = null
    private var deviceBind = DeviceBindRequest.DeviceBind()
    private val logTag = "QrcodeActivity-->"

    /**
     * Created on the first encrypted share code and reused afterwards; the isInitialized check
     * guards it.
     */
    private lateinit var passwordInputDialog: PasswordInputDialog
    /** The encrypted share code that the password dialog asks the password of: the last one scanned. */
    private var encryptedShareCode = ""

    /**
     * Stays -1 when the launch carries no extra. Any value outside 0 to 3 makes onScanResult do
     * nothing beyond scheduling the restart.
     */
    @JvmField
    @Autowired(name = "QrcodeActivityType")
    var type = -1 //0-扫描设备二维码(搜索局域网) 1-扫描用户二维码 2-wifi配网二维码 3-只扫描设备局域网二维码

    /**
     * This is the ScanResultHost hook for redrawing the viewfinder overlay.
     */
    override fun drawViewfinder() {
        getViewfinderView().refreshView()
    }

    /**
     * 解析用户二维码
     */
    private fun parseUserQrcode(json: String): UserQrcodeBean? {
        // Returns null for empty text, an unparsed bean or a bean without data, so callers only
        // need a null check.
        if (!TextUtils.isEmpty(json)) {
            val userQrcodeBean = JsonUtils.fromJson(json, UserQrcodeBean::class.java)
            if (userQrcodeBean != null && userQrcodeBean.data != null) {
                return userQrcodeBean
            }
        }
        return null
    }

    private fun notifyDeviceFound(sn: String) {
        // Passes the SN with result code 7. Nothing happens when no callback is set.
        callback?.onResult(7, sn)
    }

    /**
     * For account users, this method shows the progress bar and runs queryDevice on the executor.
     * Back on the UI thread it reports code 8 when the query returns true and code 7 otherwise,
     * then clears AppConfig.scanResult and finishes. It returns false so onScanResult leaves the
     * screen open while the lookup runs. Other users get code 7 at once and a true result, which
     * makes the caller finish.
     */
    private fun dealQrDevSn(sn: String): Boolean {
        //根据SN查询是否存在对应的nat设备，带出对应的设备信息。携带设备信息跳到相应的设备搜索界面

        Logger2.writeLog(logTag, "dealQRCodeDevSN:$sn")

        val isAccountUser = UserInfoBeanNew.getIsAccountUser()
        progressBar.visibility = View.VISIBLE
        if (isAccountUser) {
            ThreadUtils.getExecutor().submit {
                //查询是否已经绑定过该设备
                val nat = queryDevice(sn)
                ThreadUtils.runOnUi {
                    progressBar.visibility = View.GONE
                    if (nat) {
                        //设备有可能已绑定，带着设备信息跳转到详情
                        notifyDeviceAdded(sn)
                    } else {
                        //直接跳转到搜索界面
                        notifyDeviceFound(sn)
                    }
                    //清理原先扫描结果
                    AppConfig.scanResult = ""
                    finish()
                }
            }
            return false
        } else {
            notifyDeviceFound(sn)
            return true
        }
    }

    /**
     * 通过穿透服务器查询设备信息
     */
    private fun queryDevice(code: String): Boolean {
        val natTraveral = NatTraveral.getInstance()
        // An echo client is created for this single lookup and destroyed once QueryDevInfo
        // returns.
        val echoClient = natTraveral.InitEchoClient()
        var nat2Host = AppConfig.m_strNat2TraversalAddress
        val traversalAddress = AppConfig.m_strTraversalAddress
        // The traversal address is split at its first colon. For example, "host:7000" gives host
        // "host" and port 7000. Without a colon the whole string is the host and the port is 80.
        val colonIndex = traversalAddress.indexOf(":")
        val host: String
        val port: Int
        if (colonIndex != -1) {
            host = AppConfig.m_strTraversalAddress.substring(0, colonIndex)
            port = AppConfig.m_strTraversalAddress.substring(colonIndex + 1).toInt()
        } else {
            host = AppConfig.m_strTraversalAddress
            port = 80
        }
        val nat2ColonIndex = AppConfig.m_strNat2TraversalAddress.indexOf(":")
        val nat2Port: Int
        // Same split for the second address. Without a colon, nat2Host keeps the whole address and
        // the port is 9998.
        if (nat2ColonIndex != -1) {
            nat2Host = AppConfig.m_strNat2TraversalAddress.substring(0, nat2ColonIndex)
            nat2Port = AppConfig.m_strNat2TraversalAddress.substring(nat2ColonIndex + 1).toInt()
        } else {
            nat2Port = 9998
        }
        // A bare valid SN is used as it is; otherwise the content of an <sn> or <SN> tag is used.
        // An empty result returns false before any query is made.
        val sn = if (AppConfig.isValidSn(code)) code else extractSnValue(code)
        if (TextUtils.isEmpty(sn)) {
            return false
        }
        val devInfo = natTraveral.QueryDevInfo(
            echoClient, sn, host, port, nat2Host, nat2Port, filesDir.absolutePath, "AND",
            "${AppConfig.versionName}.${AppConfig.getBuildNumber()}",
            AppConfig.formatAppName(getString(StringRes.app_name), 0),
            AppConfig.getUuid(applicationContext)
        )
        natTraveral.DestroyEchoClient(echoClient)
        return parseDevInfo(devInfo)
    }

    /**
     * 解析查询到的设备信息，判断是否为可添加的nat设备
     */
    private fun parseDevInfo(result: String?): Boolean {
        Log.i("QueryDevInfo", "QueryDevInfo:$result")
        if (TextUtils.isEmpty(result)) {
            dismissLoadingDialog()
            TipDialogs.show(this, resources.getString(StringRes.Device_Bind_Failed))
            return false
        }
        val info = JsonUtils.fromJson(result, QueryNatDeviceInfo::class.java)
        if (info != null) {
            Log.i(
                "QueryDevInfo",
                "QueryDevInfo natType:${info.natType},online:${info.isOnline},version:${info.devVersion}"
            )
            if (info.natType == 2 || info.natType == 1) {
                if (info.devType != 9 && info.devType != 10) {
                    if (info.devType == 2 && !TextUtils.isEmpty(info.devVersion)) {
                        // A leading "n." is stripped first, so "n.1.4.6" becomes "1.4.6" before
                        // formatting. A negative comparison then rejects the device without
                        // showing a tip.
                        if (info.devVersion.startsWith("n.")) {
                            info.devVersion = info.devVersion.substring(2)
                        }
                        if (AppConfig.compareVersion(AppConfig.formatVersion(info.devVersion), "1_4_5", "_") < 0) {
                            dismissLoadingDialog()
                            return false
                        }
                        // A device on NAT 1 of this version is asked to change NAT.
                        if (info.natType == 1) {
                            dismissLoadingDialog()
                            TipDialogs.show(this, resources.getString(StringRes.Change_Nat))
                            return false
                        }
                    } else {
                        // A devType 2 reply without a version also lands here, and it is rejected
                        // along with every devType other than 3.
                        if (info.devType != 3 || TextUtils.isEmpty(info.devVersion)) {
                            return false
                        }
                        if (info.devVersion.startsWith("n.")) {
                            info.devVersion = info.devVersion.substring(2)
                        }
                        if (AppConfig.compareVersion(AppConfig.formatVersion(info.devVersion), "1_4_0", "_") < 0) {
                            dismissLoadingDialog()
                            return false
                        }
                        if (info.natType == 1) {
                            dismissLoadingDialog()
                            TipDialogs.show(this, resources.getString(StringRes.Change_Nat))
                            return false
                        }
                    }
                }
                return true
            }
        }
        return false
    }

    /**
     * 设备sn判断方式 1.芯反检测返回true 2.nvmsnat设备clientid格式判断
     */
    private fun isDeviceSnCode(sn: String): Boolean {
        if (AppConfig.isValidSn(sn)) {
            return true
        }
        return isSnTagValid(sn)
    }

    /**
     * 芯反接口用来校验是否带门铃SN标签的二维码是否有效
     */
    private fun isSnTagValid(code: String): Boolean {
        var sn = ""
        if (code.contains("<sn>") && code.contains("</sn>")) {
            sn = substringBetween(code, "<sn>", "</sn>")
        }
        if (code.contains("<SN>") && code.contains("</SN>")) {
            sn = substringBetween(code, "<SN>", "</SN>")
        }
        if (TextUtils.isEmpty(sn)) {
            return false
        }
        return AppConfig.isValidSn(sn)
    }

    /**
     * 判断是否是门铃二维码（含scode、vendor、sn、model字段的json）
     */
    private fun isScodeJson(code: String): Boolean {
        // All four keys must be present; their values are not checked here.
        if (isJson(code)) {
            val json = JSONObject(code)
            if (json.has("scode") && json.has("vendor") && json.has("sn") && json.has("model")) {
                return true
            }
        }
        return false
    }

    //返回sn标签值
    private fun extractSnValue(code: String): String {
        if (code.contains("<sn>") && code.contains("</sn>")) {
            return substringBetween(code, "<sn>", "</sn>")
        }
        if (code.contains("<SN>") && code.contains("</SN>")) {
            return substringBetween(code, "<SN>", "</SN>")
        }
        return ""
    }

    /**
     * Always returns true, so a p2p-tag code (class 4) finishes the screen with no further
     * handling.
     */
    private fun handlePlainCode(code: String): Boolean {
        //成功就返回
        return true
    }

    /**
     * 只获取p2p回放标签内容
     */
    private fun extractP2pLogin(code: String): String {
        // Empty when the opening tag is missing or no closing tag follows it.
        return substringBetweenOrEmpty(code, "<p2pWebLogin>", "</p2pWebLogin>")
    }

    /**
     * 是否有回放标签
     */
    private fun hasP2pTag(code: String): Boolean {
        val loginCode = extractP2pLogin(code)
        return !TextUtils.isEmpty(loginCode)
    }

    /**
     * 是否是分享二维码
     */
    private fun isQr10Json(code: String): Boolean {
        //首先检测是否为json
        if (!isJson(code)) {
            return false
        }
        val json = JSONObject(code)
        val jvK = "v"
        if (!json.has(jvK)) {
            return false
        }
        val jsonV = json.get(jvK)
        if (json.has(jvK) && jsonV == "QR10" && json.has("eyp")) {
            return true
        }
        return false
    }

    /**
     * 是否有<sn></sn>标签
     */
    private fun hasSnTags(code: String): Boolean {
        // Both the opening and the closing tag must be in the same case. This reaches class 5 only
        // after the tag content has failed the SN check.
        if (code.contains("<sn>") && code.contains("</sn>")) {
            return true
        }
        if (code.contains("<SN>") && code.contains("</SN>")) {
            return true
        }
        return false
    }

    /**
     * 是否是url二维码
     */
    private fun isUrl(code: String): Boolean {
        return code.indexOf("http://") == 0 || code.indexOf("https://") == 0
    }



    /**
     * 工具函数
     */

    //检测是否是合法json
    private fun isJson(json: String?): Boolean {
        // Only a JSON object counts. Arrays and plain text throw JSONException, which is printed,
        // and the method returns false.
        if (json == null) {
            return false
        }
        try {
            JSONObject(json)
            return true
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        return false
    }

    /**
     * Returns "" when the opening tag is missing, but returns the whole input when no closing tag
     * follows it. For example, "<sn>AB" gives "<sn>AB". The search for the closing tag starts at
     * the opening tag.
     */
    private fun substringBetween(str: String, open: String, close: String): String {
        val start = str.indexOf(open)
        if (start == -1) {
            return ""
        }
        val end = str.indexOf(close, start)
        var result = str
        if (end != -1) {
            result = str.substring(start + open.length, end)
        }
        return result
    }

    /**
     * Same as substringBetween, except that a missing closing tag yields "".
     */
    private fun substringBetweenOrEmpty(str: String, open: String, close: String): String {
        val start = str.indexOf(open)
        var result = ""
        if (start == -1) {
            return ""
        }
        val end = str.indexOf(close, start)
        if (end != -1) {
            result = str.substring(start + open.length, end)
        }
        return result
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection must come before initView, which reads type. The camera manager is initialised
        // before any listener or onResume calls get().
        RouterHelper.getInstance().inject(this)
        ScanCameraManager.init(this)

        setContentView(LayoutRes.qrcode_to_add_device_act)
        initView()
        initListener()
        initData()
    }

    /**
     * Only requests CAMERA and shows a toast when it is denied. The preview itself is started by
     * onResume, which checks the permission again.
     */
    private fun initData() {
        val check = RxPermissions(this)
        if (check.isGranted(Manifest.permission.CAMERA).not()) {
            check.request(Manifest.permission.CAMERA).subscribe {
                if (!it) {
                    ToastUtil.show(StringRes.Cammer_Permission_remind)
                }
            }
        }
    }

    override fun onMaxResult(maxResult: Int) {
        TODO("Not yet implemented")
    }

    override fun onKeyReturn(): Boolean {
        // The callback is told to close before the default return-key handling runs.
        callback?.onClose()
        return super.onKeyReturn()
    }

    private fun initView() {
        clParent = findViewById(IdRes.clParent)
        commonTitleView = findViewById(IdRes.title_bar_scan)
        surfaceView = findViewById(IdRes.qrcode_add_device_surface_view)
        viewFinderView = findViewById(IdRes.qrcode_add_device_view_finder)
        scanLineView = findViewById(IdRes.qrcode_add_device_animation)
        manualAddView = findViewById(IdRes.qrcode_add_device_manual_input)
        flashlightView = findViewById(IdRes.qrcode_add_device_flash_light)
        manualInput = findViewById(IdRes.ll_qrcode_add_device_manual_input)
        progressBar = findViewById(IdRes.pb_qrcode)
        // Modes 1 and 2 use the Scan title.
        if (type == 1 || type == 2) {
            commonTitleView.setTitle(getString(StringRes.Scan))
        }
        // Manual input is hidden for modes 0, 1 and 2 and whenever config hides it, so it can only
        // show in mode 3 or an unknown type.
        if (AppConfig.isManualInputHidden() || type == 1 || type == 2 || type == 0) {
            manualInput.visibility = View.GONE
        }
        vibrator = getSystemService(VIBRATOR_SERVICE) as Vibrator
    }

    private fun initListener() {
        // The back button finishes first and then notifies onClose. The right button opens the
        // album with request code 256, which onActivityResult checks.
        commonTitleView.setOnBackClickListener {
            finish()
            callback?.onClose()
        }.setRightClickListener {
            // 打开手机中的相册
            AlbumUtils.openAlbum(
                this,
                256
            )
        }
        // throttleFirst keeps only the first click in each second, so a double tap cannot finish
        // twice or toggle the flash twice.
        RxViewClicks.clicks(manualAddView).throttleFirst(1, TimeUnit.SECONDS).subscribe {
            finish()
            callback?.onManualAdd()
        }
        RxViewClicks.clicks(flashlightView).throttleFirst(1, TimeUnit.SECONDS).subscribe {
            //只在摄像头打开的时候才能打开手电
            if (CameraStatus.isOpen()) {
                if (ScanCameraManager.get().isFlashOn()) {
                    ScanCameraManager.get().setFlash(false)
                } else {
                    ScanCameraManager.get().setFlash(true)
                }
                flashlightView.setSelected(ScanCameraManager.get().isFlashOn())
            }
        }
    }

    /**
     * The preview and scan line are rebuilt on every resume because onStop released the camera and
     * hid the surface. The flash button is reset because releaseCamera turns the light off.
     */
    override fun onResume() {
        super.onResume()
        if (RxPermissions(this).isGranted(Manifest.permission.CAMERA)) {
            startCameraPreview()
            startScanAnimation()
            surfaceView.visibility = View.VISIBLE
            flashlightView.isSelected = false
        }
    }


    override fun surfaceCreated(holder: SurfaceHolder) {
        // The guard opens the camera only once per surface lifetime.
        if (!surfaceReady) {
            surfaceReady = true
            initCamera(holder)
        }
    }

    override fun surfaceChanged(
        holder: SurfaceHolder,
        format: Int,
        width: Int,
        height: Int,
    ) {
    }

    override fun surfaceDestroyed(holder: SurfaceHolder) {
        // Clearing the flag lets the next surfaceCreated open the camera again.
        surfaceReady = false
    }


    /**
     * Opens the camera at once if the surface already exists. Otherwise it registers this activity
     * as the holder callback and waits for surfaceCreated.
     */
    private fun startCameraPreview() {
        activityTimer = ScanActivityTimer(this)
        val surfaceHolder = surfaceView.holder
        if (surfaceReady) {
            initCamera(surfaceHolder)
        } else {
            surfaceHolder.addCallback(this)
            surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS)
        }
    }

    /**
     * Returns silently without camera permission or when openDriver throws IOException. A
     * RuntimeException is caught and the handler is still created.
     */
    private fun initCamera(surfaceHolder: SurfaceHolder) {
        val check = RxPermissions(this)
        if (check.isGranted(Manifest.permission.CAMERA).not()) {
            return
        }
        try {
            ScanCameraManager.get().openDriver(surfaceHolder)
        } catch (ioe: IOException) {
            return
        } catch (e: RuntimeException) {
        }
        if (cameraHandler == null) {
            cameraHandler = ScanHandler(this, null, null)
        }

    }

    /**
     * Ignores the animation's input fraction. Each call moves progress by 0.005 and reverses
     * direction at 0 and 1, so 200 calls take it from 0 to 1. The line's position therefore
     * follows how often the animation is drawn, not elapsed time.
     */
    inner class PingPongInterpolator : LinearInterpolator() {
        private var progress = 0f
        private var ascending = true
        private val step = 0.005f

        override fun getInterpolation(input: Float): Float {
            progress += if (ascending) step else -step
            if (progress >= 1.0f) {
                progress = 1.0f
                ascending = false
            } else if (progress <= 0.0f) {
                progress = 0f
                ascending = true
            }
            return progress
        }
    }


    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?,
    ) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled result for any request code reinitialises the camera manager and restarts
        // the preview.
        if (resultCode == Activity.RESULT_CANCELED) {
            ScanCameraManager.init(this)
            surfaceView.visibility = View.VISIBLE
            startCameraPreview()
            return
        } else if (Activity.RESULT_OK == resultCode) {
            //成功打开相册界面
            if (256 == requestCode && data != null) {
                // 得到图片的全路径
                val uri = data.data
                if (uri != null) {
                    val imagePath = AlbumUtils.getImagePath(this, uri)
                    if (imagePath != null) {
                        //判断文件是否存在
                        val file = File(imagePath)
                        if (file.exists()) {


                            // 开证新线程从图片解析二维码
                            ThreadUtils.getExecutor().submit {
                                val qrResult = decodeQrBitmap(imagePath)
                                ThreadUtils.runOnUi {

                                    //处理二维码结果
                                    val success = qrResult?.let {
                                        onScanResult(it.text)
                                        true
                                    }
                                    if (success == null) {
                                        ToastUtil.show(resources.getString(StringRes.QRCode_Invalid))
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }


    /**
     * 从相册图片中解析二维码
     */
    private fun decodeQrBitmap(path: String?): Result? {
        // Returns null for an empty path, an image that cannot be decoded, or an image where the
        // QR reader finds no code or a corrupt one.
        if (TextUtils.isEmpty(path)) {
            return null
        }
        val hints: Hashtable<DecodeHintType, Any?> = Hashtable<DecodeHintType, Any?>()
        hints[DecodeHintType.CHARACTER_SET] = "utf-8" //设置二维码内容的编码

        hints[DecodeHintType.TRY_HARDER] = true //优化精度

        hints[DecodeHintType.POSSIBLE_FORMATS] = BarcodeFormat.QR_CODE //二维码的格式

        // 数字越大采样比率越高，图片也就越不清晰
        val options = BitmapFactory.Options()
        // The first pass reads only the image bounds, so no pixels are loaded yet.
        options.inJustDecodeBounds = true
        BitmapFactory.decodeFile(path, options)

        // 此处可能出现outHeight为-1的情况
        val height: Float = options.outHeight.toFloat()
        val width: Float = options.outWidth.toFloat() //计算宽高比例

        // The sample size is the larger of height/800 and width/800, truncated and clamped to 1 to
        // 4. For example, 3000x2000 gives 3 and 2, so 3; 4000x6000 gives 5 and 7, capped at 4.
        // Images under 800 px, or a bounds value of -1, give 1.
        val heightScale = (height / 800.0f).toInt()
        val widthScale = (width / 800.0f).toInt() // 按800比例缩放

        val maxScale = heightScale.coerceAtLeast(widthScale)
        if (maxScale <= 0) {
            options.inSampleSize = 1
        } else {
            options.inSampleSize = if (maxScale > 4) 4 else maxScale
        }
        options.inJustDecodeBounds = false
        // RGB_565 uses two bytes per pixel instead of four, which keeps large photos smaller in
        // memory.
        options.inPreferredConfig = Bitmap.Config.RGB_565

        val scanBitmap = BitmapFactory.decodeFile(path, options) ?: return null

        val source = BitmapLuminanceSource(scanBitmap)
        val binaryBitmap = BinaryBitmap(HybridBinarizer(source))
        val reader = QRCodeReader()
        var result: Result? = null
        try {
            result = reader.decode(binaryBitmap, hints)
        } catch (e: NotFoundException) {
            e.printStackTrace()
        } catch (e: ChecksumException) {
            e.printStackTrace()
        } catch (e: FormatException) {
            e.printStackTrace()
        }
        return result
    }

    override fun getViewfinderView(): ViewfinderView {
        return viewFinderView
    }

    /**
     * Every result vibrates, stops the preview and scan line, and notifies the timer before the
     * null check. A null result then returns without scheduling a restart.
     */
    override fun onScanResult(s: String?) {
        Logger2.writeLog(logTag, "result:$s")
        var result = s
        vibrate()
        stopScanAnimation()
        activityTimer?.onActivity()
        result = result ?: return
        when (type) {
            0, 3 -> {
                var res = true
                // Stored before classification; openUrl and the branches below read or clear this
                // value.
                AppConfig.scanResult = result
                //异常扫描异常清除，未登录情况下扫描设备二维码不清楚数据。
                val codeType = classifyQrCode(result)
                // Class 0 also closes the callback when it succeeds. A true result from any class
                // finishes the screen below.
                when (codeType) {
                    0 -> {
                        res = handleDoorbellQrCode(result)
                        if (res) {
                            callback?.onClose()
                        }
                    }
                    1 -> res = handleShareQrCode(result)
                    2 -> res = dealQrDevSn(result)
                    3 -> res = notifyUrlResult(result)
                    4 -> res = handlePlainCode(result)
                    5 -> res = handleDeviceCode(result)
                    6 -> res = onInvalidCode(result)
                    else -> {

                    }
                }
                // A true result finishes immediately. Otherwise scanResult is cleared, except for
                // SN codes, whose background lookup is pending: it clears it and finishes the screen
                // itself, so scanning does not restart meanwhile.
                if (res) {
                    finish()
                    return
                }
                if (codeType != 2) {
                    AppConfig.scanResult = ""
                } else {
                    return
                }
            }
            1 -> {
                //扫用户二维码 结果通过intent返回给调用者
                val userQrcodeBean = parseUserQrcode(result)
                var intent: Intent? = null
                if (userQrcodeBean != null && userQrcodeBean.data != null) {
                    val userQrcodeData = userQrcodeBean.data
                    if (!TextUtils.isEmpty(userQrcodeData!!.phone)) {
                        intent = Intent()
                        intent.putExtra("phone", userQrcodeData.phone)
                        intent.setType("phone")
                    } else if (!TextUtils.isEmpty(userQrcodeData.email)) {
                        intent = Intent()
                        intent.putExtra("email", userQrcodeData.email)
                        intent.setType("email")
                    }
                }
                if (intent != null) {
                    setResult(Activity.RESULT_OK, intent)
                    finish()
                    return
                } else {
                    ToastUtil.show(StringRes.QRCode_Invalid)
                }
            }
            2 -> {
                //检测是否是wifi配网二维码
                val devType = classifyQrCode(result)
                if (devType != 0) {
                    onInvalidCode(result)
                    finish()
                    return
                } else {
                    if (handleWifiQrCode(result)) {
                        finish()
                    }
                }
            }
            else -> {

            }
        }
        // Every path that does not return above reaches this line, which asks the scan handler to
        // restart the preview after 2000 ms.
        cameraHandler?.sendEmptyMessageDelayed(IdRes.restart_preview, 2000)
    }


    /**
     * 扫描结果
     */
    private fun classifyQrCode(code: String) = when {
        isScodeJson(code) -> 0  //门铃
        isQr10Json(code) -> 1 //分享二维码
        isDeviceSnCode(code) -> 2 //扫描获取到门铃sn
        isUrl(code) -> 3
        hasSnTags(code) -> 5
        hasP2pTag(code) -> 4
        else -> 6 //无效二维码
    }

    /**
     * 处理分享二维码
     */
    private fun handleShareQrCode(result: String): Boolean {
        // An eyp of 0 means no password: the code is decoded, opened from the main activity with
        // request code 100, and the callback closed. Otherwise the dialog is shown and false is
        // returned, so onScanResult clears scanResult and schedules the restart.
        var shareCode = JsonUtils.fromJson(result, QrcodeImgBean::class.java)
        if (shareCode.eyp == 0) {
            //未加密，直接跳转添加
            val info = ShareDeviceUtils.analysisRrCode(result, "")
            RouterHelper.getInstance().build("/share/AddDeviceActivity")
                .withString("shareDevInfo", info)
                .withBoolean("skipInterceptor", true)
                .navigation(MainViewActivity.instance, 100)
            callback?.onClose()
            return true
        } else {
            // The dialog is built once; its listener reads the code of the latest encrypted scan.
            encryptedShareCode = result
            if (!this::passwordInputDialog.isInitialized) {
                passwordInputDialog = PasswordInputDialog(this)
                    .withTitle(resources.getString(StringRes.Password_Checke))
                    .withHint(resources.getString(StringRes.Login_password_placeholder))
                    .withMessage(resources.getString(StringRes.QR_Cars_Aready_Ecode))
                    .withCancelable(false).withListener(object :
                        PasswordInputDialog.OnInputListener {
                        override fun onCancel() {
                            restartScan()
                        }

                        override fun onCommit(password: String) {
                            // An empty decode means the password was wrong. The dialog stays open
                            // through finishInput(false).
                            var info = ShareDeviceUtils.analysisRrCode(encryptedShareCode, password)
                            if (TextUtils.isEmpty(info)) {
                                ToastUtil.show(resources.getString(StringRes.PassWorld_Wrong))
                                passwordInputDialog.finishInput(false)
                            } else {
                                passwordInputDialog.finishInput(true)
                                RouterHelper.getInstance().build("/share/AddDeviceActivity")
                                    .withString("shareDevInfo", info)
                                    .withBoolean("skipInterceptor", true)
                                    .navigation(MainViewActivity.instance, 100)
                                finish()
                                callback?.onClose()
                            }
                        }
                    })
            }
            if (!passwordInputDialog.isDialogShowing()) {
                passwordInputDialog.showDialog()
            }
        }
        return false
    }

    /**
     * 处理门铃二维码
     */
    private fun handleDoorbellQrCode(code: String): Boolean {
        // Without a callback, even a valid doorbell code is reported as invalid.
        if (callback == null) {
            ToastUtil.show(StringRes.QRCode_Invalid)
            return false
        }

        var scodeBean = JsonUtils.fromJson(code, WIFIQRCodeBean::class.java)
        // Both sn and scode must be non-empty. Logged-out users get a tip and an immediate rescan,
        // and the method returns false.
        if (!TextUtils.isEmpty(scodeBean.sn) && !TextUtils.isEmpty(scodeBean.scode)) {
            if (!PreferenceManager.getBoolean("isLogin", false)) {
                TipDialogs.show(this, resources.getString(StringRes.Add_Scode_Device_NO_Login_Tip))
                restartScan()
                return false
            }
            // The bean is handed over through DoorbellAddManager with the add flag set.
            // handleWifiQrCode stores the same bean with the flag cleared.
            DoorbellAddManager.getInstance().setAddDoorbell(true)
            DoorbellAddManager.getInstance().setScodeBean(scodeBean)
            RouterHelper.getInstance().build("/door/AddDoorBellDeviceActivity").withBoolean("skipInterceptor", true)
                .navigation(this)
            return true
        } else {
            ToastUtil.show(StringRes.QRCode_Invalid)
            return false
        }

    }

    /**
     * 处理无效二维码
     */
    private fun onInvalidCode(code: String): Boolean {
        ToastUtil.show(StringRes.QRCode_Invalid)
        restartScan()
        return false
    }

    /**
     * Always returns true. Unlike handleDoorbellQrCode, it checks neither the callback nor login.
     */
    private fun handleWifiQrCode(json: String): Boolean {
        var scodeBean = JsonUtils.fromJson(json, WIFIQRCodeBean::class.java)
        DoorbellAddManager.getInstance().setAddDoorbell(false)
        DoorbellAddManager.getInstance().setScodeBean(scodeBean)
        RouterHelper.getInstance().build("/door/WifiConfigResetActivity").withBoolean("skipInterceptor", true).navigation(this)

        return true
    }

    /**
     * The whole class 5 text, tags included, is passed on with code 7.
     */
    private fun handleDeviceCode(code: String): Boolean {
        //成功就返回
        notifyDeviceFound(code)
        return true
    }

    //重新扫码
    private fun restartScan() {
        ScanCameraManager.get().startPreview()
        scanAnimation?.let { scanLineView.startAnimation(it)}
        cameraHandler?.sendEmptyMessage(IdRes.restart_preview)
    }

    private fun notifyUrlResult(content: String): Boolean {
        // Without a callback this returns false, so scanning resumes instead of finishing.
        if (callback == null) {
            return false
        }
        callback?.onResult(3, content)
        return true
    }

    /**
     * Opens the stored scan result with ACTION_VIEW; it is reached only through onAction with
     * status 0.
     */
    private fun openUrl() {
        var intent = Intent()
        intent.setAction("android.intent.action.VIEW")
        var content_url = Uri.parse(AppConfig.scanResult)
        intent.setData(content_url)
        startActivity(intent)
    }

    /**
     * Null before initCamera and after releaseCamera.
     */
    override fun getHandler(): Handler? {
        return cameraHandler
    }

    companion object {
        /**
         * Held in the companion, so it is shared by every instance. setCallback replaces it, and
         * any instance's onDestroy clears it.
         */
        private var callback: QrcodeCallback? = null

        fun setCallback(qrcodeCallback: QrcodeCallback?) {
            callback = qrcodeCallback
        }
    }

    private fun notifyDeviceAdded(sn: String) {
        if (callback == null) {
            return
        }
        // Passes the SN with result code 8; this is chosen when queryDevice returned true.
        callback?.onResult(8, sn)
    }

    /**
     * 展示扫描线动画
     */
    private fun startScanAnimation() {
        val scanHeight = (AppConfig.screenWidth * 0.667).toInt()
        val scanTop = (AppConfig.screenHeight - scanHeight) / 2 - 12
        val layoutParams =
            scanLineView.layoutParams as ConstraintLayout.LayoutParams
        layoutParams.bottomToBottom = ConstraintLayout.LayoutParams.UNSET
        layoutParams.topMargin = scanTop
        scanAnimation = TranslateAnimation(0f, 0f, 0f, scanHeight - 6.toFloat())
        scanAnimation!!.initialize(scanHeight, 12, scanHeight, scanHeight)
        scanAnimation!!.duration = 3000
        scanAnimation!!.repeatCount = -1
        scanAnimation!!.repeatMode = Animation.REVERSE
        val pingPongInterpolator = PingPongInterpolator()
        scanAnimation!!.interpolator = pingPongInterpolator
        scanLineView.startAnimation(scanAnimation)
    }


    /**
     * 停止动画
     */
    private fun stopScanAnimation() {
        // This also stops the camera preview, so each result freezes the camera until restartScan
        // or a restart_preview message.
        ScanCameraManager.get().stopPreview()
        scanLineView.clearAnimation()
    }


    override fun onStop() {
        super.onStop()
        // The camera is released on every stop; onResume opens it again.
        releaseCamera()
    }

    override fun onDestroy() {
        super.onDestroy()
        if (callback != null) {
            callback = null
        }
    }

    /**
     * The scan handler is quit and dropped before the driver closes. The light flag is reset, and
     * surfaceReady is cleared so startCameraPreview waits for a new surfaceCreated.
     */
    private fun releaseCamera() {
        cameraHandler?.let {
            it.quitSynchronously()
            cameraHandler = null
        }
        if(CameraStatus.isLightOn()) {
            CameraStatus.setLightOn(false)
        }
        CameraStatus.release()
        surfaceReady = false
        surfaceView.visibility = View.GONE
        ScanCameraManager.get().closeDriver()
        scanLineView.clearAnimation()
        activityTimer?.shutdown()
    }

    fun vibrate() {
        // API 26 and below use the pattern API: no wait, then a 200 ms pulse. Newer APIs give a
        // 200 ms pulse at amplitude 100 of 255.
        if (Build.VERSION.SDK_INT <= 26) {
            /*
                第一个参数是 通断时间组成的数组
                第二个参数是 震动重复的索引，从数组的那个索引开始重复震动，-1为不重复
            */
            vibrator.vibrate(longArrayOf(0L, 200L), -1)
        } else {
            val vibrationEffect =
                VibrationEffect.createOneShot(200, 100)
            vibrator.vibrate(vibrationEffect)
        }
    }

    override fun onAction(status: Int) {
        // Only status 0 opens the scanned link; any other status is ignored.
        if (status == 0) {
            //打开扫描到的链接
            openUrl()
        }
    }

}
