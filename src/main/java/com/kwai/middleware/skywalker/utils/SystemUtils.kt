package com.kwai.middleware.skywalker.utils

import android.app.ActivityManager
import android.app.Application
import android.content.Context
import android.os.Process
import java.io.File

/**
 * Process, memory and CPU facts of the device the middleware runs on.
 */
object SystemUtils {
    private const val CPU_MAX_FREQ_FILE = "/sys/devices/system/cpu/cpu%d/cpufreq/cpuinfo_max_freq"

    @Volatile
    private var sProcessName: String? = null

    @JvmStatic
    fun getProcessName(context: Context?): String {
        sProcessName?.let { return it }
        var name: String? = Application.getProcessName()
        if (name.isNullOrEmpty() && context != null) {
            val am = context.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager
            name = am?.runningAppProcesses?.firstOrNull { it.pid == Process.myPid() }?.processName
        }
        if (name.isNullOrEmpty()) {
            name = context?.packageName ?: ""
        }
        sProcessName = name
        return name
    }

    @JvmStatic
    fun isInMainProcess(context: Context?): Boolean {
        if (context == null) return false
        return context.packageName == getProcessName(context)
    }

    @JvmStatic
    fun getCpuCoreCount(): Int = Runtime.getRuntime().availableProcessors()

    /** The highest max frequency of the device's cores, in kHz; 0 when it can't be read. */
    @JvmStatic
    fun getCpuMaxFreqInKHz(): Int {
        var max = 0
        for (i in 0 until getCpuCoreCount()) {
            val freq = try {
                File(String.format(CPU_MAX_FREQ_FILE, i)).readText().trim().toInt()
            } catch (e: Exception) {
                0
            }
            if (freq > max) max = freq
        }
        return max
    }

    @JvmStatic
    fun getTotalMemory(context: Context): Long = memoryInfo(context)?.totalMem ?: 0L

    @JvmStatic
    fun getAvailMemory(context: Context): Long = memoryInfo(context)?.availMem ?: 0L

    private fun memoryInfo(context: Context): ActivityManager.MemoryInfo? {
        val am = context.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager ?: return null
        return ActivityManager.MemoryInfo().also { am.getMemoryInfo(it) }
    }
}
