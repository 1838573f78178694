/*
 * Plain data holder for one channel: its name, owning device id, index, type code, online state,
 * share limit, owner nickname, and nested capability and cloud-storage objects; it has no
 * behavior, and each field starts with a default so an empty bean can be filled later.
 */
package com.beldevo.network.NVMSAccount.bean

/**
 * Only cover, chlOwnerName, capability and cloudStorage are nullable, so only those need null
 * checks on read; the rest start as empty string, zero or false.
 */
class ChannelBean {
    /**
     * 头像OSS信息
     */
    var cover: String? = ""

    /**
     * 通道名称
     */
    var chlName: String = ""

    /**
     * 设备id
     */
    var devId: String = ""

    /**
     * 通道标识
     */
    var chlIndex: Int = 0

    /**
     * 0.NVR、1.IPC、2.网关、3.传感器
     */
    var type: Int = 0

    //在线状态
    var onlineStatus: Int = 0

    /**
     * 组织ID
     */
    var groupId: String = ""

    /**
     * 通道ID
     */
    var id: String = ""

    /**
     * 是否已收藏
     */
    var favorite: Boolean = false

    /**
     * ip
     */
    var ip: String = ""

    /**
     * 型号
     */
    var model: String = ""

    /**
     * 版本
     */
    var version: String = ""

    /**
     * 0表示在线  1不在线
     */
    var status: Int = 0

    /**
     * 最大共享用户
     */
    var maxShareNum: Int = 0

    /**
     * 昵称
     */
    var chlOwnerName: String? = ""

    /**
     * 能力集
     */
    var capability: AbilityIPCBaseModel? = null

    /**
     * 云存储
     */
    var cloudStorage: CloudStorageBean? = null
}
