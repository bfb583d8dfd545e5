/*
 * Exposes the kdsBundleSampleRatio switch as a list of per-bundle sample ratios, empty when no
 * value or manager is there.
 */
package com.kuaishou.krn.experiment

import com.kuaishou.krn.KrnInternalManager
import com.kuaishou.krn.model.KdsSampleRatioByBundleId
import com.google.gson.reflect.TypeToken
import kotlin.Function0 as ClickCallback

object ExpConfigBundleSampleRatioListClosure2 : ClickCallback<List<KdsSampleRatioByBundleId>> {
    override fun invoke(): List<KdsSampleRatioByBundleId> {
        // An anonymous TypeToken subclass keeps the generic element type that erasure would drop,
        // so the value can be parsed into that list.
        return KrnInternalManager.getKrnConfig().switchManager?.getValue<List<KdsSampleRatioByBundleId>>(
            "kdsBundleSampleRatio",
            object : TypeToken<List<KdsSampleRatioByBundleId>>() {}.type,
            emptyList()
        ) ?: emptyList()
    }
}
