/*
 * Counts total and overloaded act and draw passes. Callers increment the counters one at a time,
 * read them through the public getters, and zero all four together with reset.
 */
package com.kuaishou.akdanmaku.library.utils

class DanmakuPerfModel {
    var totalActCount = 0L
        private set
    var overloadActCount = 0L
        private set
    var totalDrawCount = 0L
        private set
    var overloadDrawCount = 0L
        private set

    fun increaseTotalActCount() {
        totalActCount++
    }

    fun increaseOverloadActCount() {
        overloadActCount++
    }

    fun increaseTotalDrawCount() {
        totalDrawCount++
    }

    fun increaseOverloadDrawCount() {
        overloadDrawCount++
    }

    /**
     * True only once at least one act is counted and overloads do not exceed the total. For
     * example, 10 total with 3 overloaded is valid, while 0 total is not.
     */
    fun isValidAct(): Boolean = totalActCount > 0 && overloadActCount >= 0 && totalActCount >= overloadActCount

    fun isValidDraw(): Boolean = totalDrawCount > 0 && overloadDrawCount >= 0 && totalDrawCount >= overloadDrawCount

    fun reset() {
        totalActCount = 0L
        overloadActCount = 0L
        totalDrawCount = 0L
        overloadDrawCount = 0L
    }
}
