/*
 * Initializes the Aegon, Hodor and Kwai media player libraries, then gives the application context
 * to UiPlugins. init runs these steps in a fixed order. Each library step returns early if that
 * library already reports itself initialized, so a repeat call skips it, but the UiPlugins
 * assignment runs on every call. Every library gets a loader that sends its native library loads
 * through NativeLibLoader with the same context. Callers can pass their own log parameters;
 * otherwise the shared defaults set up in the init block are used.
 */
package com.kwai.library.kwaiplayerkit.framework.utils

import android.app.Application
import android.content.Context
import com.kuaishou.aegon.Aegon
import com.kwai.framework.player.ui.UiPlugins
import com.kwai.player.KwaiSwitchProvider
import com.kwai.video.cache.AwesomeCacheSoLoader
import com.kwai.video.hodor.Hodor
import com.kwai.video.player.KlogObserver
import com.kwai.video.player.KsMediaPlayerInitConfig
import com.kwai.video.player.KsSoLoader
import libloader.NativeLibLoader

object InitUtils {

    private val LOG_TAG = "KwaiPlayerLog"
    /**
     * Shared default for the player log parameter. It is configured once when the object is first
     * used and reused by every init call that omits playerParam.
     */
    private val defaultPlayerParam: KlogObserver.KlogParam = KlogObserver.KlogParam()

    private val defaultHodorParam: com.kwai.video.hodor.KlogObserver.KlogParam =
        com.kwai.video.hodor.KlogObserver.KlogParam()

    init {
        // Default log callbacks discard all output.
        defaultHodorParam.logCb = object : com.kwai.video.hodor.KlogObserver {
            override fun onLog(p0: Int, p1: ByteArray?) {
            }
        }
        defaultPlayerParam.logCb = object : KlogObserver {
            override fun onLog(p0: Int, p1: ByteArray?) {
            }
        }
        defaultPlayerParam.logLevel = 1
    }

    /**
     * When these defaults are used, output goes to the no-op callbacks installed by the init
     * block.
     */
    fun init(app: Application, hodorParam: com.kwai.video.hodor.KlogObserver.KlogParam = defaultHodorParam,
             playerParam: KlogObserver.KlogParam = defaultPlayerParam) {
        initAegon(app)
        initHodor(app, hodorParam)
        initKwaiPlayer(app, playerParam)
        // This is outside the guards, so the latest application context passed in replaces any
        // earlier one.
        UiPlugins.mAppContext = app.applicationContext
    }

    private fun initAegon(context: Context) {
        // Because of this guard, the loader below is only built on the first successful
        // initialization.
        if (Aegon.isInitialized()) {
            return
        }
        // Passes an empty JSON object as configuration and the app's private files directory as
        // the path argument.
        Aegon.initialize(context, "{}", context.filesDir.absolutePath,
            object : Aegon.LibraryLoader() {
                override fun loadLibrary(lib: String) {
                    NativeLibLoader.loadLibrary(context, lib)
                }
            })
    }

    private fun initHodor(context: Context, param: com.kwai.video.hodor.KlogObserver.KlogParam = defaultHodorParam) {
        if (Hodor.isInitialized()) {
            return
        }
        Hodor.initialize(context, param, object : AwesomeCacheSoLoader {
            override fun loadLibrary(libName: String?) {
                NativeLibLoader.loadLibrary(context, libName)
            }
        })
    }

    private fun initKwaiPlayer(context: Context, param: KlogObserver.KlogParam = defaultPlayerParam) {
        if (KsMediaPlayerInitConfig.isInitialized()) {
            return
        }
        // The switch provider below is registered only on this first-initialization path. A later
        // call that hits the guard leaves the existing provider in place.
        KsMediaPlayerInitConfig.initialize(context, param,
            object : KsSoLoader {
                override fun loadLibrary(libName: String?) {
                    NativeLibLoader.loadLibrary(context, libName)
                }
            })
        // Every player switch falls back to its default value.
        KsMediaPlayerInitConfig.setPlayerSwitchProvider(object : KwaiSwitchProvider {
            // The key is ignored, so getString("k", "a") returns "a". The same rule holds for each
            // getter below.
            override fun getString(key: String?, defValue: String?): String? {
                return defValue
            }

            override fun getInt(key: String?, defValue: Int): Int {
                return defValue
            }

            override fun getLong(key: String?, defValue: Long): Long {
                return defValue
            }

            override fun getBoolean(key: String?, defValue: Boolean): Boolean {
                return defValue
            }

            override fun getJSON(key: String?, defValue: String?): String? {
                return defValue
            }

        })
    }
}
