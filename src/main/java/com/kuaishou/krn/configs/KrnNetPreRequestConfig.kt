package com.kuaishou.krn.configs

import com.kwai.kds.networkoptimize.ExpConfig
import com.kwai.kds.networkoptimize.klink.KrnNetworkPacketData
import com.kwai.kds.networkoptimize.prerequest.KdsPreRequestNetworkService
import java.lang.reflect.Type
import java.util.ArrayList
import okhttp3.Interceptor
import okhttp3.Request

/**
 * The host's settings for network pre-requests (KrnConfig.Builder.setKrnNetPreRequestConfig): the
 * client that sends them, the long connection, the pre-connect pool, and the switch observers that
 * KRN's network optimizer registers.
 */
interface KrnNetPreRequestConfig {

  fun <T> addSwitchObserver(configKey: String, observer: ExpConfig.KdsNetworkOptimizeSwitchObserver?, typeOfT: Type, defaultValue: T)

  fun syncSendMessage2Klink(request: Request, chain: Interceptor.Chain, retryTime: Int, networkPacket: KrnNetworkPacketData?): KrnNetworkPacketData?

  fun getPreRequestNetworkService(): KdsPreRequestNetworkService?

  fun setPreconnectUrls(group: String, urls: ArrayList<String>)
}
