/*
 * Reports CPU facts for timing and load figures: the core count and the highest frequency are
 * fetched once through SystemUtils and then cached, and jiffy totals for this process and for the
 * whole CPU are read fresh from proc files on each call. Both jiffy readers split a line on
 * whitespace and pick fields by the index constants in the nested objects, returning -1 whenever
 * the data cannot be read or does not match.
 */
package com.kwai.middleware.skywalker.utils

import android.os.Build
import java.io.File
import java.io.RandomAccessFile

object CpuInfoUtil {

    private const val CPU_TOTAL_STAT_FILE = "/proc/stat"
    private const val CPU_PID_STAT_FILE = "/proc/self/stat"

    /**
     * Zero means not fetched yet, so a zero result from SystemUtils is not cached and the next
     * call queries again.
     */
    private var sCpuCoreCount = 0
    private var sCpuMaxFreqInKHz = 0

    /**
     * Both getters lock the same object monitor, so concurrent first calls fetch one value at a
     * time.
     */
    @Synchronized
    fun getCpuCoreCount(): Int {
        if (sCpuCoreCount == 0) {
            sCpuCoreCount = SystemUtils.getCpuCoreCount()
        }
        return sCpuCoreCount
    }

    @Synchronized
    fun getCpuMaxFreqInKHz(): Int {
        if (sCpuMaxFreqInKHz == 0) {
            sCpuMaxFreqInKHz = SystemUtils.getCpuMaxFreqInKHz()
        }
        return sCpuMaxFreqInKHz
    }

    /**
     * Only /proc/self/stat is read, so any pid other than the caller's own finds no matching first
     * field and yields -1.
     */
    fun getCpuPidJiffies(pid: Int): Long {
        return try {
            File(CPU_PID_STAT_FILE).bufferedReader().use {
                it.lineSequence().forEach { line ->
                    // eg: 3511 (cat) R 3206 3511 3206 34819 3511 4202496 96 0 0 0 0 0 0 0 20 0 1 0 9458848 2498560 108 18446744073709551615 94629638680576 94629638721116 140720558895200 0 0 0 0 0 0 0 0 0 0 17 1 0 0 0 0 0
                    val split = line.split("\\s+".toRegex()).toTypedArray()
                    // The size check guarantees that field 16 exists before the four time fields
                    // are parsed.
                    if (split.size > CpuPidStatIndex.CSTIME && TextUtils.equals(split[CpuPidStatIndex.PID], pid.toString())) {
                        return split[CpuPidStatIndex.UTIME].toLong() +
                                split[CpuPidStatIndex.STIME].toLong() +
                                split[CpuPidStatIndex.CUTIME].toLong() +
                                split[CpuPidStatIndex.CSTIME].toLong()
                    }
                }
                -1L
            }
        } catch (t: Throwable) {
            t.printStackTrace()
            -1L
        }
    }

    fun getCpuTotalJiffies(): Long {
        // From Android O (API 26) onward this returns -1 without opening the file.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            return -1L
        }
        return try {
            // Only the first line is read, and it must start with the aggregate "cpu" label.
            RandomAccessFile(CPU_TOTAL_STAT_FILE, "r").use { randomAccessFile ->
                randomAccessFile.readLine()?.split("\\s+".toRegex())?.toTypedArray()?.let { items ->
                    if (items.size > CpuTotalStatIndex.SOFTIRQ && items[CpuTotalStatIndex.CPU] == "cpu") {
                        // For "cpu 100 0 50 800 10 0 5" the sum is 100+0+50+800+10+0+5 = 965; any
                        // fields after softirq are ignored.
                        items[CpuTotalStatIndex.USER].toLong() +
                                items[CpuTotalStatIndex.NICE].toLong() +
                                items[CpuTotalStatIndex.SYSTEM].toLong() +
                                items[CpuTotalStatIndex.IDLE].toLong() +
                                items[CpuTotalStatIndex.IOWAIT].toLong() +
                                items[CpuTotalStatIndex.IRQ].toLong() +
                                items[CpuTotalStatIndex.SOFTIRQ].toLong()
                    } else -1L
                } ?: -1L
            }
        } catch (t: Throwable) {
            t.printStackTrace()
            -1L
        }
    }

    object CpuTotalStatIndex {
        const val CPU = 0
        const val USER = 1
        const val NICE = 2
        const val SYSTEM = 3
        const val IDLE = 4
        const val IOWAIT = 5
        const val IRQ = 6
        const val SOFTIRQ = 7
    }

    /**
     * Field positions in the whitespace-split stat line, counting the pid as field 0.
     */
    object CpuPidStatIndex {
        const val PID = 0
        const val UTIME = 13
        const val STIME = 14
        const val CUTIME = 15
        const val CSTIME = 16
    }
}
