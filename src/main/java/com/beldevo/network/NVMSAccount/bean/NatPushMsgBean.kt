/*
 * Gson-mapped push message made of a basic header of ids, codes and text, an event data payload
 * and a url; each @SerializedName fixes the JSON key, so renaming a Kotlin property does not
 * change the mapping.
 */
package com.beldevo.network.NVMSAccount.bean

import com.google.gson.annotations.SerializedName

import unnamed.PushEventData

class NatPushMsgBean {

    /**
     * basic : {"msg":"Hello world, hello iotnat","ver":"1.0","id":1700210693615001,"type":1112,"natInstId":1000,"businessType":1,"code":0,"nonce":1610379787}
     * url : https://xxx/push/xxxxxxxxxx
     */
    @SerializedName("basic")
    var basic: BasicInfo? = null

    /**
     * Payload type comes from PushEventData.Data and stays null when the message has no data key.
     */
    @SerializedName("data")
    var data : PushEventData.Data? =null


    @SerializedName("url")
    var url: String? = ""

    class BasicInfo {

        @SerializedName("businessType")
        var businessType = 0

        @SerializedName("code")
        var code = 0

        /**
         * Long is needed here: the sample id 1700210693615001 is far above the Int limit of
         * 2147483647; nonce and userId use Long as well.
         */
        @SerializedName("id")
        var id: Long = 0

        @SerializedName("natInstId")
        var natInstId = 0

        @SerializedName("nonce")
        var nonce: Long = 0

        @SerializedName("type")
        var type = 0

        @SerializedName("userId")
        var userId: Long = 0

        @SerializedName("ver")
        var ver: String = ""

        /**
         * The setter only assigns the backing field, and Gson writes fields directly by
         * reflection, so this setter runs only on Kotlin assignments.
         */
        @SerializedName("devType")
        var devType: String = ""
              set(value) {
            field=value
        }


        @SerializedName("msg")
        var msg: String = ""

        @SerializedName("devVersion")
        var devVersion: String = ""

        @SerializedName("content")
        var content: String = ""

        @SerializedName("time")
        var time: String = ""

        @SerializedName("title")
        var title: String = ""

    }



}
