package com.beldevo.user.model.bean

/** One channel shared with this account: whose it is, which device and channel, what it may do. */
class MyReceiveSharedBean {
    var id: String = ""
    var sn: String = ""
    var chlIndex: Int = 0
    var chlName: String = ""
    /** This account's name for the shared device. */
    var devName: String = ""
    /** The device's kind (13 a doorbell), as the owner's binding gives it. */
    var devType: Int = 0
    /** The account that shared it. */
    var ownerRemark: String = ""
    /** Milliseconds, as text. */
    var createTime: String = ""
    /** "live" and "rec": preview and playback. */
    var auth: List<String>? = null
    /** 0 until seen. */
    var status: Int = 0
}
