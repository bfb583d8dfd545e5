package com.kuaishou.krn.instance.manager

import com.kuaishou.krn.instance.JsFramework
import com.kuaishou.krn.instance.JsExecutorConfig
import com.kuaishou.krn.instance.KrnReactInstance

/**
 * What the instance manager is asked for when a page or a preload needs a React instance (an
 * engine): the instance's id and its bundle, the framework, the lowest bundle version the page
 * takes, whether a cached bundle may serve, whether the engine must be shared, whether a preloaded
 * core engine should be used, what kind of instance it is, and the engine to make it with.
 */
class ReactInstanceParams(
  val instanceId: String,
  val bundleId: String,
  val jsFramework: JsFramework,
  val minBundleVersion: Int,
  val enableBundleCache: Boolean,
  val forceShareEngine: Boolean,
  val isUsedPreloadEngine: Boolean,
  val instanceType: KrnReactInstance.InstanceType
) {
  var executorConfig: JsExecutorConfig? = null
}
