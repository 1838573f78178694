/*
 * One resolution entry holding a playback frame rate and a value string, parcelled as the int
 * first and then the string.
 */
package com.beldevo.network.NVMSAccount.bean

import android.os.Parcel
import android.os.Parcelable

class ResBaseModel() : Parcelable {
    /**
     * 回放帧率
     */
    var fps = 0

    /**
     * res 值
     * 索引指定的通道名称
     */
    var value: String? = null

    /**
     * Must read in the order writeToParcel writes, fps then value.
     */
    constructor(parcel: Parcel) : this() {
        fps = parcel.readInt()
        value = parcel.readString()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(fps)
        parcel.writeString(value)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * StreamBaseModel rebuilds its res list through this CREATOR when it calls
     * createTypedArrayList.
     */
    companion object CREATOR : Parcelable.Creator<ResBaseModel> {
        override fun createFromParcel(parcel: Parcel): ResBaseModel {
            return ResBaseModel(parcel)
        }

        override fun newArray(size: Int): Array<ResBaseModel?> {
            return arrayOfNulls(size)
        }
    }
}
