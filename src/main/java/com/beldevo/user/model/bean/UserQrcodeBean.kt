package com.beldevo.user.model.bean

/** A user's QR code: {"data":{"phone":..,"email":..}}. */
class UserQrcodeBean {
    var data: Data? = null

    class Data {
        var phone: String? = null
        var email: String? = null
    }
}
