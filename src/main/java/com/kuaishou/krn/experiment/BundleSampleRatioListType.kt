/*
 * Gives Gson the element type of a `KdsSampleRatioByBundleId` list to deserialize into.
 */
package com.kuaishou.krn.experiment

import com.kuaishou.krn.model.KdsSampleRatioByBundleId

import com.google.gson.reflect.TypeToken as a_2

/**
 * Subclassing `TypeToken` keeps the type argument at runtime despite erasure.
 */
class BundleSampleRatioListType : a_2<List<KdsSampleRatioByBundleId>>()
