/*
 * Holds one memory report that Gson can serialize: the JVM heap limit and device RAM size as
 * longs, plus one MemoryStat per memory category (Java heap, native heap, code, stack, graphics,
 * private other, system, total PSS and total swap). Every stat object is created once in the
 * initializer, and the stat properties are vals, so callers update the counters inside them in
 * place rather than replacing them. clone relies on Object.clone, so a copy shares these stat
 * objects with the original.
 */
package com.kwai.middleware.skywalker.ext

import com.google.gson.annotations.SerializedName

/**
 * Implements Cloneable so that the protected Object.clone call in clone does not throw.
 */
internal class MemoryEvent : Cloneable {

    /**
     * JvmHeap大小
     */
    @SerializedName("maxJvmHeapSize")
    var maxJvmHeapSize: Long = 0L

    /**
     * 操作系统RAM大小
     */
    @SerializedName("maxRamSize")
    var maxRamSize: Long = 0L

    /**
     * Java层内存统计
     */
    @SerializedName("javaHeapStat")
    val javaHeapStat: MemoryStat

    /**
     * Native层内存统计
     */
    @SerializedName("nativeHeapStat")
    val nativeHeapStat: MemoryStat

    /**
     * CodeSize&Allocated: .so+.dex+.vdex+.odex 已分配+空闲
     */
    @SerializedName("codeSizeStat")
    val codeSizeStat: MemoryStat

    /**
     * Stack: 栈
     */
    @SerializedName("stackStat")
    val stackStat: MemoryStat

    /**
     * Graphics: Gpu + egl + gl 私有内存
     */
    @SerializedName("graphicsStat")
    val graphicsStat: MemoryStat

    /**
     * Private Other: 所有私有内存减去已经统计的其它项
     */
    @SerializedName("privateOtherStat")
    val privateOtherStat: MemoryStat

    /**
     * System: 系统内存
     */
    @SerializedName("systemStat")
    val systemStat: MemoryStat

    /**
     * Total PSS: 所有PSS内存
     */
    @SerializedName("totalPssStat")
    val totalPssStat: MemoryStat

    /**
     * Total Swap: 所有换页内存
     */
    @SerializedName("totalSwapStat")
    val totalSwapStat: MemoryStat

    /**
     * Creates every stat eagerly so none of the val fields is ever null, even when no sample was
     * recorded.
     */
    init {
        javaHeapStat = MemoryStat()
        nativeHeapStat = MemoryStat()
        codeSizeStat = MemoryStat()
        stackStat = MemoryStat()
        graphicsStat = MemoryStat()
        privateOtherStat = MemoryStat()
        systemStat = MemoryStat()
        totalPssStat = MemoryStat()
        totalSwapStat = MemoryStat()
    }

    /**
     * Makes a shallow copy: the two longs are copied, but the nine MemoryStat references point at
     * the same objects as the original's.
     */
    @Throws(CloneNotSupportedException::class)
    public override fun clone(): Any {
        return super.clone()
    }
}
