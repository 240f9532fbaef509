/*
 * Carries a call partner between screens. writeToParcel and the Parcel constructor must move the
 * seven fields in the same order and with matching types; after any mismatch, every later field
 * reads shifted. Naming the companion CREATOR gives the class the static CREATOR field the
 * platform looks for.
 */
package com.vallaria.chat.model.bean

import android.os.Parcel
import android.os.Parcelable

/**
 * The other side of a voice call. Parcelable for the call screen's Intent; also read with Gson from
 * the content of an incoming call invitation.
 */
class CallUserInfo() : Parcelable {
    /**
     * Gson matches these by property name, so an invitation key such as head_url would not fill
     * headerUrl.
     */
    var id = 0L
    var name: String? = null
    var headerUrl: String? = null
    var sex = 0
    var age = 0
    var city: String? = null
    var callType = 0

    constructor(parcel: Parcel) : this() {
        id = parcel.readLong()
        name = parcel.readString()
        headerUrl = parcel.readString()
        sex = parcel.readInt()
        age = parcel.readInt()
        city = parcel.readString()
        callType = parcel.readInt()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(id)
        parcel.writeString(name)
        parcel.writeString(headerUrl)
        parcel.writeInt(sex)
        parcel.writeInt(age)
        parcel.writeString(city)
        parcel.writeInt(callType)
    }

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<CallUserInfo> {
        override fun createFromParcel(parcel: Parcel) = CallUserInfo(parcel)
        override fun newArray(size: Int) = arrayOfNulls<CallUserInfo>(size)
    }
}
