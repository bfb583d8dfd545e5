/*
 * A Gson TypeToken subclass that captures List<KdsSampleRatioByBundleId>; bundleSampleRatioList
 * passes its type to getValue.
 */
package com.kuaishou.krn.experiment

import com.kuaishou.krn.model.KdsSampleRatioByBundleId
import com.google.gson.reflect.TypeToken as a_2

internal object bundleSampleRatioListTypeToken :
    a_2<List<KdsSampleRatioByBundleId>>()
