/*
 * Carries one product's details into the pay screen as a Parcelable. writeToParcel and the private
 * Parcel constructor must keep the same field order, and CREATOR rebuilds the object on the
 * receiving side.
 */
package com.vallaria.chat.ui.pay

import android.os.Parcel
import android.os.Parcelable

/**
 * The product handed to the pay screen: its kind ("Vip", "Coin" or "Stamp"), the server's product
 * id, the price as shown, the currency symbol (code), the label, whether it is a subscription, and
 * the after-tax price and company (for VIP the rows' text3 and text4).
 */
class ProductInfo(
    val type: String,
    val id: Long,
    val price: String,
    val code: String?,
    val name: String?,
    val subscribe: Int,
    val aft_tax_price: String?,
    val company: String?
) : Parcelable {

    /**
     * Reads the fields in writeToParcel's order. type and price are non-null properties, so they
     * are always written and can be read back with !!.
     */
    private constructor(parcel: Parcel) : this(parcel.readString()!!, parcel.readLong(), parcel.readString()!!,
            parcel.readString(), parcel.readString(), parcel.readInt(), parcel.readString(), parcel.readString())

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(type)
        dest.writeLong(id)
        dest.writeString(price)
        dest.writeString(code)
        dest.writeString(name)
        dest.writeInt(subscribe)
        dest.writeString(aft_tax_price)
        dest.writeString(company)
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<ProductInfo> {
            override fun createFromParcel(source: Parcel) = ProductInfo(source)

            override fun newArray(size: Int) = arrayOfNulls<ProductInfo>(size)
        }
    }
}
