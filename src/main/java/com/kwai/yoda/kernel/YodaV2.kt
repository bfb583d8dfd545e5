/*
 * Process-wide singleton that tracks setup state and holds lazily created bridge and plugin
 * holders. init succeeds at most once, and calls run one at a time because both init methods are
 * synchronized. It calls minimumInit first, then sets up cookies from the config, then hands the
 * bridge config to bridgeHolder, creating the holder if needed.
 */
package com.kwai.yoda.kernel

import com.kwai.yoda.kernel.bridge.YodaBridgeHolder
import com.kwai.yoda.kernel.config.YodaConfig
import com.kwai.yoda.kernel.cookie.YodaCookie
import com.kwai.yoda.kernel.plugin.YodaPluginHolder
import com.kwai.yoda.kernel.store.YodaStorage

object YodaV2 {
  @Suppress("MemberVisibilityCanBePrivate")
  const val PROJECT_NAME = "com.kwai.middleware:yoda"
  var hasInit = false
    private set
  var hasMinimumInit = false
    private set

  var storage: YodaStorage? = null

  private val bridgeHolderDelegate = lazy { YodaBridgeHolder() }
  val bridgeHolder by bridgeHolderDelegate

  private val pluginHolderDelegate = lazy { YodaPluginHolder() }
  val pluginHolder by pluginHolderDelegate

  private fun initCookie(config: YodaConfig) {
    YodaCookie.init(config.cookieConfig)
  }

  private fun initBridgeHolder(config: YodaConfig) {
    bridgeHolder.config = config.bridgeConfig
  }

  @Synchronized
  fun init(config: YodaConfig) {
    if (hasInit) {
      return
    }

    minimumInit()

    initCookie(config)
    initBridgeHolder(config)

    // This flag is set only after both steps return. If either step throws, hasInit stays false
    // and a later init call repeats them, while minimumInit is then a no-op.
    hasInit = true
  }

  @Synchronized
  fun minimumInit() {
    if (hasMinimumInit) {
      return
    }
    hasMinimumInit = true
  }
}
