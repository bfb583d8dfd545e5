/*
 * Holds one key/value pair of nullable strings and makes it Parcelable. writeToParcel writes key
 * and then value, and the Parcel constructor reads them back in that same order. Both writing and
 * CREATOR's creation first ask PatchProxy, which can stand in for the default behaviour.
 */
package com.kwai.kds.watermark

import android.os.Parcel
import android.os.Parcelable
import com.kwai.robust.PatchProxy
import com.kwai.robust.PatchProxyResult

class KrnDebugContainerInfo : Parcelable {

  var key: String? = null
  var value: String? = null
  constructor(infoKey: String, infoValue: String) {
    key = infoKey
    value = infoValue
  }

  constructor(parcel: Parcel) {
    // The read order must mirror writeToParcel, key first.
    key = parcel.readString()
    value = parcel.readString()
  }

  override fun writeToParcel(parcel: Parcel?, flags: Int) {
    if (PatchProxy.applyVoidObjectInt(
        KrnDebugContainerInfo::class.java,
        "1",
        this,
        parcel,
        flags
      )
    ) {
      // When PatchProxy returns true, nothing is written here.
      return
    }
    parcel?.writeString(key)
    parcel?.writeString(value)
  }

  override fun describeContents(): Int {
    return 0
  }

  companion object CREATOR : Parcelable.Creator<KrnDebugContainerInfo> {
    override fun createFromParcel(parcel: Parcel): KrnDebugContainerInfo {
      val result = PatchProxy.applyOneRefs(
        parcel,
        this,
        KrnDebugContainerInfo.CREATOR::class.java,
        "1"
      )
      // Any result other than the PatchProxyResult class object is returned as the instance.
      // Otherwise the pair is read from the parcel.
      if (result !== PatchProxyResult::class.java) {
        return result as KrnDebugContainerInfo
      }
      return KrnDebugContainerInfo(parcel)
    }

    override fun newArray(size: Int): Array<KrnDebugContainerInfo?> {
      return arrayOfNulls(size)
    }
  }

}
