/*
 * Collects the CPU's supported ABIs, core count and processor string once, in the constructor, and
 * turns them into a JSON object in toString. Values are never refreshed after construction.
 */
package com.kuaishou.ug.deviceinfo.cpu

import android.os.Build
import org.json.JSONArray
import org.json.JSONObject

class CpuInfo {

    var cpuABIs: Array<String> = arrayOf()
        private set

    var coreNum: Int = 0
        private set

    var processor: String? = null
        private set

    init {
        // On API 21 and above the full ABI list is used. Older devices expose at most two ABI
        // fields, and blank ones are dropped, so a device with one ABI yields a one-element array.
        cpuABIs = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Build.SUPPORTED_ABIS
        } else {
            arrayOf(Build.CPU_ABI, Build.CPU_ABI2).filter {
                !it.isNullOrBlank()
            }.toTypedArray()
        }
        coreNum = getCpuCoreNum()
        processor = getProcessor()
    }

    override fun toString(): String {
        return JSONObject().also {
            it.put("abi", JSONArray().also { array -> cpuABIs.forEach { abi -> array.put(abi) } })
            it.put("coreNum", coreNum)
            // org.json removes a key when it is put with a null value, so a null processor leaves
            // "processor" out of the output.
            it.put("processor", processor)
        }.toString()
    }

    companion object {
        const val TAG = "CpuInfo"

        const val CPU_FIELD_PROCESSOR = "Processor"

        const val FILE_PATH_CPU_INFO = "/proc/cpuinfo"

        const val FILE_PATH_CPU_INFO_DIRECTORY = "/sys/devices/system/cpu/"
    }
}
