/*
 * Hosts a payment web page in a WebView built at runtime from the routed URL payUrl, then reads
 * the payment result from the loaded page. After each page finishes, injected JavaScript passes
 * the html element's innerHTML to JsBridge.showSource. startParsing then runs parseResultHtml on a
 * new thread. That method cuts out the body, parses it as XML and maps the text of its pre
 * elements to a message code posted to the main-looper handler. The handler shows a result dialog
 * whose buttons both finish the activity. The back key steps through web history first, and
 * onDestroy detaches and destroys the WebView.
 */
package com.beldevo.valueaddedservice

import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.ViewGroup
import android.webkit.JavascriptInterface
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.constraintlayout.widget.ConstraintLayout
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import java.io.ByteArrayInputStream
import javax.xml.parsers.DocumentBuilderFactory
import kotlinx.android.synthetic.main.vas_pay_act.*
import unnamed.BaseActivity
import unnamed.CharsetConstants
import unnamed.LayoutRes
import unnamed.LogUtil
import unnamed.MessageDialogBuilder
import unnamed.RouterHelper
import unnamed.StringIndexUtils
import unnamed.StringReplaceUtils
import unnamed.StringRes

@SuppressLint("CheckResult")
@Route(path = "/share/VASPayActivity")
class VASPayActivity : BaseActivity() {
    @JvmField
    @Autowired(name = "VASPayWebUrl")
    var payUrl: String? = ""
    private val tag: String = VASPayActivity::class.java.simpleName
    /**
     * Result codes sent to handler; showPayResult treats only successWhat differently.
     */
    private val successWhat = 0x0C
    private val failWhat = 0x0D
    private val cancelWhat = 0x0E
    private lateinit var webView: WebView
    /**
     * Holds only the thread from the most recent page finish, since each finished page starts a
     * new one.
     */
    private var workerThread: Thread? = null
    private var resultPending = false


    @SuppressLint("JavascriptInterface")
    private fun setupWebView() {
        // Created in code and added to fl_web, so showPayResult and onDestroy detach it from
        // whatever parent it has.
        webView = WebView(this)
        webView.layoutParams = ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.MATCH_PARENT)
        webView.webViewClient = webClient
        // The name java_obj must match the window.java_obj call injected in onPageFinished.
        webView.addJavascriptInterface(JsBridge(), "java_obj")
        fl_web.addView(webView)
        val webSettings = webView.settings
        webSettings.javaScriptEnabled = true
        webSettings.cacheMode = WebSettings.LOAD_NO_CACHE
        webSettings.setSupportZoom(false)
        webSettings.builtInZoomControls = true
        webSettings.domStorageEnabled = true
        webSettings.databaseEnabled = true
        Log.i(tag, "loadUrl: $payUrl")
        webView.loadUrl(payUrl)
        showLoadingDialog()

        resultPending = false
    }

    private val webClient = object : WebViewClient() {
        override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
            super.onPageStarted(view, url, favicon)
            url?.let {
                StringIndexUtils.contains(it, "cancel")
            }
        }

        override fun onPageFinished(view: WebView?, url: String?) {
            super.onPageFinished(view, url)
            // Runs after every finished page, including intermediate ones, so each page's markup
            // is checked for a result.
            view?.loadUrl("javascript:window.java_obj.showSource(document" +
                    ".getElementsByTagName('html')[0].innerHTML);")
            dismissLoadingDialog()
        }
    }


    inner class JsBridge {
        @JavascriptInterface
        fun showSource(html: String) {
            Log.i("------>", "html: $html")
            startParsing(html)
        }

        @JavascriptInterface
        fun showDescription(str: String) {
            Log.i("------>", "html2: $str")
        }
    }

    private fun showPayResult(res: Int) {
        // The page is removed before the dialog appears so it cannot be used behind the result.
        val parent = webView.parent
        parent?.run {
            (this as ViewGroup).removeView(webView)
        }
        // cancel, fail and unknown codes all show Pay_Failed; only successWhat shows Pay_Success.
        val result = when (res) {
            successWhat -> getString(StringRes.Pay_Success)
            failWhat -> getString(StringRes.Pay_Failed)
            cancelWhat -> getString(StringRes.Pay_Failed)
            else -> getString(StringRes.Pay_Failed)
        }
        val dialog = MessageDialogBuilder(this)
                .setMessage(result)
        dialog.setCancelable(true)
                .setListener(object : MessageDialogBuilder.Listener {
                    override fun onCommit() {
                        finish()
                    }

                    override fun onCancel() {
                        finish()
                    }
                })
                .show()
    }


    /**
     * 解析返回的html数据
     * 判断支付结果
     */
    private fun parseResultHtml(html: String, activity: VASPayActivity) {
        val bodyStart = html.indexOf("<body")
        val bodyEnd = html.indexOf("</body>")
        if (bodyStart == -1 || bodyEnd == -1) {
            return
        }
        // The +7 is the length of "</body>", so the closing tag is kept; for
        // "<body><pre>x</pre></body>", bodyStart 0 and bodyEnd 18 give the whole 25-character
        // string.
        val bodyStr = html.substring(bodyStart, bodyEnd + 7)
        if (bodyStr.isEmpty()) {
            return
        }
        // The body is parsed as strict XML; markup that is not well formed throws, the exception
        // is logged below, and no result message is sent.
        val factory = DocumentBuilderFactory.newInstance()
        try {
            val documentBuilder = factory.newDocumentBuilder()
            // 将字节流内容解析为一个 XML 文档,并返回Document对象
            val bis = ByteArrayInputStream(bodyStr.toByteArray(CharsetConstants.defaultCharset))
            val document = documentBuilder.parse(bis)
            // 获得一个根元素结点
            val root = document.documentElement
            // 获得所有 pre 节点
            val books = root.getElementsByTagName("pre")
            bis.close()
            books?.let {
                for (i in 0 until it.length) {// 遍历books
                    val curBook = it.item(i)
                    // Quotes are stripped so that text such as "success" wrapped in quotes still
                    // matches; each matching pre element posts its own message.
                    val res = StringReplaceUtils.replace(curBook.textContent, "\"", "")
                    Log.i("------>", "parserHtml result: $res")
                    when (res) {
                        "success" -> activity.handler.sendEmptyMessage(activity.successWhat)
                        "cancel" -> activity.handler.sendEmptyMessage(activity.cancelWhat)
                        "fail" -> activity.handler.sendEmptyMessage(activity.failWhat)
                        else -> {
                        }
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            LogUtil.d(e.toString())
        }
    }

    /**
     * 启动解析网页的线程
     */
    private fun startParsing(html: String) {
        // Parsing leaves the bridge thread, and results reach the UI only through handler.
        val activity = this
        workerThread = Thread {
            parseResultHtml(html, activity)
        }
        workerThread?.start()
    }


    private val handler = Handler(Looper.getMainLooper(), handler@{ msg ->
        // A result read after the user left the page has no page to show it on.
        if (isFinishing || isDestroyed) {
            return@handler true
        }
        // msg.what is the code chosen in parseResultHtml.
        resultPending = false
        showPayResult(msg.what)
        return@handler true
    })


    fun initView() {
        title_bar_vas_pay.setOnBackClickListener {
            finish()
        }
    }

    /*******************************   系统回调    *************************************/

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        hideSoftInput = true
        setContentView(LayoutRes.vas_pay_act)
        // Must come before setupWebView, which loads payUrl.
        RouterHelper.getInstance().inject(this)// 关联路由
        Log.i(tag, "----->onCreate")
        Log.i(tag, "----->hashCode:${hashCode()}")
        setupWebView()
        initView()
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onDestroy() {
        // Detaches the view before stopping, clearing and destroying it, then calls super last.
        val parent = webView.parent
        parent?.run {
            (this as ViewGroup).removeView(webView)
        }
        webView.stopLoading()
        webView.settings.javaScriptEnabled = false
        webView.clearHistory()
        webView.clearView()
        webView.removeAllViews()
        webView.destroy()
        super.onDestroy()
    }

    override fun onKeyReturn(): Boolean {
        // Returns true only when there was web history to go back through; the loading dialog it
        // shows is dismissed by the next onPageFinished. Otherwise it returns false.
        var res = false
        if (webView.canGoBack()) {
            webView.goBack()
            showLoadingDialog()
            res = true
        }
        return res
    }

}
