/*
 * Subclasses Gson's TypeToken to keep the generic List<KdsSharedRuntimeBundleGroup> type, which
 * erasure would otherwise drop.
 */
package com.kuaishou.krn.experiment

import com.google.gson.reflect.TypeToken as a_2

class SharedRuntimeBundleGroupsListType : a_2<List<KdsSharedRuntimeBundleGroup>>()
