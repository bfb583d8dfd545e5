package com.kwai.performance.monitor.base

/**
 * The product's build names as the host's [CommonConfig] gives them.
 */
object MonitorBuildConfig {

  val PRODUCT_NAME: String
    get() = MonitorManager.commonConfig.productNameInvoker()

  val VERSION_NAME: String
    get() = MonitorManager.commonConfig.versionNameInvoker()
}
