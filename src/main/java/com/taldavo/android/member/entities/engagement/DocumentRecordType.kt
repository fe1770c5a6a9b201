/*
 * Tags a DocumentRecord with a media kind (image, video or unknown) and rebuilds instances from a
 * parcel by parsing one JSON string with Gson.
 */
package com.taldavo.android.member.entities.engagement

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.Gson

class DocumentRecordType(var type: DocumentType = DocumentType.UNKNOWN) : DocumentRecord() {

  enum class DocumentType {
      IMAGE,
      VIDEO,
      UNKNOWN
  }

  companion object {
      // Restores the record from the JSON string written to the parcel
      @JvmField
      val CREATOR: Parcelable.Creator<DocumentRecordType> = object : Parcelable.Creator<DocumentRecordType> {
          override fun createFromParcel(parcel: Parcel): DocumentRecordType {
              // Every constructor parameter has a default, so a no-argument constructor exists; a
              // JSON object without a type field therefore keeps UNKNOWN.
              val type: DocumentRecordType = Gson().fromJson(parcel.readString(), DocumentRecordType::class.java)
              return type
          }

          override fun newArray(size: Int): Array<DocumentRecordType?> {
              return arrayOfNulls(size)
          }
      }
  }
}
