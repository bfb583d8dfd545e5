/*
 * Int codes for a request's state after pre-caching, declared as an Android IntDef so lint flags
 * other ints where this annotation marks a value.
 */
package com.kwai.yoda.session.logger.webviewload

import androidx.annotation.IntDef

/**
 * 预缓存后request的状态值
 */
@IntDef(
        RequestStatus.STATUS_INIT,
        RequestStatus.STATUS_LOAD,
        RequestStatus.STATUS_FAIL,
        RequestStatus.STATUS_SUCCESS,
)
/**
 * SOURCE retention keeps the annotation out of compiled classes, so it serves lint only.
 */
@Retention(AnnotationRetention.SOURCE)
@Target(
        AnnotationTarget.CLASS, AnnotationTarget.PROPERTY,
        AnnotationTarget.VALUE_PARAMETER, AnnotationTarget.TYPE)
annotation class RequestStatus {
    companion object {
        // -1 初始化，预缓存被调用之后资源为初始态
        const val STATUS_INIT = -1

        // -2 加载中
        const val STATUS_LOAD = -2


        // 0 加载失败
        const val STATUS_FAIL = 0

        // 200 加载成功
        const val STATUS_SUCCESS = 200
    }
}
