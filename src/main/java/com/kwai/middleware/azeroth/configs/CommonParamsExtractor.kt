package com.kwai.middleware.azeroth.configs

import android.content.Context
import com.kwai.middleware.azeroth.Azeroth2
import com.kwai.middleware.azeroth.AzerothAccount
import com.kwai.middleware.azeroth.net.handler.AzerothParamExtractor

/**
 * The request parameters read from the host's [InitCommonParams]; the account is the one the
 * host reports signed in (none while its user id is empty).
 */
class CommonParamsExtractor(private val params: InitCommonParams) : AzerothParamExtractor(),
        Azeroth2.AccountSource {

    override fun getAppContext(): Context = params.context.applicationContext ?: params.context

    override fun getAccount(): AzerothAccount? {
        val userId = params.userId.orEmpty()
        if (userId.isEmpty()) return null
        return AzerothAccount(userId, params.passportServiceToken.orEmpty(), params.passportServiceSecurity.orEmpty())
    }

    override fun getServiceId(): String = params.serviceId.orEmpty()

    override fun getDeviceId(): String = params.deviceId.orEmpty()

    override fun getGlobalId(): String = params.globalId.orEmpty()

    override fun getProductName(): String = params.productName.orEmpty()

    override fun getPlatform(): String = params.platform.orEmpty()

    override fun getAppFullVersion(): String = params.appVersion.orEmpty()

    /** The first three parts of the full version, e.g. 1.0.1 of 1.0.1.9702. */
    override fun getAppShortVersion(): String = getAppFullVersion().split('.').take(3).joinToString(".")

    override fun getSystemVersion(): String = params.sysRelease.orEmpty()

    override fun getPhoneModel(): String = params.manufacturerAndModel.orEmpty()

    override fun getChannel(): String = params.channel.orEmpty()

    override fun getCountryIso(): String = params.countryIso.orEmpty()

    override fun getLanguage(): String = params.language.orEmpty()

    override fun getLatitude(): Double = params.latitude

    override fun getLongitude(): Double = params.longitude

    override fun getOaid(): String = params.oaid.orEmpty()
}
