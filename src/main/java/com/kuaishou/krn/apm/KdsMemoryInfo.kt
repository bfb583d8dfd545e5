/*
 * Extends Debug.MemoryInfo with vss and rss fields, and copies another MemoryInfo's values by
 * writing it to a Parcel and reading back.
 */
package com.kuaishou.krn.apm

import android.os.Debug
import android.os.Parcel

class KdsMemoryInfo : Debug.MemoryInfo {

    var vss = 0
    var rss = 0

    constructor() : super()
    /**
     * Only the inherited fields are copied; vss and rss stay 0 until set.
     */
    constructor(debugMemoryInfo: Debug.MemoryInfo) : super() {
        val parcel = Parcel.obtain()
        debugMemoryInfo.writeToParcel(parcel, 0)
        // 写入后需回到起始位置才能读回
        parcel.setDataPosition(0)
        this.readFromParcel(parcel)
        parcel.recycle()
    }
}
