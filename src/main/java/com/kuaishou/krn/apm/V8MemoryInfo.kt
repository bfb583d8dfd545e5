/*
 * Holds V8 physical and heap sizes under fixed JSON names, and adds another instance's sizes into
 * this one.
 */
package com.kuaishou.krn.apm

import com.google.gson.annotations.SerializedName

class V8MemoryInfo(
    @field:SerializedName("totalPhysicalSize")
    var totalPhysicalSize: Int,

    @field:SerializedName("totalHeapSize")
    var totalHeapSize: Int
) {


    fun sum(info: V8MemoryInfo?) {
        // A null argument leaves both totals unchanged.
        info?.let {
            totalPhysicalSize += it.totalPhysicalSize
            totalHeapSize += it.totalHeapSize
        }
    }
}
