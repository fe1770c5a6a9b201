/*
 * Makes entities Parcelable by round-tripping them through JSON. writeToParcel stores the whole
 * object as one Gson string, and each subclass's CREATOR, built from Creator with that subclass's
 * class, parses the string back into the same type.
 */
package com.taldavo.sdk.internal.entity

import android.os.Parcel
import android.os.Parcelable
import com.taldavo.sdk.entity.SDKEntity
import com.google.gson.Gson

abstract class AbsParcelableEntity : SDKEntity {
    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // A default Gson ignores @Expose, so every non-transient field is written into the string.
        dest.writeString(Gson().toJson(this))
    }

    class Creator<T : AbsParcelableEntity>(private val typeClass: Class<T>) : Parcelable.Creator<T> {
        override fun createFromParcel(source: Parcel): T {
            return Gson().fromJson(source.readString(), typeClass)
        }

        @Suppress("UNCHECKED_CAST")
        override fun newArray(size: Int): Array<T?> {
            // typeClass sets the array's element type; every element starts null.
            return java.lang.reflect.Array.newInstance(typeClass, size) as Array<T?>
        }
    }
}
