/*
 * Carries a disk interface's name and count between Android components through a Parcel, writing
 * the count first and the name second.
 */
package com.beldevo.network.NVMSAccount.bean

import android.os.Parcel
import android.os.Parcelable

class DiskInterfaceBean() : Parcelable {
    var name: String? = null

    var num: Int = 0

    /**
     * Reads must follow the same order as writeToParcel, int then string; swapping either side
     * would misread the parcel.
     */
    constructor(parcel: Parcel) : this() {
        num = parcel.readInt()
        name = parcel.readString()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(num)
        parcel.writeString(name)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<DiskInterfaceBean> {
        override fun createFromParcel(parcel: Parcel): DiskInterfaceBean {
            return DiskInterfaceBean(parcel)
        }

        override fun newArray(size: Int): Array<DiskInterfaceBean?> {
            return arrayOfNulls(size)
        }
    }
}
