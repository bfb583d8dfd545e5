package com.kuaishou.krn.bundle.v2.event

import com.kuaishou.krn.lifecycle.AppLifecycleManager
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArraySet

/**
 * Hands a bundle's refresh config (what its open pages do with a newly installed version) to the
 * pages of that bundle (switch enableReloadOnBundleUpdate; KrnManager registers it for the app's
 * foreground and background). It also remembers, per bundle, whether the user was already asked.
 */
object KrnBundleEventMediator : AppLifecycleManager.LifecycleListener {

  private val listeners = ConcurrentHashMap<String, CopyOnWriteArraySet<IKrnBundleConfigListener>>()
  private val shownDialogs = ConcurrentHashMap<String, Boolean>()

  @Volatile
  @JvmStatic
  var isAppBackground: Boolean = false
    private set

  override fun onBackground() {
    isAppBackground = true
  }

  override fun onForeground() {
    isAppBackground = false
  }

  @JvmStatic
  fun register(bundleId: String, listener: IKrnBundleConfigListener) {
    listeners.getOrPut(bundleId) { CopyOnWriteArraySet() }.add(listener)
  }

  @JvmStatic
  fun unregister(bundleId: String, listener: IKrnBundleConfigListener) {
    listeners[bundleId]?.remove(listener)
  }

  /** The bundle's new version came with this refresh config: each open page of it hears it. */
  @JvmStatic
  fun notifyRefreshConfigured(bundleId: String, refreshConfig: BundleRefreshConfig) {
    shownDialogs.remove(bundleId)
    listeners[bundleId]?.forEach { it.onRefreshConfigured(refreshConfig) }
  }

  @JvmStatic
  fun hasShownDialog(bundleId: String): Boolean = shownDialogs[bundleId] == true

  @JvmStatic
  fun setHasShownDialog(bundleId: String, shown: Boolean) {
    shownDialogs[bundleId] = shown
  }
}
