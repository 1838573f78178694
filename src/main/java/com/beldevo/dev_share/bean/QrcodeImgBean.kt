package com.beldevo.dev_share.bean

/** A share QR code ({"v":"QR10","eyp":..}): eyp 0 when its content is not encrypted. */
class QrcodeImgBean {
    var v: String = ""
    var eyp = 0
}
