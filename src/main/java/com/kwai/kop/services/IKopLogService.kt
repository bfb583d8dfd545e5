/*
 * Leveled logging contract: implementers supply the five tagged methods, and the untagged
 * overloads forward to them with TAG.
 */
package com.kwai.kop.services

interface IKopLogService {
    companion object {
        const val TAG = "Kop"
    }

    /**
     * v("x") resolves to the untagged overload, while v("A", "x") resolves to this one because its
     * second argument is a String.
     */
    fun v(tag: String, msg: String, e: Throwable? = null)
    fun d(tag: String, msg: String, e: Throwable? = null)
    fun i(tag: String, msg: String, e: Throwable? = null)
    fun w(tag: String, msg: String, e: Throwable? = null)
    fun e(tag: String, msg: String, e: Throwable? = null)

    // 使用默认 TAG 的日志
    fun v(msg: String, e: Throwable? = null) {
        v(TAG, msg, e)
    }

    fun d(msg: String, e: Throwable? = null) {
        d(TAG, msg, e)
    }

    fun i(msg: String, e: Throwable? = null) {
        i(TAG, msg, e)
    }

    fun w(msg: String, e: Throwable? = null) {
        w(TAG, msg, e)
    }

    fun e(msg: String, e: Throwable? = null) {
        e(TAG, msg, e)
    }
}
