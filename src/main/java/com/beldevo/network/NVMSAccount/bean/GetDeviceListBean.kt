/*
 * Result of a device-list query: a total, kept as a string, and a list of records, each with a
 * serial, names, creation time, share limit and type code.
 */
package com.beldevo.network.NVMSAccount.bean

import java.util.ArrayList

/*
*获取设备列表请求结果
* */
class GetDeviceListBean {

    var total: String? = ""

    var records: List<RecordsBean>? = ArrayList()

    class RecordsBean {

        var sn: String? = ""
        var name: String = ""
        var devName: String = ""
        var mode: String? = ""
        var createTime: String? = ""
        var maxShareNum: String? = "0"

        /**
         * 设备类型  0.NVR、1.IPC、2.网关、3.传感器-电子猫
         */
        var type: Int? = 0
    }
}
