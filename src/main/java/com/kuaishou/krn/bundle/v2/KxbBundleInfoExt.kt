/*
 * Parses the bundle's componentName entry from extraInfo, a JSON string array, into a list of
 * names, logging the outcome; a missing, empty or unparseable entry gives null.
 */
package com.kuaishou.krn.bundle.v2

import com.google.gson.Gson
import com.kuaishou.krn.logcat.KrnLog
import com.kwai.kxb.entity.KxbBundleInfo

fun KxbBundleInfo.getComponentNameList(): List<String>? {
    if (extraInfo?.optString("componentName").isNullOrEmpty()) {
        KrnLog.i("getComponentNameList: $bundleId -> not exist componentName")
        return null
    }
    var componentNameList: List<String>? = null
    try {
        val gson = Gson()
        componentNameList =
            gson.fromJson(extraInfo?.optString("componentName"), Array<String>::class.java)
                ?.asList()
    } catch (e: Throwable) {
        // A malformed value is caught here, so the result stays null.
        KrnLog.i("getComponentNameList", e)
    }
    KrnLog.i("getComponentNameList:  $bundleId -> ${componentNameList?.toString()}")
    return componentNameList
}
