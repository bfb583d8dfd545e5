/*
 * Open factory that lets subclasses supply their own OfflinePackageHandler for the init config.
 */
package com.kwai.yoda.offline

import com.kwai.yoda.YodaInitConfig

open class OfflinePackageHandlerFactory {
    open fun createPackageHandler(config: YodaInitConfig): OfflinePackageHandler {
        return OfflinePackageHandler(config)
    }
}
