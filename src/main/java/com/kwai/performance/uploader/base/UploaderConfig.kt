/*
 * Holds the uploader's settings: the server host, one timeout in seconds applied to connect, read
 * and write, whether the did param is dropped, and an optional hook that receives the OkHttp
 * builder. The nested Builder starts from the same defaults as the constructor and produces an
 * equivalent instance.
 */
package com.kwai.performance.uploader.base

import okhttp3.OkHttpClient

class UploaderConfig(
    val host: String = DEFAULT_LOG_HOST,
    val timeoutSecond: Long = DEFAULT_TIMEOUT_SECOND,
    val ignoreDeviceId: Boolean = false,
    val okHttpClientBuilderInvoker: ((OkHttpClient.Builder) -> Unit)? = null
) {

    /**
     * Each setter returns the same builder for chaining; unset values keep their defaults, so
     * build() with no setters matches UploaderConfig().
     */
    class Builder {
        private var mHost = DEFAULT_LOG_HOST
        private var mTimeoutSecond = DEFAULT_TIMEOUT_SECOND
        private var mIgnoreDeviceId = false
        private var mOkHttpClientBuilderInvoker: ((OkHttpClient.Builder) -> Unit)? = null

        fun build(): UploaderConfig = UploaderConfig(
            mHost, mTimeoutSecond, mIgnoreDeviceId, mOkHttpClientBuilderInvoker
        )

        fun setHost(host: String): Builder {
            mHost = host
            return this
        }

        fun setTimeoutSecond(timeoutSecond: Long): Builder {
            mTimeoutSecond = timeoutSecond
            return this
        }

        fun setIgnoreDeviceId(ignoreDeviceId: Boolean): Builder {
            mIgnoreDeviceId = ignoreDeviceId
            return this
        }

        fun setOkHttpClientBuilderInvoker(okHttpClientBuilderInvoker: (OkHttpClient.Builder) -> Unit): Builder {
            mOkHttpClientBuilderInvoker = okHttpClientBuilderInvoker
            return this
        }
    }

    companion object {
        private const val DEFAULT_LOG_HOST = "http://log-upload.example"
        /**
         * The connect, read and write timeouts all use this value, so each of those phases can
         * take up to 15 seconds by default.
         */
        private const val DEFAULT_TIMEOUT_SECOND = 15L
    }
}
