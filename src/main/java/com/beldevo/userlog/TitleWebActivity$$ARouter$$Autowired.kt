/*
 * Copies the "webLoadUrl" and "webTitle" extras into the fields, each keeping its current value
 * when its extra is absent.
 */
package com.beldevo.userlog

import com.alibaba.android.arouter.facade.template.ISyringe

class `TitleWebActivity$$ARouter$$Autowired` : ISyringe {
    override fun inject(target: Any) {
        val substitute = target as TitleWebActivity
        substitute.webLoadUrl = substitute.intent.getStringExtra("webLoadUrl") ?: substitute.webLoadUrl
        substitute.webTitle = substitute.intent.getStringExtra("webTitle") ?: substitute.webTitle
    }
}
