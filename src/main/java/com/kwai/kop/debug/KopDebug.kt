/*
 * Singleton that keeps one debug config and forwards every IKopDebugManager call to the manager
 * taken from that config. init keeps only the first config it receives and starts the file browser
 * server when the preference enables it. When nothing was passed to init before first use,
 * kopDebugConfig builds a config through ImplManager and runs init with it. The delegate manager
 * is resolved lazily on the first forwarded call.
 */
package com.kwai.kop.debug

import android.annotation.SuppressLint
import android.content.Context
import com.kwai.kop.debug.debugconfig.KopDebugConfig
import com.kwai.kop.debug.debugconfig.KopDebugConfigProvider
import com.kwai.kop.debug.debugmanager.IKopDebugManager
import com.kwai.kop.debug.page.KopBizDebugEntranceActivity
import com.kwai.kop.debug.storage.KopDebugPreference
import com.kwai.kop.debug.utils.FileBrowserServer
import com.kwai.kop.model.KopBundle
import com.velbeno.utility.impl.ImplManager
import io.reactivex.Single

object KopDebug : IKopDebugManager {

    @SuppressLint("StaticFieldLeak")
    private var mDebugConfig: KopDebugConfig? = null

    fun init(kopDebugConfig: KopDebugConfig) {
        // Later calls are ignored, including calls made after the lazy fallback below has already
        // stored a config.
        if (mDebugConfig != null) return
        mDebugConfig = kopDebugConfig
        if (KopDebugPreference.isFileBrowserServiceEnabled()) {
            FileBrowserServer.startService()
        }
    }

    fun showBizDebugPage(context: Context, bizType: String) {
        KopBizDebugEntranceActivity.start(context, bizType)
    }

    /**
     * Evaluated once. A config from an earlier init wins; otherwise the provider's config goes
     * through init, so the file browser check still runs.
     */
    val kopDebugConfig: KopDebugConfig by lazy {
        val debugConfig = mDebugConfig
        if (debugConfig != null) {
            debugConfig
        } else {
            val config = (ImplManager.create(KopDebugConfigProvider::class.java) as KopDebugConfigProvider).config
            KopDebug.init(config)
            config
        }
    }

    /**
     * Fixed at first use; nothing afterwards can swap the delegate.
     */
    private val mDebugManager: IKopDebugManager by lazy {
        kopDebugConfig.debugManager
    }

    override fun getName(): String = mDebugManager.getName()

    override val context: Context
        get() = mDebugManager.context

    override fun isMainSubEnabled(): Boolean = mDebugManager.isMainSubEnabled()

    override fun queryPresetBundles(bizType: String): Single<List<KopBundle>> {
        return mDebugManager.queryPresetBundles(bizType)
    }

    override fun queryCacheBundles(bizType: String): Single<List<KopBundle>> {
        return mDebugManager.queryCacheBundles(bizType)
    }

    override fun queryDbBundles(bizType: String): Single<List<KopBundle>> {
        return mDebugManager.queryDbBundles(bizType)
    }

    override fun cleanAllBundles(bizType: String): Single<Boolean> {
        return mDebugManager.cleanAllBundles(bizType)
    }

    override fun deleteDownloadDir(bizType: String) {
        mDebugManager.deleteDownloadDir(bizType)
    }
}
