/*
 * Platform capability set holding recording modes, remaining-capacity alarm notice types and a
 * cloud storage flag, passed between components as a Parcel: two string lists are written and then
 * one byte, and the Parcel constructor reads them back in that order.
 */
package com.beldevo.network.NVMSAccount.bean

import android.os.Parcel
import android.os.Parcelable

class PlatformCapsBaseModel() : Parcelable {
    /**
     * 录像的持续时间
     * 录像前
     */
    var recMode: List<String>? = null

    /**
     * 剩余容量告警(80%,90%,满)
     */
    var alarmNoticeType: List<String>? = null

    /**
     * 是否支持云存储
     */
    var cloudStorage: Boolean = false

    constructor(parcel: Parcel) : this() {
        // A list written as null comes back as null from createStringArrayList, so missing lists
        // survive the round trip.
        recMode = parcel.createStringArrayList()
        alarmNoticeType = parcel.createStringArrayList()
        // The flag travels as a byte: true is written as 1 and false as 0, and any non-zero byte
        // reads back as true.
        cloudStorage = parcel.readByte() != 0.toByte()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeStringList(recMode)
        parcel.writeStringList(alarmNoticeType)
        parcel.writeByte(if (cloudStorage) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<PlatformCapsBaseModel> {
        override fun createFromParcel(parcel: Parcel): PlatformCapsBaseModel {
            return PlatformCapsBaseModel(parcel)
        }

        override fun newArray(size: Int): Array<PlatformCapsBaseModel?> {
            return arrayOfNulls(size)
        }
    }

}
