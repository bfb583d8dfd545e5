/*
 * Supplies the KRN container's startup configuration: common params, download behavior and the
 * list of React packages. It routes the container's error and log callbacks to host services taken
 * from HostServerProvider, and opens debug URLs as VIEW intents. The tracing hooks do nothing, and
 * the trace config is an empty list. The package list is built once, on first request, and the
 * same list is returned after that.
 */
package com.kwai.theater.api.component.krn

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.net.Uri

import com.facebook.react.ReactPackage
import com.kuaishou.krn.configs.KrnInitCommonParams
import com.kuaishou.krn.configs.KrnInitParams
import com.kuaishou.krn.network.download.KrnDownloadBehavior
import com.kwai.middleware.azeroth.logger.JsBridgeLogger
import com.kwai.theater.api.component.krn.download.KRNDownloadBehavior
import com.kwai.theater.api.component.krn.init.KRNVniCommonParams
import com.kwai.theater.api.service.HostServerProvider

import com.horcrux.svg.SvgPackage
import com.kuaishou.krn.bridges.KrnBasicReactPackage
import com.kwai.kds.componenthelp.KrnComponentHelpReactPackage
import com.kwai.kds.image.KwaiImageReactPackage
import com.kwai.kds.player.KwaiPlayerPackage
import com.kwai.kds.pulltorefresh.RefreshReactPackage
import com.kwai.kds.synclist.KdsSyncRenderListPackage
import com.kwai.theater.api.component.krn.module.XiFanPackage
import lottie.bridge.ReactNativeLottiePackage
import org.reactnative.maskedview.RNCMaskedViewPackage

import module.ModuleReactPackage
import component.ComponentReactPackage
import bridge.BridgeReactPackage
import plugin.PluginReactPackage
import widget.WidgetReactPackage
import feature.FeatureReactPackage

class KDSInitParams(val application: Application) : KrnInitParams {

    /**
     * A single logger instance serves every JS interface URL passed to this object.
     */
    private val sJsBridgeLogger = JsBridgeLogger(true)

    /**
     * Kotlin's default lazy is synchronized, so the list is built only once. The scroll flag on
     * RefreshReactPackage is set before that package is constructed.
     */
    private val packages by lazy {
        RefreshReactPackage.setEnableUseStandardScroll(true)
        arrayListOf<ReactPackage>(
            ModuleReactPackage(),
            XiFanPackage(),
            KwaiImageReactPackage(),
            KrnComponentHelpReactPackage(),
            ReactNativeLottiePackage(),
            ComponentReactPackage(),
            BridgeReactPackage(),
            KwaiPlayerPackage(),
            SvgPackage(),
            PluginReactPackage(),
            RNCMaskedViewPackage(),
            RefreshReactPackage(),
            KdsSyncRenderListPackage(),
            WidgetReactPackage(),
            KrnBasicReactPackage(),
            FeatureReactPackage()
        )
    }

    override fun getCommonParams(): KrnInitCommonParams {
        return KRNVniCommonParams()
    }

    override fun getDownloadBehavior(): KrnDownloadBehavior {
        return KRNDownloadBehavior()
    }

    /**
     * Returns true only when startActivity succeeded. A null context or URL, or any exception,
     * gives false.
     */
    override fun handleDebugUriJump(context: Context?, url: String?): Boolean {
        if (context == null || url == null) {
            return false
        }
        try {
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
            if (context !is Activity) {
                // Android requires FLAG_ACTIVITY_NEW_TASK when starting an activity from a
                // non-Activity context such as the Application.
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            }
            context.startActivity(intent)
            return true
        } catch (e: Exception) {
        }
        return false
    }

    override fun handleException(e: Throwable?) {
        // A null throwable is dropped instead of being passed to the error log.
        if (e == null) {
            return
        }
        HostServerProvider.getPluginDataService().logErrorEvent(e)
    }

    override fun handleJSInterfaceParams(url: String?) {
        // Null or empty URLs are not forwarded to the logger.
        if (url.isNullOrEmpty()) {
            return
        }
        sJsBridgeLogger.handleJSInterfaceParams(url)
    }

    override fun handleLogCustomEvent(category: String?, message: String?) {
        // Each custom event is reported to two sinks: the custom event log and the commercial log.
        HostServerProvider.getPluginDataService().logCustomEvent(category, message)
        HostServerProvider.getPluginDataService().logKRNCommercialLog(category, message)
    }

    override fun handleLogCustomStatEvent(category: String?, message: String?) {
        // The stat event is sent with an empty first argument and a count of 1, and is also copied
        // to the commercial log.
        HostServerProvider.getConanLogService().logCustomStatEvent("", category, message, 1)
        HostServerProvider.getPluginDataService().logKRNCommercialLog(category, message)
    }

    override fun kwaiOnlineSystraceBegin() {

    }

    override fun kwaiOnlineSystraceEnd() {

    }

    override fun kwaiOnlineSystraceConfig(): List<Map<String, String>> {
        // A new empty list is returned on each call.
        return arrayListOf()
    }

    override fun getReactPackages(): ArrayList<ReactPackage> {
        // The lazy list is built on the first call here. Later calls return the same mutable list.
        return packages
    }
}
