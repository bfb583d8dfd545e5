/*
 * Reads the krnBundleSampleList string list from the switch manager, parsed through the Gson type
 * of KrnBundleSampleListType.
 */
package com.kuaishou.krn.experiment

import kotlin.jvm.functions.Function0
import com.kuaishou.krn.KrnInternalManager

object KrnBundleSampleList : Function0<List<String>> {

    override fun invoke(): List<String> {
        // Yields an empty list if the manager or the value is missing.
        return KrnInternalManager.krnConfig.switchManager?.getValue(
            "krnBundleSampleList",
            KrnBundleSampleListType().type,
            emptyList()
        ) ?: emptyList()
    }

}
