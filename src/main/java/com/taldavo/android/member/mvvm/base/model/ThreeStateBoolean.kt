/*
 * Represents a flag that can be unset, false or true and can travel in a Parcel, where each
 * constant is stored as its name.
 */
package com.taldavo.android.member.mvvm.base.model

import android.os.Parcel
import android.os.Parcelable

enum class ThreeStateBoolean : Parcelable {
    DEFAULT, FALSE, TRUE;

    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(name)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ThreeStateBoolean> = object : Parcelable.Creator<ThreeStateBoolean> {
            override fun newArray(size: Int): Array<ThreeStateBoolean?> = arrayOfNulls(size)

            // valueOf throws if the string names no constant, and a null read fails at the !!
            // before that.
            override fun createFromParcel(parcel: Parcel) = valueOf(parcel.readString()!!)
        }
    }


}
