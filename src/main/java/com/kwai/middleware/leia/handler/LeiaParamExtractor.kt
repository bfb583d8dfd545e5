package com.kwai.middleware.leia.handler

import android.content.Context

/**
 * The values that the network layer puts on each request: the app, device and account it runs
 * for. A subclass reads them from the app.
 */
abstract class LeiaParamExtractor {
    abstract fun getAppContext(): Context

    abstract fun getUserId(): String

    abstract fun getSecurity(): String

    abstract fun getServiceToken(): String

    abstract fun getServiceId(): String

    abstract fun getDeviceId(): String

    abstract fun getGlobalId(): String

    abstract fun getProductName(): String

    abstract fun getPlatform(): String

    abstract fun getAppFullVersion(): String

    abstract fun getAppShortVersion(): String

    abstract fun getSystemVersion(): String

    abstract fun getPhoneModel(): String

    abstract fun getChannel(): String

    abstract fun getCountryIso(): String

    abstract fun getLanguage(): String

    abstract fun getLatitude(): Double

    abstract fun getLongitude(): Double
}
