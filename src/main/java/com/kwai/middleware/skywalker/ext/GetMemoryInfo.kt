/*
 * Takes one memory snapshot of the current process and folds the Debug.MemoryInfo summary values
 * into running MemoryStat aggregates: start, end, min, max, total and average. getMemoryEvent
 * makes a new event, so each stat holds one sample. Calling MemoryEvent.analysis again on the same
 * event adds another sample to each stat. On API 28 and below the snapshot comes from
 * ActivityManager for this process's pid, with Debug as the fallback.
 */
package com.kwai.middleware.skywalker.ext

import android.annotation.SuppressLint
import android.app.ActivityManager
import android.content.Context
import android.os.Build
import android.os.Debug
import android.os.Debug.MemoryInfo
import android.os.Process
import androidx.annotation.RequiresApi
import androidx.annotation.WorkerThread

@WorkerThread
internal fun getMemoryEvent(context: Context): MemoryEvent? {
    // getMemoryStat needs API 23, so older devices get null.
    if (Build.VERSION.SDK_INT < 23) return null
    return MemoryEvent().apply {
        analysis(getMemoryInfo(context))
    }
}

@RequiresApi(23)
internal fun MemoryEvent.analysis(memoryInfo: MemoryInfo) {
    //Java 堆内存
    javaHeapStat.analysis(memoryInfo.getMemoryValue("summary.java-heap"))

    //Native 堆内存
    nativeHeapStat.analysis(memoryInfo.getMemoryValue("summary.native-heap"))

    //代码
    codeSizeStat.analysis(memoryInfo.getMemoryValue("summary.code"))

    //Stack
    stackStat.analysis(memoryInfo.getMemoryValue("summary.stack"))

    //图形
    graphicsStat.analysis(memoryInfo.getMemoryValue("summary.graphics"))

    //私有其他
    privateOtherStat.analysis(memoryInfo.getMemoryValue("summary.private-other"))

    //系统
    systemStat.analysis(memoryInfo.getMemoryValue("summary.system"))

    //Total PSS
    totalPssStat.analysis(memoryInfo.getMemoryValue("summary.total-pss"))

    //Total Swap
    totalSwapStat.analysis(memoryInfo.getMemoryValue("summary.total-swap"))
}

@RequiresApi(23)
private fun MemoryInfo.getMemoryValue(name: String): Int {
    // A missing key or text that is not an integer becomes 0.
    val memoryStat = getMemoryStat(name) ?: return 0
    return runCatching {
        memoryStat.toInt()
    }.getOrElse {
        it.printStackTrace()
        0
    }
}

internal fun MemoryStat.analysis(i: Int) {
    // The first sample, seen while count is 0, becomes start.
    if (count == 0) {
        start = i
    }
    count++
    if (i < min) {
        min = i
    }
    if (i > max) {
        max = i
    }
    end = i
    total += i
    // Integer division truncates, so samples 100 and 101 give a total of 201, a count of 2 and an
    // average of 100.
    avg = total / count
}

fun getMemoryInfo(context: Context): MemoryInfo {
    return if (Build.VERSION.SDK_INT > 28) {
        getMemoryInfoByDebug()
    } else {
        getMemoryInfoByProcess(context) ?: getMemoryInfoByDebug()
    }
}

private fun getMemoryInfoByDebug(): MemoryInfo {
    return MemoryInfo().apply {
        // Debug.getMemoryInfo fills the object that is passed in.
        Debug.getMemoryInfo(this)
    }
}

@SuppressLint("ServiceCast")
private fun getMemoryInfoByProcess(context: Context): MemoryInfo? {
    // singleOrNull gives null unless exactly one entry comes back, which makes getMemoryInfo fall
    // back to Debug.
    return (context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager?)
        ?.getProcessMemoryInfo(intArrayOf(Process.myPid()))
        ?.singleOrNull()
}
