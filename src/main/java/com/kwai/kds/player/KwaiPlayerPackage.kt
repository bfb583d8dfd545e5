/*
 * Registers the player native module and its view manager with React Native through a lazy
 * package. Each ModuleSpec wraps a Provider lambda, so KwaiPlayerModule and KwaiPlayerViewManager
 * are built only when React asks for them. getReactModuleInfos supplies metadata for the module
 * under the same name its spec uses.
 */
package com.kwai.kds.player

import com.facebook.react.bridge.ModuleSpec
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.module.model.ReactModuleInfo
import javax.inject.Provider
import com.facebook.react.BaseLazyPackage as BitcodeUpdater

/**
 * BitcodeUpdater is an import alias for BaseLazyPackage, which is why module specs are returned
 * instead of module instances.
 */
class KwaiPlayerPackage : BitcodeUpdater() {
    override fun getNativeModules(reactContext: ReactApplicationContext): MutableList<ModuleSpec> {
    val modules = mutableListOf<ModuleSpec>()
    modules.add(
      ModuleSpec.nativeModuleSpec("KwaiPlayerViewManager", Provider {
        KwaiPlayerModule(reactContext)
      })
    )
    return modules
  }

  override fun getViewManagers(reactContext: ReactApplicationContext): List<ModuleSpec> {
    return listOf(
      ModuleSpec.nativeModuleSpec("KwaiPlayerView", Provider {
        KwaiPlayerViewManager()
      }),
    )
  }

  /**
   * Config is all modules with their corresponding ReactModuleInfo
   */
  override fun getReactModuleInfos(): Map<String, ReactModuleInfo> {
    val reactModuleInfoMap: MutableMap<String, ReactModuleInfo> = HashMap()
    val KwaiPlayerViewManagerModule = "KwaiPlayerViewManager"
    val KwaiPlayerViewManagerModuleInfo = ReactModuleInfo(
      KwaiPlayerViewManagerModule,
      KwaiPlayerModule::class.java.name,
      false,  // canOverrideExistingModule
      false,  // needsEagerInit
      false, // hasConstants
      false, // isCxxModule
      false // isTurboModule
    )
    reactModuleInfoMap[KwaiPlayerViewManagerModule] = KwaiPlayerViewManagerModuleInfo

    return reactModuleInfoMap
  }
}
