// Stand-in for the KRN fork's members of ReactInstanceManager and its builder, which React Native
// 0.70's classes (served in the aar) lack: what the fork's builder takes beside React Native's
// settings (group id, lazy view managers, code cache) is kept per built manager here, and read
// back under the names below. The fork's engine-level settings (snapshot, dynamic module
// registration) have no engine here to take them.
@file:JvmName("KrnReactInstanceManagers")

package com.facebook.react

import com.facebook.react.bridge.CatalystInstance
import com.facebook.react.modules.diskcache.MetaDiskCache
import com.facebook.react.uimanager.ReactRoot
import java.util.Collections
import java.util.WeakHashMap

private class ForkSettings(val groupId: Int, val lazyViewManagersEnabled: Boolean, val metaDiskCache: MetaDiskCache?)

private val settings: MutableMap<ReactInstanceManager, ForkSettings> = Collections.synchronizedMap(WeakHashMap())

private val developerSupportInstances: MutableSet<CatalystInstance> = Collections.synchronizedSet(Collections.newSetFromMap(WeakHashMap()))

/** Whether the instance runs for a manager built with developer support (the fork's CatalystInstance.useDeveloperSupport). */
fun usesDeveloperSupport(instance: CatalystInstance): Boolean = instance in developerSupportInstances

/** Builds the manager and keeps the fork's settings for it. */
fun ReactInstanceManagerBuilder.buildWithForkSettings(
  groupId: Int, lazyViewManagersEnabled: Boolean, metaDiskCache: MetaDiskCache?
): ReactInstanceManager {
  setLazyViewManagersEnabled(lazyViewManagersEnabled)
  val manager = build()
  settings[manager] = ForkSettings(groupId, lazyViewManagersEnabled, metaDiskCache)
  if (manager.devSupportManager.devSupportEnabled) {
    manager.addReactInstanceEventListener { context -> developerSupportInstances.add(context.catalystInstance) }
  }
  return manager
}

/** The manager's id, which its markers carry (ReactMarker's directional listeners). */
val ReactInstanceManager.uniqueId: Int
  get() = System.identityHashCode(this)

/** The engine group the manager was built for. */
val ReactInstanceManager.groupId: Int?
  get() = settings[this]?.groupId

val ReactInstanceManager.isLazyViewManagersEnabled: Boolean
  get() = settings[this]?.lazyViewManagersEnabled ?: false

/** The code cache the manager's engine reads compiled scripts from. */
val ReactInstanceManager.metaDiskCache: MetaDiskCache?
  get() = settings[this]?.metaDiskCache

/** The root views attached to the manager (React Native keeps them in a private set). */
@Suppress("UNCHECKED_CAST")
val ReactInstanceManager.attachedRoots: Set<ReactRoot>
  get() = try {
    val field = ReactInstanceManager::class.java.getDeclaredField("mAttachedReactRoots")
    field.isAccessible = true
    (field.get(this) as? Set<ReactRoot>) ?: emptySet()
  } catch (e: ReflectiveOperationException) {
    emptySet()
  }
