/*
 * Supplies the debug configuration for the kop debug tools. The configuration carries the app
 * context and KxbDebugManager as the debug manager. It also carries a URI handler that opens any
 * requested URL in a normal web view page titled "喜番短剧" through the host plugin page service.
 */
package com.kwai.theater.api.component.krn

import com.kwai.kop.debug.debugconfig.IUriHandler
import com.kwai.kop.debug.debugconfig.KopDebugConfig
import com.kwai.kop.debug.debugconfig.KopDebugConfigProvider
import com.kwai.kop.debug.debugmanager.IKopDebugManager
import com.kwai.kop.debug.kxb.KxbDebugManager
import com.kwai.theater.api.core.constant.ApiEnv
import com.kwai.theater.api.service.HostServerProvider

object KwaiKopDebugConfigProvider : KopDebugConfigProvider {

    /**
     * The getter has no backing field, so each read builds a new KopDebugConfig.
     */
    override val config: KopDebugConfig get() {

        return KopDebugConfig.Builder()
            .context(ApiEnv.getAppContext())
            .debugManager(KxbDebugManager as IKopDebugManager)
            .uriHandler(object : IUriHandler {
                override fun jump(url: String) {
                    HostServerProvider.getPluginPageService()
                        .openWebViewNormalPage("喜番短剧", url)
                }
            }).build()
    }
}
