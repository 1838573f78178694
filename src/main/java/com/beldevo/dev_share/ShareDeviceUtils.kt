package com.beldevo.dev_share

import com.beldevo.dev_share.bean.QrcodeImgBean
import unnamed.JsonUtils

object ShareDeviceUtils {
    /**
     * The shared device's details that a share QR code carries, for the screen that adds it: the
     * code itself when it is not encrypted; "" for an encrypted one, whose cipher this app doesn't hold.
     */
    fun analysisRrCode(code: String, password: String): String =
        if (JsonUtils.fromJson(code, QrcodeImgBean::class.java)?.eyp == 0) code else ""
}
