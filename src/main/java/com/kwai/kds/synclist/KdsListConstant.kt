package com.kwai.kds.synclist

/**
 * Shared log tag used in log output.
 */
const val TAG = "ReactNative"
//  itemCache size 默认值(默认20)
const val ITEM_CACHE_SIZE_DEFAULT = 20
