package com.kuaishou.krn.experiment

val enableRuntimeSharedForAll by lazy {
  listOf(
    KdsSharedRuntimeBundleGroup(listOf("WhateverEnableAll"))
  )
}

fun isRuntimeSharedForAllInstance(): Boolean {
  // A null group list counts as no groups, so this returns false.
  for (sharedRuntimeBundleGroup in sharedRuntimeBundleGroups ?: emptyList()) {
    // bundleList may still be null when the group was deserialized by Gson
    for (bundle in sharedRuntimeBundleGroup.bundleList ?: emptyList()) {
      if (bundle == "WhateverEnableAll") return true
    }
  }
  return false
}
