/*
 * Describes one stream: its name, which is a type code (0 main, 1 sub, 2 third), the resolutions
 * it supports as ResBaseModel entries, and its supported encodings. It parcels the name, then the
 * typed resolution list, then the encoding strings, and the Parcel constructor reads them back in
 * that same order.
 */
package com.beldevo.network.NVMSAccount.bean

import android.os.Parcel
import android.os.Parcelable

class StreamBaseModel() : Parcelable {
    /**
     * 码流类型
     * 0. 主码流、1.子码流、2. 三码流
     */
    var name: String? = null

    /**
     * 当前码流支持的分辨率
     * fps 回放帧率
     * 录像通道的 res 值不定义
     * 索引指定的通道名称
     */
    var res: List<ResBaseModel>? = null

    /**
     * 当前码流支持的编码格式
     * 当前码流支持的编码格式 0.h264/1.h265
     */
    var supEnct: List<String>? = null

    constructor(parcel: Parcel) : this() {
        name = parcel.readString()
        // Each element is rebuilt by ResBaseModel's CREATOR, and a list written as null comes back
        // as null.
        res = parcel.createTypedArrayList(ResBaseModel)
        supEnct = parcel.createStringArrayList()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
        // Calls writeToParcel on each ResBaseModel in turn, so this must stay paired with
        // createTypedArrayList on the reading side.
        parcel.writeTypedList(res)
        parcel.writeStringList(supEnct)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<StreamBaseModel> {
        override fun createFromParcel(parcel: Parcel): StreamBaseModel {
            return StreamBaseModel(parcel)
        }

        override fun newArray(size: Int): Array<StreamBaseModel?> {
            return arrayOfNulls(size)
        }
    }

}
