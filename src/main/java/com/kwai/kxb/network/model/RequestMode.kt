/*
 * Source-only annotation whose companion constants name the request modes: 0 preloads right after
 * the request, 1 downloads on demand in the page.
 */
package com.kwai.kxb.network.model

/**
 * 请求模式
 */
@Retention(AnnotationRetention.SOURCE)
annotation class RequestMode {
    companion object {
        /**
         * 请求后预下载
         */
        const val REQUEST_PRELOAD = 0

        /**
         * 请求后按需下载
         */
        const val REQUEST_IN_PAGE = 1
    }
}
