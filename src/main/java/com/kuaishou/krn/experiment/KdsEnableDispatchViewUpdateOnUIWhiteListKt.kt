/*
 * A lazily built value and a check that share the "WhateverEnableAll" marker string.
 */
package com.kuaishou.krn.experiment

val enableDispatchViewUpdateOnUIForAll by lazy {
  KdsEnableDispatchViewUpdateOnUIWhiteList(listOf("WhateverEnableAll"))
}

/**
 * True only on an exact, case-sensitive match of the marker.
 */
fun isEnableDispatchViewUpdateOnUIForAllInstance(bundleList: List<String>): Boolean {
  return bundleList.contains("WhateverEnableAll")
}
