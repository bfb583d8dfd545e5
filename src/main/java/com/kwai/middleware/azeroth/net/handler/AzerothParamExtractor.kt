/*
 * Supplies request parameters from the Azeroth2 app context and the current account, plus
 * overridable device-state flags that AzerothParamProcessor reads, such as sig3 and
 * sensitive-param encryption.
 */
package com.kwai.middleware.azeroth.net.handler

import android.content.Context
import com.kwai.middleware.azeroth.Azeroth2
import com.kwai.middleware.leia.handler.LeiaParamExtractor

abstract class AzerothParamExtractor : LeiaParamExtractor() {
    override fun getAppContext(): Context = Azeroth2.appContext

    /**
     * Each account field falls back to an empty string when no account is set.
     */
    override fun getUserId() = Azeroth2.getAccount()?.userId ?: ""

    override fun getSecurity() = Azeroth2.getAccount()?.security ?: ""

    override fun getServiceToken() = Azeroth2.getAccount()?.serviceToken ?: ""

    open fun getUserPassToken() = Azeroth2.getAccount()?.userPassToken ?: ""

    /**
     * Every subclass must supply the OAID itself, as there is no default.
     */
    abstract fun getOaid(): String

    open fun isDarkMode() = false

    open fun enableSig3() = false

    open fun isSensitiveParamsEncrypted() = false

    open fun isArm64() = true

    open fun isSupportArm64() = true
    
    open fun agreePrivacy() = true

    open fun isLowPower() = false
    open fun isLowPhone() = false
    open fun isLowDiskMode() = false
    open fun isCrashFailOver() = false
}
