/*
 * Creates an OfflinePackageHandler from the init config; the class and method are open so a
 * subclass can return another handler.
 */
package com.kwai.yoda.offline

import com.kwai.yoda.YodaInitConfig

open class OfflinePackageHandlerBuilder {
    open fun build(config: YodaInitConfig): OfflinePackageHandler {
        return OfflinePackageHandler(config)
    }
}
