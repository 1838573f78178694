/*
 * onCreate first fills webLoadUrl and webTitle from the intent. It then inflates the layout,
 * titles the bar with webTitle, makes back finish the screen, and loads webLoadUrl.
 */
package com.beldevo.userlog

import android.os.Bundle
import android.webkit.WebView
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.beldevo.view.CommonTitleBarView
import unnamed.BaseActivity
import unnamed.RId
import unnamed.RLayout
import unnamed.RouterHelper

/** A web page under the app's title bar: the title given and the page at the URL given. */
@Route(path = "/about/TitleWebActivity")
class TitleWebActivity : BaseActivity() {

    @JvmField
    @Autowired(name = "webLoadUrl")
    var webLoadUrl = ""

    @JvmField
    @Autowired(name = "webTitle")
    var webTitle = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must come before the lines that read the fields, or the bar and WebView get their
        // initial values.
        RouterHelper.getInstance().inject(this)
        setContentView(RLayout.activity_title_web)
        findViewById<CommonTitleBarView>(RId.title_bar_web).setTitle(webTitle).setOnBackClickListener { finish() }
        findViewById<WebView>(RId.wv_title_web).loadUrl(webLoadUrl)
    }
}
