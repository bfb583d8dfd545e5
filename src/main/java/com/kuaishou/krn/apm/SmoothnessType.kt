package com.kuaishou.krn.apm

/**
 * 监控类型
 */
enum class SmoothnessType {
    //React native UI卡顿
    UI,

    //React native modules卡顿
    NATIVE_MODULE
}
