package com.taldavo.sdk.internal.entity

import android.os.Parcel
import android.os.Parcelable
import com.taldavo.sdk.entity.SDKEntity
import com.google.gson.Gson

abstract class AbsParcelableEntity : SDKEntity {
    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // The whole entity goes into a single string. createFromParcel reads back exactly one
        // string, so both sides must stay in step.
        dest.writeString(Gson().toJson(this))
    }

    class Creator<T : AbsParcelableEntity>(private val typeClass: Class<T>) : Parcelable.Creator<T> {
        override fun createFromParcel(source: Parcel): T {
            return Gson().fromJson(source.readString(), typeClass)
        }

        @Suppress("UNCHECKED_CAST")
        override fun newArray(size: Int): Array<T?> {
            // typeClass is not used to build the array; every element starts null.
            return arrayOfNulls<Any>(size) as Array<T?>
        }
    }
}
