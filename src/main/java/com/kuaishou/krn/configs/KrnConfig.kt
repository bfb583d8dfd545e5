/*
 * Collects the settings that configure the KRN runtime into one read-only object, which is created
 * only through the nested Builder. A caller chains the Builder's setters and then calls build(),
 * which fills in defaults for the values left unset: APK-backed V8 and V8 lite library providers,
 * a DefaultCookieProvider and a ViewInfoHelperProvider. The react instance config is not created
 * during build(); its Provider is kept, and get() is called the first time reactInstanceConfig is
 * read. context, appEnv and reactInstanceConfig have no default and must be set before build().
 */
package com.kuaishou.krn.configs

import android.app.Application
import com.kuaishou.krn.instance.KrnReactInstanceConfig
import com.kuaishou.krn.jsexecutor.JsExecutorType
import com.kuaishou.krn.library.ApkLibraryProvider
import com.kuaishou.krn.library.KdsLibraryProvider
import com.kwai.sdk.wsd.delegate.ViewInfoHelperProvider
import com.kwai.sdk.wsd.interfaces.IViewInfoProtocol
import java.util.Collections
import javax.inject.Provider
import com.facebook.imagepipeline.core.ImagePipelineConfig as i_2

/**
 * The constructor is private, so the Builder's build() is the only way to get an instance, and
 * every val is fixed once built.
 */
class KrnConfig private constructor(
  val context: Application,
  val appEnv: KrnAppEnv,
  val enableLoadV8Manually: Boolean,
  val v8LibraryProvider: KdsLibraryProvider,
  val v8LiteLibraryProvider: KdsLibraryProvider,
  val switchManager: IKSwitch?,
  val reactInstanceConfigProvider: Provider<KrnReactInstanceConfig>,
  val tags: Map<String, Any>,
  val cookieProvider: CookieProvider,
  val defaultShareEngineConfig: Boolean,
  val defaultEnableBundleCache: Boolean,
  val useInnerCanIUse: Boolean,
  val imagePipelineConfig: i_2?,
  val pluginLoadProvider: PluginLoadProvider?,
  val krnBaseActivityConfig: KrnBaseActivityConfig?,
  val krnNsrCommonConfig: KrnNsrCommonConfig?,
  val krnNetPreRequestConfig: KrnNetPreRequestConfig?,
  val krnViewInfoProtocolConfig: IViewInfoProtocol,
  val enableJsPrintGestureLog: Boolean,
  val enableKdsPriorityUseV8: Boolean,
  val enableColdOptV2: Boolean,
  val enablePostFront:Boolean,
  val enablePreGetSnapshot:Boolean,
  val enableReanimated2:Boolean
  ) {
  /**
   * lazy uses Kotlin's default synchronized mode, so the provider's get() runs at most once, even
   * when several threads race on the first read. Every later read returns that same instance.
   */
  private val reactInstanceConfig0:Lazy<KrnReactInstanceConfig> = lazy {
    this.reactInstanceConfigProvider.get()
  }

  /**
   * The first read of this property is what calls reactInstanceConfigProvider.get(). A provider
   * that throws therefore fails here, not in build().
   */
  val reactInstanceConfig get() = reactInstanceConfig0.value

  class Builder{
    /**
     * This lateinit field has no default. If context() is never called, build() throws
     * UninitializedPropertyAccessException when it reads the field. The same holds for mAppEnv and
     * mReactInstanceConfig.
     */
    private lateinit var mContext: Application
    private lateinit var mAppEnv: KrnAppEnv
    /**
     * This flag defaults to true, while the other Boolean flags in this Builder default to false,
     * except mUseInnerCanIUse.
     */
    private var mEnableLoadV8Manually: Boolean = true;
    /**
     * While this stays null, build() substitutes ApkLibraryProvider(JsExecutorType.V8_JIT).
     * mV8LiteLibraryProvider works the same way with V8_LITE.
     */
    private var mV8LibraryProvider: KdsLibraryProvider? = null
    private var mV8LiteLibraryProvider: KdsLibraryProvider? = null
    private var mSwitchManager: IKSwitch? = null
    private lateinit var mReactInstanceConfig: Provider<KrnReactInstanceConfig>
    /**
     * This map is not copied at build(); the built config wraps it. Tags added to this Builder
     * after build() therefore show up in a config that was already built.
     */
    private val mTags: MutableMap<String, Any> = HashMap()
    private var mCookieProvider: CookieProvider? = null
    fun context(context: Application): Builder {
      mContext = context
      return this
    }

    fun appEnv(appEnv: KrnAppEnv): Builder {
      mAppEnv = appEnv
      return this
    }

    fun enableLoadV8Manually(enabled:Boolean): Builder {
      mEnableLoadV8Manually = enabled
      return this
    }

    fun v8LibraryProvider(provider: KdsLibraryProvider): Builder {
      mV8LibraryProvider = provider
      return this
    }

    fun v8LiteLibraryProvider(provider: KdsLibraryProvider): Builder {
      mV8LiteLibraryProvider = provider
      return this
    }

    fun switchManager(switchManager: IKSwitch): Builder {
      mSwitchManager = switchManager
      return this
    }

    fun reactInstanceConfig(config: Provider<KrnReactInstanceConfig>): Builder {
      mReactInstanceConfig = config
      return this
    }

    /**
     * A repeated key replaces the earlier value. For example, putTag("a", 1) followed by
     * putTag("a", 2) leaves "a" mapped to 2.
     */
    fun putTag(key: String, value: Any): Builder {
      mTags[key] = value
      return this
    }

    /**
     * While this is never called, build() uses a new DefaultCookieProvider.
     */
    fun cookieProvider(cookieProvider: CookieProvider): Builder {
      mCookieProvider = cookieProvider
      return this
    }

    private var mDefaultShareEngineConfig = false
    /**
     * 首次执行runApplication时，是否默认开启bundler包cache功能
     */
    private var mDefaultEnableBundleCache = false
    /**
     * 是否启用krn内置的canIUse 功能，用于全局canIUse
     */
    private var mUseInnerCanIUse = true
    /**
     * 图片管线配置
     */
    private var mImagePipelineConfig: i_2? = null
    /**
     * plugin 插件化注入provider
     */
    private var mPluginLoadProvider: PluginLoadProvider? = null

    /**
     * This may stay null; build() passes it through unchanged, with no default.
     */
    private var mKrnBaseActivityConfig: KrnBaseActivityConfig? = null
    /**
     * krn-nsr 相关配置
     */
    private var mKrnNsrCommonConfig: KrnNsrCommonConfig? = null

    /**
     * This is nullable and has no default. Its setter accepts only non-null values, so it stays
     * null only when the setter is never called.
     */
    private var mKrnNetPreRequestConfig: KrnNetPreRequestConfig? = null

    /**
     * When this is null, build() substitutes a new ViewInfoHelperProvider, so the built config's
     * field is never null.
     */
    private var mKrnViewInfoProtocolConfig: IViewInfoProtocol? = null

    /**
     * 是否开启js执行中的gesture类型日志监控
     */
    private var mEnableJsPrintGestureLog: Boolean = false
    /**
     * KDS是否优先使用V8虚拟机执行
     */
    private var mEnableKdsPriorityUseV8: Boolean = false

    private var mEnableColdOptV2: Boolean = false

    /**
     * 是否开启提前获取snapshot
     */
    private var mEnablePreGetSnapshot: Boolean = false

    private var mEnablePostFront: Boolean = false

    /**
     * 是否全局开启 Reanimated2
     */
    private var mEnableReanimated2: Boolean = false

    fun setDefaultShareEngineConfig(defaultShareEngineConfig: Boolean): Builder {
      mDefaultShareEngineConfig = defaultShareEngineConfig
      return this
    }

    fun setDefaultEnableBundleCache(defaultEnableBundleCache: Boolean): Builder {
      mDefaultEnableBundleCache = defaultEnableBundleCache
      return this
    }

    fun useInnerCanIUse(useInnerCanIUse: Boolean): Builder {
      mUseInnerCanIUse = useInnerCanIUse
      return this
    }

    /**
     * Passing null is allowed and leaves the built config's imagePipelineConfig null.
     */
    fun setImagePipelineConfig(imagePipelineConfig: i_2?): Builder {
      this.mImagePipelineConfig = imagePipelineConfig
      return this
    }

    fun setPluginLoadProvider(pluginLoadProvider: PluginLoadProvider?): Builder {
      this.mPluginLoadProvider = pluginLoadProvider
      return this
    }

    fun setKrnBaseActivityConfig(krnBaseActivityConfig: KrnBaseActivityConfig?): Builder {
      this.mKrnBaseActivityConfig = krnBaseActivityConfig
      return this
    }

    /**
     * Unlike the other optional setters, this one takes a non-null value, so it cannot clear a
     * config that was set earlier.
     */
    fun setKrnNsrConfig(config: KrnNsrCommonConfig): Builder {
      this.mKrnNsrCommonConfig = config
      return this
    }

    fun setKrnNetPreRequestConfig(krnNetPreRequestConfig: KrnNetPreRequestConfig): Builder {
      this.mKrnNetPreRequestConfig = krnNetPreRequestConfig
      return this
    }

    fun setKrnViewInfoProtocolConfig(krnViewInfoProtocolConfig: IViewInfoProtocol): Builder {
      this.mKrnViewInfoProtocolConfig = krnViewInfoProtocolConfig
      return this
    }

    fun enableJsPrintGestureLog(enableJsPrintGestureLog: Boolean): Builder {
      this.mEnableJsPrintGestureLog = enableJsPrintGestureLog
      return this
    }

    fun enableKdsPriorityUseV8(enableKdsPriorityUseV8: Boolean): Builder {
      this.mEnableKdsPriorityUseV8 = enableKdsPriorityUseV8
      return this
    }

    fun enableColdOptV2(enableColdOptV2: Boolean): Builder {
      this.mEnableColdOptV2 = enableColdOptV2
      return this
    }

    fun enablePostFront(enablePostFront: Boolean): Builder {
      this.mEnablePostFront = enablePostFront
      return this
    }

    fun enablePreGetSnapshot(enablePreGetSnapshot: Boolean): Builder {
      this.mEnablePreGetSnapshot = enablePreGetSnapshot
      return this
    }

    fun enableReanimated2(enableReanimated2: Boolean): Builder {
      this.mEnableReanimated2 = enableReanimated2
      return this
    }

    /**
     * Each call creates a new KrnConfig from the Builder's current fields, so one Builder can
     * produce several configs. These configs share the same tag map and the same Provider.
     */
    fun build(): KrnConfig {
      // A null provider falls back to one that loads the library from the APK, keyed by executor
      // type. For example, an unset mV8LiteLibraryProvider becomes
      // ApkLibraryProvider(JsExecutorType.V8_LITE).
      val v8LibraryProvider = mV8LibraryProvider ?: ApkLibraryProvider(JsExecutorType.V8_JIT)
      val v8LiteLibraryProvider = mV8LiteLibraryProvider ?: ApkLibraryProvider(JsExecutorType.V8_LITE)

      // Collections.unmodifiableMap gives a read-only view of mTags. Code that holds the config
      // cannot add tags through this view, but putTag on the same Builder can still change it.
      return KrnConfig(
          context = mContext,
          appEnv = mAppEnv,
          enableLoadV8Manually = mEnableLoadV8Manually,
          v8LibraryProvider = v8LibraryProvider,
          v8LiteLibraryProvider = v8LiteLibraryProvider,
          switchManager = mSwitchManager,
          reactInstanceConfigProvider = mReactInstanceConfig,
          tags = Collections.unmodifiableMap(mTags),
          cookieProvider = mCookieProvider ?: DefaultCookieProvider(),
          defaultShareEngineConfig = mDefaultShareEngineConfig,
          defaultEnableBundleCache = mDefaultEnableBundleCache,
          useInnerCanIUse = mUseInnerCanIUse,
          imagePipelineConfig = mImagePipelineConfig,
          pluginLoadProvider = mPluginLoadProvider,
          krnBaseActivityConfig = mKrnBaseActivityConfig,
          krnNsrCommonConfig = mKrnNsrCommonConfig,
          krnNetPreRequestConfig = mKrnNetPreRequestConfig,
          krnViewInfoProtocolConfig = mKrnViewInfoProtocolConfig ?: ViewInfoHelperProvider(),
          enableJsPrintGestureLog = mEnableJsPrintGestureLog,
          enableKdsPriorityUseV8 = mEnableKdsPriorityUseV8,
          enableColdOptV2 = mEnableColdOptV2,
          enablePostFront = mEnablePostFront,
          enablePreGetSnapshot = mEnablePreGetSnapshot,
          enableReanimated2 = mEnableReanimated2,
      )
    }
  }
}
