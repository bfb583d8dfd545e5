/*
 * Boots the KRN React Native stack for an application. initialize2 stores the context in
 * GlobalConfig, sets Lottie options, configures and initializes KrnManager, registers a Kop bundle
 * listener and preloads the rt bundle for cold start, in that order. The KrnConfig points its V8
 * library at DefaultLibraryProvider and builds its React instance settings through
 * createReactInstanceConfig.
 */
package com.kwai.theater.api.component.krn

import android.app.Application
import com.airbnb.android.react.lottie.j_2
import com.kuaishou.krn.KrnManager
import com.kuaishou.krn.SdkInit
import com.kuaishou.krn.configs.KrnConfig
import com.kuaishou.krn.configs.KrnInit
import com.kuaishou.krn.instance.KrnReactInstanceConfig
import com.kuaishou.krn.jsexecutor.JsExecutorType
import com.kuaishou.krn.library.ApkLibraryProvider
import com.kwai.kop.Kop
import com.kwai.kop.KopBundleListener
import com.kwai.kop.model.KopPreloadSource
import com.kwai.theater.api.component.krn.init.KopBundleListenerProvider
import com.velbeno.utility.GlobalConfig

object KrnInitializer {

    /**
     * Each step acts on process-wide static state (GlobalConfig, KrnManager.get(), Kop.Companion),
     * and the bundle listener is registered before the cold-start preload begins.
     */
    fun initialize2(application: Application) {
        GlobalConfig.setApplicationContext(application)
        // 初始化 Lottie
        configureLottie()
        // 初始化 Krn
        initKrn(application)
        // 初始化 Kop
        initKop(application)
        // 预加载业务包
        preloadKopSource(KopPreloadSource.COLD_START)
    }

    private fun initKop(application: Application) {
        // 注册 Kop 监听
        val bundleListener: KopBundleListener = KopBundleListenerProvider.INSTANCE.get()
        Kop.Companion.addBundleListener(bundleListener)
        // 应用就绪
        onApplicationReady(application)
    }

    /**
     * The config loads V8 Lite from the APK for V8_JIT, while the V8 provider never reports its
     * library ready. It also turns off the default shared engine and bundle cache.
     */
    private fun initKrn(application: Application) {
        // The KrnInit handed to the SDK ignores every source it is given.
        SdkInit.INSTANCE.initSDK(SilentKrnInit())
        // JS 执行引擎类型
        val jsExecutorType = JsExecutorType.V8_JIT
        // 初始化配置项
        val config = KrnConfig.Builder()
            // V8 Lite 库配置
            .v8LiteLibraryProvider(ApkLibraryProvider(jsExecutorType))
            // V8 库配置
            .v8LibraryProvider(
                DefaultLibraryProvider(
                    jsExecutorType,
                    "kds_v8_js_executor"
                )
            )
            // 关闭默认共享引擎配置
            .setDefaultShareEngineConfig(false)
            // 关闭默认 bundle 缓存
            .setDefaultEnableBundleCache(false)
            // 上下文
            .context(application)
            // App 环境信息
            .appEnv(KRNAppEnv())
            // RN 实例配置
            .reactInstanceConfig { createReactInstanceConfig() }
            .build()

        // krn初始化
        KrnManager.get().initialize(KDSInitParams(application), config)
    }

    private fun configureLottie() {
        j_2.h(10)
        j_2.n(true)
        j_2.i(true)
        j_2.j(true)
        j_2.k(true)
        j_2.l(true)
        j_2.m(null)
    }

    private fun onApplicationReady(application: Application) {
    }

    /**
     * Preloads the rt bundle, passing false as the second argument along with the given source.
     * initialize2 supplies COLD_START.
     */
    private fun preloadKopSource(source: KopPreloadSource) {
        // 预加载业务包
        Kop.Companion.preload("rt", false, source)
    }

    /**
     * Called from the reactInstanceConfig lambda, so each time the config asks for it, a new
     * KrnReactInstanceConfig(2, 2) is built.
     */
    private fun createReactInstanceConfig(): KrnReactInstanceConfig {
        val instanceConfig = KrnReactInstanceConfig(2, 2)
        return instanceConfig
    }

    private class SilentKrnInit : KrnInit {
        override fun init(source: String) {
            // NOOP
        }
    }
}
