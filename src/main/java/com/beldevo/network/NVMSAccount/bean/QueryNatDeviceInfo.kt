package com.beldevo.network.NVMSAccount.bean

//"sn": "XXXXXXXXXXXX",
//"devType": 1112,
//"devVersion": "M.4.5.236.000",
//"natType": 1,
//"isOnline": 1
class QueryNatDeviceInfo {

    var sn: String = ""

    var devType = 0

    var devVersion: String = ""

    var natType = 0

    /**
     * Defaults to 1, unlike the other numeric fields which default to 0.
     */
    var isOnline = 1

}
