/*
 * Keeps the bridge auth config current by asking the Ekko settings endpoint for changes since the
 * last sync, caching the chosen item in shared preferences and handing it to
 * BridgeAuthConfigManager. doCheckAppConfigUpdate builds and serializes the query, and
 * doCheckEkkoUpdate sends it and applies the reply. initCacheBridgeAuthContent restores the cached
 * item only while the manager holds no content and no source type, so a config set by any other
 * path is not overwritten by the cache.
 */
package com.kwai.yoda.bridge.auth

import android.text.TextUtils
import com.kwai.middleware.azeroth.Azeroth2
import com.kwai.middleware.azeroth.net.response.AzerothApiError
import com.kwai.middleware.azeroth.net.response.AzerothApiObserver
import com.kwai.middleware.azeroth.scheduler.AzerothSchedulers
import com.kwai.middleware.skywalker.ext.neverDispose
import com.kwai.yoda.Yoda
import com.kwai.yoda.api.ekko.ClientResource
import com.kwai.yoda.api.ekko.ClientResources
import com.kwai.yoda.api.ekko.ConfigQueryScene
import com.kwai.yoda.api.ekko.EkkoResponse
import com.kwai.yoda.hybrid.SharedPreferencesUtil
import com.kwai.yoda.kernel.api.resourceList.BridgeAuthConfigItem
import com.kwai.yoda.kernel.bridge.auth.BridgeAuthConfigManager
import com.kwai.yoda.kernel.helper.GsonHelper
import com.kwai.yoda.kernel.debug.YodaLogcat

object BridgeAuthConfigHandler {
    const val TAG = "BridgeAuthConfigHandler";
    const val KEY_BRIDGE_AUTH = "key_bridge_auth";
    /**
     * Built on first use, so Azeroth2's product name must be readable by the time the first
     * request is made.
     */
    private val bridgeAuthSettingUrl: String by lazy { "/rest/zt/appsupport/yoda/v1/${Azeroth2.paramExtractor.productName}/android/settings" }

    /**
     * Requests the latest bridge auth config for the given trigger scene,
     * based on the last sync time.
     */
    fun doCheckAppConfigUpdate(triggerEvent: ConfigQueryScene) {
        // When the manager does not report the new API, no query is built and no request is sent.
        if (!BridgeAuthConfigManager.isNewApi()) return
        YodaLogcat.i(TAG, "doCheckAppConfigUpdate, configQueryScene:$triggerEvent")
        val clientResources = ClientResources()
        val clientResource = ClientResource()
        // Asks only for changes newer than the manager's last sync time.
        clientResource.queryType = "TIMESTAMP_BASED"
        clientResource.lastSyncTime = BridgeAuthConfigManager.getConfigLastSyncTime()
        clientResource.triggerEvent = triggerEvent
        clientResources.yodaBridgeAuth = clientResource


        // A serialization failure is logged and yields null, which skips the request.
        val clientResourcesJson = try {
            GsonHelper.toJson(clientResources)
        } catch (e: Exception) {
            YodaLogcat.e(TAG, e)
            null
        }

        clientResourcesJson?.let {
            doCheckEkkoUpdate(it)
        }
    }

    private fun doCheckEkkoUpdate(clientResources: String) {
        // The request runs on the net scheduler and the reply is handled on io, and the
        // subscription is never disposed.
        Yoda.get().yodaApi.getApi().getEkkoSettings(bridgeAuthSettingUrl, clientResources)
                .subscribeOn(AzerothSchedulers.net())
                .observeOn(AzerothSchedulers.io())
                .subscribeWith(object : AzerothApiObserver<EkkoResponse>() {
                    override fun onApiSuccess(response: EkkoResponse) {
                        YodaLogcat.i(TAG, "doCheckEkkoUpdate success, result:${GsonHelper.toJson(response)}, clientResources:${'$'}${GsonHelper.toJson(clientResources)}")
                        // Any result other than 1 is ignored without logging, leaving the current
                        // config as it is.
                        if (response.result == 1) {
                            // Only the first item whose resourceId is "api_and_level" is used, and
                            // if none matches, nothing is cached or applied.
                            response.data?.contents?.yodaBridgeAuth?.resourceList?.firstOrNull { bridgeAuthConfigItem ->
                                TextUtils.equals(bridgeAuthConfigItem.resourceId, "api_and_level")
                            }?.apply {
                                // The item's own sync time wins, and the envelope-level time fills
                                // it only when it is null.
                                this.lastSyncTime = this.lastSyncTime ?: response.data?.contents?.yodaBridgeAuth?.lastSyncTime

                                // cache the config locally
                                SharedPreferencesUtil.putObject(Azeroth2.appContext, KEY_BRIDGE_AUTH, this)

                                BridgeAuthConfigManager.setBridgeAuthConfig(this, "network");
                            }
                        }
                    }

                    // On failure, the existing and cached configs remain in place.
                    override fun onApiFail(e: AzerothApiError) {
                        YodaLogcat.e(TAG, e)
                    }
                }).disposable.neverDispose()
    }

    fun initCacheBridgeAuthContent() {
        try {
            if (BridgeAuthConfigManager.getBridgeAuthContent() == null) {
                val cachedBridgeAuthContent = SharedPreferencesUtil.getObject(Azeroth2.appContext, KEY_BRIDGE_AUTH, BridgeAuthConfigItem::class.java)
                cachedBridgeAuthContent?.let {
                    // The second check stops a cached item from replacing content that already has
                    // a source type.
                    if (BridgeAuthConfigManager.getBridgeAuthContentSourceType() == null) {
                        BridgeAuthConfigManager.setBridgeAuthConfig(it, "cache")
                    }
                }
            }
        } catch (e: Exception) {
            YodaLogcat.e(TAG, "initCacheBridgeAuthContent, e:${e.message}")
        }
    }
}
